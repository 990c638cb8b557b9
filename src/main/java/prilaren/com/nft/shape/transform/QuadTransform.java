/*
 * Holds either a plain width and height (state 0) or a pair of eight-value corner arrays (state
 * 1), depending on which constructor built it.
 */
package prilaren.com.nft.shape.transform;

public class QuadTransform {

    public int width;
    public int height;
    public int state;

    public float[] source;
    public float[] target;

    /**
     * In this state source and target stay null.
     */
    public QuadTransform(int w, int h) {
        this.state = 0;
        this.height = h;
        this.width = w;
    }

    /**
     * Copies entries 0 to 7 of each input into this object's arrays, so both inputs need at least
     * eight values or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void setCorners(float[] from, float[] to) {
        this.target[0] = to[0];
        this.target[1] = to[1];
        this.target[2] = to[2];
        this.target[3] = to[3];
        this.target[4] = to[4];
        this.target[5] = to[5];
        this.target[6] = to[6];
        this.target[7] = to[7];

        this.source[0] = from[0];
        this.source[1] = from[1];
        this.source[2] = from[2];
        this.source[3] = from[3];
        this.source[4] = from[4];
        this.source[5] = from[5];
        this.source[6] = from[6];
        this.source[7] = from[7];
    }

    public QuadTransform(float[] from, float[] to) {
        this.state = 1;

        // Both arrays must exist before setCorners writes into them.
        this.source = new float[8];
        this.target = new float[8];

        setCorners(from, to);
    }
}
