package prilaren.com.nft.gl.canvas;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

/** The dispersion screen's offscreen buffer. */
public class FrameBuffer extends FrameBuffer2 {

    /** The count of the older API is not needed: the buffer has one colour attachment. */
    public FrameBuffer(int count) {
    }
}
