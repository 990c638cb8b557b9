/*
 * Lets the user erase or restore parts of a cutout mask over a photo with a finger brush, or
 * replace the mask with an automatic portrait, scenery or human segmentation result, then returns
 * the composite as a PNG path in the activity result. Startup runs in stages: a posted layout pass
 * fits the image into the container, a background thread waits on the GL context latch, the UI
 * thread sizes the views, and a queued GL event loads the textures before showSurface turns
 * drawing on. UI callbacks mostly set flags or queue GL events, and onDrawFrame consumes them: it
 * renders the brush into a fresh framebuffer per stroke, commits history steps, composites to the
 * screen, and reads pixels back for export or segmentation. EditState.instance holds the shared
 * texture ids and history that the undo, redo and step listeners replay.
 */
package prilaren.com.nft.activity;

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
import android.graphics.RectF;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;
import com.prilaren.jni.segment.HumanSegManager;
import com.prilaren.jni.segment.HumanSegProcessor;
import com.prilaren.ncnn4j.SegHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.App;
import prilaren.com.nft.dialog.AutoApplyingDialog;
import prilaren.com.nft.dialog.TipsLeftRightDialog;
import prilaren.com.nft.dialog.ActionChoiceDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.shape.filter.EraserFilter;
import prilaren.com.nft.shape.filter.OverlayRenderer;
import prilaren.com.nft.shape.text.PairBase;
import prilaren.com.nft.edit.CutoutCache;
import prilaren.com.nft.edit.EditState;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.CircleGradientColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchPointView;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.gl.buffer.FrameBuffer2;

/**
 * Implements RenderCallback so the VideoTextureView drives onContextCreated, onSurfaceChanged and
 * onDrawFrame; the fields below are shared between UI handlers and those render callbacks, and
 * most renderer changes go through queueGlEvent.
 */
