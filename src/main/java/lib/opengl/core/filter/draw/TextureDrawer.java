package lib.opengl.core.filter.draw;

import prilaren.com.nft.media.gl.Canvas2;

/** Draws a texture over the bound target, optionally through an MVP and a texture matrix. */
public class TextureDrawer extends Canvas2 {

    public void drawWithMatrix(int texture, float[] mvpMatrix, float[] texMatrix) {
        drawWithTransform(null, texMatrix, null, mvpMatrix, texture, false);
    }

    @Override
    public int draw(int texture) {
        drawWithTransform(null, null, null, null, texture, false);
        return texture;
    }
}
