/*
 * Shows one image sized to a target aspect ratio and, unless in direct mode, lets the user pan and
 * zoom it under a crop overlay. In direct mode the path is loaded straight into the image view as
 * a centre-cropped GIF. Otherwise reload decodes the image on a background thread, and showBitmap
 * displays it on the UI thread, with a transparent bitmap of the same size feeding the overlay. A
 * full-size touch view routes touches to the overlay, whose listener moves imageMatrix, clamps it
 * so the crop stays over the image, and stores the crop in saveRect.
 */
package prilaren.com.nft.view.mint.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edmodo.cropper.CropImageView;

import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchPointView;

public class CropView extends RelativeLayout {
    private Bitmap bitmap;
    private Bitmap cutBitmap;
    /**
     * Receives the same translations as imageMatrix in a(), but no scaling.
     */
    private Matrix baseMatrix;
    /**
     * Running zoom total from d() and e(), kept in step with imageMatrix; d() bounds it below by
     * 1, or by minScale when rotation is not a multiple of 180.
     */
    private float scale = 1f;
    private float minScale = 1f;//旋转90的斜边倍数
    private int rotation = 0;//旋转角度
    private float aspectRatio;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * When set, showBitmap recycles the decoded bitmaps instead of displaying them; reload clears
     * it.
     */
    private boolean released = false;
    private int viewWidth;
    private int viewHeight;
    /**
     * Crop rectangle as fractions of the bitmap rect, updated by the listener's b(); null until
     * then.
     */
    private GeometryUtils.FloatRect saveRect;
    /**
     * Maps bitmap coordinates to image-view coordinates; mapToBitmap and mapRectToBitmap use its
     * inverse.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch array for getValues; index 0 is the x scale.
     */
    private final float[] matrixValues = new float[9];
    private final String imagePath;
    private boolean flippedHorizontal;
    private boolean flippedVertical;
    private boolean directView;
    private TouchPointView touchView;
    private MyImageView imageView;
    private CropImageView cropView;
    private boolean showCrop;

    public CropView(Context context,
                    String imagePath,
                    boolean directView,
                    float aspectRatio,
                    int viewWidth,
                    int viewHeight) {
        super(context);
        baseMatrix = new Matrix();
        flippedVertical = false;
        flippedHorizontal = false;
        this.aspectRatio = aspectRatio;
        this.imagePath = imagePath;
        this.directView = directView;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        setupViews();
    }

    /**
     * Runs on a background thread from reload. The bitmap is requested at the fitted size, and a
     * transparent ARGB_4444 bitmap of that size is made for the overlay before the display step is
     * posted to the UI thread.
     */
    private void loadBitmap() {
        bitmap = BitmapUtils.decodeBitmap(imagePath, bitmapWidth, bitmapHeight);
        cutBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        new Canvas(cutBitmap).drawColor(Color.TRANSPARENT);
        ThreadUtils.runOnUI(() -> {
            showBitmap();
        });
    }

    /**
     * Maps the overlay's crop rectangle into bitmap coordinates and divides by the bitmap rect
     * size. Example: a crop from x 50 to 150 over a 200-wide bitmap rect gives left 0.25 and width
     * 0.5.
     */
    private GeometryUtils.FloatRect getCutRect() {
        RectF rawCropRect = cropView.getCroppedRect();
        RectF bitmapRect = cropView.getBitmapRect();
        RectF cropRect = mapRectToBitmap(rawCropRect.left, rawCropRect.top, rawCropRect.left + rawCropRect.width(), rawCropRect.top + rawCropRect.height());
        return new GeometryUtils.FloatRect(cropRect.left / bitmapRect.width(), cropRect.top / bitmapRect.height(),
                cropRect.width() / bitmapRect.width(), cropRect.height() / bitmapRect.height());
    }

