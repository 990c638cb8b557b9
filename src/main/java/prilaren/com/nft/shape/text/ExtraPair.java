/*
 * Builds a PairBase of kind 4, with f as first, s as second, i as row and j as column.
 */
package prilaren.com.nft.shape.text;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class ExtraPair extends PairBase {

    public ExtraPair(FrameBuffer2 f, FrameBuffer2 s, int i, int j) {
        this.kind = 4;

        this.first = f;
        this.second = s;
        this.row = i;
        this.column = j;
    }
}
