/*
 * Composites two textures through a shader loaded from a raw resource, using scale and offset
 * values fixed at construction. The four-argument render builds the SizeOffsetFilter when none
 * exists, then initializes and resizes it. It sets srcTexture as the second texture and draws with
 * dstTexture as the main input. The one-argument render destroys the filter, and the next draw
 * builds a fresh one with the same values.
 */
package prilaren.com.nft.mockup;

import androidx.annotation.NonNull;

import app.render.filter.FilterBase;
import core.media.engine.gl.GlState;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.gl.pool.FramebufferPool;

import com.dranonix.nft.R;
import com.prilaren.utils.ResourceLoader;

import prilaren.com.nft.mockup.gl.SizeOffsetFilter;
import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;

public class ReplaceMockupFilter extends FilterBase {

    /**
     * These values are kept so that the filter can be rebuilt with identical parameters after
     * teardown.
     */
    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;

    private SecondTextureFilter replaceFilter;


    public ReplaceMockupFilter(float scaleX, float scaleY, float offsetX, float offsetY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void render(@NonNull FramebufferPool framebufferPool) {

        if (replaceFilter != null) {
            replaceFilter.destroy();
            replaceFilter = null;
        }
    }

    @Override
    public void render(@NonNull FramebufferPool framebufferPool, @NonNull RenderSize renderSize, @NonNull Texture srcTexture, @NonNull Texture dstTexture) {

        // Built lazily on the render thread, and rebuilt here after render(pool) has destroyed and
        // nulled it, so drawing may follow it.
        if (replaceFilter == null) {
            String frag = ResourceLoader.instance.loadRawString(R.raw.mockupreplace);
            replaceFilter = new SizeOffsetFilter(frag, scaleX, scaleY, offsetX, offsetY);
        }

        if (!replaceFilter.isInitialized()) {
            replaceFilter.init();
        }

        // Resizes only when the render size differs from the filter's current output size.
        if (replaceFilter.getOutputWidth() != renderSize.width() || replaceFilter.getOutputHeight() != renderSize.height()) {
            replaceFilter.onOutputSizeChanged(renderSize.width(), renderSize.height());
        }

        renderSize.bind();
        // srcTexture is bound as the second texture, while dstTexture is passed to onDraw as the
        // primary input.
        replaceFilter.setTexture(srcTexture.id(), false);
        replaceFilter.onDraw(dstTexture.id(), GlState.vertexBuffer, GlState.textureBuffer);
        renderSize.unbind();
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
