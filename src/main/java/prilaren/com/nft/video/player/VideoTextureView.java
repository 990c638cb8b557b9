/*
 * Shows rendered video frames in a TextureView by running all OpenGL work on a dedicated
 * HandlerThread. The public methods and SurfaceTexture callbacks only post messages to GlHandler,
 * which handles them one at a time on that thread: building the GL core and a window surface over
 * the view's Surface, rebuilding that window surface when the size or Surface changes, drawing a
 * frame through the RenderCallback, and tearing everything down. Every RenderCallback method is
 * therefore invoked on the GL thread.
 */
package prilaren.com.nft.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.lang.ref.WeakReference;

import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.gl.core.GlSurface2;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private RenderCallback renderer;

    private Surface surface;

    private VideoTextureView.GlHandler glHandler;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGlThread();
    }

    private void initGlThread() {
        // One thread per view; it runs until a QUIT_GL_THREAD message quits its looper.
        HandlerThread glThread = new HandlerThread("GlThread");
        glThread.start();
        glHandler = new VideoTextureView.GlHandler(glThread.getLooper(), this);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void startRendering() {
        if (glHandler != null) {
            // Context creation is queued before surface recreation, and the handler processes them
            // in that order, so recreateGlSurface finds glCore already built.
            glHandler.sendMessage(glHandler.obtainMessage(GlHandler.CREATE_GL_CONTEXT));
            glHandler.sendMessage(glHandler.obtainMessage(GlHandler.RECREATE_GL_SURFACE));
        }
    }

    public void stopRendering() {
        if (glHandler != null) {
            glHandler.sendMessage(glHandler.obtainMessage(GlHandler.QUIT_GL_THREAD));
        }
    }

    public void clearPendingMessages() {
        if (glHandler != null) {
            // Drops every queued message and posted runnable, including pending draws and any
            // create or quit request not yet handled.
            glHandler.removeCallbacksAndMessages(null);
        }
    }

    public void requestRender(SurfaceTexture surfaceTexture) {
        if (glHandler != null) {
            // Removing pending draws first collapses a burst of frame requests into one, so a busy
            // GL thread draws only the latest texture instead of a backlog.
            glHandler.removeMessages(GlHandler.DRAW_FRAME);
            glHandler.sendMessage(glHandler.obtainMessage(GlHandler.DRAW_FRAME, surfaceTexture));
        }
    }

    public void queueGlEvent(Runnable runnable) {
        if (glHandler != null) {
            glHandler.post(runnable);
        }
    }

    public GlSurface getGLCore() {
        // Reads a field owned by the GL thread; it is null until CREATE_GL_CONTEXT has been
        // handled and again after the thread quits.
        return glHandler.glCore;
    }

    public Surface getSurface() {
        return surface;
    }

    public void postGlEventDelayed(Runnable runnable, long delayMillis) {
        // A negative delay becomes 1 ms; zero passes through unchanged.
        if (delayMillis < 0) delayMillis = 1;
        if (glHandler != null) {
            glHandler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        Log.e("VideoTextureView", "onSurfaceTextureAvailable: " + width + "," + height);
        // Kept on the view so the GL thread can fetch it through its weak reference when building
        // the window surface.
        this.surface = new Surface(surface);

        if (glHandler != null) {
            glHandler.sendMessage(glHandler.obtainMessage(VideoTextureView.GlHandler.CREATE_GL_CONTEXT));
        }

        if (glHandler != null) {
            glHandler.sendMessage(glHandler.obtainMessage(VideoTextureView.GlHandler.RECREATE_GL_SURFACE));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureSizeChanged: " + width + "," + height);
        if (glHandler != null) {
            glHandler.sendMessage(glHandler.obtainMessage(VideoTextureView.GlHandler.RECREATE_GL_SURFACE));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glHandler != null) {
            try {
                glHandler.sendMessage(glHandler.obtainMessage(VideoTextureView.GlHandler.DESTROY_GL_SURFACE, this.surface));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        Log.e("VideoTextureView", "onSurfaceTextureDestroyed: ");
        // Returning false keeps the view from releasing the SurfaceTexture itself. Only the
        // wrapping Surface is released, on the GL thread; the message carries it, since a new
        // texture may replace the view's Surface before the message is handled.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setRenderer(RenderCallback renderer) {
        this.renderer = renderer;
    }

    private static class GlHandler extends Handler {

        /**
         * Message codes that handleMessage dispatches on.
         */
        private static final int CREATE_GL_CONTEXT = 0;
        private static final int DESTROY_GL_SURFACE = 1;
        private static final int QUIT_GL_THREAD = 2;
        private static final int RECREATE_GL_SURFACE = 3;
        private static final int DRAW_FRAME = 4;

        /**
         * Held weakly, so the handler alone does not keep the view reachable; each step returns
         * early when the view is gone.
         */
        private WeakReference<VideoTextureView> viewRef;
        private GlSurface glCore;
        private GlSurface2 glSurface;
        /**
         * The last non-null texture passed to drawFrame, reused by redraws that pass null.
         */
        private SurfaceTexture surfaceTexture;

        public GlHandler(Looper looper, VideoTextureView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        private void createGlContext() {
            VideoTextureView view = viewRef.get();

            if (view == null) {
                ToastUtils.show("create gl context fail because surfaceView weak ref is null");
                return;
            }

            // The core is built once and reused; a repeated create request only adds a window
            // surface when none exists.
            if (glCore == null) {
                glCore = new GlSurface(null, 1);
            }

            if (glSurface == null) {
                try {
                    glSurface = new GlSurface2(glCore, view.getSurface(), false);
                } catch (Exception e) {
                    Log.e("VideoTextureView", "createContext: ", e);
                    return;
                }

                glSurface.makeCurrent();
            }

            // Called on every handled create request, even when nothing new was built, but skipped
            // when building the window surface throws.
            if (view.renderer != null) {
                view.renderer.onContextCreated(glCore);
            }

        }

        private void drawFrame(SurfaceTexture surfaceTexture) {
            // With no window surface, or no texture ever supplied, there is nothing to draw; an
            // existing surface still has its buffers swapped.
            if (glSurface == null || (this.surfaceTexture == null && surfaceTexture == null)) {
                if (glSurface != null) glSurface.swapBuffers();
                return;
            }

            VideoTextureView view = viewRef.get();
            if (view == null || view.renderer == null) {
                return;
            }

            // Remember the first texture so later redraws without one can reuse it
            if (this.surfaceTexture == null) {
                this.surfaceTexture = surfaceTexture;
            }

            if (surfaceTexture == null) {
                surfaceTexture = this.surfaceTexture;
            }

            glSurface.makeCurrent();
            // The viewport is set from the view's current size on every draw, so a resize takes
            // effect on the next frame.
            GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());
            view.renderer.onDrawFrame(surfaceTexture);
            glSurface.swapBuffers();
        }

        private void recreateGlSurface() {

            VideoTextureView view = viewRef.get();

            if (view == null) {
                ToastUtils.show("create gl context fail because surfaceView weak ref is null");
                return;
            }

            if (view.renderer != null) {
                view.renderer.onSurfaceChanged(view.getWidth(), view.getHeight());
            }

            // When the window surface already wraps the view's current Surface it is kept: buffers
            // are swapped and the remembered texture is drawn twice instead of rebuilding.
            if (glSurface != null && glSurface.getSurface() == view.getSurface()) {

                glSurface.swapBuffers();

                drawFrame(null);
                drawFrame(null);
                return;
            }

            if (glSurface != null) {
                // Otherwise the window surface bound to a replaced Surface is released before a
                // new one is built over the current Surface with the existing core.
                glSurface.release();
                glSurface = null;
            }

            try {
                glSurface = new GlSurface2(glCore, view.getSurface(), false);
            } catch (Exception e) {
                Log.e("VideoTextureView", "recreateGLSurface: ", e);
                return;
            }

            // drawFrame makes the new surface current before drawing; with no texture yet it only
            // swaps.
            drawFrame(null);

        }

        /**
         * Reached from DESTROY_GL_SURFACE with the Surface carried in the message, and from quitGl
         * with the view's current Surface.
         */
        private void destroyGlSurface(Surface surface) {
            if (surface != null) {
                // The Surface is released on this thread before the window surface that uses it.
                surface.release();
            }

            if (glSurface != null) {
                glSurface.release();
                glSurface = null;
            }
        }

        private void quitGl() {
            VideoTextureView view = viewRef.get();
            // The window surface is released before the core it was built from, and the looper is
            // quit last so this message finishes; messages sent afterwards are not handled.
            destroyGlSurface(view != null ? view.getSurface() : null);

            if (this.glCore != null) {
                this.glCore.release();
                glCore = null;
            }

            Looper.myLooper().quit();
        }

        @Override
        public void handleMessage(Message msg) {
            // Every Exception and Error is caught and logged, so one failing GL call does not end
            // the looper and stop later messages.
            try {
                switch (msg.what) {
                    case CREATE_GL_CONTEXT:
                        createGlContext();
                        break;
                    case DESTROY_GL_SURFACE:
                        destroyGlSurface((Surface) msg.obj);
                        break;
                    case QUIT_GL_THREAD:
                        quitGl();
                        break;
                    case RECREATE_GL_SURFACE:
                        recreateGlSurface();
                        break;
                    case DRAW_FRAME:
                        SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                        drawFrame(surfaceTexture);
                        break;
                }
            } catch (Exception e) {
                Log.e("OPENGL-EXP", "handleMessage: " + e.getMessage());
            } catch (Error e) {
                Log.e("OPENGL-ERR", "handleMessage: " + e.getMessage());
            }

        }
    }

    /**
     * Implemented by the renderer; each method is called on the GL thread.
     */
    public interface RenderCallback {
        void onContextCreated(GlSurface glCore);

        void onSurfaceChanged(int width, int height);

        void onDrawFrame(SurfaceTexture surfaceTexture);
    }
}
