/*
 * Mixes a fixed background colour with the first input by the second input's alpha: mask alpha 1
 * shows the image and 0 shows the colour. setBackgroundColor turns an ARGB int into premultiplied
 * floats kept in a field. setUniforms uploads that field on each draw, using the location onInit
 * found.
 */
package prilaren.com.nft.filter.base;

import android.graphics.Color;
import android.opengl.GLES20;

import prilaren.com.nft.shape.filter.TwoInputPass;

/**
 * Shows the first input where the second (a mask) covers it, and the background colour elsewhere;
 * colour 0 leaves the rest transparent.
 */
public class FilterRenderer extends TwoInputPass {

    /**
     * Starts at all zeros (transparent) until a colour is set.
     */
    private final float[] background = new float[4];
    private int backgroundLoc;

    public FilterRenderer() {
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform vec4 background;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float m = texture2D(inputImageTexture2, textureCoordinate2).a;\n"
                + "    gl_FragColor = mix(background, c, m);\n"
                + "}");
    }

    public void setBackgroundColor(int color) {
        // Premultiplies each channel by alpha. For example, 0x80FF0000 gives a = 128/255 ≈ 0.502
        // and (0.502, 0, 0, 0.502); colour 0 gives all zeros.
        float a = Color.alpha(color) / 255f;
        background[0] = Color.red(color) / 255f * a;
        background[1] = Color.green(color) / 255f * a;
        background[2] = Color.blue(color) / 255f * a;
        background[3] = a;
    }

    @Override
    public void onInit() {
        super.onInit();
        backgroundLoc = GLES20.glGetUniformLocation(program, "background");
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform4fv(backgroundLoc, 1, background, 0);
    }
}
