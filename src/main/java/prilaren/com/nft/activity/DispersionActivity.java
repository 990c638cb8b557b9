/*
 * Runs the dispersion editor for one photo. Once the container has been measured, a background
 * task decodes the image and lays out the touch circles. When HumanSegDownManager succeeds, it
 * segments the person, erodes and merges the mask, builds a move mask, inpaints and blends the
 * background, and stores the results in SegManager. GL-thread setup then builds filters and
 * textures, and onDrawFrame chains fade/shard, stretch, size and optional mask passes. UI handlers
 * write the params array and request redraws, and record EditHistory2 steps whose undo/redo
 * listeners write params back. When applying is set, the next frame reads back pixels and
 * saveResult hands the file to openNextStep.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;
import com.prilaren.hdl.humanseg.HumanSeg;
import com.prilaren.hdl.inpaint.Inpaint;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.res.image.decode.ResBitmapLoader;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.dispersion.ShapeBean;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.HumanSegDownManager;
import prilaren.com.nft.dialog.ApplyingDialog;
import prilaren.com.nft.edit.EditHistory2;
import prilaren.com.nft.effect.disperse.SegManager;
import prilaren.com.nft.effect.disperse.filter.FadeFilter;
import prilaren.com.nft.effect.disperse.filter.ShapeFilter;
import prilaren.com.nft.effect.disperse.filter.SizeFilter;
import prilaren.com.nft.effect.disperse.filter.StretchFilter;
import prilaren.com.nft.effect.disperse.process.ImageProcessor;
import prilaren.com.nft.shape.filter.EraserFilter;
import prilaren.com.nft.effect.render.MaskRenderer;
import prilaren.com.nft.shape.spec.StyleSpec;
import prilaren.com.nft.media.gl.Canvas2;
import prilaren.com.nft.gl.canvas.FrameBuffer;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveDialog;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleView;
import prilaren.com.nft.view.TouchEventDispersionView;

public class DispersionActivity extends Activity implements VideoTextureView.RenderCallback {
    /**
     * Lower bound for bigHelpView's scale, set in layoutViews. params[1] maps linearly onto
     * [minScale, 1], so 0 gives minScale and 1 gives full size. Because it is static, every
     * instance shares the last computed value.
     */
    private static float minScale;

    // 之前保存的进度值
    private int savedProgress;
    // seekbar进度值
    private int progress;
    // seekbar对应的工具
    private int toolIndex;

    //seekbar参数名称
    private List<Integer> toolNameIds = Arrays.asList(
            R.string.Shards, R.string.Stretch, R.string.Size, R.string.Fade
    );

    //seekbar的内容
    private int selectedTab;
    // 便携编辑器，记录和应用历史记录
    private EditHistory2 editor;

    /**
     * View-coordinate position of the last committed touch. onTouchUp records it as the "from"
     * point of a history step before overwriting it.
     */
    private PointF touchPoint;
    private ApplyingDialog applyingDialog;

    private SurfaceTexture surfaceTexture;
    /**
     * Set only as the final step of initRenderResources. onDrawFrame draws nothing until then.
     */
    private boolean rendererReady = false;
    /**
     * Set by startApplying and cleared in saveResult. While true, the next onDrawFrame reads the
     * framebuffer back and saves it.
     */
    private boolean applying = false;
    /**
     * True from the done button, which returns the result to the caller. False from the erase
     * button, which opens DispersionEraserActivity. It also picks which pass's output onDrawFrame
     * saves when an eraser texture exists.
     */
    private boolean finishAfterSave = false;

    /**
     * Created in onSurfaceReady from the source bitmap and also wrapped by surfaceTexture. It is
     * the base input of the fade, stretch and mask passes.
     */
    private int imageTexture;
    /**
     * Holds SegManager's mask bitmap. prepareFilters reloads it, so a new mask from the mask
     * editor replaces it.
     */
    private int brushTexture;
    /**
     * One texture per shapes entry, in the same order, selected by shardIndex in onDrawFrame.
     */
    private int[] shardTextures;
    private FrameBuffer frameBuffer;
    private Canvas2 outputRenderer;
    private FrameBuffer2 passFilterA;
    private FrameBuffer2 passFilterB;
    private FrameBuffer2 passFilterC;
    private EraserFilter overlayRenderer;
    private MaskRenderer maskRenderer;

    /**
     * The four filters are created in prepareFilters and released and nulled in releaseResources,
     * so a later prepareFilters recreates them.
     */
    private SizeFilter shardFilter;
    private StretchFilter stretchFilter;
    private ShapeFilter sizeFilter;
    private FadeFilter fadeFilter;

    /**
     * Decoded to at most CanvasSize.MAX_SIZE. Its width and height set the offscreen render size
     * in every onDrawFrame, and it is recycled in onDestroy.
     */
    private Bitmap sourceBitmap;
    /**
     * File of the latest eraser result, or null for none. It is sent to DispersionEraserActivity
     * and recorded as the "from" value of eraser history steps.
     */
    private String eraserPath;
    private String maskPath;
    private String imagePath;
    private long projectId;

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.smallCircle)
    CircleView smallCircle;
    @BindView(R.id.bigCircle)
    CircleView bigCircle;
    @BindView(R.id.bigHelpView)
    View bigHelpView;
    @BindView(R.id.touchPointView)
    TouchEventDispersionView touchPointView;


    @BindView(R.id.shardsContainer)
    View shardsContainer;
    @BindView(R.id.seekContainer)
    View seekContainer;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvSeek)
    TextView tvSeek;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;
    @BindViews({R.id.shardSelect1, R.id.shardSelect2, R.id.shardSelect3, R.id.shardSelect4, R.id.shardSelect5})
    List<ImageView> shardSelectLists;

    /**
     * prepareResize computes all three rects the same way from the container size and the image's
     * aspect ratio. tabSize positions tabContent, bitmapSize is the resize target for
     * segmentation, and surfaceSize sizes the SurfaceTexture.
     */
    private GeometryUtils.FloatRect surfaceSize;
    private GeometryUtils.FloatRect tabSize;
    private GeometryUtils.FloatRect bitmapSize;

    @BindViews({R.id.shardsSelect, R.id.stretchSelect, R.id.sizeSelect, R.id.fadeSelect})
    List<ImageView> ivList = new ArrayList<>();
    @BindViews({R.id.shardsTextView, R.id.stretchTextView, R.id.sizeTextView, R.id.fadeTextView})
    List<TextView> tvList = new ArrayList<>();

    /**
     * Selects the Stretch tool before any image is loaded, so the slider starts on params[1]. The
     * progress dialog opens with its close button hidden, and layoutViews reveals it later.
     * Closing it ends a tutorial run, or sends a normal run to the manual mask editor through
     * handleFailure. prepareResize is posted 48 ms later so the container has been laid out and
     * reports a real size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispersion);
        ButterKnife.bind(this);

        editor = EditHistory2.instance;
        resetParams();
        ivSmartSwitch.setSelected(true);

        // Matches the tool selected on the next line, so the first slider commit records its
        // "from" value under Stretch.
        toolIndex = 1;
        selectTool(ivList.get(1));
        // selectTool only makes the icon visible, so the selected state is set here separately.
        ivList.get(1).setSelected(true);

        surfaceView.setRenderer(this);

        imagePath = getIntent().getStringExtra("imagePath");
        maskPath = getIntent().getStringExtra("maskPath");
        projectId = getIntent().getLongExtra("projectId", 0);
        readIntentInteractive();
        applyingDialog = new ApplyingDialog(this, getString(R.string.Applying));
        applyingDialog.show();
        applyingDialog.setOnCloseListener(new ApplyingDialog.OnCloseListener() {
            @Override
            public void onClose() {
                if (applyingDialog != null) {
                    applyingDialog.dismiss();
                }
                if (interactive != null) {
                    finish();
                } else {
                    handleFailure();
                }
            }
        });
        applyingDialog.setCloseVisibility(View.INVISIBLE);
        tabContent.postDelayed(this::prepareResize, 48);
    }

    /**
     * Clears the EditHistory2 singleton and SegManager so the next editor session starts empty.
     * Texture deletes return their new handle, which is stored back into the fields.
     */
    @Override
    protected void onDestroy() {
        if (applyingDialog != null) applyingDialog.dismiss();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) sourceBitmap.recycle();
        EditHistory2.instance.clear();
        SegManager.release();
        releaseResources();
        imageTexture = GlTextureUtils.deleteTexture(imageTexture);
        shardTextures = GlTextureUtils.deleteTextures(shardTextures);
        if (frameBuffer != null) frameBuffer.release();
        if (outputRenderer != null) outputRenderer.release();
        if (passFilterA != null) passFilterA.release();
        if (passFilterB != null) passFilterB.release();
        if (passFilterC != null) passFilterC.release();
        if (overlayRenderer != null) overlayRenderer.release();

        if (maskRenderer != null) maskRenderer.release();
        if (surfaceView != null) surfaceView.stopRendering();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        super.onDestroy();
    }

    /**
     * Slider defaults: shards 0, stretch 0, size 0.5, fade 1. params[4] and params[5] use the [-1,
     * 1] mapping from onTouchMove, so (1, 0) is the right edge at mid height.
     */
    private void resetParams() {
        params[0] = 0.f;
        params[1] = 0.f;
        params[2] = 0.5f;
        params[3] = 1.f;

        params[4] = 1.f;
        params[5] = 0.f;
    }

    /**
     * Runs on the UI thread once the source bitmap has decoded. It places tabContent over the
     * image rect and parks both circles 40 dp in from the bottom-right corner.
     */
    private void layoutViews() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        //ui
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        lp.leftMargin = tabSize.xInt();
        lp.topMargin = tabSize.yInt();
        lp.width = tabSize.wInt();
        lp.height = tabSize.hInt();
        tabContent.setLayoutParams(lp);

        //默认放到右下角
        bigCircle.setRadius(DensityUtils.dp2px(40.0f));
        smallCircle.setRadius(DensityUtils.dp2px(15.0f));
        placeCircles(tabSize.width - DensityUtils.dp2px(40.0f), tabSize.height - DensityUtils.dp2px(40.0f));
        touchPoint = new PointF(tabSize.width - DensityUtils.dp2px(40.0f), tabSize.height - DensityUtils.dp2px(40.0f));

        smallCircle.setVisibility(View.VISIBLE);
        bigCircle.setVisibility(View.VISIBLE);
        smallCircle.setAlpha(0.5f);
        bigCircle.setAlpha(0.5f);

        // Example: with 30 dp at 90 px and a 270 px wide helper view, scale is 0.333. A width of 0
        // gives an infinite or NaN quotient, which falls back to 0.33.
        float scale = DensityUtils.dp2px(30.0f) / (float) bigHelpView.getWidth();
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            scale = 0.33f;
        }
        minScale = scale;

        bigHelpView.setScaleX(minScale);
        bigHelpView.setScaleY(minScale);

        // The close button becomes usable only after layout, so a user stuck in a slow
        // segmentation can leave.
        if (applyingDialog != null && applyingDialog.isShowing()) {
            applyingDialog.setCloseVisibility(View.VISIBLE);
        }
    }

    /**
     * Queries GL state, so it must run on the GL thread with a current context.
     * initRenderResources calls it there.
     */
    private void printiSizeRange() {
        float[] range = new float[2];
        GLES20.glGetFloatv(GLES20.GL_ALIASED_POINT_SIZE_RANGE, range, 0);
        Log.d("DispersionActivity", String.format("point size range: %f, %f", range[0], range[1]));
    }

    /**
     * Both gesture handlers act only while ivSmartSwitch is selected. A pinch adjusts Stretch
     * through onScale and records one tool step when it ends. A drag moves the touch point and
     * records one point step on release.
     */
    private void initTouchListeners() {
        touchPointView.scaleListener = new TouchEventDispersionView.ScaleListener() {
            @Override
            public void onScaleBegin() {
                // Captures the Stretch value as a percent before the pinch, so onScaleEnd can
                // record the whole gesture as one undo step.
                savedProgress = (int) (params[1] * 100);
            }

            @Override
            public void onScaleEnd() {
                smallCircle.setAlpha(0.5f);
                bigCircle.setAlpha(0.5f);
                if (ivSmartSwitch.isSelected()) {
                    // Always recorded as a Stretch-to-Stretch step (tool 1). savedProgress then
                    // takes the new value so the next step starts from it.
                    editor.addToolStep(1, savedProgress, 1, (int) (params[1] * 100));
                    toolIndex = 1;
                    savedProgress = (int) (params[1] * 100);
                }
            }

            @Override
            public void onScale(float scale) {
                if (ivSmartSwitch.isSelected()) {
                    DispersionActivity.this.onScale(scale);
                }
            }

            @Override
            public int onScaleFocus(float factor, float focusRatio) {
                return 0;
            }

            @Override
            public boolean canScale(float ratio) {
                return false;
            }
        };
        touchPointView.touchListener = new TouchEventDispersionView.TouchListener() {
            @Override
            public void onTouchDown(PointF point) {
                smallCircle.setAlpha(1.0f);
                bigCircle.setAlpha(1.0f);
            }

            @Override
            public void onTouchUp(PointF point) {
                if (!ivSmartSwitch.isSelected()) return;

                smallCircle.setAlpha(0.5f);
                bigCircle.setAlpha(0.5f);
                // Must run before touchPoint is replaced, because the step needs the old position
                // as its start.
                editor.addPointStep(touchPoint, new PointF(point.x, point.y));
                touchPoint = new PointF(point.x, point.y);
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onTouchMove(PointF point) {
                if (!ivSmartSwitch.isSelected()) return;

                // Maps view pixels to [-1, 1] with y flipped. For a 1000x800 surface and point
                // (250, 200): params[4] = 0.25*2-1 = -0.5, params[5] = (600/800)*2-1 = 0.5. Moves
                // are not recorded; only onTouchUp records a step.
                params[4] = point.x / (float) surfaceView.getWidth() * 2.0f - 1.0f;
                params[5] = (surfaceView.getHeight() - point.y) / (float) surfaceView.getHeight() * 2.0f - 1.0f;
                placeCirclesAt(point);
                surfaceView.requestRender(surfaceTexture);
            }
        };
    }

    /**
     * Adds the pinch delta to the current helper scale and clamps it to [minScale, 1]. It then
     * renormalises into params[1]. Example with minScale 0.33: scale 0.665 gives (0.665-0.33)/0.67
     * = 0.5, and the big circle radius becomes 40 dp + 0.5*60 dp = 70 dp.
     */
    private void onScale(float delta) {
        float scale = bigHelpView.getScaleX() + delta;
        Log.e("DispersionActivity", "onScale: " + scale);
        if (scale < minScale) {
            scale = minScale;
        }
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        bigHelpView.setScaleX(scale);
        bigHelpView.setScaleY(scale);
        params[1] = (scale - minScale) / (1.0f - minScale);
        bigCircle.setRadius((int) (DensityUtils.dp2px(40.0f) + params[1] * DensityUtils.dp2px(60.0f)));
        // The big circle's size changed, so both circles are re-centred on the small circle's
        // current centre to stay concentric.
        placeCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.0f,
                smallCircle.getTop() + smallCircle.getHeight() / 2.0f);
        // The slider is mirrored only when it is showing Stretch. Otherwise it would display the
        // wrong tool's value.
        if (selectedTab == 1) {
            seekBar.setProgress((int) (params[1] * 100));
            tvProgress.setText(String.valueOf((int) (params[1] * 100)));
        }
        surfaceView.queueGlEvent(this::redrawAfterScale);
    }

    private void redrawAfterScale() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Each tool tab returns early when already selected, so a repeat tap neither resets the slider
     * nor logs another event. Shard buttons record a history step. The smart switch toggles circle
     * visibility and the gate used by the touch and pinch handlers.
     */
    @OnClick({R.id.backBtn, R.id.brushBtn, R.id.doneBtn, R.id.shardsBtn, R.id.stretchBtn, R.id.sizeBtn, R.id.ivUndo, R.id.ivRedo, R.id.ivHelp, R.id.fadeBtn, R.id.ivSmartSwitch, R.id.ivErase, R.id.shardBtn1, R.id.shardBtn2, R.id.shardBtn3, R.id.shardBtn4, R.id.shardBtn5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                finishAfterSave = true;
                startApplying();
                break;
            case R.id.shardsBtn:
                if (tvList.get(0).isSelected()) {
                    return;
                }
                selectTool(ivList.get(0));
                EventTracker.logParamEvent("编辑页面","工具_分散_碎片");
                break;
            case R.id.stretchBtn:
                if (tvList.get(1).isSelected()) {
                    return;
                }
                selectTool(ivList.get(1));
                EventTracker.logParamEvent("编辑页面","工具_分散_拉伸");
                break;
            case R.id.sizeBtn:
                if (tvList.get(2).isSelected()) {
                    return;
                }
                selectTool(ivList.get(2));
                EventTracker.logParamEvent("编辑页面","工具_分散_尺寸");
                break;
            case R.id.fadeBtn:
                if (tvList.get(3).isSelected()) {
                    return;
                }
                selectTool(ivList.get(3));
                EventTracker.logParamEvent("编辑页面","工具_分散_透明度");
                break;
            case R.id.shardBtn1: {
                changeShard(0, true);
                EventTracker.logParamEvent("编辑页面","工具_分散_碎片_shard1");
                break;
            }
            case R.id.shardBtn2: {
                changeShard(1, true);
                EventTracker.logParamEvent("编辑页面","工具_分散_碎片_shard2");
                break;
            }
            case R.id.shardBtn3: {
                changeShard(2, true);
                EventTracker.logParamEvent("编辑页面","工具_分散_碎片_shard3");
                break;
            }
            case R.id.shardBtn4: {
                changeShard(3, true);
                EventTracker.logParamEvent("编辑页面","工具_分散_碎片_shard4");
                break;
            }
            case R.id.shardBtn5: {
                changeShard(4, true);
                EventTracker.logParamEvent("编辑页面","工具_分散_碎片_shard5");
                break;
            }
            case R.id.ivUndo:
                editor.undo();
                break;
            case R.id.ivRedo:
                editor.redo();
                break;
            case R.id.brushBtn:
                openMaskEditor();
                EventTracker.logParamEvent("编辑页面","工具_分散_笔刷");
                break;
            case R.id.ivSmartSwitch:
                if (ivSmartSwitch.isSelected()) {
                    smallCircle.setVisibility(View.INVISIBLE);
                    bigCircle.setVisibility(View.INVISIBLE);
                } else {
                    smallCircle.setVisibility(View.VISIBLE);
                    bigCircle.setVisibility(View.VISIBLE);
                }
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                EventTracker.logParamEvent("编辑页面","工具_分散_方向");
                break;
            case R.id.ivErase:
                finishAfterSave = false;
                startApplying();
                break;
            case R.id.ivHelp:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("tutorial", ConfigManager.getInstance().getTutorialById(7));
                startActivity(intent);
                EventTracker.reportEvent("教程", "功能页面", "");
                break;
        }
    }

    /**
     * Request code 101 routes the result to the mask branch of onActivityResult.
     */
    private void openMaskEditor() {
        Intent intent = new Intent(DispersionActivity.this, DispersionReMaskActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("maskPath", maskPath);
        intent.putExtra("projectId", projectId);
        startActivityForResult(intent, 101);
    }

    /**
     * Called on the UI thread with the PNG that saveResult wrote. On done, the path goes back to
     * the caller with RESULT_OK. On erase, the eraser editor opens with request code 0 and gets
     * the current eraserPath, so earlier erasing is carried forward.
     */
    private void openNextStep(String imagePath) {
        if (applyingDialog != null) {
            applyingDialog.dismiss();
        }

        if (finishAfterSave) {
            Intent intent = new Intent(DispersionActivity.this, DispersionActivity.class);
            intent.putExtra("imagePath", imagePath);
            setResult(RESULT_OK, intent);
            finish();
            EventTracker.reportEvent("工具", "分散", "确定");
        } else {
            Intent intent = new Intent(DispersionActivity.this, DispersionEraserActivity.class);
            intent.putExtra("imagePath", imagePath);
            intent.putExtra("projectImagePath", this.imagePath);
            intent.putExtra("projectId", projectId);
            if (eraserPath != null) {
                intent.putExtra("eraserPath", eraserPath);
            }
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Does nothing when the shape is unchanged or before prepareFilters has created the filters.
     * isNew is false during undo/redo so replaying history does not record a new step.
     */
    private void changeShard(int newIndex, boolean isNew) {
        if (shardIndex == newIndex) {
            return;
        }
        if (shardFilter == null) {
            return;
        }
        // 设置选中状态
        for (int i = 0; i < shardSelectLists.size(); i++) {
            shardSelectLists.get(i).setVisibility(View.INVISIBLE);
            shardSelectLists.get(i).setSelected(false);
        }
        if (isNew)
            editor.addShardStep(shardIndex, newIndex);

        shardSelectLists.get(newIndex).setVisibility(View.VISIBLE);

        // Point size depends on the new shape's factor, so it is updated before the filters switch
        // shape.
        applyShapeFactor(shapes.get(newIndex));
        shardIndex = newIndex;
        // Only these three filters take a shape index; fadeFilter is not told.
        shardFilter.setShapeIndex(shardIndex);
        stretchFilter.setShapeIndex(shardIndex);
        sizeFilter.setShapeIndex(shardIndex);
        Log.e("DispersionActivity", "changeShard: " + shardIndex);
        surfaceView.queueGlEvent(this::redrawAfterShard);
    }

    private void redrawAfterShard() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * doneBtn is re-enabled on every return because startApplying disabled it. A cancelled return
     * finishes the activity if segmentation never became ready, which covers leaving the mask
     * editor opened after a failure. Any OK result other than 101 is treated as an eraser result
     * and recorded from the old path to the new one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doneBtn.setEnabled(true);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                maskPath = data.getStringExtra("maskPath");
                if (SegManager.getResult() != null) {
                    surfaceView.queueGlEvent(this::onMaskReturned);
                }
            } else {
                String path = data.getStringExtra("eraserPath");
                editor.addEraserStep(eraserPath, path);
                setEraserPath(path);
            }
        } else {
            if (SegManager.isReady()) {
                surfaceView.requestRender(surfaceTexture);
            } else {
                finish();
            }
        }
    }

    /**
     * Runs on the GL thread after the mask editor returns. If segmentation had failed, this is the
     * first usable mask, so the full render setup and the UI listeners run now. Otherwise only the
     * brush texture and filters are rebuilt from the new mask.
     */
    private void onMaskReturned() {
        if (isDestroyed() || isFinishing()) return;
        if (!SegManager.isReady()) {
            SegManager.setReady(true);
            initRenderResources();
            ThreadUtils.runOnUi(this::setupSeekAndListeners);
            return;
        }

        GLES20.glGetFloatv(GLES20.GL_ALIASED_POINT_SIZE_RANGE, new float[2], 0);
        ImageProcessor.prepare();
        prepareFilters();
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Disabling done blocks a second tap while saving. The actual read-back happens in the next
     * onDrawFrame, triggered by the render request at the end. The new dialog cannot be cancelled
     * and its close button is hidden.
     */
    private void startApplying() {
        doneBtn.setEnabled(false);
        applying = true;
        if (applyingDialog != null) {
            applyingDialog.dismiss();
        }
        applyingDialog = new ApplyingDialog(this, getString(R.string.Applying));
        applyingDialog.show();
        applyingDialog.setCloseVisibility(View.INVISIBLE);
        applyingDialog.setCancelable(false);
        surfaceView.requestRender(surfaceTexture);
    }

    private void handleFailure() {
        // Marking segmentation not ready makes a cancelled mask-editor return finish the activity,
        // and makes onMaskReturned take the full-setup path.
        SegManager.setReady(false); //分散失败了, 就不走分散了
        ThreadUtils.runOnUi(this::showApplyFailure);
    }

    /**
     * Undo/redo target. It sets toolIndex and savedProgress so the next slider commit starts from
     * this value, and converts percent to a fraction (35 gives 0.35). For Stretch with minScale
     * 0.33, 0.35*0.67+0.33 gives a helper scale of about 0.565. selectTool then shows that tool
     * and copies the value to the slider.
     */
    private void setToolValue(int index, int prg) {
        toolIndex = index;
        savedProgress = prg;
        params[index] = (float) (prg / 100.0);
        if (index == 1) {
            float scale = params[1] * (1.0f - minScale) + minScale;
            bigHelpView.setScaleX(scale);
            bigHelpView.setScaleY(scale);

            bigCircle.setRadius((int) (DensityUtils.dp2px(40.0f) + params[1] * DensityUtils.dp2px(60.0f)));
            placeCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.0f,
                    smallCircle.getTop() + smallCircle.getHeight() / 2.0f);
        }
        selectTool(ivList.get(index));
        surfaceView.queueGlEvent(this::redrawAfterTool);
    }

    private void redrawAfterTool() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * seekbar上的初始值
     */
    private void selectTool(ImageView imageView) {
        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setVisibility(View.INVISIBLE);
            tvList.get(i).setSelected(false);
        }
        imageView.setVisibility(View.VISIBLE);
        // Tab index comes from the icon's position in ivList. The same index selects tvList,
        // toolNameIds and params.
        int i = ivList.indexOf(imageView);
        if (i == 0) {
            shardsContainer.setVisibility(View.VISIBLE);
            seekContainer.setVisibility(View.INVISIBLE);
        } else {
            shardsContainer.setVisibility(View.INVISIBLE);
            seekContainer.setVisibility(View.VISIBLE);
        }
        TextView textView = tvList.get(i);
        tvSeek.setText(toolNameIds.get(i));
        selectedTab = i;
        textView.setSelected(true);
        // Percent is truncated, so 0.999 shows 99. progress and savedProgress both reset so a
        // later commit without dragging records no change.
        savedProgress = (int) (params[i] * 100);
        progress = savedProgress;
        tvProgress.setText(String.valueOf(savedProgress));
        seekBar.setProgress(savedProgress);
    }

    private void redrawAfterShardSelect() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * 从历史重新设置shape index
     */
    private void selectShardFromHistory(int newIndex) {
        selectTool(ivList.get(0));
        changeShard(newIndex, false);
        surfaceView.queueGlEvent(this::redrawAfterShardSelect);
    }

    /**
     * The field updates at once on the UI thread. Texture work is queued to the GL thread because
     * it makes GL calls.
     */
    private void setEraserPath(@Nullable String newEraserPath) {
        eraserPath = newEraserPath;
        surfaceView.queueGlEvent(() -> loadEraserTexture(newEraserPath));
    }

    private void redrawAfterTouch() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * 触摸改变了路径点, 只需要更新新位置就可以了
     */
    private void onTouchPoint(PointF newTouchPoint) {
        if (newTouchPoint == null) {
            return;
        }
        placeCirclesAt(newTouchPoint);
        touchPoint = new PointF(newTouchPoint.x, newTouchPoint.y);

        params[4] = newTouchPoint.x / (float) surfaceView.getWidth() * 2.0f - 1.0f;
        params[5] = (surfaceView.getHeight() - newTouchPoint.y) / (float) surfaceView.getHeight() * 2.0f - 1.0f;
        surfaceView.queueGlEvent(this::redrawAfterTouch);
    }

    /**
     * Lets the background decode and the GL thread report a decode failure, since the toast and
     * finish must run on the UI thread.
     */
    private void failOnUiThread() {
        runOnUiThread(() -> showMemoryLimitAndFinish());
    }

    /**
     * Sends the user to draw the mask by hand after automatic dispersion fails, with a long toast
     * explaining why.
     */
    private void showApplyFailure() {
        if (applyingDialog != null && applyingDialog.isShowing()) {
            applyingDialog.dismiss();
        }
        openMaskEditor();
        ToastUtils.show(R.string.Unable_apply_Dispersion_effect, Toast.LENGTH_LONG);
    }

    // shape大小变了, 需要重新更新 pointSize
    private void applyShapeFactor(ShapeBean shape) {
        if (sourceBitmap != null && surfaceView != null) {
            float scale = sourceBitmap.getWidth() / (float) surfaceView.getWidth();
            try {
                shardFilter.setPointSize(shape.pointSizeFactor * scale);
                stretchFilter.setPointSize(shape.pointSizeFactor * scale);
                sizeFilter.setPointSize(shape.pointSizeFactor * scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slots 0 to 3 are the tool values in [0, 1], ordered as toolNameIds. Slots 4 and 5 are the
     * touch point in [-1, 1], y up.
     */
    private float[] params = new float[6];
    /**
     * Index into shapes, shardTextures and shardSelectLists.
     */
    private int shardIndex = 0;
    /**
     * 1 when an interactive tutorial runs with its bundled picture. It is passed to createMoveMask
     * and makes finishInitialLoad move the circles to the left edge.
     */
    private int useDefaultPic = 0;

    private Inpaint inpaint = new Inpaint();

    private InteractiveDialog tutorialDialog;
    private Interactive interactive;

    /**
     * Order matches shardBtn1 to shardBtn5 and shardSelectLists. The float is each shape's point
     * size factor used by applyShapeFactor.
     */
    private List<ShapeBean> shapes = Arrays.asList(
            new ShapeBean(R.drawable.disperse_0, 1.f),
            new ShapeBean(R.drawable.disperse_1, 1.f),
            new ShapeBean(R.drawable.disperse_2, 1.f),
            new ShapeBean(R.drawable.disperse_3, 2.f),
            new ShapeBean(R.drawable.disperse_4, 2.f)
    );

    /**
     * A tutorial dialog is built only for the interactive with id 9 at step 1. finishInitialLoad
     * shows it after loading. useDefaultPic is set only when an interactive was found.
     */
    private void readIntentInteractive() {
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getIntent().getIntExtra("stepIdx", 0);
        boolean isSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        interactive = InteractiveDataManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) return;

        useDefaultPic = isSelfPic ? 0 : 1;

        if (interactive.id == 9) {
            if (stepIdx == 1) {
                tutorialDialog = new InteractiveDialog(this, interactive);
                tutorialDialog.notifyResult(stepIdx, 2, isSelfPic);
                tutorialDialog.setOnShowListener(dialog -> bindTutorialDialog(stepIdx, isSelfPic, dialog));
            }
        }
    }

    private void bindTutorialDialog(int stepIdx, boolean isSelfPic, DialogInterface dialog) {
        tutorialDialog.setStickerListener(mainContainer,
                event -> onTutorialTouch(stepIdx, isSelfPic, event));
    }

    /**
     * On press the dialog is disabled. On release it advances to result 3 after 100 ms. Every
     * event is still forwarded to mainContainer so the editor under the dialog reacts to the
     * touch.
     */
    private boolean onTutorialTouch(int stepIdx, boolean isSelfPic, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tutorialDialog.setProcessing(false);
            tutorialDialog.setEnabledState(false);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            container.postDelayed(() -> showTutorialStep(stepIdx, isSelfPic), 100);
            EventTracker.logParamEvent("编辑页面","交互式教程_分散_步骤二_控件");
        }
        return mainContainer.dispatchTouchEvent(event);
    }

    /**
     * After this step the dialog only forwards touches. TutorialStepListener receives the dialog's
     * results.
     */
    private void showTutorialStep(int stepIdx, boolean isSelfPic) {
        tutorialDialog.notifyResult(stepIdx, 3, isSelfPic);
        tutorialDialog.setStickerListener(mainContainer, this::dispatchMainTouch);
        tutorialDialog.setResultListener(new TutorialStepListener(this));
    }

    private boolean dispatchMainTouch(MotionEvent event) {
        return mainContainer.dispatchTouchEvent(event);
    }

    /**
     * Runs off the UI thread, 160 ms after prepareResize. A failed decode shows the memory-limit
     * toast and finishes.
     */
    private void loadSourceBitmap() {
        sourceBitmap = BitmapUtils.decodeSampled(imagePath, CanvasSize.MAX_SIZE);
        if (sourceBitmap == null) {
            failOnUiThread();
            return;
        }

        Log.e("DispersionActivity", "resize: " +
                sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() + " / " +
                bitmapSize.width + ", " + bitmapSize.height + " / " +
                tabSize.width + ", " + tabSize.height);

        ThreadUtils.runOnUi(() -> layoutViews());

        HumanSegDownManager.download(new HumanSegDownManager.HumanSegDownListener() {
            @Override
            public void onSuccess() {
                if (isDestroyed() || isFinishing() || sourceBitmap == null) return;

//              1. resize: 照片宽高，或者照片本身分辨率太低。
                Bitmap resizedBitmap = BitmapUtils.resize(sourceBitmap, (int) bitmapSize.width, (int) bitmapSize.height, false);
                // A mutable copy is made when resize returned the same object, so later work on
                // resizedBitmap never touches sourceBitmap, which becomes the image texture.
                if (resizedBitmap == sourceBitmap) {
                    resizedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                }


                long t = System.currentTimeMillis();
//                2. segment (黑白图)
                Logger.log("DispersionActivity", "onSuccess: 分散执行到开始获取人像黑白图");
                HumanSeg.Output output = HumanSeg.getInstance().seg(resizedBitmap, 640);
                Logger.log("DispersionActivity", "onSuccess: 分散执行完获取人像黑白图");
                if (output.isSuccess()) {

//                     3. 预处理
                    inpaint.erode(output.getBitmap(), 9);
                    Logger.log("DispersionActivity", "onSuccess: 分散执行ercode完毕");
                    Bitmap mergeMask = ImageProcessor.mergeMask(output.getBitmap(), null);
                    // The raw segmentation bitmap is recycled once merged; only mergeMask is kept.
                    output.getBitmap().recycle();

//                      大约是 360 像素的宽度
                    float scale = 360f / mergeMask.getWidth();
                    Bitmap smallTemp = ImageProcessor.scaleBitmap(mergeMask, scale);

//                      扭曲mask
                    Bitmap moveMask = ImageProcessor.createMoveMask(smallTemp, smallTemp.getWidth() / 8, useDefaultPic);
                    smallTemp.recycle();

//                      inpaint
                    Logger.log("DispersionActivity", "onSuccess: 分散开始inpaint");
                    inpaint.inpaint(resizedBitmap, mergeMask);
                    Logger.log("DispersionActivity", "onSuccess: 分散执行inpaint完毕");
//                       背景
                    ImageProcessor.blendBackground(resizedBitmap, moveMask);

                    Log.e("DispersionActivity", String.format("预处理时间： %.2f秒, %d", (System.currentTimeMillis() - t) / 1000.0f, output.getSegCount()));

                    // resizedBitmap, mergeMask and moveMask go to SegManager and ready is set
                    // before render setup is queued. initRenderResources returns early unless
                    // ready.
                    SegManager.setResult(resizedBitmap, mergeMask, moveMask);
                    SegManager.setReady(true);

                } else {
                    // No renderer is built. handleFailure opens the manual mask editor instead.
                    handleFailure();
                    return;
                }

                surfaceView.queueGlEvent(() -> initRenderer());
            }

            @Override
            public void onFail() {
                // Tutorial runs end on a network error; normal runs fall back to drawing the mask
                // by hand.
                if (isDestroyed() || isFinishing() || sourceBitmap == null) return;

                if (interactive != null) {
                    ToastUtils.showShort(R.string.network_error);
                    finish();
                } else {
                    handleFailure();
                }
            }

            @Override
            public void onProgress(long current, long total) {

            }

            // A setup exception is only logged, so the UI listeners are still attached on the UI
            // thread.
            private void initRenderer() {
                try {
                    initRenderResources();
                } catch (Exception e) {
                    Logger.log("DispersionActivity", "onSuccess: " + e);
                }
                ThreadUtils.runOnUi(() -> setupUi());
            }

            private void setupUi() {
                if (isDestroyed() || isFinishing()) return;
                setupSeekAndListeners();
            }
        });
    }

    private void showMemoryLimitAndFinish() {
        if (applyingDialog != null) {
            applyingDialog.dismiss();
        }
        ToastUtils.showShort(R.string.MemoryLimited);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * GL thread. It does nothing until segmentation is ready, so onContextCreated can call it
     * early and initRenderer calls it again later. Each object is created only when null, so
     * repeated calls do not duplicate GL objects. rendererReady is set last so onDrawFrame never
     * sees a partly built pipeline.
     */
    private void initRenderResources() {
        if (isDestroyed() || isFinishing()) return;

        if (!SegManager.isReady()) return;

        printiSizeRange();

        ImageProcessor.prepare();
        prepareFilters();

        if (overlayRenderer == null) {
            overlayRenderer = new EraserFilter();
        }
        if (maskRenderer == null) {
            maskRenderer = new MaskRenderer();
        }

        if (shardTextures == null) {
            shardTextures = new int[shapes.size()];
            for (int i = 0; i < shapes.size(); i++) {
                Bitmap bitmap = ResBitmapLoader.load(this, shapes.get(i).resId);
                bitmap = BitmapUtils.normalizeConfig(bitmap);
                // Any shape that fails to load aborts setup before rendererReady is set, and the
                // activity is finished on the UI thread.
                if (bitmap == null) {
                    failOnUiThread();
                    return;
                }
                shardTextures[i] = GlTextureUtils.loadTexture(bitmap, -1);
            }
            // Shape 0 matches the initial shardIndex.
            applyShapeFactor(shapes.get(0));
        }

        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer(3);
        }
        if (outputRenderer == null) {
            outputRenderer = new Canvas2();
        }
        if (passFilterA == null) {
            passFilterA = new FrameBuffer2();
        }
        if (passFilterB == null) {
            passFilterB = new FrameBuffer2();
        }
        if (passFilterC == null) {
            passFilterC = new FrameBuffer2();
        }

        rendererReady = true;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Frees the brush texture and filters and nulls them, so prepareFilters can rebuild them.
     * onDestroy calls it before freeing the other GL objects.
     */
    private void releaseResources() {
        brushTexture = GlTextureUtils.deleteTexture(brushTexture);
        if (shardFilter != null) {
            shardFilter.release();
            shardFilter = null;
        }
        if (stretchFilter != null) {
            stretchFilter.release();
            stretchFilter = null;
        }
        if (sizeFilter != null) {
            sizeFilter.release();
            sizeFilter = null;
        }
        if (fadeFilter != null) {
            fadeFilter.release();
            fadeFilter = null;
        }
    }

    /**
     * Rebuilds the brush texture from SegManager's current mask. The last reloadTexture argument
     * tells whether toTextureBitmap produced a separate bitmap. Filters are created once, then
     * each gets the params array; exceptions are printed so setup continues.
     */
    private void prepareFilters() {
        Bitmap bitmap = BitmapUtils.toTextureBitmap(SegManager.getMaskBitmap(), false);
        brushTexture = GlTextureUtils.reloadTexture(bitmap, brushTexture, bitmap != SegManager.getMaskBitmap());

        if (shardFilter == null) {
            shardFilter = new SizeFilter();
        }
        if (stretchFilter == null) {
            stretchFilter = new StretchFilter();
        }
        if (sizeFilter == null) {
            sizeFilter = new ShapeFilter();
        }
        if (fadeFilter == null) {
            fadeFilter = new FadeFilter();
        }

        try {
            shardFilter.setParams(params);
            stretchFilter.setParams(params);
            sizeFilter.setParams(params);
            fadeFilter.setParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void redrawAfterSeek() {
        surfaceView.requestRender(surfaceTexture);
    }

    private void placeCirclesAt(PointF point) {
        placeCircles(point.x, point.y);
    }

    /**
     * Centres both circle views on (x, y) using each view's size. Example: x = 500 with size 30
     * gives leftMargin 485. Integer halving shifts odd sizes by half a pixel.
     */
    private void placeCircles(float x, float y) {
        int smallSize = smallCircle.size;
        int bigSize = bigCircle.size;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(smallSize, smallSize);
        layoutParams.leftMargin = (int) (x - smallSize / 2);
        layoutParams.topMargin = (int) (y - smallSize / 2);
        smallCircle.setLayoutParams(layoutParams);

        layoutParams = new FrameLayout.LayoutParams(bigSize, bigSize);
        layoutParams.leftMargin = (int) (x - bigSize / 2);
        layoutParams.topMargin = (int) (y - bigSize / 2);
        bigCircle.setLayoutParams(layoutParams);
    }

    /**
     * Intro animation. Each 50 ms tick adds 0.01 to params[1] until it reaches 0.2, about 20 ticks
     * or one second from the default 0. It stops silently if the surface is not set up yet.
     */
    private void animateCircle() {
        if (surfaceView == null || surfaceTexture == null) {
            return;
        }
        params[1] += 0.01f;
        if (selectedTab == 1) {
            float scale = params[1] * (1.0f - minScale) + minScale;
            bigHelpView.setScaleX(scale);
            bigHelpView.setScaleY(scale);

            bigCircle.setRadius((int) (DensityUtils.dp2px(40.0f) + params[1] * DensityUtils.dp2px(60.0f)));
            placeCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.0f,
                    smallCircle.getTop() + smallCircle.getHeight() / 2.0f);

            // savedProgress follows the animation, so the animated value is not later recorded as
            // a user change.
            savedProgress = (int) (params[1] * 100);
            progress = savedProgress;
            seekBar.setProgress(savedProgress);
            tvProgress.setText(String.valueOf(progress));
        }
        surfaceView.requestRender(surfaceTexture);
        if (params[1] < 0.2f) {
            scheduleAnimation();
        }
    }

    private void scheduleAnimation() {
        ThreadUtils.runOnUiDelayed(this::animateCircle, 50);
    }

    /**
     * Attached only after segmentation and render setup, so the editor does not react to input
     * before then. Undo/redo listeners read old values from one StyleSpec field and new values
     * from another: tool top/bottom, eraser label/caption, shard width/height, point
     * startPoint/endPoint. The surface is created 48 ms later on the GL thread, and touch handling
     * is enabled last.
     */
    private void setupSeekAndListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
                // Ignores programmatic setProgress from selectTool, onScale and animateCircle, so
                // they do not rewrite params.
                if (!fromUser) return;
                progress = newProgress;
                params[selectedTab] = (float) (progress / 100.0);
                tvProgress.setText(String.valueOf(progress));

                if (selectedTab == 1) {
                    float scale = params[1] * (1.0f - minScale) + minScale;
                    bigHelpView.setScaleX(scale);
                    bigHelpView.setScaleY(scale);

                    bigCircle.setRadius((int) (DensityUtils.dp2px(40.0f) + params[1] * DensityUtils.dp2px(60.0f)));
                    placeCircles(smallCircle.getLeft() + smallCircle.getWidth() / 2.0f,
                            smallCircle.getTop() + smallCircle.getHeight() / 2.0f);
                }
                surfaceView.queueGlEvent(DispersionActivity.this::redrawAfterSeek);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                params[selectedTab] = (float) (progress / 100.0);
                surfaceView.queueGlEvent(DispersionActivity.this::redrawStop);
                // One step per drag. Example: dragging Size from 50 to 80 records (toolIndex, 50,
                // 2, 80), then toolIndex and savedProgress become 2 and 80.
                editor.addToolStep(toolIndex, savedProgress, selectedTab, progress);
                toolIndex = selectedTab;
                savedProgress = progress;
            }
        });
        editor.toolListener = new EditHistory2.EditListener() {
            @Override
            public void onRedo(StyleSpec spec) {
                setToolValue(spec.kind, spec.bottom);
            }

            @Override
            public void onUndo(StyleSpec spec) {
                setToolValue(spec.kind, spec.top);
            }
        };
        editor.eraserListener = new EditHistory2.EditListener() {
            @Override
            public void onRedo(StyleSpec spec) {
                setEraserPath(spec.caption);
            }

            @Override
            public void onUndo(StyleSpec spec) {
                setEraserPath(spec.label);
            }
        };
        editor.shardListener = new EditHistory2.EditListener() {
            @Override
            public void onRedo(StyleSpec spec) {
                selectShardFromHistory(spec.height);
            }

            @Override
            public void onUndo(StyleSpec spec) {
                selectShardFromHistory(spec.width);
            }
        };
        editor.pointListener = new EditHistory2.EditListener() {
            @Override
            public void onRedo(StyleSpec spec) {
                onTouchPoint(spec.endPoint);
            }

            @Override
            public void onUndo(StyleSpec spec) {
                onTouchPoint(spec.startPoint);
            }
        };

        surfaceView.postGlEventDelayed(this::onSurfaceReady, 48);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (bitmapSize.width * 0.4f),
                (int) (bitmapSize.width * 0.4f)
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        initTouchListeners();
    }

    private void redrawStop() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * UI thread, one second after the surface is created. With the bundled picture the touch point
     * moves 40 dp from the left at mid height; for a 1200 px tall tab that is y = 600, mapped to
     * [-1, 1] like a touch. It then starts the intro animation and shows any tutorial dialog.
     */
    private void finishInitialLoad() {
        surfaceView.requestRender(surfaceTexture);

        applyingDialog.dismiss();

        if (useDefaultPic == 1) {
            PointF point = new PointF(DensityUtils.dp2px(40.0f), tabSize.height / 2.0f);
            params[4] = point.x / (float) surfaceView.getWidth() * 2.0f - 1.0f;
            params[5] = (surfaceView.getHeight() - point.y) / (float) surfaceView.getHeight() * 2.0f - 1.0f;
            placeCirclesAt(point);
        }

        scheduleAnimation();

        if (tutorialDialog != null) {
            tutorialDialog.show();
        }
    }

    /**
     * GL thread. It needs surfaceSize from prepareResize and the decoded sourceBitmap. The image
     * is uploaded once as imageTexture, any earlier SurfaceTexture is released, and the view is
     * told the surface size. Dismissing the dialog is scheduled a second later.
     */
    private void onSurfaceReady() {
        if (surfaceSize == null) return;
        Bitmap handledBitmap = BitmapUtils.toTextureBitmap(sourceBitmap, false);
        if (handledBitmap == null) return;

        imageTexture = GlTextureUtils.loadImageTexture(handledBitmap, -1, handledBitmap != sourceBitmap);
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(imageTexture);
        surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, surfaceSize.wInt(), surfaceSize.hInt());
        surfaceView.requestRender(surfaceTexture);
        ThreadUtils.runOnUiDelayed(this::finishInitialLoad, 1000);
    }

    /**
     * Used when read-back returned no bitmap. It closes the dialog but keeps the editor open.
     */
    private void showMemoryToast() {
        if (applyingDialog != null) {
            applyingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    /**
     * GL thread. A path decodes into editor.eraserTexture; null deletes it and resets it to -1,
     * which makes onDrawFrame skip the mask pass. The overlay is reset to frame 0 either way.
     */
    private void loadEraserTexture(String path) {
        if (path != null) {
            Bitmap bitmap = BitmapUtils.decodeFile(path);
            bitmap = BitmapUtils.normalizeConfig(bitmap);
            editor.eraserTexture = GlTextureUtils.reloadTexture(bitmap, editor.eraserTexture, true);
        } else if (editor.eraserTexture != -1) {
            int[] textures = new int[1];
            textures[0] = editor.eraserTexture;
            GLES20.glDeleteTextures(1, textures, 0);
            editor.eraserTexture = -1;
        }
        if (overlayRenderer != null) {
            overlayRenderer.reset();
            overlayRenderer.setFrame(0);
        }
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Runs on the GL thread inside onDrawFrame. A null bitmap only shows a toast. Otherwise the
     * frame is written as a PNG under .temp with a fresh name, recycled, and handed to
     * openNextStep on the UI thread.
     */
    private void saveResult(Bitmap bitmap) {
        applying = false; // prevent from repeatedly execution

        if (bitmap == null) {
            ThreadUtils.runOnUi(this::showMemoryToast);
            return;
        }
        String path = FileUtils.getDirPath(".temp") + FileUtils.newFileName() + ".png";
        FileUtils.saveBitmap(bitmap, path);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        ThreadUtils.runOnUi(() -> openNextStep(path));
    }

    /**
     * Does nothing until segmentation is ready; initRenderer repeats the call once it is.
     */
    @Override
    public void onContextCreated(GlSurface glSurface) {
        if (!rendererReady) {
            initRenderResources();
        }
    }

    /**
     * Renders at the source bitmap's size, not the view's. The fade filter draws the image, then
     * the shard filter adds shapes from the brush mask. The stretch pass works on the original
     * image, and the size pass combines both results. With an eraser texture, a mask pass merges
     * the original, the dispersed result and the eraser. The final texture is drawn to the view.
     */
    @Override
    public void onDrawFrame(SurfaceTexture st) {
        if (!rendererReady) return;

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        frameBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        fadeFilter.drawTexture(imageTexture, width, height);

        // shard pass
        shardFilter.setInPlace(false);
        shardFilter.drawWithShape(brushTexture, shardTextures[shardIndex], width, height);
        frameBuffer.unbind();
        int shardOuputTexture = frameBuffer.getTexture();

        // stretch pass
        frameBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        stretchFilter.drawWithShape(imageTexture, shardTextures[shardIndex], width, height);
        frameBuffer.unbind();
        int stretchOuputTexture = frameBuffer.getTexture();

        // size pass
        frameBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        sizeFilter.drawWithShape(shardOuputTexture, stretchOuputTexture, width, height);

        // Each read-back happens while the framebuffer is still bound, before unbind.
        if (editor.eraserTexture != -1) {

            // The erase path saves the dispersed image before the mask pass, so the eraser editor
            // receives it unmasked; the done path saves after masking.
            if (applying && !finishAfterSave) {
                Bitmap second = frameBuffer.readBitmap(true);
                saveResult(second);
            }

            frameBuffer.unbind();
            int destroyOuputTexture = frameBuffer.getTexture();

            // mask pass
            frameBuffer.bind(width, height);
            GLES20.glViewport(0, 0, width, height);
            maskRenderer.draw(imageTexture, destroyOuputTexture, editor.eraserTexture, GlBuffers.CUBE_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER);

            if (applying && finishAfterSave) {
                Bitmap bitmap = frameBuffer.readBitmap(true);
                saveResult(bitmap);
            }
        } else if (applying) {
            Bitmap bitmap = frameBuffer.readBitmap(true);
            saveResult(bitmap);
        }

        // output pass
        frameBuffer.unbind();
        int outputTexture = frameBuffer.getTexture();
        // Restores a view-sized viewport, since every pass above used the bitmap's size.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        outputRenderer.render(null, null, null, null, outputTexture);
    }

    @Override
    public void onSurfaceChanged(int W, int H) {
        Log.e("DispersionActivity", "onGLSurfaceChanged: " + W + " " + H);
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * 计算surfaceView的大小
     */
    private void prepareResize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        float bitmapRatio = options.outWidth / (float) options.outHeight;
        int exifOrientation = BitmapUtils.readRotation(imagePath);
        if (exifOrientation % 180 != 0) {
            bitmapRatio = options.outHeight / (float) options.outWidth;
        }
        GeometryUtils.SizeF viewSize = new GeometryUtils.SizeF(container.getWidth(), container.getHeight());

        bitmapSize = GeometryUtils.fillCenterOfSize(viewSize, bitmapRatio);

        tabSize = GeometryUtils.fillCenterOfSize(viewSize, bitmapRatio);
        surfaceSize = GeometryUtils.fillCenterOfSize(viewSize, bitmapRatio);
        Log.e("DispersionActivity", "resize: " + surfaceSize);

        ThreadUtils.runInBackground(this::loadSourceBitmap, 160L);
    }
}
