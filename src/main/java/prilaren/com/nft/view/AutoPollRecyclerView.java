/*
 * RecyclerView that can scroll itself continuously, pause while touched, realign to a step grid
 * when scrolling stops, and report short taps. startPolling posts a ScrollRunnable that repeats a
 * smooth scroll every pollIntervalMs while both polling flags stay set. onTouchEvent pauses
 * polling on press, resumes it on release, and stores a detected tap as clickRunnable. When the
 * scroll state returns to idle, the listener runs the snap runnable from setSnapListener first,
 * then the tap runnable, which passes the release position and last snapped offset to the
 * ScrollCallback. configure must switch the view on, or touches are ignored.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import com.prilaren.utils.Logger;
import prilaren.com.nft.utils.GeometryUtils2;

public class AutoPollRecyclerView extends RecyclerView {
    // 轮询时间间隔
    private long pollIntervalMs = 16L;
    // 每次移动距离
    private int scrollStep = 3;
    // 每次自动纵向移动距离
    private int scrollDx = 0;
    // 每次自动移动耗时
    private int scrollDuration = 16;

    //总开关
    private boolean isEnabled = false;
    //是否轮询
    private boolean isPolling;

    /**
     * Set by startPolling and cleared by stopPolling. It decides whether lifting a finger resumes
     * polling.
     */
    private boolean isAutoPollActive;

    private boolean snapEnabled = false;

    //轮询刷新任务
    private ScrollRunnable pollRunnable = new ScrollRunnable(this);
    //对齐后回调
    private Runnable snapRunnable;
    //点击回调
    private Runnable clickRunnable;

    private PointF touchDownPoint = new PointF();
    /**
     * Press time and position, compared on release to detect a tap.
     */
    private long lastTouchTime;

    /**
     * Left edge of the first visible child as measured by the last snap run; stays 0 until a snap
     * has run.
     */
    private float lastScrollX;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Snap runs before the tap callback, so the tap reports the lastScrollX that this
                // snap measured.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (snapEnabled && snapRunnable != null) {
                        snapRunnable.run();
                    }

                    if (clickRunnable != null) {
                        clickRunnable.run();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void configure(long pollIntervalMs, int scrollStep, int scrollDx, int scrollDuration, boolean isEnabled) {
        // 轮询时间间隔
        this.pollIntervalMs = pollIntervalMs;
        // 每次移动距离
        this.scrollStep = scrollStep;
        // 每次自动纵向移动距离
        this.scrollDx = scrollDx;
        // 每次自动移动耗时
        this.scrollDuration = scrollDuration;
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (!isEnabled) {
            return false;
        }

        // Multi-touch is not handled; returning false also skips RecyclerView's own handling of
        // the event.
        if (e.getPointerCount() > 1) {
            return false;
        }

        Logger.log("AutoPollRecyclerView", "onTouchEvent: " + e.getActionMasked());
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                touchDownPoint.set(e.getX(), e.getY());

                if (isPolling) {
                    //ACTION_DOWN 暂停轮询
                    stopPolling();
                    // stopPolling clears isAutoPollActive, so it is set again here to make the
                    // release resume polling; a press while not polling leaves it false.
                    isAutoPollActive = true;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                //恢复轮询
                if (isAutoPollActive) {
                    startPolling();
                }

                // A tap is a release within 200 ms of the press and under 25 px from it: a 10 px
                // move in 150 ms counts, the same move in 250 ms does not. The tap is only stored
                // here and is reported from the idle scroll-state callback.
                double moveLength = GeometryUtils2.distance(touchDownPoint.x, touchDownPoint.y, e.getX(), e.getY());
                if (System.currentTimeMillis() - lastTouchTime < 200 && moveLength < 25d) {
                    final float upX = e.getX();
                    clickRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Clears itself first, so each stored tap is reported at most once.
                            clickRunnable = null;
                            if (scrollCallback != null) {
                                scrollCallback.onAutoScroll(upX, lastScrollX, getWidth());
                            }
                        }
                    };
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setSnapListener(boolean snapEnabled, Runnable callback) {
        this.snapEnabled = snapEnabled;

        snapRunnable = new Runnable() {
            @Override
            public void run() {
                // Snapping needs a LinearLayoutManager; with any other manager both the correction
                // and the snap callback are skipped.
                if (getLayoutManager() == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                // Measures the first visible item, which may be partly scrolled off the left edge.
                int firstCompleteItem = layoutManager.findFirstVisibleItemPosition();

                View firstCompletelyVisibleItemPosition = layoutManager.findViewByPosition(firstCompleteItem);

                if (firstCompletelyVisibleItemPosition == null) {
                    return;
                }

                Logger.log("AutoPollRecyclerView", "run: " + scrollStep + " / " + firstCompletelyVisibleItemPosition.getLeft() + " / " + firstCompletelyVisibleItemPosition.getLeft() % scrollStep + " / " + firstCompleteItem);

                lastScrollX = firstCompletelyVisibleItemPosition.getLeft();

                // A left edge that is not a multiple of scrollStep triggers a correction. With
                // scrollStep 3, -scrollStep/2 is -1 in integer math, so left 5 gives scrollBy(5,
                // 0) and left -2 gives scrollBy(1, 0).
                if (firstCompletelyVisibleItemPosition.getLeft() % scrollStep != 0) {
                    if (firstCompletelyVisibleItemPosition.getLeft() > -scrollStep / 2) {
                        scrollBy(firstCompletelyVisibleItemPosition.getLeft(), 0);
                    } else {
                        scrollBy(firstCompletelyVisibleItemPosition.getLeft() + scrollStep, 0);
                    }

                }

                // Runs whether or not a correction scroll was needed.
                if (callback != null) {
                    callback.run();
                }
            }
        };
    }

    //开始轮询
    public void startPolling() {
        // Stopping first removes any pending run, so repeated calls do not queue a second chain of
        // ScrollRunnables.
        if (this.isPolling) {
            stopPolling();
        }
        isAutoPollActive = true;
        this.isPolling = true;
        postDelayed(pollRunnable, pollIntervalMs);
    }

    //停止轮询
    public void stopPolling() {
        this.isPolling = false;
        isAutoPollActive = false;
        removeCallbacks(pollRunnable);
    }

    /**
     * Static with a weak reference, so a queued runnable does not keep the view reachable; each
     * run checks both flags before scrolling and reposting, so clearing either ends the chain.
     */
    static class ScrollRunnable implements Runnable {
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollRunnable(AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null && view.isPolling && view.isAutoPollActive) {
                // smoothScrollBy takes dx then dy, so scrollStep is the horizontal step and
                // scrollDx the vertical one, each step lasting scrollDuration ms.
                view.smoothScrollBy(view.scrollStep, view.scrollDx, new LinearInterpolator(), view.scrollDuration);
                //下次轮询
                view.postDelayed(view.pollRunnable, view.pollIntervalMs);
            }
        }
    }

    private ScrollCallback scrollCallback;

    public void setCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public interface ScrollCallback {
        /**
         * downX receives the release x-coordinate, lastScrollX the offset from the last snap, and
         * rvWidth the view's width.
         */
        void onAutoScroll(float downX, float lastScrollX, float rvWidth);
    }

}
