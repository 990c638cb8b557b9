package prilaren.com.nft.utils;

import android.graphics.Matrix;

/** Scale and offset of the image matrix relative to the base (fit) matrix. */
public final class AffineUtils {
    public static class AffineResult {
        public double scale;
        public double transX;
        public double transY;
    }

    private AffineUtils() {
    }

    /** null when the base matrix cannot be inverted. The size is that of the image. */
    public static AffineResult computeAffine(Matrix base, Matrix image, int width, int height) {
        Matrix inv = new Matrix();
        if (!base.invert(inv)) return null;
        Matrix rel = new Matrix(image);
        rel.postConcat(inv);
        float[] v = new float[9];
        rel.getValues(v);
        AffineResult r = new AffineResult();
        r.scale = Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        r.transX = v[Matrix.MTRANS_X];
        r.transY = v[Matrix.MTRANS_Y];
        return r;
    }
}
