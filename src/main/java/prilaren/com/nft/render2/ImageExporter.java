/*
 * Adds a watermark widget when requested, by giving the project a cloned copy with a widget placed
 * at the highest id and layer index. All drawing goes through a CharacterRender built in start
 * with this exporter's own pool and handler. Teardown in close frees the layers first, then posts
 * EGL teardown to the handler, quits its thread and stops buffer reuse in the pool.
 */
package prilaren.com.nft.render2;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.media.composition.gl.EglCore;
import app.gl.pool.Tex2DFramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;
import app.effect.motionblur.Node;
import app.render.handler.RunnableHandler;

import com.prilaren.vavcomposition.export.ExportInfo;
import com.prilaren.vavcomposition.export.FrameProvider;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWatermarkWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.config.LayoutRectCalculator;
import prilaren.com.nft.utils.GeometryUtils;

/**
 * Supplies export frames by drawing a CharacterRender on its own handler thread and framebuffer
 * pool. start must run before onFrame or close.
 */
public class ImageExporter implements FrameProvider {

    private RunnableHandler handler;
    private Tex2DFramebufferPool cache;

    private HandlerThread handlerThread;

    private CMProjectDetail detail;

    private CharacterRender renderer;

    private String name;

    private List<CMPropertyBase> propertyList;

    /**
     * When true, start adds a watermark widget to a clone of the project.
     */
    private boolean hasWatermark = false;

    public ImageExporter(@NonNull CMProjectDetail detail, String rootPath, boolean hasWatermark) {
        this.detail = detail;
        // rootPath is stored as name and passed on to CharacterRender.
        this.name = rootPath;
        this.hasWatermark = hasWatermark;
    }

    /**
     * The pool is trimmed to 200 << 20 (209715200). The EglCore is built from the context current
     * on the calling thread, and its 2x2 offscreen surface is made current on the handler thread,
     * so GL work posted to the handler has a current context.
     */
    private void initGl() {
        // 初始化 Tex2DFramebufferPool
        cache = new Tex2DFramebufferPool();
        cache.trim(200 << 20);

        // 初始化 RunnableHandler
        handlerThread = new HandlerThread("imgDeGLHandlerThread");
        handlerThread.start();
        handler = new RunnableHandler(handlerThread.getLooper());

        // 创建 EglCore
        EGLContext glContext = EGL14.eglGetCurrentContext();
        EglCore glCore = new EglCore(glContext, 0);

        // 创建 EGLSurface
        EGLSurface glSurface = glCore.createOffscreenSurface(2, 2);

        // 传递给 handler
        handler.putTag("DE_HANDLER_TAG_GL_CORE", glCore);
        handler.putTag("DE_HANDLER_TAG_EGL_SURFACE", glSurface);

        // If the post is refused, start throws rather than continuing without a current context.
        if (!handler.post(() -> glCore.makeCurrent(glSurface))) {
            throw new RuntimeException("???");
        }
    }

    @Override
    public void close() {
        renderer.rootLayer.release();
        RenderCore.postEglTeardown(handler);
        handlerThread.quitSafely();
        cache.disableReuse();
    }

    @Override
    public void onFrame(ExportInfo exportInfo, RenderSize dstSize, long timeUs) {
        renderer.setTime(timeUs);
        renderer.updateTimes();
        renderer.rootLayer.renderWithSize(dstSize);
    }

    @Override
    public void start(EglCore eglCore, ExportInfo info, int width, int height) {
        // initGl must come first because the renderer below is given the pool and handler that it
        // creates.
        initGl();

        if (hasWatermark) {
            try {
                // detail is replaced by its clone before the widget is added. If cloning is not
                // supported, the error is only printed and no watermark is added.
                detail = detail.clone();
                CMWatermarkWidget waterWidget = new CMWatermarkWidget();
                GeometryUtils.FloatRect rect = LayoutRectCalculator.getLayoutParams();

                CMAreaF normalizeRect = new CMAreaF();
                normalizeRect.x = rect.x;
                normalizeRect.y = rect.y;
                normalizeRect.w = rect.width;
                normalizeRect.h = rect.height;
                waterWidget.normalizeRect = normalizeRect;
                // 确保在最顶层
                waterWidget.id = Integer.MAX_VALUE;
                waterWidget.layerIndex = Integer.MAX_VALUE;
                detail.widgets.add(waterWidget);
            } catch (CloneNotSupportedException throwable) {
                throwable.printStackTrace();
            }
        }

        renderer = new CharacterRender(detail, name, cache, handler, width, height);

        // Layers are built here, before any onFrame call draws them.
        renderer.buildLayers();

        //屏蔽
        if (propertyList != null && !propertyList.isEmpty()) {
            for (CMWidgetBase widget : detail.widgets) {
                Node layer = renderer.layers.get(widget.id);
                layer.setVisible(true);

                for (CMPropertyBase propertyBase : propertyList) {
                    if (propertyBase != null && propertyBase.groupIdentifier != null && propertyBase.groupIdentifier.equals(widget.groupIdentifier)) {
                        layer.setVisible(false);
                    }
                }
            }
        }
    }
}
