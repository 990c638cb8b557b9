/*
 * Splits a touch stream into a one-finger stroke and a two-finger gesture. A down always reaches
 * both touchListener and moveListener, and moves keep going to them until a second pointer
 * arrives. From then on gestureDone blocks stroke events until the next down. During the pinch,
 * TwoFingerTracker gives step values on each move, and each listener returned by listeners() gets
 * scale, rotate, double rotate, translate and double move, in that order.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent touch layer. One finger gives the points of a stroke (touchListener) and a drag
 * (moveListener); two fingers give a pinch: scale is the running zoom (never below minScale), and
 * each step's rotation and midpoint shift go to gestureListener and scaleListener. A stroke that
 * turns into a pinch gets no touch-up; the gesture end stands for it.
 */
public class TouchPointView extends View {
    public interface TouchListener {
        default void onTouchDown(PointF point) {
        }

        default void onTouchMove(PointF point) {
        }

        default void onTouchUp(PointF point) {
        }
    }

    public interface DragListener {
        default void onDown(PointF point) {
        }

        default void onMove(PointF point) {
        }

        default void onUp(PointF point) {
        }
    }

    public interface GestureListener {
        default void onGestureStart() {
        }

        default void onGestureEnd() {
        }

        default void onScaleStart() {
        }

        default void onScaleEnd() {
        }

        default void onScale(float scale) {
        }

        default boolean onRotate(float degrees) {
            return false;
        }

        default boolean onDoubleRotate(float degrees) {
            return false;
        }

        /** Shift of the two fingers' midpoint; returns how the screen snapped it (0 none). */
        default int onTranslate(float tx, float ty) {
            return 0;
        }

        default int onDoubleMove(float x, float y) {
            return 0;
        }
    }

    public TouchListener touchListener;
    public DragListener moveListener;
    public GestureListener gestureListener;
    public GestureListener scaleListener;
    /**
     * Running zoom, multiplied by each step's ratio; this view never resets it, so a new pinch
     * carries on from the last value unless it is set from outside.
     */
    public float scale = 1f;
    /**
     * Lower bound for scale; at its default of 0 the clamp never acts, because distance ratios are
     * never negative.
     */
    public float minScale;
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    private boolean multi;
    /**
     * Set when a pinch ends and cleared at the next down; it drops that touch's remaining
     * one-finger moves and its up.
     */
    private boolean gestureDone;

    public TouchPointView(Context context) {
        super(context);
    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = gestureDone = false;
                if (touchListener != null) touchListener.onTouchDown(point);
                if (moveListener != null) moveListener.onDown(point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // After a pinch has ended within the same touch, a finger that lands again to make
                // two pointers starts a new gesture.
                if (!multi && event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                    for (GestureListener l : listeners()) {
                        l.onGestureStart();
                        l.onScaleStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    if (!tracker.update(event)) break;
                    // Fingers that go from 100 to 120 px apart give a ratio of 1.2, so a scale of
                    // 1.0 becomes 1.2; with minScale 0.5, a ratio of 0.4 from 1.0 is held at 0.5.
                    scale = Math.max(minScale, scale * tracker.ratio);
                    for (GestureListener l : listeners()) {
                        l.onScale(scale);
                        // The boolean and int results of the rotate and translate callbacks are
                        // not read here.
                        l.onRotate(tracker.rotation);
                        l.onDoubleRotate(tracker.rotation);
                        l.onTranslate(tracker.dx, tracker.dy);
                        l.onDoubleMove(tracker.dx, tracker.dy);
                    }
                } else if (!gestureDone) {
                    if (touchListener != null) touchListener.onTouchMove(point);
                    if (moveListener != null) moveListener.onMove(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // At pointer up the count still includes the lifting pointer, so <= 2 means at
                // most one finger stays down; a lift from three or more pointers leaves the
                // gesture running.
                if (multi && event.getPointerCount() <= 2) endGesture();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel during a pinch ends the gesture first, which sets gestureDone
                // and so skips the stroke's up below.
                if (multi) endGesture();
                if (!gestureDone) {
                    if (touchListener != null) touchListener.onTouchUp(point);
                    if (moveListener != null) moveListener.onUp(point);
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
        for (GestureListener l : listeners()) {
            l.onScaleEnd();
            l.onGestureEnd();
        }
    }

    private GestureListener[] listeners() {
        // Gives no listeners, one listener, or gestureListener and then scaleListener; an object
        // set in both slots is called once.
        if (gestureListener == null) return scaleListener == null ? new GestureListener[0] : new GestureListener[]{scaleListener};
        if (scaleListener == null || scaleListener == gestureListener) return new GestureListener[]{gestureListener};
        return new GestureListener[]{gestureListener, scaleListener};
    }
}
