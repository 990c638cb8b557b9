/**
 * Stand-in for the stylize engine's cartoon renderer, which draws a texture into the given GPU
 * renderer's target. The engine cannot be had here, so it draws nothing.
 */
package effects.core.stylize;

public class CartoonRenderer {
    private CartoonRenderer() {
    }

    public static CartoonRenderer create(String name) {
        return new CartoonRenderer();
    }

    public void init() {
    }

    public void render(int texture, int width, int height, Object target) {
    }

    public void release() {
    }
}
