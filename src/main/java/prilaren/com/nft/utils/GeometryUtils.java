package prilaren.com.nft.utils;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.io.Serializable;

public class GeometryUtils {

    /**
     * Finds the distance between two points
     *
     * @param x1 First 2D point x-coordinate
     * @param y1 First 2D point y-coordinate
     * @param x2 Second 2D point x-coordinate
     * @param y2 Second 2D point y-coordinate
     * @return Distance between two points
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static boolean nearlyEqual(float a, float b) {
        // The tolerance is absolute, so above about 16, where one float step exceeds 1e-6, only
        // exactly equal values pass.
        return equalsWithin(a, b, 1E-6f);
    }

    public static boolean equalsWithin(float a, float b, float epsilon) {
        // The comparison is strict, so a difference of exactly epsilon counts as unequal.
        return Math.abs(a - b) < epsilon;
    }

    /**
     * Finds the angle of translated point p
     *
     * @param p Point of which you wish to determine the angle
     * @return angle in degrees between 0.0-360.0
     */
    public static double angleOf(PointF p) {
        // atan2 yields -180..180, and negative results are shifted into [0, 360). Example: (0, -1)
        // gives -90, which becomes 270.
        double angle = Math.atan2(p.y, p.x) * 180 / Math.PI;
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Centers a rect with the given aspect ratio so that it covers the whole given area;
     * the rect may extend past the area on one axis.
     *
     * @param contentSizeRatio the ratio (width/height) of the rect
     */
    public static FloatRect fitInside(float innerWidth, float innerHeight, float contentSizeRatio) {
        FloatRect rect;
        // The area covers the whole region and overflows on one axis. Example: 200x100 with ratio
        // 1 gives (0, -50, 200, 200). A zero height makes the ratio infinite.
        float innerRatio = innerWidth / innerHeight;
        if (innerRatio > contentSizeRatio) {
            // area is wider: fill the width, overflow on top/bottom
            float rectWidth = innerWidth;
            float rectHeight = rectWidth / contentSizeRatio;
            float rectX = 0;
            float rectY = innerHeight / 2 - rectHeight / 2;
            rect = new FloatRect(rectX, rectY, rectWidth, rectHeight);
        } else {
            // area is taller: fill the height, overflow on left/right
            float rectHeight = innerHeight;
            float rectWidth = rectHeight * fillRatioSafe(contentSizeRatio);
            float rectY = 0;
            float rectX = innerWidth / 2 - rectWidth / 2;
            rect = new FloatRect(rectX, rectY, rectWidth, rectHeight);
        }
        return rect;
    }

    private static float fillRatioSafe(float ratio) {
        return ratio;
    }

    /**
     * Centers a rect with the given aspect ratio inside the parent, in coordinates
     * normalized to the parent's width and height.
     */
    public static FloatRect fitInsideNormalized(float widthParent, float heightParent, float fillRatio) {
        FloatRect rect;
        // The result is in parent fractions. Example: parent 100x200 with ratio 1 gives rectHeight
        // 100 and rectY 50, so (0, 0.25, 1, 0.5).
        float innerRatio = widthParent / heightParent;
        if (innerRatio < fillRatio) {
            // parent is narrower: full width, empty space on top/bottom
            float rectWidth = widthParent;
            float rectHeight = rectWidth / fillRatio;
            float rectY = heightParent / 2 - rectHeight / 2;
            rect = new FloatRect(0, rectY / heightParent, 1, rectHeight / heightParent);
        } else {
            // parent is wider: full height, empty space on left/right
            float rectHeight = heightParent;
            float rectWidth = rectHeight * fillRatio;
            float rectX = widthParent / 2 - rectWidth / 2;
            rect = new FloatRect(rectX / widthParent, 0, rectWidth / widthParent, 1);
        }
        return rect;
    }

    /**
     * Centers the natural size inside the given area, shrinking it only if it does not fit.
     */
    public static FloatRect fitWithoutScaling(float fitWidth, float fitHeight, float naturalWidth, float naturalHeight) {
        FloatRect rect;
        // if too large, it will be scaled
        if (!(naturalWidth <= fitWidth && naturalHeight <= fitHeight)) {
            // If either side is too large, the rect is letterboxed to the natural aspect ratio.
            // Example: area 100x100, natural 200x100 gives (0, 25, 100, 50).
            rect = GeometryUtils.fillCenter(fitWidth, fitHeight, naturalWidth / naturalHeight);
        } else {
            // natural size
            float rectY = fitHeight / 2 - naturalHeight / 2;
            float rectX = fitWidth / 2 - naturalWidth / 2;
            rect = new FloatRect(rectX, rectY, naturalWidth, naturalHeight);

        }
        return rect;
    }

    /**
     * fit inside boundaries and center and maintain contentAspectRatio
     */
    public static FloatRect fillCenter(float boundsWidth, float boundsHeight, float aspectRatio) {
        float rectWidth;
        float rectHeight;
        float rectX, rectY;
        // Equal ratios take the else branch and fill the full width. Example: bounds 200x100 with
        // aspect 1 gives (50, 0, 100, 100).
        if (boundsWidth / boundsHeight > aspectRatio) {
            // too wide
            rectWidth = boundsHeight * aspectRatio;
            rectHeight = boundsHeight;

            rectX = boundsWidth / 2 - rectWidth / 2;
            rectY = 0;
        } else {
            // content is too tall, not as wide as fit
            rectWidth = boundsWidth;
            rectHeight = boundsWidth / aspectRatio;

            rectX = 0;
            rectY = boundsHeight / 2 - rectHeight / 2;
        }
        return new FloatRect(rectX, rectY, rectWidth, rectHeight);
    }

    public static FloatRect fillCenterOffset(FloatRect bounds, float aspectRatio) {
        FloatRect re = fillCenter(bounds.width, bounds.height, aspectRatio);
        // Only the new rect is shifted; bounds is left unchanged.
        re.x += bounds.x;
        re.y += bounds.y;
        return re;
    }

    public static FloatRect fillCenterOfSize(SizeF sourceBounds, float aspectRatio) {
        return fillCenter(sourceBounds.width, sourceBounds.height, aspectRatio);
    }

    public static FloatRect transformBounds(FloatRect b, Matrix matrix) {
        // The corners are packed as x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        float[] pts = new float[8];
        pts[0] = b.getLeft();
        pts[1] = b.getTop();
        pts[2] = b.getRight();
        pts[3] = b.getTop();
        pts[4] = b.getRight();
        pts[5] = b.getBottom();
        pts[6] = b.getLeft();
        pts[7] = b.getBottom();

        // mapPoints overwrites pts in place with the mapped coordinates.
        matrix.mapPoints(pts);
        float minx = pts[0];
        float maxx = pts[0];
        float miny = pts[1];
        float maxy = pts[1];
        for (int k = 0; k < 4; k++) {
            PointF corner = new PointF(pts[k * 2], pts[k * 2 + 1]);
            // find min/max x/y

            if (corner.x < minx) {
                minx = corner.x;
            } else if (corner.x > maxx) {
                maxx = corner.x;
            }
            if (corner.y < miny) {
                miny = corner.y;
            } else if (corner.y > maxy) {
                maxy = corner.y;
            }
        }

        return new FloatRect(minx, miny, maxx - minx, maxy - miny);
    }

    public static FloatRect squareBounds(float width, float height) {
        // Builds a square of the longer side centered on the given size, so the offset on the
        // shorter axis is negative. Example: 100x60 gives (0, -20, 100, 100).
        float max = Math.max(width, height);
        float dx = (width - max) / 2;
        float dy = (height - max) / 2;
        return new FloatRect(dx, dy, max, max);
    }

    /**
     * Rectangle given as [x; y; width; height]
     */
    public static class FloatRect implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;

        public FloatRect() {
        }

        public FloatRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public FloatRect(FloatRect copy) {
            this(copy.x, copy.y, copy.width, copy.height);
        }

        public float getBottom() {
            return y + height;
        }

        public float getLeft() {
            return x;
        }

        public float getRight() {
            return x + width;
        }

        public float getTop() {
            return y;
        }

        /**
         * The third argument becomes width and the fourth becomes height.
         */
        public void init(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            width = w;
            height = h;
        }

        @Override
        public String toString() {
            return String.format("[%.2f,%.2f, %.2f,%.2f]", x, y, width, height);
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (obj != null && obj instanceof FloatRect) {
                FloatRect f = (FloatRect) obj;
                // Floats are compared exactly, with no tolerance.
                if (x == f.x && y == f.y && width == f.width && height == f.height) {
                    equal = true;
                }
            }
            return equal;
        }

        public int wInt() {
            // The cast truncates toward zero, so 2.9 gives 2 and -0.5 gives 0.
            return (int) width;
        }

        public int hInt() {
            return (int) height;
        }

        public int yInt() {
            return (int) y;
        }

        public int xInt() {
            return (int) x;
        }

    }

    public static class SizeF implements Serializable {
        public float width;
        public float height;

        public SizeF(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public void init(float width, float height) {
            this.width = width;
            this.height = height;
        }

    }

    public static float percentOf(float value, float min, float max) {
        // Example: value 5 in 0..20 gives 25. If max equals min, this divides by zero.
        return (value - min) * 100 / (max - min);
    }


    public static float lerpPercent(float percent, float start, float stop) {
        // This is the inverse of percentOf. Example: 25 percent of 0..20 gives 5.
        return (stop - start) * percent / 100 + start;
    }
}
