/*
 * Draws two vertical and two horizontal lines at thirds of the width and height, but only while a
 * pointer is down. onTouchEvent keeps one touching flag and invalidates only when it flips, and
 * onDraw reads that flag and draws nothing when it is false.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Touch surface that draws a 3x3 guide grid while a finger is down. */
public class TouchGuidelineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touching;

    public TouchGuidelineView(Context context) {
        this(context, null);
    }

    public TouchGuidelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        // The stroke width is the display density, so the lines are one dp thick on any screen.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Every action except up or cancel counts as touching, including moves and extra pointers
        // going down or up.
        boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (down != touching) {
            touching = down;
            invalidate();
        }
        // Consuming every event, including the first down, is what keeps the later moves and the
        // up coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!touching) return;
        for (int i = 1; i < 3; i++) {
            // For a view 300 px wide, i = 1 and 2 give x = 100 and 200; the float divisor keeps
            // fractions when a side isn't divisible by three.
            float x = getWidth() * i / 3f;
            float y = getHeight() * i / 3f;
            canvas.drawLine(x, 0, x, getHeight(), paint);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
