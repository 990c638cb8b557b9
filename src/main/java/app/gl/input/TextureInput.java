package app.gl.input;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import core.media.engine.gl.target.Texture;

/** A group filter input: supplies its texture at render time; recycler (may be null) gets it back. */
public class TextureInput {

    private final Supplier<?> supplier;
    private final Consumer<Texture> recycler;

    public TextureInput(Supplier<?> supplier, Consumer<Texture> recycler) {
        this.supplier = supplier;
        this.recycler = recycler;
    }

    public Texture obtain() {
        return (Texture) supplier.get();
    }

    public void recycle(Texture texture) {
        if (recycler != null) {
            recycler.accept(texture);
        }
    }
}
