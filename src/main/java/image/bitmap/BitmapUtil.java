/*
 * Decodes images from file paths or content Uris, assets and raw resources into bitmaps held under
 * a pixel budget, reads their sizes and EXIF orientation, and writes bitmaps back to files. Each
 * decode makes one bounds-only pass to learn the width and height. A power-of-two inSampleSize
 * from calculateInSampleSize then shrinks the image, and an inDensity/inTargetDensity ratio scales
 * it the rest of the way to the budget. A separate stream read then supplies the EXIF orientation
 * to rotateBitmap, which recycles its input whenever it returns a new bitmap. The file path
 * variant logs failures and returns null, while the asset and resource variants let IOException
 * reach the caller.
 */
package image.bitmap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import app.core.file.PathUtil;
import app.context.AppContextHolder;
import app.util.GeometryUtil;
import com.prilaren.vavcomposition.utils.entity.TargetSize;
import com.prilaren.vavcomposition.utils.file.FileUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * The loop tests half of each dimension, so the result never makes either sampled side drop
     * below its request. For example, 4000x3000 with a 1000x750 request gives halves of 2000x1500:
     * factor 1 passes and becomes 2, then 2000/2 = 1000 is not above 1000, so the result is 2,
     * which decodes to 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // If neither side exceeds the request, the factor stays 1, so an image is never sampled
        // up.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeAsset(String assetPath, int pixelLimit) throws IOException {
        return decodeAsset(assetPath, pixelLimit, true);
    }

    /**
     * 从 assets 中读取图片.
     */
    public static Bitmap decodeAsset(String assetPath, int pixelLimit, boolean considerRotate) throws IOException {
        if(TextUtils.isEmpty(assetPath)){
            return null;
        }

        // bounds
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds pass consumes this stream, so the full decode further down opens the asset
        // again.
        try (InputStream assetsStream = AppContextHolder.appContext.getAssets().open(assetPath)) {
            // image bounds
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(assetsStream, null, opts);
            opts.inJustDecodeBounds = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 指定为通用的 sRGB
            opts.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }

        // 进行采样
        TargetSize targetSize = GeometryUtil.getTargetSize(pixelLimit, opts.outWidth * 1.0f / opts.outHeight);
        // The target size comes from the pixel limit and the width/height ratio. An undecodable
        // image leaves both out sizes at 0, which makes that ratio NaN.
        opts.inSampleSize = calculateInSampleSize(opts, targetSize.width, targetSize.height);
        // Pixel count after sampling, with each side divided separately. For example, 4000x3000 at
        // sample 2 gives 2000 * 1500 = 3,000,000.
        int finalBitmapPixel = opts.outWidth / opts.inSampleSize * (opts.outHeight / opts.inSampleSize);

        // 如果需要再进行缩放...
        double scale = (pixelLimit > 0 && finalBitmapPixel > pixelLimit) ? (float) Math.sqrt(pixelLimit * 1.0 / finalBitmapPixel) : 1.0;
        // BitmapFactory scales the decode by inTargetDensity/inDensity, and a base of 1,000,000
        // keeps six digits of the fraction. For example, a scale of 0.8165 gives a target of about
        // 816,496.
        opts.inDensity = 1000000;
        opts.inTargetDensity = (int) (opts.inDensity * scale);
        // decode
        final Bitmap bitmap;
        try (InputStream assetsStream = AppContextHolder.appContext.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(assetsStream, null, opts);
        }
        if (bitmap == null) {
            return null;
        }
        // Clearing the density to 0 (no density) stops later drawing from rescaling the bitmap by
        // screen density.
        bitmap.setDensity(0);

        // Whenever rotateBitmap builds a rotated copy, it recycles the bitmap decoded here.
        if (considerRotate) {
            // An IOException from open propagates to the caller, and the already decoded bitmap
            // is not returned.
            try (InputStream exifStream = AppContextHolder.appContext.getAssets().open(assetPath)) {
                // 根据 exif 尝试进行旋转.
                return rotateBitmap(bitmap, getExifOrientation(exifStream));
            }
        }

        return bitmap;
    }

    public static Bitmap decodeFile(String filePath, int pixelLimit) {
        return decodeFile(filePath, pixelLimit, true);
    }


    /**
     * 从文件路径读取图片
     * 1. 先计算降采样倍数数，降采样倍数为 2 的倍数。
     * 2. 然后会对降采样的图像进行二次采样，即允许 inDensity / inTargetDensity 为非二的倍数值。
     */
    public static Bitmap decodeFile(String filePath, int pixelLimit, boolean considerRotate) {
        // A missing or empty path is logged and gives null instead of an exception.
        if (TextUtils.isEmpty(filePath) || !PathUtil.fileExists(filePath)) {
            Log.e("BitmapUtil", "decodeFileLimit: 文件不存在 path->" + filePath);
            return null;
        }
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 指定为通用的 sRGB
            opts.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
        // Content Uris are read through a descriptor from the resolver. The descriptor is closed
        // after the bounds pass, and a fresh one is opened for the pixel decode.
        if (PathUtil.isContentUri(filePath)) {
            ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
            Uri uri = Uri.parse(filePath);
            try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r")) {
                // A resolver that yields no descriptor ends the decode with null.
                if (parcelFileDescriptor == null) {
                    return null;
                }
                FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fd, null, opts);
            } catch (FileNotFoundException e) {
                Log.e("BitmapUtil", "decodeFileLimit: ", e);
                return null;
            } catch (IOException e) {
                Log.e("BitmapUtil", "decodeFileLimit: ", e);
                return null;
            }
        } else {
            BitmapFactory.decodeFile(filePath, opts);
        }
        // This reset must come before the second pass, or that pass would again return only bounds
        // and no pixels.
        opts.inJustDecodeBounds = false;

        // 进行采样
        TargetSize targetSize = GeometryUtil.getTargetSize(pixelLimit, opts.outWidth * 1.0f / opts.outHeight);
        opts.inSampleSize = calculateInSampleSize(opts, targetSize.width, targetSize.height);
        int finalBitmapPixel = opts.outWidth / opts.inSampleSize * (opts.outHeight / opts.inSampleSize);

        // 如果需要再进行缩放...
        double scale = (pixelLimit > 0 && finalBitmapPixel > pixelLimit) ? (float) Math.sqrt(pixelLimit * 1.0 / finalBitmapPixel) : 1.0;
        opts.inDensity = 1000000;
        opts.inTargetDensity = (int) (opts.inDensity * scale);

        // decode
        Bitmap bitmap;
        if (PathUtil.isContentUri(filePath)) {
            Uri uri = Uri.parse(filePath);
            ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
            // Any exception while opening or decoding in this pass is logged and gives null.
            try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r")) {
                if (parcelFileDescriptor == null) {
                    Log.e("BitmapUtil", "decodeFileLimit: parcelFileDescriptor null");
                    return null;
                }
                FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
            } catch (Exception e) {
                Log.e("BitmapUtil", "decodeFileLimit: ", e);
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        }

        if (bitmap == null) {
            Log.e("BitmapUtil", "decodeFileLimit: decode failed.???" + filePath + " " + pixelLimit + " " + scale);
            return null;
        }
        // Density is cleared for the same reason as in decodeAsset.
        bitmap.setDensity(0);
        // Any failure while reading EXIF is logged and the unrotated bitmap is returned.
        if (considerRotate) {
            // exif 读取旋转信息
            try (InputStream exifStream = openPathStream(filePath)) {
                // 自动旋转
                bitmap = rotateBitmap(bitmap, getExifOrientation(exifStream));
            } catch (Exception e) {
                Log.e("BitmapUtil", "decodeFileLimit: ", e);
            }
        }
        return bitmap;
    }


    public static Bitmap decodeResource(String strResId, int pixelLimit) throws IOException {
        return decodeResource(strResId, pixelLimit, true);
    }


    /**
     * The string is parsed as a decimal resource id, so non-numeric text throws
     * NumberFormatException.
     */
    public static Bitmap decodeResource(String strResId, int pixelLimit, boolean considerRotate) throws IOException {
        if (TextUtils.isEmpty(strResId)) {
            return null;
        }
        // bounds
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds come from the same resource that is decoded in full further down.
        BitmapFactory.decodeResource(AppContextHolder.appContext.getResources(), Integer.valueOf(strResId), opts);
        opts.inJustDecodeBounds = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 指定为通用的 sRGB
            opts.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }


        // 进行采样
        TargetSize targetSize = GeometryUtil.getTargetSize(pixelLimit, opts.outWidth * 1.0f / opts.outHeight);
        opts.inSampleSize = calculateInSampleSize(opts, targetSize.width, targetSize.height);
        int finalBitmapPixel = opts.outWidth / opts.inSampleSize * (opts.outHeight / opts.inSampleSize);

        // 如果需要再进行缩放...
        double scale = (pixelLimit > 0 && finalBitmapPixel > pixelLimit) ? (float) Math.sqrt(pixelLimit * 1.0 / finalBitmapPixel) : 1.0;
        opts.inDensity = 1000000;
        opts.inTargetDensity = (int) (opts.inDensity * scale);
        // decode
        Bitmap bitmap = BitmapFactory.decodeResource(AppContextHolder.appContext.getResources(), Integer.valueOf(strResId), opts);
        if (bitmap == null) {
            return null;
        }
        bitmap.setDensity(0);

        if (considerRotate) {
            // The raw resource is opened as a stream only to read its EXIF orientation.
            try (InputStream exifStream = AppContextHolder.appContext.getResources().openRawResource(Integer.valueOf(strResId))) {
                // 根据 exif 尝试进行旋转.
                return rotateBitmap(bitmap, getExifOrientation(exifStream));
            }
        }

        return bitmap;
    }

    /**
     * Defaults to treating the argument as a file path or content Uri.
     */
    public static int[] getImageSize(String filePath) throws IOException {
        return getImageSize(filePath, 0);
    }

    // type: 0 file path, 1 asset, 2 raw resource
    public static int[] getImageSize(String filePath, int type) throws IOException {
        // The result is width at index 0 and height at index 1, and stays {-1, -1} when the bounds
        // can't be read or the type is unknown.
        int[] size = new int[]{-1, -1};
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 指定为通用的 sRGB
            opts.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }

        // Type 1 opens the argument as an asset, type 2 parses it as a raw resource id, and type 0
        // treats it as a path or Uri.
        if (type == 1) {
            try (InputStream assetsStream = AppContextHolder.appContext.getAssets().open(filePath)) {
                BitmapFactory.decodeStream(assetsStream, null, opts);
            }
        } else if (type == 2) {
            BitmapFactory.decodeResource(AppContextHolder.appContext.getResources(), Integer.valueOf(filePath), opts);
        } else if (type == 0) {

            if (PathUtil.isContentUri(filePath)) {
                Uri uri = Uri.parse(filePath);
                ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
                try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "r")) {
                    // A null descriptor is skipped, which leaves the size at -1 rather than
                    // throwing.
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                        BitmapFactory.decodeFileDescriptor(fd, null, opts);
                    }
                }
            } else {
                BitmapFactory.decodeFile(filePath, opts);
            }
        }


        // Both sides must be positive, so a partly read header still reports {-1, -1}.
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            size[0] = opts.outWidth;
            size[1] = opts.outHeight;
        }
        return size;
    }

    /**
     * Mirrored orientations count as their rotation part: TRANSPOSE gives 90, FLIP_VERTICAL gives
     * 180 and TRANSVERSE gives 270. FLIP_HORIZONTAL, NORMAL and unknown values give 0. The caller
     * owns the stream and must close it.
     */
    public static int getExifDegree(InputStream in) {
        int degree = 0;

        try {
            ExifInterface exif = new ExifInterface(in);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    degree = 270;
                    break;
            }
        } catch (IOException | Error e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 获取exif中的rotate角度
     * type: 0 file path, 1 asset, 2 raw resource
     */
    public static int readPictureDegree(String path, int type) {
        // Each source is opened and closed here. An exception is logged and falls through to 0,
        // while any type other than 0, 1 or 2 throws.
        if (type == 0) {
            try (InputStream in = openPathStream(path)) {
                return getExifDegree(in);
            } catch (Exception e) {
                Log.e("BitmapUtil", "readPictureDegree: ", e);
            }
        } else if (type == 1) {
            try (InputStream in = AppContextHolder.appContext.getAssets().open(path)) {
                return getExifDegree(in);
            } catch (Exception e) {
                Log.e("BitmapUtil", "readPictureDegree: ", e);
            }
        } else if (type == 2) {
            try (InputStream in = AppContextHolder.appContext.getResources().openRawResource(Integer.valueOf(path))) {
                return getExifDegree(in);
            } catch (Exception e) {
                Log.e("BitmapUtil", "readPictureDegree: ", e);
            }
        } else {
            throw new RuntimeException("should not reach here.");
        }
        return 0;
    }


    /** Opens a content Uri through the resolver and anything else as a plain file. */
    private static InputStream openPathStream(String path) throws IOException {
        // The caller owns the returned stream and must close it.
        return PathUtil.isContentUri(path)
                ? AppContextHolder.appContext.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(new File(path));
    }

    /**
     * 获取exif信息
     */
    private static int getExifOrientation(InputStream in) {
        // NORMAL is the fallback whenever reading fails, which makes rotateBitmap return the
        // bitmap untouched.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(in);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | Error e) {
            e.printStackTrace();
        }
        return orientation;
    }


    @SuppressWarnings("unused")
    public static void recycle(Bitmap bitmap) {
        // A null or already recycled bitmap is a no-op. System.gc only asks the runtime for a
        // collection.
        if (bitmap == null) {
            return;
        }

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        // For these two values the input is returned as is and not recycled.
        if (orientation == ExifInterface.ORIENTATION_NORMAL
                || orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            return bitmap;
        }
        Bitmap finalBitmap = null;

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A 180 degree turn followed by a horizontal mirror gives a vertical flip.
                matrix.postRotate(180);
                matrix.postScale(-1, 1); // 左右翻转
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1); // 左右翻转
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                // setRotate resets the matrix before the turn, which gives the same result as
                // postRotate on the fresh identity matrix.
                matrix.setRotate(270);
                matrix.postScale(-1, 1); // 左右翻转
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
        }
        // A filtered copy is made with the matrix applied. If memory runs out, finalBitmap stays
        // null and the input is used instead.
        try {
            finalBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (finalBitmap == null) {
            finalBitmap = bitmap;
        }
        // The input is recycled only when a distinct bitmap was produced, so callers must keep
        // only the returned reference.
        if (bitmap != finalBitmap) {
            bitmap.recycle();
        }
        return finalBitmap;
    }

    /**
     * 将使用 bitmap 输出到文件
     */
    @SuppressWarnings({"unused", "UnusedReturnValue"})
    public static boolean writeBitmapToFile(Bitmap bitmap, String outPath) {

        // A null bitmap writes nothing and still returns true.
        if (bitmap != null) {
            try {
                // Parent folders are created first, and a failure there returns false before the
                // file is opened.
                FileUtil.createParentDirs(outPath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            final File outputFile = new File(outPath);
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                String fileExtension = FileUtil.getExtension(outputFile.getName());
                // The format comes from the extension: exactly "png" or "webp" select those
                // formats, and any other value, including uppercase forms, falls back to JPEG.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                switch (fileExtension) {
                    case "png":
                        format = Bitmap.CompressFormat.PNG;
                        break;
                    case "webp":
                        format = Bitmap.CompressFormat.WEBP;
                        break;
                }

                // Quality 90 affects the lossy formats only, and PNG ignores it. The boolean from
                // compress is not checked, so true here means only that no exception was thrown.
                bitmap.compress(format, 90, fos);
            } catch (FileNotFoundException e) {
                Log.e("BitmapUtil", "writeBitmapToFile: ", e);
                return false;
            } catch (IOException e) {
                Log.e("BitmapUtil", "writeBitmapToFile: ", e);
                return false;
            }
        }

        return true;
    }

}
