/*
 * Vignette step: vignette_v moves from the FxBean to the uniform of the same name, and the snippet
 * adjusts the incoming color using uv and that value.
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class VignetteEffect extends Effect2 {
    private float vignette;
    private int vignetteLoc;
    public VignetteEffect() {
        super("vignette", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_vignette.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        vignetteLoc = GLES20.glGetUniformLocation(glProgram, "vignette_v");
    }

    @Override
    public void loadParams(FxBean p) {
        vignette = p.getFloatParam("vignette_v");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(vignetteLoc, vignette);
    }

    @Override
    public String getFragmentSnippet() {
        // The line refers to color, uv and vignette_v, so all three must be in scope at this point
        // of the combined shader for it to compile.
        return "    color = vignette(color, uv, vignette_v);\n";
    }
}
