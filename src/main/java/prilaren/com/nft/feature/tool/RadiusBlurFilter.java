/*
 * Draws one texture through a single-input shader whose centre, radius and blur size come from
 * Java fields. Unlike the two-input filters, the setters here only store values, and
 * drawWithBuffers uploads all of them on every call. As a result, changes take effect at the next
 * draw, and the setters need no GL context. The constructor builds the program from an inline
 * vertex shader and a fragment shader loaded by an instance field initializer, then sets the
 * default radius of 5. release deletes the program and marks it with -1.
 */
package prilaren.com.nft.feature.tool;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class RadiusBlurFilter {
    private int program = -1;

    private int positionLocation;
    private int textureCoordLocation;
    private int inputTextureLocation;
    private int textureMatrixLocation;
    private int vertexMatrixLocation;
    private int centerLocation;
    private int radiusLocation;
    private int widthLocation;
    private int heightLocation;

    private float centerX;
    private float centerY;
    private int radius;

    private float blurWidth;
    private float blurHeight;

    /**
     * Instance initializers run before the constructor body, so this source is ready when the
     * constructor builds the program.
     */
    private String fragmentShader = GlBuffers.readShaderFromRaw(R.raw.radius_blur_fs);
    public void draw(int texture) {
        // Uses the shared default quad and texture coordinates.
        drawWithBuffers(texture, GlBuffers.DEFAULT_VERTEX_BUFFER, GlBuffers.DEFAULT_TEXTURE_BUFFER);
    }

    public void drawWithBuffers(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (vertexBuffer == null) {
            vertexBuffer = GlBuffers.DEFAULT_VERTEX_BUFFER;
        }
        if (textureBuffer == null) {
            textureBuffer = GlBuffers.DEFAULT_TEXTURE_BUFFER;
        }

        GLES20.glUseProgram(this.program);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(inputTextureLocation, 0);
        // glUniform1i must target an int uniform in the shader, so radius stays an int from setter
        // to GPU.
        GLES20.glUniform1i(radiusLocation, radius);
        GLES20.glUniform1f(widthLocation, blurWidth);
        GLES20.glUniform1f(heightLocation, blurHeight);
        GLES20.glUniform2f(centerLocation, centerX, centerY);

        // Both matrices use GlBuffers.DEFAULT_MATRIX here, whereas the two-input filters pass
        // TEXTURE_MATRIX for texture coordinates.
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, GlBuffers.DEFAULT_MATRIX, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, GlBuffers.DEFAULT_MATRIX, 0);

        vertexBuffer.position(0);
        // Positions and texture coordinates are tightly packed x,y float pairs (stride 8). The
        // strip draws four vertices, so each buffer needs at least 8 floats.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);

        // Only unit 0 was bound in this method, so this clears the single binding it made.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program == -1) {
            return;
        }
        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * Copies the coordinates, so later edits to the PointF have no effect; a null point throws
     * NullPointerException.
     */
    public void setCenter(PointF center) {
        this.centerX = center.x;
        this.centerY = center.y;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBlurSize(float blurWidth, float blurHeight) {
        this.blurWidth = blurWidth;
        this.blurHeight = blurHeight;
    }

    public RadiusBlurFilter() {
        // Multiplies position by vertexMatrix, extends the texture coordinate to (s, t, 0, 1),
        // multiplies it by textureMatrix, and passes its xy on to the fragment stage.
        String vertexShader = "\n" +
                "precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 textureCoordinate;\n" +

                "varying vec2 vTextureCoordinate;\n" +
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    vTextureCoordinate = (textureMatrix * vec4(textureCoordinate, 0.0, 1.0)).xy;\n" +
                "}";

        program = GlBuffers.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "textureCoordinate");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureMatrixLocation = GLES20.glGetUniformLocation(program, "textureMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        centerLocation = GLES20.glGetUniformLocation(program, "center");
        radiusLocation = GLES20.glGetUniformLocation(program, "radius");
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
        // Set after the lookups; it reaches the shader only at the next draw.
        radius = 5;
    }

}
