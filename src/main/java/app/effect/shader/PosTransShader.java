/*
 * Adds the "pos_trans" GLSL effect, loaded from an asset, with no uniforms, so the three parameter
 * hooks do nothing and only the fragment line matters.
 */
package app.effect.shader;

import app.shader.base.Effect2;
import app.fx.FxBean;
import com.prilaren.utils.ResourceLoader;

public class PosTransShader extends Effect2 {
    public PosTransShader() {
        super("pos_trans", ResourceLoader.instance.loadAssetString("art_blocks/shader/pos/p_pos_trans.glsl"));
    }

    @Override
    public void findLocations(int program) {
        // no params
    }

    @Override
    public void loadParams(FxBean fxBean) {
        // no params
    }

    @Override
    public void uploadUniforms() {
        // no params
    }

    @Override
    public String getFragmentSnippet() {
        // pos_trans takes st alone, and its result replaces st.
        return "    st = pos_trans(st);\n";
    }
}
