/*
 * Draws an external OES texture onto the quad from GlBuffers.drawQuad, transforming each texture
 * coordinate by the caller's 4x4 matrix in the vertex shader. The program is compiled on the first
 * draw() and its attribute and uniform locations are cached; release() deletes it so the next
 * draw() compiles it again.
 */
package prilaren.com.nft.gl.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/** Draws an external (OES) texture, such as a SurfaceTexture frame, with its transform matrix. */
public class CutoutFilter {

    private int program;
    private int positionLoc, texCoordLoc, matrixLoc, textureLoc;

    /**
     * The locations are cached here once, so draw() does no lookups.
     */
    private void init() {
        // The fragment shader needs the GL_OES_EGL_image_external extension to declare a
        // samplerExternalOES, because a plain sampler2D cannot read an OES texture.
        program = GlBuffers.createProgram("attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + "uniform mat4 texMatrix;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + "void main() {\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n"
                        + "}",
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + "uniform samplerExternalOES inputImageTexture;\n"
                        + "void main() {\n"
                        + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "}");
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        matrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    /**
     * texMatrix is read as 16 floats in column-major order (transpose is false); the OES texture
     * goes to unit 0.
     */
    public void draw(float[] texMatrix, int oesTexture) {
        if (program == 0) {
            init();
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, texMatrix, 0);
        GlBuffers.drawQuad(positionLoc, texCoordLoc);
        // Unbinds the OES target and the program so that later passes start with neither bound.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
