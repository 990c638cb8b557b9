/*
 * Draws one texture over the whole viewport with a program built by ShaderProgram. The constructor
 * looks up attribute and uniform locations and wraps the corner and texture coordinates in float
 * buffers. drawQuad binds the program, texture, matrices and attributes, draws, then unbinds them
 * again.
 */
package app.shader;

import android.opengl.GLES20;

import core.media.engine.gl.GlState;

import java.nio.FloatBuffer;

public class QuadRenderer extends ShaderProgram {

    /**
     * Four corners in clip space, ordered bottom-left, bottom-right, top-left, top-right, so a
     * four-vertex triangle strip covers the viewport with two triangles.
     */
    private float[] vertexCoords = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Texture coordinates in the same corner order, mapping the full 0..1 texture onto the quad.
     */
    private float[] texCoords = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private float[] clearColor = new float[]{0, 0, 0, 0};

    private int positionLoc, texCoordLoc, texMatrixLoc, vertexMatrixLoc, textureLoc;
    private FloatBuffer vertexBuffer, texCoordBuffer;

    public QuadRenderer() {
        super("wveamhxp", "paetjfmr");

        // These lookups and the parent constructor's program build need a current GL context on
        // the calling thread.
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "texCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureLoc = GLES20.glGetUniformLocation(programId, "texture");

        vertexBuffer = GlState.createFloatBuffer(vertexCoords);
        texCoordBuffer = GlState.createFloatBuffer(texCoords);
    }

    public void draw(int srcTexture, float[] vertexMatrix, float[] texMatrix) {
        drawQuad(srcTexture, vertexMatrix, texMatrix, true, false);
    }

    public void drawQuad(int srcTexture, float[] vertexMatrix, float[] texMatrix, boolean clear, boolean blend) {
        // Null matrices are replaced by GlState.EMPTY_FLOATS so both uniform uploads below receive
        // an array.
        if (texMatrix == null) {
            texMatrix = GlState.EMPTY_FLOATS;
        }
        if (vertexMatrix == null) {
            vertexMatrix = GlState.EMPTY_FLOATS;
        }

        if(clear) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        GLES20.glUseProgram(programId);

        if (blend) {
            // premultiplied-alpha blending
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        // Stride 2 << 2 = 8 bytes: two floats of four bytes each per vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 2 << 2, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 << 2, texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);

        // Unbinds texture and program so later GL code does not inherit them; blending is switched
        // off only if this call switched it on.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glUseProgram(0);
    }

    public void setVertexCoords(float[] coords) {
        // Copies only the first eight floats, so a longer array is truncated and a null or shorter
        // one is ignored, keeping the old corners; the position reset lets the attribute pointer
        // read from the start.
        if (coords != null && coords.length >= vertexCoords.length) {
            vertexBuffer.position(0);
            vertexBuffer.put(coords, 0, vertexCoords.length);
            vertexBuffer.position(0);
        }

    }
}