    /**
     * Pulls the image back whenever a crop corner falls outside it. Each corner is mapped into
     * bitmap space, and any overshoot below 0 or past the image view size is multiplied by scale
     * to get view pixels; at scale 2, a left edge at bitmap x -10 shifts the image 20 px left.
     * Each corner is mapped after the previous corners' shifts, so one overshoot is not corrected
     * twice.
     */
    private void clampTranslation() {
        RectF cropRect = cropView.getCroppedRect();
        float[] lt, lb, rt, rb;
        lt = mapToBitmap(cropRect.left, cropRect.top);
        if (lt[0] < 0) {
            imageMatrix.postTranslate(lt[0] * scale, 0);
        }
        if (lt[1] < 0) {
            imageMatrix.postTranslate(0, lt[1] * scale);
        }
        lb = mapToBitmap(cropRect.left, cropRect.bottom);
        if (lb[0] < 0) {
            imageMatrix.postTranslate(lb[0] * scale, 0);
        }
        if (lb[1] > imageView.getHeight()) {
            imageMatrix.postTranslate(0, (lb[1] - imageView.getHeight()) * scale);
        }
        rt = mapToBitmap(cropRect.right, cropRect.top);
        if (rt[0] > imageView.getWidth()) {
            imageMatrix.postTranslate((rt[0] - imageView.getWidth()) * scale, 0);
        }
        if (rt[1] < 0) {
            imageMatrix.postTranslate(0, rt[1] * scale);
        }
        rb = mapToBitmap(cropRect.right, cropRect.bottom);
        if (rb[0] > imageView.getWidth()) {
            imageMatrix.postTranslate((rb[0] - imageView.getWidth()) * scale, 0);
        }
        if (rb[1] > imageView.getHeight()) {
            imageMatrix.postTranslate(0, (rb[1] - imageView.getHeight()) * scale);
        }
    }

