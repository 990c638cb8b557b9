/*
 * Wraps a blend-mode filter from an external library as a FilterBase. The library filter is built
 * lazily on the first render with textures, using the blend mode given to the constructor, and is
 * applied to source and target at the stored opacity. The pool-only render overload destroys it
 * and clears the reference, so the next textured render builds a fresh one.
 */
package app.fx.blend.filter.impl;

import androidx.annotation.NonNull;

import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.gl.pool.FramebufferPool;
import app.render.filter.FilterBase;

import com.weltetec.blend.BlendFilterFactory;
import com.weltetec.blend.BlendMode;

public class BlendFilter extends FilterBase {

    private com.weltetec.blend.BlendFilter blender;
    private boolean blenderReady;
    private BlendMode blendMode;

    private float opacity = 1.0f;

    public BlendFilter(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    @Override
    public void render(@NonNull final FramebufferPool pool) {
        // The null check makes repeated calls harmless, since a second call finds no blender to
        // destroy.
        if (this.blender != null) {
            this.blender.destroy();
            this.blender = null;
        }
    }
    @Override
    public void render(@NonNull final FramebufferPool pool, @NonNull final RenderSize size, @NonNull final Texture source, @NonNull final Texture target) {
        // the blender is created lazily on first use or after release
        if (this.blender == null || !this.blenderReady) {
            this.blender = BlendFilterFactory.getInstance().createFilter(this.blendMode);
            this.blenderReady = true;
        }
        this.blender.render(size, size.width(), size.height(), source, target, this.opacity);
    }

    @Override
    public boolean isReady() {
        return false;
    }


}
