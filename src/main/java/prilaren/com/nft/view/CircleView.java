/*
 * Draws a single white circle outline, centred, for showing a brush size. setRadius stores the
 * radius and its diameter in size and redraws. onDraw shrinks the circle so it fits the view.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Brush-size ring: a white circle outline of the given radius; size is its diameter in px. */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int size;
    private int radius;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // size is kept as the diameter in px, so it stays in step with the radius on every call.
        this.size = radius * 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is capped at half the smaller view side, then reduced by half the stroke so
        // the outline stays inside. E.g. radius 50, an 80x80 view and a 4 px stroke give min(50,
        // 40) - 2 = 38.
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f) - paint.getStrokeWidth() / 2;
        // Nothing is drawn for a zero or too-small radius, where r would be zero or negative.
        if (r > 0) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
