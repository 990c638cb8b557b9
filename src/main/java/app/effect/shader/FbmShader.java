/*
 * Wires three float parameters from an FxBean into the "fbm_1" GLSL effect loaded from an asset.
 * findLocations caches uniform locations for a linked program, loadParams copies the values, and
 * uploadUniforms pushes all three with glUniform1f, which needs this program bound.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class FbmShader extends Effect2 {
    public FbmShader() {
        super("fbm_1", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_fbm_1.glsl"));
    }

    @Override
    public void findLocations(int program) {
        this.fineLocation = GLES20.glGetUniformLocation(program, "fbm_1_fine");
        this.tidyLocation = GLES20.glGetUniformLocation(program, "fbm_1_tidy");
        this.timesLocation = GLES20.glGetUniformLocation(program, "fbm_1_times");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.fine = fxBean.getFloatParam("fbm_1_fine");
        this.tidy = fxBean.getFloatParam("fbm_1_tidy");
        this.times = fxBean.getFloatParam("fbm_1_times");
    }

    private int fineLocation;
    private float fine;

    private int tidyLocation;
    private float tidy;

    private int timesLocation;
    private float times;

    @Override
    public void uploadUniforms() {
        // Java field defaults are zero, so uploading before loadParams sends 0.0 for each value,
        // and uploading before findLocations writes to location 0.
        GLES20.glUniform1f(this.fineLocation, this.fine);
        GLES20.glUniform1f(this.tidyLocation, this.tidy);
        GLES20.glUniform1f(this.timesLocation, this.times);
    }

    @Override
    public String getFragmentSnippet() {
        return "    st = fbm_1(st, fbm_1_tidy, fbm_1_times);\n";
    }
}
