/*
 * Turns raw touch events into one-finger drag callbacks and two-finger pinch callbacks, with a
 * TwoFingerTracker holding the pinch state between moves. The multi flag picks the mode.
 * gestureDone stops a finger left down after a pinch from being taken as a drag until the next
 * ACTION_DOWN starts a new gesture. The end of a pinch is reported once, either when a finger lift
 * leaves one finger down or when the whole gesture ends.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer of the fill screen: one finger drags (affineListener gets each step's offset); two
 * fingers pinch (scaleListener gets the step's relative change of their distance, their midpoint
 * and the rotation step).
 */
public class TouchAffineView extends View {
    public interface AffineListener {
        default void onTouchDown(PointF point) {
        }

        default void onTouchMove(PointF point) {
        }

        default void onTouchUp(PointF point) {
        }

        default void onAffine(float offsetX, float offsetY) {
        }
    }

    public interface ScaleListener {
        default void onDoubleAffine(float dis, float centerX, float centerY, float degree) {
        }

        default void onDoubleAffineEnd() {
        }
    }

    public AffineListener affineListener;
    public ScaleListener scaleListener;
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    /**
     * Position at the previous drag step. Offsets are measured from it, and it is reset on each
     * first touch.
     */
    private final PointF last = new PointF();
    private boolean multi;
    private boolean gestureDone;

    public TouchAffineView(Context context) {
        super(context);
    }

    public TouchAffineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = gestureDone = false;
                last.set(point);
                if (affineListener != null) affineListener.onTouchDown(point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; further fingers are ignored while a pinch
                // is running.
                if (!multi && event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    // Steps for which update returns false are not reported.
                    if (tracker.update(event) && scaleListener != null) {
                        // The ratio minus 1 gives the relative change; for example, a ratio of 1.1
                        // is sent as 0.1.
                        scaleListener.onDoubleAffine(tracker.ratio - 1f, tracker.mid.x, tracker.mid.y, tracker.rotation);
                    }
                } else if (!gestureDone && affineListener != null) {
                    affineListener.onTouchMove(point);
                    // Each offset is measured from the previous step, not from the down point, so
                    // the listener has to sum them.
                    affineListener.onAffine(point.x - last.x, point.y - last.y);
                    last.set(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger that is lifting, so 2 or fewer means
                // at most one finger stays and the pinch ends. With three fingers down, the pinch
                // goes on.
                if (multi && event.getPointerCount() <= 2) endGesture();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multi) endGesture();
                // A gesture that included a pinch ends without onTouchUp, even though onTouchDown
                // was sent at its start.
                if (!gestureDone && affineListener != null) affineListener.onTouchUp(point);
                break;
            default:
                break;
        }
        return true;
    }

    private void endGesture() {
        multi = false;
        gestureDone = true;
        if (scaleListener != null) scaleListener.onDoubleAffineEnd();
    }
}
