/*
 * Pager moved only by code. Both touch hooks return false, so it neither intercepts swipes from
 * its children nor handles touches itself. onScrollChanged still forwards each new horizontal
 * offset to the single listener, when one is set.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager that never scrolls by touch and reports its horizontal scroll offset to a listener. */
public class NoScrollHasListenerViewPager extends ViewPager {
    public interface OnScrollListener {
        void onScroll(int scrollX);
    }

    private OnScrollListener onScrollListener;

    public NoScrollHasListenerViewPager(Context context) {
        super(context);
    }

    public NoScrollHasListenerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left offset is passed on; the vertical and old values are dropped.
        if (onScrollListener != null) onScrollListener.onScroll(l);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves ViewPager's drag handling unused.
        return false;
    }
}
