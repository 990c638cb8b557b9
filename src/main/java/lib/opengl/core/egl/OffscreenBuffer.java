package lib.opengl.core.egl;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

/** An offscreen framebuffer; its size is given again at each bind(w, h). */
public class OffscreenBuffer extends FrameBuffer2 {

    /** The buffer is made at the first bind, so the size here needs no GL context. */
    public OffscreenBuffer(int width, int height) {
    }
}
