/*
 * Lets the user erase and restore parts of a layer image drawn over its project background, with
 * the result rendered through OpenGL into framebuffers. Startup runs in a chain: initViews reads
 * the intent and schedules loadBitmapsAndLayout, which fits both images into the container and
 * starts loadImages on a background thread. That thread decodes the bitmaps and waits on
 * resizeLatch until onContextCreated has built the GL objects; then setupImageLayout positions the
 * views on the UI thread and queues onSurfaceReady on the GL thread, and onInitialReady finally
 * sets glReady. After that, touches on the UI thread queue GL events, and onDrawFrame renders each
 * stroke into a FrameBuffer2 and commits undo steps to the EditSession singleton;
 * RenderPassLatches keep the two threads in step for each stroke. The done, auto and cutout
 * actions only set flags, and onDrawFrame acts on them by reading pixels back after it draws.
 */
package prilaren.com.nft.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import com.prilaren.jni.segment.HumanSegManager;
import com.prilaren.jni.segment.HumanSegProcessor;
import com.prilaren.ncnn4j.SegHelper;
import com.prilaren.utils.Logger;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.App;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.face.FaceInfoBean;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.databinding.ActivityEraserBinding;
import prilaren.com.nft.dialog.ActionChoiceDialog;
import prilaren.com.nft.dialog.AutoApplyingDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.TipsLeftRightDialog;
import prilaren.com.nft.edit.CutoutCache;
import prilaren.com.nft.edit.EditSession;
import prilaren.com.nft.edit.FaceDetector;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.shape.filter.BlendRenderer;
import prilaren.com.nft.shape.filter.EraserFilter;
import prilaren.com.nft.shape.filter.OverlayRenderer;
import prilaren.com.nft.shape.text.PairBase;
import prilaren.com.nft.utils.AffineUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.OkStickersLayoutGrand;
import prilaren.com.nft.view.TouchEraserView;
import prilaren.com.nft.view.magnifier.MagnifierLayout;

/**
 * 橡皮擦Activity
 */
public class EraserActivity extends Activity implements VideoTextureView.RenderCallback {

    // ==================== 画面相关 ====================

    ActivityEraserBinding binding;

    /**
     * Passed to every InteractiveDialog.notifyResult call and forwarded to CutoutActivity; it is
     * read from the intent's "isUseSelfPic" extra.
     */
    private boolean useSelfPic = false;

    /**
     * Set only for interactive tutorial 5. Reverse clicks, touch-ups and applied cutout masks run
     * it; the runnable clears this field itself, so its step-three switch happens once.
     */
    private Runnable pendingReverse;

