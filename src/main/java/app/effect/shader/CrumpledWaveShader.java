/*
 * Feeds two float parameters, amplitude and pow, read from an FxBean, into the "crumpled_wave"
 * GLSL effect loaded from an asset. Locations found per program and values loaded per FxBean stay
 * in fields until uploadUniforms writes them to the program currently in use.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class CrumpledWaveShader extends Effect2 {

    public CrumpledWaveShader() {
        super("crumpled_wave", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_crumpled_wave.glsl"));
    }

    @Override
    public void findLocations(int program) {
        this.amplitudeLocation = GLES20.glGetUniformLocation(program, "crumpledWave_amplitude");
        this.powLocation = GLES20.glGetUniformLocation(program, "crumpledWave_pow");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.amplitude = fxBean.getFloatParam("crumpledWave_amplitude");
        this.pow = fxBean.getFloatParam("crumpledWave_pow");
    }

    private int amplitudeLocation;
    private float amplitude;

    private int powLocation;
    private float pow;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.amplitudeLocation, this.amplitude);
        GLES20.glUniform1f(this.powLocation, this.pow);
    }

    @Override
    public String getFragmentSnippet() {
        // The returned GLSL line overwrites st with the warped coordinate, passing both uniforms
        // by the same names looked up in findLocations.
        return "    st = crumpledWave(st, crumpledWave_amplitude, crumpledWave_pow);\n";
    }
}
