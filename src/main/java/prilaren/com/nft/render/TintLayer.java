/*
 * A render stage that recolors its input with OverColorEffect. The effect is created on first use,
 * and the current color is pushed into it on every render. Changing the color asks the owning
 * group to invalidate so that it redraws.
 */
package prilaren.com.nft.render;

import android.graphics.Color;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import c.h.q.d.a.source.RenderInput;
import c.h.q.d.a.source.RenderStage;

public class TintLayer extends RenderStage {

    private int color = 0;

    private OverColorEffect effect;

    public TintLayer(int color) {
        this.color = color;
    }

    private void ensureEffect() {
        if (effect == null) {
            effect = new OverColorEffect();
        }
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        if (effect != null) {
            effect.destroy();
        }
    }

    @Override
    public boolean isReady() {
        return color == Color.TRANSPARENT;
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderInput src, @NonNull RenderInput dst) {
        ensureEffect();
        effect.setColor(color);
        effect.draw(src.getSource(), dst.getSource().getTexture());
    }

    public void setColor(int color) {
        // Equal colors return early, so no redraw is requested when nothing changed.
        if (this.color == color) return;
        ensureEffect();
        this.color = color;
        if (getOwner() != null) {
            getOwner().invalidate();
        }
    }
}
