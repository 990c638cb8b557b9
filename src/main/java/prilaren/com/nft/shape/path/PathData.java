/*
 * Holds a named path made of a mode, one point list and a list of point groups.
 */
package prilaren.com.nft.shape.path;

import android.graphics.Point;

import java.util.List;

public class PathData {

    public String name;
    public String description;
    public int mode;
    public List<Point> points;
    public List<List<Point>> pointGroups;
}
