/*
 * Scrolls the list continuously by 2 px on each axis every 16 ms until stopped, pausing while a
 * finger is down. startPolling posts a single PollRunnable that reposts itself while both flags
 * are set; stopPolling clears them and removes the pending post. A touch during polling stops it
 * but keeps pollRequested set, so lifting the finger restarts it.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class SimplyAutoPollRecyclerView extends RecyclerView {

    /**
     * Set by startPolling and cleared by stopPolling, so lifting a finger resumes scrolling only
     * while auto scroll is wanted.
     */
    private boolean pollRequested;
    private PollRunnable pollTask = new PollRunnable(this);
    private boolean polling;

    public SimplyAutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (polling){
                    stopPolling();
                    // Set again after stopPolling cleared it, so the up, outside or cancel case
                    // below resumes scrolling.
                    pollRequested = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL: {
                if (pollRequested) {
                    startPolling();
                }
                break;
            }
        }
        return super.onTouchEvent(e);
    }


    public void startPolling() {
        // Removing the pending post first keeps only one runnable chain alive, so the speed does
        // not double on repeated calls.
        if (polling){
            stopPolling();
        }
        pollRequested = true;
        polling = true;

        postDelayed(pollTask, 16);
    }

    public void stopPolling() {
        polling = false;
        pollRequested = false;

        removeCallbacks(pollTask);
    }


    static class PollRunnable implements Runnable {
        /**
         * A weak reference, so posted runnables do not keep the view from being collected.
         */
        private final WeakReference<SimplyAutoPollRecyclerView> viewRef;

        public PollRunnable(SimplyAutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SimplyAutoPollRecyclerView view = viewRef.get();
            if (view != null && view.polling && view.pollRequested) {
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, 16);
            }
        }
    }

}
