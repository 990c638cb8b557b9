/*
 * Generates its own GL framebuffer name and offers a static teardown that frees a framebuffer's
 * texture first and then its GL name. Both need a current GL context on the calling thread.
 */
package app.gl.core;

import android.opengl.GLES20;

import app.gl.texture.FrameBuffer;

/** A framebuffer that creates its GL object itself; destroy frees it with its texture. */
public class BaseFramebuffer extends FrameBuffer {

    public boolean initFramebuffer() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        // GL reserves name 0, so an id of zero means generation failed.
        return framebufferId != 0;
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public static void destroy(FrameBuffer framebuffer) {
        if (framebuffer == null) {
            return;
        }
        if (framebuffer.getTexture() != null) {
            framebuffer.getTexture().destroy();
        }
        // An id of 0 or less means there is no GL object to delete; the texture has still been
        // destroyed above.
        if (framebuffer.id() > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer.id()}, 0);
        }
    }

    @Override
    public String toString() {
        return "BaseFramebuffer{" + super.toString() + "}";
    }
}
