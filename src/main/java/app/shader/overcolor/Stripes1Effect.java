/*
 * Stripes1 step: c1, c2, c3 and count are read from FxBean keys prefixed stripes1_ and uploaded to
 * uniforms of the same names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class Stripes1Effect extends Effect2 {
    private float c1, c2, c3, count;
    private int c1Loc, c2Loc, c3Loc, countLoc;

    public Stripes1Effect() {
        super("stripes1", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_stripes1.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        // Uses the names exactly as loadParams and the snippet spell them, so all three must
        // change together.
        c1Loc = GLES20.glGetUniformLocation(glProgram, "stripes1_c1");
        c2Loc = GLES20.glGetUniformLocation(glProgram, "stripes1_c2");
        c3Loc = GLES20.glGetUniformLocation(glProgram, "stripes1_c3");
        countLoc = GLES20.glGetUniformLocation(glProgram, "stripes1_count");
    }

    @Override
    public void loadParams(FxBean p) {
        c1 = p.getFloatParam("stripes1_c1");
        c2 = p.getFloatParam("stripes1_c2");
        c3 = p.getFloatParam("stripes1_c3");
        count = p.getFloatParam("stripes1_count");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(c1Loc, c1);
        GLES20.glUniform1f(c2Loc, c2);
        GLES20.glUniform1f(c3Loc, c3);
        GLES20.glUniform1f(countLoc, count);
    }

    @Override
    public String getFragmentSnippet() {
        // Passes the four uniforms in field order together with st and assigns the result to
        // color, dropping its earlier value.
        return "    color = stripes1(st, stripes1_c1, stripes1_c2, stripes1_c3, stripes1_count);\n";
    }
}
