package prilaren.com.nft.shape.geometry;

import android.graphics.PointF;

/**
 * A point with a scale and a rotation in degrees, as the blur tool's movable centre uses it.
 * Neither constructor sets kind, so it stays 0.
 */
public class AnchorShape extends ShapeBase{

    public PointF position;
    public float scale;
    public float rotation;

    public AnchorShape (PointF a, float x, float y) {
        this.position = a;
        this.scale = x;
        this.rotation = y;
    }

    /**
     * Gives the copy its own point so edits to either do not affect the other; a null point
     * stays null.
     */
    public AnchorShape (AnchorShape s) {
        if (s.position != null) {
            this.position = new PointF(s.position.x, s.position.y);
        }
        this.scale = s.scale;
        this.rotation = s.rotation;
    }
}
