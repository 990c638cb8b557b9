/*
 * Gradient-color step: four floats, c1, c2, c3 and dir, flow from FxBean keys into fields and then
 * into uniforms of the same names, and the snippet builds color from st and all four.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class GradientColorEffect extends Effect2 {
    private float c1, c2, c3, dir;
    private int c1Loc, c2Loc, c3Loc, dirLoc;

    public GradientColorEffect() {
        super("gradient_color", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_gradient_color.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        // Lookups need the linked combined program; a name it lacks gives -1, which later uploads
        // silently skip.
        c1Loc = GLES20.glGetUniformLocation(glProgram, "gradientColor_c1");
        c2Loc = GLES20.glGetUniformLocation(glProgram, "gradientColor_c2");
        c3Loc = GLES20.glGetUniformLocation(glProgram, "gradientColor_c3");
        dirLoc = GLES20.glGetUniformLocation(glProgram, "gradientColor_dir");
    }

    @Override
    public void loadParams(FxBean p) {
        c1 = p.getFloatParam("gradientColor_c1");
        c2 = p.getFloatParam("gradientColor_c2");
        c3 = p.getFloatParam("gradientColor_c3");
        dir = p.getFloatParam("gradientColor_dir");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(c1Loc, c1);
        GLES20.glUniform1f(c2Loc, c2);
        GLES20.glUniform1f(c3Loc, c3);
        GLES20.glUniform1f(dirLoc, dir);
    }

    @Override
    public String getFragmentSnippet() {
        // Overwrites color without reading its incoming value, passing the four uniforms in field
        // order.
        return "    color = gradientColor(st, gradientColor_c1, gradientColor_c2, gradientColor_c3, gradientColor_dir);\n";
    }
}
