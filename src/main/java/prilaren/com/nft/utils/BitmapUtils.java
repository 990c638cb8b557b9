/*
 * Decodes images from plain paths, asset-prefixed paths or content URIs through one stream opener.
 * It reads the bounds first to pick a power-of-two sample size, then applies EXIF rotation and a
 * final scale. Transforms build new bitmaps, and the private replace helper recycles each
 * intermediate whenever a step yields a different object, so only the final bitmap survives a
 * pipeline. Asset and content access, and the fallback for media scans, use the shared context
 * held in AppContext. Saving goes through FileUtils, and album saves then ask the media scanner to
 * index the written file.
 */
package prilaren.com.nft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * Bitmap decoding (sampled to a size), transforms, capture and saving, including saving into the
 * photo album. Decoders return null when the file cannot be decoded or memory runs out.
 */
public final class BitmapUtils {
    /** Default longest side for decodes that give no size. */
    private static final int DEFAULT_MAX_SIDE = 2048;

    /**
     * Read by scaleBitmap and loadScaledBitmap: CENTER_CROP covers the target and cuts the
     * overflow, while any other value stretches.
     */
    public enum ScaleMode { FIT_XY, CENTER_CROP }

    public enum ScaleType { FIT_XY, CENTER_CROP }

    private BitmapUtils() {
    }

    // ---- checks ----
    public static boolean isInvalid(Bitmap b) { return b == null || b.isRecycled() || b.getWidth() == 0 || b.getHeight() == 0; }
    public static boolean isEmptyBitmap(Bitmap b) { return isInvalid(b); }

    /** Invalid, or nothing drawn (every pixel transparent). */
    public static boolean isEmpty(Bitmap b) {
        if (isInvalid(b)) return true;
        // A bitmap without an alpha channel is taken as fully opaque, so it counts as drawn
        // without scanning any pixel.
        if (!b.hasAlpha()) return false;
        int w = b.getWidth();
        // One reused row buffer keeps memory at width ints instead of width times height.
        int[] row = new int[w];
        for (int y = 0; y < b.getHeight(); y++) {
            b.getPixels(row, 0, w, 0, y, w, 1);
            // Returns on the first pixel with any alpha, so a drawn pixel near the top ends the
            // scan early.
            for (int p : row) if (Color.alpha(p) != 0) return false;
        }
        return true;
    }

    /** Whether any pixel is not fully opaque. */
    public static boolean hasAlpha(Bitmap b) {
        // Invalid bitmaps report false here, while isEmpty treats them as empty.
        if (isInvalid(b)) return false;
        int w = b.getWidth();
        int[] row = new int[w];
        for (int y = 0; y < b.getHeight(); y++) {
            b.getPixels(row, 0, w, 0, y, w, 1);
            // Scans regardless of the bitmap's own alpha flag and stops at the first alpha below
            // 255, so a fully opaque image is read to the end.
            for (int p : row) if (Color.alpha(p) != 255) return true;
        }
        return false;
    }

    /** Whether an image file has transparent pixels (checked on a small decode). */
    public static boolean hasAlpha(String path) {
        // The 256 by 256 request lets a large file be sampled down so fewer pixels are read; a
        // failed decode gives null, which hasAlpha reports as false.
        Bitmap b = decodeSampledBitmap(path, 256, 256);
        boolean alpha = hasAlpha(b);
        // Only the boolean is kept, so the temporary decode is freed at once.
        recycle(b);
        return alpha;
    }

    public static boolean isPngPath(String path) { return path != null && path.toLowerCase().endsWith(".png"); }

    public static void recycle(Bitmap b) {
        // The null and already-recycled checks make repeated calls and null a no-op.
        if (b != null && !b.isRecycled()) b.recycle();
    }

    public static void recycleBitmap(Bitmap b) { recycle(b); }

