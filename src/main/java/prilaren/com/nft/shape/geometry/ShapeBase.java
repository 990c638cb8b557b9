/*
 * Root of the shapes, where kind tells subclasses apart: 0 oval, 1 rectangle, 2 line, 4 curve, 5
 * label.
 */
package prilaren.com.nft.shape.geometry;

public class ShapeBase {
    public int kind;

    public ShapeBase() {
    }
}
