/*
 * Draws an image clipped to a rectangle with optional rounded corners, over a solid background
 * fill. onDraw rebuilds the clip path from the current size on every pass, fills it with the
 * background color and then lets the image view draw on top. setRadius and setBgColor only store
 * values and invalidate, so a change shows on the next draw.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    private Paint paint;
    private RectF bounds;
    private Path path;
    /**
     * Eight values, an x and a y radius for each corner; any other length, or null before
     * setRadius runs, gives square corners.
     */
    private float[] radii;
    private int bgColor;

    public RoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        bounds = new RectF();
        path = new Path();
        bgColor = Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        bounds.set(0, 0, getWidth(), getHeight());

        if (radii != null && radii.length == 8) {
            path.addRoundRect(bounds, radii, Path.Direction.CW);
        } else {
            path.addRect(bounds, Path.Direction.CW);
        }

        canvas.clipPath(path);
        paint.setColor(bgColor);
        // The fill goes under the image, so transparent pixels and empty letterbox areas show the
        // background color inside the rounded shape.
        canvas.drawRect(bounds,paint);
        super.onDraw(canvas);
    }


    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
        invalidate();
    }

    public void setRadius(int dp){
        float radius = dp;
        // The argument is used unchanged as every x and y radius; for example 12 gives all eight
        // entries the value 12.
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        invalidate();
    }
}
