/*
 * An abstract layer that can be skipped: it pairs an ignored flag, which starts false, with a
 * subclass check through isAvailable and a render that draws from a source texture into a
 * RenderSize using a FramebufferPool.
 */
package c.h.q.d.a.ignorable;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import render.layer.BaseLayer;

@Deprecated
public abstract class IgnorableStage extends BaseLayer {
    private boolean ignored;

    public final boolean isIgnored() {
        return ignored;
    }

    public abstract boolean isAvailable();

    public abstract void render(
            @NonNull FramebufferPool pool,
            @NonNull RenderSize size,
            @NonNull Texture sourceTex
    );

    @Override
    public String toString() {
        // The output reports only the ignored flag, under the key ignore.
        return IgnorableStage.class.getSimpleName()+"{" +
                "ignore=" + isIgnored() +
                '}';
    }
}
