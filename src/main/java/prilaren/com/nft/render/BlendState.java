/*
 * Turns GL blending on or off; when on, it composites with premultiplied alpha: source plus
 * destination times one minus source alpha.
 */
package prilaren.com.nft.render;

import android.opengl.GLES20;

public class BlendState {

    public static void setBlendEnabled(boolean enabled) {
        if (enabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

}
