/*
 * Blends two inputs through a third mask texture: where the mask alpha is 1 the image shows, where
 * it is 0 the effect shows, and values between mix the two. The three-texture draw stores the mask
 * in a field before handing the two inputs to the inherited draw. setUniforms binds that stored
 * mask to unit 2 and points the maskTexture sampler at it.
 */
package prilaren.com.nft.effect.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.shape.filter.TwoInputPass;

/** Keeps the original image where the eraser mask covers it and the effect result elsewhere. */
public class MaskRenderer extends TwoInputPass {

    private int maskTexture;
    private int maskLoc;

    public MaskRenderer() {
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D maskTexture;\n"
                + "void main() {\n"
                + "    vec4 image = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec4 effect = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    gl_FragColor = mix(effect, image, texture2D(maskTexture, textureCoordinate).a);\n"
                + "}");
    }

    public void draw(int image, int effect, int mask, FloatBuffer vertices, FloatBuffer coords1, FloatBuffer coords2) {
        // The mask is kept in a field because setUniforms takes no arguments. In the shader it is
        // sampled with the first input's coordinates.
        maskTexture = mask;
        draw(image, effect, vertices, coords1, coords2);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookup needs the linked program, so it comes after super.onInit.
        maskLoc = GLES20.glGetUniformLocation(program, "maskTexture");
    }

    @Override
    protected void setUniforms() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskLoc, 2);
        // Leaves unit 0 active again, so later binds do not land on the mask's unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
