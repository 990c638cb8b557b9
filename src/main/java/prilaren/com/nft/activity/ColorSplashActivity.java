/*
 * Lets the user paint a mask over a photo and saves a result that shows the original pixels where
 * the mask has alpha and a processed copy of the photo elsewhere. Start-up runs in a chain:
 * onCreate schedules prepareImageSize, which fits the image to the container and loads bitmaps on
 * a background thread. That thread waits on glReadyLatch until onContextCreated has built the
 * renderers, then setupLayout runs on the UI thread, initTextures runs on the GL thread, and
 * finishInit finally sets surfaceReady. Touches, sliders and buttons queue work onto the GL
 * thread. There, onDrawFrame draws the stroke into brushFboA and, when a stroke ends, an auto mask
 * arrives or the mask is reversed, writes the mask to a new file and records the before and after
 * paths in EditHistory. Undo and redo reload those files through setEraserPath, and the done
 * button merges the latest mask file with the two bitmaps.
 */
package prilaren.com.nft.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import com.prilaren.ncnn4j.SegHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.dialog.AutoApplyingDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.EditHistory;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.shape.filter.BlendRenderer;
import prilaren.com.nft.shape.filter.EraserFilter;
import prilaren.com.nft.shape.filter.OverlayRenderer;
import prilaren.com.nft.shape.text.TextItem;
import prilaren.com.nft.utils.BitmapChecks;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.OpencvUtil;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.CircleGradientColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEventView;

/**
 * Acts as the VideoTextureView renderer, so onContextCreated, onSurfaceChanged and onDrawFrame run
 * on the GL thread while the other methods mostly run on the UI or background threads.
 */
public class ColorSplashActivity extends Activity implements VideoTextureView.RenderCallback {

    // ==================== 标签列表 ====================

    @BindViews({R.id.colorSelect, R.id.graySelect, R.id.reverseSelect, R.id.autoSelect})
    List<ImageView> ivList;

    // ==================== 标签列表（用于切换选中状态） ====================

    @BindViews({R.id.colorTextView, R.id.grayTextView, R.id.reverseTextView, R.id.autoTextView})
    List<TextView> tvList;

    // ==================== 视图引用 ====================

    /**
     * 按住对比按钮时显示的背景图
     */
    @BindView(R.id.imageView)
    MyImageView imageView;
    /**
     * 底层背景图
     */
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    /**
     * GL 渲染的泼色效果
     */
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    /**
     * Made visible for two seconds by showHint when checkImageHint finds transparency in the
     * loaded image.
     */
    @BindView(R.id.tvHint)
    TextView tvHint;
    /**
     * 按住时显示对比图
     */
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    /**
     * 画笔半径预览
     */
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    /**
     * 画笔范围（带偏移）
     */
    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;
    /**
     * 触摸点
     */
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;

    // ==================== 容器 ====================

    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    /**
     * Its measured size bounds the fitted canvas computed in prepareImageSize, so it must be laid
     * out before that method runs.
     */
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Brush settings panel, shown by eraseSettingBtn and hidden by ivSettingDone.
     */
    @BindView(R.id.settingContainer)
    RelativeLayout settingContainer;
    /**
     * 底部全部菜单容器
     */
    @BindView(R.id.bottomMenu)
    View bottomMenu;
    /**
     * Tutorial overlay shown by showTutorialHint and hidden when its animation ends or when it is
     * tapped.
     */
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    /**
     * Hidden at creation; setupLayout resizes it to a square 40% of the canvas width and centres
     * it.
     */
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;

    // ==================== 滑动条 ====================

    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    /**
     * Progress sets offsetDistance as a share of the canvas height, up to 20% at progress 100.
     */
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    /**
     * Progress goes through smoothstep before it reaches the renderer and the preview alpha.
     */
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    /**
     * Progress p maps to a brush radius of (0.01 + p / 800) times the canvas width;
     * setupGlParams(false) uses the same formula.
     */
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;

    // ==================== 触摸层 ====================

    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    /**
     * 是否智能开关
     */
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    // ==================== 底部按钮 ====================

    @BindView(R.id.doneBtn)
    ImageView doneBtn;

    // ==================== GL 场景渲染器 ====================

    /**
     * 场景渲染器：笔触叠加到 brushFboA，再从 brushFboA 上读出来保存
     */
    private EraserFilter sceneRenderer;
    /**
     * 把 brushFboA 的结果绘制到屏幕
     */
    private OverlayRenderer overlayRenderer;
    /**
     * 反转蒙版时使用，结果写入 brushFboB
     */
    private BlendRenderer blendRenderer;

    // ==================== GL 缓存纹理 ====================

    /**
     * 当前蒙版纹理
     */
    private int textureId = -1;
    /**
     * Recreated in every setupGlParams call around baseTexture, and passed to each requestRender
     * call; it stays null until the first setupGlParams.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * 笔触绘制用的帧缓冲
     */
    private FrameBuffer2 brushFboA;
    /**
     * 反转蒙版用的帧缓冲
     */
    private FrameBuffer2 brushFboB;

    // ==================== GL 就绪门控 ====================
    /**
     * true = baseTexture / maskTexture 已就绪，可以渲染
     */
    private boolean surfaceReady = false;
    /**
     * GL 环境创建完成后放行图片加载线程
     */
    private CountDownLatch glReadyLatch = new CountDownLatch(1);

    // ==================== 图片相关 ====================

    /**
     * 原图
     */
    private Bitmap originBitmap;
    /**
     * 处理后的背景图
     */
    private Bitmap maskBitmap;
    /**
     * Replaced with a fresh task at the start of each automatic segmentation run.
     */
    private SegHelper.SegTask segmentResult;
    /**
     * 当前蒙版图片路径
     */
    private String eraserPath;

    // ==================== 状态标志 ====================

    /**
     * 手指刚按下
     */
    private boolean singleFingerDown = false;
    /**
     * 手指刚抬起
     */
    private boolean singleFingerUp = false;
    /**
     * 自动蒙版已应用，下一帧需要保存
     */
    private boolean finishPending = false;
    /**
     * 反转蒙版待处理
     */
    private boolean resetPending = false;
    /**
     * 上一步蒙版路径
     */
    private String previousPath;
    /**
     * 编辑页面传过来的路径
     */
    private String imagePath;
    /**
     * 编辑页面传过来的图id
     */
    private long projectId;

    // ==================== 窗口尺寸 ====================

