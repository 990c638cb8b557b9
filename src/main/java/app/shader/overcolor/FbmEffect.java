/*
 * Fbm step registered under the name fbm_2: fbm_2_fine and fbm_2_times are read from the FxBean
 * and uploaded to uniforms of the same names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class FbmEffect extends Effect2 {
    private float fine, times;
    private int fineLoc, timesLoc;

    public FbmEffect() {
        super("fbm_2", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_fbm_2.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        fineLoc = GLES20.glGetUniformLocation(glProgram, "fbm_2_fine");
        timesLoc = GLES20.glGetUniformLocation(glProgram, "fbm_2_times");
    }

    /**
     * Reads both keys on each call, so a changed FxBean takes effect at the next upload.
     */
    @Override
    public void loadParams(FxBean p) {
        fine = p.getFloatParam("fbm_2_fine");
        times = p.getFloatParam("fbm_2_times");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(fineLoc, fine);
        GLES20.glUniform1f(timesLoc, times);
    }

    @Override
    public String getFragmentSnippet() {
        // Overwrites color from st and fbm_2_times; the incoming color is not an argument.
        return "    color = fbm_2(st, fbm_2_times);\n";
    }
}
