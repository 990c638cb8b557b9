/*
 * Fluffballs step: five floats are read from FxBean keys and uploaded to uniforms of the same
 * names, and the snippet feeds st, the incoming color and all five to fluffballs(). Each value
 * stays in its field between loadParams and uploadUniforms, so one load is re-sent on every upload
 * until the next load.
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class FluffballsEffect extends Effect2 {
    private float c1, c2, c3, nor, deform;
    private int c1Loc, c2Loc, c3Loc, norLoc, deformLoc;

    public FluffballsEffect() {
        super("fluffballs", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_fluffballs.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        c1Loc = GLES20.glGetUniformLocation(glProgram, "fluffballs_c1");
        c2Loc = GLES20.glGetUniformLocation(glProgram, "fluffballs_c2");
        c3Loc = GLES20.glGetUniformLocation(glProgram, "fluffballs_c3");
        norLoc = GLES20.glGetUniformLocation(glProgram, "fluffballs_nor");
        deformLoc = GLES20.glGetUniformLocation(glProgram, "fluffballs_deform");
    }

    @Override
    public void loadParams(FxBean p) {
        c1 = p.getFloatParam("fluffballs_c1");
        c2 = p.getFloatParam("fluffballs_c2");
        c3 = p.getFloatParam("fluffballs_c3");
        nor = p.getFloatParam("fluffballs_nor");
        deform = p.getFloatParam("fluffballs_deform");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(c1Loc, c1);
        GLES20.glUniform1f(c2Loc, c2);
        GLES20.glUniform1f(c3Loc, c3);
        GLES20.glUniform1f(norLoc, nor);
        GLES20.glUniform1f(deformLoc, deform);
    }

    @Override
    public String getFragmentSnippet() {
        // Passes deform before nor, the reverse of the field and upload order; the uniform names,
        // not the order, tie values to arguments.
        return "    color = fluffballs(st, color, fluffballs_c1, fluffballs_c2, fluffballs_c3, fluffballs_deform, fluffballs_nor);\n";
    }
}
