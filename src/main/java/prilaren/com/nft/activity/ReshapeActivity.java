/*
 * Lets the user drag four corner handles over an image to reshape it, then returns the result to
 * the caller. onCreate reads the image path from the intent and posts startDecoding.
 * decodeImageBounds fits a frame to the container, loadScaledBitmap decodes the image on a
 * background thread, and initReshapeView then places the corners on the main thread and links
 * MeshPointView drags to ReshapeView. Done shows a loading dialog, captures and crops the view off
 * the main thread, writes a PNG to the cache and finishes with the vertices, path, frame and
 * canvas size. The decoded bitmap is held in a field and recycled in onDestroy.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.MeshPointView;
import prilaren.com.nft.view.ReshapeView;

public class ReshapeActivity extends Activity {

    /**
     * Insets rect so handles of the given radius stay inside it, keeping its aspect ratio and
     * centre. The shorter side loses anchorRadius and the longer side scales with it. For x=0,
     * y=0, 200 by 100 and anchorRadius 20: the ratio is 2 and space is 10, giving y=10, height 80,
     * x=20 and width 160, so 20 is left on each horizontal side.
     */
    static GeometryUtils.FloatRect shrinkToFit(GeometryUtils.FloatRect rect, float anchorRadius) {
        float aspectRatio = rect.width / rect.height;
        float space = anchorRadius / 2.0f;
        GeometryUtils.FloatRect shrinkedRect = new GeometryUtils.FloatRect();
        if (rect.width >= rect.height) {
            shrinkedRect.y = rect.y + space;
            shrinkedRect.height = rect.height - anchorRadius;
            shrinkedRect.x = rect.x + space * aspectRatio;
            shrinkedRect.width = shrinkedRect.height * aspectRatio;
        } else {
            shrinkedRect.x = rect.x + space;
            shrinkedRect.width = rect.width - anchorRadius;
            shrinkedRect.y = rect.y + space / aspectRatio;
            shrinkedRect.height = shrinkedRect.width / aspectRatio;
        }
        // When the rect is too small to inset, the same rect object is returned, not a copy.
        if (shrinkedRect.width <= 0 || shrinkedRect.height <= 0) {
            shrinkedRect = rect;
        }
        return shrinkedRect;
    }

    /**
     * Filled from the launching intent. reshapeVertexes holds four x,y corner pairs when set, and
     * frameRect is the fitted, inset area in container coordinates.
     */
    String imagePath;
    int imageWidth;
    int imageHeight;
    float[] reshapeVertexes;
    GeometryUtils.FloatRect frameRect;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.reshapeView)
    ReshapeView reshapeView;
    @BindView(R.id.meshPointView)
    MeshPointView meshPointView;

    /**
     * Back cancels and closes with no output. Done starts the background save, which finishes the
     * screen only on success.
     */
    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.doneBtn:
                startSaving();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reshape);
        ButterKnife.bind(this);

        this.imagePath = this.getIntent().getStringExtra("imagePath");
        this.imageWidth = this.getIntent().getIntExtra("imageWidth", 0);
        this.imageHeight = this.getIntent().getIntExtra("imageHeight", 0);
        this.reshapeVertexes = null;
        // The call is delayed so it runs after layout, because decodeImageBounds sizes the frame
        // from the container's width and height.
        this.container.postDelayed(this::startDecoding, 48L);
    }

    /**
     * Left empty so the system back button does nothing. The screen closes only through backBtn, a
     * successful save or a decode failure.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap stays null if decoding never completed.
        if(this.bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }

    /**
     * Used when decoding fails. It toasts, cancels and closes, because there is no image to edit.
     */
    private void finishWithMemoryError() {
        Toast.makeText(ReshapeActivity.this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Used when a save fails. It only shows the toast, posted to the UI thread because the caller
     * runs in the background, and the screen stays open.
     */
    private void showMemoryLimitOnUi() {
        runOnUiThread(this::showMemoryLimitToast);
    }

    private void showMemoryLimitToast(){
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
    }

    private void startDecoding() {
        decodeImageBounds();
    }

    // 适应容器的尺寸
    private void decodeImageBounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.imagePath, options);
        int inSampleSize = 1;
        int imageWidth = (int)(options.outWidth * 1.0);
        int imageHeight = (int)(options.outHeight * 1.0);
        int rotation = BitmapUtils.readRotation(this.imagePath);
        // A rotation of 90 or 270 swaps the sides, so a 4000x3000 file rotated 90 degrees is
        // treated as 3000x4000 with ratio 0.75.
        if(rotation % 180 != 0) {
            imageWidth = (int)(options.outHeight * 1.0);
            imageHeight = (int)(options.outWidth * 1.0);
        }
        float imageRatio = (float) imageWidth / imageHeight;
        // frameRect is the largest rect of that ratio centred in the container. It is then inset
        // so handles drawn at its corners stay on screen.
        this.frameRect = GeometryUtils.fillCenterOfSize(new GeometryUtils.SizeF(container.getWidth(), container.getHeight()), imageRatio);
        // 避免 trim 边角吧
        frameRect = shrinkToFit(frameRect, MeshPointView.RADIUS * 2);
        // Doubles the sample size until the file's outWidth divided by it fits the frame width.
        // With outWidth 4000 and a frame 800 wide it goes 1, 2, 4, 8, since 4000/8 = 500.
        while (frameRect.width < options.outWidth / inSampleSize) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        ThreadUtils.runInBackground(this::loadScaledBitmap);
    }

    Bitmap bitmap;

    private void loadScaledBitmap() {
        // Runs on a background thread and decodes to the frame's size. A null result is treated as
        // out of memory and handed to the main thread.
        bitmap = BitmapUtils.decodeScaled(this.imagePath, (int)this.frameRect.width, (int)this.frameRect.height, false);
        if(bitmap == null) {
            ThreadUtils.runOnMain(this::finishWithMemoryError);
            return;
        }
        ThreadUtils.runOnMain(this::initReshapeAsync);
    }

    private void initReshapeAsync() {
        initReshapeView();
    }

    private void initReshapeView() {
        // Reuses earlier vertices when they fit the container. Otherwise the four handles go on
        // frameRect's corners, and ReshapeView gets the same points.
        if(isVertexesInBounds()) {
            meshPointView.setVertexes(reshapeVertexes);
            meshPointView.invalidate();
            reshapeView.vertexes = reshapeVertexes;
        } else {
            meshPointView.topLeft = new PointF(frameRect.x, frameRect.y);
            meshPointView.topRight = new PointF(frameRect.x + frameRect.width, frameRect.y);
            meshPointView.bottomLeft = new PointF(frameRect.x, frameRect.y + frameRect.height);
            meshPointView.bottomRight = new PointF(frameRect.x + frameRect.width, frameRect.y + frameRect.height);
            meshPointView.invalidate();
            reshapeView.setCorners(meshPointView.topLeft, meshPointView.topRight, meshPointView.bottomLeft, meshPointView.bottomRight);
        }
        reshapeView.bitmap = bitmap;
        reshapeView.invalidate();
        // The listener is attached last, so drags reach ReshapeView only after its bitmap and
        // corners are set.
        meshPointView.pointChangeListener = new MeshPointView.OnPointChangeListener() {
            @Override
            public void onPointDown(PointF point) {
            }

            @Override
            public void onPointUp(PointF point) {
            }

            // Each drag step copies all four handle positions into ReshapeView and redraws it, so
            // the warped image follows the handles.
            @Override
            public void onPointMove(PointF point) {
                reshapeView.setCorners(meshPointView.topLeft, meshPointView.topRight, meshPointView.bottomLeft, meshPointView.bottomRight);
                reshapeView.invalidate();
            }
        };
    }

    /**
     * True only for exactly eight floats whose x,y pairs all lie within the container, edges
     * included. A null array or any other length returns false.
     */
    boolean isVertexesInBounds() {
        if(reshapeVertexes == null || reshapeVertexes.length != 8) {
            return false;
        }
        for (int i = 0; i < reshapeVertexes.length; i += 2) {
            float x = reshapeVertexes[i];
            float y = reshapeVertexes[i + 1];
            if(x < 0 || x > container.getWidth() || y < 0 || y > container.getHeight()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The dialog is shown on the main thread, while capturing, cropping and writing run in the
     * background. Each return path dismisses it.
     */
    private void startSaving() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtils.runInBackground(() -> saveReshapedImage(loadingDialog));
    }

    private void saveReshapedImage(LoadingDialog loadingDialog) {

        // 上传“完成”按钮点击事件
        EventTracker.reportEvent("编辑页面", "变形", "变形确定");

        // Captures what ReshapeView draws, then crops it to the bounding box of its vertices. A
        // null at either step is reported as the memory limit.
        Bitmap bitmap = BitmapUtils.captureView(reshapeView);
        if(bitmap == null) {
            ThreadUtils.runOnMain(loadingDialog::dismiss);
            showMemoryLimitOnUi();
            return;
        }
        Rect bounds = ReshapeView.toBounds(reshapeView.vertexes);
        bitmap = BitmapUtils.crop(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        if(bitmap == null) {
            ThreadUtils.runOnMain(loadingDialog::dismiss);
            showMemoryLimitOnUi();
            return;
        }
        // The image is saved as a PNG with a new name in the cache's .temp folder, and only its
        // path is returned.
        String dirPath = FileUtils.getCacheDirPath(".temp");
        String fileName = FileUtils.newFileName() + ".png";
        String path = dirPath + fileName;
        FileUtils.saveBitmap(bitmap, path);

        // The vertices are in ReshapeView's coordinates, so its width and height are sent with
        // them.
        float[] reshapeVertexes = reshapeView.vertexes;
        int[] reshapeCanvasSize = new int[] {
                reshapeView.getWidth(),
                reshapeView.getHeight()
        };
        ThreadUtils.runOnMain(() -> finishWithResult(loadingDialog, reshapeVertexes, path, reshapeCanvasSize));
    }

    /**
     * Runs on the main thread. It returns RESULT_OK with the vertices, saved path, frameRect and
     * canvas size as extras.
     */
    private void finishWithResult(LoadingDialog loadingDialog, float[] reshapeVertexes, String imagePath, int[] reshapeCanvasSize) {
        loadingDialog.dismiss();
        Intent intent = new Intent(ReshapeActivity.this, EditActivity.class);
        intent.putExtra("reshapeVertexes", reshapeVertexes);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("frameRect", frameRect);
        intent.putExtra("reshapeCanvasSize", reshapeCanvasSize);
        setResult(RESULT_OK, intent);
        finish();
    }
}
