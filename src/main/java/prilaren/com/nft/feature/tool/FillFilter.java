/*
 * Draws a two-input quad through the fill fragment shader, set up by setters for mode, color,
 * scale, translation and two ratios. Each setter binds the program and uploads its uniform at
 * once, so values persist across draws. setRatio2 also records the width and height that
 * setTranslate later uses to wrap a pixel offset into the screen and normalize it to 0..1, so
 * setRatio2 needs to run first; otherwise a 1080 by 1080 size is assumed. draw binds textures and
 * attributes, renders and unbinds, and release deletes the program.
 */
package prilaren.com.nft.feature.tool;

import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class FillFilter {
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
    private int colorUniform;
    private int ratio1Uniform;
    private int ratio2Uniform;
    private int scaleUniform;
    private int translateUniform;

    private int mode;
    private int color;
    private float ratio1;
    private float[] translate;
    private float scale;
    /**
     * Width and height in pixels; null until setRatio2 or setTranslate creates it.
     */
    private int[] screenSize;

    public FillFilter() {
        fragmentShader = GlBuffers.readShader(R.raw.fill_fs);
        program = GlBuffers.createProgram(GlBuffers.readShader(R.raw.two_input_vs), fragmentShader);
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureCoord2Attrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        modeUniform = GLES20.glGetUniformLocation(program, "mode");
        colorUniform = GLES20.glGetUniformLocation(program, "color");
        ratio1Uniform = GLES20.glGetUniformLocation(program, "ratio1");
        ratio2Uniform = GLES20.glGetUniformLocation(program, "ratio2");
        scaleUniform = GLES20.glGetUniformLocation(program, "scale");
        translateUniform = GLES20.glGetUniformLocation(program, "translate");

        Log.e("JYIFillFilter", program + "/" + textureCoordAttrib + "/" + inputTextureUniform + "/" + inputTexture2Uniform + "/" + modeUniform
                + "/" + scaleUniform + "/" + ratio1Uniform + "/" + ratio2Uniform + "/" + translateUniform + "/" + colorUniform);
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

        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Samplers take unit indices: 0 here and 1 for the second texture.
        GLES20.glUniform1i(inputTextureUniform, GLES20.GL_TEXTURE0 - GLES20.GL_TEXTURE0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(inputTexture2Uniform, GLES20.GL_TEXTURE1 - GLES20.GL_TEXTURE0);

        // Texture coordinates go through GlBuffers.textureMatrix; positions use the identity.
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

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        GLES20.glDisableVertexAttribArray(textureCoord2Attrib);

        // TEXTURE1 is still active, so only that unit is cleared.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUseProgram(0);
    }

    /**
     * A second call is a no-op because program is already -1.
     */
    public void release() {
        if (program == -1) {
            return;
        }

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * Sends the integer to the shader's mode uniform; the program stays bound afterwards.
     */
    public void setType(int m) {
        mode = m;
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(modeUniform, m);
    }

    /**
     * Scale is uploaded as given, with no conversion.
     */
    public void setScale(float s) {
        scale = s;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(scaleUniform, s);
        Log.e("JYIFillFilter", "setScale: " + s);
    }

    /**
     * The caller's array is changed in place by the wrapping below, not copied.
     */
    public void setTranslate(float[] t) {
        if (screenSize == null) {
            screenSize = new int[]{1080, 1080};
        }
        // wrap the translation into the screen size, then normalize it
        while (t[0] < 0) {
            t[0] += screenSize[0];
        }
        // The checks use < 0 and > size, so a value exactly equal to the size stays put and
        // normalizes to 1.0.
        while (t[0] > screenSize[0]) {
            t[0] -= screenSize[0];
        }
        while (t[1] < 0) {
            t[1] += screenSize[1];
        }
        while (t[1] > screenSize[1]) {
            t[1] -= screenSize[1];
        }
        // E.g. t = {-200, 2300} on 1080 by 1080 wraps to {880, 140} and sends about {0.815,
        // 0.130}.
        translate = new float[]{t[0] / screenSize[0], t[1] / screenSize[1]};
        GLES20.glUseProgram(program);
        GLES20.glUniform2fv(translateUniform, 1, translate, 0);
        Log.e("JYIFillFilter", "setTranslate: " + translate[0] + ",  " + translate[1]);
    }

    public void setRatio1(float ratio) {
        ratio1 = ratio;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(ratio1Uniform, ratio);
        Log.e("JYIFillFilter", "setRatio1: " + ratio);
    }

    /**
     * Stores w and h for setTranslate and sends w / h; the float cast keeps the fraction, e.g.
     * 1920 by 1080 gives 1.778 instead of 1.
     */
    public void setRatio2(int w, int h) {
        if (screenSize == null) {
            screenSize = new int[2];
        }
        screenSize[0] = w;
        screenSize[1] = h;
        float ratio = (float) w / h;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(ratio2Uniform, ratio);
        Log.e("JYIFillFilter", "setRatio2: " + ratio);
    }

    /**
     * Color.red, green, blue and alpha pull the 8-bit channels out of the ARGB int; dividing by
     * 255 maps each to 0..1, sent in r, g, b, a order, e.g. 0x80FF0000 gives {1, 0, 0, 0.502}.
     */
    public void setColor(int c) {
        this.color = c;
        float[] multiplier = new float[]{
                (Color.red(c) * 1f) / 255f,
                (Color.green(c) * 1f) / 255f,
                (Color.blue(c) * 1f) / 255f,
                (Color.alpha(c) * 1f) / 255f};
        GLES20.glUseProgram(program);
        GLES20.glUniform4fv(colorUniform, 1, multiplier, 0);
    }
}
