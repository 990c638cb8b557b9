package core.media.engine.gl.target;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.texture.FrameBuffer;

/** A GL 2D texture with its size; frameBuffer() is the framebuffer it is attached to, if any. */
public class Texture {

    protected int id = -1;
    protected int width;
    protected int height;
    FrameBuffer frameBuffer;

    public Texture() {
    }

    public Texture(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public int id() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean isInitialized() {
        return id > 0;
    }

    /** RGBA bytes held by the texture. */
    public int getMemorySize() {
        return width * height * 4;
    }

    public FrameBuffer frameBuffer() {
        return frameBuffer;
    }

    public void setFrameBuffer(FrameBuffer frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    }

    /** Makes the texture (linear, clamped) if it has no id yet and binds it; false when GL gave no id. */
    protected boolean createAndBind() {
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
        return true;
    }

    /** Makes the texture if needed and replaces its content (and size) with the bitmap. */
    public void upload(Bitmap bitmap) {
        createAndBind();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void destroy() {
        if (id > 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
        }
        id = -1;
    }

    @Override
    public String toString() {
        return "Texture{id=" + id + ", " + width + "x" + height + "}";
    }
}
