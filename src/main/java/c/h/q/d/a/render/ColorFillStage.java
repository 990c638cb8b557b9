package c.h.q.d.a.render;

import android.graphics.Color;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.gl.filter.GradientColorFilter;
import app.graphics.compose.gl.resource.RenderSize;

/**
 * Fills the target either with one colour or with a gradient drawn by a lazily created
 * GradientColorFilter, with opacity scaled by the stage's alpha.
 */
public class ColorFillStage extends WaitingRenderStage {

    private int drawMode;
    private int color;
    private float alpha = 1;
    private GradientColorFilter filter;
    private final int[] offsets = new int[2];
    private final float[] coefficients = new float[2];
    private float strength;

    public ColorFillStage(int color, float alpha) {
        this.color = color;
        this.alpha = alpha;
    }


    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize size, boolean flipH, boolean flipV, float opacity) {
        float alpha = this.alpha * opacity;
        // The colour is premultiplied. For red with alpha 0.5 and opacity 0.5, alpha is 0.25 and
        // the clear colour is (0.25, 0, 0, 0.25).
        if (0 == this.drawMode) {
            size.bind();
            GLES20.glClearColor(((float) Color.red(this.color) / 255) * alpha, ((float) Color.green(this.color) / 255) * alpha, ((float) Color.blue(this.color) / 255) * alpha, alpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            size.unbind();
        } else {
            size.bind();
            // The gradient path clears to 0 first, so pixels the gradient leaves uncovered start
            // empty.
            GlState.clear(0);
            size.unbind();
            // The filter is created on the first gradient render and rebuilt after render(pool)
            // destroys it.
            if (filter == null) {
                this.filter = new GradientColorFilter();
            }
            filter.begin();
            filter.use();
            filter.setViewport(0, 0, size.getWidth(), size.getHeight());
            filter.setStartColor(offsets[0]);
            filter.setEndColor(offsets[1]);
            filter.setGradientPosition(coefficients);
            filter.setGradientDegree(strength);
            filter.setOpacity(alpha);
            filter.draw(size);
            filter.end();

        }

    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        if(this.filter != null) {
            this.filter.destroy();
            this.filter = null;
        }
    }

    /**
     * 设置填充的颜色
     */
    public void setColor(int color) {
        // The colour is read only by the solid branch. The stage must have an owner whenever the
        // colour actually changes, because getOwner is not null-checked here.
        if (this.color != color) {
            this.color = color;
            this.getOwner().invalidate();
        }
    }
}
