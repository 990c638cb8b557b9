/*
 * CMYK step: cmyk_smooth and cmyk_thres are read from the FxBean into fields and sent to uniforms
 * of the same names on each upload.
 */
package app.shader.overcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class CmykEffect extends Effect2 {
    private float smooth, thres;
    private int smoothLoc, thresLoc;

    public CmykEffect() {
        super("cmyk", ResourceLoader.instance.loadAssetString("art_blocks/shader/overcolor/oc_cmyk.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        smoothLoc = GLES20.glGetUniformLocation(glProgram, "cmyk_smooth");
        thresLoc = GLES20.glGetUniformLocation(glProgram, "cmyk_thres");
    }

    @Override
    public void loadParams(FxBean p) {
        smooth = p.getFloatParam("cmyk_smooth");
        thres = p.getFloatParam("cmyk_thres");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(smoothLoc, smooth);
        GLES20.glUniform1f(thresLoc, thres);
    }

    @Override
    public String getFragmentSnippet() {
        // Like the other overcolor effects, this line assigns color from st alone without reading
        // the incoming color, so the earlier value is overwritten.
        return "    color = cmyk(st);\n";
    }
}