    /**
     * 容器大小
     */
    private GeometryUtils.FloatRect containerSize;
    /**
     * 画布大小
     */
    private GeometryUtils.FloatRect canvasSize;
    /**
     * tabContent 的位置和大小
     */
    private GeometryUtils.FloatRect viewSize;

    // ==================== 弹窗 ====================

    private LoadingDialog loadingDialog;
    /**
     * Progress dialog for automatic segmentation, not cancelable by back; its cancel callback
     * raises the run's cancel flag.
     */
    private AutoApplyingDialog autoDialog;
    /**
     * Non-null only for the tutorial step opened in readIntentInteractive; it suppresses the
     * Lottie hint and adds tutorial events to the mode clicks.
     */
    private InteractiveDialog interactiveGuide;

    /**
     * Every mask file written during the session goes here under a new name, and onDestroy deletes
     * the folder in the background.
     */
    private static final String splashDir =
            StoragePaths.getInstance().getTempDir() + "colorSplash/";
    /**
     * When non-null, run on the GL thread in onMaskFinished right after the automatic mask is
     * uploaded.
     */
    private Runnable pendingAction;

    /**
     * Vertical pixel gap between the finger and the brush. For example, progress 50 on a 1000 px
     * tall canvas gives 1000 * 0.5 * 0.2 = 100 px, and toImageCoords paints 100 px above the
     * touch.
     */
    private float offsetDistance;
    /**
     * Touch point recorded by onDown and kept alongside touchCurrent.
     */
    private PointF touchStart;
    /**
     * Latest touch point, updated by onDown and onMove.
     */
    private PointF touchCurrent;


    // ════════════════════════════ 触摸 / 缩放 / 平移 ════════════════════════════

