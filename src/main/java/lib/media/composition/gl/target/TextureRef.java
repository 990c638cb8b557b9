package lib.media.composition.gl.target;

import core.media.engine.gl.target.Texture;

/** A texture owned elsewhere, seen with its size; destroying the reference leaves the texture. */
public class TextureRef extends Texture {

    private TextureRef(int id, int width, int height) {
        super(id, width, height);
    }

    public static TextureRef of(int id, int width, int height) {
        return new TextureRef(id, width, height);
    }

    @Override
    public void destroy() {
        id = -1;
    }
}
