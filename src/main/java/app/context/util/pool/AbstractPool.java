package app.context.util.pool;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pool of reusable resources grouped by key. Released resources wait in a free list (up to
 * trim) and are handed out again for the same key while still valid.
 */
public abstract class AbstractPool<K, V> {
    private final Map<K, ArrayDeque<V>> free = new LinkedHashMap<>();
    private boolean reuseEnabled = true;
    private long freeBytes;

    protected abstract boolean isStateValid(@NonNull V resource);

    protected abstract V createResource(@NonNull K key);

    protected abstract boolean isAttached(@NonNull V resource);

    protected abstract K copyKey(@NonNull K key);

    protected abstract void destroyResource(@NonNull V resource);

    protected abstract int getResourceSize(@NonNull V resource);

    protected abstract K keyOf(@NonNull V resource);

    /** A free resource for the key, or a new one. usage is the caller's kind of use (kept for it). */
    public synchronized V obtain(int usage, @NonNull K key) {
        ArrayDeque<V> list = free.get(key);
        while (list != null && !list.isEmpty()) {
            V v = list.poll();
            freeBytes -= getResourceSize(v);
            if (isStateValid(v)) return v;
            destroyResource(v);
        }
        return createResource(copyKey(key));
    }

    /** Back to the free list; destroyed instead when reuse is off. Resources the pool did not make are left alone. */
    public synchronized void release(@NonNull V resource) {
        if (!isAttached(resource)) return;
        if (!reuseEnabled || !isStateValid(resource)) {
            destroyResource(resource);
            return;
        }
        K key = keyOf(resource);
        ArrayDeque<V> list = free.get(key);
        if (list == null) {
            list = new ArrayDeque<>();
            free.put(key, list);
        }
        list.add(resource);
        freeBytes += getResourceSize(resource);
    }

    public synchronized void setReuseEnabled(boolean enabled) {
        reuseEnabled = enabled;
        if (!enabled) trim(0);
    }

    /** Destroys free resources, oldest keys first, until at most maxBytes are kept. */
    public synchronized void trim(int maxBytes) {
        Iterator<Map.Entry<K, ArrayDeque<V>>> it = free.entrySet().iterator();
        while (freeBytes > maxBytes && it.hasNext()) {
            ArrayDeque<V> list = it.next().getValue();
            List<V> gone = new ArrayList<>();
            while (freeBytes > maxBytes && !list.isEmpty()) {
                V v = list.poll();
                freeBytes -= getResourceSize(v);
                gone.add(v);
            }
            for (V v : gone) destroyResource(v);
            if (list.isEmpty()) it.remove();
        }
    }

    @Override
    public synchronized String toString() {
        return "Pool{free=" + free + ", bytes=" + freeBytes + "}";
    }
}
