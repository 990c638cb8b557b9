/*
 * A named shape category with a preview and its list of ShapeItem entries.
 */
package prilaren.com.nft.feature.shape;

import java.util.List;

public class ShapeGroup {
    public String category;
    public String preview;
    public List<ShapeItem> items;

}
