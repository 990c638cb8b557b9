package prilaren.com.nft.gl.buffer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * An offscreen RGBA texture with its framebuffer. A pass begins with bind(w, h) (also named
 * setSize / bindFrameBuffer), which makes or resizes the buffer and binds it, and ends with unbind()
 * (also bind() / unbindFrameBuffer()), which binds again the framebuffer that was bound before.
 */
public class FrameBuffer2 {

    private int frameBufferId = -1;
    private int textureId = -1;
    private int width;
    private int height;
    private final int[] previous = new int[1];

    public void bind(int width, int height) {
        if (frameBufferId == -1 || width != this.width || height != this.height) {
            release();
            create(width, height);
        }
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    private void create(int width, int height) {
        this.width = width;
        this.height = height;
        textureId = GlBuffers.createTexture(false);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        frameBufferId = fb[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void setSize(int width, int height) {
        bind(width, height);
    }

    public void bindFrameBuffer(int width, int height) {
        bind(width, height);
    }

    /** Binds the existing buffer again, keeping its content and size. */
    public void rebind() {
        bind(width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public void bind() {
        unbind();
    }

    public void unbindFrameBuffer() {
        unbind();
    }

    public int getTextureId() {
        return textureId;
    }

    public int getTexture() {
        return textureId;
    }

    public int getOutputTexture() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The buffer's pixels, top row first. */
    public Bitmap readBitmap() {
        return readBitmap(true);
    }

    /** flip: top row first (bitmap order); otherwise GL's bottom-up rows. */
    public Bitmap readBitmap(boolean flip) {
        if (frameBufferId == -1) return null;
        int[] current = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, current, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        Bitmap bitmap = GlBuffers.readBitmap(width, height, flip);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, current[0]);
        return bitmap;
    }

    public void release() {
        if (frameBufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        frameBufferId = -1;
        textureId = -1;
    }

    public void destroy() {
        release();
    }
}
