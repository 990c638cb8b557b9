/*
 * Shows a texture produced by an asynchronous renderer, drawn through an anti-aliasing filter into
 * a render target and inset on each side by a fraction of the target size. The filter and renderer
 * are set up lazily on the first frame, and a non-null renderer marks that setup worked. The
 * single-argument render tears both down together. setResolution maps a resolution to a pixel-area
 * bucket capped at the canvas area and pushes it to a live renderer, while setStrength sets the
 * inset.
 */
package prilaren.com.nft.mockup;

import android.util.Log;

import androidx.annotation.NonNull;

import c.h.q.d.a.render.AsyncGlRenderer;
import c.h.q.d.a.render.TextureDecoder;
import c.h.q.d.a.render.WaitingRenderStage;
import app.render.handler.RunnableHandler;
import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.gl.filter.AntiAliasingFilter;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.effect.motionblur.BlurSizeTable;
import app.effect.motionblur.Node;
import app.context.media.util.entity.FrameTask;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class BaseMockupEffect extends WaitingRenderStage {

    protected final RunnableHandler context;
    protected final FrameTask canvasSize;

    /**
     * textureSize is the pixel area requested from the renderer; resolutionLevel is the last value
     * given to setResolution and lets repeat calls return early.
     */
    protected int textureSize, resolutionLevel;

    public BaseMockupEffect(RunnableHandler context, int resolution, FrameTask canvasSize) {
        this.context = context;
        this.canvasSize = Objects.requireNonNull(canvasSize, "???");
        // Field initializers have already run, and the renderer is still null, so this only
        // computes textureSize. A resolution of 0 equals the default resolutionLevel, so the call
        // returns early and textureSize stays 0.
        setResolution(resolution);
    }

    /**
     * Fraction of the target's width and height left empty on each side; 0 fills the whole target.
     */
    private float strength = 0f;
    private final AntiAliasingFilter pipeline = new AntiAliasingFilter();
    private AsyncGlRenderer renderer;

    /**
     * Returns true once a renderer exists. A failed filter init releases everything. A failed
     * createRenderer is logged and leaves renderer null, so the next frame retries from
     * pipeline.init().
     */
    private boolean ensureInitialized() {
        if (renderer != null) return true;

        if (!pipeline.init()) {
            releaseResources();
            return false;
        }

        try {
            renderer = createRenderer();
            return true;
        } catch (Exception e) {
            Log.e(tag, "doInit: ", e);
        }
        return false;
    }

    private void releaseResources() {
        pipeline.destroy();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    /**
     * Release all resources occupied.
     */
    @Override
    public void render(@NonNull FramebufferPool pool) {
        releaseResources();
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize target, boolean horizontalFlip, boolean verticalFlip, float opacity) {
        if (ensureInitialized()) {
            // Waits up to 30000 ms, strictly or not as isStrictWait says; a null texture falls
            // through to clearing the target.
            Texture src = renderer.lockTexture(isStrictWait(), TimeUnit.SECONDS.toMillis(30));
            if (src != null) {
                try {
                    pipeline.reset();
                    pipeline.use();
                    // Inset example: a 1000x800 target with strength 0.1 gives strengthX 100 and
                    // strengthY 80, so the viewport starts at 100,80 with size 800x640.
                    float strengthX = target.width() * strength;
                    float strengthY = target.height() * strength;
                    pipeline.setViewport(
                            (int) strengthX,
                            (int) strengthY,
                            (int)(target.width() - strengthX * 2),
                            (int)(target.height() - strengthY * 2)
                    );
                    pipeline.bindTexture(pipeline.inputTexture(), src);

                    // The base vertical flip is always applied, so passing verticalFlip true
                    // cancels it.
                    pipeline.getVertexMatrix().setIdentity().flipVertical();
                    if (horizontalFlip) pipeline.getVertexMatrix().flipHorizontal();
                    if (verticalFlip) pipeline.getVertexMatrix().flipVertical();
                    pipeline.setOpacity(opacity);
                    pipeline.drawTo(target);
                    pipeline.unuse();
                } finally {
                    // Unlocking in finally hands the texture back even if a draw call throws.
                    renderer.unlockTexture();
                }
                return;
            }
        }

        // Fallback when setup or locking fails: the target is cleared with 0 rather than keeping
        // stale content.
        target.bind();
        GlState.clear(0);
        target.unbind();
    }

    /**
     * Subclasses override this to supply another renderer; it runs during lazy setup with the
     * textureSize current at that moment.
     */
    protected AsyncGlRenderer createRenderer() {
        return new TextureDecoder(context, textureSize, canvasSize);
    }

    protected final AsyncGlRenderer getRenderer() {
        return renderer;
    }

    public void setStrength(float strength) {
        if (this.strength != strength) {
            this.strength = strength;
            Node node = getOwner();
            if (node != null) node.invalidate();
        }
    }

    public void setResolution(int resolution) {
        if (resolutionLevel == resolution) return;
        resolutionLevel = resolution;
        textureSize = BlurSizeTable.roundToBucket(resolution);
        // The bucket is capped at the canvas pixel count: a 500x400 canvas limits textureSize to
        // 200000.
        textureSize = Math.min(textureSize, canvasSize.width * canvasSize.height);

        AsyncGlRenderer renderer = getRenderer();
        // A live renderer is updated, and the node invalidated, only when its requested area
        // actually differs.
        if (renderer != null && renderer.getRequestedArea() != textureSize) {
            renderer.setRequestedArea(textureSize);
            Node owner = getOwner();
            if (owner != null)
                owner.invalidate();
        }
    }
}
