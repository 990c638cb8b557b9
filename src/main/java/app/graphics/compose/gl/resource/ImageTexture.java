package app.graphics.compose.gl.resource;

import android.opengl.GLES20;

import java.nio.Buffer;

import core.media.engine.gl.target.Texture;

/** A 2D texture that a decoder allocates at a size and then fills with bitmaps. */
public class ImageTexture extends Texture {

    /** Makes the texture (if needed) at width x height with the given GL formats; data may be null. */
    public boolean allocate(int width, int height, Buffer data, int internalFormat, int format, int type) {
        if (!createAndBind()) return false;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        this.width = width;
        this.height = height;
        return true;
    }
}
