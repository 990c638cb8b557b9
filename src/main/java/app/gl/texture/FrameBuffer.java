/*
 * Wraps a GL framebuffer id and the texture attached as its colour target. Size, memory and
 * validity all come from that texture, and with none attached the width and height are 0.
 * attachTexture wires the texture in and leaves framebuffer 0 bound. bind sets a full-size
 * viewport before drawing or reading pixels.
 */
package app.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/** A framebuffer object drawing into an attached texture; its size is the texture's. */
public class FrameBuffer implements RenderSize {

    /**
     * -1 until an id is set; isInitialized counts only positive ids as created.
     */
    protected int framebufferId = -1;
    protected Texture texture;

    public int id() {
        return framebufferId;
    }

    public void attachTexture(Texture texture) {
        this.texture = texture;
        // The texture also gets a reference back to this framebuffer.
        texture.setFrameBuffer(this);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.id(), 0);
        // Binding 0 afterwards means attaching never leaves this framebuffer as the current
        // target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public Texture getTexture() {
        return texture;
    }

    public Texture getAttachedTexture() {
        return texture;
    }

    public int getTextureId() {
        return texture != null ? texture.id() : -1;
    }

    @Override
    public int getWidth() {
        return texture != null ? texture.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return texture != null ? texture.getHeight() : 0;
    }

    public float getAspect() {
        // A zero height gives 0 rather than dividing by zero; 1920 x 1080 gives about 1.78.
        return getHeight() == 0 ? 0f : (float) getWidth() / getHeight();
    }

    public int getMemorySize() {
        return texture != null ? texture.getMemorySize() : 0;
    }

    public boolean isInitialized() {
        return framebufferId > 0;
    }

    public boolean isValid() {
        // Needs both a framebuffer id and an attached texture that is itself initialized.
        return isInitialized() && texture != null && texture.isInitialized();
    }

    /** Binds the framebuffer with a viewport covering it. */
    @Override
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, getWidth(), getHeight());
    }

    @Override
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** The content, top row first. */
    public Bitmap readBitmap() {
        // Binding first makes the read come from this framebuffer at its full size; unbind then
        // returns to framebuffer 0.
        bind();
        Bitmap bitmap = GlBuffers.readBitmap(getWidth(), getHeight(), true);
        unbind();
        return bitmap;
    }

    public Bitmap toBitmap() {
        return readBitmap();
    }

    public Bitmap getBitmap() {
        return readBitmap();
    }

    @Override
    public String toString() {
        return "FrameBuffer{id=" + framebufferId + ", texture=" + texture + "}";
    }
}
