/*
 * Draws a ring marker around the last touch position and turns single-finger touches into
 * callbacks. onTouchEvent stores the pixel point, computes a position scaled to the view's size
 * and clamped to 0..1, and passes both to the TouchListener by action. It then invalidates so that
 * onDraw redraws the rings at touchPoint; nothing is drawn before the first handled touch.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import prilaren.com.nft.utils.DensityUtils;

public class ColorPickerView extends View {

    public TouchListener touchListener;
    public Point touchPoint;
    public int circleColor = Color.BLACK;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setCircleColor(int color) {
        circleColor = color;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchPoint == null) {
            super.onDraw(canvas);
            return;
        }
        // Sizes are in dp, so the marker keeps the same physical size on any screen density.
        float strokeWhiteW = DensityUtils.dp(3);
        float strokeColorW = DensityUtils.dp(8);
        float radius = DensityUtils.dp(50);

        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWhiteW);
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius, paint);

        paint.setColor(circleColor);
        paint.setStrokeWidth(strokeColorW);
        // The colored ring sits just inside the white one, so the two strokes meet edge to edge;
        // for example with 3 and 8 px strokes and radius 50, its radius is 50 - 1.5 - 4 = 44.5.
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius - strokeWhiteW / 2f - strokeColorW / 2f, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(touchPoint.x, touchPoint.y, DensityUtils.dp(2), paint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the event, so a declined ACTION_DOWN keeps the rest of that
        // gesture from reaching this view.
        if (event.getPointerCount() >= 2) {
            return false;
        }
        if (touchListener == null) {
            return false;
        }

        // A touch at x=150 on a 300 px wide view gives 0.5; a drag past the edge is clamped below,
        // while touchPoint keeps the raw pixels.
        PointF value = new PointF(event.getX() / ((float) getWidth()), event.getY() / ((float) getHeight()));
        if (value.x < 0) {
            value.x = 0;
        }
        if (value.y < 0) {
            value.y = 0;
        }
        if (value.x > 1) {
            value.x = 1;
        }
        if (value.y > 1) {
            value.y = 1;
        }

        touchPoint = new Point((int) event.getX(), (int) event.getY());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onTouchDown(touchPoint, value);
                break;

            case MotionEvent.ACTION_UP:
                touchListener.onTouchUp(touchPoint, value);
                break;

            case MotionEvent.ACTION_MOVE:
                touchListener.onTouchMove(touchPoint, value);
                break;
        }
        invalidate();

        return true;
    }

    public interface TouchListener {

        void onTouchDown(Point point, PointF normal);

        void onTouchUp(Point point, PointF normal);

        void onTouchMove(Point point, PointF normal);
    }
}
