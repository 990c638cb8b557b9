/*
 * Counts down on the main looper: start fixes an end time on the elapsed-realtime clock and posts
 * a runnable that reports the time left through onTick and reposts itself, then calls onFinish
 * once the end is reached. cancel sets a flag and removes the pending runnable; start may be
 * called again to restart from the full duration.
 */
package prilaren.com.nft.utils.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A countdown on the main thread: onTick every interval, then onFinish (Long.MAX_VALUE runs until cancel). */
public abstract class TickTimer {
    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) return;
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            // The wait is min(interval, left): with 400 ms left and a 1000 ms interval the next
            // run falls at the end and calls onFinish.
            if (!cancelled) handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public TickTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public synchronized TickTimer start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        long now = SystemClock.elapsedRealtime();
        // Caps the end at Long.MAX_VALUE instead of overflowing, which is how a Long.MAX_VALUE
        // duration runs until cancel.
        stopAt = millisInFuture > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
