/*
 * Holds two FrameBuffer2 references at a row and column; the subclasses set kind from 1 to 4.
 */
package prilaren.com.nft.shape.text;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class PairBase {

    public int kind;

    public int row;
    public int column;

    public FrameBuffer2 first;
    public FrameBuffer2 second;
}
