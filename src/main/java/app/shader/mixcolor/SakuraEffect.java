/*
 * Sakura step: reads sakura_blur and sakura_color from the FxBean, uploads both to uniforms of the
 * same names, and adds a line that transforms the incoming color with sakura().
 */
package app.shader.mixcolor;

import android.opengl.GLES20;

import app.fx.FxBean;
import app.shader.base.Effect2;
import com.prilaren.utils.ResourceLoader;

public class SakuraEffect extends Effect2 {
    private float blur, color;
    private int blurLoc, colorLoc;

    public SakuraEffect() {
        super("sakura", ResourceLoader.instance.loadAssetString("art_blocks/shader/mixcolor/mc_sakura.glsl"));
    }

    @Override
    public void findLocations(int glProgram) {
        blurLoc = GLES20.glGetUniformLocation(glProgram, "sakura_blur");
        colorLoc = GLES20.glGetUniformLocation(glProgram, "sakura_color");
    }

    /**
     * Must run before uploadUniforms; until then both fields hold 0.0f, which is what an earlier
     * upload would send.
     */
    @Override
    public void loadParams(FxBean p) {
        blur = p.getFloatParam("sakura_blur");
        color = p.getFloatParam("sakura_color");
    }

    @Override
    public void uploadUniforms() {
        GLES20.glUniform1f(blurLoc, blur);
        GLES20.glUniform1f(colorLoc, color);
    }

    @Override
    public String getFragmentSnippet() {
        return "    color = sakura(st, color, sakura_blur);\n";
    }
}
