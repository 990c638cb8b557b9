/*
 * Forwards gestures from BaseTouchView to the TouchListener, gated by the listener's answer to the
 * down event. onDown stores that answer in touchConsumed, and each later callback in the gesture
 * reaches the listener only while it is true.
 */
package prilaren.com.nft.view.unidream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransformView extends BaseTouchView {

    private boolean touchConsumed;

    public boolean canMove, canScale, canRotate;

    public TransformView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (touchListener != null) {
            // With no listener set, touchConsumed keeps its value from the previous gesture.
            touchConsumed= touchListener.onDown(e);
        }
        // Always claims the down event so the view keeps getting the rest of the gesture, even
        // when the listener declines it.
        return true;
    }

    @Override
    public void onMove(MotionEvent e) {
        if (touchListener != null && touchConsumed) {
            touchListener.onMove(e);
        }
    }

    @Override
    public void onPointerDown(MotionEvent e) {
        if (touchListener != null && touchConsumed) {
            touchListener.onPointerDown(e);
        }
    }

    @Override
    public void onZoom(MotionEvent ev) {
        if (touchListener != null && touchConsumed) {
            touchListener.onZoom(ev);
        }
    }

    @Override
    public void onPointerUp(MotionEvent ev) {
        if (touchListener != null && touchConsumed) {
            touchListener.onPointerUp(ev);
        }
    }

    @Override
    public void onUp(MotionEvent e) {
        if (touchListener != null && touchConsumed) {
            touchListener.onUp(e);
        }
    }
}
