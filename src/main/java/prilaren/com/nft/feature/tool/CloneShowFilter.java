/*
 * Renders a full-screen quad that samples two textures through a program built from the two-input
 * vertex shader and the clone-show fragment shader. The constructor compiles the program and
 * caches its attribute and uniform locations, so it must run on a thread with a current GL
 * context, as must every later call. draw fills in the shared default buffers and hands off to
 * drawWithBuffers, which binds the program, textures and attributes, draws, then unbinds them.
 * release deletes the program and marks it with -1.
 */
package prilaren.com.nft.feature.tool;

import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class CloneShowFilter {

    private String fragmentShader;
    /**
     * -1 marks that no program exists yet or that release has deleted it.
     */
    private int program = -1;
    private int positionAttrib;
    private int textureCoordAttrib;
    private int textureCoord2Attrib;
    private int inputTextureUniform;
    private int inputTexture2Uniform;
    private int texMatrixUniform;
    private int vertexMatrixUniform;

    public CloneShowFilter() {
        fragmentShader = GlBuffers.readShader(R.raw.cloneshow_fs);
        program = GlBuffers.createProgram(GlBuffers.readShader(R.raw.two_input_vs), fragmentShader);
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureCoord2Attrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        // Uniform locations of -1, returned for names the linked program lacks, turn the matching
        // glUniform calls into no-ops.
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");

        Log.e("JYICloneStampFilter", program + "/" + textureCoordAttrib + "/" + textureCoord2Attrib + "/" + inputTextureUniform + "/" + inputTexture2Uniform);
    }

    /**
     * Uses the shared quad buffer and the same shared texture-coordinate buffer for both inputs,
     * so both textures are sampled at identical coordinates.
     */
    public void draw(int textureId, int textureId2) {
        FloatBuffer vertexBuffer = GlBuffers.vertexBuffer;
        FloatBuffer texBuffer = GlBuffers.textureBuffer;
        FloatBuffer texBuffer2 = GlBuffers.textureBuffer;

        drawWithBuffers(textureId, textureId2, vertexBuffer, texBuffer, texBuffer2);
    }

    /**
     * Each null buffer falls back to the matching shared GlBuffers buffer, so callers can override
     * only some of them.
     */
    public void drawWithBuffers(int textureId, int textureId2, FloatBuffer vertexBuf, FloatBuffer textureBuf, FloatBuffer texture2Buf) {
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

        // Blending stays on only for this draw and uses whatever blend function the context
        // already has.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Sampler uniforms take a unit index, not the enum: TEXTURE0 minus TEXTURE0 gives 0 here,
        // and TEXTURE1 minus TEXTURE0 gives 1 below.
        GLES20.glUniform1i(inputTextureUniform, GLES20.GL_TEXTURE0 - GLES20.GL_TEXTURE0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(inputTexture2Uniform, GLES20.GL_TEXTURE1 - GLES20.GL_TEXTURE0);

        // Both matrices are the identity, so positions and coordinates reach the shader unchanged.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.identityMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.identityMatrix, 0);

        // glVertexAttribPointer reads from the buffer's current position, so it is rewound first;
        // a stride of 2 * 4 is two 4-byte floats per vertex.
        vertexBuf.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuf);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        textureBuf.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuf);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);

        texture2Buf.position(0);
        GLES20.glVertexAttribPointer(textureCoord2Attrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texture2Buf);
        GLES20.glEnableVertexAttribArray(textureCoord2Attrib);

        // Four vertices as a triangle strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        GLES20.glDisableVertexAttribArray(textureCoord2Attrib);

        // The active unit is still TEXTURE1 here, so only that unit is cleared; unit 0 keeps
        // textureId bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUseProgram(0);
    }

    /**
     * Once program is -1, further calls return at once.
     */
    public void release() {
        if (program == -1) {
            return;
        }

        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
