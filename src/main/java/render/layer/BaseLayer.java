/*
 * Abstract layer that renders with a FramebufferPool and tracks the single LayerContainer it is
 * attached to.
 */
package render.layer;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;

/**
 * 可挂载到层级容器上的图层的基类
 */
public abstract class BaseLayer {
    protected final String tag = getClass().getSimpleName();
    private LayerContainer owner;

    public abstract void render(@NonNull FramebufferPool framebufferPool);

    /**
     * Attaching twice, even to the same owner, throws, so a layer must be detached before it
     * moves.
     */
    public final void attach(LayerContainer owner) {
        if (this.owner != null) {
            throw new IllegalStateException("has attached to " + this.owner + ", can't attach to " + owner);
        }
        this.owner = owner;
    }

    /**
     * Throws when not attached, so a second detach fails.
     */
    public final void detach() {
        if (owner == null) {
            throw new IllegalStateException("no layer attached to.");
        }
        owner = null;
    }

    protected LayerContainer getOwner() {
        return owner;
    }
}
