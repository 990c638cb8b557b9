/*
 * Draws a full-screen quad with one shader program that samples three textures at once, combining
 * a background, a front image and a third texture under a single opacity value. The constructor
 * compiles the program and caches every attribute and uniform location, so it must run while a GL
 * context is current. draw binds the textures to units 0, 1 and 2, feeds the vertex and coordinate
 * buffers, and issues the draw. release deletes the program, and opacity is held on the Java side
 * and sent only during draw.
 */
package prilaren.com.nft.cutout;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class CutWithMaskFilter {
    private int program;

    /**
     * Locations are cached once by the constructor; glGetAttribLocation and glGetUniformLocation
     * return -1 for names the linked program does not use.
     */
    private int positionLocation;
    private int texCoordLocation;
    private int texCoord2Location;
    private int texMatrixLocation;
    private int vertexMatrixLocation;
    private int inputTextureLocation;
    private int inputTexture2Location;

    /**
     * Kept in Java and uploaded on every draw, so setOpacity can be called between draws without
     * touching GL.
     */
    private float opacity = 1f;
    private int texCoord3Location;

    private int inputTexture3Location;
    private int opacityLocation;

    public CutWithMaskFilter() {
        program = -1;
        // The vertex shader takes the three coordinate attributes looked up below, and the
        // fragment shader reads the three samplers and the opacity uniform.
        this.program = GlBuffers.createProgram(GlBuffers.loadShaderSource(R.raw.three_input_vs), GlBuffers.loadShaderSource(R.raw.jyi_cutwidthmask_new));
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.texCoord2Location = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate2");
        this.texCoord3Location = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate3");
        this.texMatrixLocation = GLES20.glGetUniformLocation(this.program, "texMatrix");
        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        this.inputTextureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.inputTexture2Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        this.inputTexture3Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture3");
        this.opacityLocation = GLES20.glGetUniformLocation(this.program, "opacity");

        Logger.log("BlendMockupCutWithMaskNewFilter", "JYICutoutShowMagnifierFilter: " + this.program + "/" + this.texCoordLocation + "/" + this.texCoord2Location + "/" + this.inputTextureLocation + "/" + this.inputTexture2Location + "/");
    }

    /**
     * backgroundTex, frontTex and resTex go to texture units 0, 1 and 2. A null buffer falls back
     * to the GlBuffers default vertex or texture buffer, so callers may pass null to get a plain
     * full-screen quad.
     */
    public void draw(int backgroundTex, int frontTex, int resTex, FloatBuffer glCubeBuffer, FloatBuffer glTextureBuffer, FloatBuffer glTextureBuffer2) {
        if (glCubeBuffer == null) {
            glCubeBuffer = GlBuffers.DEFAULT_VERTEX_BUFFER;
        }
        if (glTextureBuffer == null) {
            glTextureBuffer = GlBuffers.DEFAULT_TEXTURE_BUFFER;
        }
        if (glTextureBuffer2 == null) {
            glTextureBuffer2 = GlBuffers.DEFAULT_TEXTURE_BUFFER;
        }
        // The third coordinate set is always the default texture buffer, and no parameter controls
        // it.
        FloatBuffer midCoord = GlBuffers.DEFAULT_TEXTURE_BUFFER;

        GLES20.glUseProgram(this.program);
        // Built fresh on each call as an identity matrix, so no vertex transform is applied.
        float[] vertexMatrix = new float[16];
        Matrix.setIdentityM(vertexMatrix, 0);

        // Blending stays on only for this one draw and uses whatever glBlendFunc is current at the
        // time.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTex);
        GLES20.glUniform1i(this.inputTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frontTex);
        GLES20.glUniform1i(this.inputTexture2Location, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, resTex);
        GLES20.glUniform1i(this.inputTexture3Location, 2);

        GLES20.glUniformMatrix4fv(this.texMatrixLocation, 1, false, GlBuffers.IDENTITY_MATRIX, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixLocation, 1, false, vertexMatrix, 0);
        // Each buffer is rewound because glVertexAttribPointer reads from the buffer's current
        // position; the stride of 8 bytes is two floats per vertex.
        glCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, glCubeBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        glTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, glTextureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // The second coordinate attribute is optional: if the program does not use it (location
        // -1), it is neither enabled here nor disabled after the draw.
        if (this.texCoord2Location != -1) {
            glTextureBuffer2.position(0);
            GLES20.glVertexAttribPointer(this.texCoord2Location, 2, GLES20.GL_FLOAT, false, 8, glTextureBuffer2);
            GLES20.glEnableVertexAttribArray(this.texCoord2Location);
        }
        midCoord.position(0);
        GLES20.glVertexAttribPointer(this.texCoord3Location, 2, GLES20.GL_FLOAT, false, 8, midCoord);
        GLES20.glEnableVertexAttribArray(this.texCoord3Location);
        GLES20.glUniform1f(opacityLocation, this.opacity);

        // Four vertices drawn as a triangle strip form the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        if (this.texCoord2Location != -1) {
            GLES20.glDisableVertexAttribArray(this.texCoord2Location);
        }
        GLES20.glDisableVertexAttribArray(this.texCoord3Location);
        // Texture unit 2 is still the active unit here, so this unbinds resTex only, and units 0
        // and 1 keep their textures bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * A second call returns early because the program id was reset to -1 by the first.
     */
    public void release() {
        if (this.program == -1) {
            return;
        }

        GLES20.glDeleteProgram(this.program);
        this.program = -1;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
