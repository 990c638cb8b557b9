/*
 * Renders one still frame of a generative project on a dedicated GL thread and returns it as a
 * Bitmap through the callback. The constructor starts the thread, creates a framebuffer pool and a
 * vertical flip matrix, and then queues a single task. That task makes an offscreen EGL surface
 * current and renders through GenerativeFrameRenderer. It then flips the result into a second
 * framebuffer, reads it back for the callback and calls shutdown. shutdown queues releaseResources
 * on the same thread, so the GL objects are freed there, and then quits the thread.
 */
package prilaren.com.nft.render2;

import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.gl.pool.Tex2DFramebufferPool;
import app.gl.texture.FrameBuffer;
import com.media.composition.gl.EglCore;
import lib.opengl.core.egl.GlUtil;
import lib.opengl.core.filter.draw.TextureDrawer;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.callback.ResultCallback;
import prilaren.com.nft.render.RenderThread;
import prilaren.com.nft.view.unidream.ImageTouchController;

public class GenerativeBitmapExporter {
    private EglCore eglCore;
    private EGLSurface eglSurface;
    private RenderThread glThread;
    private FramebufferPool glContext;
    private FrameBuffer surface;
    private TextureDrawer drawer;
    private GenerativeFrameRenderer renderer;
    private final float[] flipMatrix;

    public GenerativeBitmapExporter(GenerativeProject project,
                                    String scriptPath,
                                    boolean flipY,
                                    int width,
                                    int height,
                                    long initMs,
                                    ResultCallback<Bitmap> callback) {
        eglCore = new EglCore((EglCore) null, 2);
        glThread = new RenderThread("GL Thread");
        glThread.start();

        glContext = new Tex2DFramebufferPool();
        // The limit handed to trim is 32 * 1048576 = 33554432.
        glContext.trim(32 * 1048576);

        flipMatrix = new float[16];
        // Built as translate(0.5) · scale(1, -1, 0) · translate(-0.5), this matrix maps (x, y) in
        // the unit square to (x, 1 - y), so y = 0.25 becomes 0.75; the zero z scale flattens
        // depth.
        Matrix.setIdentityM(flipMatrix, 0);
        // setup mvp
        Matrix.translateM(flipMatrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.scaleM(flipMatrix, 0, 1.0f, -1.0f, 0.0f);
        Matrix.translateM(flipMatrix, 0, -0.5f, -0.5f, 0.0f);

        // Every GL call sits inside this task because the EGL context is only made current on
        // glThread. From the caller's thread the task is posted as message 102 after any pending
        // 102 is cancelled, so the constructor returns before the bitmap exists and the callback
        // runs later on glThread.
        runOnGlThread(() -> {
            eglSurface = eglCore.createOffscreenSurface(width, height);
            eglCore.makeCurrent(eglSurface);
            eglCore.swapBuffers(eglSurface);

            surface = glContext.obtainSized(1, width, height, "GenerativeImageExporter");
            drawer = new TextureDrawer();
            renderer = new GenerativeFrameRenderer(
                    project, scriptPath, flipY, width, height, initMs);
            ImageTouchController touch = new ImageTouchController();
            touch.init(width, height, width, height);
            renderer.setCorners(touch.getCurrentRect());
            // renderFrame doesn't read its second argument; the frame shows the animation at
            // initMs.
            renderer.renderFrame(surface, 0);
            // Drawing through flipMatrix into a second pooled framebuffer turns the renderer's
            // output upside down in y before it is read back.
            FrameBuffer final_ = glContext.obtainSized(
                    1, width, height, "GenerativeImageExporter getResultBitmap");
            final_.begin();
            drawer.drawWithMatrix(surface.getTexture().id(), flipMatrix, GlUtil.IDENTITY_MATRIX);
            final_.end();
            // The callback gets the bitmap before final_ goes back to the pool; with a null
            // callback the frame is still rendered and everything shut down.
            if (callback != null) {
                callback.onResult(final_.getBitmap());
            }
            glContext.release(final_);
            // Called on glThread, so releaseResources is queued behind this task rather than run
            // inside it.
            shutdown();
        }, 102, 102);
    }

    /**
     * Runs on glThread through shutdown; each field is null-checked, so it copes with a task that
     * stopped before creating everything.
     */
    private void releaseResources() {
        if (glContext != null) {
            if (surface != null) {
                glContext.release(surface);
                surface = null;
            }
            glContext.disableReuse();
            glContext = null;
        }

        if (eglCore != null) {
            // Errors while detaching or releasing the surface are printed and swallowed so
            // eglCore.release still runs, and eglSurface is cleared either way.
            try {
                eglCore.makeNothingCurrent();
                if (eglSurface != null) {
                    eglCore.releaseSurface(eglSurface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                eglSurface = null;
            }
            eglCore.release();
            eglCore = null;
        }

        if (drawer != null) {
            drawer.release();
            drawer = null;
        }

        if (renderer != null) {
            renderer.release();
        }
    }

    public void shutdown() {
        if (glThread != null) {
            // glThread is nulled after quitting, so repeated shutdown calls and any later
            // runOnGlThread call do nothing.
            glThread.post(this::releaseResources);
            glThread.quit();
            glThread = null;
        }
    }

    /**
     * Runs the runnable inline when already on glThread; otherwise removes queued messages for
     * each cancelWhat and posts it under messageWhat. After shutdown the runnable is dropped
     * without notice.
     */
    protected void runOnGlThread(@NonNull Runnable runnable, int messageWhat, int... cancelWhats) {
        if (glThread == null) {
            return;
        }

        if (Thread.currentThread() == glThread) {
            runnable.run();
        } else {
            for (int cancelWhat : cancelWhats) {
                glThread.cancelMessages(cancelWhat);
            }
            glThread.postMessage(messageWhat, runnable);
        }
    }
}
