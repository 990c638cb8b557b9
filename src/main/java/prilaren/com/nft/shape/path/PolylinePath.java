/*
 * Sets mode 1 and keeps the given list object itself; pointGroups stays null.
 */
package prilaren.com.nft.shape.path;

import android.graphics.Point;

import java.util.List;

public class PolylinePath extends PathData{

    public PolylinePath (List<Point> points) {
        this.mode = 1;
        this.points = points;
    }
}
