/*
 * Draws a quad from two textures through a shader that takes a shadow colour, an opacity and an
 * x/y offset. The constructor builds the program and caches its locations. setOpacity and
 * setOffset upload their uniforms at once and leave this program bound, while shadowColor is read
 * from its public field and uploaded on every draw. Writing opacity, deltaX or deltaY directly
 * changes only the Java fields, not the shader. release deletes the program and marks it -1, and
 * all GL calls need the owning context to be current.
 */
package prilaren.com.nft.feature.tool;

import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class ShadowFilter {
    private int program = -1;

    private int positionLocation;
    private int textureCoordLocation;
    private int textureCoordLocation2;
    private int inputTextureLocation;
    private int inputTextureLocation2;
    private int texMatrixLocation;
    private int vertexMatrixLocation;
    private int opacityLocation;
    private int colorLocation;
    private int deltaXLocation;
    private int deltaYLocation;

    public float opacity = 1f;
    /**
     * ARGB packed int; the default is opaque black.
     */
    public int shadowColor = 0xFF000000;
    public float deltaX;
    public float deltaY;

    public static final String fragmentShader = GlBuffers.readShaderFromRaw(R.raw.shadow_fs);

    public ShadowFilter() {
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureCoordLocation2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTextureLocation2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        opacityLocation = GLES20.glGetUniformLocation(program, "opacity");
        colorLocation = GLES20.glGetUniformLocation(program, "color");
        deltaXLocation = GLES20.glGetUniformLocation(program, "deltaX");
        deltaYLocation = GLES20.glGetUniformLocation(program, "deltaY");

        // Logs the program id and the cached locations; -1 marks a name the linked program does
        // not expose.
        Log.e("JYIShadowFilter", program + "/" + textureCoordLocation + "/" + textureCoordLocation2
                + "/" + inputTextureLocation + "/" + inputTextureLocation2 + "/" + deltaXLocation + "/" + deltaYLocation + "/" + opacityLocation + "/" + colorLocation);
    }

    /**
     * Null buffers fall back to the shared defaults. Each buffer holds x,y float pairs at stride
     * 8, and the four vertices form a triangle strip, so each needs at least 8 floats.
     */
    public void draw(int texture1, int texture2, FloatBuffer vertexBuffer, FloatBuffer textureBuffer1, FloatBuffer textureBuffer2) {
        if (vertexBuffer == null) {
            vertexBuffer = GlBuffers.DEFAULT_VERTEX_BUFFER;
        }
        if (textureBuffer1 == null) {
            textureBuffer1 = GlBuffers.DEFAULT_TEXTURE_BUFFER;
        }
        if (textureBuffer2 == null) {
            textureBuffer2 = GlBuffers.DEFAULT_TEXTURE_BUFFER;
        }

        GLES20.glUseProgram(this.program);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
        // Sampler uniforms take unit indices: texture1 goes on unit 0 and texture2 on unit 1.
        GLES20.glUniform1i(inputTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(inputTextureLocation2, 1);

        // Unpacks ARGB into 0..1 RGBA. The unsigned shift and the mask keep alpha in 0..255, so
        // the default 0xFF000000 gives (0, 0, 0, 1).
        GLES20.glUniform4f(colorLocation, ((shadowColor >> 16) & 0xFF) / 255f, ((shadowColor >> 8) & 0xFF) / 255f,
                (shadowColor & 0xFF) / 255f, ((shadowColor >>> 24) & 0xFF) / 255f);

        // Same matrices as OutlineFilter2, which builds its program from the same vertex shader
        // source.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, GlBuffers.TEXTURE_MATRIX, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, GlBuffers.DEFAULT_MATRIX, 0);

        // Rewinding matters because glVertexAttribPointer reads from the buffer's current
        // position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);

        textureBuffer1.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureBuffer1);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        textureBuffer2.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation2, 2, GLES20.GL_FLOAT, false, 8, textureBuffer2);
        GLES20.glEnableVertexAttribArray(textureCoordLocation2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Blending used the blend function already set by the caller and is switched off again
        // here.
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation2);

        // The active unit is still TEXTURE1, so unit 0 keeps texture1 bound after this.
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
     * No clamping; the value is stored and uploaded as given.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;

        GLES20.glUseProgram(program);
        GLES20.glUniform1f(opacityLocation, opacity);
    }

    /**
     * Converts polar to Cartesian with the angle in degrees. Offset 10 at angle 0 gives deltaX=10,
     * deltaY=0; at 90 it gives deltaX≈0 (floating-point rounding) and deltaY=10. A negative offset
     * points the opposite way.
     */
    public void setOffset(float offset, float angle) {
        deltaX = (float) (offset * Math.cos(angle * Math.PI / 180));
        deltaY = (float) (offset * Math.sin(angle * Math.PI / 180));

        GLES20.glUseProgram(program);
        GLES20.glUniform1f(deltaXLocation, deltaX);
        GLES20.glUniform1f(deltaYLocation, deltaY);
    }
}
