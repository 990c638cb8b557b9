/*
 * Runs work either on the main thread, through one Handler bound to the main looper, or in the
 * background on one shared cached thread pool. The many method names are aliases for five
 * behaviours: run now or post, always post, post after a delay, run in the background, and run in
 * the background after a delay.
 */
package prilaren.com.nft.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Main-thread posting and one shared background pool; the many names are the callers' own. */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        // Pool threads are daemons named bg-1, bg-2 and so on, so they do not keep the JVM from
        // exiting; a cached pool reuses idle threads and otherwise creates new ones without limit.
        Thread t = new Thread(r, "bg-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    /** Runs now when already on the main thread, else posts to it. */
    public static void runOnUi(Runnable r) {
        // On the main thread the runnable finishes before runOnUi returns; from any other thread
        // it runs later, once the main looper reaches it, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runOnUiThread(Runnable r) { runOnUi(r); }
    public static void runOnMainThread(Runnable r) { runOnUi(r); }
    public static void runOnMain(Runnable r) { runOnUi(r); }
    public static void runOnUI(Runnable r) { runOnUi(r); }
    public static void runOnUIThread(Runnable r) { runOnUi(r); }
    public static void runUiThread(Runnable r) { runOnUi(r); }

    /** Always posts, even from the main thread. */
    public static void postToMain(Runnable r) { MAIN.post(r); }

    /**
     * The delayed variants always go through the main handler, even when called from the main
     * thread, and run there after at least delayMs.
     */
    public static void runOnUiDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void runDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void postDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void runOnUiThreadDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void runOnMainDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void postToMainDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void runOnMainThreadDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }
    public static void runOnUIDelayed(Runnable r, long delayMs) { MAIN.postDelayed(r, delayMs); }

    public static void runBackground(Runnable r) { POOL.execute(r); }
    public static void runInBackground(Runnable r) { POOL.execute(r); }
    public static void runAsync(Runnable r) { POOL.execute(r); }
    public static void runOnBackground(Runnable r) { POOL.execute(r); }
    public static void execute(Runnable r) { POOL.execute(r); }
    public static void executeAsync(Runnable r) { POOL.execute(r); }
    public static void runOnIo(Runnable r) { POOL.execute(r); }

    /**
     * The main handler keeps the delay and then hands the runnable to the pool, so a busy main
     * thread can push the start back beyond delayMs.
     */
    public static void runBackgroundDelayed(Runnable r, long delayMs) { MAIN.postDelayed(() -> POOL.execute(r), delayMs); }
    public static void runInBackground(Runnable r, long delayMs) { runBackgroundDelayed(r, delayMs); }
    public static void runInBackgroundDelayed(Runnable r, long delayMs) { runBackgroundDelayed(r, delayMs); }
    public static void runOnBackgroundDelayed(Runnable r, long delayMs) { runBackgroundDelayed(r, delayMs); }
}
