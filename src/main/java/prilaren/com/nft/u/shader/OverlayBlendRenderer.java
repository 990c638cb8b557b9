/*
 * Composites a top texture over a base texture in one full-screen pass, using premultiplied
 * source-over in the shader and, optionally, GL blending with the framebuffer.
 */
package prilaren.com.nft.u.shader;

import android.opengl.GLES20;

/**
 * texture 0 as the "below" color.
 * texture 1 as the "top" color.
 */
public class OverlayBlendRenderer extends QuadRenderer {

    private int overlayLoc;
    private int overlayTexture;

    public OverlayBlendRenderer() {
        // Premultiplied source-over: color1 (0.5,0,0,0.5) over color0 (0,0,1,1) gives
        // (0.5,0,0.5,1). Texture 1 is sampled with y flipped.
        super("\n" +
                "precision mediump float;\n" +
                "varying vec2 uTexCoord;\n" +
                "uniform sampler2D uTexture0;\n" +
                "uniform sampler2D uTexture1;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "  vec4 color0 = texture2D(uTexture0, uTexCoord);\n" +
                "  vec4 color1 = texture2D(uTexture1, vec2(uTexCoord.x, 1.0 - uTexCoord.y));\n" +
                "  gl_FragColor = color1 + (1.0 - color1.a) * color0;\n" +
                "}");
    }

    @Override
    protected void fetchLocations() {
        super.fetchLocations();
        overlayLoc = GLES20.glGetUniformLocation(programId, "uTexture1");
    }

    @Override
    protected void onBeforeDraw() {
        super.onBeforeDraw();
        // The top texture is bound to unit 1 before bindAndDraw switches to unit 0 for the base,
        // so the two bindings don't clash.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        GLES20.glUniform1i(overlayLoc, 1);
    }

    public void setOverlayTexture(int overlayTexture) {
        this.overlayTexture = overlayTexture;
    }

    private boolean blendEnabled;

    /**
     * Both this and setTopTexture set texture 1; the base texture is the argument passed to draw.
     */
    public void setInputTexture(int texture) {
        setOverlayTexture(texture);
    }

    public void setTopTexture(int texture) {
        setOverlayTexture(texture);
    }

    public void setBlendEnabled(boolean enabled) {
        blendEnabled = enabled;
    }

    /** drawTexture with the overlay set above, blended (premultiplied) when enabled. */
    public void draw(int texture) {
        // drawTexture first clears the framebuffer to opaque white, so with blending on the result
        // is composited over white.
        if (blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        drawTexture(texture);
        if (blendEnabled) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