    // ---- bounds and rotation ----
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the size and type fields are filled and no pixel memory is allocated.
        o.inJustDecodeBounds = true;
        // A null path leaves outWidth and outHeight at zero, which decodeSampledBitmap rejects as
        // no image.
        if (path == null) return o;
        // Assets and content URIs need a stream from open; an open or close failure is swallowed
        // and leaves the size at zero.
        if (path.startsWith(FileUtils.ASSET_PREFIX) || path.startsWith("content://")) {
            try (InputStream in = open(path)) {
                BitmapFactory.decodeStream(in, null, o);
            } catch (IOException ignored) {
            }
        } else {
            BitmapFactory.decodeFile(path, o);
        }
        return o;
    }

    /**
     * pathType is not read; this overload behaves exactly like decodeBounds(path).
     */
    public static BitmapFactory.Options decodeBounds(String path, int pathType) { return decodeBounds(path); }
    public static BitmapFactory.Options decodeImageBounds(String path) { return decodeBounds(path); }
    public static BitmapFactory.Options getBitmapOptions(String path) { return decodeBounds(path); }

    /** Bounds of the file with inSampleSize set, ready for a sampled decode. */
    public static BitmapFactory.Options decodeOptions(String path, int sampleSize) {
        // The bounds options still have inJustDecodeBounds set, so a decode with them returns only
        // the size unless a caller clears that flag.
        BitmapFactory.Options o = decodeBounds(path);
        // Zero or negative sample sizes are raised to 1, full resolution.
        o.inSampleSize = Math.max(1, sampleSize);
        return o;
    }

    /** The EXIF rotation of a JPEG in degrees (0, 90, 180, 270). */
    public static int getRotationDegree(String path) {
        // Assets and null paths give 0 without reading EXIF.
        if (path == null || path.startsWith(FileUtils.ASSET_PREFIX)) return 0;
        // Content URIs are read through a stream; for file paths the resource is null, which
        // try-with-resources skips on close, and ExifInterface opens the path itself.
        try (InputStream in = path.startsWith("content://") ? open(path) : null) {
            ExifInterface exif = in != null
                    ? new ExifInterface(in) : new ExifInterface(path);
            // Orientations other than the three plain rotations, including the mirrored ones, map
            // to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or an unsupported format, gives 0 so decoding
            // goes on unrotated.
            return 0;
        }
    }

    public static int readRotation(String path) { return getRotationDegree(path); }
    public static int getExifRotation(String path) { return getRotationDegree(path); }
    public static int getPictureRotation(String path) { return getRotationDegree(path); }
    public static int getRotation(String path) { return getRotationDegree(path); }
    public static int readDegree(String path) { return getRotationDegree(path); }
    public static int readRotationDegree(String path) { return getRotationDegree(path); }

    // ---- decoding ----
    private static InputStream open(String path) throws IOException {
        // AppContext.context must be set before any asset or content path is opened.
        Context c = AppContext.context;
        // The prefix is stripped to give the asset manager its relative name.
        if (path.startsWith(FileUtils.ASSET_PREFIX)) return c.getAssets().open(path.substring(FileUtils.ASSET_PREFIX.length()));
        if (path.startsWith("content://")) return c.getContentResolver().openInputStream(android.net.Uri.parse(path));
        // Anything else is read as a file system path.
        return new java.io.FileInputStream(path);
    }

    private static Bitmap decodeWith(String path, BitmapFactory.Options o) {
        if (path == null) return null;
        try (InputStream in = open(path)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(int w, int h, int reqW, int reqH) {
        int s = 1;
        // A non-positive requested size means no sampling.
        if (reqW <= 0 || reqH <= 0) return s;
        while (w / (s * 2) >= reqW && h / (s * 2) >= reqH) s *= 2;
        // Doubling continues while both halved sides still meet the request. Example: 4000x3000
        // with 1000x1000 gives s = 2 (2000x1500); s = 4 would give 1000x750, under 1000 high, so 2
        // is returned.
        return s;
    }

    /** Decodes with the largest power-of-two sampling that keeps at least reqW x reqH. */
    public static Bitmap decodeSampledBitmap(String path, int reqW, int reqH) {
        BitmapFactory.Options o = decodeBounds(path);
        // No positive size means the file is missing or not an image, so nothing is decoded.
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        // Fresh options are needed because the bounds options still have inJustDecodeBounds set.
        BitmapFactory.Options d = new BitmapFactory.Options();
        // Sampling only halves, so the decode can exceed the request and is not rotated; callers
        // scale afterwards when they need an exact size.
        d.inSampleSize = sampleSize(o.outWidth, o.outHeight, reqW, reqH);
        // Mutable so the result can be drawn on with a Canvas.
        d.inMutable = true;
        return decodeWith(path, d);
    }

    /** Decodes with EXIF rotation applied and the result scaled to fit inside maxW x maxH. */
    public static Bitmap decodeScaled(String path, int maxW, int maxH, boolean filterOff) {
        int rot = getRotationDegree(path);
        // At 90 or 270 degrees the stored image is sideways, so the limits are swapped for
        // sampling and match maxW and maxH after rotation.
        int fw = rot % 180 == 0 ? maxW : maxH;
        int fh = rot % 180 == 0 ? maxH : maxW;
        Bitmap b = decodeSampledBitmap(path, fw, fh);
        if (b == null) return null;
        // replace recycles the unrotated decode once the rotated copy exists.
        if (rot != 0) b = replace(b, rotate(b, rot));
        // The smaller ratio fits both sides. Example: 3000x2000 into 1000x1000 samples to
        // 1500x1000, then s = min(0.667, 1.0) = 0.667 gives 1000x667.
        float s = Math.min(maxW / (float) b.getWidth(), maxH / (float) b.getHeight());
        // Only shrinks, so smaller images keep their decoded size; each side is at least 1 pixel
        // and filterOff turns bilinear filtering off.
        if (s < 1f) b = replace(b, scale(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), !filterOff));
        return b;
    }

    /**
     * The float side is truncated to int and used for both limits, so it caps the longest side.
     */
    public static Bitmap decodeScaled(String path, float maxSide) { return decodeScaled(path, (int) maxSide, (int) maxSide, false); }
    public static Bitmap decodeScaled(String path) { return decodeScaled(path, DEFAULT_MAX_SIDE); }
    public static Bitmap decodeScaledBitmap(String path, int maxW, int maxH, boolean filterOff) { return decodeScaled(path, maxW, maxH, filterOff); }
    public static Bitmap decodeScaledBitmap(String path, int maxW, int maxH) { return decodeScaled(path, maxW, maxH, false); }
    public static Bitmap decodeScaledBitmap(String path, float maxSide) { return decodeScaled(path, maxSide); }
    public static Bitmap decodeBitmap(String path, int maxW, int maxH, boolean filterOff) { return decodeScaled(path, maxW, maxH, filterOff); }
    public static Bitmap decodeBitmap(String path, int maxW, int maxH) { return decodeScaled(path, maxW, maxH, false); }
    public static Bitmap decodeBitmap(String path) { return decodeScaled(path); }
    public static Bitmap decode(String path, int maxW, int maxH) { return decodeScaled(path, maxW, maxH, false); }
    public static Bitmap decodeFile(String path, int maxW, int maxH) { return decodeScaled(path, maxW, maxH, false); }
    public static Bitmap decodeFile(String path) { return decodeScaled(path); }
    public static Bitmap loadBitmap(String path) { return decodeScaled(path); }
    public static Bitmap loadBitmap(String path, int maxSide) { return decodeScaled(path, maxSide); }
    public static Bitmap loadBounded(String path, int maxSide) { return decodeScaled(path, maxSide); }
    public static Bitmap decodeSampled(String path, float maxSide) { return decodeScaled(path, maxSide); }
    public static Bitmap decodeLimited(String path, int maxSide) { return decodeScaled(path, maxSide); }
    public static Bitmap decodeToMaxSide(String path, int maxSide) { return decodeScaled(path, maxSide); }

    /** The mutable flag asks for a bitmap that can be drawn on. */
    public static Bitmap decodeLimited(String path, int maxSide, boolean mutable) {
        Bitmap b = decodeScaled(path, maxSide);
        // toMutable returns a mutable bitmap unchanged and otherwise copies it and recycles the
        // decode.
        return mutable ? toMutable(b) : b;
    }

    /** Decodes and scales to exactly w x h. */
    public static Bitmap decodeToSize(String path, int w, int h) {
        Bitmap b = decodeSampledBitmap(path, w, h);
        if (b == null) return null;
        int rot = getRotationDegree(path);
        if (rot != 0) b = replace(b, rotate(b, rot));
        // Stretches to exactly w x h without keeping the aspect ratio; an exact size skips the
        // extra copy.
        return b.getWidth() == w && b.getHeight() == h ? b : replace(b, scale(b, w, h, true));
    }

    public static Bitmap loadScaledBitmap(String path, int w, int h, ScaleMode mode) {
        Bitmap b = decodeSampledBitmap(path, w, h);
        if (b == null) return null;
        int rot = getRotationDegree(path);
        if (rot != 0) b = replace(b, rotate(b, rot));
        // replace recycles the rotated decode only when scaleBitmap returned a different object.
        return replace(b, scaleBitmap(b, w, h, mode));
    }

    /**
     * Full-resolution decode with default options: no sampling, rotation or scaling.
     */
    public static Bitmap decodeAssetBitmap(String name) { return decodeWith(FileUtils.ASSET_PREFIX + name, new BitmapFactory.Options()); }

    // ---- transforms (each returns a new bitmap; the source is kept) ----
    private static Bitmap replace(Bitmap old, Bitmap now) {
        // Recycling only when a different object came back keeps the bitmap alive when a transform
        // returns its input; a null result still recycles old and returns null.
        if (now != old) recycle(old);
        return now;
    }

    public static Bitmap scale(Bitmap b, int w, int h, boolean filter) {
        // Invalid input or a non-positive size gives null instead of an exception from
        // createScaledBitmap.
        if (isInvalid(b) || w <= 0 || h <= 0) return null;
        return Bitmap.createScaledBitmap(b, w, h, filter);
    }

    public static Bitmap scale(Bitmap b, int w, int h) { return scale(b, w, h, true); }
    public static Bitmap scaleBitmap(Bitmap b, int w, int h, boolean filter) { return scale(b, w, h, filter); }
    public static Bitmap resize(Bitmap b, int w, int h, boolean filter) { return scale(b, w, h, filter); }
    public static Bitmap createSized(Bitmap b, int w, int h) { return scale(b, w, h, true); }

    public static Bitmap scaleBitmap(Bitmap b, int w, int h, ScaleMode mode) {
        // Any mode other than CENTER_CROP, null included, stretches to w x h.
        if (mode != ScaleMode.CENTER_CROP) return scale(b, w, h, true);
        if (isInvalid(b) || w <= 0 || h <= 0) return null;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The larger ratio makes the image cover the whole target so one side overflows and is
        // cut. Example: 400x200 into 100x100 gives s = max(0.25, 0.5) = 0.5, a 200x100 image
        // shifted left by 50.
        float s = Math.max(w / (float) b.getWidth(), h / (float) b.getHeight());
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate((w - b.getWidth() * s) / 2f, (h - b.getHeight() * s) / 2f);
        // FILTER_BITMAP_FLAG smooths the scaled pixels.
        new Canvas(out).drawBitmap(b, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Scales to w x h and cuts it to the canvas shape (0 none, 1 circle, 2 triangle). */
    public static Bitmap resizeBitmap(Bitmap b, int w, int h, int shapeType, boolean filter) {
        // A same-size input skips scaling, so with shape 0 the caller's own bitmap comes back.
        Bitmap sized = b.getWidth() == w && b.getHeight() == h ? b : scale(b, w, h, filter);
        return applyShapeMask(sized, shapeType);
    }

    /** Keeps the inside of the canvas shape, clears the rest: 0 none, 1 centred circle, 2 triangle. */
    public static Bitmap applyShapeMask(Bitmap b, int shapeType) {
        // Shape types other than 1 and 2 return the input itself, not a copy.
        if (isInvalid(b) || (shapeType != 1 && shapeType != 2)) return b;
        int w = b.getWidth(), h = b.getHeight();
        Path path = new Path();
        if (shapeType == 1) {
            // The radius comes from the shorter side, so a non-square bitmap keeps a centred disc
            // touching two edges.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CCW);
        } else {
            // The triangle has its apex at top centre and its base along the bottom edge.
            path.moveTo(w / 2f, 0);
            path.lineTo(0, h);
            path.lineTo(w, h);
            path.close();
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The path is painted first with the paint's default opaque black so its pixels mark the
        // kept area.
        c.drawPath(path, p);
        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // shows inside the path and the rest stays transparent; anti-aliasing softens the edge.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(b, 0, 0, p);
        return out;
    }

    public static Bitmap rotate(Bitmap b, float degrees) {
        if (isInvalid(b)) return null;
        Matrix m = new Matrix();
        m.setRotate(degrees);
        // createBitmap sizes the output to the rotated bounds, so 90 degrees swaps width and
        // height; filtering smooths other angles.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static Bitmap rotateBitmap(Bitmap b, float degrees) { return rotate(b, degrees); }
    public static Bitmap transformBitmap(Bitmap b, float degrees) { return rotate(b, degrees); }

    /** Upside down; with bothAxes also left to right (a half turn). */
    public static Bitmap flip(Bitmap b, boolean bothAxes) {
        if (isInvalid(b)) return null;
        Matrix m = new Matrix();
        // Negating y flips vertically and negating x too gives the half turn; createBitmap moves
        // the result back into positive coordinates, keeping the source size.
        m.setScale(bothAxes ? -1 : 1, -1);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /** Left to right. */
    public static Bitmap mirror(Bitmap b) {
        if (isInvalid(b)) return null;
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static Bitmap flipHorizontal(Bitmap b) { return mirror(b); }

    public static Bitmap crop(Bitmap b, int x, int y, int w, int h) {
        if (isInvalid(b)) return null;
        // Negative origins move to 0 without shrinking w or h, then the size is clipped to what
        // remains. Example: on 100x100, crop(90, -5, 20, 20) becomes x = 90, y = 0, w = 10, h =
        // 20.
        x = Math.max(0, x);
        y = Math.max(0, y);
        w = Math.min(w, b.getWidth() - x);
        h = Math.min(h, b.getHeight() - y);
        // A region left empty, such as an origin past the edge, gives null.
        if (w <= 0 || h <= 0) return null;
        return Bitmap.createBitmap(b, x, y, w, h);
    }

    public static Bitmap crop(Bitmap b, float x, float y, float w, float h) {
        // Each value is rounded on its own, so the right edge can differ by a pixel from round(x +
        // w).
        return crop(b, Math.round(x), Math.round(y), Math.round(w), Math.round(h));
    }

    public static Bitmap cropBitmap(Bitmap b, int x, int y, int w, int h) { return crop(b, x, y, w, h); }
    public static Bitmap cropBitmap(Bitmap b, float x, float y, float w, float h) { return crop(b, x, y, w, h); }
    public static Bitmap cropBitmap(Bitmap b, Rect r) { return crop(b, r.left, r.top, r.width(), r.height()); }
    /** Mosaic's form: crops to the drawn pixels and writes their bounds into r (as cropTransparent). */
    public static Bitmap cropBitmap(Bitmap b, GeometryUtils.FloatRect r) { return cropTransparent(b, r); }
    public static Bitmap cropBitmap(Bitmap b, RectF r) { return crop(b, r.left, r.top, r.width(), r.height()); }

    /** The largest centred part with the given width/height ratio. */
    public static Bitmap cropByRatio(Bitmap b, float ratio, boolean recycleSource) {
        // A non-positive ratio or an invalid bitmap returns the input as is.
        if (isInvalid(b) || ratio <= 0) return b;
        int w = b.getWidth(), h = b.getHeight();
        // The full width is tried first with a derived height; if that is too tall, the height is
        // fixed and the width derived. Example: 1000x500 at ratio 1 gives ch = 1000 > 500, so
        // 500x500 cut from x = 250.
        int cw = w, ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        Bitmap out = crop(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // The source is recycled only when asked and when crop made a distinct object; a null crop
        // still recycles it.
        if (recycleSource && out != b) recycle(b);
        return out;
    }

    /** Bounds of the non-transparent pixels, or null when there are none. */
    private static Rect contentBounds(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // The box starts inverted so the first drawn pixel sets every edge; right staying -1 means
        // none was found.
        int left = w, top = h, right = -1, bottom = -1;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            b.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                if (Color.alpha(row[x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    // Rows go top to bottom, so the last row with a drawn pixel is the bottom.
                    bottom = y;
                }
            }
        }
        // Rect's right and bottom are exclusive, hence plus 1. Example: one drawn pixel at (3, 5)
        // gives Rect(3, 5, 4, 6).
        return right < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }

    /** Crops to the drawn pixels and writes their bounds into rect; null when nothing is drawn. */
    public static Bitmap cropTransparent(Bitmap b, GeometryUtils.FloatRect rect) {
        if (isInvalid(b)) return null;
        Rect r = contentBounds(b);
        // A fully transparent bitmap returns null and leaves rect untouched.
        if (r == null) return null;
        // rect may be null when only the cropped bitmap is wanted; the bounds are in source
        // pixels.
        if (rect != null) {
            rect.x = r.left;
            rect.y = r.top;
            rect.width = r.width();
            rect.height = r.height();
        }
        return crop(b, r.left, r.top, r.width(), r.height());
    }

    public static Bitmap cropToContent(Bitmap b, GeometryUtils.FloatRect rect) { return cropTransparent(b, rect); }

    // ---- copies and conversions ----
    public static Bitmap toMutable(Bitmap b) {
        // Mutable or invalid input comes back as the same object, so callers cannot assume a copy.
        if (isInvalid(b) || b.isMutable()) return b;
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);
        // The source is recycled, so the caller must use only the returned bitmap afterwards.
        recycle(b);
        return copy;
    }

    /** An ARGB_8888 bitmap (the source is returned when it already is one). */
    public static Bitmap normalizeConfig(Bitmap b) {
        if (isInvalid(b) || b.getConfig() == Bitmap.Config.ARGB_8888) return b;
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);
        // As in toMutable, the original is recycled after copying and the copy is mutable.
        recycle(b);
        return copy;
    }

    public static Bitmap normalize(Bitmap b) { return normalizeConfig(b); }

    /** A separate ARGB_8888 copy to upload as a GL texture. */
    public static Bitmap copyForTexture(Bitmap b) {
        // The copy is immutable and the source is kept, so the caller owns both.
        return isInvalid(b) ? null : b.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** An ARGB_8888 copy for a GL texture, optionally flipped upside down. */
    public static Bitmap toTextureBitmap(Bitmap b, boolean flipY) {
        if (isInvalid(b)) return null;
        // With flipY the new bitmap built by flip stands in for the copy.
        return flipY ? flip(b, false) : copyForTexture(b);
    }

    public static Bitmap createEmptyBitmap(int w, int h) {
        // Sizes below 1 are raised to 1, as createBitmap rejects zero or negative sizes.
        return Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
    }

    /** RGBA bytes, 4 per pixel. */
    public static byte[] toPixelBuffer(Bitmap b) {
        // A bitmap of another config is converted into a temporary copy, recycled after reading;
        // the caller's bitmap is not recycled.
        Bitmap src = b.getConfig() == Bitmap.Config.ARGB_8888 ? b : b.copy(Bitmap.Config.ARGB_8888, false);
        // getByteCount is rows times row bytes, 4 per pixel here, so a 10x10 bitmap gives 400
        // bytes.
        ByteBuffer buf = ByteBuffer.allocate(src.getByteCount());
        src.copyPixelsToBuffer(buf);
        if (src != b) src.recycle();
        // array() works because allocate makes a heap buffer with a backing array.
        return buf.array();
    }

    /** RGB bytes, 3 per pixel, row by row. */
    public static byte[] toByteArray(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // Alpha is dropped, so a 10x10 bitmap gives 300 bytes.
        byte[] out = new byte[w * h * 3];
        int[] row = new int[w];
        int i = 0;
        for (int y = 0; y < h; y++) {
            b.getPixels(row, 0, w, 0, y, w, 1);
            for (int p : row) {
                // The byte cast keeps the low 8 bits, so channel values above 127 read as negative
                // in Java but keep the same bits.
                out[i++] = (byte) Color.red(p);
                out[i++] = (byte) Color.green(p);
                out[i++] = (byte) Color.blue(p);
            }
        }
        return out;
    }

    /** The distinct colours in a region. */
    public static Set<Integer> collectColors(Bitmap b, int x, int y, int w, int h) {
        Set<Integer> colors = new HashSet<>();
        // The region must lie inside the bitmap or getPixels throws; w serves as both buffer
        // length and stride.
        int[] row = new int[w];
        for (int j = y; j < y + h; j++) {
            b.getPixels(row, 0, w, x, j, w, 1);
            // Colours are whole ARGB ints, so the same RGB with different alpha counts twice.
            for (int p : row) colors.add(p);
        }
        return colors;
    }

    /** The export copy for free users: the app watermark (style 0) drawn in the bottom-right corner. */
    public static Bitmap convertFormat(Bitmap b, int watermarkStyle) {
        if (isInvalid(b)) return b;
        // A mutable input is drawn on and returned, changing the caller's bitmap; an immutable one
        // is copied first and left intact.
        Bitmap out = b.isMutable() ? b : b.copy(Bitmap.Config.ARGB_8888, true);
        Drawable mark = ContextCompat.getDrawable(AppContext.context, R.drawable.unipixel_watermark);
        if (mark != null) {
            // The mark is a quarter of the image width, its height following the drawable's aspect
            // or a quarter of that width without an intrinsic size. Example: 1000 px wide with a
            // 200x50 drawable gives w = 250, h = 62, margin 20.
            int w = out.getWidth() / 4;
            int iw = mark.getIntrinsicWidth(), ih = mark.getIntrinsicHeight();
            int h = iw > 0 && ih > 0 ? w * ih / iw : w / 4;
            int margin = out.getWidth() / 50;
            // The bounds set the mark margin pixels in from the right and bottom edges.
            mark.setBounds(out.getWidth() - margin - w, out.getHeight() - margin - h, out.getWidth() - margin, out.getHeight() - margin);
            mark.draw(new Canvas(out));
        }
        return out;
    }

    // ---- views ----
    /** Draws a laid-out view into a bitmap; null when it has no size or memory runs out. */
    public static Bitmap captureView(View v) { return captureView(v, 1f, false); }

    /** Capped so that the longer side is at most maxSide. */
    public static Bitmap captureView(View v, int maxSide) {
        if (v == null) return null;
        int side = Math.max(v.getWidth(), v.getHeight());
        // Scale is maxSide over the longer side only when that side is larger, so small views keep
        // full size. Example: 2000x1000 with maxSide 1000 gives 0.5 and a 1000x500 bitmap.
        return captureView(v, side > maxSide && side > 0 ? maxSide / (float) side : 1f, false);
    }

    /** Where the view draws nothing the capture stays transparent: the layer editors crop it to what was drawn. */
    public static Bitmap captureView(View v, float scale, boolean transparent) {
        // A view not yet laid out has zero size and gives null.
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) return null;
        try {
            // Each side is rounded and kept at least 1 pixel.
            Bitmap b = Bitmap.createBitmap(Math.max(1, Math.round(v.getWidth() * scale)), Math.max(1, Math.round(v.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            if (!transparent && v.getBackground() == null) c.drawColor(Color.TRANSPARENT);
            // Scaling the canvas first makes the view draw at its own size into the smaller
            // bitmap.
            c.scale(scale, scale);
            // Areas the view leaves unpainted keep the zero-alpha pixels of the newly created
            // bitmap.
            v.draw(c);
            return b;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap viewToBitmap(View v) { return captureView(v); }
    public static Bitmap createBitmapFromView(View v) { return captureView(v); }
    public static Bitmap getBitmap(View v) { return captureView(v); }

    // ---- saving ----
    /** JPEG for .jpg or .jpeg paths, else PNG. */
    public static boolean saveBitmap(Bitmap b, String path) { return FileUtils.saveBitmap(b, path); }
    public static boolean saveBitmapToFile(Bitmap b, String path) { return FileUtils.saveBitmap(b, path); }

    public static boolean saveBitmap(Bitmap b, String path, Bitmap.CompressFormat format) {
        // PNG gets quality 100 and every other format 95.
        return FileUtils.saveBitmap(b, path, format == Bitmap.CompressFormat.PNG ? 100 : 95, format);
    }

    /** Saves the file and lists it in the photo album. */
    public static boolean saveBitmap(Context context, Bitmap b, String path) {
        boolean ok = FileUtils.saveBitmap(b, path);
        // The media scanner is asked to index the file only after a successful write.
        if (ok) scan(context, path);
        return ok;
    }

    /**
     * A null path becomes a time-named .jpg in the Pictures folder; a given path is used as is,
     * whatever its extension.
     */
    public static boolean saveToAlbum(Context context, Bitmap b, String path) { return saveBitmap(context, b, albumPath(path, ".jpg")); }
    /**
     * Same as saveToAlbum, but a generated name ends in .png.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap b, String path) { return saveBitmap(context, b, albumPath(path, ".png")); }

    public static boolean saveAsJpg(Context context, Bitmap b, String path) {
        // Always JPEG at 95, whatever the path's extension.
        boolean ok = FileUtils.saveBitmap(b, path, 95, Bitmap.CompressFormat.JPEG);
        if (ok) scan(context, path);
        return ok;
    }

    /** Re-encodes an image file as PNG at path and lists it in the album. */
    public static boolean saveAsPng(Context context, String srcPath, String path) {
        // Goes through decodeScaled, so EXIF rotation is applied and the longest side is capped at
        // DEFAULT_MAX_SIDE; a failed decode passes null to FileUtils.
        Bitmap b = decodeFile(srcPath);
        boolean ok = FileUtils.saveBitmap(b, path, 100, Bitmap.CompressFormat.PNG);
        recycle(b);
        if (ok) scan(context, path);
        return ok;
    }

    public static boolean copyFile(String src, String dst) { return FileUtils.copyFile(src, dst); }

    /** Copies an image file into the album (dst null: a new name in the Pictures folder). */
    public static boolean copyToAlbum(Context context, String src, String dst) {
        // The extension comes from the source, png when it has none, and matters only when dst is
        // null.
        String target = albumPath(dst, "." + (FileUtils.getExtension(src).isEmpty() ? "png" : FileUtils.getExtension(src)));
        boolean ok = FileUtils.copyFile(src, target);
        if (ok) scan(context, target);
        return ok;
    }

    public static boolean copyFileToAlbum(Context context, String src, String dst) { return copyToAlbum(context, src, dst); }

    private static String albumPath(String path, String ext) {
        // A caller's path wins and ext is then not used.
        if (path != null) return path;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs also returns false for an existing folder, so its result is not checked.
        dir.mkdirs();
        // The file name is the current time in milliseconds followed by ext.
        return new File(dir, System.currentTimeMillis() + ext).getAbsolutePath();
    }

    private static void scan(Context context, String path) {
        // Without a context the shared AppContext is used; the application context is what the
        // scan receives.
        Context c = context != null ? context : AppContext.context;
        // Null MIME types let the scanner infer the type from the extension, and no completion
        // callback is registered.
        MediaScannerConnection.scanFile(c.getApplicationContext(), new String[]{path}, null, null);
    }
}
