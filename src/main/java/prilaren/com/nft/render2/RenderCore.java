/*
 * Owns the GL setup used to render posters and characters to bitmaps. start creates a RenderQueue
 * and runs initGl on it. initGl starts a handler thread with an EglCore built from the queue
 * thread's current context, stores the core and a 2x2 surface as handler tags, makes them current
 * there, creates the texture pool and then calls onReady. Each async render runs on a background
 * thread, builds an export renderer over this core and blocks on a latch until the result arrives.
 * stop queues releaseGl on the queue and quits it, and postEglTeardown is shared with
 * ExportRenderer.
 */
package prilaren.com.nft.render2;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.media.composition.gl.EglCore;
import com.media.composition.gl.RenderQueue;
import app.gl.pool.Tex2DFramebufferPool;
import app.render.handler.RunnableHandler;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.utils.LogUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class RenderCore {

    /**
     * Set at the end of initGl and cleared by releaseGl; stop returns early while it is false.
     */
    private boolean initialized = false;

    public EGLSurface surface;
    public Tex2DFramebufferPool textureCache;

    public EglCore glCore;
    public RenderQueue glThread;
    public RunnableHandler glHandler;

    public HandlerThread thread;

    /**
     * isIdle reports true only while this count is zero.
     */
    public AtomicInteger pendingTasks = new AtomicInteger(0);

    /**
     * Each async call resets this to false. A render calls onStart only if the flag is true when
     * it begins, and clears it when it does.
     */
    private boolean startNotified;

    public boolean isIdle() {
        return pendingTasks.get() == 0;
    }

    /**
     * Does nothing before start has finished initGl, or after an earlier stop has nulled the
     * fields.
     */
    public void stop() {
        if (!initialized || glThread == null || glCore == null) {
            return;
        }

        // Queued messages of this kind are dropped before the release task is queued behind the
        // remaining work.
        glThread.removeMessages(1001);

        glThread.execute(this::releaseGl);


        glThread.quit();
        // The fields are nulled right away, so a second stop returns at the guard.
        glThread = null;
        glCore = null;

        LogUtils.logError("===renderCore", "release111");
    }

    public interface RenderCallback {
        void onStart();

        void onResult(Bitmap result);
    }

    public interface ReadyCallback {
        void onReady();
    }

    public void renderCharacterAsync(@NonNull CMProjectDetail project, String productId, float width, float height, List<CMPropertyBase> defaultPropertyList, @NonNull RenderCallback callback) throws CloneNotSupportedException {
        startNotified = false;
        // The project is cloned before the background task starts, so later changes to the
        // caller's project do not reach this render; a clone failure is thrown to the caller. The
        // poster path passes its project as it is.
        CMProjectDetail clone = project.clone();
        ThreadUtils.runInBackground(() -> renderCharacter(callback, clone, productId, width, height, defaultPropertyList));
    }

    public void renderPosterAsync(@NonNull PosterProject project, float width, float height, @NonNull RenderCallback callback) {
        startNotified = false;
        ThreadUtils.runInBackground(() -> renderPoster(callback, project, width, height));
    }

    private void renderPoster(RenderCallback callback, PosterProject poster, float width, float height) {

        if (startNotified) {
            startNotified = false;
            callback.onStart();
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);

        // Width and height are truncated to ints, so 539.9 becomes 539.
        PosterExportRender exportRend = new PosterExportRender(poster, this, (int) width, (int) height);
        // The renderer is released with a null callback before the result is handed on. The latch
        // then frees the background thread.
        exportRend.requestExport(result -> {
            exportRend.release(null);

            callback.onResult(result);

            countDownLatch.countDown();
        });

        try {
            // An interrupt only prints the stack trace, and the method returns without calling
            // onResult.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void renderCharacter(RenderCallback callback, CMProjectDetail project, String productId, float width, float height, List<CMPropertyBase> defaultPropertyList) {

        if (startNotified) {
            startNotified = false;
            callback.onStart();
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);

        ExportRender exportRend = new ExportRender(project, productId, this, (int) width, (int) height, defaultPropertyList);
        exportRend.export(bitmap -> {
            exportRend.release(null);

            callback.onResult(bitmap);

            countDownLatch.countDown();
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void start(@NonNull ReadyCallback callback) {
        // initGl runs as a task on the queue, so the context it reads with eglGetCurrentContext is
        // the one current on the queue's thread.
        glThread = new RenderQueue("Render", null, 0);
        glCore = glThread.getEglCore();
        surface = glThread.getEglSurface();

        glThread.execute(() -> {
            initGl(callback);
        });
    }

    private void initGl(ReadyCallback callback) {
        thread = new HandlerThread("imgDeGLHandlerThread");
        thread.start();
        glHandler = new RunnableHandler(thread.getLooper());

        EGLContext eglContext = EGL14.eglGetCurrentContext();
        EglCore eglCore = new EglCore(eglContext, 0);

        EGLSurface eglSurface = eglCore.createOffscreenSurface(2, 2);

        // 自定义RunnableHandler，存放glCore
        glHandler.putTag("DE_HANDLER_TAG_GL_CORE", eglCore);
        glHandler.putTag("DE_HANDLER_TAG_EGL_SURFACE", eglSurface);

        // Handler.post returns false when the looper is exiting; makeCurrent itself runs later on
        // the handler thread, ahead of any GL work posted after it.
        boolean glResult = glHandler.post(() -> eglCore.makeCurrent(eglSurface));
        if (!glResult) {
            throw new RuntimeException("???");
        }

        textureCache = new Tex2DFramebufferPool();
        textureCache.trim(200 * 1024 * 1024);

        // Set only after the pool exists, so a stop issued earlier does nothing.
        initialized = true;

        // onReady is called on the queue's thread.
        callback.onReady();
    }

    private void releaseGl() {
        // Reuse is disabled first. The EGL teardown is then posted, and quitSafely still runs it
        // because it is already due.
        if (textureCache != null) {
            textureCache.disableReuse();
            textureCache = null;
        }

        initialized = false;

        if (glHandler != null) {
            postEglTeardown(glHandler);
            glHandler = null;
        }

        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }

        LogUtils.logError("===renderCore", "release222");
    }

    /** Posts the release of the EGL core and surface stored in the handler's tags to its GL thread. */
    static void postEglTeardown(RunnableHandler glHandler) {
        // The tags must have been stored by initGl or setupGl. They are read on the calling thread
        // and captured for the posted task.
        final EglCore eglCore = (EglCore) glHandler.getTag("DE_HANDLER_TAG_GL_CORE");
        final EGLSurface eglSurface = (EGLSurface) glHandler.getTag("DE_HANDLER_TAG_EGL_SURFACE");

        glHandler.post(() -> {
            eglCore.makeNothingCurrent();
            eglCore.releaseSurface(eglSurface);
            eglCore.release();
        });
    }
}
