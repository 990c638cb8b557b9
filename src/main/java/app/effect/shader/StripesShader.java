/*
 * Hooks the "stripes_1" GLSL effect, loaded from an asset, to four floats named times, phase, dist
 * and amp, taken from an FxBean. Locations cached by findLocations and values stored by loadParams
 * stay in fields until uploadUniforms sends them with glUniform1f to the bound program; calling it
 * earlier sends zeros to location 0.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class StripesShader extends Effect2 {
    public StripesShader() {
        super("stripes_1", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_stripes_1.glsl"));
    }

    @Override
    public void findLocations(int program) {
        this.timesLocation = GLES20.glGetUniformLocation(program, "stripes_1_times");
        this.phaseLocation = GLES20.glGetUniformLocation(program, "stripes_1_phase");
        this.distLocation = GLES20.glGetUniformLocation(program, "stripes_1_dist");
        this.ampLocation = GLES20.glGetUniformLocation(program, "stripes_1_amp");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.times = fxBean.getFloatParam("stripes_1_times");
        this.phase = fxBean.getFloatParam("stripes_1_phase");
        this.dist = fxBean.getFloatParam("stripes_1_dist");
        this.amp = fxBean.getFloatParam("stripes_1_amp");
    }

    private int timesLocation;
    private float times;

    private int phaseLocation;
    private float phase;

    private int distLocation;
    private float dist;

    private int ampLocation;
    private float amp;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.timesLocation, this.times);
        GLES20.glUniform1f(this.phaseLocation, this.phase);
        GLES20.glUniform1f(this.distLocation, this.dist);
        GLES20.glUniform1f(this.ampLocation, this.amp);
    }

    @Override
    public String getFragmentSnippet() {
        // Arguments are matched by position to the GLSL function, so their order here, times,
        // phase, dist, amp, must follow its declared parameters.
        return "    st = stripes_1(st, stripes_1_times, stripes_1_phase, stripes_1_dist, stripes_1_amp);\n";
    }
}
