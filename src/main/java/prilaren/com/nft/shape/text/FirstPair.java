/*
 * Builds a PairBase of kind 1, storing f as first, s as second, i as row and j as column.
 */
package prilaren.com.nft.shape.text;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class FirstPair extends PairBase {

    public FirstPair(FrameBuffer2 f, FrameBuffer2 s, int i, int j) {
        this.kind = 1;

        this.first = f;
        this.second = s;
        this.row = i;
        this.column = j;
    }
}
