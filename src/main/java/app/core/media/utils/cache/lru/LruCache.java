package app.core.media.utils.cache.lru;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entries in least-recently-used order, each with a count of holders. Subclasses give the
 * size of a value and make the entries (an entry frees its value in recycle()).
 */
public abstract class LruCache<K, V> {
    private final LinkedHashMap<K, Entry> map = new LinkedHashMap<>(16, 0.75f, true);
    private long size;

    public class Entry {
        public K key;
        public V value;
        private int refCount;

        public Entry(@NonNull K key, V value) {
            this.key = key;
            this.value = value;
        }

        public int refCount() {
            return refCount;
        }

        /** Frees the value when the entry leaves the cache. */
        public void recycle() {
        }
    }

    public abstract int sizeOf(K key, V value);

    protected abstract Entry create(K key, V value);

    public synchronized Entry get(K key) {
        return map.get(key);
    }

    /** Adds (or replaces) the value with refCount holders; a replaced entry is recycled. */
    public synchronized Entry put(K key, V value, int refCount) {
        Entry e = create(key, value);
        e.refCount = refCount;
        Entry old = map.put(key, e);
        if (old != null) {
            size -= sizeOf(old.key, old.value);
            if (old.value != value) old.recycle();
        }
        size += sizeOf(key, value);
        return e;
    }

    /** Bytes held (as counted by sizeOf). */
    public synchronized long size() {
        return size;
    }

    protected synchronized Map<K, Entry> snapshot() {
        return new LinkedHashMap<>(map);
    }
}
