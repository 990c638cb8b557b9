/*
 * Describes a line stroke of kind 2. It passes the seven ints to BrushState and keeps its own
 * endpoint copies.
 */
package prilaren.com.nft.shape.geometry;

import android.graphics.PointF;

public class LineShape extends BrushState {

    public PointF startPoint;
    public PointF endPoint;

    public LineShape(int startPointX, int startPointY, int endPointX, int endPointY, int paintingWidth, int paintingHeight, int texId, PointF s, PointF e) {
        super(startPointX, startPointY, endPointX, endPointY, paintingWidth, paintingHeight, texId);
        kind = 2;

        // New PointF objects are made, so later edits to the caller's points do not move this
        // line; a null point stays null.
        if (s != null) {
            this.startPoint = new PointF(s.x, s.y);
        }
        if (e != null) {
            this.endPoint = new PointF(e.x, e.y);
        }
    }
}
