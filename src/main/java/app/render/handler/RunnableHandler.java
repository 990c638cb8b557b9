/*
 * Handler on the given Looper whose handleMessage runs the Runnable stored in each message's obj,
 * so every message sent to it must carry one. It also hands out ids from an atomic counter
 * starting at 1 and keeps a key-to-value tag map.
 */
package app.render.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RunnableHandler extends Handler {

    private AtomicInteger idCounter = new AtomicInteger(1);
    private final Map<Object, Object> tagMap = new HashMap<>();

    public RunnableHandler(Looper looper) {
        super(looper);
    }

    public int nextId() {
        return idCounter.getAndIncrement();
    }

    public Object getTag(Object key) {
        return tagMap.get(key);
    }

    public void putTag(Object key, Object o) {
        tagMap.put(key, o);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        Runnable runnable = (Runnable) msg.obj;
        runnable.run();
    }
}