public class CutoutEraserActivity extends Activity implements VideoTextureView.RenderCallback {
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.autoBtn)
    ImageView autoBtn;
    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.touchPointView)
    TouchPointView touchPointView;
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.ivEditEye)
    ImageView ivEditEye;
    @BindView(R.id.settingContainer)
    RelativeLayout settingContainer;
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;

    @BindView(R.id.rlAutoHint)
    RelativeLayout rlAutoHint;
    @BindView(R.id.offsetBigView)
    CircleGradientColorView offsetBigView;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;

    /**
     * Photo taken from CutoutCache in onCreate; it supplies the aspect ratio, the base texture,
     * the compare and background views, and the mask framebuffer size used in onDrawFrame.
     */
    Bitmap originalBitmap;
    /**
     * Parallel to toolLabels: the icon at index i owns the label at index i, which selectTool
     * relies on.
     */
    List<ImageView> toolIcons = new ArrayList<>();
    List<TextView> toolLabels = new ArrayList<>();

    /**
     * Rectangle where the photo is fitted inside container, in container pixels; it sizes the
     * surface and image views, scales the brush radius and anchors touch conversion.
     */
    GeometryUtils.FloatRect imageLayout;
    LoadingDialog loadingDialog;
    LoadingDialog saveDialog;
    AutoApplyingDialog autoDialog;

    /**
     * Gate for onDrawFrame, which draws nothing until showSurface sets this after textures and
     * renderer parameters exist.
     */
    boolean surfaceReady = false;
    /**
     * Set by showSaveDialog and cleared first thing in saveResult; the next drawn frame performs
     * the export.
     */
    boolean exporting = false;
    /**
     * Set by requestAutoSegment; the next frame captures the composite and passes it to
     * runAutoSegment, which clears it again.
     */
    boolean autoSegmenting = false;
    /**
     * Reset to 0 when a segmentation starts; result callbacks apply a mask only while it still
     * reads 0.
     */
    int resultGeneration = 0;
    Bitmap savedBitmap = null;

    /**
     * Vertical lift in pixels between the finger and the painted point, from offsetSeekBar;
     * convertToImageCoords subtracts it and moveOffsetViews raises the big ring by it.
     */
    float offsetY;

    SurfaceTexture surfaceTexture;

    /**
     * Brush filter that paints erase (mode 0) or restore (mode 1) into the mask; created in
     * onContextCreated.
     */
    EraserFilter cutoutRenderer;
    /**
     * Framebuffer onDrawFrame renders the mask into; replaced by a new one per stroke and per auto
     * result so the old one stays reachable from history.
     */
    FrameBuffer2 maskLayer;

    OverlayRenderer backgroundRenderer;
    /**
     * Identity of the current segmentation request; callbacks compare their task against it and
     * drop results from an older one.
     */
    SegHelper.SegTask segmentTask;

    PointF startPoint;
    PointF currentPoint;
    /**
     * drawing is set on touch down so the next frame snapshots the old mask before the stroke
     * paints; pendingRecord is set on touch up so the next frame commits the stroke as one history
     * step.
     */
    boolean drawing = false;
    boolean pendingRecord = false;
    /**
     * Set by touching the image or starting auto; backBtn asks for confirmation only when it is
     * true.
     */
    boolean edited = false;

    /**
     * autoMode picks the branch in runAutoSegment; autoResultType records which result source (1
     * to 4) was last applied so doneBtn can log it.
     */
    int autoMode;
    int autoResultType;

    /**
     * Counted down by onContextCreated; waitAndLayout blocks on it before any view is sized.
     */
    private CountDownLatch glReady = new CountDownLatch(1);
    private boolean glInitialized = false;

    // surface加载成功，显示图片
    private void showSurface() {
        // Runs 1000 ms after setupRendering posts it, so the activity may already be closing.
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog != null && surfaceView != null) {
            loadingDialog.dismiss();
        }
        // Setting surfaceReady before the render request makes this the first frame onDrawFrame
        // actually draws.
        surfaceReady = true;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Queued by startAutoSegment; the flag makes the following onDrawFrame capture the composited
     * surface and start segmentation.
     */
    private void requestAutoSegment() {
        autoSegmenting = true;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Ends an auto run whose capture failed the validity check: closes the progress dialog and
     * frees the capture.
     */
    private void onInvalidImage(Bitmap seg) {
        if (isFinishing() || isDestroyed()) return;
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        BitmapUtils.recycle(seg);
    }

    /**
     * Same cleanup when the scenery inputs could not be allocated.
     */
    private void onBitmapAllocFailed(Bitmap seg) {
        if (isFinishing() || isDestroyed()) return;
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        BitmapUtils.recycle(seg);
    }

    /**
     * Re-selects autoBtn so the user can retry automatic segmentation, then shows a generic error
     * toast.
     */
    private void onAutoFailed() {
        if (isFinishing() || isDestroyed()) return;
        autoBtn.setSelected(true);
        System.gc();
        ToastUtils.show(R.string.Something_went_wrong);
    }

    /**
     * Queued by applySegmentedMask: uploads the mask bitmap as a texture, which needs the GL side,
     * and makes it the current mask.
     */
    private void applyAutoResult(Bitmap seg) {
        int tex = GlTextureUtils.loadTexture(seg, -1, true);
        // The old framebuffer becomes previousBuffer and a new one replaces it, so undo can return
        // to the old layer while onDrawFrame writes into the new one.
        EditState.instance.previousBuffer = maskLayer;
        FrameBuffer2 newLayer = new FrameBuffer2();
        maskLayer = newLayer;
        EditState.instance.previousTexture = EditState.instance.currentTexture;
        EditState.instance.currentTexture = tex;
        // Old and new layer plus old and new texture ids form one history step that applyUndo and
        // applyRedo later restore.
        EditState.instance.recordStep(EditState.instance.previousBuffer,
                newLayer, EditState.instance.previousTexture, tex);
        surfaceView.requestRender(surfaceTexture);
        // Runs pendingAction, when one is set, after the new mask has been recorded and a frame
        // requested.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /**
     * Mirrors the switch into the filter as 1 or 0; queued so the filter is changed only from GL
     * events.
     */
    private void syncSmartSwitch() {
        cutoutRenderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);
    }

    /**
     * Reached when captureSurfaceBitmap returns null during export; re-enabling doneBtn lets the
     * user try again.
     */
    private void onMemoryLimited() {
        if (isFinishing() || isDestroyed()) return;
        if (saveDialog != null) saveDialog.dismiss();
        doneBtn.setEnabled(true);
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the saved PNG path to the caller under the imagePath extra with RESULT_OK and closes.
     */
    private void onSaveFinished(String filePath) {
        if (isFinishing() || isDestroyed()) return;
        if (saveDialog != null) saveDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("imagePath", filePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setEraseModeOnGl() {
        // Clears pending brush points before switching the filter to erase mode 0.
        cutoutRenderer.resetPoints();
        cutoutRenderer.setMode(0);
    }

    private void setRestoreModeOnGl() {
        cutoutRenderer.resetPoints();
        Log.e("CutoutEraserActivity", "onClick: mode=" + 1);
        cutoutRenderer.setMode(1);
    }

    /**
     * Keeps the brush in step with zoom by giving the filter the surface's scale after applyZoom
     * changes it.
     */
    private void syncBrushScale() {
        cutoutRenderer.setScale(surfaceView.getScaleX());
    }

    private void refreshSurface() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Runs on a background thread; waits up to 8 seconds for onContextCreated, and on timeout or
     * interruption closes the screen through onLoadFailed.
     */
    private void waitAndLayout() {
        try {
            if (!glReady.await(8, TimeUnit.SECONDS)) {
                showLoadFailure();
                return;
            }
            ThreadUtils.runOnUi(this::initLayoutIfAlive);
        } catch (InterruptedException e) {
            showLoadFailure();
        }
    }

    /**
     * Shared entry for all three auto modes once autoMode is set. autoBtn works as the gate:
     * applySegmentedMask clears it, while touch-up, undo, most redo paths and onAutoFailed select
     * it again.
     */
    private void startAutoSegment() {
        rlAutoHint.setVisibility(View.GONE);
        if (!autoBtn.isSelected()) return;
        EventTracker.reportEvent("编辑页面", "剪刀裁剪", "智能");
        edited = true;
        // Progress dialog built with 12000 and a random int from 70 to 89, since (int)(random * 20
        // + 70) truncates; it stays up until a result or failure path dismisses it.
        autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 12000, (int) (Math.random() * 20 + 70));
        autoDialog.setCancelable(false);
        autoDialog.show();
        // The cancel listener dismisses the dialog only while interactive is null; once dismissed,
        // result callbacks see isShowing false and just free their bitmaps.
        autoDialog.setCancelListener(() -> {
            EventTracker.reportEvent("剪刀抠图", "应用", "取消");
            EventTracker.reportEvent("剪刀抠图", "智能", "取消");
            if (interactive == null) {
                autoDialog.dismiss();
            }
        });
        // Segmentation starts from the next drawn frame rather than here, because the capture
        // reads pixels on the GL side.
        surfaceView.queueGlEvent(this::requestAutoSegment);
    }

    private Interactive interactive;
    private Runnable pendingAction;

    // Mode 1 segments scenery, mode 2 runs the human segment model, any other mode segments portraits.
    private void runAutoSegment(Bitmap baseBitmap) {
        // Cleared first so later frames do not capture and segment again.
        autoSegmenting = false;
        resultGeneration = 0;
        EventTracker.reportEvent("编辑页面", "剪刀抠图", "剪刀auto");
        // baseBitmap is the surface capture; a failed read-back returns null from
        // captureSurfaceBitmap and takes this exit when isInvalid rejects it.
        if (BitmapUtils.isInvalid(baseBitmap)) {
            ThreadUtils.runOnUi(() -> onInvalidImage(baseBitmap));
            return;
        }
        // A fresh task object per run; callbacks carrying an older task are ignored below.
        segmentTask = new SegHelper.SegTask();

        if (autoMode == 1) {
            // Scenery mode sends two inputs: the original photo scaled to the capture size, and a
            // clipped copy of the capture.
            Bitmap mask = Bitmap.createScaledBitmap(originalBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), false);
            Bitmap shapeMask = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            if (mask == null || shapeMask == null) {
                ThreadUtils.runOnUi(() -> onBitmapAllocFailed(baseBitmap));
                return;
            }
            // For captures larger than 40x40 the capture is clipped to a rounded rectangle: the
            // red rect marks the area and SRC_IN keeps capture pixels only inside it. A 1000x800
            // capture gets a rect spanning 5..990 by 5..790 with corner radii 20 and 15.
            if (baseBitmap.getWidth() > 40 && baseBitmap.getHeight() > 40) {
                Canvas canvas = new Canvas(shapeMask);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                canvas.drawRoundRect(new RectF(5, 5, baseBitmap.getWidth() - 10, baseBitmap.getHeight() - 10), 20, 15, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(baseBitmap, 0, 0, paint);
            } else {
                // Small captures go in unclipped, and then the capture is not recycled below.
                shapeMask = baseBitmap;
            }
            if (shapeMask != baseBitmap && !baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
            SegHelper.getInstance().getSceneSeg(mask, shapeMask, segmentTask,
                    new SegHelper.SegResultListener() {
                        @Override
                        public void onSegFinished(Bitmap seg, SegHelper.SegTask _task, int resultType) {

                            // A result for a superseded task is freed and ignored.
                            if (segmentTask != _task) {
                                BitmapUtils.recycle(baseBitmap);
                                BitmapUtils.recycle(seg);
                                return;
                            }

                            // Applied only while the progress dialog still shows; once it is
                            // closed the bitmaps are freed instead.
                            if (autoDialog != null && autoDialog.isShowing()) {
                                autoDialog.dismiss();
                                BitmapUtils.recycle(baseBitmap);
                                if (seg != null && resultGeneration == 0) {
                                    applySegmentedMask(seg);
                                    // resultType 0 versus 1 or 2 distinguishes the result source,
                                    // stored as autoResultType 3 or 4 for the export event.
                                    if (resultType == 0) {
                                        EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_景物_抠图");
                                        autoResultType = 3;
                                    } else if (resultType == 1 || resultType == 2) {
                                        EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_景物_离线SDK");
                                        autoResultType = 4;
                                    }
                                } else {
                                    showAutoFailed();
                                }
                            } else {
                                BitmapUtils.recycle(baseBitmap);
                                BitmapUtils.recycle(seg);
                            }
                        }
                    });
        } else if (autoMode == 2) {
            // Human mode loads the model, builds the mask on a background thread and applies it
            // back on the UI thread.
            HumanSegManager.getInstance().loadModel("b2b4c0ed39f0adee.dat", new HumanSegManager.LoadListener() {
                @Override
                public void onSuccess() {
                    // createSegmentMask runs off the UI thread; its result is checked for null or
                    // recycled before use.
                    ThreadUtils.runBackground(() -> {
                        Bitmap seg = HumanSegProcessor.createSegmentMask(baseBitmap, 0);
                        runOnUiThread(() -> {
                            if (isFinishing() || isDestroyed()) return;
                            if (autoDialog != null && autoDialog.isShowing()) {
                                autoDialog.dismiss();
                                BitmapUtils.recycle(baseBitmap);
                                if (seg != null && !seg.isRecycled()) {
                                    applySegmentedMask(seg);
                                } else {
                                    ToastUtils.show(R.string.Failed_to_detect_Please_try_again_later);
                                }
                            } else {
                                BitmapUtils.recycle(baseBitmap);
                                BitmapUtils.recycle(seg);
                            }
                        });
                    });
                }

                @Override
                public void onFailure() {
                    // A failed model load closes the dialog, frees the capture and shows a network
                    // error toast.
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        autoDialog.dismiss();
                        BitmapUtils.recycle(baseBitmap);
                        ToastUtils.show(R.string.Network_error);
                    });

                }
            });

        } else {
            // Portrait mode: after the model loads, getLocalSeg receives the dialog and task, and
            // its result is posted to the UI thread before the same task, dialog and generation
            // checks as scenery mode.
            HumanSegManager.getInstance().loadModel("b2b4c0ed39f0adee.dat", new HumanSegManager.LoadListener() {
                @Override
                public void onSuccess() {
                    SegHelper.getInstance().getLocalSeg(baseBitmap, autoDialog, 0, segmentTask
                            , new SegHelper.SegResultListener() {
                                @Override
                                public void onSegFinished(Bitmap seg, SegHelper.SegTask _task, int resultType) {
                                    ThreadUtils.runOnUi(() -> {
                                        if (isFinishing() || isDestroyed()) return;
                                        if (autoDialog != null && autoDialog.isShowing()) {
                                            if (segmentTask != _task) {
                                                BitmapUtils.recycle(baseBitmap);
                                                BitmapUtils.recycle(seg);
                                                return;
                                            }
                                            autoDialog.dismiss();
                                            BitmapUtils.recycle(baseBitmap);
                                            if (seg != null && resultGeneration == 0) {
                                                applySegmentedMask(seg);
                                                // Portrait results map resultType 0 to
                                                // autoResultType 1 and resultType 1 or 2 to
                                                // autoResultType 2.
                                                if (resultType == 0) {
                                                    EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_人像_百度");
                                                    autoResultType = 1;
                                                } else if (resultType == 1 || resultType == 2) {
                                                    EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_人像_离线SDK");
                                                    autoResultType = 2;
                                                }
                                            } else {
                                                showAutoFailed();
                                            }
                                        } else {
                                            BitmapUtils.recycle(baseBitmap);
                                            BitmapUtils.recycle(seg);
                                        }
                                    });
                                }
                            });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        autoDialog.dismiss();
                        BitmapUtils.recycle(baseBitmap);
                        ToastUtils.show(R.string.Network_error);
                    });
                }
            });
        }
    }

    /**
     * Posts onAutoFailed to the UI thread so result callbacks on any thread can use it.
     */
    private void showAutoFailed() {
        ThreadUtils.runOnUi(this::onAutoFailed);
    }

    /**
     * Asks for the auto mode; each choice stores autoMode before calling startAutoSegment, and
     * runAutoSegment reads it later from the frame callback.
     */
    private void showAutoModeDialog() {
        if (!autoBtn.isSelected()) return;
        System.gc();
        EventTracker.reportEvent("编辑页面", "剪刀抠图", "auto");
        ActionChoiceDialog dialog = new ActionChoiceDialog(this);
        dialog.setListener(new ActionChoiceDialog.AutoModeListener() {
            @Override
            public void onPortrait() {
                autoMode = 0;
                startAutoSegment();
                EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_人像_点击");
            }

            @Override
            public void onScenery() {
                autoMode = 1;
                startAutoSegment();
                EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_景物_点击");
            }

            @Override
            public void onHumanSeg() {
                autoMode = 2;
                startAutoSegment();
            }
        });
        dialog.show();
    }

    /**
     * Clears autoBtn so auto cannot run again until another edit reselects it, then queues the
     * texture upload.
     */
    private void applySegmentedMask(Bitmap bm) {
        autoBtn.setSelected(false);
        surfaceView.queueGlEvent(() -> applyAutoResult(bm));
    }

    /**
     * Called from onDrawFrame after the screen composite is drawn, so the read-back holds the
     * finished frame. exporting is cleared before the null check so a failed capture does not
     * repeat on every frame.
     */
    private void saveResult() {
        savedBitmap = captureSurfaceBitmap();
        exporting = false;

        if (savedBitmap == null) {
            ThreadUtils.runOnUi(this::onMemoryLimited);
            return;
        }
        // Writes into the .temp directory under a unique name; the bitmap is recycled after saving
        // and only the path leaves this method.
        String filePath = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(savedBitmap, filePath);
        if (!savedBitmap.isRecycled()) {
            savedBitmap.recycle();
        }
        ThreadUtils.runOnUi(() -> onSaveFinished(filePath));
    }

    /**
     * The tool highlight changes here while the filter mode changes through the queued GL event;
     * both must change together for the icon to match what the brush does.
     */
    private void onEraseSelected() {
        selectTool(eraseBtn);
        surfaceView.queueGlEvent(this::setEraseModeOnGl);
        EventTracker.reportEvent("编辑页面", "剪刀抠图", "擦除");
    }

    private void onRestoreSelected() {
        selectTool(restoreBtn);
        surfaceView.queueGlEvent(this::setRestoreModeOnGl);
        EventTracker.reportEvent("编辑页面", "剪刀抠图", "恢复");
    }

    /**
     * Keeps the scaled shorter side at least 30dp: with 30dp = 90 px and a 1080x1440 surface the
     * floor is 90 / 1080 ≈ 0.083. NaN, infinite or non-positive results fall back to 1.
     */
    private void applyZoom(float scale) {
        float normalMinScale = (float) DensityUtils.dp2px(30) / ((surfaceView.getWidth() > surfaceView.getHeight()) ?
                surfaceView.getHeight() : surfaceView.getWidth());
        // TouchPointView gets the same floor for its own pinch scaling.
        touchPointView.minScale = normalMinScale;
        if (scale < normalMinScale) {
            scale = normalMinScale;
        }
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = 1;
        }
        // surfaceView and imageView share the scale so the compare image lines up with the drawn
        // result.
        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        surfaceView.queueGlEvent(this::syncBrushScale);
    }

    /**
     * Hardware back does nothing; leaving goes through backBtn, which confirms when there are
     * edits.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Places the brush preview: the small dot at the finger and the big ring centred offsetY
     * higher, where convertToImageCoords paints. smallSize is twice the 3dp radius, e.g. 18 px at
     * 3x density, so a touch at (500, 600) gives dot margins (491, 591).
     */
    private void moveOffsetViews(float x, float y) {
        float offset = offsetY;
        int smallSize = DensityUtils.dp2px(3) * 2;
        int bigSize = offsetBigView.size;
        FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(smallSize, smallSize);
        smallParams.leftMargin = (int) (x - smallSize / 2);
        smallParams.topMargin = (int) (y - smallSize / 2);
        offsetSmallView.setLayoutParams(smallParams);

        FrameLayout.LayoutParams bigParams = new FrameLayout.LayoutParams(bigSize, bigSize);
        bigParams.leftMargin = (int) (x - bigSize / 2);
        bigParams.topMargin = (int) (y - bigSize / 2 - offset);
        offsetBigView.setLayoutParams(bigParams);
    }

    // Returns 2 when snapped vertically, 1 when snapped only horizontally, otherwise 0.
    private int snapImageToCenter(float tx, float ty) {
        // tx and ty arrive as deltas and are added to the current translation; snapping applies
        // within 10dp of the tabContent centre, and when both axes snap the y check leaves 2.
        tx += surfaceView.getTranslationX();
        ty += surfaceView.getTranslationY();
        float centerX = tabContent.getWidth() / 2;
        float centerY = tabContent.getHeight() / 2;
        float density = DensityUtils.dp2px(10);
        int snapped = 0;
        float x = surfaceView.getLeft() + surfaceView.getWidth() / 2 +
                tx;
        float y = surfaceView.getTop() + surfaceView.getHeight() / 2 +
                ty;
        if (Math.abs(x - centerX) < density) {
            tx = centerX - surfaceView.getWidth() / 2 - surfaceView.getLeft();
            snapped = 1;
        }
        if (Math.abs(y - centerY) < density) {
            ty = centerY - surfaceView.getHeight() / 2 - surfaceView.getTop();
            snapped = 2;
        }
        // Both views move together so the compare image stays aligned with the surface.
        imageView.setTranslationX(tx);
        imageView.setTranslationY(ty);
        surfaceView.setTranslationX(tx);
        surfaceView.setTranslationY(ty);
        return snapped;
    }

    /**
     * view must be one of toolIcons; its index picks the matching label, which gets the accent
     * colour while all others go black.
     */
    private void selectTool(ImageView view) {
        for (int i = 0; i < toolIcons.size(); i++) {
            toolIcons.get(i).setSelected(false);
            toolLabels.get(i).setSelected(false);
            toolLabels.get(i).setTextColor(Color.BLACK);
        }
        view.setSelected(true);
        TextView label = toolLabels.get(toolIcons.indexOf(view));
        label.setSelected(true);
        label.setTextColor(0xffff5d37);
    }

    /**
     * doneBtn stays disabled until a failed capture enables it again, so only one export runs. The
     * queued render is what makes onDrawFrame see exporting.
     */
    private void showSaveDialog() {
        doneBtn.setEnabled(false);
        exporting = true;
        saveDialog = new LoadingDialog(this);
        saveDialog.show();
        saveDialog.setCancelable(false);
        surfaceView.queueGlEvent(this::refreshSurface);
    }

    /**
     * Maps a touch in tabContent pixels to coordinates normalised to the unzoomed image, undoing
     * layout offset, brush lift, pan, rotation and zoom in that order. Example: imageLayout at (0,
     * 100) sized 1000x800, no pan or rotation, scale 2: touch (600, 500) centres to (100, 0),
     * shifts by half the scaled size to (1100, 800), divides by the size to (1.1, 1.0) and by the
     * scale to (0.55, 0.5).
     */
    private PointF convertToImageCoords(PointF touch) {
        PointF result = new PointF(touch.x, touch.y);
        result.x -= imageLayout.xInt();
        result.y -= imageLayout.yInt();
        result.y -= offsetY;
        result.x -= imageLayout.width / 2;
        result.y -= imageLayout.height / 2;
        Log.e("CutoutEraserActivity", "coordinateConvert: x=" + result.x + ", " + result.y);

        result.x -= surfaceView.getTranslationX();
        result.y -= surfaceView.getTranslationY();

        // Rotates by the negative view rotation, in radians, to undo it around the image centre.
        double rad = -surfaceView.getRotation() * Math.PI / 180;
        double nx = Math.cos(rad) * result.x - Math.sin(rad) * result.y;
        double ny = result.x * Math.sin(rad) + result.y * Math.cos(rad);
        result.x = (float) nx;
        result.y = (float) ny;
        result.x += imageLayout.width * surfaceView.getScaleX() / 2;
        result.y += imageLayout.height * surfaceView.getScaleY() / 2;

        result.x /= imageLayout.width;
        result.y /= imageLayout.height;

        result.x /= surfaceView.getScaleX();
        result.y /= surfaceView.getScaleY();
        return result;
    }

    /**
     * Runs 48 ms after onCreate so container has been measured; a missing or recycled photo closes
     * the screen.
     */
    private void setupImageLayout() {
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            showLoadFailure();
            return;
        }
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        float ratio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();

        // Fits the photo's aspect ratio inside the container; every later size in this class
        // derives from this rectangle.
        imageLayout = GeometryUtils.fillCenterOfSize(
                new GeometryUtils.SizeF(container.getWidth(), container.getHeight()), ratio);

        // Waiting for the GL context can block for up to 8 seconds, so it runs on a background
        // thread.
        ThreadUtils.runBackground(this::waitAndLayout);
    }

    private void showLoadFailure() {
        runOnUiThread(this::onLoadFailed);
    }

    /**
     * init true is the first setup from setupRendering: a default brush of 0.035 image widths and
     * erase mode. init false comes from a recreated context and rebuilds radius, scale and mode
     * from the current controls so the user's settings carry over.
     */
    private void initGlParams(boolean init) {
        Log.e("CutoutEraserActivity", "setGLParamsOnGLThread: " + init);
        // Wraps the base texture id from EditState, so baseTexture must already be loaded when
        // this runs.
        surfaceTexture = new SurfaceTexture(EditState.instance.baseTexture);
        cutoutRenderer.resetPoints();
        cutoutRenderer.setOpacity(1);
        cutoutRenderer.setHardness(1 * 0.7f);
        float aspect = (float) surfaceView.getWidth() / surfaceView.getHeight();
        cutoutRenderer.setAspectRatio(aspect);
        cutoutRenderer.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);

        if (init) {
            // The radius is relative to the surface width; it equals 0.035 when the surface is
            // exactly as wide as imageLayout.
            cutoutRenderer.setRadius(imageLayout.width * 0.035f / surfaceView.getWidth());
            cutoutRenderer.setMode(0);
        } else {
            // Same formula as radiusSeekBar: progress 20 gives 20 / 800 + 0.01 = 0.035, matching
            // the initial radius.
            float ratio = radiusSeekBar.getProgress() / 800f + 0.01f;
            float pixelSize = ratio * imageLayout.width / surfaceView.getWidth();
            cutoutRenderer.setRadius(pixelSize);
            cutoutRenderer.setScale(surfaceView.getScaleX());
            cutoutRenderer.setMode(eraseBtn.isSelected() ? 0 : 1);
        }
    }

    /**
     * Reads the bound framebuffer at surface size, 4 bytes per RGBA pixel, so 1080x1440 needs
     * 6,220,800 direct bytes plus the bitmap. Any Error, such as OutOfMemoryError, returns null,
     * which saveResult reports as limited memory.
     */
    private Bitmap captureSurfaceBitmap() {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        int byteCount = width * height * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(byteCount);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // glReadPixels returns rows bottom-up; the 180-degree turn plus the mirror reorient
            // them, and the rotated intermediate is recycled only when mirror produced a separate
            // bitmap.
            Bitmap rotated = BitmapUtils.rotate(bitmap, 180);
            Bitmap result = BitmapUtils.mirror(rotated);
            if (rotated != result && !rotated.isRecycled()) rotated.recycle();
            return result;
        } catch (Error error) {
            return null;
        }
    }

    /**
     * Wires gestures, brush strokes, sliders, compare and history listeners; called at the end of
     * initViews so imageLayout is ready for the slider maths.
     */
    private void bindTouchListeners() {
        touchPointView.gestureListener = new TouchPointView.GestureListener() {
            // At gesture end, a start-to-end distance under 10dp restores previousTexture,
            // dropping what the gesture's first touch painted; a longer move keeps it. With 10dp =
            // 30 px, a 20 px move reverts.
            private void finishGesture() {
                double dist = Math.pow(Math.pow(startPoint.x - currentPoint.x, 2.0) +
                        Math.pow(startPoint.y - currentPoint.y, 2.0), 0.5);
                Log.e("CutoutEraserActivity", "onDoubleDown: " + startPoint.toString() + currentPoint.toString() + dist);
                if (dist < DensityUtils.dp2px(10)) {
                    EditState.instance.currentTexture = EditState.instance.previousTexture;
                }
                cutoutRenderer.resetPoints();
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onGestureEnd() {
                // drawing is cleared at once so no frame between here and finishGesture starts a
                // new layer.
                drawing = false;
                surfaceView.queueGlEvent(this::finishGesture);
            }

            @Override
            public void onScale(float scale) {
                applyZoom(scale);
            }

            @Override
            public void onGestureStart() {
            }

            @Override
            public boolean onRotate(float ty) {
                return true;
            }

            @Override
            public int onTranslate(float tx, float ty) {
                return snapImageToCenter(tx, ty);
            }
        };

        touchPointView.touchListener = new TouchPointView.TouchListener() {
            // Each point is converted to image coordinates and added to the filter inside a GL
            // event, then a frame renders it.
            private void startStroke(PointF point) {
                cutoutRenderer.addPoint(convertToImageCoords(point));
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onTouchDown(PointF point) {
                // Marks the screen edited and hides the hint; drawing makes the next frame
                // snapshot the old mask and start a new framebuffer before this stroke's first
                // point is drawn.
                edited = true;
                rlAutoHint.setVisibility(View.GONE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetSmallView.setVisibility(View.VISIBLE);
                startPoint = point;
                currentPoint = point;
                drawing = true;
                moveOffsetViews(point.x, point.y);
                surfaceView.queueGlEvent(() -> startStroke(point));
            }

            @Override
            public void onTouchMove(PointF point) {
                currentPoint = point;
                moveOffsetViews(point.x, point.y);
                surfaceView.queueGlEvent(() -> continueStroke(point));
            }

            private void continueStroke(PointF point) {
                cutoutRenderer.addPoint(convertToImageCoords(point));
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onTouchUp(PointF point) {
                // pendingRecord makes the next frame commit the finished stroke as one history
                // step; autoBtn is selected again because the mask changed.
                pendingRecord = true;
                autoBtn.setSelected(true);
                surfaceView.queueGlEvent(() -> endStroke());
            }

            private void endStroke() {
                cutoutRenderer.resetPoints();
                surfaceView.requestRender(surfaceTexture);
            }
        };

        // Default progress 20 gives 20 / 800 + 0.01 = 0.035, the ratio initGlParams(true) and
        // initViews start with.
        radiusSeekBar.setProgress(20);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Progress 100 on a 1000 px wide image gives ratio 0.135 and a ring radius of 135
                // px.
                float ratio = progress / 800f + 0.01f;
                offsetBigView.setRadius((int) (imageLayout.width * ratio));
                // Re-centres around the dot's current centre so the resized ring stays on the
                // finger position.
                moveOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                        offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
                float pixelSize = imageLayout.width * ratio / surfaceView.getWidth();
                surfaceView.queueGlEvent(() -> applyRadius(pixelSize));
            }

            private void applyRadius(float pixelSize) {
                cutoutRenderer.setRadius(pixelSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("CutoutEraserActivity", "onStartTrackingTouch: ");
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("CutoutEraserActivity", "onStopTrackingTouch: ");
                // Re-applies the current tool's mode on the GL side when the slider is released.
                surfaceView.queueGlEvent(this::applyMode);
            }

            private void applyMode() {
                cutoutRenderer.setMode(eraseBtn.isSelected() ? 0 : 1);
            }
        });

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Lift is at most 20% of the image height: progress 50 on an 800 px tall image
                // gives 800 × 0.5 × 0.2 = 80 px.
                offsetY = imageLayout.height * (progress / 100f * 0.2f);
                moveOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                        offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
                offsetBigView.postInvalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Press-and-hold compare: imageView, holding the original photo, shows on down or move and
        // hides on any other action.
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });

        // History replay: applyUndo takes row as texture and second as layer, applyRedo takes
        // column and first; a null layer is replaced by a new framebuffer so onDrawFrame has one
        // to bind.
        EditState.instance.undoListener = new EditState.EditListener() {
            private void applyRedo(PairBase command) {
                EditState.instance.currentTexture = command.column;
                maskLayer = command.first;
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onUndo(PairBase command) {
                autoBtn.setSelected(true);
                surfaceView.queueGlEvent(() -> applyUndo(command));
            }

            private void applyUndo(PairBase command) {
                EditState.instance.currentTexture = command.row;
                Log.e("CutoutEraserActivity", "onUndo: " + command.row);
                maskLayer = command.second;
                if (maskLayer == null)
                    maskLayer = new FrameBuffer2();
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onRedo(PairBase command) {
                // A redo of kind 4 deselects autoBtn; any other kind selects it.
                if (command.kind == 4) {
                    autoBtn.setSelected(false);
                } else {
                    autoBtn.setSelected(true);
                }
                surfaceView.queueGlEvent(() -> applyRedo(command));
            }
        };

        // Same replay as undoListener, except that every undo and redo here selects autoBtn.
        EditState.instance.redoListener = new EditState.EditListener() {
            private void applyRedo(PairBase command) {
                EditState.instance.currentTexture = command.column;
                maskLayer = command.first;
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onUndo(PairBase command) {
                autoBtn.setSelected(true);
                Log.e("CutoutEraserActivity", "onUndo: " + command.row + "," + command.column);
                surfaceView.queueGlEvent(() -> applyUndo(command));
            }

            @Override
            public void onRedo(PairBase command) {
                autoBtn.setSelected(true);
                surfaceView.queueGlEvent(() -> applyRedo(command));
            }

            private void applyUndo(PairBase command1) {
                EditState.instance.currentTexture = command1.row;
                maskLayer = command1.second;
                if (maskLayer == null)
                    maskLayer = new FrameBuffer2();
                surfaceView.requestRender(surfaceTexture);
            }
        };

        // Same replay again, leaving autoBtn untouched.
        EditState.instance.stepListener = new EditState.EditListener() {
            private void applyRedo(PairBase command) {
                EditState.instance.currentTexture = command.column;
                maskLayer = command.first;
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onUndo(PairBase command) {
                surfaceView.queueGlEvent(() -> applyUndo(command));
            }

            private void applyUndo(PairBase command1) {
                EditState.instance.currentTexture = command1.row;
                maskLayer = command1.second;
                if (maskLayer == null)
                    maskLayer = new FrameBuffer2();
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onRedo(PairBase command) {
                surfaceView.queueGlEvent(() -> applyRedo(command));
            }
        };

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes through easeOpacity with threshold 0.3 and floor 0.2, so values
                // above 0.3 pass through unchanged.
                float opacityEt = easeOpacity(progress / 100f, 0.3f, 0.2f);
                offsetBigView.setOpacity(opacityEt);
                surfaceView.queueGlEvent(() -> applyOpacity(opacityEt));
            }

            private void applyOpacity(float opacityEt) {
                cutoutRenderer.setOpacity(opacityEt);
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Hardness is progress / 100, so 70 gives 0.7, the hardness initGlParams starts
                // with.
                final float hardness = progress / 100f;
                offsetBigView.setHardness(hardness);
                surfaceView.queueGlEvent(() -> applyHardness(hardness));
            }

            private void applyHardness(float hardness) {
                cutoutRenderer.setHardness(hardness);
                surfaceView.requestRender(surfaceTexture);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                offsetSmallView.setVisibility(View.VISIBLE);
                offsetBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Runs on the UI thread once GL is ready: sizes the views to imageLayout, centres the brush
     * preview, handles the auto hint, then schedules setupRendering and binds listeners.
     */
    private void initViews() {
        FrameLayout.LayoutParams flImage = (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        flImage.leftMargin = imageLayout.xInt();
        flImage.topMargin = imageLayout.yInt();
        flImage.width = imageLayout.wInt();
        flImage.height = imageLayout.hInt();
        backImageView.setLayoutParams(flImage);
        imageView.setImageBitmap(originalBitmap);
        backImageView.setImageBitmap(originalBitmap);

        ivSmartSwitch.setSelected(PrefsManager.getInstance().getDefaultStore().getBoolean("EraserSmartSwitch", true));

        // surfaceView and imageView share one LayoutParams object, so they cover the same
        // rectangle.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(imageLayout.wInt(), imageLayout.hInt());
        fl.leftMargin = imageLayout.xInt();
        fl.topMargin = imageLayout.yInt();
        surfaceView.setLayoutParams(fl);
        imageView.setLayoutParams(fl);

        offsetBigView.setRadius((int) (imageLayout.width * 0.035));
        offsetSmallView.setRadius(DensityUtils.dp2px(3));
        moveOffsetViews(tabContent.getWidth() / 2, tabContent.getHeight() / 2);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rlAutoHint.getLayoutParams();
        // On a 1080 px wide screen at 3x density this gives 180 − 60 = 120 px.
        rl.leftMargin = App.screenWidth / 6 - DensityUtils.dp2px(20);
        rlAutoHint.setLayoutParams(rl);

        // Stored count plus one; once it exceeds 5 the hint stays hidden and the stored count
        // stops advancing.
        int hintTimes = PrefsManager.getInstance().getDefaultStore().getInt("sp_cutout_eraser_auto_hint_times", 0) + 1;
        if (hintTimes > 5) {
            rlAutoHint.setVisibility(View.GONE);
        } else if (interactive == null) {
            rlAutoHint.setVisibility(View.GONE);
            PrefsManager.getInstance().getDefaultStore().putInt("sp_cutout_eraser_auto_hint_times", hintTimes);
        }
        // setupRendering goes onto the GL event queue after 48 ms, while listeners bind right
        // away.
        surfaceView.postGlEventDelayed(this::setupRendering, 48);
        bindTouchListeners();
    }

    /**
     * Shared failure exit for a missing photo, no GL context within 8 seconds, or an interrupted
     * wait; the caller gets RESULT_CANCELED.
     */
    private void onLoadFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * GL-side setup: uploads the photo and EditState.maskTexture, starts with that mask as
     * current, sets renderer parameters and sizes the surface to imageLayout. Drawing stays off
     * until showSurface runs a second later.
     */
    private void setupRendering() {
        EditState.instance.baseTexture = GlTextureUtils.loadTexture(originalBitmap, -1, false);
        EditState.instance.initialTexture = GlTextureUtils.loadTexture
                (EditState.instance.maskTexture, -1, false);
        EditState.instance.currentTexture = EditState.instance.initialTexture;
        Log.e("CutoutEraserActivity", "initSubviews:1 surfaceView" + Thread.currentThread());
        initGlParams(true);
        surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, imageLayout.wInt(), imageLayout.hInt());
        surfaceView.requestRender(surfaceTexture);
        ThreadUtils.runOnUiDelayed(this::showSurface, 1000);
    }

    private void initLayoutIfAlive() {
        if (isFinishing() || isDestroyed()) return;
        initViews();
    }

    /**
     * hadFilter is false on the first context, where setupRendering later calls
     * initGlParams(true); on a recreated context the parameters are rebuilt from the controls at
     * once.
     */
    @Override
    public void onContextCreated(GlSurface surface) {
        Log.e("CutoutEraserActivity", "onGLSurfaceCreated: ");
        boolean hadFilter = cutoutRenderer != null;
        cutoutRenderer = new EraserFilter();
        backgroundRenderer = new OverlayRenderer();
        maskLayer = new FrameBuffer2();
        if (hadFilter) {
            initGlParams(false);
        }
        // The latch counts down once; later context creations find it at zero.
        if (glReady != null && glReady.getCount() > 0) {
            glReady.countDown();
        }
    }

    /**
     * Per frame: render the brush into maskLayer, take its texture as the new current mask, commit
     * a history step if a stroke ended, composite to the screen, then export or start segmentation
     * when asked.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!surfaceReady) return;
        EditState es = EditState.instance;
        // The mask framebuffer is the photo size times EditState.scale, e.g. 4000x3000 at 0.5
        // gives 2000x1500, independent of the screen.
        int bw = (int) (originalBitmap.getWidth() * EditState.instance.scale);
        int bh = (int) (originalBitmap.getHeight() * EditState.instance.scale);

        // First frame of a stroke keeps the old texture and framebuffer as the undo source and
        // draws into a new one, because the filter reads currentTexture while writing.
        if (drawing) {
            drawing = false;
            es.previousTexture = es.currentTexture;
            es.previousBuffer = maskLayer;
            maskLayer = new FrameBuffer2();
        }

        maskLayer.bind(bw, bh);
        GLES20.glViewport(0, 0, bw, bh);
        cutoutRenderer.draw(es.baseTexture, es.currentTexture,
                GlBuffers.vertexBuffer, GlBuffers.textureBuffer,
                GlBuffers.textureBuffer);
        maskLayer.unbind();
        // The filter read the previous mask and wrote the updated one; this framebuffer's texture
        // is the input for the next frame.
        es.currentTexture = maskLayer.getTexture();

        if (pendingRecord) {
            // Erase strokes (mode 0) go through commitStep, restore strokes through commitStepAlt.
            if (cutoutRenderer.mode == 0) {
                EditState.instance.commitStep(es.previousBuffer, maskLayer, es.previousTexture, es.currentTexture);
            } else {
                EditState.instance.commitStepAlt(es.previousBuffer, maskLayer,
                        es.previousTexture, es.currentTexture);
            }
            pendingRecord = false;
        }

        Log.e("CutoutEraserActivity", "onDrawFrame: " + es.currentTexture + ", " + surfaceView.getWidth() + ", " + surfaceView.getHeight());
        // Switches back to the surface size before drawing photo and mask to the screen.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        backgroundRenderer.draw(es.baseTexture, es.currentTexture,
                GlBuffers.vertexBuffer, GlBuffers.textureBuffer,
                GlBuffers.textureBuffer);

        // Both read-backs happen after the screen composite, so the captured pixels show the
        // current result.
        if (exporting) {
            saveResult();
        }

        if (autoSegmenting) {
            Bitmap captured = captureSurfaceBitmap();
            runAutoSegment(captured);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("CutoutEraserActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    @OnClick({R.id.ivRedo, R.id.doneBtn, R.id.eraseBtn, R.id.restoreBtn, R.id.eraseSettingBtn, R.id.ivUndo, R.id.backBtn, R.id.ivSmartSwitch, R.id.autoBtn, R.id.ivEditEye, R.id.rlAutoHint, R.id.ivSettingDone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                EventTracker.reportEvent("编辑页面", "剪刀抠图", "返回");
                // With no edits backBtn closes directly; otherwise the dialog's left button
                // confirms leaving and the right one only dismisses.
                if (!edited) {
                    finish();
                } else {
                    TipsLeftRightDialog dialog = TipsLeftRightDialog.create(this);
                    dialog.show();
                    dialog.setTexts(getString(R.string.Do_you_want_to_give_up), getString(R.string.ok), this.getString(R.string.cancel));
                    dialog.listener = new TipsLeftRightDialog.SideClickListener() {
                        @Override
                        public void onLeft() {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onRight() {
                            dialog.dismiss();
                        }
                    };
                }
                break;
            case R.id.doneBtn:
                showSaveDialog();
                EventTracker.reportEvent("编辑页面", "剪刀抠图", "确定");
                // autoResultType tags the export event with the auto source last applied, 0
                // meaning none.
                if (autoResultType == 1) {
                    EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_人像_百度_确定");
                } else if (autoResultType == 2) {
                    EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_人像_离线SDK_确定");
                } else if (autoResultType == 3) {
                    EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_景物_抠图_确定");
                } else if (autoResultType == 4) {
                    EventTracker.logParamEvent("编辑页面", "剪刀抠图_智能_景物_离线SDK_确定");
                }
                break;
            case R.id.autoBtn:
                showAutoModeDialog();
                break;
            case R.id.eraseBtn:
                onEraseSelected();
                break;
            case R.id.restoreBtn:
                onRestoreSelected();
                break;
            case R.id.ivUndo:
                EventTracker.reportEvent("编辑页面", "橡皮擦", "撤销");
                EditState.instance.undo();
                break;
            case R.id.ivRedo:
                EventTracker.reportEvent("编辑页面", "橡皮擦", "重做");
                EditState.instance.redo();
                break;
            case R.id.ivSmartSwitch:
                // Stores the new state in preferences, where initViews reads it back, and sends it
                // to the filter through a GL event.
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());

                PrefsManager.getInstance().getDefaultStore().getBoolean("EraserSmartSwitch", true);
                PrefsManager.getInstance().getDefaultStore().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.queueGlEvent(this::syncSmartSwitch);
                break;
            case R.id.eraseSettingBtn:
                settingContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSettingDone:
                settingContainer.setVisibility(View.GONE);
                break;
            case R.id.ivEditEye:
                // Selected hides the background photo, unselected shows it.
                view.setSelected(!view.isSelected());
                backImageView.setVisibility(view.isSelected() ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.rlAutoHint:
                rlAutoHint.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout_eraser);
        ButterKnife.bind(this);

        // Erase and restore icons and labels are added in the same order, as selectTool needs.
        toolIcons.add(eraseBtn);
        toolIcons.add(restoreBtn);
        toolLabels.add(eraseTextView);
        toolLabels.add(restoreTextView);
        rlAutoHint.setVisibility(View.INVISIBLE);
        // autoBtn starts selected, which lets the first automatic segmentation run.
        autoBtn.setSelected(true);
        selectTool(eraseBtn);
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        originalBitmap = CutoutCache.getInstance().inputBitmap;

        offsetSmallView.fillColor = 0xaaff5d37;
        offsetSmallView.drawBorder = false;

        offsetSmallView.setVisibility(View.INVISIBLE);
        offsetBigView.setVisibility(View.INVISIBLE);
        EventTracker.reportEvent("编辑页面", "橡皮擦", "点击总次数");
        // Layout waits 48 ms so tabContent and container have sizes; the loading dialog stays
        // until showSurface or onLoadFailed.
        tabContent.postDelayed(this::setupImageLayout, 48);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Detaches the bitmaps from views, releases the shared EditState, stops rendering, then frees
     * the texture, framebuffer and both renderers, each null-checked since setup may not have
     * finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        EditState.instance.release();
        if (surfaceView != null) {
            surfaceView.stopRendering();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (maskLayer != null) {
            maskLayer.release();
        }
        if (cutoutRenderer != null) {
            cutoutRenderer.release();
        }
        if (backgroundRenderer != null) {
            backgroundRenderer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return only once setup has created the surface texture.
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    // Cubic ease below the threshold, linear above it.
    private float easeOpacity(float progress, float threshold, float floor) {
        float result;
        // The cubic starts at floor with zero slope and meets the line at threshold with slope 1;
        // with 0.3 and 0.2, progress 0 gives 0.2, 0.15 gives 0.2125 and 0.3 gives 0.3.
        if (progress > threshold) {
            result = progress;
        } else {
            float t = progress / threshold;
            result = ((floor * 2 - threshold) * t + (2 * threshold - 3 * floor)) * t * t + floor;
        }
        return result;
    }
}
