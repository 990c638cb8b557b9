/*
 * Draws a live preview of a character project into a SurfaceTexture, using RenderCore's GL thread,
 * texture cache and context. Surface and size changes from the caller are posted to the GL thread.
 * There the window surface is created or replaced, and the widget layers are synced against a
 * fresh copy of the project from DetailProvider. Render requests are posted under message code
 * 1001 so they can be cancelled together. On release, queued renders are cancelled before the
 * layer teardown is posted.
 */
package prilaren.com.nft.render2;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;

import app.media.composition.gl.target.WindowSurface;
import app.effect.motionblur.Node;
import render.layer.LayerGroup;
import c.h.q.d.a.render.ColorFillStage;
import c.h.q.d.a.render.WaitingRenderStage;
import app.media.composition.util.collection.ListUtils;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.render.CharacterMakerLayer;
import prilaren.com.nft.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TextureRender extends CharacterRender {
    private RenderCore renderContext;

    /**
     * Source of the current project; refreshWidgets clones from it on every resize.
     */
    private DetailProvider detailProvider;

    private SurfaceTexture surfaceTexture;
    private EGLSurface eglSurface;
    private WindowSurface windowSurface;

    /**
     * Widgets in a listed property's group are hidden and uncached by refreshWidgets;
     * setPropertyList stores a copy of the list.
     */
    private List<CMPropertyBase> propertyList = new ArrayList<>();

    public TextureRender(
            CMProjectDetail project,
            String rootPath,
            RenderCore renderContext,
            int width,
            int height,
            DetailProvider detailProvider
    ) {
        super(
                project,
                rootPath,
                renderContext.textureCache,
                renderContext.glHandler,
                width,
                height
        );
        this.renderContext = renderContext;
        this.detailProvider = detailProvider;

        // Layer building is only queued on the GL thread here.
        onPrepare();
    }

    public void render(boolean removePending) {
        render(removePending, null);
    }

    /**
     * With removePending true, queued frames are dropped first, so only this one stays pending.
     * Otherwise it queues behind them.
     */
    public void render(boolean removePending, Runnable runAfterRender) {
        if (renderContext == null || renderContext.glThread == null) {
            return;
        }
        if (removePending) {
            renderContext.glThread.cancelMessages(1001);
        }
        renderContext.glThread.postMessage(() -> {
            renderTexture(runAfterRender);
        }, 1001);
    }

    /**
     * The int fields truncate the floats (719.8 becomes 719), while the root layer gets the exact
     * values. Widgets are then re-synced, so every resize also picks up project changes.
     */
    private void setSize(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;

        rootLayer.setSize(width, height);
        // 清理旧控件
        refreshWidgets();
    }

    private void applyWidget(Node layer, CMWidgetBase widget) {
        // Static widgets push their colors to a CharacterMakerLayer. A color widget's fill stage
        // gets colorStr through Color.parseColor, which throws IllegalArgumentException on an
        // unknown color; refreshWidgets then stops at its catch.
        if (layer instanceof CharacterMakerLayer && widget instanceof CMStaticWidget) {
            ((CharacterMakerLayer) layer).applyColors((CMStaticWidget) widget);
        }
        if (layer instanceof LayerGroup && widget instanceof CMColorWidget) {
            WaitingRenderStage waitingRenderStage = ((LayerGroup) layer).getMainLayer();
            if (waitingRenderStage instanceof ColorFillStage) {
                ((ColorFillStage) waitingRenderStage).setColor(Color.parseColor(((CMColorWidget) widget).colorStr));
            }
        }
    }

    private void createSurface() {
        if (renderContext == null || renderContext.glCore == null) {
            return;
        }
        // The window surface is sized at creation; renderTexture resizes it before each draw.
        eglSurface = renderContext.glCore.createWindowSurface(surfaceTexture);
        windowSurface = new WindowSurface(
                renderContext.glCore,
                eglSurface,
                width,
                height
        );
    }

    private void releaseOnGlThread(ReleaseCallback callback) {
        // Runs only while ready, so pendingTasks drops once per build. The callback gets
        // RenderCore's idle state after the decrement.
        if (!isReady()) {
            return;
        }
        if (rootLayer != null) {
            rootLayer.release();
            rootLayer = null;
        }
        layers.clear();
        materialCount = 1;

        ready = false;

        renderContext.pendingTasks.getAndDecrement();

        if (callback != null) {
            LogUtils.logError("===pxrender", "释放完成：" + renderContext.pendingTasks.get());
            callback.onFinished(renderContext.isIdle());
        }
    }

    private void releaseSurface() {
        // Makes RenderCore's own surface current again, so the context does not stay on a released
        // window surface.
        if (renderContext.glCore != null) {
            this.renderContext.glCore.makeCurrent(renderContext.surface);
        }
    }

    /**
     * Does nothing until a surface exists. A draw that throws is logged, and runAfterRender runs
     * after it too, so a caller waiting on it goes on.
     */
    private void renderTexture(Runnable runAfterRender) {
        if (surfaceTexture == null || eglSurface == null || windowSurface == null) {
            return;
        }

        try {
            System.currentTimeMillis();
            // This view's surface is made current on every draw because ExportRender uses the same
            // context with RenderCore's surface.
            renderContext.glCore.makeCurrent(eglSurface);

            prepareIfNeeded();
            windowSurface.setSize(width, height);
            rootLayer.renderWithSize(windowSurface);
        } catch (Throwable throwable) {
            LogUtils.logError("TextureRender", "renderTexture failed: " + throwable);
            try {
                // After a failure the shared surface is made current again. An error there is
                // ignored so that runAfterRender still runs.
                renderContext.glCore.makeCurrent(renderContext.surface);
            } catch (Throwable ignored) {
            }
        }
        if (runAfterRender != null) {
            runAfterRender.run();
        }
    }

    /**
     * The size fields update on every call, but only a different SurfaceTexture triggers more
     * work. The old EGL surface is released first, and a null texture leaves none, so
     * renderTexture skips.
     */
    private void setSurfaceTexture(int width, int height, SurfaceTexture surfaceTexture) {
        this.width = width;
        this.height = height;

        if (this.surfaceTexture != surfaceTexture) {
            onRelease();

            this.surfaceTexture = surfaceTexture;
            if (surfaceTexture != null) {
                createSurface();
                render(false);
            }
        }
    }

    public void setDetailProvider(DetailProvider detailProvider) {
        this.detailProvider = detailProvider;
    }

    public void setPropertyList(List<CMPropertyBase> propertyList) {
        // The list is copied, so later changes to the caller's list do not apply; a null list
        // throws NullPointerException.
        this.propertyList = new ArrayList<>(propertyList);
    }

    /**
     * The surface switch, the resize and a render are posted in that order, so the frame draws
     * with the new surface and size. Any exception, such as one from a null renderContext, is
     * swallowed.
     */
    public void onSurfaceAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            renderContext.glThread.post(() -> {
                setSurfaceTexture(width, height, surfaceTexture);
            });
            onSurfaceSizeChanged(width, height);
            render(false);
        } catch (Exception ignored) {
        }
    }

    public void onSurfaceSizeChanged(float width, float height) {
        renderContext.glThread.post(() -> {
            setSize(width, height);
        });
    }

    public void refreshWidgets() {
        if (this.project == null) {
            return;
        }
        try {
            CMProjectDetail newDetail = detailProvider.getDetail().clone();
            CMWidgetBase temporary;
            // 移除旧控件
            for (CMWidgetBase widget : this.project.widgets) {
                temporary = ListUtils.find(newDetail.widgets, w -> w.id == widget.id);
                if (temporary == null) {
                    Node layer = layers.get(widget.id);

                    rootLayer.removeChild(layer);
                    layer.release();
                    layers.remove(widget.id);
                }
            }
            // The widget list is rebuilt from clones of the new detail's widgets, in that order.
            this.project.widgets = new LinkedList<>();
            for (CMWidgetBase cl : newDetail.widgets) {
                this.project.widgets.add(cl.clone());
            }

            // 创建新控件
            for (CMWidgetBase widget : this.project.widgets) {
                // Only ids without a layer get a new one; existing layers are kept and restyled
                // below.
                if (layers.indexOfKey(widget.id) < 0) {
                    createLayer(widget);
                }
                Node layer = layers.get(widget.id);
                applyVisibleParams(layer, widget);
                applyWidget(layer, widget);

                //屏蔽
                if (propertyList != null && !propertyList.isEmpty()) {

                    for (CMPropertyBase propertyBase : propertyList) {
                        if (propertyBase != null && propertyBase.groupIdentifier != null && propertyBase.groupIdentifier.equals(widget.groupIdentifier)) {
                            layer.setKeepCache(false);
                            layer.setVisible(false);
                        }
                    }
                }
            }
            // Timing and layer order are refreshed once all layers match. Any exception, including
            // one from a null provider, is printed, and the changes made up to that point remain.
            updateTimes();
            sortLayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (renderContext != null && renderContext.glThread != null) {
            renderContext.glThread.post(this::buildLayers);
        }
    }

    @Override
    protected int clampToArea(float area) {
        return Math.round(Math.min(this.width * this.height, area));
    }

    @Override
    public void release(ReleaseCallback callback) {
        super.release(callback);

        // Queued renders are cancelled before the teardown is posted, so none of them draws after
        // the layers are released.
        if (renderContext != null && renderContext.glThread != null) {
            renderContext.glThread.cancelMessages(1001);
            renderContext.glThread.post(() -> {
                releaseOnGlThread(callback);
            });
        }
    }

    @Override
    protected void onRelease() {
        // Does nothing without an EGL surface. Nulling both surface fields makes any render that
        // still runs return early. Queued renders are also cancelled, and making the shared
        // surface current is posted to the GL thread.
        if (eglSurface == null) {
            return;
        }
        renderContext.glCore.releaseSurface(eglSurface);
        eglSurface = null;
        windowSurface = null;
        renderContext.glThread.cancelMessages(1001);
        renderContext.glThread.post(this::releaseSurface);
    }

    public interface DetailProvider {
        CMProjectDetail getDetail();
    }
}
