/*
 * Draws a texture with a vertex matrix and a texture-coordinate matrix that can change on every
 * draw. drawWithTransform builds the program on first use, stores both matrices in fields and then
 * calls GpuFilter's draw; bindSecondTexture uploads those fields, so they must be stored before
 * that draw runs. draw and render are plain entry points that never blend.
 */
package prilaren.com.nft.media.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * Draws a texture into the bound target. Null arguments take the full quad, the plain texture
 * coordinates and identity matrices; transform moves the vertices, texMatrix the coordinates.
 */
public class Canvas2 extends GpuFilter {

    private int transformLoc;
    private int texMatrixLoc;
    /**
     * Both start as identity and are replaced on each drawWithTransform call, with null meaning
     * identity.
     */
    private float[] transform = GlBuffers.identityMatrix;
    private float[] texMatrix = GlBuffers.identityMatrix;

    public Canvas2() {
        this(NO_FILTER_FRAGMENT_SHADER);
    }

    protected Canvas2(String fragmentShader) {
        super("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "uniform mat4 transform;\n"
                + "uniform mat4 texMatrix;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_Position = transform * position;\n"
                + "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n"
                + "}", fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations are read once, after the program has been built.
        transformLoc = GLES20.glGetUniformLocation(program, "transform");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
    }

    public void drawWithTransform(FloatBuffer vertices, float[] texMatrix, FloatBuffer texCoords,
                                  float[] transform, int texture, boolean blend) {
        if (!initialized) {
            init();
        }
        this.texMatrix = texMatrix != null ? texMatrix : GlBuffers.identityMatrix;
        this.transform = transform != null ? transform : GlBuffers.identityMatrix;
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Sources are treated as premultiplied: source colour is added as it is, and the
            // target is scaled by one minus the source alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        draw(texture, vertices != null ? vertices : GlBuffers.vertexBuffer,
                texCoords != null ? texCoords : GlBuffers.textureBuffer);
        // Blending is switched off again so later passes start with it disabled.
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    public void draw(FloatBuffer vertices, float[] texMatrix, FloatBuffer texCoords, float[] transform, int texture) {
        drawWithTransform(vertices, texMatrix, texCoords, transform, texture, false);
    }

    public void render(FloatBuffer vertices, float[] texMatrix, FloatBuffer texCoords, float[] transform, int texture) {
        draw(vertices, texMatrix, texCoords, transform, texture);
    }

    /**
     * Uploads the matrices stored by the latest drawWithTransform call; before any such call both
     * are identity.
     */
    @Override
    protected void bindSecondTexture() {
        GLES20.glUniformMatrix4fv(transformLoc, 1, false, transform, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
    }
}
