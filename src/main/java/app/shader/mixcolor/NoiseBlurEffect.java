/*
 * Noise-blur step: reads noiseBlur_fine and noiseBlur_light from the FxBean into fields and
 * uploads them to uniforms of the same names.
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class NoiseBlurEffect extends Effect2 {
    private float fine, light;
    private int fineLoc, lightLoc;

    public NoiseBlurEffect() {
        super("noise_blur", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_noise_blur.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        // A name that is not an active uniform of the linked program yields location -1, and GL
        // then ignores the matching glUniform1f call instead of failing.
        fineLoc = GLES20.glGetUniformLocation(glProgram,"noiseBlur_fine");
        lightLoc = GLES20.glGetUniformLocation(glProgram,"noiseBlur_light");
    }

    @Override
    public void loadParams(FxBean p) {
        fine = p.getFloatParam("noiseBlur_fine");
        light = p.getFloatParam("noiseBlur_light");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(fineLoc, fine);
        GLES20.glUniform1f(lightLoc, light);
    }

    @Override
    public String getFragmentSnippet() {
        // Uses both st and uv along with the incoming color.
        return "    color = noiseBlur(st, uv, color, noiseBlur_fine, noiseBlur_light);\n";
    }
}
