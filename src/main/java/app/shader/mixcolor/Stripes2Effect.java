/*
 * Stripes_2 step: one float, stripes_2_count, goes from the FxBean to the uniform of the same
 * name, and the snippet passes st, the incoming color and that count to stripes_2().
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class Stripes2Effect extends Effect2 {
    private float count;
    private int countLoc;

    public Stripes2Effect() {
        super("stripes_2", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_stripes_2.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        // Called with the linked combined program; the location belongs to that program id only.
        countLoc = GLES20.glGetUniformLocation(glProgram, "stripes_2_count");
    }

    @Override
    public void loadParams(FxBean p) {
        count = p.getFloatParam("stripes_2_count");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(countLoc, count);
    }

    @Override
    public String getFragmentSnippet() {
        return "    color = stripes_2(st, color, stripes_2_count);\n";
    }
}
