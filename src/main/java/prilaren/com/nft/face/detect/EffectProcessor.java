/*
 * Builds its cross-fade program in the constructor, so an instance must be created while a GL
 * context is current. setFaceResult uploads the two face bitmaps into texture slots 0 and 1,
 * reusing each texture name once it has been generated. setProgress then draws a full-screen strip
 * mixing slot 0 into slot 1 by the clamped progress. release deletes the program and both textures
 * and zeroes their handles.
 */
package prilaren.com.nft.face.detect;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Morphs the user's face into the look-alike's: each setProgress draws a cross-fade of the two
 * faces, 0 showing the user and 1 the look-alike, into the bound target. Must run on the GL thread.
 */
public class EffectProcessor {
    private static final String VERTEX = "attribute vec2 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=vec4(aPos,0.0,1.0);vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;"
            + "uniform sampler2D uFrom;uniform sampler2D uTo;uniform float uProgress;"
            + "void main(){gl_FragColor=mix(texture2D(uFrom,vTex),texture2D(uTo,vTex),uProgress);}";
    /**
     * x, y, u, v per corner in triangle-strip order; v is 1 at the bottom and 0 at the top, as in
     * GlProgram.QUAD.
     */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    /**
     * glVertexAttribPointer needs a direct buffer in native byte order; the constructor fills it.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private int program;
    /**
     * 0 marks a slot with no texture yet; upload generates a name on first use.
     */
    private final int[] textures = {0, 0};

    public EffectProcessor() {
        quad.put(QUAD).position(0);
        program = GLES20.glCreateProgram();
        int vs = shader(GLES20.GL_VERTEX_SHADER, VERTEX), fs = shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
    }

    /** Frees the program and face textures; call on the GL thread when the processor is no longer used. */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // GL ignores zero names here, so release is fine even if a slot was never uploaded.
        // Zeroing the slots lets a later upload generate fresh names.
        GLES20.glDeleteTextures(2, textures, 0);
        textures[0] = 0;
        textures[1] = 0;
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    public void setFaceResult(FaceResult from, FaceResult to) {
        // A null face leaves that slot's previous texture in place.
        upload(0, from != null ? from.bitmap : null);
        upload(1, to != null ? to.bitmap : null);
    }

    private void upload(int slot, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        // Passing slot as the offset writes the new name straight into textures[slot]. Later
        // uploads replace the image under the same name.
        if (textures[slot] == 0) GLES20.glGenTextures(1, textures, slot);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[slot]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // In GLES 2, clamp-to-edge wrapping and a non-mipmap min filter keep non-power-of-two
        // bitmaps complete, so they sample correctly.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public void setProgress(float progress) {
        // With only the look-alike uploaded, from falls back to it, so every progress shows the
        // look-alike. With no look-alike, nothing is drawn.
        int to = textures[1], from = textures[0] != 0 ? textures[0] : to;
        if (to == 0) return;
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos"), tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // The stride is 16 bytes (four floats per vertex). Moving the position to 2 makes the
        // texture coordinates start two floats in.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, from);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uFrom"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, to);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTo"), 1);
        // Progress is clamped: 1.3 becomes 1 and -0.2 becomes 0. A progress of 0.25 gives 75% of
        // the user's face and 25% of the look-alike's.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uProgress"), Math.max(0f, Math.min(1f, progress)));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Turns the arrays off again so a later draw with other attribute setup does not read this
        // quad through these locations.
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