    /**
     * Stays null when no interactive matches the intent's id; every tutorial-specific branch below
     * checks it first.
     */
    private Interactive interactive;
    /**
     * Starts from the "stepIdx" extra; tutorial 5 overrides it to 1, and launchCutout forwards the
     * current value.
     */
    private int stepIndex;

    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    /**
     * Created in initGlParams from the base texture and passed to every requestRender call; it is
     * released before each re-creation and again in releaseGl.
     */
    SurfaceTexture surfaceTexture;
    @BindView(R.id.touchPointView)
    TouchEraserView touchPointView;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.adjustHint)
    TextView adjustHint;

    @BindView(R.id.eraseBtn)
    ImageView eraseBtn;
    @BindView(R.id.eraseTextView)
    TextView eraseTextView;
    @BindView(R.id.restoreBtn)
    ImageView restoreBtn;
    @BindView(R.id.restoreTextView)
    TextView restoreTextView;
    @BindView(R.id.reverseBtn)
    ImageView reverseBtn;
    @BindView(R.id.reverseTextView)
    TextView reverseTextView;
    @BindView(R.id.eraserCloseBtn)
    ImageView eraserCloseBtn;
    @BindView(R.id.ivEditEye)
    ImageView ivEditEye;

    /**
     * Parallel lists filled in initViews in the same order (erase, restore, reverse), so index i
     * of one matches index i of the other; selectMode depends on that pairing.
     */
    List<ImageView> modeButtons = new ArrayList<>();
    List<TextView> modeTexts = new ArrayList<>();
    @BindView(R.id.radiusSeekBar)
    SeekBar radiusSeekBar;
    @BindView(R.id.hardnessSeekBar)
    SeekBar hardnessSeekBar;
    @BindView(R.id.opacitySeekBar)
    SeekBar opacitySeekBar;
    @BindView(R.id.offsetSeekBar)
    SeekBar offsetSeekBar;
    @BindView(R.id.offsetSmallView)
    CircleColorView offsetSmallView;
    @BindView(R.id.offsetBigView)
    CircleColorView offsetBigView;

    @BindView(R.id.container)
    RelativeLayout container;
    // 左侧两个工具栏
    @BindView(R.id.menuContainer1)
    RelativeLayout menuContainer1;
    @BindView(R.id.menuContainer2)
    LinearLayout menuContainer2;

    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    // 自动按钮 的提示
    @BindView(R.id.ivAutoHint)
    ImageView ivAutoHint;

    /**
     * Runs from a delayed UI callback, so it returns when the activity is already finishing or
     * destroyed.
     */
    private void showAutoHintIfVisible() {
        if (isFinishing() || isDestroyed())
            return;
        playAutoHintAnimation();
    }

    /**
     * Delayed one second after the hardness button shows the hint; the same finishing guard keeps
     * the stale callback from touching a dead view.
     */
    private void hideHardnessHint() {
        if (isFinishing() || isDestroyed())
            return;
        if (adjustHint != null)
            adjustHint.setVisibility(View.INVISIBLE);
    }


    @BindViews({R.id.rlRadius, R.id.rlOffset, R.id.rlHardness, R.id.rlOpacity})
    List<RelativeLayout> seekBarList;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    // 对比度预览图
    @BindView(R.id.ivCompare)
    ImageView ivCompare;

    // 智能开关
    @BindView(R.id.ivSmartSwitch)
    ImageView ivSmartSwitch;
    // GL
    OverlayRenderer screenFilter;

    /**
     * Created on the GL thread in onContextCreated; every call on it from UI code goes through
     * surfaceView.queueGlEvent so it only runs on that thread.
     */
    EraserFilter eraserFilter;
    /**
     * Used only by the reverse pass in onDrawFrame, which draws the current texture through it
     * into reverseLayer.
     */
    BlendRenderer maskFilter;
    /**
     * Framebuffer that receives the current frame's erase output. It is swapped for a new
     * FrameBuffer2 whenever a step starts, so the previous one stays in EditSession as undo state.
     */
    FrameBuffer2 currentLayer;


    // ==================== 数据相关 ====================

    Bitmap sourceBitmap, projectBitmap;
    /**
     * Rectangle of the layer image fitted into the container, computed in loadBitmapsAndLayout;
     * brush radius, offset and the detection bitmap size are all fractions of its width or height.
     */
    GeometryUtils.FloatRect imageRect;
    /**
     * Rectangle of the project background fitted into the same container; its origin is the base
     * for every screen-to-image conversion.
     */
    GeometryUtils.FloatRect projectRect;
    String imagePath;
    String projectImagePath;
    long projectId;
    /**
     * Arrives from the intent in canvas pixels and is rescaled by canvasScale in
     * loadBitmapsAndLayout into container pixels relative to projectRect; the surface view is
     * sized and placed to it.
     */
    GeometryUtils.FloatRect cropRect;
    /** projectRect's width over the canvas's: the editor's rects are in the canvas's pixels. */
    float canvasScale;
    /**
     * Degrees applied to the surface view and the overlay in setupImageLayout and returned
     * unchanged in the result intent.
     */
    float rotation;
    /**
     * The eye toggle that hides the background is shown only when this is 1 or more.
     */
    int layerIndex;

    /**
     * Target of the reverse pass. After each reverse its texture becomes the current texture and a
     * new buffer takes its place, so the rendered one is left to the history.
     */
    FrameBuffer2 reverseLayer;
    /**
     * Created in initViews, counted down once in onContextCreated; loadImages waits on it for at
     * most 8 seconds before laying out.
     */
    private CountDownLatch resizeLatch;

    // GL状态标记
    boolean glReady = false;
    /**
     * Set on the GL thread by onReverseClicked's queued event and consumed twice in the next
     * onDrawFrame: once to render the reversal, once to commit it.
     */
    boolean reversePending = false;
    /**
     * Set on the UI thread by onDoneClicked and read at the start of a frame on the GL thread;
     * saveEraseResult clears it on both its paths.
     */
    boolean doneRequested = false;
    /**
     * Vertical distance in container pixels between the finger and the brush, derived from the
     * offset seek bar; every conversion subtracts it from the touch y.
     */
    float offsetY;

    @BindView(R.id.magnifierLayout)
    MagnifierLayout magnifierLayout;

    // 相关Dialog
    LoadingDialog initDialog;
    AutoApplyingDialog autoDialog;
    LoadingDialog doneDialog;
    LoadingDialog cutoutDialog;

    // 一笔绘制的两个阶段
    private static class RenderPassLatches {
        long createdAt = System.currentTimeMillis();
        /**
         * Each stroke gets one pair: the first latch opens when onDrawFrame first renders the
         * stroke's down point, the second when that stroke is committed to history, so UI-side
         * waits never run ahead of the GL thread.
         */
        public CountDownLatch firstPassLatch = new CountDownLatch(1);
        public CountDownLatch secondPassLatch = new CountDownLatch(1);

        public RenderPassLatches() {
        }

        /**
         * A CountDownLatch created with count 1 reads 0 only after its single countDown, so these
         * two checks report whether each pass has happened.
         */
        public boolean isFirstPassDone() {
            return firstPassLatch.getCount() == 0;
        }

        public boolean isSecondPassDone() {
            return secondPassLatch.getCount() == 0;
        }
    }

    /**
     * Latches of the stroke in progress or most recently drawn; a new pair is made only when none
     * exists or the previous stroke's second pass has finished.
     */
    RenderPassLatches stepLatches;

    /**
     * Read in onDrawFrame after the screen draw: 1 sends the read-back pixels to
     * processSegmentation, 2 to onCutoutResult; both handlers reset it to 0.
     */
    int postProcessMode = 0; // 0=none, 1=auto-process, 2=cutout-finish
    Bitmap eraseResult = null;
    /**
     * Set by renderDown on the GL thread and consumed by the next onDrawFrame, which opens a new
     * undo step and opens the stroke's first latch.
     */
    boolean strokeStarted = false;
    /**
     * Asks the next onDrawFrame to commit currentLayer as an undo step and open the stroke's
     * second latch.
     */
    boolean pinchPending = false;

    // 人脸状态，0未检测，1有人脸，2无人脸
    int faceState = 0;
    /**
     * From the "eraserFrom" extra: 1 starts the cutout flow as soon as loading ends, and the auto
     * hint is only played when it is 0.
     */
    int eraserFrom;

    /**
     * Set by the auto chooser: 1 runs scene segmentation, 2 loads one segmentation model, and 0 or
     * any other value falls to the last branch of processSegmentation.
     */
    int autoMode;
    /**
     * Records which auto path produced the last applied mask (1 to 4); the done button logs a
     * different event for each.
     */
    int detectResult;
    /**
     * Identity token for the latest segmentation; callbacks compare their task to it and discard
     * results from an older request.
     */
    SegHelper.SegTask segmentRequest;

    /**
     * Both set on a stroke's first move; commitDoubleDown measures the distance between them for
     * its log line.
     */
    private PointF touchDownPoint;
    private PointF lastTouchPoint;

    /**
     * baseMatrix holds the compare image's starting placement and imageMatrix accumulates every
     * pinch; computeAffine compares the two to get the view scale and translation.
     */
    Matrix baseMatrix = new Matrix();
    Matrix imageMatrix = new Matrix();
    /**
     * Center of the surface frame in container pixels; the initial matrix scales and rotates
     * around it.
     */
    PointF centerPoint = new PointF();
    /**
     * True from touch-down until the first move, so the stroke-start code runs once per touch and
     * a queued double-down commit is skipped while no stroke has begun.
     */
    boolean touchDown = false;

    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.eraseBtn, R.id.cutoutBtn,
            R.id.restoreBtn, R.id.reverseBtn, R.id.autoBtn,
            R.id.sizeBtn, R.id.hardnessBtn, R.id.opacityBtn, R.id.offsetBtn,
            R.id.ivRedo, R.id.eraserCloseBtn, R.id.ivHelp, R.id.ivUndo, R.id.ivEditEye, R.id.ivSmartSwitch})
    public void onClick(View v) {
        // Dispatches every click bound through ButterKnife; each tool case changes the UI at once
        // and queues any GL change on the GL thread.
        switch (v.getId()) {
            // With no undo entries there is nothing to lose, so it finishes at once; otherwise the
            // user confirms in a dialog whose left side exits and right side stays.
            case R.id.backBtn: {
                Stack<PairBase> undoStack = EditSession.instance.undoStack;
                boolean hasChange = undoStack != null && undoStack.size() != 0;
                if (!hasChange) {
                    finish();
                    return;
                }
                // The dialog is shown before setTexts, so its text views exist when the labels are
                // set.
                TipsLeftRightDialog dialog = TipsLeftRightDialog.create(this);
                dialog.show();
                dialog.setTexts(getString(R.string.Do_you_want_to_give_up), getString(R.string.ok), getString(R.string.cancel));
                dialog.listener = new TipsLeftRightDialog.SideClickListener() {
                    @Override
                    public void onLeft() {
                        dialog.dismiss();
                        EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                                "\u6a61\u76ae\u64e6_\u526a\u5200\u62a0\u56fe_\u9000\u51fa_\u786e\u5b9a");
                        finish();
                    }

                    @Override
                    public void onRight() {
                        EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                                "\u6a61\u76ae\u64e6_\u526a\u5200\u62a0\u56fe_\u9000\u51fa_\u8fd4\u56de");
                        dialog.dismiss();
                    }
                };
                break;
            }
            case R.id.autoBtn:
                showAutoChooser();
                break;

            case R.id.cutoutBtn:
                startCutout();
                break;
            case R.id.eraserCloseBtn:
                // Toggles the second tool column; a selected close button marks the column as
                // hidden.
                if (menuContainer2.getVisibility() == View.VISIBLE){
                    menuContainer2.setVisibility(View.INVISIBLE);
                    eraserCloseBtn.setSelected(true);
                } else {
                    eraserCloseBtn.setSelected(false);
                    menuContainer2.setVisibility(View.VISIBLE);
                }
                break;
            // The event names below depend on detectResult, so they describe the last auto mask
            // applied before the user confirmed.
            case R.id.doneBtn:
                onDoneClicked();
                if (detectResult == 1) {
                    EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                            "\u6a61\u76ae\u64e6_\u667a\u80fd_\u4eba\u50cf_\u767e\u5ea6_\u786e\u5b9a");
                } else if (detectResult == 2) {
                    EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                            "\u6a61\u76ae\u64e6_\u667a\u80fd_\u4eba\u50cf_\u79bb\u7ebfSDK_\u786e\u5b9a");
                } else if (detectResult == 3) {
                    EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                            "\u6a61\u76ae\u64e6_\u667a\u80fd_\u666f\u7269_\u62a0\u56fe_\u786e\u5b9a");
                } else if (detectResult == 4) {
                    EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                            "\u6a61\u76ae\u64e6_\u667a\u80fd_\u666f\u7269_\u79bb\u7ebfSDK_\u786e\u5b9a");
                }
                break;

            case R.id.eraseBtn:
                onEraseClicked();
                break;
            case R.id.restoreBtn:
                // The restore hint appears only on the first restore click ever; the flag is saved
                // at once and the close button appears two seconds later.
                boolean hasShowRestoreHint = PrefsManager.getInstance().getDefaultStore().getBoolean("sp.hasShowEraserRestoreHint", false);
                if (!hasShowRestoreHint) {
                    binding.restoreHint.setVisibility(View.VISIBLE);
                    binding.restoreHintClose.setVisibility(View.INVISIBLE);
                    PrefsManager.getInstance().getDefaultStore().putBoolean("sp.hasShowEraserRestoreHint", true);
                    ThreadUtils.runOnUiDelayed(() -> {
                        showRestoreHint();
                    }, 2000);
                }
                onRestoreClicked();
                break;
            case R.id.reverseBtn:
                // The reverse is queued first, then any pending tutorial step runs; the runnable
                // clears itself, so later reverse clicks skip this.
                onReverseClicked();
                Runnable action = pendingReverse;
                if (action != null) {
                    action.run();
                }
                break;

            case R.id.sizeBtn:
                // Each of the four size, hardness, opacity and offset buttons hides all seek bar
                // rows and shows its own, then shows the current value in the hint for one second.
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                binding.rlRadius.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Size) + ":" + radiusSeekBar.getProgress());
                ThreadUtils.runOnUiDelayed(() -> {
                    hideSizeHint();
                }, 1000);
                break;
            case R.id.hardnessBtn:
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                binding.rlHardness.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Hardness) + ":" + hardnessSeekBar.getProgress());
                ThreadUtils.runOnUiDelayed(() -> {
                    hideHardnessHint();
                }, 1000);
                break;
            case R.id.opacityBtn:
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                binding.rlOpacity.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Opacity) + ":" + opacitySeekBar.getProgress());
                ThreadUtils.runOnUiDelayed(() -> {
                    hideOpacityHint();
                }, 1000);
                break;
            case R.id.offsetBtn:
                for (int i = 0; i < seekBarList.size(); i++) {
                    seekBarList.get(i).setVisibility(View.GONE);
                }
                binding.rlOffset.setVisibility(View.VISIBLE);
                adjustHint.setVisibility(View.VISIBLE);
                adjustHint.setText(getString(R.string.Offset) + ":" + offsetSeekBar.getProgress());
                ThreadUtils.runOnUiDelayed(() -> {
                    hideOffsetHint();

                }, 1000);
                break;

            // EditSession.redo and undo report the step to historyListener, whose callbacks swap
            // the texture and layer on the GL thread.
            case R.id.ivRedo:
                EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u91cd\u505a");
                EditSession.instance.redo();
                break;
            case R.id.ivUndo:
                EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u64a4\u9500");
                EditSession.instance.undo();
                break;
            case R.id.ivHelp:
                Intent intent = new Intent(this, GuideActivity.class);
                // Opens the guide with the fifth tutorial from the config; get(4) needs at least
                // five entries.
                intent.putExtra("tutorial", (Serializable) ConfigManager.getInstance().getTutorials().get(4));
                startActivity(intent);
                EventTracker.reportEvent("\u6559\u7a0b", "\u529f\u80fd\u9875\u9762", "");
                break;
            case R.id.ivSmartSwitch:
                ivSmartSwitch.setSelected(!ivSmartSwitch.isSelected());
                PrefsManager.getInstance().getDefaultStore().getBoolean("EraserSmartSwitch", true);
                // The new switch state is saved so setupImageLayout restores it next time, and the
                // filter's smart mode is updated from it on the GL thread.
                PrefsManager.getInstance().getDefaultStore().putBoolean("EraserSmartSwitch", ivSmartSwitch.isSelected());
                surfaceView.queueGlEvent(this::syncSmartSwitch);
                break;
            case R.id.ivEditEye:
                // While selected the background image is hidden, leaving only the erased layer
                // visible.
                v.setSelected(!v.isSelected());
                backImageView.setVisibility(v.isSelected() ? View.INVISIBLE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Same finishing guard as the other delayed hint hiders; all three only make the shared hint
     * view invisible.
     */
    private void hideSizeHint() {
        if (isFinishing() || isDestroyed())
            return;
        if (adjustHint != null)
            adjustHint.setVisibility(View.INVISIBLE);
    }

    private void hideOffsetHint() {
        if (isFinishing() || isDestroyed())
            return;
        if (adjustHint != null)
            adjustHint.setVisibility(View.INVISIBLE);
    }

    private void hideOpacityHint() {
        if (isFinishing() || isDestroyed())
            return;
        if (adjustHint != null)
            adjustHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the selected state and black text on all three mode buttons, then marks the chosen
     * one; selectedBtn must be one of the three, since indexOf returns -1 otherwise and the list
     * lookup would throw.
     */
    private void selectMode(ImageView selectedBtn) {
        for (int i = 0; i < modeButtons.size(); i++) {
            modeButtons.get(i).setSelected(false);
            modeTexts.get(i).setSelected(false);
            modeTexts.get(i).setTextColor(Color.BLACK);
        }
        selectedBtn.setSelected(true);
        int index = modeButtons.indexOf(selectedBtn);
        TextView textView = modeTexts.get(index);
        textView.setSelected(true);
        textView.setTextColor(-41673);

        // The semi-transparent source overlay is visible only in restore mode, showing the area
        // that can be brought back.
        if (selectedBtn == restoreBtn) {
            binding.restoreOverlayView.setVisibility(View.VISIBLE);
        } else {
            binding.restoreOverlayView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays only when a face was found and the screen was opened with eraserFrom 0; in any other
     * case the hint is hidden straight away.
     */
    private void playAutoHintAnimation() {
        if (faceState == 1 && eraserFrom == 0) {
            ivAutoHint.setVisibility(View.VISIBLE);
            float initialTranslationY = ivAutoHint.getTranslationY();
            float translationYOffset = DensityUtils.dp(20.0f);   // 移动 translationY 的距离

            // Five keyframes make two upward bounces of 20dp over two seconds, ending at the
            // starting position; the end listener then removes the hint.
            ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(ivAutoHint, "translationY",
                    initialTranslationY, initialTranslationY - translationYOffset, initialTranslationY, initialTranslationY - translationYOffset, initialTranslationY);
            translationYAnimation.setDuration(2000);
            translationYAnimation.start();
            translationYAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ivAutoHint.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            ivAutoHint.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two seconds after the first restore click and only reveals the close button, whose
     * click hides the whole hint.
     */
    private void showRestoreHint() {
        if (isFinishing() || isDestroyed())
            return;
        if (binding != null) {
            binding.restoreHintClose.setVisibility(View.VISIBLE);
            binding.restoreHintClose.setOnClickListener(this::onHintCloseClicked);
        }
    }

    private void onHintCloseClicked(View v) {
        binding.restoreHint.setVisibility(View.GONE);
    }

    /**
     * ButterKnife binds the same views that the view binding inflated, so it must run after
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = ActivityEraserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * Bitmaps are taken off the views before they are recycled, and GL cleanup is queued to the GL
     * thread because GL objects belong to that thread's context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (binding.compareImageView != null) {
            binding.compareImageView.setImageBitmap(null);
        }
        if (projectBitmap != null && !projectBitmap.isRecycled()) {
            projectBitmap.recycle();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (surfaceView != null) {
            surfaceView.queueGlEvent(this::releaseGl);
        }
    }

    /**
     * Each object is null-checked because the activity can be destroyed before the GL context
     * existed; any Throwable is printed and swallowed so the remaining steps of the GL thread
     * still run.
     */
    private void releaseGl() {
        try {
            EditSession.instance.release();
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            if (currentLayer != null) {
                currentLayer.release();
            }
            if (reverseLayer != null) {
                reverseLayer.release();
            }
            if (eraserFilter != null) {
                eraserFilter.release();
            }
            if (screenFilter != null) {
                screenFilter.release();
            }
            if (maskFilter != null) {
                maskFilter.release();
            }
            if (magnifierLayout != null) {
                magnifierLayout.releaseResources();
            }
            if (surfaceView != null) {
                surfaceView.stopRendering();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * surfaceTexture exists only after GL setup, so a resume before that skips the redraw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceView != null && surfaceTexture != null) {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    /**
     * Leaves the system back key with no effect; leaving goes through backBtn and its
     * confirmation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * resizeLatch is created before any GL callback can count it down, and the session source is
     * cleared until loadImages sets the new one.
     */
    private void initViews() {
        resizeLatch = new CountDownLatch(1);
        EditSession.instance.setSource(null, -1);

        setTabTutorialVisible(false, false);

        modeButtons.add(eraseBtn);
        modeButtons.add(restoreBtn);
        modeButtons.add(reverseBtn);
        modeTexts.add(eraseTextView);
        modeTexts.add(restoreTextView);
        modeTexts.add(reverseTextView);
        selectMode(eraseBtn);
        surfaceView.setOpaque(false);
        surfaceView.setRenderer(this);
        magnifierLayout.setOtherSurfaceView(surfaceView);
        imagePath = getIntent().getStringExtra("imagePath");
        eraserFrom = getIntent().getIntExtra("eraserFrom", 0);
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        projectId = getIntent().getLongExtra("projectId", 0);
        // This rect is in canvas pixels here; loadBitmapsAndLayout rescales it before any layout
        // uses it.
        cropRect = (GeometryUtils.FloatRect) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0);
        layerIndex = getIntent().getIntExtra("layerIndex", 1);

        ivEditEye.setVisibility(layerIndex < 1 ? View.GONE : View.VISIBLE);

        offsetSmallView.fillColor = -1426105033;
        offsetSmallView.ringVisible = false;
        offsetSmallView.setVisibility(View.INVISIBLE);
        offsetBigView.fillColor = 0xFFFFFF;
        offsetBigView.ringColor = -1426105033;
        offsetBigView.ringWidth = DensityUtils.dp(3.0f);
        offsetBigView.setVisibility(View.INVISIBLE);

        adjustHint.setVisibility(View.GONE);

        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u70b9\u51fb\u603b\u6b21\u6570");

        // Waits 48 ms so the container has been measured; loadBitmapsAndLayout sizes both rects
        // from its width and height.
        tabContent.postDelayed(this::loadBitmapsAndLayout, 48);
        // Stays up until onInitialReady or a load failure dismisses it.
        initDialog = new LoadingDialog(this);
        initDialog.show();

        handleInteractive();

        ivAutoHint.setVisibility(View.GONE);
        // Places the auto hint by margin: 10% of screen width minus 8dp, e.g. a 1080 px screen
        // gives 108 px minus 8dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAutoHint.getLayoutParams();
        int screenWidth = App.screenWidth;  // 屏幕宽度
        int autoBtnWidthPercent = (int) (screenWidth * 0.1f);
        int endMargin = autoBtnWidthPercent - DensityUtils.dp(8.0f);
        layoutParams.setMarginEnd(endMargin);
        // 展示自动 提示
        ThreadUtils.runOnUiDelayed(this::showAutoHintIfVisible, 1000);

        Runtime rt = Runtime.getRuntime();
        // Memory that can still be used is the heap limit minus the allocated heap plus that
        // heap's free part; the numbers are only logged.
        long availMem = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
        Log.e("EraserActivity", "onCreate: total=" + rt.maxMemory() / (1024 * 1024) + "MB, unlocated=" + (rt.maxMemory() - rt.totalMemory()) / (1024 * 1024) + "MB, free=" + availMem / (1024 * 1024) + "MB");
    }

    // 互动
    private void handleInteractive() {
        // Reads the tutorial extras: with no matching interactive the normal tab animation is
        // offered; tutorials 1, 5 and 7 each show an InteractiveDialog.
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        stepIndex = getIntent().getIntExtra("stepIdx", 0);
        useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        interactive = InteractiveDataManager.getInstance().getInteractiveById(interactiveId);

        if (interactive == null) {
            setTabTutorialVisible(true, false);
        } else {
            // Tutorial 1 at step 1 shows its dialog; reporting a result closes this screen.
            if (interactive.id == 1 && stepIndex == 1) {
                InteractiveDialog interactiveDialog = new InteractiveDialog(this, interactive);
                interactiveDialog.notifyResult(stepIndex, 1, useSelfPic);
                interactiveDialog.setConfirmListener(v -> {
                    interactiveDialog.dismiss();
                });

                interactiveDialog.setResultListener((id, step) -> {
                    finish();
                    interactiveDialog.dismiss();
                });
                interactiveDialog.show();
            }
            // Tutorial 5 runs in two stages: first it shows step 2 and passes unconsumed touches
            // to mainContainer, then pendingReverse advances it to step 3, sends touches to
            // container and stops reacting to results.
            if (interactive.id == 5) {
                setTabTutorialVisible(true, true);

                final int step2 = 2;
                int step3 = 3;
                final int secondaryStep = 1;

                InteractiveDialog interactiveDialog = new InteractiveDialog(this, interactive);

                // 显示
                interactiveDialog.notifyResult(secondaryStep, step2, useSelfPic);
                stepIndex = secondaryStep;
                interactiveDialog.show();

                // 设置互动弹框的贴纸手势监听
                interactiveDialog.setStickerListener(mainContainer, new OkStickersLayoutGrand.TouchListener() {
                    @Override
                    public boolean onUnConsume(MotionEvent event) {
                        boolean consumed = mainContainer.dispatchTouchEvent(event);
                        Log.e("EraserActivity", "onUnConsume: " + event.getX() + ", " + event.getY() + "/" + consumed);
                        return consumed;
                    }
                });

                // 设置待执行函数
                pendingReverse = new Runnable() {
                    @Override
                    public void run() {
                        // 再显示
                        interactiveDialog.notifyResult(1, step3, useSelfPic);
                        // 再移除
                        pendingReverse = null;

                        interactiveDialog.setStickerListener(container, new OkStickersLayoutGrand.TouchListener() {
                            @Override
                            public boolean onUnConsume(MotionEvent event) {
                                return container.dispatchTouchEvent(event);
                            }
                        });

                        // 设置互动结果监听
                        interactiveDialog.setResultListener((id, step) -> {
                        });
                    }
                };
            }

            // Tutorial 7 shows its first step and finishes the screen once a result is reported;
            // applyAutoResult may advance it through pendingReverse.
            if (interactive.id == 7) {
                int firstStep = 1;
                InteractiveDialog interactiveDialog = new InteractiveDialog(this, interactive);
                interactiveDialog.notifyResult(firstStep, firstStep, useSelfPic);
                interactiveDialog.show();

                interactiveDialog.setResultListener((id, step) -> {
                    interactiveDialog.dismiss();
                    finish();
                });
            }
        }
    }

    /**
     * Called once from setupImageLayout, after the rects and bitmaps exist that these listeners
     * read.
     */
    private void setupTouchListeners() {

        // ==================== 双指手势 ====================

        touchPointView.multiListener = new TouchEraserView.TouchMultiListener() {

            // Finger positions from the previous move event; each move scales by the ratio to
            // these, then stores the new pair.
            PointF firstPoint, secondPoint;

            @Override
            public TouchEraserView.TouchResult onMultiMove(float dx, float dy, float ds, float dr, PointF point1, PointF point2) {

                // On the first move of a pinch the previous pair equals the current one, so the
                // ratio is 1 and only the midpoint shift applies.
                if (firstPoint == null) {
                    setPoints(point1, point2);
                }

                // e.g. a finger distance growing from 200 to 220 px gives 1.1, scaling by 10%
                // around the old midpoint.
                float scale = GeometryUtils2.distance(point1, point2) / GeometryUtils2.distance(firstPoint, secondPoint);
                PointF center = GeometryUtils2.midpoint(firstPoint, secondPoint);
                PointF currentCenter = GeometryUtils2.midpoint(point1, point2);

                boolean needScale = true;
                // Total scale is limited to 0.1 to 20: past a limit, further zoom in that
                // direction is dropped while panning still moves the image.
                AffineUtils.AffineResult affineParams = AffineUtils.computeAffine(baseMatrix, imageMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                if (affineParams != null) {
                    if ((affineParams.scale > 20 || affineParams.scale < 0.1)) {
                        if (affineParams.scale > 20 && scale > 1) {
                            needScale = false;
                        }
                        if (affineParams.scale < 0.1 && scale < 1) {
                            needScale = false;
                        }
                        Logger.d("EraserActivity", "onDoubleAffine: \u4e0d\u80fd\u518d\u7f29\u653e\u4e86" + affineParams.scale);
                    }
                }

                if (needScale) {
                    // Scales around the old midpoint, then moves by the shift of the midpoint, so
                    // the image follows both fingers.
                    imageMatrix.postScale(scale, scale, center.x, center.y);
                }

                imageMatrix.postTranslate(currentCenter.x - center.x, currentCenter.y - center.y);
                // The compare image takes the matrix directly; the surface, background and overlay
                // views follow through the scale and translation derived from it below.
                binding.compareImageView.setImageMatrix(imageMatrix);

                AffineUtils.AffineResult params = AffineUtils.computeAffine(baseMatrix, imageMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                if (params != null) {
                    setImageScale((float) params.scale);
                    setImageTranslation((float) params.transX, (float) params.transY);
                }

                setPoints(point1, point2);
                return new TouchEraserView.TouchResult();
            }

            @Override
            public void onDoubleDown() {
                if (magnifierLayout.getVisibility() == View.VISIBLE) {
                    magnifierLayout.setVisibility(View.INVISIBLE);
                }

                ThreadUtils.runInBackground(() -> {
                    try {
                        if (stepLatches != null) {
                            stepLatches.firstPassLatch.await();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        startDoubleDownRender();
                    });
                });
            }

            // Skipped while touchDown is still true, meaning the second finger landed before the
            // first one moved and no stroke exists.
            private void startDoubleDownRender() {
                if (!touchDown) {
                    surfaceView.queueGlEvent(() -> {
                        commitDoubleDown();
                    });
                }
            }

            @Override
            public void onDoubleUp() {
                Logger.d("EraserActivity", "onDoubleUp: !!!");
                menuContainer1.setVisibility(View.VISIBLE);
                magnifierLayout.setVisibility(View.INVISIBLE);

                firstPoint = null;
                secondPoint = null;
            }

            // Marks the current stroke for commit on the next frame and clears the filter's
            // stroke; the distance is only logged.
            private void commitDoubleDown() {
                double distance = Math.pow(Math.pow(touchDownPoint.x - lastTouchPoint.x, 2)
                        + Math.pow(touchDownPoint.y - lastTouchPoint.y, 2), 0.5);
                Log.e("EraserActivity", "onDoubleDown: " + touchDownPoint.toString() + lastTouchPoint.toString() + distance);

                pinchPending = true;
                eraserFilter.resetStroke();
                surfaceView.requestRender(surfaceTexture);
            }

            public void setPoints(PointF p1, PointF p2) {
                firstPoint = p1;
                secondPoint = p2;
            }
        };

        // SINGLE TOUCH
        touchPointView.singleListener = new TouchEraserView.TouchSingleListener() {

            // A touch-down only shows the brush circles and places the magnifier; drawing starts
            // on the first move.
            @Override
            public void onTouchDown(PointF p) {
                touchDown = true;
                Logger.d("EraserActivity", "onTouchEvent: Down=" + p.x + ", " + p.y);
                setOffsetViewsHidden(false);
                positionOffsetViews(p.x, p.y);
                positionMagnifier(p);

            }

            @Override
            public void onTouchMove(PointF p) {
                // First move of a touch: hides the tool column, shows the magnifier if enabled,
                // records the start point and may start a stroke.
                if (touchDown) {
                    touchDown = false;
                    if (menuContainer1.getVisibility() == View.VISIBLE) {
                        menuContainer1.setVisibility(View.INVISIBLE);
                    }
                    if (MagnifierLayout.enabled) {
                        if (magnifierLayout.getVisibility() != View.VISIBLE) {
                            magnifierLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    setOffsetViewsHidden(false);
                    touchDownPoint = p;
                    lastTouchPoint = p;
                    positionOffsetViews(p.x, p.y);
                    positionMagnifier(p);

                    // A new stroke starts only when none exists or the previous one has been
                    // committed; otherwise this touch draws nothing until lifted.
                    boolean doCommit = stepLatches == null || stepLatches.isSecondPassDone();
                    if (doCommit) {
                        // create new step
                        stepLatches = new RenderPassLatches();

                        surfaceView.queueGlEvent(() -> {
                            renderDown(p);
                        });
                    }
                }

                Logger.d("EraserActivity", "onTouchEvent: Move=" + p.x + ", " + p.y);
                lastTouchPoint = p;
                positionOffsetViews(p.x, p.y);
                positionMagnifier(p);

                // Moves are drawn only between the stroke's first and second passes: after the
                // down point reached the layer and before commit.
                if (stepLatches != null && stepLatches.isFirstPassDone() && !stepLatches.isSecondPassDone()) {
                    surfaceView.queueGlEvent(() -> {
                        renderMove(p);
                    });
                }
            }

            @Override
            public void onTouchUp(PointF p) {
                // Every touch-up runs any pending tutorial step, then waits for the first pass
                // before queueing the commit, so the committed layer contains the stroke.
                magnifierLayout.setVisibility(View.INVISIBLE);
                menuContainer1.setVisibility(View.VISIBLE);

                Runnable r = pendingReverse;
                if (r != null) {
                    r.run();
                }
                ThreadUtils.runInBackground(() -> {
                    try {
                        stepLatches.firstPassLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        queuePinchRender();
                    });
                });

                if (interactive != null && interactive.id == 5) {
                    if (eraseBtn.isSelected()) {
                        EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                                "\u4ea4\u4e92\u5f0f\u6559\u7a0b_\u6a61\u76ae\u64e6_\u6b65\u9aa4\u4e8c_\u64e6\u9664\u8d34\u7eb8");
                    } else {
                        EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                                "\u4ea4\u4e92\u5f0f\u6559\u7a0b_\u6a61\u76ae\u64e6_\u6b65\u9aa4\u4e8c_\u6062\u590d\u64e6\u9664");
                    }
                }
            }

            // Queues the commit on the GL thread; the request is the same as commitDoubleDown
            // apart from the log line.
            private void queuePinchRender() {
                surfaceView.queueGlEvent(() -> markPinchDone());
            }

            private void markPinchDone() {
                pinchPending = true;
                eraserFilter.resetStroke();
                surfaceView.requestRender(surfaceTexture);
            }

            // Runs on the GL thread: adds the first point in normalized image coordinates and sets
            // strokeStarted, so the next frame opens a new undo step.
            private void renderDown(PointF p) {

                strokeStarted = true;

                PointF imagePoint = toImageCoords(p);
                eraserFilter.addPoint(imagePoint);
                surfaceView.requestRender(surfaceTexture);

                if (MagnifierLayout.enabled) {
                    float mFactor = MagnifierLayout.magnifyScale;
                    // Magnification drops to 1 once the radius slider is past half its range, so a
                    // large brush still fits in the magnifier.
                    if (radiusSeekBar.getProgress() > radiusSeekBar.getMax() / 2) {
                        mFactor = 1.0f;
                    }

                    float mSrcAspect = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
                    float mLayerAspect = (float) projectBitmap.getWidth() / projectBitmap.getHeight();

                    PointF relativePoint = imagePoint;  // (0,0) is left-top
                    // Image coordinates have their origin at the top left; the magnifier filters
                    // take y flipped to 1 - y for GL texture space.
                    magnifierLayout.getRotateMagnifierFilter().setTouchPoint(new PointF(relativePoint.x, 1.0f - relativePoint.y));
                    magnifierLayout.getRotateMagnifierFilter().setOpacity(0.3f);
                    magnifierLayout.getRotateMagnifierFilter().setMode(restoreBtn.isSelected() ? 1 : 0);

                    // The magnified area is 100dp divided by the factor, expressed as a fraction
                    // of the scaled view; a wider-than-tall image or background measures against
                    // height instead.
                    float magnifyPx = DensityUtils.dp(100.0f) / mFactor;
                    float magnifyW = magnifyPx / surfaceView.getWidth() / surfaceView.getScaleX();
                    float magnifyH = magnifyPx / backImageView.getWidth() / backImageView.getScaleX();

                    if (mSrcAspect > 1.0f) {    // 宽/高
                        magnifyW = magnifyPx / surfaceView.getHeight() / surfaceView.getScaleY();
                    }
                    if (mLayerAspect > 1.0f) {
                        magnifyH = magnifyPx / backImageView.getHeight() / backImageView.getScaleY();
                    }

                    magnifierLayout.getShowMagnifierFilter().setSurfaceRadius(magnifyW);
                    magnifierLayout.getShowMagnifierFilter().setBackgroundRadius(magnifyH);
                    magnifierLayout.getShowMagnifierFilter().setTouchPoint(new PointF(relativePoint.x, 1.0f - relativePoint.y));
                    magnifierLayout.getShowMagnifierFilter().setBackgroundPoint(toBackgroundCoords(p));
                }
            }

            private void renderMove(PointF p) {
                PointF imagePoint = toImageCoords(p);
                toBackgroundCoords(p);

                // Follow-up points extend the stroke; the magnifier also tracks the surface
                // rotation on each move.
                eraserFilter.addPoint(imagePoint);
                surfaceView.requestRender(surfaceTexture);

                if (MagnifierLayout.enabled) {
                    magnifierLayout.getRotateMagnifierFilter().setTouchPoint(new PointF(imagePoint.x, 1.0f - imagePoint.y));
                    magnifierLayout.getShowMagnifierFilter().setRotation(surfaceView.getRotation());
                    magnifierLayout.getShowMagnifierFilter().setTouchPoint(new PointF(imagePoint.x, 1.0f - imagePoint.y));
                    magnifierLayout.getShowMagnifierFilter().setBackgroundPoint(toBackgroundCoords(p));
                }
            }
        };


        // ==================== 大小SeekBar ====================

        radiusSeekBar.setProgress(20);
        // The radius slider maps progress to a brush that is a fraction of the image width;
        // setBrushRadius repeats the same math for code-driven changes.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Size) + ":" + seekBar.getProgress());

                // fraction = progress / 800 + 0.01, e.g. progress 20 gives 0.035, which is the
                // default brush; with a 1000 px wide image the ring gets radius 35.
                float fraction = progress / 800f + 0.01f;
                offsetBigView.setRadius((int) (imageRect.width * fraction));
                if (magnifierLayout != null) {
                    float mFactor = MagnifierLayout.magnifyScale;
                    if (radiusSeekBar.getProgress() > radiusSeekBar.getMax() / 2) {
                        mFactor = 1.0f;
                    }
                    magnifierLayout.setOffsetBigViewRadius((int) (mFactor * imageRect.width * fraction));
                }
                // The ring's size changed, so both circles are re-centered on the small dot's
                // current center.
                positionOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                        offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);

                // The GL brush size is the same radius normalized by the surface width.
                float scale = imageRect.width * fraction / surfaceView.getWidth();
                surfaceView.queueGlEvent(() -> setBrushScale(scale));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("EraserActivity", "v-onProgressChange: " + seekBar.getProgress());
                setOffsetViewsHidden(false);
                adjustHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("EraserActivity", "v-onStopTrackingTouch: ");
                surfaceView.queueGlEvent(() -> {
                    // Reapplies the current mode on the GL thread when the slider is released,
                    // taken from whether the erase button is selected.
                    eraserFilter.setMode(eraseBtn.isSelected() ? 0 : 1);
                });
                adjustHint.setVisibility(View.GONE);
            }
        });

        // ==================== Offset SeekBar ====================

        offsetSeekBar.setProgress(0);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Offset) + ":" + seekBar.getProgress());

                // The offset is up to 20% of the image height, e.g. progress 50 gives 0.1, and a
                // 1200 px tall image gives 120 px.
                float offset = seekBar.getProgress() / 100.0f * 0.2f;
                offsetY = imageRect.height * offset;
                positionOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                        offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setOffsetViewsHidden(false);
                offsetBigView.postInvalidate();
                adjustHint.setVisibility(View.VISIBLE);
                EventTracker.reportEvent("\u6a61\u76ae\u64e6", "\u504f\u79fb", "\u70b9\u51fb");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                adjustHint.setVisibility(View.GONE);
            }
        });

        // ==================== 对比Touch ====================
        ivCompare.setOnTouchListener(new View.OnTouchListener() {
            // The compare image shows only while the finger is down or moving, and hides the
            // restore overlay meanwhile; returning true keeps the gesture stream coming to this
            // view.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    binding.compareImageView.setVisibility(View.VISIBLE);
                    binding.restoreOverlayView.setVisibility(View.INVISIBLE);
                } else {
                    binding.compareImageView.setVisibility(View.INVISIBLE);
                    if (binding.restoreBtn.isSelected()) {
                        binding.restoreOverlayView.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });

        // 撤销/重做
        EditSession.instance.historyListener = new EditSession.HistoryListener() {
            // Undo restores the step's row texture and first buffer, using a new FrameBuffer2 when
            // the step kept none; redo restores the column texture and second buffer. Both run on
            // the GL thread and redraw.
            @Override
            public void onUndo(PairBase step) {
                surfaceView.queueGlEvent(() -> {
                    EditSession.instance.currentTexture = step.row;
                    Log.e("EraserActivity", "onUndo: " + step.row);
                    currentLayer = step.first;
                    if (currentLayer == null) {
                        currentLayer = new FrameBuffer2();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onRedo(PairBase step) {
                surfaceView.queueGlEvent(() -> {
                    EditSession.instance.currentTexture = step.column;
                    currentLayer = step.second;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };


        // Same swaps as historyListener, with the step's two textures logged on undo.
        EditSession.instance.historyListenerLogged = new EditSession.HistoryListener() {
            @Override
            public void onUndo(PairBase step) {
                Log.e("EraserActivity", "onUndo: " + step.row + "," + step.column);
                surfaceView.queueGlEvent(() -> {
                    EditSession.instance.currentTexture = step.row;
                    currentLayer = step.first;
                    if (currentLayer == null) {
                        currentLayer = new FrameBuffer2();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onRedo(PairBase step) {
                surfaceView.queueGlEvent(() -> {
                    EditSession.instance.currentTexture = step.column;
                    currentLayer = step.second;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        // Same texture and buffer swaps as the two listeners above, without logging.
        EditSession.instance.historyListenerPlain = new EditSession.HistoryListener() {
            @Override
            public void onUndo(PairBase step) {
                surfaceView.queueGlEvent(() -> {
                    EditSession.instance.currentTexture = step.row;
                    currentLayer = step.first;
                    if (currentLayer == null) {
                        currentLayer = new FrameBuffer2();
                    }
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onRedo(PairBase step) {
                surfaceView.queueGlEvent(() -> {
                    EditSession.instance.currentTexture = step.column;
                    currentLayer = step.second;
                    surfaceView.requestRender(surfaceTexture);
                });
            }
        };

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the opacity; programmatic progress changes are ignored.
                if (!fromUser) {
                    return;
                }
                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Opacity) + ":" + seekBar.getProgress());

                // Progress is read as 0..1 and eased below 0.3 so the brush never drops to full
                // transparency.
                float opacity = seekBar.getProgress() / 100.0f;
                opacity = easeOpacity(opacity, 0.3f, 0.2f);

                offsetBigView.setOpacity(opacity);
                if (magnifierLayout != null) {
                    magnifierLayout.getOffsetBigView().setOpacity(opacity);
                }
                {
                    // Copied into a local that the queued lambda can capture, since opacity is
                    // reassigned above.
                    float mOpacity = opacity;
                    surfaceView.queueGlEvent(() -> {
                        eraserFilter.setOpacity(mOpacity);
                        surfaceView.requestRender(surfaceTexture);
                    });
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EventTracker.reportEvent("\u6a61\u76ae\u64e6", "\u4e0d\u900f\u660e\u5ea6", "\u70b9\u51fb");
                setOffsetViewsHidden(false);
                adjustHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                adjustHint.setVisibility(View.GONE);
            }
        });

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (!fromUser) {
                    return;
                }

                if (adjustHint.getVisibility() != View.VISIBLE) {
                    adjustHint.setVisibility(View.VISIBLE);
                }
                adjustHint.setText(getString(R.string.Hardness) + ":" + seekBar.getProgress());
                // Hardness maps progress directly to 0..1 for the preview circle, the magnifier
                // circle and the GL filter.
                float hardness = seekBar.getProgress() / 100.0f;
                offsetBigView.setHardness(hardness);
                if (magnifierLayout != null) {
                    magnifierLayout.getOffsetBigView().setHardness(hardness);
                }
                surfaceView.queueGlEvent(() -> {
                    eraserFilter.setHardness(hardness);
                    surfaceView.requestRender(surfaceTexture);
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setOffsetViewsHidden(false);
                EventTracker.reportEvent("\u6a61\u76ae\u64e6", "\u786c\u5ea6", "\u70b9\u51fb");
                adjustHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                adjustHint.setVisibility(View.GONE);
            }
        });
    }

    // 低于 min 时用三次曲线平滑过渡到 max
    private float easeOpacity(float progress, float min, float max) {
        // Values above min pass through; below it a cubic in t = progress / min runs from max at t
        // = 0 to min at t = 1. With min 0.3 and max 0.2: progress 0 gives 0.2, 0.15 gives 0.2125,
        // 0.3 gives 0.3, and the slope at the join is 1, matching the straight part.
        if (progress > min) {
            return progress;
        }
        float t = progress / min;
        float cubic = max * 2.0f - min;
        float quadratic = 2.0f * min - 3.0f * max;
        return (cubic * t + quadratic) * t * t + max;
    }

    /**
     * Clears the collected stroke and switches the filter to mode 0 on the GL thread.
     */
    private void onEraseClicked() {
        selectMode(eraseBtn);
        surfaceView.queueGlEvent(() -> {
            eraserFilter.resetStroke();
            eraserFilter.setMode(0);
        });

        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u64e6\u9664");
    }

    /**
     * Switches the filter to mode 1; the restore overlay is turned on by selectMode.
     */
    private void onRestoreClicked() {
        selectMode(restoreBtn);

        surfaceView.queueGlEvent(() -> {
            eraserFilter.resetStroke();
            Log.e("EraserActivity", "onClick: mode=1");
            eraserFilter.setMode(1);
        });

        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u6062\u590d");
    }

    // 交换正反面
    private void onReverseClicked() {
        surfaceView.queueGlEvent(() -> {
            eraserFilter.resetStroke();
            reversePending = true;
            surfaceView.requestRender(surfaceTexture);
        });

        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u53cd\u8f6c");
    }

    /**
     * The button is disabled so a second tap cannot start another save; the next frame reads the
     * pixels back because doneRequested is set.
     */
    private void onDoneClicked() {
        doneBtn.setEnabled(false);
        doneRequested = true;
        doneDialog = new LoadingDialog(this);
        doneDialog.show();
        doneDialog.setCancelable(false);
        surfaceView.queueGlEvent(this::requestFrame);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u6a61\u76ae\u64e6\u786e\u5b9a");
    }

    private void requestFrame() {
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Each choice sets autoMode and starts auto erase; cancelling the chooser also starts it, with
     * mode 2.
     */
    private void showAutoChooser() {
        ActionChoiceDialog autoChoiceDialog = new ActionChoiceDialog(this);
        autoChoiceDialog.setAutoModeListener(new ActionChoiceDialog.AutoModeListener() {
            @Override
            public void onPerson() {
                autoMode = 0;
                startAutoErase();
                EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6_\u667a\u80fd_\u4eba\u50cf_\u70b9\u51fb");
            }

            @Override
            public void onScene() {
                autoMode = 1;
                startAutoErase();
                EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6_\u667a\u80fd_\u666f\u7269_\u70b9\u51fb");
            }

            @Override
            public void onCancel() {
                autoMode = 2;
                startAutoErase();
            }
        });
        autoChoiceDialog.show();
    }

    /**
     * Shows a progress dialog that can be cancelled only through its own button, then asks the GL
     * thread for a frame whose pixels go to processSegmentation.
     */
    private void startAutoErase() {
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6", "\u667a\u80fd");
        autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 8 * 1000, 90);
        autoDialog.setCancelable(false);
        autoDialog.show();
        autoDialog.setOnCancelClick(this::cancelAutoApply);
        surfaceView.queueGlEvent(this::requestSegmentCapture);
    }

    private void requestSegmentCapture() {
        postProcessMode = 1;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Runs on the GL thread with the screen pixels of the last frame. A null read means memory ran
     * out; a dismissed dialog means the user cancelled; an empty image needs no segmentation and
     * just closes the dialog.
     */
    private void processSegmentation(Bitmap screenshot) {
        if (screenshot == null) {
            postProcessMode = 0;
            ThreadUtils.runOnUi(this::onAutoFailed);
            return;
        }

        postProcessMode = 0;

        if (autoDialog == null || !autoDialog.isShowing()) {
            BitmapUtils.recycle(screenshot);
            return;
        }

        if (BitmapUtils.isEmpty(screenshot)) {
            ThreadUtils.runOnUi(() -> onAutoResultReady(screenshot));
            return;
        }

        // A new task replaces the old one, so results of any earlier request fail the identity
        // check and are dropped.
        segmentRequest = new SegHelper.SegTask();
        if (autoMode == 1) { // 景物
            // Scene mode: the source is scaled to the screenshot size, and the screenshot is
            // masked to a rounded rectangle with 5 px inset on left and top and 10 px on right and
            // bottom.
            Bitmap scaledSrc = Bitmap.createScaledBitmap(sourceBitmap, screenshot.getWidth(), screenshot.getHeight(), false);
            Bitmap maskedContent = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), Bitmap.Config.ARGB_8888);
            if (scaledSrc == null || maskedContent == null) {
                ThreadUtils.runOnUi(() -> onSegmentFailed(screenshot));
                return;
            }

            // 只保留圆角矩形内的内容
            if (screenshot.getWidth() > 40 && screenshot.getHeight() > 40) {
                Canvas canvas = new Canvas(maskedContent);
                Paint maskPaint = new Paint();
                maskPaint.setColor(Color.RED);
                RectF rect = new RectF(5, 5, screenshot.getWidth() - 10, screenshot.getHeight() - 10);
                canvas.drawRoundRect(rect, 20, 15, maskPaint);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(screenshot, 0, 0, maskPaint);
            } else {
                maskedContent = screenshot;
            }

            if (maskedContent != screenshot && !screenshot.isRecycled()) {
                screenshot.recycle();
            }

            SegHelper.getInstance().getSceneSeg(scaledSrc, maskedContent, segmentRequest, (output, task, maskColor) -> {
                if (segmentRequest != task) {
                    BitmapUtils.recycle(screenshot);
                    BitmapUtils.recycle(output);
                    return;
                }

                ThreadUtils.runOnUi(() -> finishSegment(screenshot, output, maskColor));
            });
        } else if (autoMode == 2) {
            // Mode 2 loads a model, builds the mask on a background thread and applies it on the
            // UI thread if the dialog is still open.
            HumanSegManager.getInstance().loadModel("b2b4c0ed39f0adee.dat", new HumanSegManager.LoadListener() {
                @Override
                public void onSuccess() {
                    ThreadUtils.runInBackground(() -> createMaskInBackground(screenshot));
                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> showNetworkError(screenshot));
                }

                private void createMaskInBackground(Bitmap screenshot) {
                    Bitmap mask = HumanSegProcessor.createSegmentMask(screenshot, 0);
                    runOnUiThread(() -> {
                        showMask(screenshot, mask);
                    });
                }

                private void showMask(Bitmap screenshot, Bitmap mask) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (autoDialog == null || !autoDialog.isShowing()) {
                        BitmapUtils.recycle(screenshot);
                        BitmapUtils.recycle(mask);
                        return;
                    }

                    autoDialog.dismiss();
                    BitmapUtils.recycle(screenshot);

                    if (mask != null && !mask.isRecycled()) {
                        applyCutoutBitmap(mask);
                    } else {
                        ToastUtils.showToast(R.string.Failed_to_detect_Please_try_again_later);
                    }
                }

                private void showNetworkError(Bitmap screenshot) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    autoDialog.dismiss();
                    BitmapUtils.recycle(screenshot);
                    ToastUtils.showToast(R.string.Network_error);
                }
            });
        } else {
            // The remaining modes load another model and run the local segmentation, passing the
            // dialog to it.
            HumanSegManager.getInstance().loadModel("f29ceb673b324607.dat", new HumanSegManager.LoadListener() {
                @Override
                public void onSuccess() {
                    SegHelper.getInstance().getLocalSeg(screenshot, autoDialog, 0, segmentRequest, new SegHelper.SegResultListener() {
                        @Override
                        public void onSegFinished(Bitmap mask, SegHelper.SegTask task, int maskColor) {
                            ThreadUtils.runOnUi(() -> applyBaidu(screenshot, mask, task, maskColor));
                        }

                        private void applyBaidu(Bitmap screenshot, Bitmap mask, SegHelper.SegTask task, int maskColor) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            if (autoDialog == null || !autoDialog.isShowing()) {
                                BitmapUtils.recycle(screenshot);
                                BitmapUtils.recycle(mask);
                                return;
                            }

                            if (segmentRequest != task) {
                                BitmapUtils.recycle(screenshot);
                                BitmapUtils.recycle(mask);
                                return;
                            }

                            autoDialog.dismiss();
                            BitmapUtils.recycle(screenshot);
                            if (mask != null && !mask.isRecycled()) {
                                applyCutoutBitmap(mask);
                                // maskColor 0 sets detectResult 1; 1 or 2 set detectResult 2;
                                // other values apply the mask without changing it.
                                if (maskColor == 0) {
                                    EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                                            "\u6a61\u76ae\u64e6_\u667a\u80fd_\u4eba\u50cf_\u767e\u5ea6");
                                    detectResult = 1;
                                } else if (maskColor == 1 || maskColor == 2) {
                                    EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762",
                                            "\u6a61\u76ae\u64e6_\u667a\u80fd_\u4eba\u50cf_\u79bb\u7ebfSDK");
                                    detectResult = 2;
                                }
                            } else {
                                ToastUtils.showToast(R.string.Failed_to_detect_Please_try_again_later);
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> showNetworkErrorOnUi(screenshot));
                }

                private void showNetworkErrorOnUi(Bitmap screenshot) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    autoDialog.dismiss();
                    BitmapUtils.recycle(screenshot);
                    ToastUtils.showToast(R.string.Network_error);
                }

            });
        }
    }

    // 景物抠图回调
    private void finishSegment(Bitmap screenshot, Bitmap mask, int maskColor) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (autoDialog == null || !autoDialog.isShowing()) {
            BitmapUtils.recycle(screenshot);
            BitmapUtils.recycle(mask);
            return;
        }

        autoDialog.dismiss();
        BitmapUtils.recycle(screenshot);

        if (mask != null && !mask.isRecycled()) {
            applyCutoutBitmap(mask);
            if (maskColor == 0) {
                EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6_\u667a\u80fd_\u666f\u7269_\u62a0\u56fe");
                detectResult = 3;
            } else if (maskColor == 1 || maskColor == 2) {
                EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6_\u667a\u80fd_\u666f\u7269_\u79bb\u7ebfSDK");
                detectResult = 4;
            }
        } else {
            ToastUtils.showToast(R.string.Failed_to_detect_Please_try_again_later);
        }
    }

    /**
     * Used when a scaled bitmap could not be created; closes the dialog and frees the screenshot.
     */
    private void onSegmentFailed(Bitmap screenshot) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        BitmapUtils.recycle(screenshot);
    }

    /**
     * The screenshot was empty, so the dialog closes without changing the layer.
     */
    private void onAutoResultReady(Bitmap screenshot) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        BitmapUtils.recycle(screenshot);
    }

    /**
     * readEraseBitmap returned null, which happens when allocation raised an Error, so the message
     * is about memory.
     */
    private void onAutoFailed() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        ToastUtils.showToast(R.string.MemoryLimited);
    }

    // Autoprocess进度弹框取消
    private void cancelAutoApply() {
        EventTracker.reportEvent("\u6a61\u76ae\u64e6", "\u5e94\u7528", "\u53d6\u6d88");
        EventTracker.reportEvent("\u6a61\u76ae\u64e6", "\u667a\u80fd", "\u53d6\u6d88");
        if (autoDialog != null) {
            autoDialog.dismiss();
        }
    }

    /**
     * Moves the mask onto the GL thread, where applyCutoutMask turns it into a texture.
     */
    private void applyCutoutBitmap(Bitmap mask) {
        if (surfaceView == null) {
            return;
        }

        surfaceView.queueGlEvent(() -> {
            applyCutoutMask(mask);
        });
    }

    /**
     * The dialog cannot be dismissed by the user; the next frame reads the screen and hands it to
     * onCutoutResult.
     */
    private void startCutout() {
        EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6_\u526a\u5200\u62a0\u56fe_\u70b9\u51fb");

        cutoutDialog = new LoadingDialog(this);
        cutoutDialog.setCancelable(false);
        cutoutDialog.show();

        surfaceView.queueGlEvent(this::requestBitmapCapture);
    }

    private void requestBitmapCapture() {
        postProcessMode = 2;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Null-safe runner for the tutorial step, posted after a cutout mask is applied.
     */
    private void runReverseAction() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Runnable action = pendingReverse;
        if (action != null) {
            action.run();
        }
    }

    private void onCutoutFailed() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (cutoutDialog != null && cutoutDialog.isShowing()) {
            cutoutDialog.dismiss();
        }
        ToastUtils.showToast(R.string.MemoryLimited);
    }

    /**
     * Posted only by applyAutoResult after it has checked that pendingReverse is set.
     */
    private void runPendingReverse() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        pendingReverse.run();
    }

    /**
     * The read-back image was empty, so there is nothing to cut out; the bitmap is freed here.
     */
    private void onDetectFailed(Bitmap bitmap) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (cutoutDialog != null && cutoutDialog.isShowing()) {
            cutoutDialog.dismiss();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        ToastUtils.showToast(R.string.Something_went_wrong);
    }

    /**
     * Drops the result if the dialog is gone. The bitmap is handed over through the CutoutCache
     * singleton, and request code 3008 is matched in onActivityResult.
     */
    private void launchCutout(Bitmap screenshot) {
        if (isFinishing() || isDestroyed() || cutoutDialog == null || !cutoutDialog.isShowing()) {
            return;
        }

        cutoutDialog.dismiss();

        Intent intent = new Intent(this, CutoutActivity.class);
        CutoutCache.getInstance().inputBitmap = screenshot;

        if (interactive != null) {
            intent.putExtra("interactiveId", interactive.id);
            intent.putExtra("stepIdx", stepIndex);
            intent.putExtra("isUseSelfPic", useSelfPic);
        }

        startActivityForResult(intent, 3008);
    }

    /**
     * Called in onDrawFrame while currentLayer is still bound, so it reads the framebuffer at
     * source size times renderScale. GL rows start at the bottom, hence the flip and mirror before
     * returning at the surface view's size.
     */
    private Bitmap readCutoutBitmap() {
        int width = (int) (sourceBitmap.getWidth() * EditSession.instance.renderScale);
        int height = (int) (sourceBitmap.getHeight() * EditSession.instance.renderScale);
        int byteCount = width * height * 4;

        try {
            // Four bytes per RGBA pixel, e.g. 800x600 needs 1,920,000 bytes; a failed allocation
            // is caught as an Error and returns null.
            ByteBuffer buffer = ByteBuffer.allocateDirect(byteCount);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

            Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            screenshot.copyPixelsFromBuffer(buffer);
            buffer.clear();

            Bitmap scaledBitmap = BitmapUtils.scale(screenshot, surfaceView.getWidth(), surfaceView.getHeight());
            Bitmap flipped = BitmapUtils.flip(scaledBitmap, true);
            Bitmap mirrored = BitmapUtils.mirror(flipped);
            if (flipped != mirrored && !flipped.isRecycled()) {
                flipped.recycle();
            }
            return mirrored;
        } catch (Error e) {
            return null;
        }
    }

    /**
     * Reads the on-screen surface after the screen pass at the view's size, then rotates by 180
     * and mirrors; null means an allocation Error.
     */
    private Bitmap readEraseBitmap() {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        int byteCount = width * height * 4;

        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(byteCount);
            buffer.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

            Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            screenshot.copyPixelsFromBuffer(buffer);

            Bitmap rotated = BitmapUtils.rotate(screenshot, 180);
            Bitmap mirrored = BitmapUtils.mirror(rotated);
            if (rotated != mirrored && !rotated.isRecycled()) {
                rotated.recycle();
            }
            return mirrored;
        } catch (Error e) {
            return null;
        }
    }


    /**
     * Runs on the GL thread: a null read reports memory failure, a dismissed dialog drops the
     * image, an empty image reports nothing to cut out, and any other image opens CutoutActivity.
     */
    private void onCutoutResult(Bitmap bitmap) {
        if (bitmap == null) {
            postProcessMode = 0;
            ThreadUtils.runOnUi(this::onCutoutFailed);
            return;
        }

        postProcessMode = 0;

        if (cutoutDialog == null || !cutoutDialog.isShowing()) {
            return;
        }

        if (BitmapUtils.isEmpty(bitmap)) {
            ThreadUtils.runOnUi(() -> onDetectFailed(bitmap));
            return;
        }

        ThreadUtils.runOnUi(() -> launchCutout(bitmap));
    }

    /**
     * Applies the cutout's mask on the GL thread; a missing or recycled result only shows a memory
     * toast.
     */
    private void showCutoutResult(Bitmap bitmap) {
        if (surfaceView == null) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            surfaceView.queueGlEvent(() -> applyAutoResult(bitmap));
            return;
        }
        ToastUtils.showToast(R.string.Memory_Insufficient);
    }

    /**
     * Runs on the GL thread after the screen draw: saves the framebuffer snapshot as the
     * "-eraser.png" file, then reads the screen for a second file, and finishes with both paths.
     * doneRequested is cleared before the UI callbacks run.
     */
    private void saveEraseResult(Bitmap bitmap) {
        if (bitmap == null) {
            doneRequested = false;
            ThreadUtils.runOnUi(this::notifyMemoryLimited);
            return;
        }

        String tempPath = FileUtils.getDirectory(".temp") + FileUtils.newId() + "-eraser.png";
        FileUtils.saveBitmap(bitmap, tempPath);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }


        eraseResult = readEraseBitmap();
        doneRequested = false;
        if (eraseResult == null) {
            ThreadUtils.runOnUi(this::notifyMemoryLimitedOnEmpty);
            return;
        }

        String resultPath = FileUtils.getDirectory(".temp") + FileUtils.newId() + ".png";
        FileUtils.saveBitmap(eraseResult, resultPath);
        if (!eraseResult.isRecycled()) {
            eraseResult.recycle();
        }

        ThreadUtils.runOnUi(() -> finishWithResult(tempPath, resultPath));
    }

    /**
     * The mask texture becomes the current texture directly and is committed as one undo step
     * against the previous buffer and texture, with a fresh empty layer; the pending tutorial step
     * then runs on the UI thread.
     */
    private void applyCutoutMask(Bitmap mask) {
        try {
            int maskTexId = GlTextureUtils.createTexture(mask, -1, true);
            EditSession.instance.previousBuffer = currentLayer;
            currentLayer = new FrameBuffer2();
            EditSession.instance.previousTexture = EditSession.instance.currentTexture;
            EditSession.instance.currentTexture = maskTexId;

            EditSession session = EditSession.instance;
            session.commitStep(session.previousBuffer, currentLayer, session.previousTexture, session.currentTexture);

            surfaceView.requestRender(surfaceTexture);

            ThreadUtils.runOnUi(this::runReverseAction);
        } catch (Exception e) {
            Log.e("EraserActivity", "onAutoSuccess: ", e);
        }
    }

    /**
     * Re-enables done and closes its dialog so the user can try saving again.
     */
    private void notifyMemoryLimited() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        doneBtn.setEnabled(true);
        if (doneDialog != null) {
            doneDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns RESULT_OK (-1) with both temp paths, the layer's rect on the canvas and the rotation.
     */
    private void finishWithResult(String tempPath, String resultPath) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (doneDialog != null) {
            doneDialog.dismiss();
        }
        Intent resultIntent = new Intent(this, EditActivity.class);
        resultIntent.putExtra("eraserPath", tempPath);
        resultIntent.putExtra("imagePath", resultPath);
        // Example: with projectRect.x 100, a rect.x of 300 and canvasScale 0.5, the returned x is
        // 400 canvas pixels.
        GeometryUtils.FloatRect rect = buildResultRect();
        // from the container's pixels back to the canvas's, as the editor's rect came
        resultIntent.putExtra("resultRect", new GeometryUtils.FloatRect((rect.x - projectRect.x) / canvasScale,
                (rect.y - projectRect.y) / canvasScale, rect.width / canvasScale, rect.height / canvasScale));
        // The surface rotation is set only in setupImageLayout from the intent, so this returns
        // that same angle.
        float rot = surfaceView.getRotation();
        resultIntent.putExtra("rotation", rot);
        setResult(-1, resultIntent);
        finish();
    }

    /**
     * The surface's on-screen box after scaling about its center and translation; scaleX is used
     * for both sides. Example: a 400x300 view at (100,200), scale 2, translation (10,0) gives
     * width 800, height 600, x -90, y 50.
     */
    private GeometryUtils.FloatRect buildResultRect() {
        float scaleX = surfaceView.getScaleX();
        float renderW = surfaceView.getWidth() * scaleX;
        float renderH = surfaceView.getHeight() * scaleX;
        float renderX = surfaceView.getTranslationX();
        float renderY = surfaceView.getTranslationY();

        return new GeometryUtils.FloatRect(surfaceView.getLeft() + renderX + surfaceView.getWidth() / 2 - renderW / 2,
                surfaceView.getTop() + renderY + surfaceView.getHeight() / 2 - renderH / 2, renderW, renderH);
    }

    /**
     * Same recovery as notifyMemoryLimited, used when the screen read after saving returned null.
     */
    private void notifyMemoryLimitedOnEmpty() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        doneBtn.setEnabled(true);
        if (doneDialog != null) {
            doneDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the GL thread; scale is the brush radius as a fraction of the surface width.
     */
    private void setBrushScale(float scale) {
        eraserFilter.setBrushSize(scale);
    }

    /**
     * Plays the tab animation at most twice outside tutorials, counted in StatusData; a tutorial
     * forces it and does not add to the count. Hiding cancels it.
     */
    private void setTabTutorialVisible(boolean visible, boolean interactive) {
        if (visible) {
            int hasShowTimes = StatusData.getInstance().getEraserLottieTimes();
            if (interactive || hasShowTimes < 2) { // 最多展示两次
                if (this.interactive == null) {
                    hasShowTimes += 1;
                    StatusData.getInstance().setEraserLottieTimes(hasShowTimes);
                }
                animationView.playAnimation();   //  展示动画
                tabLottie.setVisibility(View.VISIBLE);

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

                tabLottie.setOnClickListener(v -> {
                    onTabLottieClick(v);
                });
            }
        } else { // 隐藏
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    /**
     * Tapping the animation hides it and clears the doodle guide flag.
     */
    private void onTabLottieClick(View v) {
        StatusData.getInstance().setShowDoodleGuide(false);
        tabLottie.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    /**
     * Moves the surface, background and restore overlay together so the layers stay aligned during
     * a pinch.
     */
    private int setImageTranslation(float tx, float ty) {

        binding.restoreOverlayView.setTranslationX(tx);
        binding.restoreOverlayView.setTranslationY(ty);
        surfaceView.setTranslationX(tx);
        surfaceView.setTranslationY(ty);
        backImageView.setTranslationX(tx);
        backImageView.setTranslationY(ty);

        return 0;
    }

    /**
     * Below 0.1 is raised to 0.1; NaN fails that comparison and is caught by the next check, which
     * turns NaN, infinity or non-positive values into 1.
     */
    private void setImageScale(float scale) {
        touchPointView.minScale = 0.1f;

        if (scale < 0.1f) scale = 0.1f;

        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0f) {
            scale = 1.0f;
        }

        surfaceView.setScaleX(scale);
        surfaceView.setScaleY(scale);
        backImageView.setScaleX(scale);
        backImageView.setScaleY(scale);

        binding.restoreOverlayView.setScaleX(scale);
        binding.restoreOverlayView.setScaleY(scale);


        // The filter's zoom value is synced on the GL thread after the view scale changes.
        surfaceView.queueGlEvent(() -> syncScaleAfterZoom());
    }

    private void syncScaleAfterZoom() {
        if (eraserFilter != null && surfaceView != null) {
            eraserFilter.setZoomScale(surfaceView.getScaleX());
        }
    }

    /**
     * Code-driven version of the radius slider, e.g. size 50 gives fraction 0.0725.
     */
    private void setBrushRadius(int size) {
        radiusSeekBar.setProgress(size);
        float fraction = size / 800f + 0.01f;
        offsetBigView.setRadius((int) (imageRect.width * fraction));
        if (magnifierLayout != null) {
            float mFactor = MagnifierLayout.magnifyScale;
            if (radiusSeekBar.getProgress() > radiusSeekBar.getMax() / 2) {
                mFactor = 1.0f;
            }
            magnifierLayout.setOffsetBigViewRadius((int) (mFactor * imageRect.width * fraction));
        }
        positionOffsetViews(offsetSmallView.getLeft() + offsetSmallView.getWidth() / 2,
                offsetSmallView.getTop() + offsetSmallView.getHeight() / 2);

        float scale = imageRect.width * fraction / surfaceView.getWidth();
        surfaceView.queueGlEvent(() -> setBrushScale(scale));
    }

    private void setOffsetViewsHidden(boolean hidden) {
        if (hidden) {
            offsetBigView.setVisibility(View.INVISIBLE);
            offsetSmallView.setVisibility(View.INVISIBLE);
        } else {
            offsetBigView.setVisibility(View.VISIBLE);
            offsetSmallView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts a container touch point into 0..1 coordinates of the cropped layer, origin at the
     * top left, undoing offset, translation, rotation and scale. Example with no rotation, scale
     * 1, projectRect at (0,0), offset 0 and crop (100,200,400,300): (300,350) becomes (0,0) around
     * the crop center, then (200,150), then (0.5,0.5).
     */
    private PointF toImageCoords(PointF viewPoint) {
        PointF point = new PointF(viewPoint.x, viewPoint.y);

        // Screen -> Box
        point.x -= projectRect.xInt();
        point.y -= projectRect.yInt();

        // Box -> Offset
        point.y -= offsetY;

        // Offset -> Box -> Center Square
        point.x -= (cropRect.x + cropRect.width / 2.0f);
        point.y -= (cropRect.y + cropRect.height / 2.0f);

        // Center Square -> Rotate
        point.x -= surfaceView.getTranslationX();
        point.y -= surfaceView.getTranslationY();
        float x = point.x;
        float y = point.y;
        // Degrees times pi/180 gives radians; the negative sign rotates back against the view's
        // rotation.
        double angle = surfaceView.getRotation() * -0.017453292519943295;
        point.x = (float) (Math.cos(angle) * x - Math.sin(angle) * y);
        point.y = (float) (x * Math.sin(angle) + y * Math.cos(angle));

        // Adding half the scaled crop size moves the origin from the center to the top-left corner
        // before dividing by the scaled size.
        point.x += cropRect.width * surfaceView.getScaleX() / 2;
        point.y += cropRect.height * surfaceView.getScaleY() / 2;

        // Cropped Image (0..1 scale, origin left-top)
        point.x /= cropRect.width;
        point.x /= surfaceView.getScaleX();
        point.y /= cropRect.height;
        point.y /= surfaceView.getScaleY();

        return point;
    }

    /**
     * Runs on the GL thread so the filter sees the switch's current state.
     */
    private void syncSmartSwitch() {
        eraserFilter.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);
    }

    private void syncScaleToRenderer() {
        if (eraserFilter != null && surfaceView != null) {
            eraserFilter.setZoomScale(surfaceView.getScaleX());
        }
    }

    /**
     * After a cutout returns, all views go back to their initial scale and position; the filter's
     * zoom is synced on the GL thread.
     */
    private void resetImageTransform() {
        binding.compareImageView.setImageMatrix(baseMatrix);
        binding.restoreOverlayView.setTranslationX(0.0f);
        binding.restoreOverlayView.setTranslationY(0.0f);
        surfaceView.setTranslationX(0.0f);
        surfaceView.setTranslationY(0.0f);
        backImageView.setTranslationX(0.0f);
        backImageView.setTranslationY(0.0f);
        surfaceView.setScaleX(1.0f);
        surfaceView.setScaleY(1.0f);
        backImageView.setScaleX(1.0f);
        backImageView.setScaleY(1.0f);
        binding.restoreOverlayView.setScaleX(1.0f);
        binding.restoreOverlayView.setScaleY(1.0f);
        touchPointView.currentScale = 1.0f;
        surfaceView.queueGlEvent(this::syncScaleToRenderer);
    }

    /**
     * The 6dp dot is centered on the finger and the ring is centered offsetY above it; the ring's
     * view uses its radius value for both sides. Example: radius 35, finger (200,300) and offset
     * 120 give margins left 183, top 163, since 35 / 2 is integer division.
     */
    private void positionOffsetViews(float cx, float cy) {
        float offsetY = this.offsetY;

        int smallDiameter = DensityUtils.dp(3.0f) * 2;
        int bigDiameter = offsetBigView.radius;

        FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(smallDiameter, smallDiameter);
        float smallRadius = smallDiameter / 2;
        smallParams.leftMargin = (int) (cx - smallRadius);
        smallParams.topMargin = (int) (cy - smallRadius);
        offsetSmallView.setLayoutParams(smallParams);

        FrameLayout.LayoutParams bigParams = new FrameLayout.LayoutParams(bigDiameter, bigDiameter);
        float bigRadius = bigDiameter / 2;
        bigParams.leftMargin = (int) (cx - bigRadius);
        bigParams.topMargin = (int) ((cy - bigRadius) - offsetY);
        offsetBigView.setLayoutParams(bigParams);
    }

    /**
     * When the finger, shifted by the offset, is within 160dp of the top-left corner, the
     * magnifier moves to the bottom so it does not cover the brush.
     */
    private void positionMagnifier(PointF point) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) magnifierLayout.getLayoutParams();

        int threshold = DensityUtils.dp(160.0f);
        float x = point.x;
        float y = point.y - offsetY;

        if (x < threshold && y < threshold) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DensityUtils.dp(15.0f);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.topMargin = DensityUtils.dp(15.0f);
        }

        magnifierLayout.setLayoutParams(params);
    }

    /**
     * Maps a container point to 0..1 over the background with y flipped for framebuffer space.
     * Example: projectRect (0,100,1000,800), scale 1, no translation or offset: (250,300) becomes
     * (250,200), then (-250,-200) around the center, then (250,200), then (0.25,0.25), and y is
     * flipped to 0.75.
     */
    private PointF toBackgroundCoords(PointF viewPoint) {


        PointF point = new PointF(viewPoint.x, viewPoint.y);

        point.x -= projectRect.x;
        point.y -= projectRect.y;

        // Screen -> Background
        point.y -= offsetY;
        Logger.d("EraserActivity", "coordinateBackgroundConvert: " + point.x + "/" + point.y);

        point.x -= (projectRect.width / 2.0f);
        point.y -= (projectRect.height / 2.0f);

        // Background -> Center -> Img Center
        point.x -= backImageView.getTranslationX();
        point.y -= backImageView.getTranslationY();

        // 把投影层中心点，放在左上角 0，0
        point.x += projectRect.width * backImageView.getScaleX() / 2;
        point.y += projectRect.height * backImageView.getScaleY() / 2;


        // Background -> 0..1 (origin left-top)
        float normX = point.x / (projectRect.width * backImageView.getScaleX());
        float normY = point.y / (projectRect.height * backImageView.getScaleY());

        // Flip Y for FBO coords (origin left-bottom)
        point.x = normX;
        point.y = 1.0f - normY;
        Logger.d("EraserActivity", "coordinateBgConvert: " + point.x + "/" + point.y + " / " + normX + "/" + normY);

        return point;
    }

    /**
     * Any load failure closes the screen with RESULT_CANCELED after a memory message.
     */
    private void onMemoryLimitedFinish() {
        if (initDialog != null) {
            initDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Called from background and GL threads, so it hops to the UI thread first.
     */
    private void onLoadFailed() {
        runOnUiThread(this::onMemoryLimitedFinish);
    }

    /**
     * Runs on the GL thread 48 ms after layout: uploads the base and source textures, fails the
     * load if either upload returns -1, applies starting filter values and sizes the surface to
     * the crop.
     */
    private void onSurfaceReady() {
        EditSession session = EditSession.instance;
        session.baseTexture = GlTextureUtils.createTexture(session.baseBitmap, -1, false);
        session.sourceTexture = GlTextureUtils.createTexture(EditSession.instance.sourceBitmap, -1, false);
        // Both history textures start at the unedited source, so undoing the first step returns to
        // it.
        session.previousTexture = session.currentTexture = EditSession.instance.sourceTexture;

        if (session.baseTexture == -1 || session.sourceTexture == -1) {
            onLoadFailed();
            return;
        }

        Log.e("EraserActivity", "initSubviews:1 surfaceView" + Thread.currentThread());
        initGlParams(true);
        surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, cropRect.wInt(), cropRect.hInt());
        surfaceView.requestRender(surfaceTexture);

        if (MagnifierLayout.enabled) {
            magnifierLayout.setBackgroundImageOnGL(projectBitmap);
            float sAspect = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
            float lAspect = (float) surfaceView.getWidth() / surfaceView.getHeight();
            float mAspect = (float) projectBitmap.getWidth() / projectBitmap.getHeight();
            magnifierLayout.getRotateMagnifierFilter().setImageAspect(sAspect);
            magnifierLayout.getRotateMagnifierFilter().setSurfaceAspect(lAspect);
            magnifierLayout.getRotateMagnifierFilter().setRotation(surfaceView.getRotation());
            magnifierLayout.getShowMagnifierFilter().setImageAspect(sAspect);
            magnifierLayout.getShowMagnifierFilter().setBackgroundAspect(mAspect);
            magnifierLayout.getShowMagnifierFilter().setViewAspect((float) magnifierLayout.getWidth() / magnifierLayout.getHeight());
        }

        // glReady is set one second later, so onDrawFrame draws nothing until then.
        ThreadUtils.runOnUiDelayed(this::onInitialReady, 1000);
    }

    /**
     * Ends loading on the UI thread. If face detection has not reported yet, faceState becomes 2,
     * and a later detection cannot change it because the callback only accepts a face while
     * faceState is 0.
     */
    private void onInitialReady() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        glReady = true;
        surfaceView.requestRender(surfaceTexture);
        if (interactive != null) {
            // Tutorials start with a larger brush at slider value 50.
            setBrushRadius(50);
        }
        initDialog.dismiss();
        if (faceState == 1) {
            playAutoHintAnimation();
        } else {
            faceState = 2;
        }
        // Opened in cutout mode, the cutout flow starts as soon as loading ends.
        if (eraserFrom == 1) {
            startCutout();
        }
    }

    /**
     * Rebuilds the surface texture and filter state. The true branch applies starting defaults
     * (brush 0.035 of image width, erase mode); the false branch, used after context recreation,
     * restores brush, zoom and mode from the current UI.
     */
    private void initGlParams(boolean isMainThread) {
        Log.e("EraserActivity", "setGLParamsOnGLThread: " + isMainThread);
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(EditSession.instance.baseTexture);

        eraserFilter.resetStroke();
        eraserFilter.setOpacity(1.0f);
        eraserFilter.setHardness(0.7f);

        float surfaceAspect = (float) surfaceView.getWidth() / surfaceView.getHeight();
        eraserFilter.setAspectRatio(surfaceAspect);
        eraserFilter.setSmartMode(ivSmartSwitch.isSelected() ? 1 : 0);

        if (isMainThread) {
            eraserFilter.setBrushSize(imageRect.width * 0.035f / surfaceView.getWidth());
            eraserFilter.setMode(0);
        } else {
            float scale = (radiusSeekBar.getProgress() / 800.0f + 0.01f) * imageRect.width
                    / surfaceView.getWidth();
            eraserFilter.setBrushSize(scale);
            eraserFilter.setZoomScale(surfaceView.getScaleX());
            eraserFilter.setMode(eraseBtn.isSelected() ? 0 : 1);
        }
    }

    /**
     * Runs on the UI thread once bitmaps are decoded and the GL context exists; the loading view
     * is hidden before the finishing check.
     */
    private void setupImageLayout() {
        binding.loadingView.setVisibility(View.GONE);
        if (isDestroyed() || isFinishing()) {
            return;
        }

        FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) backImageView.getLayoutParams();
        backLayoutParams.leftMargin = projectRect.xInt();
        backLayoutParams.topMargin = projectRect.yInt();
        backLayoutParams.width = projectRect.wInt();
        backLayoutParams.height = projectRect.hInt();
        backImageView.setLayoutParams(backLayoutParams);
        // 选区框
        binding.restoreOverlayView.setImageBitmap(sourceBitmap);
        binding.restoreOverlayView.setAlpha(0.3f);

        // 背景图
        backImageView.setImageBitmap(projectBitmap);

        binding.compareImageView.setImageBitmap(sourceBitmap);

        ivSmartSwitch.setSelected(PrefsManager.getInstance().getDefaultStore().getBoolean("EraserSmartSwitch", true));

        // The surface covers the crop rect, placed relative to the background's origin; the
        // restore overlay gets the same params.
        FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(cropRect.wInt(), cropRect.hInt());
        surfaceLayoutParams.leftMargin = cropRect.xInt() + projectRect.xInt();
        surfaceLayoutParams.topMargin = cropRect.yInt() + projectRect.yInt();
        surfaceView.setLayoutParams(surfaceLayoutParams);

        binding.restoreOverlayView.setLayoutParams(surfaceLayoutParams);

        PointF imageCenter = new PointF(sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f);
        PointF frameCenter = new PointF(surfaceLayoutParams.leftMargin + surfaceLayoutParams.width / 2f,
                surfaceLayoutParams.topMargin + surfaceLayoutParams.height / 2f);
        this.centerPoint.set(frameCenter);

        // Moves the bitmap center onto the frame center, scales it to the frame and rotates about
        // that center. Example: a 500x400 bitmap and a 250x200 frame centered at (300,400)
        // translate by (50,200), then scale by 0.5.
        imageMatrix.postTranslate(frameCenter.x - imageCenter.x, frameCenter.y - imageCenter.y);
        imageMatrix.postScale((float) surfaceLayoutParams.width / sourceBitmap.getWidth(),
                (float) surfaceLayoutParams.height / sourceBitmap.getHeight(),
                centerPoint.x, centerPoint.y);
        imageMatrix.postRotate(rotation, centerPoint.x, centerPoint.y);

        binding.compareImageView.setImageMatrix(imageMatrix);
        // The starting placement is kept so pinch scale can be measured against it and
        // resetImageTransform can return to it.
        baseMatrix.set(imageMatrix);

        surfaceView.setRotation(rotation);
        binding.restoreOverlayView.setRotation(rotation);

        // The background scales about the crop center, the same point the surface is centered on.
        backImageView.setPivotX(cropRect.width / 2 + cropRect.x);
        backImageView.setPivotY(cropRect.height / 2 + cropRect.y);

        Log.e("EraserActivity", "initSubviews: \u4fee\u6539\u4e86backImageView\u7684\u951a\u70b9");

        // 0.035 matches slider progress 20 (20 / 800 + 0.01), the default set when the listeners
        // are wired.
        offsetBigView.setRadius((int) (imageRect.width * 0.035));
        offsetSmallView.setRadius(DensityUtils.dp(3.0f));

        if (magnifierLayout != null) {
            float mFactor = MagnifierLayout.magnifyScale;
            if (radiusSeekBar.getProgress() > radiusSeekBar.getMax() / 2) {
                mFactor = 1.0f;
            }
            magnifierLayout.setOffsetBigViewRadius((int) (mFactor * imageRect.width * 0.035));
        }
        positionOffsetViews(tabContent.getWidth() / 2f, tabContent.getHeight() / 2f);

        // onSurfaceReady runs on the GL thread 48 ms later, after the surface has its new layout.
        surfaceView.postGlEventDelayed(this::onSurfaceReady, 48);

        // Touch and slider listeners are wired only now, because they read the rects, bitmaps and
        // GL objects set up above.
        setupTouchListeners();
    }

    private void layoutAfterResize() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        setupImageLayout();
    }

    /**
     * Runs on a background thread. Outside tutorials it first runs face detection on a copy at
     * most 200 px wide, e.g. a 900x1200 image gives 200x266.
     */
    private void loadImages() {
        if (getIntent().getIntExtra("interactiveId", 0) == 0) {
            float width = imageRect.width;
            int detectW = 200.0f > width ? (int) width : 200;
            int detectH = (int) (detectW * (imageRect.height / width));
            Bitmap smallBmp = BitmapUtils.decode(imagePath, detectW, detectH);
            long startMs = System.currentTimeMillis();
            FaceDetector.instance.detect(smallBmp, new FaceDetector.FaceDetectListener() {
                @Override
                public void onFaceDetected(boolean faceDetected, int probability,
                        List<FaceInfoBean> faceInfoList, float probability2
                ) {
                    // A face counts only when detected with confidence above 0.8 and nothing set
                    // faceState earlier.
                    if (faceDetected && probability2 > 0.8 && faceState == 0) {
                        faceState = 1;
                    } else {
                        faceState = 2;
                    }
                    Log.e("EraserActivity", "onFaceDetectListener: " + (System.currentTimeMillis() - startMs) + " / probability =" + probability2);
                }
            });
        }

        // Both images are decoded at their on-screen box sizes; a missing one aborts here.
        sourceBitmap = BitmapUtils.decode(imagePath, (int) imageRect.width, (int) imageRect.height);
        projectBitmap = BitmapUtils.decode(projectImagePath, (int) projectRect.width, (int) projectRect.height);
        if (sourceBitmap == null || projectBitmap == null) {
            onLoadFailed();
            return;
        }
        Log.e("EraserActivity", "resize: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() + " / " + projectBitmap.getWidth() + ", " + projectBitmap.getHeight()
                + " / " + imageRect.width + ", " + imageRect.height + " / " + projectRect.width + ", " + projectRect.height);
        // The session keeps the source for texture upload; a null or zero-width copy there aborts
        // loading.
        EditSession.instance.setSource(sourceBitmap, projectId);
        if (EditSession.instance.sourceBitmap == null || EditSession.instance.sourceBitmap.getWidth() == 0) {
            onLoadFailed();
            return;
        }
        try {
            Logger.d("EraserActivity", "resizeImage: \u5f00\u59cb\u7b49\u5f85" + System.currentTimeMillis());
            // Waits for onContextCreated for up to 8 seconds; a timeout or interrupt fails the
            // load.
            boolean done = resizeLatch.await(8, TimeUnit.SECONDS);
            if (!done) {
                onLoadFailed();
                return;
            }
            Logger.d("EraserActivity", "resizeImage: \u7ed3\u675f\u7b49\u5f85" + System.currentTimeMillis());
            ThreadUtils.runOnUi(() -> {
                layoutAfterResize();
            });
        } catch (InterruptedException ignored) {
            onLoadFailed();
        }
    }

    /**
     * Runs on the UI thread once the container has its size. Only image bounds are read; a 90 or
     * 270 degree orientation swaps width and height for the aspect, and both images are fitted
     * into the container.
     */
    private void loadBitmapsAndLayout() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float imageAspect = (float) options.outWidth / options.outHeight;
        if (BitmapUtils.readDegree(imagePath) % 180 != 0) {
            imageAspect = (float) options.outHeight / options.outWidth;
        }

        BitmapFactory.Options layerOptions = new BitmapFactory.Options();
        layerOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, layerOptions);
        float layerAspect = (float) layerOptions.outWidth / layerOptions.outHeight;

        GeometryUtils.SizeF size = new GeometryUtils.SizeF(container.getWidth(), container.getHeight());
        imageRect = GeometryUtils.fillCenterOfSize(size, imageAspect);
        projectRect = GeometryUtils.fillCenterOfSize(size, layerAspect);

        if (imageRect == null || projectRect == null) {
            onLoadFailed();
            return;
        }
        // Container pixels per canvas pixel, e.g. a 1000 px wide projectRect for a 2000 px canvas
        // gives 0.5, turning a crop of (400,200,800,600) into (200,100,400,300).
        canvasScale = projectRect.width / DataManager.getInstance().getProject(projectId).width;
        cropRect = new GeometryUtils.FloatRect(cropRect.x * canvasScale, cropRect.y * canvasScale, cropRect.width * canvasScale, cropRect.height * canvasScale);

        // Decoding starts on a background thread 160 ms later.
        ThreadUtils.runInBackgroundDelayed(() -> {
                    loadImages();
                },
                160);
    }

    /**
     * Runs on the GL thread and creates all GL objects anew. needInit is true only when a filter
     * already existed, meaning the context was recreated, and then the previous settings are
     * reapplied. The latch count-down releases loadImages.
     */
    @Override
    public void onContextCreated(GlSurface gl) {
        Log.e("EraserActivity", "onGLSurfaceCreated: ");
        boolean needInit = eraserFilter != null;
        eraserFilter = new EraserFilter();
        screenFilter = new OverlayRenderer();
        maskFilter = new BlendRenderer();
        currentLayer = new FrameBuffer2();
        reverseLayer = new FrameBuffer2();
        magnifierLayout.onGLSurfaceCreated(gl);
        if (needInit) {
            initGlParams(false);
        }
        if (resizeLatch != null && resizeLatch.getCount() > 0) {
            resizeLatch.countDown();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("EraserActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    /**
     * Per frame, in order: optional reverse pass, erase pass into currentLayer, history commits,
     * magnifier pass, screen pass, then read-backs for save, auto or cutout. The reads come after
     * the draws they depend on.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        // Nothing is drawn until onInitialReady has finished loading.
        if (!glReady) {
            return;
        }

        EditSession session = EditSession.instance;

        // Framebuffers use the source bitmap size scaled by the session's renderScale.
        int fbWidth = (int) (sourceBitmap.getWidth() * session.renderScale);
        int fbHeight = (int) (sourceBitmap.getHeight() * session.renderScale);

        // The reverse pass draws the current texture through the mask filter into reverseLayer,
        // then makes its texture current. A new reverseLayer and currentLayer take over so the
        // buffers now held by the history are not drawn into again.
        if (reversePending) {
            Logger.d("EraserActivity", "onDrawFrame: reverse");

            session.previousTexture = session.currentTexture;

            reverseLayer.bind(fbWidth, fbHeight);
            GLES20.glViewport(0, 0, fbWidth, fbHeight);
            maskFilter.draw(session.currentTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer);
            reverseLayer.unbind();

            session.currentTexture = reverseLayer.getTextureId();
            reverseLayer = new FrameBuffer2();

            session.previousBuffer = currentLayer;
            currentLayer = new FrameBuffer2();
        }
        Logger.d("EraserActivity", "onDrawFrame: " + "fbW=" + fbWidth + ", fbH=" + fbHeight + ", " + strokeStarted + ", " + pinchPending + ", " + session.renderScale);

        // The first frame after a stroke's down point opens its first latch and starts a new undo
        // entry from the current texture and layer.
        if (strokeStarted) {
            Logger.d("EraserActivity", "onDrawFrame: " + pinchPending);
            strokeStarted = false;
            if (stepLatches != null) {
                stepLatches.firstPassLatch.countDown();
            }

            // 每一笔开始一条新的撤销记录
            session.previousTexture = session.currentTexture;
            session.previousBuffer = currentLayer;
            currentLayer = new FrameBuffer2();
        }

        // Draws the base and current textures through the eraser into currentLayer; its output
        // becomes the current texture, so each frame builds on the last.
        currentLayer.bind(fbWidth, fbHeight);
        GLES20.glViewport(0, 0, fbWidth, fbHeight);
        eraserFilter.draw(session.baseTexture, session.currentTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        Bitmap cutoutSnapshot = null;
        // The flag is copied once so the read-back and the save in this frame agree even if the UI
        // thread changes doneRequested meanwhile; the read must happen while currentLayer is
        // bound.
        boolean saveRequested = doneRequested;
        if (saveRequested) {
            cutoutSnapshot = readCutoutBitmap();
        }

        currentLayer.unbind();
        session.currentTexture = currentLayer.getTextureId();

        // Mode 0 commits as a plain step, any other mode with the mask variant; the stroke's
        // second latch then opens and new strokes may start.
        if (pinchPending) {
            if (eraserFilter.mode == 0) {
                EditSession.instance.commitStep(session.previousBuffer, currentLayer, session.previousTexture, session.currentTexture);
            } else {
                EditSession.instance.commitStepWithMask(session.previousBuffer, currentLayer, session.previousTexture, session.currentTexture);
            }
            pinchPending = false;
            if (stepLatches != null) {
                stepLatches.secondPassLatch.countDown();
            }
        }
        // Commits the reverse using the previous values set by the reverse block and this frame's
        // layer.
        if (reversePending) {
            EditSession.instance.commitReverse(session.previousBuffer, currentLayer, session.previousTexture, session.currentTexture);
            reversePending = false;
        }

        Logger.d("EraserActivity", "onDrawFrame: " + session.currentTexture + ", surfaceViewW =" + surfaceView.getWidth() + ", H =" + surfaceView.getHeight());

        // Renders the magnifier's view into its own buffer, and queues its drawFrame as a separate
        // GL event.
        if (MagnifierLayout.enabled) {

            int showW = surfaceView.getWidth();
            int showH = surfaceView.getHeight();
            magnifierLayout.getShowMagnifyBuffer().bind(showW, showH);
            GLES20.glViewport(0, 0, showW, showH);
            magnifierLayout.getRotateMagnifierFilter()
                    .draw(session.baseTexture, session.currentTexture, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer,
                            GlBuffers.texCoordBuffer);
            magnifierLayout.getShowMagnifyBuffer().unbind();
            surfaceView.queueGlEvent(() -> refreshMagnifier());
        }

        // Final pass to the surface itself at view size; the save, auto and cutout read-backs
        // below read these pixels.
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        screenFilter.draw(session.baseTexture, session.currentTexture,
                GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);
        if (saveRequested) {
            saveEraseResult(cutoutSnapshot);
        }

        if (postProcessMode == 1) {
            processSegmentation(readEraseBitmap());
        } else if (postProcessMode == 2) {
            onCutoutResult(readEraseBitmap());
        }
    }

    private void refreshMagnifier() {
        if (magnifierLayout != null) {
            magnifierLayout.drawFrame();
        }
    }

    /**
     * Same commit as applyCutoutMask for a cutout result; tutorial 7 advances through
     * runPendingReverse once the mask is applied.
     */
    private void applyAutoResult(Bitmap mask) {
        try {
            int maskTexId = GlTextureUtils.createTexture(mask, -1, true);
            EditSession.instance.previousBuffer = currentLayer;
            currentLayer = new FrameBuffer2();
            EditSession.instance.previousTexture = EditSession.instance.currentTexture;
            EditSession.instance.currentTexture = maskTexId;

            EditSession session = EditSession.instance;
            session.commitStep(session.previousBuffer, currentLayer, session.previousTexture, session.currentTexture);
            surfaceView.requestRender(surfaceTexture);

            if (interactive != null && interactive.id == 7 && pendingReverse != null) {
                ThreadUtils.runOnUi(this::runPendingReverse);
            }

        } catch (Exception e) {
            Log.e("EraserActivity", "onAutoSuccess: ", e);
        }
    }

    /**
     * Only request 3008 from launchCutout is handled here, and only a RESULT_OK return applies
     * anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 3008) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        resetImageTransform();

        CutoutCache cache = CutoutCache.getInstance();
        Bitmap inputBitmap = cache.inputBitmap;
        // The input bitmap is recycled unless the cutout returned the same object as its result,
        // which is applied next.
        if (inputBitmap != null && inputBitmap != cache.resultBitmap && !inputBitmap.isRecycled()) {
            cache.inputBitmap.recycle();
        }

        EventTracker.logParamEvent("\u7f16\u8f91\u9875\u9762", "\u6a61\u76ae\u64e6_\u526a\u5200\u62a0\u56fe_\u786e\u5b9a");
        Bitmap resultBitmap = CutoutCache.getInstance().resultBitmap;
        showCutoutResult(resultBitmap);
    }

}
