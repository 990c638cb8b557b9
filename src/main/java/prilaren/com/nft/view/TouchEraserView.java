/*
 * Splits touch events into single-finger stroke callbacks and two-finger callbacks, with a
 * TwoFingerTracker holding the pinch state between moves. currentScale is multiplied by each
 * accepted step's ratio and floored at minScale, which stays 0 until the caller sets it. After a
 * pinch, gestureDone silences single-finger moves and the up until the next first touch.
 * onDoubleDown and onDoubleUp bracket every pinch.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer of the eraser: one finger gives the stroke points (singleListener); two fingers give
 * multiListener each step's midpoint shift, distance ratio, rotation and both finger points, and
 * keep currentScale as the running zoom (not below minScale).
 */
public class TouchEraserView extends View {
    /** What the screen did with a pinch step. */
    public static class TouchResult {
    }

    public interface TouchSingleListener {
        default void onTouchDown(PointF point) {
        }

        default void onTouchMove(PointF point) {
        }

        default void onTouchUp(PointF point) {
        }
    }

    public interface TouchMultiListener {
        default void onDoubleDown() {
        }

        default void onDoubleUp() {
        }

        /**
         * onTouchEvent ignores the returned TouchResult.
         */
        default TouchResult onMultiMove(float dx, float dy, float ds, float dr, PointF point1, PointF point2) {
            return null;
        }
    }

    public TouchSingleListener singleListener;
    public TouchMultiListener multiListener;
    /**
     * The running product of the pinch ratios. It carries over from one gesture to the next unless
     * the caller resets it.
     */
    public float currentScale = 1f;
    public float minScale;
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    private boolean multi;
    private boolean gestureDone;

    public TouchEraserView(Context context) {
        super(context);
    }

    public TouchEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = gestureDone = false;
                if (singleListener != null) singleListener.onTouchDown(point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!multi && event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                    if (multiListener != null) multiListener.onDoubleDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    // A step that update rejects changes neither currentScale nor the listener.
                    if (!tracker.update(event)) break;
                    // The value is clamped before the listener runs. For example, scale 2 with
                    // ratio 0.5 gives 1; with minScale 1.5 it becomes 1.5.
                    currentScale = Math.max(minScale, currentScale * tracker.ratio);
                    if (multiListener != null) {
                        // ds receives the raw step ratio, not currentScale. The finger points are
                        // copied into new objects, so a listener cannot change the tracker's
                        // fields.
                        multiListener.onMultiMove(tracker.dx, tracker.dy, tracker.ratio, tracker.rotation,
                                new PointF(tracker.firstPointer.x, tracker.firstPointer.y), new PointF(tracker.secondPointer.x, tracker.secondPointer.y));
                    }
                } else if (!gestureDone && singleListener != null) {
                    singleListener.onTouchMove(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger that is lifting, so 2 or fewer means
                // a single finger remains and the pinch ends.
                if (multi && event.getPointerCount() <= 2) endGesture();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multi) endGesture();
                // No onTouchUp is sent for a gesture that included a pinch.
                if (!gestureDone && singleListener != null) singleListener.onTouchUp(point);
                break;
            default:
                break;
        }
        return true;
    }

    private void endGesture() {
        multi = false;
        gestureDone = true;
        if (multiListener != null) multiListener.onDoubleUp();
    }
}
