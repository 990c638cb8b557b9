package app.graphics.compose.gl.resource;

import android.opengl.GLES20;

import java.nio.Buffer;

import core.media.engine.gl.target.Texture;

/** A 2D texture that a decoder allocates at a size and then fills with bitmaps. */
public class ImageTexture extends Texture {

    /** Makes the texture (if needed) at width x height with the given GL formats; data may be null. */
    public boolean allocate(int width, int height, Buffer data, int internalFormat, int format, int type) {
        if (id <= 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
            if (id <= 0) return false;
            bind();
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            bind();
        }
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        this.width = width;
        this.height = height;
        return true;
    }
}
