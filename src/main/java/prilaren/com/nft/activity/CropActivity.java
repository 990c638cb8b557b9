/*
 * Lets the user choose a crop region over an image given by path and pixel size, then decodes just
 * that region from the file and hands it back to the caller. A transparent overlay passes touches
 * to the crop view, and the callback set in onCreate pans and zooms a second image view through
 * imageMatrix, so the picture moves under the crop frame. After a short delay setupCropLayout
 * sizes both views to the image's aspect ratio, loads a sampled bitmap and may start a guided
 * dialog flow. Done runs cropAndSave on a background thread, which maps the frame back through the
 * inverted matrix and returns the saved file with a normalized rect.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.BitmapProcessor;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveDialog;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchPointView;

public class CropActivity extends Activity {

    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.cropDebugHint)
    TextView cropDebugHint;

    /**
     * The order of these views is the index into cropWidths and cropHeights, so the annotation's
     * id order and the arrays must be changed together.
     */
    @BindViews({R.id.ivScaleFree, R.id.ivScale11, R.id.ivScale12, R.id.ivScale32, R.id.ivScale34, R.id.ivScale43,
            R.id.ivScale45, R.id.ivScale54, R.id.ivScale916, R.id.ivScale169})
    List<ImageView> ivScaleViewList;

    // 数组位置对应 ivScaleViewList 列表
    private int[] cropWidths = {
            1, 1, 1, 3, 3, 4, 4, 5, 9, 16
    };

    /**
     * Paired with cropWidths by index: index 3 gives 3:2 and index 8 gives 9:16. The index-0 entry
     * is never read, because selectScale skips the lookup for the free-ratio view.
     */
    private int[] cropHeights = {
            1, 1, 2, 2, 4, 3, 5, 4, 16, 9
    };

    private String imagePath;
    /**
     * Hold the source pixel size from the intent until setupCropLayout overwrites them with the
     * displayed size of the image view; e() relies on the displayed values.
     */
    private int imageWidth;
    private int imageHeight;

    private Bitmap cropBitmap;
    /**
     * Transform of the displayed picture; every pan and zoom is post-applied to it, and
     * getPosInBitmap and mapCropRect use its inverse to turn screen points back into image
     * coordinates.
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * Width over height of the source image, set in setupCropLayout; it stays 0 until then.
     */
    private float aspectRatio;
    private TouchPointView touchPointView;
    /**
     * True while a preset ratio is selected; c() reads it to decide whether to clear
     * cropImageView.z.
     */
    private boolean fixedRatio = false;
    /**
     * Zoom accumulated by d() and e(); d() keeps it at 1 or above and refuses further zoom-in once
     * it is past 30.
     */
    private float scale = 1f;
    /**
     * Scratch buffer for Matrix.getValues, reused so no array is allocated on each pinch.
     */
    private float[] matrixValues = new float[9];
    private boolean useSelfPic = false;

    private Interactive interactive;
    private int stepIdx;

    /**
     * Set only by setupInteractive. c() runs it once and then clears it.
     */
    private Runnable pendingAction;

    @OnClick({R.id.ivBack, R.id.ivDone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ivDone:
                startCropTask();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("imagePath");
        imageWidth = getIntent().getIntExtra("imageWidth", 0);
        imageHeight = getIntent().getIntExtra("imageHeight", 0);

        // Added over the container in setupCropLayout, so a touch anywhere in the container
        // reaches the crop view's own handler.
        touchPointView = new TouchPointView(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return cropImageView.onTouchEvent(event);
            }
        };

        // setupCropLayout reads the container's width and height, so it is posted after a short
        // delay instead of being called directly.
        cropImageView.postDelayed(() -> setupCropLayout(), 32);

        for (ImageView iv : ivScaleViewList) {
            iv.setOnClickListener(v -> onScaleViewClick(iv, v));
        }

        // Starts with the free-ratio view selected.
        selectScale(ivScaleViewList.get(0));

        // The hint stays hidden, but the callbacks below still update its text.
        cropDebugHint.setVisibility(View.GONE);

        cropImageView.b = new CropImageView.a() {
            private void resetCropBounds() {
                cropImageView.b.b();
            }

            @Override
            public void a(float dx, float dy) {
                RectF rect = cropImageView.getCroppedRect();
                RectF bitmapRect = cropImageView.getBitmapRect();
                float left = rect.left - bitmapRect.left;
                float top = rect.top - bitmapRect.top;
                float width = rect.width();
                float height = rect.height();
                rect = new RectF(left, top, left + width, top + height);
                GeometryUtils.FloatRect fRect = new GeometryUtils.FloatRect(
                        rect.left / bitmapRect.width(),
                        rect.top / bitmapRect.height(),
                        rect.width() / bitmapRect.width(),
                        rect.height() / bitmapRect.height()
                );

                cropDebugHint.setText(rect.toShortString() + " * " + fRect.toString());

                imageMatrix.postTranslate(dx, dy);
                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void b() {
                adjustMatrix();

                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void c() {
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }

                if (!fixedRatio) {
                    cropImageView.z = false;
                }

                RectF rect = cropImageView.getCroppedRect();
                RectF bitmapRect = cropImageView.getBitmapRect();
                float left = rect.left - bitmapRect.left;
                float top = rect.top - bitmapRect.top;
                float width = rect.width();
                float height = rect.height();
                rect = new RectF(left, top, left + width, top + height);
                GeometryUtils.FloatRect fRect = new GeometryUtils.FloatRect(
                        rect.left / bitmapRect.width(),
                        rect.top / bitmapRect.height(),
                        rect.width() / bitmapRect.width(),
                        rect.height() / bitmapRect.height()
                );

                cropDebugHint.setText(rect.toShortString() + " * " + fRect.toString());
            }

            @Override
            public void d(float scaleFactor, PointF pivot) {
                // At scale 1 a shrinking pinch of 0.9 is ignored, and above 30 a growing one is
                // ignored. At exactly 30 a 1.1 pinch still goes through, to 33.
                if ((scale == 1 && scaleFactor < 1) || (scale > 30 && scaleFactor > 1)) {
                    return;
                }
                scale *= scaleFactor;
                // Example: scale 1.2 times 0.5 gives 0.6, which is clamped to 1. The matrix is
                // then divided by its current x scale, about the origin, and this pinch is not
                // applied.
                if (scale < 1) {
                    scale = 1;
                    imageMatrix.getValues(matrixValues);
                    imageMatrix.postScale(1 / matrixValues[Matrix.MSCALE_X], 1 / matrixValues[Matrix.MSCALE_X]);
                    return;
                }
                imageMatrix.postScale(scaleFactor, scaleFactor, pivot.x, pivot.y);

                imageView.setImageMatrix(imageMatrix);
            }

            @Override
            public void e() {
                RectF rect = cropImageView.getCroppedRect();
                float width = rect.width();
                float height = rect.height();
                // A zero side would make the width/height ratio and the scale factors divide by
                // zero.
                if (width == 0 || height == 0) {
                    return;
                }

                float centerX = rect.left + rect.width() / 2f;
                float centerY = rect.top + rect.height() / 2f;

                cropImageView.setAspectRatio((int) width, (int) height);
                cropImageView.setFixedAspectRatio(true);

                float oldRatio = width / height;

                // 放大图片，使裁剪区域填满显示区域
                float scaleFactor;
                // With a displayed image of 400x300 (aspectRatio 1.33), a 200x100 crop (ratio 2)
                // takes factor 400/200 = 2, and a 100x200 crop takes 300/200 = 1.5.
                if (oldRatio > aspectRatio) {
                    scaleFactor = imageWidth * 1f / width;
                } else {
                    scaleFactor = imageHeight * 1f / height;
                }

                scale *= scaleFactor;
                imageMatrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
                // Moves the crop centre to the centre of the image view.
                imageMatrix.postTranslate(imageView.getWidth() / 2f - centerX, imageView.getHeight() / 2f - centerY);

                imageView.setImageMatrix(imageMatrix);

                // 延迟修正图片位置
                ThreadUtils.runOnUiDelayed(() -> resetCropBounds(), 50);
            }
        };

        EventTracker.reportEvent("编辑页面", "裁剪", "点击次数");
    }

    private void onScaleViewClick(ImageView iv, View v) {
        selectScale(iv);
    }

    /**
     * Runs off the UI thread, so every dialog and view call below is posted back with runOnUi.
     */
    private void cropAndSave(LoadingDialog dialog) {

        EventTracker.reportEvent("编辑页面", "裁剪", "裁剪确定");

        RectF r = cropImageView.getCroppedRect();
        RectF bitmapRect = cropImageView.getBitmapRect();
        // The crop rect is first mapped through the inverted imageMatrix into the unzoomed image
        // view's coordinates, then divided by the bitmap rect's size.
        r = mapCropRect(r.left, r.top, r.left + r.width(), r.top + r.height());

        // Example: a mapped rect of (100, 50, 300, 250) over a 400x400 bitmap rect gives left
        // 0.25, top 0.125, width 0.5 and height 0.5.
        GeometryUtils.FloatRect fRect = new GeometryUtils.FloatRect(
                r.left / bitmapRect.width(),
                r.top / bitmapRect.height(),
                r.width() / bitmapRect.width(),
                r.height() / bitmapRect.height()
        );

        // Only the chosen region is decoded from the file, capped by CanvasSize.MAX_SIZE.
        Bitmap bitmap = BitmapProcessor.BitmapRegionLoader.decodeRegion(imagePath, CanvasSize.MAX_SIZE, fRect);
        // A null region is reported as a memory limit; the dialog is dismissed and the activity
        // stays open.
        if (bitmap == null) {
            ThreadUtils.runOnUi(() -> {
                dialog.dismiss();
                ToastUtils.show(R.string.MemoryLimited);
            });
            return;
        }
        // Written under a generated name in the ".temp" directory, and that path is what the
        // caller receives.
        String outPath = FileUtils.getDirPath(".temp") + FileUtils.generateFileName();

        FileUtils.saveBitmap(bitmap, outPath);
        // The pixels now live in the file, so the in-memory copy is released before returning.
        bitmap.recycle();

        ThreadUtils.runOnUi(() -> returnResult(dialog, fRect, outPath));
    }

    /**
     * 选中比例控件，并设置对应的裁剪比例
     */
    private void selectScale(ImageView view) {

        // The strip is scrolled first, then every frame is cleared so that only the chosen view
        // shows the selected frame.
        scrollToView(view);

        for (int i = 0; i < ivScaleViewList.size(); i++) {
            ivScaleViewList.get(i).setImageBitmap(null);
        }
        view.setImageResource(R.drawable.canvassize_frame_selected);

        if (view.getId() != R.id.ivScaleFree) {
            fixedRatio = true;

            int index = ivScaleViewList.indexOf(view);

            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(cropWidths[index], cropHeights[index]);

            // The frame change is applied on the view's next pass, and 50 ms later the picture is
            // pushed back under the new frame through callback b().
            ThreadUtils.runOnUiDelayed(() -> refreshCropView(), 50);

        } else {

            fixedRatio = false;

            cropImageView.setFixedAspectRatio(false);

            ThreadUtils.runOnUiDelayed(() -> resetCropView(), 50);
        }
    }

    private void startCropTask() {
        // The dialog is shown on the UI thread before the work starts; each exit path of
        // cropAndSave dismisses it.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        ThreadUtils.runInBackground(() -> cropAndSave(dialog));
    }

    private void scrollToView(ImageView view) {
        // Scrolls so the view's parent is centred on the screen: with a screen 1080 wide, a parent
        // 200 wide at x 900 gives distance 440 and a scroll to 460.
        View v = (View) view.getParent();

        float distance = (App.screenWidth - v.getWidth()) / 2f;
        int x = (int) (v.getX() - distance);

        scrollView.smoothScrollTo(x, 0);
    }

    /**
     * Checks the four crop corners in turn by mapping each into image coordinates and shifting the
     * matrix where a coordinate falls outside the image view's bounds. getPosInBitmap inverts the
     * current matrix on each call, so later corners see the earlier shifts.
     */
    private void adjustMatrix() {
        RectF r = cropImageView.getCroppedRect();

        Log.e("CropActivity", "adjustMatrix: " + r);
        Log.e("CropActivity", "adjustMatrix: " + imageMatrix);

        float[] pos = getPosInBitmap(r.left, r.top);
        if (pos[0] < 0) {
            imageMatrix.postTranslate(pos[0] * scale, 0);
        }

        if (pos[1] < 0) {
            imageMatrix.postTranslate(0, pos[1] * scale);
        }

        pos = getPosInBitmap(r.left, r.bottom);
        if (pos[0] < 0) {
            imageMatrix.postTranslate(pos[0] * scale, 0);
        }

        if (pos[1] > imageView.getHeight()) {
            imageMatrix.postTranslate(0, (pos[1] - imageView.getHeight()) * scale);
        }

        pos = getPosInBitmap(r.right, r.top);
        if (pos[0] > imageView.getWidth()) {
            imageMatrix.postTranslate((pos[0] - imageView.getWidth()) * scale, 0);
        }

        if (pos[1] < 0) {
            imageMatrix.postTranslate(0, pos[1] * scale);
        }

        pos = getPosInBitmap(r.right, r.bottom);
        if (pos[0] > imageView.getWidth()) {
            imageMatrix.postTranslate((pos[0] - imageView.getWidth()) * scale, 0);
        }

        if (pos[1] > imageView.getHeight()) {
            imageMatrix.postTranslate(0, (pos[1] - imageView.getHeight()) * scale);
        }
    }

    /**
     * Does nothing when the intent names no known interactive; only id 4 has steps here.
     */
    private void setupInteractive() {
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        stepIdx = getIntent().getIntExtra("stepIdx", 0);
        useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);

        Interactive interactive = InteractiveDataManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) {
            return;
        }

        this.interactive = interactive;

        InteractiveDialog dialog = new InteractiveDialog(this, interactive);
        if (interactive.id == 4) {
            if (useSelfPic) {
                dialog.notifyResult(1, 3, true);
                // With the user's own picture the dialog is deferred until the next c() callback,
                // which runs pendingAction once.
                pendingAction = () -> showInteractiveDialog(dialog);
            } else {
                // Index 5 in the list is the 4:3 view.
                scrollToView(ivScaleViewList.get(5));
                dialog.notifyResult(1, 4, useSelfPic);
                dialog.show();

                dialog.setResultListener(new InteractiveStepListener(this, dialog));
            }
        }
    }

    private void showInteractiveDialog(InteractiveDialog dialog) {
        // Sticker touches from the dialog are replayed into mainContainer.
        dialog.show();
        dialog.setStickerListener(mainContainer, event -> dispatchTouch(event));
        dialog.setResultListener(new InteractiveDismissListener(this));
    }

    private void returnResult(LoadingDialog l, GeometryUtils.FloatRect fRect, String outPath) {
        // Sends the normalized rect and the new file path back under "cropRect" and "imagePath",
        // with RESULT_OK.
        l.dismiss();

        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("cropRect", fRect);
        intent.putExtra("imagePath", outPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean dispatchTouch(MotionEvent event) {
        return mainContainer.dispatchTouchEvent(event);
    }

    // 修正图片位置，使其覆盖裁剪框
    private void resetCropView() {
        cropImageView.b.b();
    }

    // 修正图片位置，使其覆盖裁剪框
    private void refreshCropView() {
        cropImageView.b.b();
    }

    private void setupCropLayout() {
        // container is null once the bindings are cleared, so a delayed call after teardown exits
        // here.
        if (container == null) {
            return;
        }
        RelativeLayout.LayoutParams lpTouch = new RelativeLayout.LayoutParams(
                container.getWidth(), container.getHeight());
        container.addView(touchPointView, lpTouch);


        aspectRatio = 1f * imageWidth / imageHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Fits the image inside the container: a 1080x1200 container (0.9) with a 4000x3000 image
        // (1.33) gets a width of 1080 and a height of 812.
        if (1f * container.getWidth() / container.getHeight() > aspectRatio) {
            lp.height = container.getHeight();
            lp.width = (int) (container.getHeight() * aspectRatio);
        } else {
            lp.width = container.getWidth();
            lp.height = (int) (container.getWidth() / aspectRatio);
        }

        // From here on, imageWidth and imageHeight hold display pixels, not source pixels.
        imageWidth = lp.width;
        imageHeight = lp.height;

        imageView.setLayoutParams(lp);
        cropImageView.setLayoutParams(lp);

        cropBitmap = BitmapUtils.decodeSampledBitmap(imagePath, imageWidth, imageHeight);

        if (null == cropBitmap) {
            ToastUtils.show(R.string.MemoryLimited);
            this.finish();
            return;
        }

        // The crop view receives a blank bitmap of the same size and config, so it only draws the
        // frame, while imageView shows the real pixels.
        Bitmap bitmap = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), cropBitmap.getConfig());
        cropImageView.setImageBitmap(bitmap);
        imageView.setImageBitmap(cropBitmap);

        // Runs last so the dialog flow starts only after both views hold their bitmaps.
        setupInteractive();
    }

    /**
     * Maps a screen point back through the inverted imageMatrix into the unzoomed image view's
     * coordinates, returning a new two-element array each call.
     */
    public float[] getPosInBitmap(float x, float y) {
        float[] pos = new float[2];
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);

        matrix.mapPoints(pos, new float[]{x, y});

        Log.e("CropActivity", "getPosInBitmap: " + pos[0] + " " + pos[1]);

        return pos;
    }

    /**
     * In this file the matrix only ever receives scales and translations, so mapping the two
     * opposite corners yields an axis-aligned rect.
     */
    public RectF mapCropRect(float left, float top, float right, float bottom) {
        float[] lt = new float[2];
        float[] rb = new float[2];
        Matrix matrix = new Matrix();
        imageMatrix.invert(matrix);

        matrix.mapPoints(lt, new float[]{left, top});
        matrix.mapPoints(rb, new float[]{right, bottom});

        return new RectF(lt[0], lt[1], rb[0], rb[1]);
    }

    @Override
    protected void onDestroy() {
        // Detaches the bitmap from the view before recycling it, so the view no longer references
        // it.
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }

        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }

        super.onDestroy();
    }
}
