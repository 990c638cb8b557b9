/*
 * Tonemap step: tonemap_exposure moves from the FxBean to the uniform of the same name, and the
 * snippet rewrites color from the incoming color and exposure alone, without st or uv.
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class TonemapEffect extends Effect2 {
    private float exposure;
    private int exposureLoc;

    public TonemapEffect() {
        super("tonemap", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_tonemap.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        exposureLoc = GLES20.glGetUniformLocation(glProgram, "tonemap_exposure");
    }

    @Override
    public void loadParams(FxBean p) {
        exposure = p.getFloatParam("tonemap_exposure");
    }

    /**
     * Needs the combined program in use, since glUniform1f writes to the current program.
     */
    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(exposureLoc, exposure);
    }

    @Override
    public String getFragmentSnippet() {
        return "    color = tonemap(color, tonemap_exposure);\n";
    }
}
