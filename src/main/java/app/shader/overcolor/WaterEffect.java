/*
 * Water step: four floats, sunx, suny, wave1 and wave2, flow from FxBean keys prefixed water_ into
 * fields and then into uniforms of the same names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class WaterEffect extends Effect2 {
    private float sunx, suny, wave1, wave2;
    private int sunxLoc, sunyLoc, wave1Loc, wave2Loc;

    public WaterEffect() {
        super("water", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_water.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        sunxLoc = GLES20.glGetUniformLocation(glProgram, "water_sunx");
        sunyLoc = GLES20.glGetUniformLocation(glProgram, "water_suny");
        wave1Loc = GLES20.glGetUniformLocation(glProgram, "water_wave1");
        wave2Loc = GLES20.glGetUniformLocation(glProgram, "water_wave2");
    }

    @Override
    public void loadParams(FxBean p) {
        // Each key is read on every load; values persist in the fields until the next call.
        sunx = p.getFloatParam("water_sunx");
        suny = p.getFloatParam("water_suny");
        wave1 = p.getFloatParam("water_wave1");
        wave2 = p.getFloatParam("water_wave2");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(sunxLoc, sunx);
        GLES20.glUniform1f(sunyLoc, suny);
        GLES20.glUniform1f(wave1Loc, wave1);
        GLES20.glUniform1f(wave2Loc, wave2);
    }

    @Override
    public String getFragmentSnippet() {
        // Passes only st; the four values reach the shader as uniforms, and color is assigned
        // without its previous value being read.
        return "    color = water(st);\n";
    }
}
