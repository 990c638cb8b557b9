/**
 * Stand-in for the art effect engine's GL effect, which cannot be had here. It draws nothing:
 * apply hands back the texture it was given, and keeps it as the output texture.
 */
package effects.core.art.engine.effect;

public class ArtEffect {
    /** The last output texture, -1 before the first apply. */
    public int outputTexture = -1;
    private int width, height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int apply(int inputTexture) {
        outputTexture = inputTexture;
        return outputTexture;
    }

    public void release() {
        outputTexture = -1;
    }
}
