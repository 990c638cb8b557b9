/*
 * Drives the "heart_beat" GLSL effect, loaded from an asset, with four floats read from an FxBean
 * under the same keys as the uniform names. findLocations must run against the linked program
 * before uploadUniforms, and loadParams must fill the fields, or the upload sends the zero
 * defaults; each value is sent separately with glUniform1f to the program in use.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class HeartBeatShader extends Effect2 {

    public HeartBeatShader() {
        super("heart_beat", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_heart_beat.glsl"));
    }

    @Override
    public void findLocations(int program) {
        this.bLocation = GLES20.glGetUniformLocation(program, "heartBeat_b");
        this.freqLocation = GLES20.glGetUniformLocation(program, "heartBeat_freq");
        this.posYLocation = GLES20.glGetUniformLocation(program, "heartBeat_pos_y");
        this.sharpenLocation = GLES20.glGetUniformLocation(program, "heartBeat_sharpen");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.b = fxBean.getFloatParam("heartBeat_b");
        this.freq = fxBean.getFloatParam("heartBeat_freq");
        this.posY = fxBean.getFloatParam("heartBeat_pos_y");
        this.sharpen = fxBean.getFloatParam("heartBeat_sharpen");
    }

    private int bLocation;
    private float b;

    private int freqLocation;
    private float freq;

    private int posYLocation;
    private float posY;

    private int sharpenLocation;
    private float sharpen;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.bLocation, this.b);
        GLES20.glUniform1f(this.freqLocation, this.freq);
        GLES20.glUniform1f(this.posYLocation, this.posY);
        GLES20.glUniform1f(this.sharpenLocation, this.sharpen);
    }

    @Override
    public String getFragmentSnippet() {
        // The argument order here, b, freq, pos_y, sharpen, must match the parameter order of
        // heartBeat in the GLSL source, since the call binds by position rather than by name.
        return "    st = heartBeat(st, heartBeat_b, heartBeat_freq, heartBeat_pos_y, heartBeat_sharpen);\n";
    }
}
