/*
 * Fills every LayerBase field and fixes type at 1.
 */
package prilaren.com.nft.shape.mask;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class LayerDetail extends LayerBase {

    /**
     * Arguments run tl, tr, br, bl for the corners and left, right, bottom, top for the bounds, so
     * callers must pass them in exactly that order.
     */
    public LayerDetail(FrameBuffer2 tl, FrameBuffer2 tr, FrameBuffer2 br, FrameBuffer2 bl, int left, int right, int bottom, int top) {

        this.type = 1;

        this.topLeft = tl;
        this.topRight = tr;
        this.bottomRight = br;
        this.bottomLeft = bl;

        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }
}
