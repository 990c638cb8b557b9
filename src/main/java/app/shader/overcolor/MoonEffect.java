/*
 * Moon step: seven floats (dark, haze, x, y, radius, light, clear) go from FxBean keys prefixed
 * moon_ into fields, then to uniforms of identical names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class MoonEffect extends Effect2 {
    private float dark, haze, x, y, radius, light, clear;
    private int darkLoc, hazeLoc, xLoc, yLoc, radiusLoc, lightLoc, clearLoc;

    public MoonEffect() {
        super("moon", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_moon.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        // Each location uses the same string that loadParams uses as the FxBean key and the
        // snippet names, so renaming a parameter means changing all three places.
        darkLoc = GLES20.glGetUniformLocation(glProgram, "moon_dark");
        hazeLoc = GLES20.glGetUniformLocation(glProgram, "moon_haze");
        xLoc = GLES20.glGetUniformLocation(glProgram, "moon_x");
        yLoc = GLES20.glGetUniformLocation(glProgram, "moon_y");
        radiusLoc = GLES20.glGetUniformLocation(glProgram, "moon_radius");
        lightLoc = GLES20.glGetUniformLocation(glProgram, "moon_light");
        clearLoc = GLES20.glGetUniformLocation(glProgram, "moon_clear");
    }

    @Override
    public void loadParams(FxBean p) {
        dark = p.getFloatParam("moon_dark");
        haze = p.getFloatParam("moon_haze");
        x = p.getFloatParam("moon_x");
        y = p.getFloatParam("moon_y");
        radius = p.getFloatParam("moon_radius");
        light = p.getFloatParam("moon_light");
        clear = p.getFloatParam("moon_clear");
    }

    @Override
    public void uploadUniforms() {
        // Sends the values last read by loadParams; before any load all seven are 0.0f.
        GLES20.glUniform1f(darkLoc, dark);
        GLES20.glUniform1f(hazeLoc, haze);
        GLES20.glUniform1f(xLoc, x);
        GLES20.glUniform1f(yLoc, y);
        GLES20.glUniform1f(radiusLoc, radius);
        GLES20.glUniform1f(lightLoc, light);
        GLES20.glUniform1f(clearLoc, clear);
    }

    @Override
    public String getFragmentSnippet() {
        // Passes all seven uniforms in field order and builds color from st, ignoring the incoming
        // color.
        return "    color = moon(st, moon_dark, moon_haze, moon_x, moon_y, moon_radius, moon_light, moon_clear);\n";
    }
}
