/*
 * Forwards a TickTimer's ticks and finish to a TickListener given at construction, so callers need
 * not subclass; both calls arrive on the main thread.
 */
package prilaren.com.nft.utils.timer;

/** A TickTimer that reports to a listener. */
public class CallbackTickTimer extends TickTimer {

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final TickListener listener;

    public CallbackTickTimer(long millisInFuture, long interval, TickListener listener) {
        super(millisInFuture, interval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
