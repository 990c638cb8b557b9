/*
 * Clears the bound target to a fixed value on each render; it holds no GL resources, so the
 * teardown overload does nothing.
 */
package c.h.q.d.a.render;

import androidx.annotation.NonNull;

import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.graphics.compose.gl.resource.RenderSize;

public class ClearStage extends WaitingRenderStage {

    private int value;

    public ClearStage(int value) {
        this.value = value;
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {

    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize size, boolean flipH, boolean flipV, float opacity) {
        size.bind();
        GlState.clear(this.value);
        size.unbind();
    }

}
