/*
 * Takes a gesture over from its children once it turns into a mostly vertical drag, and leaves
 * taps and horizontal drags to them. ACTION_DOWN records the start point. Each later ACTION_MOVE
 * compares the finger's offset from that point against the system touch slop.
 */
package prilaren.com.nft.view.giveaway;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import prilaren.com.nft.utils.GeometryUtils2;

public class CustomLinearLayout extends LinearLayout {

    private final int noPointer = -1;
    private int touchState = noPointer;
    private final PointF downPoint = new PointF();
    private int touchSlop;

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float event_x = ev.getX();
        final float event_y = ev.getY();

        boolean isConsume = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                touchState = noPointer;  //重置按下的id,为默认值
                break;
            case MotionEvent.ACTION_DOWN:
                touchState = 0;
                downPoint.set(event_x, event_y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts once the finger is at least the touch slop from the start and has
                // moved more vertically than horizontally; from (100, 100) to (104, 120) both
                // hold. Returning true hands the rest of the gesture to this layout and sends the
                // child ACTION_CANCEL.
                if (touchState == 0 && GeometryUtils2.distance(event_x, event_y, downPoint.x, downPoint.y) >= touchSlop) {
                    if (Math.abs(event_y - downPoint.y) > Math.abs(event_x - downPoint.x)) {
                        isConsume = true; //是否拦截事件的机制: 关键代码
                    }
                }
                break;
        }

        return isConsume;
    }
}
