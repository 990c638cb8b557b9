/*
 * Warping step: warping_angle and warping_color go from the FxBean into fields and from there to
 * uniforms of the same names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class WarpingEffect extends Effect2 {
    private float angle, color;
    private int angleLoc, colorLoc;

    public WarpingEffect() {
        super("warping", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_warping.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        angleLoc = GLES20.glGetUniformLocation(glProgram, "warping_angle");
        colorLoc = GLES20.glGetUniformLocation(glProgram, "warping_color");
    }

    @Override
    public void loadParams(FxBean p) {
        angle = p.getFloatParam("warping_angle");
        color = p.getFloatParam("warping_color");
    }

    @Override
    public void uploadUniforms() {
        // Sends the stored values on each call, even if they have not changed since the last
        // upload.
        GLES20.glUniform1f(angleLoc, angle);
        GLES20.glUniform1f(colorLoc, color);
    }

    @Override
    public String getFragmentSnippet() {
        // Builds color from st and both values without reading the incoming color.
        return "    color = warping(st, warping_angle, warping_color);\n";
    }
}