    /**
     * Installs the overlay listener, then starts with a free aspect ratio and a 1:1 preset.
     */
    private void setupCropListener() {
        cropView.b = new CropImageView.a() {
            @Override
            public void a(float dx, float dy) {
                // a(): the image follows the drag by the same delta, and the new matrix is shown
                // at once.
                baseMatrix.postTranslate(dx, dy);
                imageMatrix.postTranslate(dx, dy);
                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void b() {
                // b(): clamps the image, shows the result and records the crop fractions.
                clampTranslation();
                imageView.setImageMatrix(imageMatrix);
                setSaveRect(getCutRect());
            }

            @Override
            public void c() {
                cropView.z = false;
            }

            // d(): the parameter scale is this step's factor, while CropView.this.scale is the
            // running total. The lower bound is 1, or minScale when rotation is not a multiple of
            // 180; a shrink that starts exactly at the bound is ignored.
            @Override
            public void d(float scale, PointF focal) {
                if (rotation % 180 != 0) {//斜向旋转
                    if (CropView.this.scale == minScale && CropView.this.scale * scale < minScale) {
                        return;
                    }
                }
                if (CropView.this.scale == 1 && scale < 1) {
                    return;
                }
                CropView.this.scale *= scale;
                // Overshooting the bound resets the total to it and rescales the matrix so its x
                // scale equals the bound; for example, an x scale of 0.6 gets postScale by 1/0.6
                // to reach 1.
                if(rotation % 180 == 0 && CropView.this.scale < 1f){//正向旋转，小于最小宽高
                    CropView.this.scale = 1f;
                    imageMatrix.getValues(matrixValues);
                    imageMatrix.postScale(1f / matrixValues[0], 1f / matrixValues[0]);
                }else if (rotation % 180 != 0 && CropView.this.scale < minScale) {//斜像旋转，小于最小宽高
                    CropView.this.scale = minScale;
                    imageMatrix.getValues(matrixValues);
                    // A matrix holding a 90-degree rotation has zero in its x-scale slot, so the
                    // division by it is avoided.
                    if(matrixValues[0] == 0){
                        imageMatrix.postScale(minScale / CropView.this.scale, minScale / CropView.this.scale);
                    }else {
                        imageMatrix.postScale(minScale / matrixValues[0], minScale / matrixValues[0]);
                    }
                } else {
                    // Within bounds, zoom around the pinch focus.
                    imageMatrix.postScale(scale, scale, focal.x, focal.y);
                    imageView.setImageMatrix(imageMatrix);
                }
            }

            // Runs b() through cropView.b, which setupCropListener set to this listener, so
            // clamping and saving rerun after e().
            private void refreshCrop() {
                cropView.b.b();
            }

            // e(): locks the overlay to the current crop's proportions and zooms so the crop fills
            // the image area, fitting the width when the crop is wider than aspectRatio. Example:
            // an image area of 600×400 with aspectRatio 1.5 and a 300×100 crop (ratio 3) gives
            // factor 2, so the crop grows to 600×200. It is scaled about its centre and then moved
            // to the image view's centre.
            @Override
            public void e() {
                RectF cropRect = cropView.getCroppedRect();
                float width = cropRect.width();
                float height = cropRect.height();
                float cx = cropRect.left + cropRect.width() / 2;
                float cy = cropRect.top + cropRect.height() / 2;
                // The int casts truncate the ratio terms.
                cropView.setAspectRatio((int) width, (int) height);
                cropView.setFixedAspectRatio(true);
                float scale = width / height > aspectRatio ? bitmapWidth * 1f / width : bitmapHeight * 1f / height;
                CropView.this.scale *= scale;
                imageMatrix.postScale(scale, scale, cx, cy);
                imageMatrix.postTranslate(imageView.getWidth() / 2f - cx, imageView.getHeight() / 2f - cy);
                imageView.setImageMatrix(imageMatrix);
                ThreadUtils.runOnUIDelayed(this::refreshCrop, 50L);
            }
        };
        cropView.setFixedAspectRatio(false);
        cropView.setAspectRatio(1, 1);
    }

    private void setSaveRect(GeometryUtils.FloatRect cutRect) {
        this.saveRect = cutRect;
    }

    /**
     * Glide target that places the loaded drawable on the given view.
     */
    private CustomViewTarget<ImageView, Drawable> createGlideTarget(ImageView target){
        return new CustomViewTarget<ImageView, Drawable>(target) {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                target.setImageDrawable(drawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }
        };
    }

    /**
     * Fits the aspectRatio box inside the view size: for a 1080×1920 view and aspectRatio 1,
     * 0.5625 < 1, so the box is 1080×1080. The image view and the crop overlay share this size and
     * are centred.
     */
    private void setupViews() {
        float vprop = viewWidth * 1f / viewHeight;
        if (vprop > aspectRatio) {
            bitmapHeight = viewHeight;
            bitmapWidth = (int) (viewHeight * aspectRatio);
        } else {
            bitmapWidth = viewWidth;
            bitmapHeight = (int) (viewWidth / aspectRatio);
        }
        imageView = new MyImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        LayoutParams iParams = new LayoutParams(bitmapWidth, bitmapHeight);
        iParams.addRule(CENTER_IN_PARENT);
        addView(imageView, iParams);
        // The crop overlay, its listener and touch forwarding exist only outside direct mode;
        // cropView stays null otherwise, which later methods check.
        if (!directView) {
            cropView = new CropImageView(getContext());
            cropView.setScaleType(ImageView.ScaleType.MATRIX);
            LayoutParams cParams = new LayoutParams(bitmapWidth, bitmapHeight);
            cParams.addRule(CENTER_IN_PARENT);
            // Hidden until a bitmap is ready and crop display is requested.
            cropView.setVisibility(GONE);
            addView(cropView, cParams);
            setupCropListener();
            touchView = new TouchPointView(getContext()) {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    // Touches arrive in this full-size view's coordinates; they are shifted into
                    // the overlay's coordinates, then shifted back so the caller's event is left
                    // unchanged.
                    event.offsetLocation(-cropView.getLeft(), -cropView.getTop());
                    boolean handled = cropView.onTouchEvent(event);
                    event.offsetLocation(cropView.getLeft(), cropView.getTop());
                    return handled;
                }
            };
            LayoutParams tParams = new LayoutParams(viewWidth, viewHeight);
            addView(touchView, tParams);
        }
        reload();
    }

