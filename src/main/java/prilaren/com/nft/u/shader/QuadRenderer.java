/*
 * Draws one texture over a full quad as a four-vertex triangle strip, using a GLES 2.0 program
 * compiled on first draw. Subclasses pass a fragment shader that reads uTexture0 and uTexCoord,
 * and extend fetchLocations, onBeforeDraw and onAfterDraw to add uniforms and textures. A
 * programId of 0 means not yet compiled; release deletes the program and resets it, so a later
 * draw compiles it again. Every call needs a current GL context on the calling thread.
 */
package prilaren.com.nft.u.shader;

import android.opengl.GLES20;
import android.opengl.Matrix;

import core.media.engine.gl.GlState;

import java.nio.FloatBuffer;

public class QuadRenderer {

    private final String vertexShaderSource;
    private final String fragmentShaderSource;

    protected int programId = 0;
    /**
     * Optional texture coordinates; when null, the shared default quad coordinates are used.
     */
    public FloatBuffer texCoordBuffer;

    /// uniforms & attributes
    private int positionLoc;
    private int texCoordLoc;
    private int textureLoc;
    private int matrixLoc;

    /// others
    private final float[] mvpMatrix = new float[16];
    /**
     * Viewport size set by setSize; both stay 0 until it is called.
     */
    private int width, height;
    private boolean flipVertical;

    public QuadRenderer(String fragmentShaderSource) {
        this("\n" +
                "attribute vec2 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "uniform mat4 vertexMat;\n" +
                " \n" +
                "varying vec2 uTexCoord;\n" +
                " \n" +
                "void main() \n" +
                "{\n" +
                "   gl_Position = vertexMat * vec4(aPosition, 0.0, 1.0);\n" +
                "   uTexCoord = aTexCoord;   \n" +
                "}", fragmentShaderSource);
    }

    public QuadRenderer(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void ensureProgram() {
        if (programId == 0) {
            // fetchLocations runs right after compiling, so the stored locations always belong to
            // the current program.
            programId = GlState.createProgram(vertexShaderSource, fragmentShaderSource);
            fetchLocations();
        }
    }

    public void drawTexture(int textureId) {
        GLES20.glViewport(0, 0, width, height);
        // Every draw clears the viewport to opaque white before drawing.
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        ensureProgram();
        GLES20.glUseProgram(programId);
        onBeforeDraw();
        bindAndDraw(textureId);
        onAfterDraw();
    }

    protected void fetchLocations() {
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");

        textureLoc = GLES20.glGetUniformLocation(programId, "uTexture0");
        matrixLoc = GLES20.glGetUniformLocation(programId, "vertexMat");
    }

    protected void onBeforeDraw() {}

    protected void bindAndDraw(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        // Stride 8 is two 4-byte floats per vertex, for positions and for texture coordinates
        // alike.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlState.quadPositions);

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer != null ? texCoordBuffer : GlState.quadTexCoords);

        // The matrix is rebuilt on each draw, so a flip change takes effect on the next draw; the
        // flip scales y by -1.
        Matrix.setIdentityM(mvpMatrix, 0);
        if (flipVertical) {
            Matrix.scaleM(mvpMatrix, 0, 1, -1, 1);
        }

        FloatBuffer fb = GlState.toFloatBuffer(mvpMatrix);
        fb.position(0);
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, fb);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Unit 0 and the program are unbound here, so onAfterDraw runs with no program in use.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    protected void onAfterDraw() {}

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }
}