    /**
     * 绑定触摸事件，处理缩放、平移(吸附到中心)、双击、画笔
     */
    private void bindTouchListeners() {
        // Called last in setupLayout, after onContextCreated has built sceneRenderer, so every
        // handler can queue calls on it.
        touchPointView.gestureListener = new TouchEventView.GestureListener() {
            /**
             * 双击：在 GL 线程重置笔触
             */
            @Override
            public void onDoubleDown() {
                Log.e("ColorSplashActivity", "onDoubleDown isSingleFingerDown:" + singleFingerDown + " isSingleFingerUp:" + singleFingerUp);
                // Read on the UI thread before queuing, because onDrawFrame clears both flags on
                // the GL thread after it handles them. When both are already clear, the taps'
                // stroke has been saved, so the double tap goes back to previousPath; otherwise it
                // only redraws.
                final boolean needRest = !singleFingerDown && !singleFingerUp;
                // Like the other sceneRenderer calls in this class, the change runs on the GL
                // thread through queueGlEvent.
                surfaceView.queueGlEvent(() -> {
                    // 双击 reset
                    sceneRenderer.reset();
                    if (needRest) {
                        // 没有单指按下/抬起时，恢复上一步的蒙版
                        setEraserPath(previousPath);
                    } else {
                        // 否则仅重绘
                        surfaceView.requestRender(surfaceTexture);
                    }
                });
            }

            @Override
            public void onDoubleUp() {

            }

            @Override
            public boolean onScaleBegin(float absScale) {
                return false;
            }

            @Override
            public void onScale(float absScale) {
                // Scale bounds and syncing to the renderer happen in onScaleChanged.
                onScaleChanged(absScale);
            }

            @Override
            public int snapTranslation(float dx, float dy) {
                // Returns 0, 1 or 2 from clampTranslation to report which axis snapped.
                return clampTranslation(dx, dy);
            }
        };

        // Single-finger painting: down and move add brush points, and up ends the stroke so the
        // next frame saves it.
        touchPointView.pointListener = new TouchEventView.PointListener() {
            @Override
            public void onDown(PointF p) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                touchStart = p;
                touchCurrent = p;
                singleFingerDown = true;
                updateOffsetViews(p.x, p.y);
                surfaceView.queueGlEvent(() -> {
                    // toImageCoords runs inside the GL event, so it uses the view scale and
                    // translation that hold when the event runs.
                    sceneRenderer.addPoint(toImageCoords(p));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onMove(PointF p) {
                touchCurrent = p;
                updateOffsetViews(p.x, p.y);
                surfaceView.queueGlEvent(() -> {
                    sceneRenderer.addPoint(toImageCoords(p));
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onUp(PointF p) {
                // Setting singleFingerUp makes the next onDrawFrame read brushFboA, save it and
                // record the stroke in EditHistory.
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
                singleFingerUp = true;
                surfaceView.queueGlEvent(() -> {
                    // reset ends the current stroke's point list before the saving frame is
                    // requested.
                    sceneRenderer.reset();
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // Progress 40 gives 0.01 + 40 / 800 = 0.06 of the canvas width.
        radiusSeekBar.setProgress(40);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the brush.
                if (!fromUser) {
                    return;
                }
                // Progress 80 gives p = 0.01 + 0.1 = 0.11; on a 1000 px wide canvas the preview
                // radius becomes 110 px.
                final float p = 0.01f + progress / 800f;
                radiusView.setRadius((int) (canvasSize.width * p));
                offsetBigView.setRadius((int) (canvasSize.width * p));
                // Re-centres both previews on the small dot's current centre, so resizing does not
                // move them.
                float cx = offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2f;
                float cy = offsetSmallView.getTop() + offsetSmallView.getHeight() / 2f;
                updateOffsetViews(cx, cy);
                // The renderer takes the radius as a fraction of the surface width: 110 px over a
                // 1000 px surface is 0.11.
                final float scale = canvasSize.width * p / surfaceView.getWidth();
                surfaceView.queueGlEvent(() -> sceneRenderer.setRadius(scale));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("ColorSplashActivity", "onStartTrackingTouch: ");
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("ColorSplashActivity", "onStopTrackingTouch: ");
                offsetBigView.setVisibility(View.INVISIBLE);
                offsetSmallView.setVisibility(View.INVISIBLE);
                // Re-sends the mode of the visible tab, taken from getRenderMode.
                surfaceView.queueGlEvent(() -> sceneRenderer.setMode(getRenderMode()));
            }
        });


        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                // Progress 25 on an 800 px tall canvas gives 800 * 0.25 * 0.2 = 40 px of offset.
                offsetDistance = canvasSize.height * (progress / 100f * 0.2f);
                float cx = offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2f;
                float cy = offsetSmallView.getTop() + offsetSmallView.getHeight() / 2f;
                updateOffsetViews(cx, cy);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                // Redraws the large circle so the preview shows the current offset as soon as the
                // drag starts.
                offsetBigView.postInvalidate();
                EventTracker.reportEvent("橡皮擦", "偏移", "点击");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });

        opacitySeekBar.setProgress(100);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Values above 0.3 pass through unchanged and lower ones are remapped to no less
                // than 0.2; see smoothstep.
                final float opacity = smoothstep(progress / 100f, 0.3f, 0.2f);
                offsetBigView.setAlpha(opacity);
                surfaceView.queueGlEvent(() -> {
                    sceneRenderer.setOpacity(opacity);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the other sliders, this runs for programmatic changes too, and sends
                // progress / 100 to both the preview and the renderer.
                final float v = progress / 100f;
                offsetBigView.setHardness(v);
                surfaceView.queueGlEvent(() -> {
                    sceneRenderer.setHardness(v);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                EventTracker.reportEvent("橡皮擦", "硬度", "点击");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.INVISIBLE);
                offsetBigView.setVisibility(View.INVISIBLE);
            }
        });

        // Holding the compare button shows the plain imageView over the painted result.
        ivCompare.setOnTouchListener((v, event) -> onCompareTouch(v, event));

        // All four listeners act the same way: undo loads the path in the item's text field, and
        // redo loads the path in its font field.
        EditHistory.instance.init();
        EditHistory.instance.finishListener = new EditHistory.Listener() {
            @Override
            public void onUndo(TextItem t) {
                setEraserPath(t.text);
            }

            @Override
            public void onRedo(TextItem t) {
                setEraserPath(t.font);
            }
        };

        EditHistory.instance.strokeListener = new EditHistory.Listener() {
            @Override
            public void onUndo(TextItem t) {
                setEraserPath(t.text);
            }

            @Override
            public void onRedo(TextItem t) {
                setEraserPath(t.font);
            }
        };

        EditHistory.instance.eraseStrokeListener = new EditHistory.Listener() {
            @Override
            public void onUndo(TextItem t) {
                setEraserPath(t.text);
            }

            @Override
            public void onRedo(TextItem t) {
                setEraserPath(t.font);
            }
        };

        EditHistory.instance.resetListener = new EditHistory.Listener() {
            @Override
            public void onUndo(TextItem t) {
                setEraserPath(t.text);
            }

            @Override
            public void onRedo(TextItem t) {
                setEraserPath(t.font);
            }
        };
    }


    /**
     * 保存编辑结果：把蒙版内的原图叠加在处理后的背景图上
     */
    private void saveResult() {
        // Runs on a background thread started by onDoneClick; on failure onDoneFailed re-enables
        // the done button on the UI thread.
        final Runnable onFailed = this::onDoneFailed;
        // Reads the mask file on disk, so the last saved stroke, auto or reverse step is used, not
        // the live framebuffer.
        Bitmap res = BitmapUtils.loadBitmap(eraserPath);
        if (res == null || res.isRecycled()) {
            ThreadUtils.runOnUi(onFailed);
            return;
        }
        try {

            // The mask was saved at surface size (initTextures and brushFboA use the surface
            // dimensions), so it is scaled to the original's size first.
            res = BitmapUtils.createSized(res, originBitmap.getWidth(), originBitmap.getHeight());
            // Canvas needs a mutable bitmap.
            res = BitmapUtils.toMutable(res);
            Canvas canvas = new Canvas(res);
            Paint paint = new Paint();
            // SRC_IN keeps the original's pixels only where the mask has alpha, weighted by that
            // alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(originBitmap, 0, 0, paint);
            // DST_OVER fills what is still transparent with maskBitmap from behind: a pixel with
            // mask alpha 255 shows the original, and one with alpha 0 shows maskBitmap.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        } catch (Throwable t) {
            Log.e("ColorSplashActivity", "onDone: ", t);
            ThreadUtils.runOnUi(onFailed);
            return;
        }

        // The result is written as a PNG to the temp directory, and that path is handed back to
        // the caller.
        final String name = FileUtils.getTempDir(".temp") + FileUtils.newFileName() + ".png";
        FileUtils.saveBitmap(res, name);
        if (!res.isRecycled()) {
            res.recycle();
        }
        final Runnable onSaved = () -> finishWithPath(name);
        ThreadUtils.runOnUi(onSaved);
    }

    private void readIntentInteractive() {
        // Tutorial parameters from the launching intent; missing extras default to 0 and false.
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        int stepIndex = getIntent().getIntExtra("stepIdx", 0);
        boolean isUseSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        Interactive data = InteractiveDataManager.getInstance().getInteractiveById(interactiveId);

        if (data == null) {
            return;
        }

        // Only interactive 8 at step index 1 opens the guide here.
        if (data.id == 8 && stepIndex == 1) {
            interactiveGuide = new InteractiveDialog(this, data);
            interactiveGuide.notifyResult(stepIndex, 2, isUseSelfPic);
            // Confirming only switches the tab views; the renderer picks the mode up later from
            // getRenderMode.
            interactiveGuide.setConfirmListener(view -> selectTab(ivList.get(0)));
            interactiveGuide.setCancelListener(view -> {
                if (isUseSelfPic) {
                    interactiveGuide.notifyResult(stepIndex, 2, isUseSelfPic);
                }
            });
            interactiveGuide.show();
        }
    }

    // ════════════════════════════ 生命周期 ════════════════════════════

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_splash);
        // Views must be bound before selectTab and the other view calls below.
        ButterKnife.bind(this);
        // The color tab starts selected, matching the mode 1 that setupGlParams(true) sets.
        selectTab(ivList.get(0));
        // Non-opaque, so the transparent pixels it draws let the views beneath show through.
        surfaceView.setOpaque(false);
        // Registers this activity for GL callbacks; onContextCreated releases glReadyLatch.
        surfaceView.setRenderer(this);
        imagePath = getIntent().getStringExtra("imagePath");
        projectId = getIntent().getLongExtra("projectId", 0);
        // May be null, in which case initTextures creates and saves an empty mask.
        eraserPath = getIntent().getStringExtra("eraserPath");

        radiusContainer.setVisibility(View.INVISIBLE);
        // The brush preview and the touch-point dot are drawn without shadows.
        radiusView.color = 0xff4b61fb;
        radiusView.shadowEnabled = false;
        offsetSmallView.color = 0xaa6246fe;
        offsetSmallView.shadowEnabled = false;
        offsetSmallView.setVisibility(View.INVISIBLE);

        readIntentInteractive();

        loadingDialog = new LoadingDialog(this);
        // Stays up until finishInit or an error dismisses it.
        loadingDialog.show();

        // prepareImageSize reads the container's width and height, and views are not yet measured
        // during onCreate, so it runs after a short delay.
        tabContent.postDelayed(this::prepareImageSize, 48);
    }

    @Override
    protected void onDestroy() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (autoDialog != null) {
            autoDialog.dismiss();
        }

        // Bitmaps are recycled first, then the history and GL objects are released, each only if
        // it was created.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        EditHistory.instance.release();
        if (brushFboA != null) {
            brushFboA.release();
        }
        if (brushFboB != null) {
            brushFboB.release();
        }
        if (sceneRenderer != null) {
            sceneRenderer.release();
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
        }
        if (blendRenderer != null) {
            blendRenderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surfaceView != null) {
            surfaceView.stopRendering();
        }
        // Removes every mask file saved during the session, off the UI thread.
        ThreadUtils.runOnBackground(() -> StoragePaths.getInstance().deletePath(splashDir));
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceTexture is null until setupGlParams has run, so nothing is rendered before then.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }


    // ════════════════════════════ 图片处理 ════════════════════════════

    /**
     * 读取图片宽高比并计算布局尺寸，然后在后台加载图片
     */
    private void prepareImageSize() {
        // 获取图片实际宽高
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes only the header to get the image dimensions without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        // The aspect ratio is swapped for 90 or 270 degree EXIF rotations: a 4000x3000 file
        // rotated 90 degrees gives 3000 / 4000 = 0.75.
        float uiAspectRatio = (float) opts.outWidth / opts.outHeight;
        int rotation = BitmapUtils.getExifRotation(imagePath);
        if (rotation % 180 != 0) {
            uiAspectRatio = (float) opts.outHeight / opts.outWidth;
        }
        // 计算 fitRect 下的图片尺寸
        GeometryUtils.SizeF maxSize = new GeometryUtils.SizeF(container.getWidth(), container.getHeight());
        // All three rects hold the same fitted result of the image aspect ratio inside the
        // container.
        canvasSize = GeometryUtils.fillCenterOfSize(maxSize, uiAspectRatio);
        viewSize = GeometryUtils.fillCenterOfSize(maxSize, uiAspectRatio);
        containerSize = GeometryUtils.fillCenterOfSize(maxSize, uiAspectRatio);
        // Bitmap loading runs on a background thread after 160 ms.
        ThreadUtils.runOnBackgroundDelayed(this::loadAndResizeImage, 160L);
    }

    /**
     * Background thread. It continues only once both bitmaps exist and the GL context is up; any
     * failure closes the screen through showMemoryError.
     */
    private void loadAndResizeImage() {
        // Loaded within CanvasSize.MAX_SIZE; a null or recycled result ends the screen.
        originBitmap = BitmapUtils.loadBounded(imagePath, CanvasSize.MAX_SIZE);

        if (originBitmap == null || originBitmap.isRecycled()) {
            showMemoryError();
            return;
        }

        // The transparency scan runs in parallel with building maskBitmap.
        ThreadUtils.runOnBackground(this::checkImageHint);

        // The background copy is made from the original here.
        maskBitmap = OpencvUtil.blurKeepAlpha(originBitmap);
        if (maskBitmap == null || originBitmap.isRecycled()) {
            showMemoryError();
            return;
        }

        Log.e("ColorSplashActivity", "resize: " + originBitmap.getWidth() + ", " + originBitmap.getHeight() + " / " + maskBitmap.getWidth() + ", " + maskBitmap.getHeight() + " / "
                + canvasSize.width + ", " + canvasSize.height + " / " + viewSize.width + ", " + viewSize.height
        );

        try {
            // Blocks until onContextCreated counts the latch down; after eight seconds the screen
            // closes like any load failure.
            if (!glReadyLatch.await(8, TimeUnit.SECONDS)) {
                showMemoryError();
                return;
            }
        } catch (InterruptedException e) {
            showMemoryError();
            return;
        }
        // View changes must happen on the UI thread.
        ThreadUtils.runOnUi(this::setupLayout);
    }


    // ════════════════════════════ UI 初始化 ════════════════════════════

    /**
     * 设置 UI 布局
     */
    private void setupLayout() {
        // 设置 tabContent 区域
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        // Places the drawing area at the fitted rect inside the container.
        params.leftMargin = viewSize.xInt();
        params.topMargin = viewSize.yInt();
        params.width = viewSize.wInt();
        params.height = viewSize.hInt();
        tabContent.setLayoutParams(params);
        // Both image views show the processed background; imageView is the one shown only while
        // the compare button is held.
        imageView.setImageBitmap(maskBitmap);
        backImageView.setImageBitmap(maskBitmap);
        // The smart switch defaults to on when no value is stored yet.
        boolean smart = PrefsManager.getInstance().getDefaultStore().getBoolean("EraserSmartSwitch", true);
        ivSmartSwitch.setSelected(smart);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int) (canvasSize.width * 0.4f), (int) (canvasSize.width * 0.4f));
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        radiusContainer.setLayoutParams(rp);
        radiusContainer.postInvalidate();

