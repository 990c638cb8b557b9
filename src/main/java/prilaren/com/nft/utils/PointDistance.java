package prilaren.com.nft.utils;

/** A point that measures the squared distance to another one. */
public class PointDistance {
    public final float x;
    public final float y;

    public PointDistance(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Squared distance, cheap to compare with a squared threshold (e.g. 900 = 30 px). */
    public float squaredDistanceTo(float ox, float oy) {
        float dx = ox - x, dy = oy - y;
        return dx * dx + dy * dy;
    }
}
