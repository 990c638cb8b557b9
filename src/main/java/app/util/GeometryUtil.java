package app.util;

import com.prilaren.vavcomposition.utils.entity.FloatSize;
import com.prilaren.vavcomposition.utils.entity.TargetSize;

/** Size and angle rules: a pixel area at an aspect (width / height), limits, distances. */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    public static final class FloatCompare {
        private static final float EPS = 1e-5f;

        private FloatCompare() {
        }

        public static boolean isEqual(float a, float b) {
            return Math.abs(a - b) < EPS;
        }

        public static boolean isGreater(float a, float b) {
            return a - b > EPS;
        }

        /** Equal within a thousandth of the larger magnitude (or of 1 near zero). */
        public static boolean nearlyEqual(float a, float b) {
            return Math.abs(a - b) <= 1e-3f * Math.max(1f, Math.max(Math.abs(a), Math.abs(b)));
        }
    }

    /** Width of a rectangle with the given area and aspect. */
    private static double widthFor(double area, double aspect) {
        return Math.sqrt(area * aspect);
    }

    /** Whole-pixel size of about pixelArea pixels at the aspect, each side at least 1. */
    public static TargetSize getTargetSize(int pixelArea, double aspect) {
        double w = widthFor(pixelArea, aspect);
        return new TargetSize(Math.max(1, (int) Math.round(w)), Math.max(1, (int) Math.round(w / aspect)));
    }

    public static TargetSize fit(int pixelArea, double aspect) {
        return getTargetSize(pixelArea, aspect);
    }

    public static TargetSize sizeForArea(int pixelArea, double aspect) {
        return getTargetSize(pixelArea, aspect);
    }

    public static void setSizeFromArea(FloatSize out, float area, double aspect) {
        double w = widthFor(area, aspect);
        out.set((float) w, (float) (w / aspect));
    }

    /** out[0], out[1] = width and height of the area at the aspect. */
    public static void fitAreaToAspect(float[] out, int area, double aspect) {
        double w = widthFor(area, aspect);
        out[0] = (float) w;
        out[1] = (float) (w / aspect);
    }

    public static void scaleToArea(float[] size, int area, double aspect) {
        fitAreaToAspect(size, area, aspect);
    }

    /** Shrinks size so that neither side passes max, at the aspect targetW / targetH. */
    public static void limitSize(float[] size, int max, float targetW, float targetH) {
        float aspect = targetW / targetH;
        if (aspect >= 1f) {
            size[0] = Math.min(size[0], max);
            size[1] = size[0] / aspect;
        } else {
            size[1] = Math.min(size[1], max);
            size[0] = size[1] * aspect;
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Angle of the line from (x1, y1) to (x2, y2) in degrees. */
    public static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
