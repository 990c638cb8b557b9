/*
 * Renders export frames for a list of widgets on a GL handler thread of its own. init first calls
 * setupGl, which creates a texture pool and starts a handler thread. It also builds an EglCore
 * from the EGL context current on the calling thread, stores the core and a 2x2 offscreen surface
 * as handler tags, and posts makeCurrent to that thread. init then builds a WidgetLayerTree over
 * the pool and handler, and renderFrame sets the tree's time, advances its animations and renders
 * its root layer at the given size. init must run before renderFrame or release, since session is
 * only assigned there.
 */
package prilaren.com.nft.render2;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.prilaren.vavcomposition.export.FrameRenderer;
import com.media.composition.gl.EglCore;
import app.gl.pool.Tex2DFramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;
import app.render.handler.RunnableHandler;

import java.util.List;

import prilaren.com.nft.bean.unidream.AiAbstractExportWidget;

public class ExportRenderer implements FrameRenderer {

    private WidgetLayerTree session;

    private HandlerThread thread;
    private RunnableHandler glHandler;
    private Tex2DFramebufferPool textureCache;

    private List<AiAbstractExportWidget> widgets;

    public ExportRenderer(@NonNull List<AiAbstractExportWidget> widgets) {
        this.widgets = widgets;
    }

    @Override
    public void release() {
        // Layers are released before the EGL teardown is posted. quitSafely still runs messages
        // already due, so the posted release of core and surface runs before the handler thread's
        // looper stops.
        session.rootLayer.release();

        RenderCore.postEglTeardown(glHandler);
        thread.quitSafely();
        textureCache.disableReuse();
    }

    @Override
    public void renderFrame(com.prilaren.vavcomposition.export.ExportInfo exportInfo, RenderSize renderSize, long time) {
        session.setCurrentTime(time);

        session.advanceAnimations();

        session.rootLayer.renderWithSize(renderSize);
    }

    @Override
    public void init(EglCore eglCore, com.prilaren.vavcomposition.export.ExportInfo exportInfo, int outWidth, int outHeight) {
        setupGl();

        // setupGl has to come first because it assigns textureCache and glHandler; without it both
        // would be passed here as null.
        session = new WidgetLayerTree(widgets, textureCache, glHandler, outWidth, outHeight);
        session.buildLayerTree();

    }

    private void setupGl() {
        textureCache = new Tex2DFramebufferPool();
        textureCache.trim(200 * 1024 * 1024);

        thread = new HandlerThread("imgDeGLHandlerThread");
        thread.start();
        glHandler = new RunnableHandler(thread.getLooper());

        EGLContext eglContext = EGL14.eglGetCurrentContext();
        EglCore eglCore = new EglCore(eglContext, 0);

        EGLSurface eglSurface = eglCore.createOffscreenSurface(2, 2);

        // 自定义RunnableHandler，存放glCore
        glHandler.putTag("DE_HANDLER_TAG_GL_CORE", eglCore);
        glHandler.putTag("DE_HANDLER_TAG_EGL_SURFACE", eglSurface);

        boolean glResult = glHandler.post(() -> eglCore.makeCurrent(eglSurface));
        if (!glResult) {
            throw new RuntimeException("???");
        }
    }
}
