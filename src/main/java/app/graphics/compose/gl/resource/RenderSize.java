package app.graphics.compose.gl.resource;

/** Something with a size that can be bound as the render target (a framebuffer or the screen). */
public interface RenderSize {

    int getWidth();

    int getHeight();

    void bind();

    void unbind();

    default int width() {
        return getWidth();
    }

    default int height() {
        return getHeight();
    }

    default void begin() {
        bind();
    }

    default void end() {
        unbind();
    }
}
