/*
 * Allocates a 2D texture with linear filtering and edge clamping, and uploads pixels when given;
 * it needs a current GL context.
 */
package app.gl.core;

import android.opengl.GLES20;

import java.nio.Buffer;

import core.media.engine.gl.target.Texture;

/** A texture made with glTexImage2D. */
public class Texture2D extends Texture {

    /** pixels may be null (uninitialised content). False when GL gave no texture. */
    public boolean init(int width, int height, Buffer pixels, int internalFormat, int format, int type) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // On failure, id, width and height keep their earlier values.
        if (ids[0] == 0) {
            return false;
        }
        id = ids[0];
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping on both axes, with no mipmaps, keeps non-power-of-two sizes usable under OpenGL
        // ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, pixels);
        // Unbinding here stops later texture calls on the active unit from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return true;
    }
}
