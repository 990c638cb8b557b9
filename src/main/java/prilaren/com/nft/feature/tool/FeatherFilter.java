/*
 * Draws a two-input quad through the feather fragment shader, with one integer mode uniform chosen
 * by setMode. The constructor compiles the program and caches locations; setMode binds the program
 * and uploads the mode, which stays in the program until changed. draw binds both textures to
 * units 0 and 1, sets the matrices and three vertex attributes, renders four vertices and unbinds.
 * release deletes the program. Every call needs the GL context that created the program.
 */
package prilaren.com.nft.feature.tool;

import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class FeatherFilter {
    private String fragmentShader;
    /**
     * -1 means no program, before creation or after release.
     */
    private int program = -1;
    private int positionAttrib;
    private int textureCoordAttrib;
    private int textureCoord2Attrib;
    private int inputTextureUniform;
    private int inputTexture2Uniform;
    private int texMatrixUniform;
    private int vertexMatrixUniform;
    private int modeUniform;

    /**
     * Last mode sent to the shader; the GPU copy lives in the program itself.
     */
    private int mode;

    public FeatherFilter() {
        fragmentShader = GlBuffers.readShader(R.raw.feather_fs);
        program = GlBuffers.createProgram(GlBuffers.readShader(R.raw.two_input_vs), fragmentShader);
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureCoord2Attrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        // A location of -1 for a name the program lacks makes later glUniform calls on it no-ops.
        modeUniform = GLES20.glGetUniformLocation(program, "mode");

        Log.e("JYIFeatherFilter", program + "/" + textureCoordAttrib + "/" + textureCoord2Attrib + "/" + inputTextureUniform + "/" + inputTexture2Uniform
                + "/" + modeUniform);
    }

    /**
     * Null buffers fall back to the shared GlBuffers vertex and texture buffers.
     */
    public void draw(int textureId, int textureId2, FloatBuffer vertexBuf, FloatBuffer textureBuf, FloatBuffer texture2Buf) {
        if (vertexBuf == null) {
            vertexBuf = GlBuffers.vertexBuffer;
        }
        if (textureBuf == null) {
            textureBuf = GlBuffers.textureBuffer;
        }
        if (texture2Buf == null) {
            texture2Buf = GlBuffers.textureBuffer;
        }

        GLES20.glUseProgram(program);

        // Blending is on only for this draw and uses the blend function already set in the
        // context.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Samplers take unit indices: 0 here and 1 for the second texture.
        GLES20.glUniform1i(inputTextureUniform, GLES20.GL_TEXTURE0 - GLES20.GL_TEXTURE0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(inputTexture2Uniform, GLES20.GL_TEXTURE1 - GLES20.GL_TEXTURE0);

        // Unlike the clone filters, the texture matrix is GlBuffers.textureMatrix rather than the
        // identity; positions still use the identity.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.textureMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.identityMatrix, 0);

        // Rewound because glVertexAttribPointer reads from the current position; the stride 2 * 4
        // is two 4-byte floats per vertex.
        vertexBuf.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuf);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        textureBuf.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuf);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);

        texture2Buf.position(0);
        GLES20.glVertexAttribPointer(textureCoord2Attrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texture2Buf);
        GLES20.glEnableVertexAttribArray(textureCoord2Attrib);

        // Four vertices as a triangle strip cover the quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        GLES20.glDisableVertexAttribArray(textureCoord2Attrib);

        // TEXTURE1 is still active, so unit 0 keeps textureId bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUseProgram(0);
    }

    /**
     * Safe to call twice: the -1 check makes the second call a no-op.
     */
    public void release() {
        if (program == -1) {
            return;
        }

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * The uniform is written to the program in use, so the program is bound first and left bound.
     */
    public void setMode(int m) {
        mode = m;
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(modeUniform, m);
    }

}
