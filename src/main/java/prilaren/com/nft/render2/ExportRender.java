/*
 * Renders a character project once, offscreen, into a Bitmap for export, using the GL thread,
 * texture cache and context of a RenderCore. The constructor queues layer building on the GL
 * thread. export queues renderExport there under message code 1001. renderExport draws the root
 * layer into one cached framebuffer, runs an anti-aliasing pass into a second one and reads that
 * back. release tears the layers down on the same thread.
 */
package prilaren.com.nft.render2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import core.media.engine.gl.GlState;
import app.gl.filter.AntiAliasingFilter;
import app.gl.texture.FrameBuffer;
import app.effect.motionblur.Node;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ExportRender extends CharacterRender {
    private RenderCore renderContext;

    /**
     * Widgets whose groupIdentifier matches an entry here are hidden in the export; a null or
     * empty list hides nothing.
     */
    private List<CMPropertyBase> propertyList = new ArrayList<>();

    public ExportRender(
            @NonNull CMProjectDetail project,
            String rootPath,
            @NonNull RenderCore renderContext,
            int width,
            int height,
            List<CMPropertyBase> propertyList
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
        this.propertyList = propertyList;

        // Layer building is only queued on the GL thread here; renderExport builds the layers
        // itself if that has not happened by the time it runs.
        onPrepare();
    }

    private void renderExport(BitmapCallback callback) {
        Bitmap result = null;

        if (!ready) {
            buildLayers();
        }

        //屏蔽
        if (propertyList != null && !propertyList.isEmpty()) {
            // Each widget's layer is first made visible and then hidden if any property shares its
            // groupIdentifier, so visibility from an earlier export does not carry over. A widget
            // with a null groupIdentifier stays visible, since equals on a non-null string returns
            // false for null.
            for (CMWidgetBase widget : project.widgets) {
                Node layer = layers.get(widget.id);
                layer.setVisible(true);

                for (CMPropertyBase propertyBase : propertyList) {
                    if (propertyBase != null && propertyBase.groupIdentifier != null && propertyBase.groupIdentifier.equals(widget.groupIdentifier)) {
                        layer.setVisible(false);
                    }
                }
            }
        }

        FrameBuffer renderedFbo = null;
        FrameBuffer antiAliasedFbo = null;
        AntiAliasingFilter antiAliasingFilter = null;
        try {
            // Drawing happens with the shared context current on RenderCore's own surface; the
            // output goes into the framebuffers, not that surface.
            renderContext.glCore.makeCurrent(renderContext.surface);

            prepareIfNeeded();

            // renderedFbo
            renderedFbo = renderContext.textureCache.obtainSized(1, width, height, "--export1...");
            if (renderedFbo == null) {
                throw new NullPointerException("acquire FrameBuffer export fb null");
            }
            renderedFbo.bind();
            GlState.clear(0);
            renderedFbo.unbind();
            rootLayer.renderWithSize(renderedFbo);

            // antiAliasedFbo
            antiAliasedFbo = renderContext.textureCache.obtainSized(1, width, height, "--export2...");
            if (antiAliasedFbo == null) {
                throw new NullPointerException("acquire FrameBuffer fbRet null");
            }
            antiAliasedFbo.bind();
            GlState.clear(0);
            antiAliasedFbo.unbind();

            // A new filter is made for each export and destroyed in the finally block, so no
            // filter state outlives the call.
            antiAliasingFilter = new AntiAliasingFilter();
            antiAliasingFilter.init();
            antiAliasingFilter.setViewport(0, 0, width, height);
            antiAliasingFilter.use();

            antiAliasingFilter.setTexture(antiAliasingFilter.getInputTextureLocation(), renderedFbo.getTexture());
            antiAliasingFilter
                    .getVertexMatrix()
                    .reset()
                    .apply();
            // Anti-aliasing pass: reads renderedFbo's texture and writes into antiAliasedFbo, which is then read
            // back.
            antiAliasingFilter.drawTo(antiAliasedFbo);
            result = antiAliasedFbo.readBitmap();
        } catch (Exception e) {
            // Any failure is only logged: result stays null and the callback below still runs,
            // receiving null.
            e.printStackTrace();
        } finally {
            // Framebuffers go back to the cache and the filter is freed whether or not the passes
            // succeeded. Each is null-checked because the failure may come before it was obtained.
            if (renderedFbo != null) {
                renderContext.textureCache.release(renderedFbo);
            }
            if (antiAliasedFbo != null) {
                renderContext.textureCache.release(antiAliasedFbo);
            }

            if (antiAliasingFilter != null) {
                antiAliasingFilter.unuse();
                antiAliasingFilter.destroy();
            }
        }

        // The callback runs on the GL thread with either the read-back bitmap or null.
        callback.onBitmap(result);
    }

    /**
     * Runs on the GL thread after release. It returns early when not ready, so freeing the layers
     * and decrementing pendingTasks happen at most once per build.
     */
    private void onExportFinished(ReleaseCallback callback) {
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

        // The callback receives RenderCore.isIdle() as it stands after this decrement.
        renderContext.pendingTasks.getAndDecrement();

        if (callback != null) {
            LogUtils.logError("===pxrender", "释放完成：" + renderContext.pendingTasks.get());
            callback.onFinished(renderContext.isIdle());
        }
    }

    @Override
    public void onPrepare() {
        // Without a GL thread nothing is queued; renderExport then builds the layers on first use.
        if (renderContext != null && renderContext.glThread != null) {
            renderContext.glThread.post(this::buildLayers);
        }
    }

    @Override
    public void release(ReleaseCallback callback) {
        super.release(callback);

        // Queued exports share code 1001 and are cancelled before the teardown is posted, so no
        // export queued earlier runs after the layers are released.
        renderContext.glThread.cancelMessages(1001);
        renderContext.glThread.post(()->onExportFinished(callback));
    }

    /**
     * The callback is called on the GL thread once the frame is done. Several calls each render in
     * turn unless release cancels the ones still queued.
     */
    public void export(@NonNull BitmapCallback callback) {
        renderContext.glThread.postMessage(()->{
            renderExport(callback);
        }, 1001);
    }

    interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }
}
