/*
 * Draws a quad through a shader program that takes two textures plus a colour and a threshold
 * uniform. The constructor builds the program from two shader sources and caches its attribute and
 * uniform locations. setColor and setThreshold write uniforms into that program, where the values
 * persist across draws, so draw only binds textures, matrices and vertex data. Every method issues
 * GLES20 calls and must run on a thread where the GL context that owns the program is current.
 * release deletes the program and marks it with -1.
 */
package prilaren.com.nft.feature.tool;

import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class OutlineFilter2 {
    private int program = -1;

    private int positionLocation;
    private int textureCoordLocation;
    private int textureCoordLocation2;
    private int inputTextureLocation;
    private int inputTextureLocation2;
    private int texMatrixLocation;
    private int vertexMatrixLocation;
    private int thresholdLocation;
    private int colorLocation;

    public float threshold = 0f;
    public int color = 0xffffffff;

    /**
     * Static, so the source is loaded once when the class initializes and shared by every
     * instance.
     */
    public static final String fragmentShader = GlBuffers.readShaderFromRaw(R.raw.outline_fs);

    public OutlineFilter2() {
        // Each lookup below depends on this program; a name the linked program does not use yields
        // -1.
        program = GlBuffers.createProgram(GlBuffers.readShaderFromRaw(R.raw.two_input_vs), fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureCoordLocation2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTextureLocation2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixLocation = GLES20.glGetUniformLocation(program, "vertexMatrix");
        thresholdLocation = GLES20.glGetUniformLocation(program, "threshold");
        colorLocation = GLES20.glGetUniformLocation(program, "color");
        // Uploads the default opaque white, so the colour uniform matches the field before the
        // first draw.
        setColor(color);
        // Logs the program id and the cached locations; a -1 among them means the shader exposes
        // no such name.
        Log.e("JYIOutlineFilter", program + "/" + textureCoordLocation + "/" + textureCoordLocation2
                + "/" + inputTextureLocation + "/" + inputTextureLocation2 + "/" + thresholdLocation + "/" + colorLocation);
    }

    /**
     * Null buffers fall back to the shared defaults. Each buffer is read as tightly packed x,y
     * float pairs (stride 8 bytes = 2 floats of 4 bytes), and four vertices are drawn as a
     * triangle strip, so each buffer must hold at least 8 floats.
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
        // Blending uses whatever blend function is already set and is turned off again after the
        // draw.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
        // Sampler uniforms take texture unit indices, not texture ids: texture1 sits on unit 0 and
        // texture2 on unit 1.
        GLES20.glUniform1i(inputTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(inputTextureLocation2, 1);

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

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation2);

        // The active unit is still TEXTURE1 here, so only that unit's binding is cleared and unit
        // 0 keeps texture1 bound.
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
     * Splits the ARGB int into 0..1 floats and uploads them as a vec4; for example 0x80FF0000
     * gives r=1, g=0, b=0, a=128/255≈0.502. This program is left bound afterwards.
     */
    public void setColor(int color) {
        this.color = color;
        float r = Color.red(color) * 1f / 255;
        float g = Color.green(color) * 1f / 255;
        float b = Color.blue(color) * 1f / 255;
        float a = Color.alpha(color) * 1f / 255;

        GLES20.glUseProgram(program);
        GLES20.glUniform4fv(colorLocation, 1, new float[]{r, g, b, a}, 0);
    }

    /**
     * Stores and uploads the value as given, with no range check, and leaves this program bound.
     */
    public void setThreshold(float threshold) {
        Log.e("JYIOutlineFilter", "setThreshold: " + threshold);
        this.threshold = threshold;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(thresholdLocation, threshold);
    }
}
