/*
 * Marks a BrushState geometry as an oval by setting kind to 0 after the superclass constructor
 * runs.
 */
package prilaren.com.nft.shape.geometry;

public class OvalShape extends BrushState{

    public OvalShape(int startPointX, int startPointY, int endPointX, int endPointY, int paintingWidth, int paintingHeight, int texId) {
        super(startPointX, startPointY, endPointX, endPointY, paintingWidth, paintingHeight, texId);

        kind = 0;
    }
}
