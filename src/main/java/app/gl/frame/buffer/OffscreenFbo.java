package app.gl.frame.buffer;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

/** The generative preview's offscreen target. */
public class OffscreenFbo extends FrameBuffer2 {
}
