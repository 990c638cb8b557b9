/*
 * Decodes a bitmap at a requested pixel area on a handler thread, uploads it to a GL texture, and
 * lends that texture to render threads under a lock. setRequestedArea records the area and posts a
 * decode. decodeFrame decodes through the subclass's decodeBitmap, uploads the result, records
 * decodedArea and signals any waiters. lockTexture either returns the texture at once or waits in
 * waitForTargetArea until the decoded area matches, and it returns with the lock held until
 * unlockTexture. release posts teardown to the handler thread and stops any thread this renderer
 * started itself.
 */
package c.h.q.d.a.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.media.composition.gl.EglCore;
import app.graphics.compose.gl.resource.ImageTexture;
import core.media.engine.gl.target.Texture;
import app.render.handler.RunnableHandler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AsyncGlRenderer {
    private static boolean debugEnabled = false;
    /**
     * Set once by release. It is volatile so that checkNotAbandoned sees it on any thread.
     */
    private volatile boolean abandoned;
    /**
     * A message code for decode requests, so requestDecode can drop a pending decode without
     * touching other messages on a shared handler.
     */
    private final int messageWhat;
    private final RunnableHandler handler;
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private final ImageTexture texture = new ImageTexture();
    private HandlerThread thread;
    private volatile boolean textureReady;
    /**
     * Guards texture, decodedArea and the condition. lockTexture returns with this lock held, and
     * subclasses take it to coordinate with threads that are borrowing the texture.
     */
    protected final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = this.lock.newCondition();
    private int requestedArea;
    /**
     * The area of the texture last uploaded. It is written on the handler thread under the lock,
     * while requestedArea is written by the caller.
     */
    private int decodedArea;


    public AsyncGlRenderer(RunnableHandler handler){
        // When a handler is supplied, decodes run on that handler's thread and no EGL context is
        // made here, so eglCore stays null and releaseResources skips EGL teardown.
        if(handler != null) {
            this.handler = handler;
            this.messageWhat = this.handler.nextId();
        } else {
            this.thread = new HandlerThread("Self ImageTexAsyncGLRenderer");
            this.thread.start();
            this.handler = new RunnableHandler(this.thread.getLooper());
            EGLContext parentContext = EGL14.eglGetCurrentContext();
            this.eglCore = new EglCore(parentContext, 0);
            this.eglSurface = this.eglCore.createPbufferSurface(2, 2);
            // This is posted before any decode message, so the worker's context is current before
            // the first decode runs.
            this.handler.post(()->{
                makeCurrent();
            });
            this.messageWhat = 1000;
        }

    }

    private void checkNotAbandoned() {
        if(this.abandoned) {
            throw new IllegalStateException("abandoned.");
        }
    }


    /**
     * 生成bitmap的纹理
     */
    private void decodeFrame() {
        long start = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        // The area is read once. A request that arrives mid-decode therefore leaves decodedArea
        // behind requestedArea, and the decode that request already posted runs next.
        int targetDeArea = this.requestedArea;
        if(this.decodedArea != targetDeArea) {
            // Decoding happens outside the lock, so a thread holding the texture keeps drawing the
            // previous upload in the meantime.
            Bitmap bmDecode = this.decodeBitmap(targetDeArea);
            if(bmDecode == null) {
                // Returns without signalling, so waiters keep polling in 100 ms slices until their
                // timeout runs out.
                return;
            }
            if(debugEnabled) {
                Log.e("ImageTexAsyncGLRenderer", "doDecode: bmDecode cost: " + (System.currentTimeMillis() - t1));
            }
            this.lock.lock();
            try {
                // Destroys the texture only when it is initialized and its size differs from the
                // new bitmap.
                if((!this.texture.isInitialized() || this.texture.getWidth() != bmDecode.getWidth() || this.texture.getHeight() != bmDecode.getHeight()) && this.texture.isInitialized()) {
                    this.texture.destroy();
                }
                // On this return decodedArea stays unrecorded and textureReady is cleared.
                if(!this.texture.allocate(bmDecode.getWidth(),bmDecode.getHeight(),null,6408,6408,5121)) {
                    this.textureReady = false;
                    if(this.shouldRecycle()) {
                        bmDecode.recycle();
                    }
                    return;
                }
                this.texture.upload(bmDecode);
                // Waits for the upload to finish before the area is recorded and waiters are
                // woken.
                GLES20.glFinish();
                if(this.shouldRecycle()) {
                    bmDecode.recycle();
                }
                if(debugEnabled) {
                    Log.e("ImageTexAsyncGLRenderer", "doDecode: targetDeArea->" + targetDeArea + " bmSize->(" + this.texture.getWidth() + "," + this.texture.getHeight() + ")");
                    Log.e("ImageTexAsyncGLRenderer", "doDecode: cost: " + (System.currentTimeMillis() - start));
                }
                this.decodedArea = targetDeArea;
                this.textureReady = true;
                this.condition.signalAll();
            } finally {
                this.lock.unlock();
            }
        } else {
            this.lock.lock();
            try {
                // There is nothing to decode, but waiters are still woken so they recheck the
                // areas.
                this.condition.signalAll();
            } finally {
                this.lock.unlock();
            }

        }
    }

    private void makeCurrent() {
        this.eglCore.makeCurrent(this.eglSurface);
    }

    private void releaseResources() {
        this.texture.destroy();
        if(this.eglCore != null) {
            this.eglCore.unmakeCurrent();
            this.eglCore.destroySurface(this.eglSurface);
            this.eglCore.release();
        }

    }

    /**
     * Removing the queued message first leaves at most one pending decode. That decode reads
     * requestedArea only when it runs, so several quick changes collapse into one decode.
     */
    private void requestDecode() {
        if(debugEnabled) {
            Log.e("ImageTexAsyncGLRenderer", "reqDecode: ");
        }

        this.handler.removeMessages(this.messageWhat);
        Message msg = this.handler.obtainMessage(this.messageWhat);
        msg.obj = (Runnable)() -> {
            decodeFrame();
        };
        this.handler.sendMessage(msg);
    }

    private boolean waitForTargetArea(long timeout) {
        this.checkNotAbandoned();
        long t0 = System.currentTimeMillis();
        this.lock.lock();
        try {
            if(this.requestedArea != this.decodedArea) {
                this.requestDecode();
                try {
                    long start = System.currentTimeMillis();
                    boolean reached = false;
                    do {
                        if(this.requestedArea == this.decodedArea) {
                            reached = true;
                            break;
                        }
                        // The await releases the lock so decodeFrame can publish. The loop ends
                        // once more than timeout ms have passed; with a 30000 ms timeout that is
                        // about 300 slices if no decode lands.
                        this.condition.await(100, TimeUnit.MILLISECONDS);
                    } while (System.currentTimeMillis() - start <= timeout);

                    if (!reached) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        } finally {
            this.lock.unlock();
        }

        if(debugEnabled) {
            Log.e("ImageTexAsyncGLRenderer", "waitTargetAreaTexUpdate: cost: " + (System.currentTimeMillis() - t0));
        }
        return true;
    }


    /**
     * Returning true recycles each decoded bitmap after its upload or after a failed allocation. A
     * subclass that keeps the bitmap must return false.
     */
    protected boolean shouldRecycle() {
        return true;
    }
    /**
     * Runs on the handler thread. A null return leaves decodedArea unchanged.
     */
    protected abstract Bitmap decodeBitmap(int area);

    public int getRequestedArea() {
        return this.requestedArea;
    }

    /**
     * A non-strict call skips waiting once any upload has succeeded, even if that upload holds an
     * older area. A non-null result means this thread holds the lock and must call unlockTexture;
     * a null result holds no lock.
     */
    public Texture lockTexture(boolean strict, long timeout) {
        this.checkNotAbandoned();
        if((!this.textureReady || strict) && !this.waitForTargetArea(timeout)) {
            return null;
        } else {
            this.lock.lock();
            return this.texture;
        }
    }

    /**
     * Runs at most once. quitSafely still delivers messages that are already due, so the posted
     * releaseResources runs before a self-started looper stops.
     */
    public void release() {
        if(!this.abandoned) {
            this.abandoned = true;
            this.handler.removeMessages(this.messageWhat);
            GLES20.glFinish();
            this.handler.post(() -> {
                releaseResources();
            });
            if(this.thread != null) {
                this.thread.quitSafely();
            }
        }
    }

    public void setRequestedArea(int requestedArea) {
        this.checkNotAbandoned();
        if(this.requestedArea != requestedArea) {
            this.requestedArea = requestedArea;
            this.requestDecode();
        }
    }

    public void unlockTexture() {
        this.checkNotAbandoned();
        this.lock.unlock();
    }
}
