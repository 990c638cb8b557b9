/*
 * Lets the user pick a square region of an image file and writes that region out as a new image.
 * The picture is drawn in MyImageView through imageMatrix. A CropImageView of the same size is
 * laid over it, showing only a transparent bitmap, and it draws the crop frame. Touches on a
 * full-size overlay are forwarded to the crop view, and the listener's handlers pan and zoom
 * imageMatrix, then shift it so the picture covers the frame again. Done maps the frame through
 * the inverse matrix into fractions of the picture, decodes that region from the original file in
 * the background, saves a scaled copy and returns its path.
 */
package prilaren.com.nft.activity.mint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.dranonix.nft.R;

import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.BitmapProcessor;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchPointView;

public class MTAvatarCropActivity extends Activity implements View.OnClickListener {

    /**
     * Path from the intent extra "imagePath". The file is decoded twice: once for the preview, and
     * again by region when saving.
     */
    private String imagePath;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.imageView)
    MyImageView imageView;

    @BindView(R.id.iv_btn_back)
    ImageView ivCancelBtn;
    @BindView(R.id.iv_btn_done)
    ImageView ivDoneBtn;

    /**
     * Created in onCreate and added over the container in onCropViewReady; its touches go straight
     * to cropImageView.
     */
    TouchPointView touchPoint;
    private Bitmap bitmap;

    /**
     * Width divided by height of the decoded bitmap, e.g. 2000x1000 gives 2.0.
     */
    private float aspectRatio;
    /**
     * Crop view's frame captured right after setup, in view coordinates; the rotated branches map
     * its corners through imageMatrix.
     */
    private RectF initialCropRect;

    /**
     * First holds the decoded bitmap's size, then the fitted view size set in onCropViewReady.
     */
    private int targetWidth;
    private int targetHeight;

    /**
     * Maps preview bitmap coordinates to view coordinates. Every pan and zoom is posted onto it,
     * and the view only changes when setImageMatrix is called.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Running zoom product, multiplied by each factor in e() and d() and clamped there.
     */
    private float scale = 1.0f;
    private final float[] matrixValues = new float[9];
    /**
     * Degrees; the matrix code branches on 0, 90, 180 and 270.
     */
    private int rotation = 0;
    private float minScale = 1.0f;
    /**
     * Collects the same pan deltas as imageMatrix, on its own.
     */
    private Matrix translateMatrix = new Matrix();

    /**
     * Shifts imageMatrix so the crop frame lies over the picture again. It does not touch the
     * view; the caller applies the matrix.
     */
    private void adjustImageMatrix(){
        if(rotation != 0) {
            // For 90, 180 and 270, the picture's initial corners are mapped once into view space.
            // Each branch picks the buffer entries that end up as the picture's screen-left,
            // right, top and bottom edges, then moves the picture by the gap wherever the frame
            // sticks out past one of them.
            RectF cropRect = cropImageView.getCroppedRect();

            if (rotation == 90) {

                // For 90 degrees, pointBuffer[2] acts as the screen-left edge, [0] as the right,
                // [1] as the top and [3] as the bottom.
                pointBuffer[0] = initialCropRect.left;
                pointBuffer[1] = initialCropRect.top;
                pointBuffer[2] = initialCropRect.right;
                pointBuffer[3] = initialCropRect.bottom;
                imageMatrix.mapPoints(pointBuffer);

                // left overflow
                if (cropRect.left - pointBuffer[2] < 0) {
                    imageMatrix.postTranslate(cropRect.left - pointBuffer[2], 0);
                }

                // right overflow
                if (pointBuffer[0] - cropRect.right < 0) {
                    imageMatrix.postTranslate(-(pointBuffer[0] - cropRect.right), 0);
                }

                // top overflow
                if (cropRect.top - pointBuffer[1] < 0) {
                    imageMatrix.postTranslate(0, cropRect.top - pointBuffer[1]);
                }

                // bottom overflow
                if (pointBuffer[3] - cropRect.bottom < 0) {
                    imageMatrix.postTranslate(0, -(pointBuffer[3] - cropRect.bottom));
                }

            } else if (rotation == 180) {

                // For 180 degrees, the x entries are used as in the 90 case, and [3] is the top
                // edge while [1] is the bottom.
                pointBuffer[0] = initialCropRect.left;
                pointBuffer[1] = initialCropRect.top;
                pointBuffer[2] = initialCropRect.right;
                pointBuffer[3] = initialCropRect.bottom;
                imageMatrix.mapPoints(pointBuffer);

                // left overflow
                if (cropRect.left - pointBuffer[2] < 0) {
                    imageMatrix.postTranslate(cropRect.left - pointBuffer[2], 0);
                }

                // right overflow
                if (pointBuffer[0] - cropRect.right < 0) {
                    imageMatrix.postTranslate(-(pointBuffer[0] - cropRect.right), 0);
                }

                // top overflow
                if (cropRect.top - pointBuffer[3] < 0) {
                    imageMatrix.postTranslate(0, cropRect.top - pointBuffer[3]);
                }

                // bottom overflow
                if (pointBuffer[1] - cropRect.bottom < 0) {
                    imageMatrix.postTranslate(0, -(pointBuffer[1] - cropRect.bottom));
                }

            } else if (rotation == 270) {

                // For 270 degrees, [0] is the screen-left edge, [2] the right, [3] the top and [1]
                // the bottom.
                pointBuffer[0] = initialCropRect.left;
                pointBuffer[1] = initialCropRect.top;
                pointBuffer[2] = initialCropRect.right;
                pointBuffer[3] = initialCropRect.bottom;
                imageMatrix.mapPoints(pointBuffer);

                // left overflow
                if (cropRect.left - pointBuffer[0] < 0) {
                    imageMatrix.postTranslate(cropRect.left - pointBuffer[0], 0);
                }

                // right overflow
                if (pointBuffer[2] - cropRect.right < 0) {
                    imageMatrix.postTranslate(-(pointBuffer[2] - cropRect.right), 0);
                }

                // top overflow
                if (cropRect.top - pointBuffer[3] < 0) {
                    imageMatrix.postTranslate(0, cropRect.top - pointBuffer[3]);
                }

                // bottom overflow
                if (pointBuffer[1] - cropRect.bottom < 0) {
                    imageMatrix.postTranslate(0, -(pointBuffer[1] - cropRect.bottom));
                }

            }
        } else {
            RectF cropRect = cropImageView.getCroppedRect();

            Log.e("MTAvatarCropActivity", "adjustMatrix: " + cropRect);
            Log.e("MTAvatarCropActivity", "adjustMatrix: " + imageMatrix);
            // Without rotation, each frame corner is mapped back into bitmap space and compared
            // with 0 and the view size. This works because the preview bitmap was scaled to
            // exactly the view size. Any overshoot, times scale, becomes a view-space shift.
            // Example: with scale 2, a corner at bitmap x = -10 moves the picture 20 px left. Each
            // corner is mapped after the shifts made for the previous one.
            float[] cornerPoint;

            {
                // 上左
                cornerPoint = mapPointToBitmap(cropRect.left, cropRect.top);

                if(cornerPoint[0] < 0){
                    imageMatrix.postTranslate(cornerPoint[0] * scale, 0);
                }

                if(cornerPoint[1] < 0){
                    imageMatrix.postTranslate(0, cornerPoint[1] * scale);
                }
            }

            {
                // 下左
                cornerPoint = mapPointToBitmap(cropRect.left, cropRect.bottom);

                if(cornerPoint[0] < 0){
                    imageMatrix.postTranslate(cornerPoint[0] * scale, 0);
                }

                if(cornerPoint[1] > imageView.getHeight()){
                    imageMatrix.postTranslate(0, (cornerPoint[1] - imageView.getHeight()) * scale);
                }
            }

            {
                // 上右
                cornerPoint = mapPointToBitmap(cropRect.right, cropRect.top);

                if(cornerPoint[0] > imageView.getWidth()){
                    imageMatrix.postTranslate((cornerPoint[0] - imageView.getWidth()) * scale, 0);
                }

                if(cornerPoint[1] < 0){
                    imageMatrix.postTranslate(0, cornerPoint[1] * scale);
                }
            }

            {
                // 下右
                cornerPoint = mapPointToBitmap(cropRect.right, cropRect.bottom);

                if(cornerPoint[0] > imageView.getWidth()){
                    imageMatrix.postTranslate((cornerPoint[0] - imageView.getWidth()) * scale, 0);
                }

                if(cornerPoint[1] > imageView.getHeight()){
                    imageMatrix.postTranslate(0, (cornerPoint[1] - imageView.getHeight()) * scale);
                }
            }
        }
    }

    private void setupCropListener() {
        // Listener installed on the crop view; the handler bodies below are the only code that
        // moves or zooms imageMatrix.
        cropImageView.b = new CropImageView.a() {
            @Override
            public void e() {
                RectF cropRect = cropImageView.getCroppedRect();

                float oldW = cropRect.width();
                float oldH = cropRect.height();


                // The centre is taken before the aspect ratio is changed, so the zoom and the
                // recentring use the frame as the user left it.
                float centerX =  cropRect.left + cropRect.width() / 2f;
                float centerY = cropRect.top + cropRect.height() / 2f;

                // Locks the frame to its current proportions, so the zoom that follows keeps its
                // shape.
                cropImageView.setAspectRatio((int) oldW, (int) oldH);
                cropImageView.setFixedAspectRatio(true);

                float factor;
                // Zooms so the frame's limiting side fills the view. Example: view 1000x500
                // (aspect 2) and frame 400x400 (ratio 1, narrower) give factor 500/400 = 1.25.
                if (oldW / oldH > aspectRatio) {
                    // 比较宽, 缩放需要比较small的
                    factor = targetWidth * 1.0f  / oldW;
                } else {
                    // 比较窄
                    factor = targetHeight * 1.0f / oldH;
                }

                scale *= factor;

                imageMatrix.postScale(factor, factor, centerX, centerY);

                // 把裁剪框中心移到视图中心
                imageMatrix.postTranslate(imageView.getWidth() / 2f - centerX, imageView.getHeight() / 2f - centerY);
                imageView.setImageMatrix(imageMatrix);

                // After 50 ms, calls b() of this same listener to clamp the picture and redraw.
                ThreadUtils.runOnMainDelayed(() -> {
                    notifyCropListener();
                }, 50);
            }

            private void notifyCropListener() {
                cropImageView.b.b();
            }

            @Override
            public void d(float factor, PointF centerPoint) {

                // Ignores a zoom-out on a rotated picture that is already at minScale.
                if(rotation % 180 != 0 && scale == minScale && factor * scale < minScale){
                    return;
                }
                // Ignores any zoom-out once scale is exactly 1, whatever the rotation.
                if(scale == 1 && factor < 1){
                    return;
                }

                // 缩放时只缩放bitmap
                scale *= factor;

                // check最小值
                if(rotation % 180 == 0 && scale < 1){
                    scale = 1;

                    // 清除原本的缩放
                    imageMatrix.getValues(matrixValues);

                    // With no rotation the x-scale entry equals the zoom,
                    // so this brings it back to 1. The scale is about the origin, and the view is
                    // not updated until the next setImageMatrix call.
                    imageMatrix.postScale(1 / matrixValues[Matrix.MSCALE_X], 1 / matrixValues[Matrix.MSCALE_X]);

                } else if(rotation % 180 != 0 && scale < minScale){
                    scale = minScale;

                    // 清除原本的缩放
                    imageMatrix.getValues(matrixValues);
                    // 检查是否有被缩放过 左上角第一个元素决定了缩放值
                    if(matrixValues[Matrix.MSCALE_X] == 0){
                        imageMatrix.postScale(minScale / scale, minScale / scale);
                    } else {
                        imageMatrix.postScale(minScale / matrixValues[Matrix.MSCALE_X], minScale / matrixValues[Matrix.MSCALE_X]);
                    }

                } else {
                    // Normal case: zoom about the pinch centre and redraw at once.
                    imageMatrix.postScale(factor, factor, centerPoint.x, centerPoint.y);
                    imageView.setImageMatrix(imageMatrix);
                }
            }

            @Override
            public void b() {
                adjustImageMatrix();
                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void c() {

            }

            @Override
            public void a(float dx, float dy) {
                // 平移时，同时处理bitmap的平移
                translateMatrix.postTranslate(dx, dy);
                imageMatrix.postTranslate(dx, dy);
                imageView.setImageMatrix(imageMatrix);
            }

        };

        // The frame starts as a fixed 1:1 square; e() later locks it to whatever shape it has at
        // that moment.
        cropImageView.setFixedAspectRatio(true);
        // 规定裁剪框宽高比例
        cropImageView.setAspectRatio(1, 1);
    }

    /**
     * Runs on every resume, so the bars are hidden again after the activity comes back to the
     * front.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else {
            // From KitKat on, this hides the navigation and status bars; sticky immersive mode
            // lets a swipe show them briefly before they hide again.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void onCropViewReady(LoadingDialog loadingDialog) {
        if(container == null){
            // 表示已经不在编辑页了
            return;
        }

        // The decode failed, so the activity closes without setting a result.
        if (bitmap == null) {
            loadingDialog.dismiss();
            finish();
            return;
        }

        targetWidth = bitmap.getWidth();
        targetHeight = bitmap.getHeight();

        // bitmap比例不定，这里将touch放到外层
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight());
        container.addView(touchPoint, params);

        aspectRatio = 1.0f * targetWidth / targetHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // 按图片比例适配容器
        int W = container.getWidth();
        int H = container.getHeight();

        // Fits the picture inside the container. Example: container 1080x1920 and aspect 2.0 gives
        // 1080/1920 = 0.5625, below 2, so the size is 1080x540.
        if (1.0f * W / H > aspectRatio) {
            lp.width  = (int) (H * aspectRatio);
            lp.height = H;
        } else {
            lp.width = W;
            lp.height = (int) (W / aspectRatio);
        }

        lp.setMargins(0, 0, 0, 0);
        targetWidth = lp.width;
        targetHeight = lp.height;

        imageView.setLayoutParams(lp);
        // Both views share these params, so the frame and the picture line up pixel for pixel
        // while the matrix is the identity.
        cropImageView.setLayoutParams(lp);

        // Rescaling to the view size makes bitmap pixels equal view pixels, which the bounds
        // checks and the region fractions depend on.
        bitmap = BitmapUtils.scaleBitmap(bitmap, targetWidth, targetHeight, true);

        if (targetWidth <= 0 || targetHeight <= 0) {
            return;
        }

        // The crop view gets a blank picture of the same size, so it shows only its frame over the
        // real image in imageView.
        Bitmap emptyBg = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(emptyBg);
        c.drawColor(Color.TRANSPARENT);

        cropImageView.setImageBitmap(emptyBg);

        imageView.setImageBitmap(bitmap);

        initialCropRect = cropImageView.getCroppedRect();

        // The buttons only start working once the preview is set up, so done cannot run before a
        // bitmap exists.
        ivCancelBtn.setOnClickListener(this);
        ivDoneBtn.setOnClickListener(this);

        loadingDialog.hide();
    }

    private void finishWithResult(LoadingDialog loadingDialog, String path) {
        loadingDialog.hide();
        Intent intent = new Intent();
        // Same key as the input extra; the value is the path of the saved crop.
        intent.putExtra("imagePath", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadBitmap(LoadingDialog loadingDialog) {
        // Runs on the background thread started in onCreate.
        bitmap = BitmapUtils.decodeBitmap(imagePath);

        // View.postDelayed brings the setup back onto the main thread, where it reads the
        // container's size and changes the views.
        cropImageView.postDelayed(() -> onCropViewReady(loadingDialog), 32);
    }

    /**
     * Runs on a background thread and hands its result to the main thread.
     */
    private void cropAndSave(LoadingDialog loadingDialog) {
        RectF cropRect = cropImageView.getCroppedRect();
        RectF bitmapRect = cropImageView.getBitmapRect();

        // Frame corners in preview bitmap pixels, which equal the view size.
        RectF rect = mapRectToBitmap(cropRect.left, cropRect.top, cropRect.left + cropRect.width(), cropRect.top + cropRect.height());
        // 裁剪区域相对于图片的比例
        GeometryUtils.FloatRect region = new GeometryUtils.FloatRect(
                rect.left / bitmapRect.width(),
                rect.top / bitmapRect.height(),
                rect.width() / bitmapRect.width(),
                rect.height() / bitmapRect.height()
        );

        Bitmap bmp = BitmapProcessor.BitmapRegionLoader.decodeRegion(imagePath, CanvasSize.MAX_SIZE, region);
        Bitmap imgBmp = BitmapUtils.scaleBitmap(bmp, 500, 500, true);
        // On failure only the dialog is hidden; the activity stays open so the user can try again.
        if (imgBmp == null) {
            ThreadUtils.runOnMain(loadingDialog::hide);
        } else {
            String path = FileUtils.getDirectory(".temp") + FileUtils.generateFileName();

            FileUtils.saveBitmap(imgBmp, path);
            // The bitmap is recycled once it has been written, before the main-thread hand-off, so
            // it is not used again.
            imgBmp.recycle();

            ThreadUtils.runOnMain(() -> finishWithResult(loadingDialog, path));
        }
    }

    private void startCrop() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        ThreadUtils.runInBackground(() -> cropAndSave(loadingDialog));
    }

    /**
     * Scratch buffer for two points, (left, top) and (right, bottom), reused by adjustImageMatrix.
     */
    private float[] pointBuffer = new float[4];

    /**
     * Inverts imageMatrix to turn a view point into a bitmap point. If the matrix cannot be
     * inverted, invert leaves the new matrix as the identity and the point comes back unchanged.
     */
    public float[] mapPointToBitmap(float x, float y){
        float[] pointsValue = new float[2];
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);
        matrix.mapPoints(pointsValue, new float[]{x, y});

        return pointsValue;
    }

    /**
     * Maps only the two opposite corners through the inverted matrix and builds the rectangle from
     * them.
     */
    public RectF mapRectToBitmap(float left, float top, float right, float bottom){
        float[] topLeft = new float[2];
        float[] bottomRight = new float[2];

        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);

        matrix.mapPoints(topLeft, new float[]{left, top});
        matrix.mapPoints(bottomRight, new float[]{right, bottom});

        return new RectF(topLeft[0], topLeft[1], bottomRight[0], bottomRight[1]);
    }

    @Override
    public void onClick(View v) {
        // Cancel also reports RESULT_OK, so the caller must check the "isCancel" extra, not the
        // result code.
        if(v == ivCancelBtn){
            Intent intent = new Intent();
            intent.putExtra("isCancel", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if(v == ivDoneBtn){
            startCrop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_crop);

        // Must run before anything reads the bound views, including the overlay below and
        // setupCropListener.
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("imagePath");

        touchPoint = new TouchPointView(this) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // 重设TouchPoint的onTouchEvent，转发发event到CropView
                return cropImageView.onTouchEvent(event);
            }
        };

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Decoding runs off the main thread while the loading dialog is up; onCropViewReady hides
        // the dialog.
        ThreadUtils.runInBackground(() -> loadBitmap(loadingDialog));

        setupCropListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageView != null) {
            // Detaches the bitmap from the view before recycling it, so the view does not draw a
            // recycled bitmap.
            imageView.setImageBitmap(null);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }
}
