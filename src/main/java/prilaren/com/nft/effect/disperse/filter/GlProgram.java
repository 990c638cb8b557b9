package prilaren.com.nft.effect.disperse.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A linked GLES 2 shader program, with the full-screen quad the filters draw. */
public class GlProgram {
    /** x, y, u, v per corner; v runs downwards so a bitmap texture shows upright. */
    public static final FloatBuffer QUAD = floats(-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0);

    public final int id;

    public GlProgram(String vertex, String fragment) {
        id = GLES20.glCreateProgram();
        int vs = shader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = shader(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(id, vs);
        GLES20.glAttachShader(id, fs);
        GLES20.glLinkProgram(id);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
    }

    public static FloatBuffer floats(float... values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    public void use() {
        GLES20.glUseProgram(id);
    }

    public int attrib(String name) {
        return GLES20.glGetAttribLocation(id, name);
    }

    public int uniform(String name) {
        return GLES20.glGetUniformLocation(id, name);
    }

    public void texture(String name, int unit, int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(uniform(name), unit);
    }

    /** Binds an attribute of stride floats a vertex, starting at offset. */
    public void attribute(String name, FloatBuffer data, int size, int stride, int offset) {
        int a = attrib(name);
        data.position(offset);
        GLES20.glVertexAttribPointer(a, size, GLES20.GL_FLOAT, false, stride * 4, data);
        GLES20.glEnableVertexAttribArray(a);
        data.position(0);
    }

    /** Draws the full-screen quad with attributes aPos and aTex. */
    public void drawQuad() {
        attribute("aPos", QUAD, 2, 4, 0);
        attribute("aTex", QUAD, 2, 4, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        GLES20.glDeleteProgram(id);
    }
}
