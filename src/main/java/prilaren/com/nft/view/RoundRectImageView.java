/*
 * Image view that clips the normal image draw to a rounded rectangle when its radius is above
 * zero. The rectangle covers the whole view and is rebuilt on each draw from the current size.
 * With a radius of 0 or less, it draws as a plain image view.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView clipped to a rounded rectangle of the given corner radius (px). */
public class RoundRectImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            clip.reset();
            rect.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // save and restore keep the clip to the image draw alone, so later drawing on the
            // canvas is not clipped.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
