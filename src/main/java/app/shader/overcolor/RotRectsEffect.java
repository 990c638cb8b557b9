/*
 * Rotating-rectangles step: grid, period, w and h move from FxBean keys prefixed rotRects_ into
 * fields and then into uniforms of identical names.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class RotRectsEffect extends Effect2 {
    private float grid, period, w, h;
    private int gridLoc, periodLoc, wLoc, hLoc;

    public RotRectsEffect() {
        super("rot_rects", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_rot_rects.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        gridLoc = GLES20.glGetUniformLocation(glProgram, "rotRects_grid");
        periodLoc = GLES20.glGetUniformLocation(glProgram, "rotRects_period");
        wLoc = GLES20.glGetUniformLocation(glProgram, "rotRects_w");
        hLoc = GLES20.glGetUniformLocation(glProgram, "rotRects_h");
    }

    @Override
    public void loadParams(FxBean p) {
        grid = p.getFloatParam("rotRects_grid");
        period = p.getFloatParam("rotRects_period");
        w = p.getFloatParam("rotRects_w");
        h = p.getFloatParam("rotRects_h");
    }

    /**
     * Call after findLocations, with the combined program in use, since glUniform1f targets the
     * current program.
     */
    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(gridLoc, grid);
        GLES20.glUniform1f(periodLoc, period);
        GLES20.glUniform1f(wLoc, w);
        GLES20.glUniform1f(hLoc, h);
    }

    @Override
    public String getFragmentSnippet() {
        // Passes only st and uv; the four values reach the shader solely as uniforms, and the
        // incoming color is overwritten.
        return "    color = rotRects(st, uv);\n";
    }
}
