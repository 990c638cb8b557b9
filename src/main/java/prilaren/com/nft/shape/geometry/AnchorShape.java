package prilaren.com.nft.shape.geometry;

import android.graphics.PointF;

/**
 * Point anchor plus an offset. Neither constructor sets kind, so it stays 0.
 */
public class AnchorShape extends ShapeBase{

    public PointF anchor;
    public float offsetX;
    public float offsetY;

    public AnchorShape (PointF a, float x, float y) {
        this.anchor = a;
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Gives the copy its own anchor so edits to either do not affect the other; a null anchor
     * stays null.
     */
    public AnchorShape (AnchorShape s) {
        if (s.anchor != null) {
            this.anchor = new PointF(s.anchor.x, s.anchor.y);
        }
        this.offsetX = s.offsetX;
        this.offsetY = s.offsetY;
    }
}
