/*
 * Connects the "glass_rot" GLSL effect, loaded from an asset, to layer and rotation floats taken
 * from an FxBean. Values and locations live in fields between the calls, and uploadUniforms must
 * run with this effect's program in use, after both findLocations and loadParams.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class GlassRotShader extends Effect2 {
    public GlassRotShader() {
        super("glass_rot", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_glass_rot.glsl"));
    }

    @Override
    public void findLocations(int program) {
        this.layersLocation = GLES20.glGetUniformLocation(program, "glassRot_layers");
        this.rotLocation = GLES20.glGetUniformLocation(program, "glassRot_rot");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.layers = fxBean.getFloatParam("glassRot_layers");
        this.rot = fxBean.getFloatParam("glassRot_rot");
    }

    private int layersLocation;
    private float layers;

    private int rotLocation;
    private float rot;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.layersLocation, this.layers);
        GLES20.glUniform1f(this.rotLocation, this.rot);
    }

    @Override
    public String getFragmentSnippet() {
        // The GLSL line replaces st with glassRot applied to st and the rot uniform.
        return "    st = glassRot(st, glassRot_rot);\n";
    }
}