        showTutorialHint();
        // Default brush is 7.5% of the canvas width, the same value setupGlParams(true) gives the
        // renderer: a 1000 px canvas gives 75 px.
        radiusView.setRadius((int) (canvasSize.width * 0.075));
        offsetBigView.setRadius((int) (canvasSize.width * 0.075));
        offsetSmallView.setRadius(DensityUtils.dp(3f));
        // Starts the previews at the canvas centre.
        updateOffsetViews(canvasSize.width / 2f, canvasSize.height / 2f);
        // Textures are created on the GL thread, after the GL context exists.
        surfaceView.postGlEventDelayed(this::initTextures, 48);
        // Touch handling starts only now, after the GL objects and layout sizes exist.
        bindTouchListeners();
    }

    /**
     * 初始化 GL 纹理：原图和蒙版
     */
    private void initTextures() {
        // This GL event can run after the activity has begun closing.
        if (isFinishing() || isDestroyed()) return;

        Bitmap bitmap = null;
        try {
            // An existing mask from the intent is reused; otherwise an empty ARGB_8888 mask at
            // surface size is saved to a new file under splashDir.
            if (this.eraserPath != null) {
                bitmap = BitmapUtils.loadBitmap(this.eraserPath);
            } else {
                bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                this.eraserPath = splashDir + FileUtils.newFileName();
                FileUtils.saveBitmap(bitmap, this.eraserPath);
            }
        } catch (Throwable t) {
            // Failures leave bitmap null, and the check below handles that.
            t.printStackTrace();
        }
        // The first undo step goes back to this starting mask.
        previousPath = this.eraserPath;
        // A missing or zero-width mask ends the screen.
        if (bitmap == null || bitmap.getWidth() == 0) {
            showMemoryError();
            return;
        }
        EditHistory instance = EditHistory.instance;
        // The original becomes the base texture and the mask bitmap the mask texture; textureId
        // follows the mask texture.
        instance.baseTexture = GlTextureUtils.createTexture(originBitmap, -1, false);
        instance.maskTexture = this.textureId = GlTextureUtils.createTexture(bitmap, -1, true);
        // setupGlParams(true) also creates the SurfaceTexture that requestRender needs.
        setupGlParams(true);
        surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, containerSize.wInt(), containerSize.hInt());
        surfaceView.requestRender(surfaceTexture);
        // Frames stay blank until finishInit sets surfaceReady one second later.
        ThreadUtils.runOnUiDelayed(this::finishInit, 1000L);
    }


    // ════════════════════════════ GL 参数设置 ════════════════════════════

    /***
     * 在 GL 线程设置渲染参数。
     * - init=true（initTextures 调用）：使用默认半径和上色模式
     * - init=false（onContextCreated 调用）：从滑动条、缩放比、当前标签恢复参数
     */
    private void setupGlParams(boolean init) {
        // Called with true from initTextures and with false from onContextCreated when the
        // renderers already existed.
        Log.e("ColorSplashActivity", "setGLParamsOnGLThread: " + init);
        // Releases the previous SurfaceTexture before making a new one.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(EditHistory.instance.baseTexture);

        // 重置渲染器状态
        sceneRenderer.reset();
        sceneRenderer.setOpacity(1.0f);
        sceneRenderer.setHardness(0.7f);
        // The renderer gets the surface's width-to-height ratio.
        float p = (float) surfaceView.getWidth() / surfaceView.getHeight();
        sceneRenderer.setAspectRatio(p);
        sceneRenderer.setSmartSwitch(ivSmartSwitch.isSelected() ? 1 : 0);

        if (init) {
            // Canvas width 1000 and surface width 1000 give a radius of 0.075.
            sceneRenderer.setRadius(canvasSize.width * 0.075f / surfaceView.getWidth());
            sceneRenderer.setMode(1);
        } else {
            // Restores the slider values, view scale and tab mode, so a recreated context keeps
            // the user's settings.
            final float progress = radiusSeekBar.getProgress() / 800f + 0.01f;
            final float radius = progress * canvasSize.width / surfaceView.getWidth();
            sceneRenderer.setRadius(radius);
            sceneRenderer.setScale(surfaceView.getScaleX());
            sceneRenderer.setMode(getRenderMode());
            sceneRenderer.setOpacity(smoothstep(opacitySeekBar.getProgress() / 100f, 0.3f, 0.2f));
            sceneRenderer.setHardness(hardnessSeekBar.getProgress() / 100f);
        }
    }


    // ════════════════════════════ 底部按钮 ════════════════════════════

    /**
     * 完成按钮点击：锁定 UI → 后台保存
     */
    private void onDoneClick() {
        // Stays disabled unless onDoneFailed re-enables it, which blocks a second save.
        doneBtn.setEnabled(false);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A new non-cancelable dialog covers the background save.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        ThreadUtils.runOnBackground(this::saveResult);
    }


    // ════════════════════════════ Toast / Dialog 辅助 ════════════════════════════

    private void showHint(boolean b) {
        // Shown only for a true result, and hidden again two seconds later.
        if (b) {
            tvHint.setVisibility(View.VISIBLE);
            ThreadUtils.runOnUiDelayed(this::hideHint, 2000);
        }
    }

    private void hideHint() {
        tvHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs in the background, started from loadAndResizeImage.
     */
    private void checkImageHint() {
        if (originBitmap == null || originBitmap.isRecycled()) {
            showMemoryError();
            return;
        }
        // The bitmap is checked again after the scan, because onDestroy can recycle originBitmap
        // while this task runs.
        final boolean b = BitmapChecks.hasTransparency(originBitmap);
        if (originBitmap == null || originBitmap.isRecycled()) {
            showMemoryError();
            return;
        }
        final Runnable onChecked = () -> showHint(b);
        ThreadUtils.runOnUi(onChecked);
    }

    /**
     * The last start-up step: from now on onDrawFrame renders.
     */
    private void finishInit() {
        if (isFinishing() || isDestroyed()) return;
        surfaceReady = true;
        surfaceView.requestRender(surfaceTexture);
        loadingDialog.dismiss();
    }

    /**
     * Failure path of automatic segmentation: the progress dialog closes and a toast is shown.
     */
    private void showMemoryToast() {
        if (autoDialog != null) {
            autoDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    private void dismissAutoDialog() {
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
    }

    // ════════════════════════════ 模式切换 ════════════════════════════

    /**
     * 保存失败：关闭加载框并提示内存不足
     */
    private void onDoneFailed() {
        // Undoes onDoneClick's lock so the user can try again.
        doneBtn.setEnabled(true);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    private void finishWithPath(String path) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        returnResult(path);
    }

    /**
     * 返回编辑结果给 EditActivity，finish 当前 Activity
     */
    private void returnResult(String path) {
        // The caller receives the saved file path as "imagePath" with RESULT_OK.
        EventTracker.reportEvent("工具", "colorsplash", "确定");
        Intent i = new Intent(this, EditActivity.class);
        i.putExtra("imagePath", path);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Runs on the GL thread, queued by onBitmapFinished.
     */
    private void onMaskFinished(Bitmap sourceBitmap) {
        try {
            EditHistory instance = EditHistory.instance;
            // Uploads into the existing mask texture id, and textureId follows it.
            instance.maskTexture = this.textureId = GlTextureUtils.loadTexture(sourceBitmap, instance.maskTexture, true);
            // Makes the next frame save the mask and record an auto-finish history step.
            this.finishPending = true;
            surfaceView.requestRender(surfaceTexture);
            if (pendingAction != null) {
                pendingAction.run();
            }
        } catch (Throwable t) {
            Log.e("ColorSplashActivity", "onFinish2: ", t);
        }
    }

    /**
     * Background steps that read the flag stop their work and clear it.
     */
    private void onAutoCancel(boolean[] cancelFlag) {
        if (autoDialog != null) {
            autoDialog.dismiss();
        }
        cancelFlag[0] = true;
    }

    /**
     * 把分割结果缩放到蒙版大小，只保留当前蒙版覆盖的部分并填成黑色
     */
    private void processMask(boolean[] cancelFlag, Bitmap sourceBitmap, Runnable onFailed, Bitmap segMask, SegHelper.SegTask task, int index) {
        // A canceled run, or a missing or recycled bitmap, closes the dialog and clears the flag.
        if (cancelFlag[0] || sourceBitmap.isRecycled() || segMask == null || segMask.isRecycled()) {
            cancelFlag[0] = false;
            ThreadUtils.runOnUi(this::dismissAutoDialog);
            return;
        }
        if (surfaceView == null || isDestroyed() || isFinishing()) {
            return;
        }
        Bitmap result;
        try {
            // The segmentation mask is scaled to the current mask's size, and the current mask is
            // drawn over it with normal blending. Resulting alpha is the union: 0 and 255 give
            // 255, while 0 and 0 stay 0.
            result = BitmapUtils.toMutable(BitmapUtils.createSized(segMask, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            // SRC_IN turns every pixel black and keeps the alpha combined above.
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
            // The loaded mask is not needed after merging.
            if (!sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        } catch (Throwable t) {
            Log.e("ColorSplashActivity", "onFinish1: ", t);
            ThreadUtils.runOnUi(onFailed);
            return;
        }
        // The result goes to the UI thread, which queues its upload on the GL thread.
        final Runnable onProcessed = () -> onBitmapFinished(result);
        ThreadUtils.runOnUi(onProcessed);
    }

    private void onBitmapFinished(Bitmap sourceBitmap) {
        // The dialog closes whether or not the upload goes ahead.
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        if (surfaceView == null || sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        surfaceView.queueGlEvent(() -> onMaskFinished(sourceBitmap));
    }

    private void runAutoSegmentation(boolean[] cancelFlag) {
        // Runs on a background thread; memory failures show a toast and keep the screen open.
        final Runnable onFailed = this::showMemoryToast;
        // The saved current mask is merged with the segmentation result in processMask.
        Bitmap sourceBitmap = BitmapUtils.loadBitmap(eraserPath);
        if (cancelFlag[0]) {
            cancelFlag[0] = false;
            return;
        }
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            ThreadUtils.runOnUi(onFailed);
            return;
        }
        segmentResult = new SegHelper.SegTask();
        // The callback passes the segmentation mask, the task and an index; only the mask is used.
        SegHelper.getInstance().getHumanOrBaiduSeg(originBitmap, segmentResult, (mask, task, index) -> processMask(cancelFlag, sourceBitmap, onFailed, mask, task, index));
    }

    /**
     * 自动按钮点击：弹出进度框并在后台做人像分割
     */
    private void startAutoApply() {
        reportAutoClick();
        // A one-element array lets the cancel callback and the background work share a flag that
        // they can both change.
        final boolean[] cancelFlag = {false};
        if (autoDialog != null) {
            autoDialog.dismiss();
        }
        autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 8000, 90);
        autoDialog.setCancelable(false);
        autoDialog.show();
        autoDialog.setCancelCallback(() -> onAutoCancel(cancelFlag));
        ThreadUtils.runOnBackground(() -> runAutoSegmentation(cancelFlag));
    }

    private void reportAutoClick() {
        EventTracker.logParamEvent("编辑页面", "工具_colorsplash_自动");
    }

    @OnClick({R.id.backBtn, R.id.grayBtn, R.id.colorBtn, R.id.reverseBtn, R.id.autoBtn,
            R.id.ivUndo, R.id.ivRedo, R.id.eraseSettingBtn, R.id.doneBtn, R.id.ivSettingDone, R.id.ivSmartSwitch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivUndo: {
                // EditHistory calls back into the listeners set in bindTouchListeners, and those
                // reload a mask path.
                EditHistory.instance.undo();
                break;
            }
            case R.id.ivRedo: {
                EditHistory.instance.redo();
                break;
            }
            case R.id.ivSettingDone: {
                settingContainer.setVisibility(View.GONE);
                break;
            }
            case R.id.eraseSettingBtn: {
                settingContainer.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ivSmartSwitch: {
                // The new state is stored for the next session and sent to the renderer on the GL
                // thread.
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getDefaultStore().getBoolean("EraserSmartSwitch", true);
                PrefsManager.getInstance().getDefaultStore().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.queueGlEvent(this::syncSmartSwitch);
                break;
            }
            case R.id.colorBtn: {
                onColorClick();
                if (interactiveGuide != null) {
                    EventTracker.logParamEvent("编辑页面", "交互式教程_泼色_使用自己的图片_步骤二_上色");
                }
                break;
            }

            case R.id.grayBtn: {
                onGrayClick();
                if (interactiveGuide != null) {
                    EventTracker.logParamEvent("编辑页面", "交互式教程_泼色_使用自己的图片_步骤二_去色");
                }
                break;
            }

            case R.id.reverseBtn: {
                onReverseClick();
                break;
            }

            case R.id.autoBtn: {
                startAutoApply();
                break;
            }

            case R.id.backBtn: {
                // Finishes without setResult, so the caller receives Activity's default
                // RESULT_CANCELED.
                finish();
                break;
            }

            case R.id.doneBtn: {
                onDoneClick();
                break;
            }
        }

    }

    /**
     * Mode 1 goes with the color tab; getRenderMode relies on the same pairing.
     */
    private void onColorClick() {
        selectTab(ivList.get(0));
        surfaceView.queueGlEvent(this::setColorMode);

    }

    /**
     * reset drops any stroke in progress before the mode changes; mode 0 strokes are recorded with
     * recordStroke in onDrawFrame.
     */
    private void setGrayMode() {
        sceneRenderer.reset();
        sceneRenderer.setMode(0);
    }

    private void setColorMode() {
        sceneRenderer.reset();
        Log.e("ColorSplashActivity", "onClick: mode=1");
        sceneRenderer.setMode(1);
    }

    private void onGrayClick() {
        selectTab(ivList.get(1));
        surfaceView.queueGlEvent(this::setGrayMode);

    }

    private void onReverseClick() {
        surfaceView.queueGlEvent(this::onReverseSwitch);

    }

    /**
     * Tapping the tutorial overlay stops it early.
     */
    private void onTabLottieClick(View v) {
        tabLottie.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }


    private void onScaleChanged(float abs) {
        // The smallest scale makes the shorter side 30 dp: at 3 px per dp, 90 px over a 900x1200
        // surface gives 0.1.
        float clamp = (float) DensityUtils.dp(30f) / (surfaceView.getWidth() > surfaceView.getHeight() ? surfaceView.getHeight() : surfaceView.getWidth());
        touchPointView.minScale = clamp;
        abs = abs < clamp ? clamp : abs;
        // NaN, infinite or non-positive scales fall back to 1.
        if (Float.isNaN(abs) || Float.isInfinite(abs) || abs <= 0) {
            abs = 1;
        }
        // The GL view and both image views get the same scale so they stay aligned.
        surfaceView.setScaleX(abs);
        surfaceView.setScaleY(abs);
        backImageView.setScaleX(abs);
        backImageView.setScaleY(abs);
        imageView.setScaleX(abs);
        imageView.setScaleY(abs);
        surfaceView.queueGlEvent(this::syncScale);
    }


    /**
     * 平移吸附：当图片中心接近容器中心时自动吸附
     *
     * @return 0=未吸附, 1=水平方向吸附到中心, 2=垂直方向吸附到中心
     */
    private int clampTranslation(float dx, float dy) {
        // Incoming values are deltas; these lines turn them into absolute translations.
        dx = surfaceView.getTranslationX() + dx;
        dy = surfaceView.getTranslationY() + dy;
        final float px = tabContent.getWidth() / 2f;
        final float py = tabContent.getHeight() / 2f;
        final float snapRange = DensityUtils.dp(10f);
        // 图片中心与容器中心的距离小于阈值时，吸附到中心
        float cx = surfaceView.getLeft() + surfaceView.getWidth() / 2f + dx;
        float cy = surfaceView.getTop() + surfaceView.getHeight() / 2f + dy;
        int res = 0;

        // With a 10 dp range at 3 px per dp and a container centre at 500, a centre at 495 snaps
        // to 500. When both axes snap, the code returned is 2.
        if (Math.abs(cx - px) < snapRange) {
            res = 1;
            dx = px - surfaceView.getWidth() / 2f - surfaceView.getLeft();
        }
        if (Math.abs(cy - py) < snapRange) {
            res = 2;
            dy = py - surfaceView.getHeight() / 2f - surfaceView.getTop();
        }
        // All three layers move together so the painted mask stays over the image.
        imageView.setTranslationX(dx);
        imageView.setTranslationY(dy);
        surfaceView.setTranslationX(dx);
        surfaceView.setTranslationY(dy);
        backImageView.setTranslationX(dx);
        backImageView.setTranslationY(dy);
        return res;
    }


    /**
     * Returning true consumes the whole gesture, so the up or cancel event also reaches this
     * listener and hides the image.
     */
    private boolean onCompareTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public void onContextCreated(GlSurface g) {
        Log.e("ColorSplashActivity", "onGLSurfaceCreated: ");
        // A non-null renderer means the context was recreated, so existing objects are reused and
        // setupGlParams(false) restores their settings.
        boolean brd = sceneRenderer != null;
        if (sceneRenderer == null) {
            sceneRenderer = new EraserFilter();
        }
        if (overlayRenderer == null) {
            overlayRenderer = new OverlayRenderer();
        }
        if (blendRenderer == null) {
            blendRenderer = new BlendRenderer();
        }
        if (brushFboA == null) {
            brushFboA = new FrameBuffer2();
        }
        if (brushFboB == null) {
            brushFboB = new FrameBuffer2();
        }
        if (brd) {
            setupGlParams(false);
        }
        // Lets loadAndResizeImage continue; countDown runs only while the count is still positive.
        if (glReadyLatch != null && glReadyLatch.getCount() > 0) {
            glReadyLatch.countDown();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("ColorSplashActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }


    /**
     * target must belong to ivList, and its TextView sits at the same index in tvList; the visible
     * image doubles as the stored mode for getRenderMode.
     */
    private void selectTab(ImageView target) {
        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setVisibility(View.INVISIBLE);
            tvList.get(i).setSelected(false);
            tvList.get(i).setTextColor(0xff000000);
        }
        target.setVisibility(View.VISIBLE);
        tvList.get(ivList.indexOf(target)).setSelected(true);
        tvList.get(ivList.indexOf(target)).setTextColor(0xffff5d37);
    }

    @Override
    public void onDrawFrame(SurfaceTexture surface) {
        // Nothing is drawn before finishInit.
        if (!surfaceReady) return;
        EditHistory instance = EditHistory.instance;
        // Framebuffers match the surface size, so saved masks have that size too.
        int fbW = surfaceView.getWidth();
        int fbH = surfaceView.getHeight();
        Log.e("ColorSplashActivity", "onDrawFrame: fbW=" + fbW + ", fbH=" + fbH);

        // For a reverse, blendRenderer draws the current mask into brushFboB, which then serves as
        // this frame's mask input; resetPending also triggers the save below.
        if (resetPending) {
            brushFboB.bind(fbW, fbH);
            GLES20.glViewport(0, 0, fbW, fbH);
            blendRenderer.draw(textureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer);
            textureId = brushFboB.getTexture();
            brushFboB.unbind();
        }
        // The first frame after a finger goes down stores the mask path from before the stroke.
        if (singleFingerDown) {
            Log.e("ColorSplashActivity", "onDrawFrame isSingleFingerDown:" + true);
            singleFingerDown = false;
            previousPath = this.eraserPath;
        }

        // 第一遍：笔触绘制到 brushFboA
        brushFboA.bind(fbW, fbH);
        // This pass draws the base, the mask and any pending brush points into brushFboA.
        GLES20.glViewport(0, 0, fbW, fbH);
        sceneRenderer.draw(instance.baseTexture, textureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);
        // A finished stroke, an applied auto mask or a reverse reads the framebuffer into a new
        // file. The old and new paths are then recorded as one history step.
        if (singleFingerUp || finishPending || resetPending) {
            previousPath = this.eraserPath;
            Bitmap bitmap = brushFboA.readBitmap();
            this.eraserPath = splashDir + FileUtils.newFileName();
            FileUtils.saveBitmap(bitmap, this.eraserPath);
            bitmap.recycle();
            if (singleFingerUp) {
                // Mode 0 (gray tab) is recorded with recordStroke and mode 1 (color tab) with
                // recordEraseStroke.
                if (sceneRenderer.mode == 0) {
                    EditHistory.instance.recordStroke(previousPath, this.eraserPath);
                } else {
                    EditHistory.instance.recordEraseStroke(previousPath, this.eraserPath);
                }
                singleFingerUp = false;
            }
            if (finishPending) {
                EditHistory.instance.recordFinish(previousPath, this.eraserPath);
                finishPending = false;
            }
            if (resetPending) {
                EditHistory.instance.recordReset(previousPath, this.eraserPath);
                resetPending = false;
            }
        }

        // This frame's output becomes the mask input for the next frame, so strokes build up.
        textureId = brushFboA.getTexture();
        brushFboA.unbind();
        // 第二遍：brushFboA -> 屏幕
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        // Draws the base and the updated mask to the screen.
        overlayRenderer.draw(instance.baseTexture, textureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);
    }

    private void showTutorialHint() {
        if (interactiveGuide != null) {
            return;
        }
        // The hint plays only while the stored count is below 2, and each time it plays the count
        // goes up by one.
        final int n = StatusData.getInstance().getColorSplashLottieTimes();
        if (n >= 2) {
            return;
        }
        StatusData.getInstance().setColorSplashLottieTimes(n + 1);
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tabLottie.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        tabLottie.setVisibility(View.VISIBLE);
        tabLottie.setOnClickListener(this::onTabLottieClick);
    }

    /**
     * The small dot is 6 dp wide and centred on the touch; the brush circle sits offsetDistance
     * above it. With a 150 px circle, touch (400, 600) and a 100 px offset, the circle's top-left
     * is (325, 425).
     */
    private void updateOffsetViews(float cx, float cy) {
        float yOff = offsetDistance;
        int bigSize = offsetBigView.size;
        int smallSize = DensityUtils.dp(3f) * 2;
        FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(smallSize, smallSize);
        smallParams.leftMargin = (int) (cx - smallSize / 2);
        smallParams.topMargin = (int) (cy - smallSize / 2);
        offsetSmallView.setLayoutParams(smallParams);
        FrameLayout.LayoutParams bigParams = new FrameLayout.LayoutParams(bigSize, bigSize);
        bigParams.leftMargin = (int) (cx - bigSize / 2);
        bigParams.topMargin = (int) (cy - bigSize / 2 - yOff);
        offsetBigView.setLayoutParams(bigParams);
    }

    /**
     * Values above min pass through unchanged; below it a quadratic runs from max at 0 up to min
     * at min. With min 0.3 and max 0.2: input 0 gives 0.2, 0.15 gives 0.2125, and 0.3 gives 0.3.
     */
    private float smoothstep(float v, float min, float max) {
        if (v > min) {
            return v;
        }
        final float off = 2 * max - min;
        final float k1 = (2 * min - 3 * max) + (v / min) * off;
        return k1 * (v / min) * (v / min) + max;
    }

    /**
     * Returns 1 when the color tab is selected, otherwise 0.
     */
    private int getRenderMode() {
        return ivList.get(0).getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /**
     * Converts a view touch into 0..1 image coordinates: remove the brush offset, centre on the
     * container, remove the translation and rotation, then divide by the scaled size. Container
     * 1000x800, scale 1, no translation or offset: touch (500, 400) maps to (0.5, 0.5).
     */
    private PointF toImageCoords(PointF p) {
        PointF res = new PointF(p.x, p.y);
        double angle = surfaceView.getRotation() * -Math.PI / 180;
        res.y -= offsetDistance;
        // 减去中心点，转到 0，0
        res.x -= containerSize.width / 2;
        res.y -= containerSize.height / 2;
        // 减去 translation
        res.x -= surfaceView.getTranslationX();
        res.y -= surfaceView.getTranslationY();
        double dx = res.x * Math.cos(angle) - res.y * Math.sin(angle);
        double dy = res.x * Math.sin(angle) + res.y * Math.cos(angle);
        res.x = (float) dx;
        res.y = (float) dy;
        res.x += containerSize.width * surfaceView.getScaleX() / 2;
        res.y += containerSize.height * surfaceView.getScaleY() / 2;
        res.x = res.x / containerSize.width / surfaceView.getScaleX();
        res.y = res.y / containerSize.height / surfaceView.getScaleY();

        return res;
    }

    /**
     * Runs on the GL thread; onDrawFrame does the inversion and saving when it sees resetPending.
     */
    private void onReverseSwitch() {
        sceneRenderer.reset();
        resetPending = true;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Called from the history listeners and from the double-tap GL event; the texture reload is
     * always queued on the GL thread.
     */
    private void setEraserPath(@Nullable String path) {
        previousPath = this.eraserPath;
        this.eraserPath = path;
        surfaceView.queueGlEvent(() -> {
            loadMaskTexture(path);
        });
    }

    private void loadMaskTexture(String path) {
        EditHistory instance = EditHistory.instance;
        // A non-null path is uploaded into the current mask texture; a null path deletes the
        // texture and leaves -1.
        if (path != null) {
            Bitmap bitmap = BitmapUtils.loadBitmap(path);
            instance.maskTexture = GlTextureUtils.loadTexture(bitmap, instance.maskTexture, true);
        } else {
            if (instance.maskTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{instance.maskTexture}, 0);
                instance.maskTexture = -1;
            }
        }
        // The next frame draws from whatever mask is loaded now.
        textureId = instance.maskTexture;
        surfaceView.requestRender(surfaceTexture);
    }


    /**
     * Callable from any thread; the toast and finish run on the UI thread.
     */
    private void showMemoryError() {
        runOnUiThread(this::showMemoryLimitAndExit);
    }

    private void showMemoryLimitAndExit() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        // Closes the screen with RESULT_CANCELED after a load or memory failure.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void syncScale() {
        // Runs on the GL thread after onScaleChanged, so brush size follows the view scale.
        sceneRenderer.setScale(surfaceView.getScaleX());
    }

    private void syncSmartSwitch() {
        // Sends the switch as 1 or 0 on the GL thread.
        sceneRenderer.setSmartSwitch(ivSmartSwitch.isSelected() ? 1 : 0);
    }
}
