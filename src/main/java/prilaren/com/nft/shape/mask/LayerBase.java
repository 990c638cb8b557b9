/*
 * Plain holder for a layer's bounds, a type and four corner FrameBuffer2 references; type stays 0
 * unless a subclass sets it.
 */
package prilaren.com.nft.shape.mask;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class LayerBase {

    public int left;
    public int right;
    public int top;
    public int bottom;

    public int type;

    public FrameBuffer2 topLeft;
    public FrameBuffer2 topRight;
    public FrameBuffer2 bottomLeft;
    public FrameBuffer2 bottomRight;
}
