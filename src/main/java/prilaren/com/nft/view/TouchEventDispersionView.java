/*
 * Splits touch events into single-finger point callbacks and a pinch reported through
 * ScaleListener, with a TwoFingerTracker holding the pinch state. Each accepted pinch step first
 * calls onScale with the relative change in distance, then asks canScale whether it should also
 * call onScaleFocus. onScaleBegin and onScaleEnd bracket the pinch. After a pinch, gestureDone
 * keeps the remaining finger silent until a new first touch.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer of the dispersion screen: one finger gives points (touchListener); a pinch gives
 * scaleListener each step's change of the finger distance (ratio - 1), and, where canScale allows,
 * the step factor with the focus as a fraction of the view width.
 */
public class TouchEventDispersionView extends View {
    public interface TouchListener {
        default void onTouchDown(PointF point) {
        }

        default void onTouchMove(PointF point) {
        }

        default void onTouchUp(PointF point) {
        }
    }

    public interface ScaleListener {
        default void onScaleBegin() {
        }

        default void onScaleEnd() {
        }

        default void onScale(float delta) {
        }

        /**
         * The default is false, so a listener that does not override this never receives
         * onScaleFocus.
         */
        default boolean canScale(float ratio) {
            return false;
        }

        /**
         * onTouchEvent does not use the returned value.
         */
        default int onScaleFocus(float factor, float focusRatio) {
            return 0;
        }
    }

    public TouchListener touchListener;
    public ScaleListener scaleListener;
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    private boolean multi;
    private boolean gestureDone;

    public TouchEventDispersionView(Context context) {
        super(context);
    }

    public TouchEventDispersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = gestureDone = false;
                if (touchListener != null) touchListener.onTouchDown(point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!multi && event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                    if (scaleListener != null) scaleListener.onScaleBegin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    // Nothing is reported when there is no listener or when update rejects the
                    // step.
                    if (!tracker.update(event) || scaleListener == null) break;
                    // For example, a ratio of 0.9 is sent as -0.1.
                    scaleListener.onScale(tracker.ratio - 1f);
                    // The width check avoids dividing by zero before the view has been laid out.
                    if (scaleListener.canScale(tracker.ratio) && getWidth() > 0) {
                        // The focus x is given as a fraction of the width; for example, a midpoint
                        // at 150 in a 600 px view gives 0.25.
                        scaleListener.onScaleFocus(tracker.ratio, tracker.mid.x / getWidth());
                    }
                } else if (!gestureDone && touchListener != null) {
                    touchListener.onTouchMove(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger that is lifting, so 2 or fewer means
                // the pinch is down to one finger and ends.
                if (multi && event.getPointerCount() <= 2) endGesture();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multi) endGesture();
                // No onTouchUp is sent for a gesture that included a pinch.
                if (!gestureDone && touchListener != null) touchListener.onTouchUp(point);
                break;
            default:
                break;
        }
        return true;
    }

    private void endGesture() {
        multi = false;
        gestureDone = true;
        if (scaleListener != null) scaleListener.onScaleEnd();
    }
}
