/*
 * Renders a run of consecutive frames of a generative project on a dedicated GL thread, saves each
 * one as a JPEG and reports the paths. The constructor starts the thread, the framebuffer pool and
 * a vertical flip matrix, then posts one task. For each frame, that task renders into surfaceA,
 * flips it into surfaceB, writes surfaceB's bitmap to a file and pauses. At the end it calls the
 * callback and shutdown, which queues releaseResources on the GL thread.
 */
package prilaren.com.nft.render2;

import android.opengl.EGLSurface;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import com.prilaren.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.gl.pool.FramebufferPool;
import app.gl.pool.Tex2DFramebufferPool;
import app.gl.texture.FrameBuffer;
import com.media.composition.gl.EglCore;
import lib.opengl.core.egl.GlUtil;
import lib.opengl.core.filter.draw.TextureDrawer;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.render.RenderThread;
import prilaren.com.nft.view.unidream.ImageTouchController;

public class GenerativeImageExporter {
    /**
     * Called once, on the GL thread, with the paths in frame order; the list is empty when frames
     * is 0 or less.
     */
    public interface ExportCallback {
        void onExported(List<String> files);
    }

    private EglCore eglCore;
    private EGLSurface eglSurface;
    private RenderThread glThread;
    private FramebufferPool glContext;
    private FrameBuffer surfaceA, surfaceB;
    private TextureDrawer drawer;
    private GenerativeFrameRenderer renderer;
    private final float[] flipMatrix;
    /**
     * Used only for the pause between saved frames.
     */
    private final Object lock = new Object();

    public GenerativeImageExporter(GenerativeProject project,
                                   String scriptPath,
                                   boolean flipY,
                                   int width,
                                   int height,
                                   int frames,
                                   long initMs,
                                   ExportCallback callback) {
        eglCore = new EglCore((EglCore) null, 2);
        glThread = new RenderThread("GL Thread");
        glThread.start();

        glContext = new Tex2DFramebufferPool();
        glContext.trim(32 * 1048576);

        flipMatrix = new float[16];
        Matrix.setIdentityM(flipMatrix, 0);
        // setup mvp
        Matrix.translateM(flipMatrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.scaleM(flipMatrix, 0, 1.0f, -1.0f, 0.0f);
        Matrix.translateM(flipMatrix, 0, -0.5f, -0.5f, 0.0f);

        // Filled on glThread and handed to the callback from there.
        List<String> pics = new ArrayList<>();
        runOnGlThread(() -> {
            eglSurface = eglCore.createOffscreenSurface(width, height);
            eglCore.makeCurrent(eglSurface);
            eglCore.swapBuffers(eglSurface);

            surfaceA = glContext.obtainSized(1, width, height, "GenerativeImageExporter");
            surfaceB = glContext.obtainSized(1, width, height, "GenerativeImageExporter");
            drawer = new TextureDrawer();
            // The renderer works on a clone of the project, while project itself is still read
            // below for projectID.
            renderer = new GenerativeFrameRenderer(
                    project.clone(), scriptPath, flipY, width, height, initMs);
            ImageTouchController touch = new ImageTouchController();
            touch.init(width, height, width, height);
            renderer.setCorners(touch.getCurrentRect());

            // i runs from 1 to frames. Each renderFrame call waits up to 33 ms and advances the
            // renderer's clock by the time it measured, so consecutive files are roughly 33 ms
            // apart in animation time, starting from initMs.
            for (int i = 1; i <= frames; i++) {
                String fileName = project.projectID + i + ".jpg";
                String path = GenerativeManager.getInstance().getGenerativeDir(fileName);
                renderer.renderFrame(surfaceA, 0);
                surfaceB.begin();
                drawer.drawWithMatrix(surfaceA.getTexture().id(), flipMatrix, GlUtil.IDENTITY_MATRIX);
                // The bitmap is read and saved while surfaceB is still bound, before end().
                FileUtils.saveBitmap(surfaceB.getBitmap(), path);
                surfaceB.end();
                pics.add(path);

                // This extra pause isn't added to the renderer's clock; it only lengthens the real
                // export time.
                synchronized (lock) {
                    try {
                        lock.wait(33);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (callback != null) {
                callback.onExported(pics);
            }
            // Runs on glThread, so releaseResources is queued behind this task.
            shutdown();
        }, 102, 102);
    }

    /**
     * Both pooled surfaces are returned before reuse is disabled; every field is null-checked, so
     * a task that stopped early can still be cleaned up.
     */
    private void releaseResources() {
        if (glContext != null) {
            if (surfaceA != null) {
                glContext.release(surfaceA);
                surfaceA = null;
            }
            if (surfaceB != null) {
                glContext.release(surfaceB);
                surfaceB = null;
            }
            glContext.disableReuse();
            glContext = null;
        }

        if (eglCore != null) {
            // EGL errors here are printed and swallowed so eglCore.release still runs.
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
            // Nulling glThread makes repeated shutdowns and later runOnGlThread calls do nothing.
            glThread.post(this::releaseResources);
            glThread.quit();
            glThread = null;
        }
    }

    /**
     * Runs the runnable inline on glThread; otherwise cancels queued cancelWhats and posts it as
     * messageWhat, and drops it after shutdown.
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
