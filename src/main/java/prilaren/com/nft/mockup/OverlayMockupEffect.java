/*
 * Draws the overlay input's texture through a GrayscaleFilter straight into the source input's
 * framebuffer, so src serves as both input and output. The filter is created up front, destroyed
 * and nulled by the single-argument render, then recreated and initialised lazily on the next
 * frame.
 */
package prilaren.com.nft.mockup;

import androidx.annotation.NonNull;

import c.h.q.d.a.source.RenderInput;
import c.h.q.d.a.source.RenderStage;
import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;

import prilaren.com.nft.mockup.gl.GrayscaleFilter;

public class OverlayMockupEffect extends RenderStage {

    private GrayscaleFilter overlayFilter = new GrayscaleFilter();

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        if (overlayFilter != null) {
            overlayFilter.destroy();
            overlayFilter = null;
        }
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderInput src, @NonNull RenderInput overlay) {
        if (overlayFilter == null) overlayFilter = new GrayscaleFilter();
        if (!overlayFilter.isInitialized()) overlayFilter.init();

        // The filter's output size tracks the source surface and is updated only when it differs.
        if (overlayFilter.getOutputWidth() != src.getSource().width()
                || overlayFilter.getOutputHeight() != src.getSource().height())
        {
            overlayFilter.onOutputSizeChanged(src.getSource().width(), src.getSource().height());
        }

        src.getSource().bind();
        overlayFilter.draw(overlay.getSource().getTexture().id(), GlState.filterCubeBuffer, GlState.filterTexCoordBuffer);
        src.getSource().unbind();
    }
}
