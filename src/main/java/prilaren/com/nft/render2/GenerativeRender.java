/*
 * Drives a shader filter engine that draws an animated generative project onto a SurfaceView, with
 * all GL work on one RenderThread. A separate plain thread runs renderLoop, which advances a
 * millisecond clock and requests a frame about every 33 ms. The surface callbacks create, swap or
 * release the EGL window surface. Project, template, script and capture requests are posted under
 * their own message codes, so only the newest request of each kind stays queued. Each frame
 * renders the engine into mainFbo and then draws that texture to the window; a capture instead
 * draws it into exportFbo and reads the pixels back.
 */
package prilaren.com.nft.render2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.fx.FxBean;
import app.zalderio.ZaldeRioManager;
import app.fx.engine.shader.FilterEngine;
import app.shader.QuadRenderer;
import app.shader.base.Effect2;
import app.gl.frame.buffer.OffscreenFbo;
import core.media.engine.gl.GlState;

import com.weltetec.artblocks.param.ZaldeRioParamConfig;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.render.RenderThread;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.video.gpuimage.EglManager;
import prilaren.com.nft.view.unidream.ImageTouchController;

public class GenerativeRender {

    /**
     * Set on the GL thread by the surface callbacks; used as the viewport and the readback size.
     */
    public int width;
    public int height;

    private final Object lock = new Object();
    /**
     * stop clears running to end renderLoop. applyProject sets resetPending on the GL thread and
     * the loop thread consumes it, hence volatile.
     */
    private volatile boolean running;
    private volatile boolean resetPending;

    private Surface surface;
    private EGLSurface eglSurface;

    /**
     * Every GL call goes through this thread. stop sets it to null, which turns runOnGlThread and
     * renderAsync into no-ops.
     */
    private RenderThread glThread;
    /**
     * Animation clock in ms. renderLoop advances it by real waiting time, and exportFrame reads it
     * for captures.
     */
    private long timeMillis = 0L;

    private EglManager gpuImage = new EglManager(null, 2);

    private FilterEngine filterEngine;
    private FxBean filterParams;
    private ReadyListener readyListener;

    private QuadRenderer renderer;
    /**
     * mainFbo receives the filter output on every frame. exportFbo is created on the first capture
     * and is only used for readback.
     */
    private OffscreenFbo mainFbo;
    private OffscreenFbo exportFbo;

