/*
 * Turns the raw touch events of a ConstraintLayout into gesture callbacks that subclasses
 * implement. onTouchEvent masks the action and routes down, extra-pointer down, move, pointer up
 * and final up to the matching abstract method. A move with exactly two pointers goes to onZoom
 * instead of onMove. The TouchListener passed to setOnTouchListener is stored for subclasses to
 * forward to.
 */
package prilaren.com.nft.view.unidream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseTouchView extends ConstraintLayout {

    public interface TouchListener {
        boolean onDown(MotionEvent e);
        void onPointerDown(MotionEvent e);
        void onMove(MotionEvent e);
        void onZoom(MotionEvent ev);
        void onPointerUp(MotionEvent ev);
        void onUp(MotionEvent e);
    }

    private boolean intercepted;

    protected TouchListener touchListener;

    public BaseTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handler runs first for every event, and its result is what every event
        // except down returns.
        boolean handled = super.onTouchEvent(event);

        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match no matter which finger triggered them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN && intercepted) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                // Down returns the subclass result directly, and that result decides whether the
                // rest of the gesture is delivered to this view.
                return onDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A three-finger move goes to onMove, because only a count of exactly two is
                // treated as a zoom.
                if (event.getPointerCount() == 2) {
                    onZoom(event);
                } else {
                    onMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
        }
        return handled;
    }

    /**
     * The parameter is a TouchListener, not the platform View.OnTouchListener, so this overloads
     * the framework setter rather than overriding it.
     */
    public void setOnTouchListener(TouchListener l) {
        touchListener = l;
    }

    public abstract boolean onDown(MotionEvent e);

    public abstract void onMove(MotionEvent e);

    public abstract void onPointerDown(MotionEvent e);

    public abstract void onZoom(MotionEvent event);

    public abstract void onPointerUp(MotionEvent ev);

    public abstract void onUp(MotionEvent e);
}
