package app.graphics.compose.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import image.bitmap.BitmapCache;
import lib.media.player.frames.ShopManager;

/**
 * Draws the frame of a frame sequence that is shown at a given time onto a Canvas, stretched to
 * the canvas. Decoded frames are shared through the cache when one is given.
 */
public class CanvasPipeline {
    private final BitmapCache cache;
    private final SourceInfo source;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF src = new RectF();
    private final RectF dst = new RectF();
    private int frameIndex = -1;
    private Bitmap frame;
    private boolean cached;
    private boolean flip;

    public CanvasPipeline(BitmapCache cache, SourceInfo source) {
        this.cache = cache;
        this.source = source;
    }

    /** Mirrors the frame top to bottom. */
    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    /** Loads the frame shown at timeUs; true when it differs from the one held before. */
    public boolean updateFrame(long timeUs) {
        if (!(source instanceof ShopManager)) {
            return false;
        }
        ShopManager frames = (ShopManager) source;
        int index = frames.timeUs2FrameIdx(timeUs);
        if (index == frameIndex && frame != null && !frame.isRecycled()) {
            return false;
        }
        String key = frames.id() + "#" + index;
        BitmapCache.Entry entry = cache == null ? null : cache.getEntry(key);
        Bitmap next = entry != null && entry.value != null && !entry.value.isRecycled() ? entry.value : null;
        if (next == null) {
            next = frames.decodeFrame(index);
            if (next == null) {
                return false;
            }
            if (cache != null) {
                cache.putEntry(key, next, 1);
            }
        }
        dropFrame(true);
        frame = next;
        cached = cache != null;
        frameIndex = index;
        return true;
    }

    public void draw(Canvas canvas) {
        if (frame == null || frame.isRecycled()) {
            return;
        }
        src.set(0, 0, frame.getWidth(), frame.getHeight());
        dst.set(0, 0, canvas.getWidth(), canvas.getHeight());
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        if (flip) {
            matrix.postScale(1f, -1f, dst.centerX(), dst.centerY());
        }
        canvas.drawBitmap(frame, matrix, paint);
    }

    /** Drops the held frame; recycle frees it too, unless the cache owns it. */
    public void destroy(boolean recycle) {
        dropFrame(recycle);
        frameIndex = -1;
    }

    private void dropFrame(boolean recycle) {
        if (frame != null && recycle && !cached) {
            frame.recycle();
        }
        frame = null;
    }
}
