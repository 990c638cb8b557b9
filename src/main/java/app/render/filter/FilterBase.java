/*
 * Abstract layer for filter steps: subclasses report through isReady whether they can run, and
 * implement render. render gets the framebuffer pool, a render size, an output texture and the
 * previous output texture. forceIgnore starts false and is exposed by getForceIgnore and toString.
 */
package app.render.filter;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import render.layer.BaseLayer;

public abstract class FilterBase extends BaseLayer {

    private boolean forceIgnore = false;

    public final boolean getForceIgnore() {
        return this.forceIgnore;
    }

    public abstract boolean isReady();

    public abstract void render(@NonNull final FramebufferPool glbMgr,
                                @NonNull RenderSize renderSize,
                                @NonNull Texture outFbo,
                                @NonNull Texture preOutputTex
    );

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "forceIgnore=" + forceIgnore +
                '}';
    }
}
