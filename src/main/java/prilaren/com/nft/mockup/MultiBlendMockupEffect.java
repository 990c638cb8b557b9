/*
 * Builds a layered mockup look from a source and an overlay texture in five GPU passes. An overlay
 * pass comes first, then multiply, linear burn and hard light blends, each taking the previous
 * result together with the overlay. A final overlay pass draws the source over the hard-light
 * result into the target. The three blend filters and the overlay effect are created lazily and
 * reused across frames until the single-argument render destroys them.
 */
package prilaren.com.nft.mockup;

import androidx.annotation.NonNull;

import app.render.filter.FilterBase;
import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import com.weltetec.blend.BlendFilter;
import com.weltetec.blend.BlendFilterFactory;
import com.weltetec.blend.BlendMode;
import com.prilaren.vavcomposition.utils.entity.TargetSize;

public class MultiBlendMockupEffect extends FilterBase {

    private BlendFilter multiplyFilter;
    private BlendFilter linearBurnFilter;
    private BlendFilter hardLightFilter;
    private GpuOverlayEffect overlayEffect;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        if (multiplyFilter != null) {
            multiplyFilter.destroy();
            multiplyFilter = null;
        }
        if (linearBurnFilter != null) {
            linearBurnFilter.destroy();
            linearBurnFilter = null;
        }
        if (hardLightFilter != null) {
            hardLightFilter.destroy();
            hardLightFilter = null;
        }
        if (overlayEffect != null) {
            overlayEffect.render(pool);
            overlayEffect = null;
        }
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize target, @NonNull Texture src, @NonNull Texture overlay) {
        if (overlayEffect == null) {
            overlayEffect = new GpuOverlayEffect();
        }
        if (multiplyFilter == null) {
            multiplyFilter = BlendFilterFactory.getInstance().createFilter(BlendMode.MULTIPLY);
        }
        if (linearBurnFilter == null) {
            linearBurnFilter = BlendFilterFactory.getInstance().createFilter(BlendMode.LINEARBURN);
        }
        if (hardLightFilter == null) {
            hardLightFilter = BlendFilterFactory.getInstance().createFilter(BlendMode.HARDLIGHT);
        }

        // Each pass writes into its own target-sized pooled framebuffer, and all four stay held
        // until the end of the frame.
        FrameBuffer overlaidFb = pool.obtain(1, new TargetSize(target.width(), target.height()), "MockupMultiplyNewEffect fb0");
        overlayEffect.render(pool, overlaidFb, src, overlay);

        FrameBuffer multipliedFb = pool.obtain(1, new TargetSize(target.width(), target.height()), "MockupMultiplyNewEffect fb1");
        // Fixed strengths: 0.6 for multiply and for linear burn, 0.15 for hard light.
        multiplyFilter.render(multipliedFb, target.width(), target.height(), overlaidFb.getTexture(), overlay, 0.6f);

        FrameBuffer linearBurnedFb = pool.obtain(1, new TargetSize(target.width(), target.height()), "MockupMultiplyNewEffect fb2");
        linearBurnFilter.render(linearBurnedFb, target.width(), target.height(), multipliedFb.getTexture(), overlay, 0.6f);

        FrameBuffer hardLightFb = pool.obtain(1, new TargetSize(target.width(), target.height()), "MockupMultiplyNewEffect fb3");
        hardLightFilter.render(hardLightFb, target.width(), target.height(), linearBurnedFb.getTexture(), overlay,0.15f);

        target.bind();
        // Here src is the overlay effect's second texture, so it is layered over the chained
        // result rather than used as the base.
        overlayEffect.render(pool, target, hardLightFb.getTexture(), src);
        target.unbind();

        // All four intermediate framebuffers are returned only after the final draw, since each
        // one was read by the following pass.
        pool.release(overlaidFb);
        pool.release(multipliedFb);
        pool.release(linearBurnedFb);
        pool.release(hardLightFb);
    }

}
