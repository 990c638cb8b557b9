/*
 * Bitmap helpers built on OpenCV and Android Canvas: a box blur, a grayscale copy that keeps the
 * source alpha, and extraction of outer contours from the alpha channel into Path objects. Those
 * paths can be stroked onto a copy of the bitmap, either enlarged and offset or at the same size
 * and shifted left. The most common hue bins can also be turned into ARGB colors through HsvColor.
 * extractContours yields paths in the bitmap's pixel coordinates, which is what outlinePaths and
 * strokePaths draw in. Each method creates and releases its own Mat objects, and most failures
 * become null, the input bitmap or an empty list.
 */
package prilaren.com.nft.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpencvUtil {
    private static PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * Applies a normalized box blur with a level-by-level kernel, so level 5 averages each pixel
     * over a 5x5 window; the result goes into a new ARGB_8888 bitmap of the same size, and any
     * Throwable yields null.
     */
    public static Bitmap edgeDetect(Bitmap originalBitmap, int level) {
        try {
            Mat oriMat = new Mat();
            Mat dstMat = new Mat();

            Utils.bitmapToMat(originalBitmap, oriMat);

            Imgproc.blur(oriMat, dstMat, new Size(level, level));
            oriMat.release();

            Bitmap dstBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (dstBitmap == null) {
                return null;
            }
            Utils.matToBitmap(dstMat, dstBitmap);
            dstMat.release();

            return dstBitmap;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static Bitmap outlinePaths(Bitmap originalBitmap, List<Path> paths, int color) {
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }
        // With no paths there is nothing to draw, so the caller gets back the same Bitmap instance
        // rather than a copy.
        if (paths == null || paths.size() <= 0) {
            return originalBitmap;
        }

        try {
            Bitmap dstBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas canvas = new Canvas(dstBitmap);
            // Stroke width scales with the image: a 1000 px wide bitmap gets a 5 px stroke.
            float strokeLen = 1f * dstBitmap.getWidth() / 200;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeLen);
            paint.setColor(color);

            // The original is drawn first so the outlines land on top of it.
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            for (Path p : paths) {
                canvas.drawPath(p, paint);
            }
            Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas resultCanvas = new Canvas(resultBitmap);
            // Copies dstBitmap from x = DensityUtils.toPx(22f) to its right edge into the result
            // starting at x = 0, so everything moves left by that many pixels and the rightmost
            // strip of that width stays transparent, as a newly created bitmap starts out.
            resultCanvas.drawBitmap(dstBitmap, new Rect(DensityUtils.toPx(22f),0,dstBitmap.getWidth(),
                    dstBitmap.getHeight()),new Rect(0,0,dstBitmap.getWidth()-DensityUtils.toPx(22f),dstBitmap.getHeight()),null);
            return resultBitmap;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }



    /**
     * Traces the outer boundary of each opaque region and returns one closed Path per contour, in
     * pixel coordinates.
     */
    public static List<Path> extractContours(Bitmap originalBitmap) {
        try {
            Mat mat = new Mat();
            Utils.bitmapToMat(originalBitmap, mat);

            List<Mat> mv = new ArrayList<Mat>();
            // bitmapToMat gives four RGBA channels, so index 3 below is the alpha plane, and
            // findContours treats any nonzero alpha as foreground.
            Core.split(mat, mv);
            // alpha channel
            Mat m = mv.get(3);
            Mat hierarchyMat = new Mat();
            List<MatOfPoint> contours = new ArrayList<>();
            // RETR_EXTERNAL keeps only outermost contours, so holes are dropped, and
            // CHAIN_APPROX_NONE keeps every boundary pixel, so a 100x100 opaque square gives 396
            // points.
            Imgproc.findContours(m, contours, hierarchyMat, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);


            m.release();
            mat.release();

            List<Path> paths = new ArrayList<>();
            for (MatOfPoint matOfPoint : contours) {
                Path path = new Path();
                // Each contour is an n-by-1 Mat of (x, y) points, and its first point starts the
                // path.
                double[] lastPointArray = matOfPoint.get(0, 0);
                path.moveTo((float) lastPointArray[0], (float) lastPointArray[1]);
                for (int i = 0; i < matOfPoint.rows(); i++) {
                    for (int j = 0; j < matOfPoint.cols(); j++) {
                        double[] data = matOfPoint.get(i, j);
                        // The control point is the previous point, so each quadTo is a straight
                        // segment; the first pass repeats the start point and adds a zero-length
                        // segment.
                        path.quadTo((float) lastPointArray[0], (float) lastPointArray[1], (float) data[0], (float) data[1]);
                        lastPointArray = data;
                    }
                }
                path.close();
                paths.add(path);
            }
            return paths;
        } catch (Throwable t) {
            t.printStackTrace();
            // On failure the caller gets an empty list, never null.
            return new ArrayList<>();
        }
    }

    /**
     * One color as hue in degrees with saturation and value in 0..1, plus the pixel count that
     * dominantHues ranks by.
     */
    public static class HsvColor {
        float hue;
        float saturation;
        float value;
        int count;

        public HsvColor(float hue, float saturation, float value, int count) {
            this.hue = hue;
            this.saturation = saturation;
            this.value = value;
            this.count = count;
        }

        public int toArgb() {
            float r = 0, g = 0, b = 0;
            float h = hue;
            float s = saturation;
            float v = value;
            // Zero saturation is gray: all three channels equal the value.
            if (s == 0) {
                r = v;
                g = v;
                b = v;
            } else {
                int i;
                float f, p, q, t;

                h /= 60;            // sector 0 to 5

                // i picks one of six 60-degree sectors: hue 95 gives h = 1.583, i = 1 and f =
                // 0.583, so green is at full value and red drops to q.
                i = (int) h;

                f = h - i;            // fractional part of h
                p = v * (1 - s);
                q = v * (1 - s * f);
                t = v * (1 - s * (1 - f));
                switch (i) {
                    case 0:
                    // Any sector outside 0..5, such as one from a hue of 360 or more, is treated
                    // as sector 0.
                    default:
                        r = v;
                        g = t;
                        b = p;
                        break;
                    case 1:
                        r = q;
                        g = v;
                        b = p;
                        break;
                    case 2:
                        r = p;
                        g = v;
                        b = t;
                        break;
                    case 3:
                        r = p;
                        g = q;
                        b = v;
                        break;
                    case 4:
                        r = t;
                        g = p;
                        b = v;
                        break;
                    case 5:
                        r = v;
                        g = p;
                        b = q;
                        break;
                }
            }

            // Channels in 0..1 are scaled to 0..255 by truncation, so 0.999 becomes 254.
            int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (b * 255);
            // red and blue are swapped in the result
            return Color.argb(255, bi, gi, ri);
        }
    }

    /**
     * Returns up to count ARGB colors for the most populated hue bins, largest first; a null or
     * recycled bitmap, fewer than four channels or any failure gives an empty list.
     */
    public static List<Integer> dominantHues(Bitmap bitmap, int count) {
        List<Integer> colors = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            return new ArrayList<>();
        }

        try {
            Mat oriMat = new Mat();
            Mat dstMat = new Mat();

            // The true flag asks OpenCV to undo alpha premultiplication, so partly transparent
            // pixels are not darkened before conversion.
            Utils.bitmapToMat(bitmap, oriMat, true);
            if (oriMat.channels() <= 3) {
                return colors;
            }

            // 8-bit hue comes out in 0..179 and saturation and value in 0..255, which the
            // histogram ranges below cover.
            Imgproc.cvtColor(oriMat, dstMat, Imgproc.COLOR_BGR2HSV);
            oriMat.release();

            List<Mat> hueVector = new ArrayList<>();
            hueVector.add(dstMat);
            MatOfInt channels = new MatOfInt(0, 1);
            // A 40x40 histogram with hue as rows and saturation as columns; with upper bounds 181
            // and 256, each hue bin spans 4.525 units and each saturation bin 6.4.
            MatOfInt histSize = new MatOfInt(40, 40);
            MatOfFloat hueRanges = new MatOfFloat(0f, 181f, 0f, 256f);
            Mat result = new Mat();

            Imgproc.calcHist(hueVector, channels, new Mat(), result, histSize, hueRanges);
            final float hueScalingFactor = 181f / 40;
            final float satScalingFactor = 256f / 40;
            double max_val = 0.0;
            for (int i = 0; i < 40; ++i) {
                max_val = Math.max(max_val, Core.sumElems(result.row(i)).val[0]);
            }
            int totalCount = dstMat.rows() * dstMat.cols();

            List<HsvColor> hsvList = new ArrayList<>();

            for (int h = 0; h < 40; h++) {
                // A row sum counts every pixel in this hue bin at any saturation; the check below
                // drops bins under 1/1600 of the image, such as bins under 625 of 1,000,000
                // pixels.
                int hueCount = (int) Core.sumElems(result.row(h)).val[0];
                // skip hues covering too small a share of the pixels
                if (hueCount * 1.0 / totalCount < 1.0 / 1600) {
                    continue;
                }

                // The column of the fullest saturation bin in this hue row; only pixels in that
                // single hue/saturation cell feed the brightness average.
                int sat = (int) Core.minMaxLoc(result.row(h)).maxLoc.x;

                Mat mask = new Mat();
                Mat maskedHsv = new Mat();
                Mat sum = new Mat();
                // The mask selects pixels in the chosen cell at any brightness; the upper bounds
                // subtract 1 because inRange includes both ends.
                Core.inRange(dstMat, new Scalar(h * hueScalingFactor, sat * satScalingFactor, 0),
                        new Scalar((h + 1) * hueScalingFactor - 1, (sat + 1) * satScalingFactor - 1, 255), mask);
                // copyTo into a new Mat leaves unmasked pixels at zero, so summing channel 2
                // (value) adds only the masked pixels.
                dstMat.copyTo(maskedHsv, mask);
                Core.extractChannel(maskedHsv, sum, 2);
                maskedHsv.release();
                float avgBrightness = 0f;
                // An empty mask leaves brightness at 0 instead of dividing by zero.
                if (Core.countNonZero(mask) != 0) {
                    avgBrightness = (float) (Core.sumElems(sum).val[0] / Core.countNonZero(mask));
                }
                sum.release();

                // Converts bin centers to HsvColor units: hue bin 10 gives 10.5 * 4.525 * 2 = 95.0
                // degrees, since doubling turns OpenCV's half-degree hue into degrees; saturation
                // bin 20 gives 20.5 * 6.4 / 255 = 0.51; brightness goes from 0..255 to 0..1.
                HsvColor hsvColor = new HsvColor((h + 0.5f) * hueScalingFactor * 2, (sat + 0.5f) * satScalingFactor / 255, avgBrightness / 255, hueCount);
                mask.release();

                hsvList.add(hsvColor);
            }
            dstMat.release();
            result.release();
            // Sorts by pixel count, descending; equal counts keep their hue order because
            // Collections.sort is stable.
            Collections.sort(hsvList, (o1, o2) -> o1.count > o2.count ? -1 : (o1.count < o2.count ? 1 : 0));
            // A count above the number of surviving bins returns all of them, and zero or a
            // negative count returns none.
            int dominantCount = Math.min(hsvList.size(), count);
            for (int i = 0; i < dominantCount; ++i) {
                colors.add(hsvList.get(i).toArgb());
            }
            return colors;
        } catch (Throwable t) {
            t.printStackTrace();
            return colors;
        }
    }

    /**
     * Draws the bitmap on a canvas enlarged by round(2 * strokeLen) in each dimension, offset by
     * strokeLen, and strokes the paths on top; strokeLen 4.3 adds 9 px and shifts by 4.3. Only the
     * allocation is inside the try.
     */
    public static Bitmap strokePaths(Bitmap originalBitmap, List<Path> paths, float strokeLen, int color) {
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }
        // Missing paths or a zero stroke return the same Bitmap instance, not a copy.
        if (paths == null || paths.size() <= 0 || strokeLen == 0) {
            return originalBitmap;
        }
        Bitmap dstBitmap;
        try {
            int delta = Math.round(2 * strokeLen);
            dstBitmap = Bitmap.createBitmap(originalBitmap.getWidth() + delta,
                    originalBitmap.getHeight() + delta, originalBitmap.getConfig());
        } catch (Throwable t) {
            Log.e("OpencvUtil", "setStroke: ", t);
            return null;
        }

        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeLen);
        paint.setColor(color);

        // The stroke paint is reused here; for a bitmap that is not ALPHA_8, its color does not
        // tint the pixels.
        canvas.drawBitmap(originalBitmap, strokeLen, strokeLen, paint);
        for (Path p : paths) {
            // offset moves each Path in place, so the caller's paths stay shifted by strokeLen
            // after this returns, and a second call shifts them further.
            p.offset(strokeLen, strokeLen);
            canvas.drawPath(p, paint);
        }
        return dstBitmap;
    }

    /**
     * Builds a same-size copy whose colors are the grayscale of the input and whose alpha matches
     * the input.
     */
    public static Bitmap blurKeepAlpha(Bitmap originalBitmap) {
        try {
            Mat oriMat = new Mat();
            Mat dstMat = new Mat();

            Utils.bitmapToMat(originalBitmap, oriMat);
            // COLOR_RGB2GRAY gives a single-channel Mat, and matToBitmap expands it back to opaque
            // gray ARGB.
            Imgproc.cvtColor(oriMat, dstMat, Imgproc.COLOR_RGB2GRAY);
            oriMat.release();

            Bitmap blur = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(dstMat, blur);
            dstMat.release();

            Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // DST_IN keeps the destination's gray colors and multiplies them by the source alpha,
            // so transparent parts of the original become transparent again.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(blur, 0, 0, null);
            canvas.drawBitmap(originalBitmap, 0, 0, paint);
            return bitmap;
        } catch (Exception e) {
            // Only Exception is caught; an Error such as OutOfMemoryError still propagates.
            Log.e("OpencvUtil", "blurKeepAlpha: ", e);
        }

        return null;
    }
}
