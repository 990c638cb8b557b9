/*
 * Splits touches into single-finger point callbacks and a two-finger gesture reported to two
 * optional listeners, both fed from the same TwoFingerTracker step. Each point event calls two
 * PointListener methods back to back (onTouchDown then onDown, and so on), so a listener may
 * override either one. scale is the running zoom kept here: every accepted step multiplies it by
 * the ratio and floors it at minScale, which is 0 until set. Both listeners are told when a pinch
 * starts and ends. After that, the remaining finger is ignored until a new first touch.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer of the brush screens: one finger gives points (pointListener); two fingers give
 * doubleListener/gestureListener the running zoom (not below minScale), the rotation step and the
 * midpoint shift of each move.
 */
public class TouchEventView extends View {
    public interface PointListener {
        default void onTouchDown(PointF point) {
        }

        default void onTouchMove(PointF point) {
        }

        default void onTouchUp(PointF point) {
        }

        default void onDown(PointF point) {
        }

        default void onMove(PointF point) {
        }

        default void onUp(PointF point) {
        }
    }

    public interface DoubleListener {
        default void onDoubleDown() {
        }

        default void onDoubleUp() {
        }

        default void onDoubleScale(float scale) {
        }

        /**
         * onTouchEvent ignores the return values of onDoubleTranslation, onDoubleRotate,
         * onScaleBegin and snapTranslation.
         */
        default int onDoubleTranslation(float tx, float ty) {
            return 0;
        }

        default boolean onDoubleRotate(float rotationDelta) {
            return false;
        }
    }

    public interface GestureListener {
        default void onDoubleDown() {
        }

        default void onDoubleUp() {
        }

        default boolean onScaleBegin(float absScale) {
            return false;
        }

        default void onScale(float absScale) {
        }

        default int snapTranslation(float dx, float dy) {
            return 0;
        }
    }

    public PointListener pointListener;
    public DoubleListener doubleListener;
    public GestureListener gestureListener;
    /**
     * Kept across gestures, so each pinch continues from the zoom the last one left unless the
     * caller resets it.
     */
    public float scale = 1f;
    public float minScale;
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    private boolean multi;
    private boolean gestureDone;

    public TouchEventView(Context context) {
        super(context);
    }

    public TouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = gestureDone = false;
                if (pointListener != null) {
                    pointListener.onTouchDown(point);
                    pointListener.onDown(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!multi && event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                    if (doubleListener != null) doubleListener.onDoubleDown();
                    if (gestureListener != null) {
                        gestureListener.onDoubleDown();
                        // Receives the absolute zoom at the start of the pinch, before any step
                        // changes it.
                        gestureListener.onScaleBegin(scale);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    if (!tracker.update(event)) break;
                    // For example, scale 1.2 with ratio 1.5 gives 1.8. With minScale 0.5, scale
                    // 1.2 with ratio 0.25 gives 0.3, which is raised to 0.5.
                    scale = Math.max(minScale, scale * tracker.ratio);
                    // DoubleListener receives the scale, then the rotation step, then the midpoint
                    // shift. GestureListener receives the scale and the shift, but no rotation.
                    if (doubleListener != null) {
                        doubleListener.onDoubleScale(scale);
                        doubleListener.onDoubleRotate(tracker.rotation);
                        doubleListener.onDoubleTranslation(tracker.dx, tracker.dy);
                    }
                    if (gestureListener != null) {
                        gestureListener.onScale(scale);
                        gestureListener.snapTranslation(tracker.dx, tracker.dy);
                    }
                } else if (!gestureDone && pointListener != null) {
                    pointListener.onTouchMove(point);
                    pointListener.onMove(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger that is lifting, so 2 or fewer means
                // only one finger remains and the pinch ends.
                if (multi && event.getPointerCount() <= 2) endGesture();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multi) endGesture();
                // Neither onTouchUp nor onUp is sent for a gesture that included a pinch, though
                // both down calls were sent at its start.
                if (!gestureDone && pointListener != null) {
                    pointListener.onTouchUp(point);
                    pointListener.onUp(point);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void endGesture() {
        multi = false;
        gestureDone = true;
        if (doubleListener != null) doubleListener.onDoubleUp();
        if (gestureListener != null) gestureListener.onDoubleUp();
    }
}
