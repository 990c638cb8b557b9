/*
 * Draws a source texture combined with an overlay texture into a render target through a
 * GpuBlendRenderFilter. The filter is created and initialised lazily and its output size is kept
 * equal to the target's. The single-argument render destroys it, so the next frame rebuilds it.
 */
package prilaren.com.nft.mockup;

import androidx.annotation.NonNull;

import app.render.filter.FilterBase;
import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import prilaren.com.nft.video.gpuimage.multitexture.GpuBlendRenderFilter;
import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;

public class GpuOverlayEffect extends FilterBase {

    private SecondTextureFilter filter;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize target, @NonNull Texture src, @NonNull Texture overlay) {
        if (filter == null) {
            filter = new GpuBlendRenderFilter();
        }
        if (!filter.isInitialized()) filter.init();

        // Resizing only on a mismatch avoids resetting the filter every frame, while a new target
        // size still takes effect before drawing.
        if (filter.getOutputWidth() != target.width()
                || filter.getOutputHeight() != target.height())
        {
            filter.onOutputSizeChanged(target.width(), target.height());
        }

        target.bind();
        // The overlay goes in as the filter's second texture and src is drawn as the primary one.
        filter.setTexture(overlay.id(), false);
        filter.draw(src.id(), GlState.filterCubeBuffer, GlState.filterTexCoordBuffer);
        target.unbind();
    }
}
