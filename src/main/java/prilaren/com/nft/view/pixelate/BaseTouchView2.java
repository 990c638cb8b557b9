/*
 * Turns raw touch events into a one-finger path (onTouchDown, onTouchMove, onTouchEnd) and a
 * two-finger pinch path (startPinch once, then updatePinch on each move). Two flags set in
 * onTouchEvent choose the path. multiTouch sends moves to the pinch instead of onTouchMove.
 * pointerUp is set when any extra finger lifts, and it mutes further moves and the final
 * onTouchEnd until the next first-finger press. Subclasses can hook adjustPinchScale and
 * onSecondaryPointerUp.
 */
package prilaren.com.nft.view.pixelate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import prilaren.com.nft.utils.PointDistance;

public abstract class BaseTouchView2 extends View {

    /**
     * Set only by startPinch; updatePinch works on local copies, so these keep the pinch's
     * starting state for subclasses.
     */
    protected float midX;
    protected float midY;
    protected float pinchSpacing; // 双指间距

    private boolean multiTouch = false;
    /**
     * Starts true, so moves are ignored until ACTION_DOWN clears it; a secondary lift sets it
     * again, muting the rest of that gesture.
     */
    private boolean pointerUp = true;

    protected abstract void onTouchMove(float x, float y);

    protected abstract boolean onTouchDown(float x, float y); // 手指接触屏幕时的初始坐标

    protected abstract void onTouchEnd(float x, float y); // 手指离开屏幕时的坐标

    public BaseTouchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only pointer indices 0 and 1 are read, so a third finger has no effect on the pinch.
     */
    public void startPinch(float x0, float y0, float x1, float y1) {
        midX = (x0 + x1) / 2;
        midY = (y0 + y1) / 2;
        pinchSpacing =
                new PointDistance(x0, y0).squaredDistanceTo(x1, y1);
    }

    /**
     * 在onAction_move事件内调用
     */
    public void updatePinch(float x0, float y0, float x1, float y1) {
        float spacing = new PointDistance(x0, y0).squaredDistanceTo(x1, y1);
        float midX = (x0 + x1) / 2;
        float midY = (y0 + y1) / 2;

        adjustPinchScale(midX, midY, spacing);
        invalidate();
    }

    /**
     * The default returns the spacing unchanged; subclasses override it to react to each pinch
     * step.
     */
    public float adjustPinchScale(float midX, float midY, float spacing) {
        return spacing;
    }

    public void onSecondaryPointerUp(float x, float y) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://有手指按下
                pointerUp = false;
                multiTouch = false;//一根手指
                // Returning false on ACTION_DOWN tells Android to stop sending this gesture's
                // later events to the view.
                return onTouchDown(event.getX(), event.getY());
            case MotionEvent.ACTION_POINTER_DOWN://第二根手指按下
                multiTouch = true;
                startPinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_MOVE://有手指在移动
                if (!pointerUp) {
                    if (!multiTouch) {
                        onTouchMove(event.getX(), event.getY());
                    } else {
                        updatePinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://多指中有手指松开
                multiTouch = false;//没有多指
                pointerUp = true;//抬起了一根手指
                // getX() reads pointer index 0, which need not be the finger that lifted.
                onSecondaryPointerUp(event.getX(), event.getY());
                onTouchEnd(event.getX(), event.getY());
                return false;
            case MotionEvent.ACTION_UP://有手指松开
                // Skipped after a secondary lift, because onTouchEnd already ran then.
                if (!pointerUp) {
                    onTouchEnd(event.getX(), event.getY());
                }
                return true;
        }
        return true;
    }
}
