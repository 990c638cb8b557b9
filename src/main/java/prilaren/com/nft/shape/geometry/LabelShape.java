/*
 * Holds a title and a subtitle as a shape of kind 5, with no geometry.
 */
package prilaren.com.nft.shape.geometry;

public class LabelShape extends ShapeBase{

    public String title;
    public String subtitle;

    public LabelShape (String t, String s) {
        this.kind = 5;
        this.title = t;
        this.subtitle = s;
    }
}
