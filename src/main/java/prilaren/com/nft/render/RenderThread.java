/*
 * A thread that runs its own Looper and executes Runnables sent to it as Message objects. Posts
 * made before the looper exists are wrapped and kept in pendingTasks. Once run() has created the
 * handler, they are handed to it in order. The three posting methods differ only in what they drop
 * first: post clears every queued message, postReplacing clears messages with the same what code,
 * and postMessage drops nothing.
 */
package prilaren.com.nft.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RenderThread extends Thread {

    private final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Volatile so that callers on other threads see it once run() assigns it. It goes back to null
     * when the loop ends, and after that posts are buffered again.
     */
    private volatile Handler handler;

    public RenderThread(String name) {
        super(name);
    }

    private void postLatest(Runnable runnable) {
        // A null token removes every pending callback and message, so only the latest runnable
        // posted this way survives.
        handler.removeCallbacksAndMessages(null);
        Message msg = handler.obtainMessage(0);
        msg.obj = runnable;
        handler.sendMessage(msg);
    }

    private void postLatestWhat(int what, Runnable runnable) {
        handler.removeMessages(what);
        Message msg = handler.obtainMessage(what);
        msg.obj = runnable;
        handler.sendMessage(msg);
    }

    private void sendMessage(int what, Runnable runnable) {
        Message msg = handler.obtainMessage(what);
        msg.obj = runnable;
        handler.sendMessage(msg);
    }

    public void post(Runnable runnable) {
        Runnable action = () -> postLatest(runnable);
        synchronized (pendingTasks) {
            if (handler == null) {
                pendingTasks.add(action);
                return;
            }
        }
        // Runs outside the lock; the lock only guards the check against run() draining the list.
        action.run();
    }

    public void cancelMessages(int what) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public void postReplacing(int what, Runnable runnable) {
        Runnable action = () -> postLatestWhat(what, runnable);
        synchronized (pendingTasks) {
            if (handler == null) {
                pendingTasks.add(action);
                return;
            }
        }
        action.run();
    }

    public void postMessage(int what, Runnable runnable) {
        Runnable action = () -> sendMessage(what, runnable);
        synchronized (pendingTasks) {
            if (handler == null) {
                pendingTasks.add(action);
                return;
            }
        }
        action.run();
    }

    public void quit() {
        Handler handler = this.handler;
        if (handler != null) {
            // quitSafely lets messages that are already due run before the loop stops, and
            // discards ones scheduled for later.
            handler.getLooper().quitSafely();
        }
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj instanceof Runnable) {
                    Runnable r = (Runnable) msg.obj;
                    r.run();
                }
            }
        };
        synchronized (pendingTasks) {
            Iterator<Runnable> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                Runnable action = iterator.next();
                handler.post(action);
                iterator.remove();
            }
        }
        Looper.loop();
        handler = null;
    }
}