    /**
     * Pending answer for a template load or script update; the next drawFrame answers it and
     * clears it.
     */
    private ResultCallback<Boolean> readyCallback;

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Starts the GL thread at once, but frames are skipped until a surface callback supplies an
     * EGL surface, which isReady requires.
     */
    public GenerativeRender(SurfaceView glSurfaceView) {
        glThread = new RenderThread("GL Thread");
        glThread.start();

        filterEngine = new FilterEngine();
        filterParams = new FxBean();

        glSurfaceView.setZOrderOnTop(true);
        glSurfaceView.setZOrderMediaOverlay(true);

        glSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each surface callback runs on the GL thread under code 102. It first cancels
                // queued frames (101) and code 103, so no queued frame draws onto a surface that
                // is being replaced.
                runOnGlThread(() -> {
                    width = glSurfaceView.getWidth();
                    height = glSurfaceView.getHeight();
                    glThread.cancelMessages(101);
                    glThread.cancelMessages(103);

                    surface = holder.getSurface();
                    // If creation fails, both fields are nulled so that isReady stays false and
                    // frames are skipped.
                    try {
                        eglSurface = gpuImage.createWindowSurface(surface);
                        gpuImage.makeCurrent(eglSurface);
                    } catch (Exception e) {
                        Log.e("GenerativeRender", "surfaceCreated: ", e);
                        surface = null;
                        eglSurface = null;
                    }
                }, 102);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                runOnGlThread(() -> {
                    // The fields are qualified here because the parameters shadow them.
                    GenerativeRender.this.width = width;
                    GenerativeRender.this.height = height;
                    glThread.cancelMessages(101);
                    glThread.cancelMessages(103);

                    try {
                        // A new EGL surface is made only when the holder hands out a different
                        // Surface; a plain resize keeps the existing one.
                        if (surface != holder.getSurface()) {
                            gpuImage.makeNothingCurrent();
                            gpuImage.releaseSurface(eglSurface);

                            surface = holder.getSurface();
                            eglSurface = gpuImage.createWindowSurface(surface);
                        }

                        gpuImage.makeCurrent(eglSurface);
                        gpuImage.swapBuffers(eglSurface);

                        onSurfaceSize(GenerativeRender.this.width, GenerativeRender.this.height);
                    } catch (Exception e) {
                        Log.e("GenerativeRender", "surfaceChanged: ", e);
                        surface = null;
                        eglSurface = null;
                    }
                }, 102);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                runOnGlThread(() -> {
                    glThread.cancelMessages(101);
                    glThread.cancelMessages(103);
                    try {
                        // The fields are cleared in the finally block, so later frames stop even
                        // if releasing the surface throws.
                        gpuImage.makeNothingCurrent();
                        gpuImage.releaseSurface(eglSurface);
                    } catch (Exception e) {
                        Log.e("GenerativeRender", "surfaceDestroyed: ", e);
                    } finally {
                        eglSurface = null;
                        surface = null;
                    }
                }, 102);
            }
        });
    }

    /**
     * Runs on the GL thread, posted by stop. Nulling gpuImage makes isReady false, so any frame
     * still queued does nothing.
     */
    private void release() {
        if (filterEngine != null) {
            filterEngine.release();
            filterEngine = null;
        }
        if (mainFbo != null) {
            mainFbo.release();
            mainFbo = null;
        }
        if (exportFbo != null) {
            exportFbo.release();
            exportFbo = null;
        }
        if (gpuImage != null) {
            gpuImage.release();
            gpuImage = null;
        }
    }

    /**
     * From the loop thread, frames are posted under code 101, the code the surface callbacks
     * cancel. On the GL thread itself the frame is drawn directly.
     */
    private void renderAsync(long time) {
        RenderThread thread = glThread;
        if (thread == null) {
            return;
        }
        if (Thread.currentThread() == thread) {
            renderFrame(time);
        } else {
            thread.postReplacing(101, () -> renderFrameOnGlThread(time));
        }
    }

    private void renderFrame(long time) {
        renderToBitmap(time, null);
    }

    /**
     * Both paths first render the engine into mainFbo at the current clock. With no callback, that
     * texture is drawn to the window. With a callback, it is drawn into exportFbo, read back and
     * handed over. The window is swapped in both cases.
     */
    private void renderToBitmap(long time, ResultCallback<Bitmap> callback) {
        if (!isReady()) {
            return;
        }

        if (mainFbo == null) {
            mainFbo = new OffscreenFbo();
        }
        drawFrame(mainFbo, time);

        if (renderer == null) {
            renderer = new QuadRenderer();
        }
        GLES20.glViewport(0, 0, width, height);
        if (callback == null) {
            renderer.draw(mainFbo.getTexture(), GlState.DEFAULT_MATRIX, null);
        } else {
            if (exportFbo == null) {
                exportFbo = new OffscreenFbo();
            }
            exportFbo.bind(width, height);
            renderer.draw(mainFbo.getTexture(), GlState.DEFAULT_MATRIX, null);

            // Pixels are read while exportFbo is bound, so the capture comes from it and not from
            // the window.
            Bitmap bitmap = GlState.readPixels(width, height);
            exportFbo.unbind();

            // 翻转
            Matrix matrix = new Matrix();
            // The negative y scale mirrors the read-back image about its horizontal center line.
            // The unmirrored bitmap is recycled once the copy exists.
            matrix.postScale(0.5f, -0.5f, width / 2f, height / 2f);
            Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

            BitmapUtils.recycle(bitmap);
            callback.accept(flipped);
        }
        gpuImage.swapBuffers(eglSurface);
    }

    /**
     * A frame needs both the EGL manager (nulled by release) and a window surface (nulled when the
     * surface is destroyed or creation fails).
     */
    private boolean isReady() {
        return gpuImage != null && eglSurface != null;
    }

    private void renderFrameOnGlThread(long time) {
        renderFrame(time);
    }

    /**
     * A capture uses the loop's current clock, so the still matches the animation time at that
     * moment.
     */
    private void exportFrame(ResultCallback<Bitmap> callback) {
        renderToBitmap(timeMillis, callback);
    }

    private void loadTemplate(String effectName) {
        filterEngine.load(effectName);
    }

    /**
     * Runs on its own thread. Each pass requests a frame, waits up to 33 ms on lock, then adds the
     * time actually spent waiting to the clock. A pending reset zeroes the clock before the next
     * frame. An interrupt is only logged and the loop continues while running is true.
     */
    private void renderLoop() {
        timeMillis = 0L;
        while (running) {
            if (resetPending) {
                timeMillis = 0L;
                resetPending = false;
            }
            renderAsync(timeMillis);
            long s = System.currentTimeMillis();
            synchronized (lock) {
                try {
                    lock.wait(33L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            timeMillis += System.currentTimeMillis() - s;
        }
    }

    /**
     * Builds one effect per non-null block and writes every block's float params into one fresh
     * FxBean, so a param name used by two blocks keeps the later block's value.
     */
    private void applyProject(GenerativeProject generativeProject, boolean isReset, Consumer shaderProcessor) {
        filterParams = new FxBean();
        List<Effect2> effect2s = new ArrayList<>();
        for (GenerativeZaldeRio block : generativeProject.artBlocks) {
            if (block == null) {
                continue;
            }
            Effect2 effect = ZaldeRioManager.createEffect(block.zaldeRioName);
            effect2s.add(effect);

            for (ZaldeRioParamConfig paramConfig : block.paramConfigs) {
                filterParams.setFloatParam(paramConfig.getName(), paramConfig.getRealShaderValue());
            }
        }
        // resetPending makes renderLoop restart the clock at 0 on its next pass.
        resetPending = isReset;
        filterEngine.setPrepared(false);
        filterEngine.setEffects(effect2s, shaderProcessor);
    }

    /**
     * On the GL thread the runnable runs inline and nothing is cancelled. From another thread the
     * codes in cancelWhats are cancelled first and the runnable is posted under what. Callers pass
     * their own code as both, so only the latest request of each kind stays queued. With no GL
     * thread the call is dropped.
     */
    protected void runOnGlThread(@NonNull Runnable runnable, int what, int... cancelWhats) {
        if (glThread == null) {
            return;
        }
        if (Thread.currentThread() == glThread) {
            runnable.run();
        } else {
            for (int cancelWhat : cancelWhats) {
                glThread.cancelMessages(cancelWhat);
            }
            glThread.postMessage(what, runnable);
        }
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    /**
     * The callback is stored and answered by drawFrame after the next frame with whether the
     * engine is prepared.
     */
    public void loadTemplateAsync(String key, ResultCallback<Boolean> callback) {
        runOnGlThread(() -> {
            readyCallback = callback;
            loadTemplate(key);
        }, 106, 106);
    }

    /** Renders the edited shader source; the callback gets whether it compiled, after the next frame. */
    public void updateScript(String script, ResultCallback<Boolean> callback) {
        runOnGlThread(() -> {
            readyCallback = callback;
            filterEngine.setPrepared(false);
            filterEngine.setFragmentSource(script);
        }, 107, 107);
    }

    /**
     * Converts pixel positions to clip space with (v − size/2) / (size/2), taking x from indices 0
     * and 2 and y from indices 5 and 1. For width 1080, x = 0 gives −1 and x = 1080 gives 1.
     * Nothing happens until the first frame has created the renderer.
     */
    public void updateVertices(float[] vertices) {
        if (vertices != null && renderer != null) {
            renderer.setVertexCoords(new float[]{
                    (vertices[0] - width / 2f) / (width / 2f), (vertices[5] - height / 2f) / (height / 2f),
                    (vertices[2] - width / 2f) / (width / 2f), (vertices[5] - height / 2f) / (height / 2f),

                    (vertices[0] - width / 2f) / (width / 2f), (vertices[1] - height / 2f) / (height / 2f),
                    (vertices[2] - width / 2f) / (width / 2f), (vertices[1] - height / 2f) / (height / 2f)
            });
        }
    }

    /**
     * Starts a new loop thread that runs until stop clears running; frames only draw once a
     * surface exists.
     */
    public void start() {
        running = true;
        new Thread(this::renderLoop, "GenerativeRender").start();
    }

    public void setProject(GenerativeProject generativeProject) {
        setProject(generativeProject, true);
    }

    public void setProject(GenerativeProject generativeProject, boolean isReset) {
        setProject(generativeProject, isReset, null);
    }

    /**
     * A null project is ignored. The update goes to the GL thread under code 105, cancelling any
     * project update still queued.
     */
    public void setProject(GenerativeProject generativeProject, boolean isReset, Consumer<String> shaderProcessor) {
        if (generativeProject == null) {
            return;
        }
        runOnGlThread(() -> {
            applyProject(generativeProject, isReset, shaderProcessor);
        }, 105, 105);
    }

    /**
     * Clearing running ends renderLoop after its current wait. release is posted before quit, and
     * the field is then nulled, so later calls through runOnGlThread or renderAsync are dropped.
     */
    public void stop() {
        running = false;
        if (glThread != null) {
            glThread.post(this::release);
            glThread.quit();
            glThread = null;
        }
    }

    /**
     * The engine gets time in seconds, so 1500 ms becomes 1.5f. A pending readyCallback receives
     * isPrepared once, after this render, and is then cleared.
     */
    public void drawFrame(OffscreenFbo outputFbo, long timeMillis) {
        filterEngine.setTime(timeMillis * 0.001F);
        filterEngine.setParams(filterParams);
        filterEngine.render(outputFbo, -1);

        if (readyCallback != null) {
            boolean ready = filterEngine.isPrepared();
            readyCallback.accept(ready);
            readyCallback = null;
        }
    }

    /**
     * Posting under code 104 cancels a capture still queued, and that capture's callback is never
     * called.
     */
    public void captureBitmap(ResultCallback<Bitmap> callback) {
        runOnGlThread(() -> {
            exportFrame(callback);
        }, 104, 104);
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * Runs on the GL thread from surfaceChanged. A frame at time 0 is drawn before the engine
     * learns the new size. An ImageTouchController set up with view and content both at the
     * surface size then supplies the quad rectangle, and readyListener is told last.
     */
    public void onSurfaceSize(int width, int height) {
        renderFrame(0L);
        filterEngine.setSize(width, height);
        ImageTouchController controller = new ImageTouchController();
        controller.init(
                width,
                height,
                width,
                height
        );
        updateVertices(controller.getCurrentRect());

        if (readyListener != null) {
            readyListener.onReady();
        }
    }
}
