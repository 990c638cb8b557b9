// Stand-in for Aspsine's SwipeToLoadLayout (not served): a layout whose child swipe_target is
// pulled down at its top to refresh (showing swipe_refresh_header) or up at its bottom to load
// more (showing swipe_load_more_footer). setRefreshing(true)/setLoadingMore(true) start the same
// jobs from code; false ends them.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private View header;
    private View target;
    private View footer;
    private final int touchSlop;
    private float downY;
    private int offset; // > 0 pulled down, < 0 pulled up

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing)) {
            return;
        }
        this.refreshing = refreshing;
        setOffset(refreshing && header != null ? header.getMeasuredHeight() : 0);
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (!loadMoreEnabled || this.loadingMore)) {
            return;
        }
        this.loadingMore = loadingMore;
        setOffset(loadingMore && footer != null ? -footer.getMeasuredHeight() : 0);
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(getResources().getIdentifier("swipe_refresh_header", "id", getContext().getPackageName()));
        target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        footer = findViewById(getResources().getIdentifier("swipe_load_more_footer", "id", getContext().getPackageName()));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (header != null) {
            // The header is only moved here; the library also calls its trigger callbacks, such as
            // onMove and onRelease, on a header that implements them.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            int bottom = top + (target != null ? target.getMeasuredHeight() : getMeasuredHeight());
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || loadingMore || target == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        return (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1))
                || (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && !loadingMore) {
                    float dy = (ev.getY() - downY) / 2;
                    setOffset((int) (dy > 0 ? (refreshEnabled ? dy : 0) : (loadMoreEnabled ? dy : 0)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && !loadingMore) {
                    int pulled = offset;
                    setOffset(0);
                    if (pulled > 0 && pulled >= height(header)) {
                        setRefreshing(true);
                    } else if (pulled < 0 && -pulled >= height(footer)) {
                        setLoadingMore(true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int height(View v) {
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : touchSlop * 4;
    }

    /**
     * The offset jumps at once and the layout is redone; the library instead scrolls the header or
     * footer to the new offset with an animation.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }
}
