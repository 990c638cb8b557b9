/*
 * Passes two distortion floats from an FxBean to the "mystic_flower" GLSL effect loaded from an
 * asset. Locations come from findLocations on the linked program and values from loadParams, and
 * uploadUniforms sends both with glUniform1f, so it depends on the other two having run first.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class MysticFlowerShader extends Effect2 {

    public MysticFlowerShader() {
        super("mystic_flower", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_mystic_flower.glsl"));
    }

    @Override
    public void findLocations(int program) {
        // A name missing from the shader source gives -1 here, and the later glUniform1f call on
        // it does nothing.
        this.distoLocation = GLES20.glGetUniformLocation(program, "mysticFlower_disto");
        this.distiLocation = GLES20.glGetUniformLocation(program, "mysticFlower_disti");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.disto = fxBean.getFloatParam("mysticFlower_disto");
        this.disti = fxBean.getFloatParam("mysticFlower_disti");
    }

    private int distoLocation;
    private float disto;

    private int distiLocation;
    private float disti;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.distoLocation, this.disto);
        GLES20.glUniform1f(this.distiLocation, this.disti);
    }

    @Override
    public String getFragmentSnippet() {
        return "    st = mysticFlower(st, mysticFlower_disto, mysticFlower_disti);\n";
    }
}
