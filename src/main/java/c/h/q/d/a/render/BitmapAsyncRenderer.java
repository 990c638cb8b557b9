package c.h.q.d.a.render;

import android.graphics.Bitmap;
import android.util.Log;

import app.render.handler.RunnableHandler;
import image.bitmap.BitmapUtil;
import app.context.media.util.entity.FrameTask;

import java.io.IOException;

/**
 * Keeps the decoded bitmap so acquireBitmap can return it, which is why the upload step does not
 * recycle it.
 */
public class BitmapAsyncRenderer extends AsyncGlRenderer{
    private final FrameTask source;
    private Bitmap cachedBitmap;
    private final Object bitmapLock = new Object();
    private boolean released;


    @Override
    protected boolean shouldRecycle() {
        return false;
    }

    public BitmapAsyncRenderer(RunnableHandler handler, int targetArea, FrameTask source) {
        super(handler);
        if(source ==null) {
            throw new RuntimeException("???");
        }
        this.source = source;
        // Queues the first decode at targetArea.
        this.setRequestedArea(targetArea);
    }

    @Override
    protected Bitmap decodeBitmap(int area) {
        Bitmap bmDecode;
        if(this.source.origin == 0) {
            bmDecode = BitmapUtil.decodeFile(this.source.path, area);
            if(bmDecode == null) {
                Log.e("ImageBitmapAsyncGLRenderer", "decodeBm file not found: " + this.source.path);
            }
        } else {
            // Origin 0 is a file path and origin 1 is an asset; any other origin throws.
            if(this.source.origin != 1) {
                throw new RuntimeException("TODO");
            }

            try {
                bmDecode = BitmapUtil.decodeAsset(this.source.path, area);
            } catch (IOException e) {
                Log.e("ImageBitmapAsyncGLRenderer", "decodeBm: ", e);
                bmDecode = null;
            }
        }
        // The texture lock is taken first, so a bitmap handed out by acquireBitmap is not recycled
        // while its caller still holds the lock.
        this.lock.lock();
        try {
            synchronized (this.bitmapLock) {
                if(this.released) {
                    if(bmDecode != null) {
                        bmDecode.recycle();
                    }
                    return null;
                }
                // 清除上次的Bitmap
                this.recycleBitmap();

                // The previous bitmap is recycled even when this decode failed, so cachedBitmap can become
                // null.
                this.cachedBitmap = bmDecode;
            }
        } finally {
            this.lock.unlock();
        }
        return bmDecode;
    }

    /**
     * Returns the latest decoded bitmap with the texture lock held, for the caller to unlock. A
     * null result holds no lock.
     */
    public Bitmap acquireBitmap(boolean strict,long timeout) {
        if (this.lockTexture(strict,timeout) == null) {
            return null;
        }
        Bitmap bitmap = this.cachedBitmap;
        if (bitmap == null) {
            this.unlockTexture();
        }
        return bitmap;
    }

    @Override
    public void release() {
        // Pending decodes are dropped before the cached bitmap is recycled.
        super.release();
        synchronized (this.bitmapLock) {
            this.released = true;
            this.recycleBitmap();
        }
    }

    public void recycleBitmap() {
        if(this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

}
