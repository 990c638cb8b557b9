/*
 * Turns touch events into drag and pinch steps for a callback, and falls back to the plain image
 * view when no callback is set. With one finger it reports the change in position since the last
 * event. Once a second pointer lands, TwoFingerTracker gives each step's distance ratio, midpoint
 * and midpoint shift, and each move reports a scale and then a move. When one of the two pointers
 * lifts, the finger left down becomes the new drag origin, so the next one-finger step starts from
 * it.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** Image view that reports drags (step dx, dy) and pinches (step factor about the fingers' midpoint). */
public class TouchImageView extends AppCompatImageView {
    public interface TouchCallback {
        default void onTouchDown() {
        }

        default void onTouchUp() {
        }

        default void onMove(float dx, float dy) {
        }

        default void onScale(float scale, PointF center) {
        }
    }

    public TouchCallback touchCallback;
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    private final PointF last = new PointF();
    private boolean multi;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchCallback == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = false;
                // Start point of the one-finger drag; each move reports the difference from it and
                // then replaces it.
                last.set(event.getX(), event.getY());
                touchCallback.onTouchDown();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second pointer starts a pinch; a third pointer leaves the running pinch
                // as it is.
                if (event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    // update returns false when fewer than two pointers are down, and then no step
                    // is reported.
                    if (!tracker.update(event)) break;
                    // A new PointF is passed, so the callback gets its own copy while the tracker
                    // keeps reusing mid.
                    touchCallback.onScale(tracker.ratio, new PointF(tracker.mid.x, tracker.mid.y));
                    touchCallback.onMove(tracker.dx, tracker.dy);
                } else {
                    touchCallback.onMove(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    multi = false;
                    // The action index is the pointer that is lifting; the other of the two (index
                    // 1 if 0 lifts, otherwise 0) becomes the drag origin.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    last.set(event.getX(keep), event.getY(keep));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The touch ends here even if multi is still set; multi is cleared at the next
                // down.
                touchCallback.onTouchUp();
                break;
            default:
                break;
        }
        return true;
    }
}