    /**
     * Runs on the UI thread after loadBitmap. If released was set in the meantime, the bitmaps are
     * recycled instead of shown; otherwise the overlay appears only if setCropVisible asked for
     * it.
     */
    private void showBitmap() {
        if (released) {
            bitmap.recycle();
            cutBitmap.recycle();
        } else {
            if (showCrop) {
                if (cropView != null) {
                    cropView.setImageBitmap(cutBitmap);
                    cropView.setVisibility(VISIBLE);
                }
            }

            Glide.with(imageView.getContext())
                    .load(bitmap)
                    .into(createGlideTarget(imageView));
        }
    }

    /**
     * Direct mode loads the path as a centre-cropped GIF; otherwise decoding happens off the UI
     * thread.
     */
    public void reload() {
        released = false;
        if (directView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(imagePath)
                    .into(imageView);

        } else {
            ThreadUtils.runBackground(this::loadBitmap);
        }
    }

    /**
     * Remembers the request so showBitmap can honour it when the bitmap arrives later; until then,
     * or when hiding, the overlay is GONE.
     */
    public void setCropVisible(boolean visible) {
        showCrop = visible;
        if (cropView != null) {
            if (visible) {
                if (cutBitmap != null) {
                    cropView.setImageBitmap(cutBitmap);
                    cropView.setVisibility(VISIBLE);
                    return;
                }
            }
            cropView.setVisibility(GONE);
        }

    }

    public void clear() {
    }

    public GeometryUtils.FloatRect getSaveRect() {
        return saveRect;
    }

    /**
     * Mirrors the decoded bitmap into a new one, shows it, recycles the old one and keeps the
     * mirror; it does nothing before decoding finishes. imageMatrix is untouched, so pan and zoom
     * stay, and the flag toggles on each call.
     */
    public void flipHorizontal() {
        if (bitmap != null) {
            flippedHorizontal = !flippedHorizontal;
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1);
            Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Glide.with(imageView.getContext())
                    .load(flippedBitmap)
                    .dontAnimate()
                    .into(createGlideTarget(imageView));
            imageView.setImageBitmap(flippedBitmap);
            bitmap.recycle();
            bitmap = null;
            System.gc();
            bitmap = flippedBitmap;
        }
    }

    /**
     * Vertical counterpart of flipHorizontal, mirroring with a y scale of -1.
     */
    public void flipVertical() {
        if (bitmap != null) {
            flippedVertical = !flippedVertical;
            Matrix matrix = new Matrix();
            matrix.postScale(1, -1);
            Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Glide.with(imageView.getContext())
                    .load(flippedBitmap)
                    .dontAnimate()
                    .into(createGlideTarget(imageView));
            imageView.setImageBitmap(flippedBitmap);
            bitmap.recycle();
            bitmap = null;
            System.gc();
            bitmap = flippedBitmap;
        }
    }

    /**
     * Applies the inverse of imageMatrix to one point; if the matrix cannot be inverted,
     * Matrix.invert leaves the fresh identity matrix, so the point comes back unchanged.
     */
    public float[] mapToBitmap(float x, float y) {
        float[] position = new float[]{x, y};
        Matrix bitmapMatrix = new Matrix();
        imageMatrix.invert(bitmapMatrix);
        bitmapMatrix.mapPoints(position, new float[]{x, y});
        return position;
    }

    /**
     * Maps two opposite corners with the same inverse; the result is not re-sorted, so its sides
     * follow the order of the inputs.
     */
    public RectF mapRectToBitmap(float x1, float y1, float x2, float y2) {
        float[] position1 = new float[2];
        float[] position2 = new float[2];
        Matrix bitmapMatrix = new Matrix();
        imageMatrix.invert(bitmapMatrix);
        bitmapMatrix.mapPoints(position1, new float[]{x1, y1});
        bitmapMatrix.mapPoints(position2, new float[]{x2, y2});
        return new RectF(position1[0], position1[1], position2[0], position2[1]);
    }

    public boolean isFlippedHorizontal() {
        return flippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return flippedVertical;
    }
}
