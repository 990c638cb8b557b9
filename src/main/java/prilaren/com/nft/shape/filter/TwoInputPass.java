/*
 * Draws a shader pass that samples two textures, each with its own coordinate attribute. draw
 * stores the second texture and its coordinates in fields and hands the first texture to the base
 * filter's single-texture draw. bindSecondTexture, an override of the base filter's hook, reads
 * those fields back to bind texture unit 1.
 */
package prilaren.com.nft.shape.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * A pass with two inputs: inputImageTexture (unit 0) and inputImageTexture2 (unit 1), each with its
 * own coordinates. The program is built on the first draw, on the GL thread.
 */
public abstract class TwoInputPass extends GpuFilter {

    static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    private int texture2Location;
    private int texCoord2Location;
    private int secondTexture;
    private FloatBuffer secondCoords;

    protected TwoInputPass(String fragmentShader) {
        super(VERTEX, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookups read program, so they must follow super.onInit; each returns -1 when the
        // shader has no active variable of that name.
        texture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texCoord2Location = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
    }

    protected void ensureInit() {
        if (!initialized) {
            init();
        }
    }

    /** Called with the program in use, before the quad is drawn. */
    protected void setUniforms() {
    }

    public void draw(int texture1, int texture2, FloatBuffer vertices, FloatBuffer coords1, FloatBuffer coords2) {
        ensureInit();
        secondTexture = texture2;
        // Without second coordinates, both textures are sampled with the first set.
        secondCoords = coords2 != null ? coords2 : coords1;
        draw(texture1, vertices, coords1);
    }

    @Override
    protected void bindSecondTexture() {
        // A -1 location skips the attribute, but the texture itself is still bound.
        if (texCoord2Location >= 0 && secondCoords != null) {
            secondCoords.position(0);
            GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, secondCoords);
            GLES20.glEnableVertexAttribArray(texCoord2Location);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(texture2Location, 1);
        // Unit 0 is made active again so that later binds land on the first texture's unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        setUniforms();
    }
}
