/*
 * Point helpers: Euclidean distance through Math.hypot, and the midpoint of two PointF values.
 */
package prilaren.com.nft.utils;

import android.graphics.PointF;

public final class GeometryUtils2 {
    private GeometryUtils2() {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // hypot avoids overflow from squaring large differences.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float distance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }
}
