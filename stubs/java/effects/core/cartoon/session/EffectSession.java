/** Stand-in for the cartoon effect engine's offscreen GL session; the engine cannot be had here. */
package effects.core.cartoon.session;

public class EffectSession {
    private int width, height;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void release() {
        width = height = 0;
    }
}
