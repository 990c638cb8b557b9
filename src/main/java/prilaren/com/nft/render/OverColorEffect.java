/*
 * A GL filter that draws an input texture with one color applied through the overColor uniform of
 * its shader, which is loaded from a raw resource. setColor stores the color as normalized RGBA.
 * The draw hooks upload that color and turn blending on before drawing, then turn blending off
 * after.
 */
package prilaren.com.nft.render;

import android.graphics.Color;

import app.gl.filter.AntiAliasingFilter;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;

import com.dranonix.nft.R;
import com.prilaren.utils.ResourceLoader;

public class OverColorEffect extends AntiAliasingFilter {

    private int color = Color.WHITE;
    private float[] colorRgba = new float[4];

    public OverColorEffect() {
        super(ResourceLoader.instance.loadRawString(R.raw.replacesymbol));
        setColor(Color.WHITE);
    }

    public void draw(RenderSize size, Texture inputTexture) {
        ensureInitialized();
        use();

        setViewport(0, 0, size.getWidth(), size.getHeight());
        bindTexture(getInputTextureLocation(), inputTexture);

        drawTo(size);
        endDraw();
    }

    public void setColor(int color) {
        this.color = color;

        colorRgba[0] = (float) Color.red(color) / 255.0f;
        colorRgba[1] = (float) Color.green(color) / 255.0f;
        colorRgba[2] = (float) Color.blue(color) / 255.0f;
        // Alpha is fixed at one. For 0xFF8040 the channels become 1.0, about 0.502 and about
        // 0.251.
        colorRgba[3] = 1.0f;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void onAfterDraw() {
        super.onAfterDraw();
        BlendState.setBlendEnabled(false);
    }

    @Override
    protected void onBeforeDraw() {
        super.onBeforeDraw();

        setUniform4fv("overColor", 1, colorRgba, 0);

        BlendState.setBlendEnabled(true);
    }
}
