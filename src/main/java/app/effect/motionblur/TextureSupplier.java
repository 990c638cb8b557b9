/*
 * Wraps one Texture as a raw androidx Supplier so it can be passed where a Supplier is expected;
 * get hands back that same instance.
 */
package app.effect.motionblur;

import androidx.core.util.Supplier;

import core.media.engine.gl.target.Texture;

public final class TextureSupplier implements Supplier {
    public final Texture texture;

    public TextureSupplier(Texture texture) {
        this.texture = texture;
    }

    /**
     * Returns the texture it was built with.
     */
    @Override
    public final Object get() {
        return this.texture;
    }
}
