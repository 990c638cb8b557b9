package c.h.q.d.a.render;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;
import render.layer.BaseLayer;

/**
 * A base for stages drawn into a RenderSize with flips and opacity. getOrder is fixed at 0, and
 * strictWait starts true, so TexturedRenderer's lockTexture waits for the requested area.
 */
public abstract class WaitingRenderStage extends BaseLayer {

    private boolean strictWait = true;

    public final int getOrder() {
        return 0;
    }

    public abstract void render(@NonNull FramebufferPool pool, @NonNull RenderSize size, boolean flipH, boolean flipV, float opacity);

    public boolean isStrictWait() {
        return this.strictWait;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{strictWaitTargetAreaDecoded=" + this.strictWait + '}';
    }


}
