/*
 * Lets the user warp a layer's image by dragging nine mesh points, then returns the warped and
 * cropped result as a PNG path plus a rectangle. `onCreate` reads the project, layer and frame
 * rectangle from the intent, and finishes at once if any is missing. A posted `updateLayout` sizes
 * the canvas to the frame's aspect ratio, decodes the image on a background thread, then wires
 * `meshView` and `reshapeView` on the UI thread. Mesh point moves are fed straight into
 * `reshapeView`. The done button renders and crops that view in the background, saves it and
 * finishes with `RESULT_OK`.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import com.prilaren.utils.Logger;

import java.util.Locale;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.databinding.ActivityReshape9PointBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.Mesh9PointView;
import prilaren.com.nft.view.Reshape9View;

public class Reshape9PointActivity extends Activity {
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

    ActivityReshape9PointBinding binding;

    Bitmap sourceBitmap;

    Project project;
    String imagePath;
    Layer layer;
    /**
     * Frame size in pixels. It sets the canvas aspect ratio, the decode size and the crop clamp
     * bounds.
     */
    GeometryUtils.FloatRect frameRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReshape9PointBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ButterKnife.bind(this);

        imagePath = getIntent().getStringExtra("imagePath");
        long projectId = getIntent().getLongExtra("projectId", 0);
        project = DataManager.getInstance().findProject(projectId);
        // The layer is looked up only when the project exists. Missing id extras default to 0.
        layer = project == null ? null : project.getLayerById(getIntent().getLongExtra("layerId", 0));
        frameRect = (GeometryUtils.FloatRect) getIntent().getSerializableExtra("frameRect");

        if (project == null || layer == null || frameRect == null) {
            finish();
            return;
        }

        // Deferred rather than run inline because `updateLayout` reads `canvasArea`'s measured
        // width and height, which are zero before the first layout pass.
        container.postDelayed(this::layoutAfterDelay, 48);
    }

    /**
     * The body is empty, so the system back key does nothing. The activity closes only through
     * `backBtn`, `doneBtn` or a decode failure.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `sourceBitmap` stays null if decoding never finished. The `isRecycled` check keeps a
        // recycled bitmap from being recycled twice.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }

    private void layoutAfterDelay() {
        updateLayout();
    }

    private void updateLayout() {

        // The delayed post can run after the activity has started closing, so layout work is
        // skipped then.
        if(isFinishing() || isDestroyed()) {
            return;
        }

        // For a 1000x500 frame the ratio is 2.0. The container is then resized to the
        // int-truncated width and height of the rect GeometryUtils returns for `canvasArea`'s size
        // and that ratio.
        float canvasRatio = frameRect.width / frameRect.height;
        GeometryUtils.FloatRect showRect = GeometryUtils.fillCenterOfSize(
                new GeometryUtils.SizeF(binding.canvasArea.getWidth(), binding.canvasArea.getHeight())
                , canvasRatio);
        // calculate canvas rect
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = (int) showRect.width;
        layoutParams.height = (int) showRect.height;
        container.setLayoutParams(layoutParams);

        // Images cached in CharacterManager's edit parameters are shown behind and above the
        // editable layer when present.
        if (hasCachedImage()) {
            binding.bottomImageView.setImageBitmap(CharacterManager.getInstance().getEditParam().bottomBitmap);
            binding.upImageView.setImageBitmap(CharacterManager.getInstance().getEditParam().upBitmap);
        }

        ThreadUtils.runBackground(this::loadSourceBitmap);
    }

    private void initSubviewsOnUi() {
        initSubviews();
    }

    private void initSubviews() {
        // This is checked again because the background decode may finish after the user has left.
        if(isFinishing() || isDestroyed()) {
            return;
        }

        int frameBmpWidth = frameRect.wInt();
        int frameBmpHeight = frameRect.hInt();

        Logger.log("ReshapeActivity", "initSubviews: 1-" +
                String.format(Locale.US, "(%d,%d), (%.2f,%.2f,%d,%d)-%.2f",
                        frameBmpWidth, frameBmpHeight, layer.x, layer.y, layer.width, layer.height, layer.rotation));

        // map the layer's four corners into frame coordinates
        Matrix matrix = new Matrix();
        // The translate is applied first, so rotation pivots on the layer's centre in frame
        // coordinates. With x=10, y=20, width=100, height=50 and rotation 0, the corners map to LT
        // (10,20), RT (110,20), LB (10,70) and RB (110,70).
        matrix.postTranslate(layer.x, layer.y);
        matrix.postRotate(layer.rotation, layer.x + layer.width / 2f, layer.y + layer.height / 2f);
        float[] src = new float[]{0, 0, layer.width, 0,
                0, layer.height, layer.width, layer.height};
        float[] dst = new float[8];
        matrix.mapPoints(dst, 0, src, 0, 4);

        // The `dst` pairs follow `src`'s order: left-top, right-top, left-bottom, right-bottom.
        // `setPoints` receives them in that order.
        PointF pointLT = new PointF(dst[0], dst[1]);
        PointF pointRT = new PointF(dst[2], dst[3]);
        PointF pointLB = new PointF(dst[4], dst[5]);
        PointF pointRB = new PointF(dst[6], dst[7]);

        binding.meshView.setPoints(pointLT, pointRT, pointLB, pointRB);
        binding.meshView.invalidate();

        // `reshapeView` takes its starting mesh from the points `meshView` derived from the four
        // corners, so both views begin aligned.
        binding.reshapeView.setMeshPoints(binding.meshView.meshPoints);

        binding.reshapeView.bitmap = sourceBitmap;
        binding.reshapeView.invalidate();

        binding.meshView.listener = new Mesh9PointView.PointChangeListener() {
            @Override
            public void onPointChanged(PointF center) {
                // Every point drag re-copies the whole mesh into `reshapeView` and redraws it. No
                // work happens on touch down or up.
                binding.reshapeView.setMeshPoints(binding.meshView.meshPoints);
                binding.reshapeView.invalidate();
            }

            @Override
            public void onTouchUp(PointF point) {

            }

            @Override
            public void onTouchDown(PointF point) {

            }
        };
    }

    private void loadSourceBitmap() {
        // Runs off the UI thread. It decodes the image scaled toward the frame size. A null result
        // is treated as running out of memory.
        sourceBitmap = BitmapUtils.decodeScaledBitmap(imagePath, (int) frameRect.width, (int) frameRect.height, false);

        if(sourceBitmap == null) {
            ThreadUtils.runOnUi(this::finishWithMemoryError);
            return;
        }

        // View wiring must happen on the UI thread, so it is posted back once the bitmap exists.
        ThreadUtils.runOnUi(this::initSubviewsOnUi);
    }

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.doneBtn:
                // Export runs in the background behind a loading dialog. Each exit path dismisses
                // the dialog on the UI thread.
                showExportDialog();
                break;
        }
    }

    private void showExportDialog() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        ThreadUtils.runBackground(() -> {
            exportReshape(dialog);
        });
    }

    private void exportReshape(LoadingDialog dialog) {

        EventTracker.reportEvent("编辑页面", "变形", "变形确定");
        // 获取要裁剪的数据
        Bitmap tmpBitmap = BitmapUtils.createBitmapFromView(binding.reshapeView);
        if(tmpBitmap == null) {
            ThreadUtils.runOnUi(() -> dialog.dismiss());
            postMemoryLimitedToast();
            return;
        }

        // The warped vertices' bounding box is clamped to the frame. For a 1000x500 frame, a box
        // of (-5,10,1020,480) becomes (0,10,1000,480), which gives a 1000x470 crop.
        Rect initRect = Reshape9View.getBoundingRect(binding.reshapeView.vertices);
        if (initRect.left < 0) {
            initRect.left = 0;
        }
        if (initRect.top < 0) {
            initRect.top = 0;
        }
        if (initRect.right > frameRect.width) {
            initRect.right = (int) frameRect.width;
        }
        if (initRect.bottom > frameRect.height) {
            initRect.bottom = (int) frameRect.height;
        }
        // 创建裁剪后的图片
        Bitmap cropBitmap = BitmapUtils.crop(tmpBitmap, initRect.left, initRect.top, initRect.width(), initRect.height());
        if(cropBitmap == null) {
            ThreadUtils.runOnUi(() -> dialog.dismiss());
            postMemoryLimitedToast();
            return;
        }
        // The PNG goes to the `.temp` directory under a generated file name. The caller receives
        // this path.
        String outPath = FileUtils.getDirPath(".temp") + FileUtils.generateFileName() + ".png";
        FileUtils.saveBitmap(cropBitmap, outPath);
        ThreadUtils.runOnUi(() -> returnResult(dialog, outPath, initRect));
    }

    private void returnResult(LoadingDialog dialog, String path, Rect rect) {
        dialog.dismiss();
        // The result carries the PNG path under "imagePath" and the clamped crop rectangle under
        // "rect".
        Intent data = new Intent(this, EditActivity.class);
        data.putExtra("imagePath", path);
        data.putExtra("rect", rect);
        setResult(RESULT_OK, data);
        finish();
    }

    private void postMemoryLimitedToast() {
        // Called from the export thread, so the toast is posted to the UI thread.
        runOnUiThread(() -> showMemoryLimitedToast());
    }

    private void showMemoryLimitedToast() {
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
    }

    private boolean hasCachedImage() {
        // A non-null edit parameter is taken to mean cached bottom and top bitmaps are available.
        return CharacterManager.getInstance().getEditParam() != null;
    }

    private void finishWithMemoryError() {
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

}
