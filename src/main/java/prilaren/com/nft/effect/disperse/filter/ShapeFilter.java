/*
 * Composites two earlier passes with premultiplied "over": the top texture plus the base scaled by
 * one minus the top's alpha, drawn as a full-screen quad. It uses a second program built on first
 * use, beside the shard program it inherits, and release frees both.
 */
package prilaren.com.nft.effect.disperse.filter;

import android.opengl.GLES20;

/** The size pass: lays the stretch pass's output (second texture) over the shard pass's (first). */
public class ShapeFilter extends ShardFilter {
    /**
     * Samples at 1 - aTex.y, so against QUAD's downward v the rows are read in the opposite order
     * from FadeFilter.
     */
    private static final String VERTEX = "attribute vec2 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=vec4(aPos,0.0,1.0);vTex=vec2(aTex.x,1.0-aTex.y);}";
    /**
     * For example, a top alpha of 0.25 keeps 75% of the base under it.
     */
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D uBase;uniform sampler2D uTop;"
            + "varying vec2 vTex;void main(){vec4 b=texture2D(uBase,vTex);vec4 t=texture2D(uTop,vTex);"
            + "gl_FragColor=t+b*(1.0-t.a);}";
    private GlProgram compose;

    public void drawWithShape(int baseTexture, int topTexture, int width, int height) {
        if (compose == null) compose = new GlProgram(VERTEX, FRAGMENT);
        compose.use();
        compose.texture("uBase", 0, baseTexture);
        compose.texture("uTop", 1, topTexture);
        compose.drawQuad();
    }

    @Override
    public void release() {
        super.release();
        if (compose != null) compose.release();
        compose = null;
    }
}
