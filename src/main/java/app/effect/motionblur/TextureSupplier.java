package app.effect.motionblur;

import androidx.core.util.Supplier;

import core.media.engine.gl.target.Texture;

public final class TextureSupplier implements Supplier {
    public final Texture texture;

    public TextureSupplier(Texture texture) {
        this.texture = texture;
    }

    /**
     * Returns the texture it was built with, after first passing it to MotionBlurGroup.
     */
    @Override
    public final Object get() {
        Texture texture = this.texture;
        MotionBlurGroup.access$4600(texture);
        return texture;
    }
}
