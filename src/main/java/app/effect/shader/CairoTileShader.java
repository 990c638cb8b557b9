/*
 * Binds a GLSL position effect named "cairo_tile", loaded from an asset, to three float
 * parameters. findLocations takes the uniform locations from the linked program, loadParams takes
 * the values from an FxBean, and uploadUniforms sends them with glUniform1f, so both earlier calls
 * must come before it.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class CairoTileShader extends Effect2 {


    public CairoTileShader() {
        super("cairo_tile", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_cairo_tile.glsl"));
    }

    @Override
    public void findLocations(int program) {
        // Each name must match a uniform declared in the loaded GLSL; an unknown or inactive one
        // yields -1, which glUniform1f then ignores without error.
        this.scaleLocation = GLES20.glGetUniformLocation(program, "cairoTile_scale");
        this.truncLocation = GLES20.glGetUniformLocation(program, "cairoTile_trunc");
        this.deformLocation = GLES20.glGetUniformLocation(program, "cairoTile_deform");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.scale = fxBean.getFloatParam("cairoTile_scale");
        this.trunc = fxBean.getFloatParam("cairoTile_trunc");
        this.deform = fxBean.getFloatParam("cairoTile_deform");
    }

    private int scaleLocation;
    private float scale;

    private int truncLocation;
    private float trunc;

    private int deformLocation;
    private float deform;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.scaleLocation, this.scale);
        GLES20.glUniform1f(this.truncLocation, this.trunc);
        GLES20.glUniform1f(this.deformLocation, this.deform);
    }

    @Override
    public String getFragmentSnippet() {
        return "    st = cairoTile(st, cairoTile_scale, cairoTile_trunc, cairoTile_deform);\n";
    }
}
