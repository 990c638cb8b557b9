/*
 * Drives the "subdivision" GLSL effect, loaded from an asset, with five floats from an FxBean: an
 * x and y direction plus fine, chaos and deform. findLocations must see the linked program,
 * loadParams fills the fields, and uploadUniforms then sends each value with its own glUniform1f
 * call to the program in use.
 */
package app.effect.shader;

import android.opengl.GLES20;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class SubdivisionShader extends Effect2 {
    public SubdivisionShader() {
        super("subdivision", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_subdivision.glsl"));
    }

    @Override
    public void findLocations(int program) {
        // The direction is split into two scalar uniforms rather than one vec2, so each half is
        // looked up, loaded and uploaded on its own.
        this.dirXLocation = GLES20.glGetUniformLocation(program, "subdivision_dir_x");
        this.dirYLocation = GLES20.glGetUniformLocation(program, "subdivision_dir_y");
        this.fineLocation = GLES20.glGetUniformLocation(program, "subdivision_fine");
        this.chaosLocation = GLES20.glGetUniformLocation(program, "subdivision_chaos");
        this.deformLocation = GLES20.glGetUniformLocation(program, "subdivision_deform");
    }

    @Override
    public void loadParams(FxBean fxBean) {
        this.dirX = fxBean.getFloatParam("subdivision_dir_x");
        this.dirY = fxBean.getFloatParam("subdivision_dir_y");
        this.fine = fxBean.getFloatParam("subdivision_fine");
        this.chaos = fxBean.getFloatParam("subdivision_chaos");
        this.deform = fxBean.getFloatParam("subdivision_deform");
    }

    private int dirXLocation;
    private float dirX;

    private int dirYLocation;
    private float dirY;

    private int fineLocation;
    private float fine;

    private int chaosLocation;
    private float chaos;

    private int deformLocation;
    private float deform;

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(this.dirXLocation, this.dirX);
        GLES20.glUniform1f(this.dirYLocation, this.dirY);
        GLES20.glUniform1f(this.fineLocation, this.fine);
        GLES20.glUniform1f(this.chaosLocation, this.chaos);
        GLES20.glUniform1f(this.deformLocation, this.deform);
    }

    @Override
    public String getFragmentSnippet() {
        // The five uniforms are passed by position, with the two direction parts first, and the
        // result overwrites st.
        return "    st = subdivision(st, subdivision_dir_x, subdivision_dir_y, subdivision_fine, subdivision_chaos, subdivision_deform);\n";
    }
}
