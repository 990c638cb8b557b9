/*
 * Describes a curve brush stroke: the seven geometry ints go to BrushState, and this class stores
 * kind 4, the segments and steps counts, the closed and filled flags, and two anchors.
 */
package prilaren.com.nft.shape.geometry;

public class CurveShape extends BrushState {

    public int segments;
    public int steps;
    public boolean closed;
    public boolean filled;

    public AnchorShape startCurve;
    public AnchorShape endCurve;

    public CurveShape(int startPointX, int startPointY, int endPointX, int endPointY, int paintingWidth, int paintingHeight, int texId, int s, int f, boolean c, boolean b, AnchorShape ss, AnchorShape ee) {
        super(startPointX, startPointY, endPointX, endPointY, paintingWidth, paintingHeight, texId);
        kind = 4;

        this.segments = s;
        this.steps = f;
        this.closed = c;
        this.filled = b;
        // Each anchor is copied through AnchorShape's copy constructor, so the curve holds its own
        // anchor objects; a null anchor stays null.
        if (ss != null) {
            this.startCurve = new AnchorShape(ss);
        }
        if (ee != null) {
            this.endCurve = new AnchorShape(ee);
        }
    }
}
