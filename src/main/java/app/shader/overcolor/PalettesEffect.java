/*
 * Palettes step: palettes_speed and palettes_shadow are read from the FxBean and uploaded to
 * uniforms of the same names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class PalettesEffect extends Effect2 {
    private float speed, shadow;
    private int speedLoc, shadowLoc;

    public PalettesEffect() {
        super("palettes", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_palettes.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        speedLoc = GLES20.glGetUniformLocation(glProgram, "palettes_speed");
        shadowLoc = GLES20.glGetUniformLocation(glProgram, "palettes_shadow");
    }

    /**
     * getFloatParam is called for each key on every load; values stay in the fields until the next
     * load.
     */
    @Override
    public void loadParams(FxBean p) {
        speed = p.getFloatParam("palettes_speed");
        shadow = p.getFloatParam("palettes_shadow");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(speedLoc, speed);
        GLES20.glUniform1f(shadowLoc, shadow);
    }

    @Override
    public String getFragmentSnippet() {
        // Builds color from st plus both values, discarding the incoming color.
        return "    color = palettes(st, palettes_speed, palettes_shadow);\n";
    }
}
