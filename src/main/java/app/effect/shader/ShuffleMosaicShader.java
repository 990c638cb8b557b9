/*
 * Supplies period, twist and freq floats from an FxBean to the "shuffle_mosaic" GLSL effect loaded
 * from an asset. findLocations resolves each uniform in the linked program, loadParams stores each
 * value, and uploadUniforms writes them one by one to the program in use, so it needs both earlier
 * steps.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class ShuffleMosaicShader extends Effect2 {
    public ShuffleMosaicShader() {
        super("shuffle_mosaic", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_shuffle_mosaic.glsl"));
    }

    @Override
    public void findLocations(int program) {
        this.periodLocation = GLES20.glGetUniformLocation(program, "shuffleMosaic_period");
        this.twistLocation = GLES20.glGetUniformLocation(program, "shuffleMosaic_twist");
        this.freqLocation = GLES20.glGetUniformLocation(program, "shuffleMosaic_freq");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        // Each key read here is identical to the uniform name used in findLocations and in the
        // fragment line, so a rename has to touch all three places and the GLSL.
        this.period = fxBean.getFloatParam("shuffleMosaic_period");
        this.twist = fxBean.getFloatParam("shuffleMosaic_twist");
        this.freq = fxBean.getFloatParam("shuffleMosaic_freq");
    }

    private int periodLocation;
    private float period;

    private int twistLocation;
    private float twist;

    private int freqLocation;
    private float freq;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.periodLocation, this.period);
        GLES20.glUniform1f(this.twistLocation, this.twist);
        GLES20.glUniform1f(this.freqLocation, this.freq);
    }

    @Override
    public String getFragmentSnippet() {
        return "    st = shuffleMosaic(st, shuffleMosaic_period, shuffleMosaic_twist, shuffleMosaic_freq);\n";
    }
}
