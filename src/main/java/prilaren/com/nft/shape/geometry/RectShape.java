/*
 * Marks a BrushState geometry as a rectangle by setting kind to 1 after the superclass constructor
 * runs.
 */
package prilaren.com.nft.shape.geometry;

public class RectShape extends BrushState {

    public RectShape(int startPointX, int startPointY, int endPointX, int endPointY, int paintingWidth, int paintingHeight, int texId) {
        super(startPointX, startPointY, endPointX, endPointY, paintingWidth, paintingHeight, texId);

        kind = 1;
    }
}
