/*
 * Extends ScrollView with two things: a listener that gets every scroll offset change, and a
 * switch that stops touch scrolling. The listener is called after the framework has applied the
 * new offset. While scrolling is off, touches are neither intercepted nor handled here, so they
 * stay with the children.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports each scroll change to its listener and can have scrolling turned off. */
public class CustomScrollView extends ScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener onScrollChanged;
    private boolean scrollEnabled = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(OnScrollChangedListener listener) {
        this.onScrollChanged = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs after super, so the listener sees the already updated offset. x, y are the new
        // offsets and oldx, oldy the previous ones.
        if (onScrollChanged != null) onScrollChanged.onScrollChanged(x, y, oldx, oldy);
    }

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // With scrolling off this never intercepts, so drags go to the children instead of
        // scrolling. Programmatic scrollTo still works, because only touch handling is gated.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        // Returning false here while disabled tells the parent the scroll view did not consume the
        // touch.
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
