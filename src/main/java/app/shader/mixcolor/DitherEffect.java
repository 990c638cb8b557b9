/*
 * Dither step of the combined shader: reads dither_v from the FxBean, uploads it to the uniform of
 * the same name, and contributes a line that passes st, the incoming color and that value to
 * dither(), so it transforms the color built so far.
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class DitherEffect extends Effect2 {
    private float ditherValue;
    private int ditherLoc;
    public DitherEffect() {
        super("dither", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_dither.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        ditherLoc = GLES20.glGetUniformLocation(glProgram, "dither_v");
    }

    @Override
    public void loadParams(FxBean p) {
        ditherValue = p.getFloatParam("dither_v");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(ditherLoc, ditherValue);
    }

    @Override
    public String getFragmentSnippet() {
        return "    color = dither(st, color, dither_v);\n";
    }
}
