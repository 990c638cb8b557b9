/*
 * Keeps decoded bitmaps in a string-keyed LRU cache whose cost per entry is the bitmap's byte
 * count. Entries come from the create hook, so all of them are of the nested Entry type, whose
 * recycle hands the bitmap to BitmapUtil.recycle.
 */
package image.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.core.media.utils.cache.lru.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {


    public Entry getEntry(String key) {
        // The cast relies on create below building every entry, so get yields this subclass or
        // null.
        return (Entry) super.get(key);
    }

    @Override
    public int sizeOf(String key, Bitmap item) {
        // bytes
        return item == null ? 0 : item.getByteCount();
    }

    /**
     * The refCount is passed through unchanged, and the stored entry is cast the same way as in
     * getEntry.
     */
    public Entry putEntry(String key, Bitmap value, int refCount) {
        return (Entry) super.put(key, value, refCount);
    }

    @Override
    protected Entry create(String key, Bitmap value) {
        return new Entry(key, value);
    }

    public final class Entry extends LruCache<String, Bitmap>.Entry{
        public Entry(@NonNull String key, Bitmap value) {
            super(key, value);
        }

        @Override
        public void recycle() {
            if(value != null){
                BitmapUtil.recycle(value);
            }
        }

        public void setKey(String key){
            // An entry can only be re-keyed while nothing references it.
            if(refCount() > 0){
                throw new RuntimeException("???");
            }
            this.key = key;
        }
    }
}
