/*
 * Blends two textures with the mode given to the constructor, then layers the overlay and then the
 * source back over the result with a GPU overlay pass, using two pooled framebuffers per frame.
 * The blend filter and the overlay effect are created lazily on the first frame and freed by the
 * single-argument render, after which the next frame recreates them.
 */
package prilaren.com.nft.mockup;

import androidx.annotation.NonNull;

import app.render.filter.FilterBase;
import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.effect.motionblur.Node;
import com.weltetec.blend.BlendFilter;
import com.weltetec.blend.BlendFilterFactory;
import com.weltetec.blend.BlendMode;
import com.prilaren.vavcomposition.utils.entity.TargetSize;

public class BlendMockupEffect extends FilterBase {

    private float opacity = 1f;
    private BlendMode blendMode;
    private BlendFilter blendFilter;
    private GpuOverlayEffect overlayEffect;
    private boolean filterReady;
    /**
     * When true, the overlay becomes the blend's first input and the source its second.
     */
    private boolean swapLayers;

    public BlendMockupEffect(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        if (blendFilter != null) {
            blendFilter.destroy();
            blendFilter = null;
        }
        if (overlayEffect != null) {
            overlayEffect.render(pool);
            overlayEffect = null;
        }
    }

    @Override
    public boolean isReady() {
        return getForceIgnore();
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize target, @NonNull Texture src, @NonNull Texture overlay) {
        // The filter is built on the first frame, or again after release has nulled it.
        if (blendFilter == null || !filterReady) {
            blendFilter = BlendFilterFactory.getInstance().createFilter(blendMode);
            filterReady = true;
        }
        if (overlayEffect == null) overlayEffect = new GpuOverlayEffect();
        FrameBuffer blendedFb = pool.obtain(1, new TargetSize(target.width(), target.height()), "MockupBlendEffect fb");
        // opacity is passed as the blend strength and starts at 1.
        blendFilter.render(blendedFb, target.width(), target.height(), swapLayers ? overlay : src, swapLayers ? src : overlay, opacity);
        FrameBuffer overlaidFb = pool.obtain(1, new TargetSize(target.width(), target.height()), "MockupBlendEffect fb2");
        // The overlay is drawn over the blend result into overlaidFb, and then src is drawn over that
        // into the target.
        overlayEffect.render(pool, overlaidFb, blendedFb.getTexture(), overlay);
        overlayEffect.render(pool, target, overlaidFb.getTexture(), src);
        // Both pooled framebuffers go back to the pool only after the final draw has read
        // overlaidFb.
        pool.release(blendedFb);
        pool.release(overlaidFb);
    }

    public void setSwapLayers(boolean swapLayers) {
        if (this.swapLayers != swapLayers) {
            this.swapLayers = swapLayers;

            Node node = getOwner();
            // A change invalidates the parent node; setting the same value does nothing.
            if (node != null) node.invalidateParent();
        }
    }

}
