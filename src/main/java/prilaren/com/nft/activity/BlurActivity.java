/*
 * Lets the user blur a photo in one of five modes (original, plain blur, radial blur around a
 * movable center, segmentation-based smart blur, and a draggable, scalable, rotatable shape),
 * previews it on a GL texture view and hands back the result as a PNG path. Startup is ordered:
 * onCreate schedules prepareImage, which sizes the image area and starts loadBitmap in the
 * background. loadBitmap waits on imageLatch until onContextCreated has built the filters and
 * framebuffers. setupControls then wires the sliders, the undo/redo listeners and the touch
 * handlers, and queues initTextures. Each render method queues GL work that stores currentTexture,
 * and onDrawFrame draws it; while processing is set, onDrawFrame reads the frame back through
 * saveResult. Every edit is recorded in editRecorder, whose listeners replay the stored states
 * through restoreState or restoreSavedState.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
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
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dranonix.nft.R;
import com.prilaren.ncnn4j.SegHelper;

import gpu.render.effect.filter.base.GlFilter;
import gpu.render.effect.filter.blur.AngleBlurFilter;
import gpu.render.effect.filter.blur.BlurFilter;
import gpu.render.effect.filter.blur.MixFilter;
import gpu.render.effect.filter.blur.NormalBlurFilter;
import gpu.render.effect.filter.blur.SmoothBlurFilter;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.dialog.AutoApplyingDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.EditRecorder;
import prilaren.com.nft.feature.tool.RadiusBlurFilter;
import prilaren.com.nft.media.gl.Canvas2;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.shape.geometry.AnchorShape;
import prilaren.com.nft.shape.geometry.state.BlurShape;
import prilaren.com.nft.shape.geometry.CurveShape;
import prilaren.com.nft.shape.geometry.LabelShape;
import prilaren.com.nft.shape.geometry.LineShape;
import prilaren.com.nft.shape.geometry.ShapeBase;
import prilaren.com.nft.shape.filter.EraserFilter;
import prilaren.com.nft.shape.filter.OverlayRenderer;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import com.weltetec.blend.BlendMode;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEventView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
 * Acts as the render callback of surfaceView, so onContextCreated, onDrawFrame and the lambdas
 * passed to queueGlEvent do the GL work, while click, slider and touch handlers change fields such
 * as mode, strength, center, currentState and currentTexture; these fields are shared by both
 * sides with no locking.
 */
public class BlurActivity extends Activity implements VideoTextureView.RenderCallback {

    /**
     * 模式
     */
    private int mode = 0;// 模式，0 原图，1 普通模糊，2 径向模糊，3 智能模糊，4 形状模糊
    /**
     * Set to true by the done button and to false by the erase button just before
     * showProcessingDialog; saveResult, onDrawFrame and finishWithResult branch on it.
     */
    private boolean exportMode;//true 导出图片，false 进入橡皮擦模式

    /**
     * Read from the launching intent; prepareImage and onContextCreated decode only its bounds,
     * and loadBitmap decodes the pixels.
     */
    private String imagePath;
    /**
     * Not used for rendering; it is only forwarded to BlurEraserActivity together with the project
     * image path.
     */
    private long projectId;
    /**
     * Shown in onCreate and dismissed either by onTexturesReady once drawing can begin or by
     * onLoadFailed.
     */
    private LoadingDialog startupDialog;

    /**
     * Created lazily in onContextCreated and used only by renderToFrameBuffer to draw a texture
     * into the current target.
     */
    private Canvas2 canvas;
    private AutoApplyingDialog autoDialog;// 智能处理时的弹窗
    /**
     * A new task object is created for every segmentation request, so no options carry over
     * between runs.
     */
    private SegHelper.SegTask segmentOptions;// 图像分割任务参数
    private LoadingDialog loadingDialog;
    /**
     * Until onTexturesReady sets this, onDrawFrame returns at once, because the textures it
     * samples do not exist yet.
     */
    boolean texturesReady = false;// 纹理创建完成
    /**
     * When true, the next onDrawFrame captures the frame through saveResult, and drawFrame leaves
     * out the shape debug mask so that the mask is not exported.
     */
    boolean processing = false;// 正在处理图像
    boolean segmenting = false;// 正在执行分割
    /**
     * Starts at one; onContextCreated counts it down after creating the GL objects, and loadBitmap
     * waits on it for up to 8 seconds before it builds the controls.
     */
    private CountDownLatch imageLatch = new CountDownLatch(1);// 等待 GL 环境创建完成
    /**
     * Shared by all three sliders and by the touch and gesture handlers, so an update in one of
     * them also postpones a throttled render in another for 100 ms.
     */
    private long lastUpdateTime;// 上一次刷新渲染的时间
    /**
     * Always derived as intensity * (100 - fade) / 100 and raised to at least 5; for example,
     * intensity 50 and fade 20 give 40.
     */
    private int strength = 40;// 模糊强度
    /**
     * Cleared when the contrast button is released in shape mode and set again 1.5 seconds later
     * by resumeRendering.
     */
    private boolean renderingEnabled = true;// 为 false 时不绘制形状调试蒙版
    /**
     * renderToFrameBuffer draws into this buffer before copying it to the screen, and
     * drawBrushStroke renders the radial result into maskFrameBuffer.
     */
    private FrameBuffer2 mainFrameBuffer;
    private FrameBuffer2 maskFrameBuffer;
    /**
     * Radial filter used by drawBrushStroke; its center is given in normalized texture coordinates
     * and its radius is set to the current strength.
     */
    private RadiusBlurFilter toolRenderer;
    private EraserFilter eraserFilter;
    private OverlayRenderer overlayRenderer;
    private SurfaceTexture surfaceTexture;
    /**
     * The texture that onDrawFrame draws when the contrast button is not held. It is written on
     * the GL side by drawFrame, drawBrushStroke and drawSource through showTexture.
     */
    private int currentTexture;

    private int smooth;// 平滑强度 0-100
    private int fade;// 渐变强度 0-100，数字越大，越接近原图
    private int intensity;// 模糊强度 0-100，数字越大，越模糊
    /**
     * These three hold the slider value at the moment a drag starts, so the edit recorded when the
     * drag ends spans the whole drag and not only the last step.
     */
    private int smoothStart;
    private int fadeStart;
    private int intensityStart;
    private PointF center;// 径向模糊中心点，屏幕坐标系
    private int shapeType;// 0 圆形, 1 长条形
    /**
     * Holds the shape type that was active before a shape button press (1 only if strip was
     * selected), recorded as the starting type of that edit.
     */
    private int shapeFlag;
    private boolean reverse;// 反转形状区域
    /**
     * The reverse state before the switch is tapped; it is recorded as the "before" value of that
     * edit.
     */
    private boolean previousReverse;
    /**
     * Center at touch-down in radial mode, used as the starting point of the radius edits recorded
     * while dragging.
     */
    private PointF previousCenter;
    /**
     * Shape anchor: position in the view coordinates of the image area, scale, and rotation in
     * degrees. Drags and two-finger gestures change it in place, and drawFrame reads it on every
     * pass.
     */
    private AnchorShape currentState;
    /**
     * Copy taken when a drag or two-finger gesture starts, passed as the "before" anchor of the
     * shape edit that is recorded.
     */
    private AnchorShape savedState;
    /**
     * The five filters below and fboA, fboB and fboC form the multi-pass pipeline in drawFrame;
     * all are created once in onContextCreated and released in onDestroy.
     */
    private GlFilter radiusBlurFilter;
    private GlFilter angleBlurFilter;
    private GlFilter mixFilter;
    private GlFilter normalBlurFilter;
    private GlFilter smoothBlurFilter;
    private FrameBuffer2 fboA;
    private FrameBuffer2 fboB;
    private FrameBuffer2 fboC;
    private Bitmap scaledBitmap; // 模糊背景源图
    private Bitmap portraitBitmap; // 智能模糊蒙版
    /**
     * Because it is the same instance as scaledBitmap, onDestroy checks isRecycled before
     * recycling it, which keeps the bitmap from being recycled twice.
     */
    private Bitmap sourceBitmap; // 与 scaledBitmap 为同一张图

    /**
     * Path of the eraser mask that is currently loaded, or null when there is none. It is sent to
     * the eraser screen and recorded as the "before" path when that screen returns.
     */
    private String eraserPath;

    /**
     * prepareImage fills all three rectangles with the same fitted rectangle; imageSize bounds
     * shape drags, containerSize places tabContent, and viewSize drives toTextureCoords and the
     * surface size.
     */
    private GeometryUtils.FloatRect imageSize; // 原图在屏幕上的尺寸
    private GeometryUtils.FloatRect containerSize; // 容器在屏幕上的尺寸
    private GeometryUtils.FloatRect viewSize;

    private boolean touchHeld;
    private EditRecorder editRecorder;

    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.portraitView)
    MyImageView portraitView;

    @BindViews({R.id.normalSelect, R.id.blurSelect, R.id.radiusSelect, R.id.smartSelect, R.id.shapeSelect})
    List<ImageView> ivList;
    @BindView(R.id.shapeSelect)
    View shapeSelect;
    @BindView(R.id.blurSmoothMenu)
    View blurSmoothMenu;
    @BindView(R.id.intensitySeekBar)
    SeekBar intensitySeekBar;
    @BindView(R.id.fadeSeekBar)
    SeekBar fadeSeekBar;
    @BindView(R.id.smoothSeekBar)
    SeekBar smoothSeekBar;
    @BindView(R.id.tabReverse)
    View tabReverse;
    @BindView(R.id.ivReverseSwitch)
    ImageView ivReverseSwitch;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.ivCenter)
    ImageView ivCenter;
    @BindView(R.id.ivErase)
    ImageView ivErase;
    @BindView(R.id.touchPointView)
    TouchEventView touchPointView;
    @BindView(R.id.surfaceView)
    VideoTextureView surfaceView;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * Runs 1.5 seconds after the contrast button is released in shape mode. It redraws with the
     * debug mask back on, unless the button is being held again.
     */
    private void resumeRendering() {
        renderingEnabled = true;
        if (!touchHeld && surfaceView != null) {
            // 未在对比原图时重新渲染
            if (mode == 4) {
                requestRender(strength);
            } else {
                surfaceView.requestRender(surfaceTexture);
            }
        }
    }

    /**
     * Only logs on success; every other status is handed to the base class's handling.
     */
    private BaseLoaderCallback openCvCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("BlurActivity", "OpenCV loaded successfully");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    /**
     * The GL render is queued first so the blur shows behind the mask. With no usable mask,
     * segmentation starts 16 ms later; otherwise the cached mask is shown again and the progress
     * dialog is closed.
     */
    private void showPortrait() {
        requestRender(strength);
        if (portraitBitmap == null || portraitBitmap.isRecycled()) {
            ThreadUtils.runDelayed(this::startSegmentation, 16);
        } else {
            portraitView.setImageBitmap(portraitBitmap);
            portraitView.setVisibility(View.VISIBLE);
            autoDialog.dismiss();
        }
    }

    /**
     * Returns without segmenting once the dialog is gone, for example after its timeout. The
     * result comes back through onSegmentResult.
     */
    private void segmentPortrait(Bitmap bitmap) {
        if (autoDialog == null || !autoDialog.isShowing()) {
            return;
        }
        // 开启智能识别
        segmentOptions = new SegHelper.SegTask();
        segmenting = false;
        SegHelper.getInstance().getHumanOrBaiduSeg(bitmap, segmentOptions, this::onSegmentResult);
    }

    private void setPortraitBitmap(Bitmap bitmap) {
        portraitBitmap = bitmap;
        portraitView.setImageBitmap(portraitBitmap);
        portraitView.setVisibility(View.VISIBLE);
    }

    /**
     * The strength is captured when the call is made, so a later change does not affect a render
     * that is already queued.
     */
    private void requestRender(int strength) {
        surfaceView.queueGlEvent(() -> drawFrame(strength));
    }

    /**
     * Only stores the texture and asks for a frame; onDrawFrame does the actual drawing.
     */
    private void showTexture(int texture) {
        currentTexture = texture;
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Called from onDrawFrame after the frame has been drawn, so glReadPixels reads the finished
     * image. processing is cleared first so the next frames do not capture again. The result is
     * handed to finishWithResult on the main thread.
     */
    private void saveResult() {
        processing = false;
        Bitmap resultBitmap = captureFrame();
        if (resultBitmap == null) {
            ThreadUtils.runOnMain(BlurActivity.this::onCaptureFailed);
            return;
        }
        // 绘制蒙版到图像上
        if (mode == 3) {
            Canvas canvas = new Canvas(resultBitmap);
            portraitView.draw(canvas);
        }
        // A unique file name in the .temp cache directory keeps one export from overwriting
        // another.
        String resultPath = FileUtils.cacheDir(".temp") + FileUtils.uniqueName() + ".png";
        if (exportMode) {
            // For export, backImageView (the scaled source) is drawn first and the GL result on
            // top, so any transparent pixels of the result show the source image.
            Bitmap exportBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), resultBitmap.getConfig());
            Canvas canvas = new Canvas(exportBitmap);
            backImageView.draw(canvas);
            canvas.drawBitmap(resultBitmap, 0, 0, null);
            FileUtils.saveBitmap(exportBitmap, resultPath);
            if (!exportBitmap.isRecycled()) {
                exportBitmap.recycle();
            }
        } else {
            FileUtils.saveBitmap(resultBitmap, resultPath);
        }
        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        ThreadUtils.runOnMain(() -> finishWithResult(resultPath));
    }

    /**
     * Two passes: the texture is drawn into mainFrameBuffer at surface size, then that buffer's
     * texture is drawn to the current target using the flippedTextureBuffer texture coordinates.
     */
    private void renderToFrameBuffer(int texture) {
        mainFrameBuffer.bind(surfaceView.getWidth(), surfaceView.getHeight());
        canvas.draw(null, null, null, null, texture);
        int target = mainFrameBuffer.getTextureId();
        mainFrameBuffer.unbind();
        canvas.draw(null, null, GlBuffers.flippedTextureBuffer, null, target);
    }

    // 显示源图，或橡皮擦结果
    private void renderSource() {
        surfaceView.queueGlEvent(this::drawSource);
    }

    /**
     * The indicator icons are matched to the mode by index, so ivList must stay in the order
     * normal, blur, radius, smart, shape. Shape mode hides the erase button and shows the reverse
     * and smoothing controls.
     */
    private void selectMode(int mode, boolean clear) {
        this.mode = mode;
        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setVisibility(i == mode ? View.VISIBLE : View.INVISIBLE);
        }
        ivErase.setVisibility(mode == 4 ? View.GONE : View.VISIBLE);
        tabReverse.setVisibility(mode == 4 ? View.VISIBLE : View.INVISIBLE);
        blurSmoothMenu.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        portraitView.setVisibility(View.INVISIBLE);
        ivCenter.setVisibility(View.INVISIBLE);
        // Reset values are intensity 50, fade 0 and smooth 50, which give strength 50 * 100 / 100
        // = 50; the mode buttons record these same values as the end of their edits.
        if (clear) {
            intensity = 50;
            intensitySeekBar.setProgress(intensity);
            fade = 0;
            fadeSeekBar.setProgress(fade);
            smooth = 50;
            smoothSeekBar.setProgress(smooth);
            strength = intensity * (100 - fade) / 100;
            if (strength < 5) {
                strength = 5;
            }
        }
    }

    /**
     * Replays a recorded state: initial selects the start* fields, otherwise the end* fields are
     * used, and the mode-specific branch restores the center, the shape type and reverse, or the
     * anchor before it renders.
     */
    private void applyState(BlurShape state, boolean initial) {
        if (initial) {
            intensity = state.startIntensity;
            fade = state.startFade;
            smooth = state.startSmooth;
        } else {
            intensity = state.endIntensity;
            fade = state.endFade;
            smooth = state.endSmooth;
        }
        // For example, intensity 80 with fade 50 gives 40, and intensity 10 with fade 90 gives 1,
        // which is raised to 5.
        strength = intensity * (100 - fade) / 100;   //根据模糊强度与渐变强度结合
        if (strength < 5) {
            strength = 5; //最低值为5
        }
        // Only smart mode keeps the portrait mask visible; visibility is applied after the switch,
        // together with the slider positions.
        boolean showPortrait = true;
        switch (mode) {
            case 0:
                showPortrait = false;
                renderSource();
                break;
            case 1:
                showPortrait = false;
                requestRender(strength);
                break;
            case 2:
                showPortrait = false;
                if (state instanceof LineShape) {
                    LineShape lineShape = (LineShape) state;
                    PointF point = initial ? lineShape.endPoint :lineShape.startPoint;
                    if (point != null) {
                        center = new PointF(point.x, point.y);
                    }
                }
                moveCenterIcon(center);
                renderBrush(strength);
                break;
            case 3:
                showPortrait = true;
                requestRender(strength);
                break;
            case 4:
                showPortrait = false;
                if (state instanceof CurveShape) {
                    CurveShape curveShape = (CurveShape) state;
                    setShape(initial ? curveShape.segments : curveShape.steps);
                    setReverse(initial ? curveShape.closed : curveShape.filled);
                    AnchorShape anchor = initial ? curveShape.startCurve : curveShape.endCurve;
                    if (anchor != null) {
                        // A copy is stored, so later drags do not change the anchor held inside
                        // the recorded state.
                        currentState = new AnchorShape(anchor);
                    }
                }
                requestRender(strength);
                break;
            default:
                showPortrait = false;
                break;
        }

        // These setProgress calls do not record edits, because the slider listeners ignore changes
        // that did not come from the user.
        intensitySeekBar.setProgress(intensity);
        fadeSeekBar.setProgress(fade);
        smoothSeekBar.setProgress(smooth);
        portraitView.setVisibility(showPortrait ? View.VISIBLE : View.INVISIBLE);
        strength = intensity * (100 - fade) / 100;
        if (strength < 5) {
            strength = 5;
        }
    }

    /**
     * Keeps the field and the switch icon in step; the switch's click handler reads the icon's
     * selected state to learn the previous value.
     */
    private void setReverse(boolean value) {
        this.reverse = value;
        ivReverseSwitch.setSelected(value);
    }

    private void renderBrush(int strength) {
        surfaceView.queueGlEvent(() -> drawBrushStroke(strength));
    }

    /**
     * The shape button is shown as selected only for the strip shape (1); the shape button handler
     * reads that state to decide the next type.
     */
    private void setShape(int value) {
        shapeType = value;
        shapeSelect.setSelected(shapeType == 1);
    }

    /**
     * Used by each onPreviousState listener with that listener's fixed mode, and applies the
     * state's end values.
     */
    private void restoreState(BlurShape state, int mode) {
        selectMode(mode, false);
        applyState(state, false);
    }

    /**
     * 将屏幕坐标系的坐标转为纹理坐标系
     */
    private PointF toTextureCoords(PointF point) {
        // Converts a point from view coordinates into normalized 0..1 texture coordinates. It
        // moves the origin to the view center, removes the view's translation, rotates by the
        // negated view rotation, adds back half the scaled size and divides by the scaled size.
        // Example with no rotation, scale 1, no translation and viewSize 1000x800: (250, 200)
        // becomes (-250, -200), then (250, 200), then (0.25, 0.25).
        PointF texturePoint = new PointF(point.x, point.y);
        //加上现在的旋转角度
        double radians = surfaceView.getRotation() * -0.017453292519943295;
        texturePoint.x -= viewSize.width / 2f;
        texturePoint.y -= viewSize.height / 2f;
        texturePoint.x -= surfaceView.getTranslationX();
        texturePoint.y -= surfaceView.getTranslationY();
        // The old x is kept because the new y must be computed from it, not from the already
        // rotated x.
        float previousX = texturePoint.x;
        texturePoint.x = (float) (previousX * Math.cos(radians) - texturePoint.y * Math.sin(radians));
        texturePoint.y = (float) (previousX * Math.sin(radians) + texturePoint.y * Math.cos(radians));

        // 加回偏移量
        texturePoint.x += viewSize.width * surfaceView.getScaleX() / 2.0;
        texturePoint.y += viewSize.height * surfaceView.getScaleY() / 2.0;
        texturePoint.x = texturePoint.x / viewSize.width / surfaceView.getScaleX();
        texturePoint.y = texturePoint.y / viewSize.height / surfaceView.getScaleY();
        Log.e("BlurActivity", "coordinateConvert: " + viewSize);
        return texturePoint;
    }

    /**
     * Used by each onNewState listener: it switches to the state's startMode and applies the start
     * values.
     */
    private void restoreSavedState(BlurShape state) {
        selectMode(state.startMode, false);
        applyState(state, true);
    }

    /**
     * Strength comes from the end values, for example endIntensity 30 with endFade 0 gives 30. The
     * switch uses the current mode, while startMode is only recorded. Sliders call this with
     * record false while dragging and true on release, so one drag makes one undo step. Mode 0
     * renders the source and never records.
     */
    private void applyEffect(int startMode, int startIntensity, int endIntensity,
                             int startFade, int endFade, int startSmooth, int endSmooth,
                             int startType, int endType, boolean startReverse, boolean endReverse,
                             AnchorShape startAnchor, AnchorShape endAnchor,
                             boolean record) {
        strength = endIntensity * (100 - endFade) / 100;
        if (strength < 5) {
            strength = 5;
        }

        switch (mode) {
            case 0:
                renderSource();
                break;
            case 1:
                if (record) {
                    editRecorder.blurEdit(
                            startMode, startIntensity, endIntensity, startFade, endFade,
                            startSmooth, endSmooth
                    );
                }
                requestRender(strength);
                break;
            case 2:
                if (record) {
                    editRecorder.radiusEdit(
                            startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth,
                            this.center, this.center
                    );
                }
                renderBrush(strength);
                break;
            case 3:
                if (record) {
                    editRecorder.smartEdit(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth);
                }
                requestRender(strength);
                break;
            case 4:
                if (record) {
                    editRecorder.shapeEdit(startMode, startIntensity, endIntensity, startFade, endFade,
                            startSmooth, endSmooth, startType, endType, startReverse, endReverse,
                            startAnchor, endAnchor);
                }
                requestRender(strength);
                break;
        }
    }

    /**
     * Setting processing makes the next onDrawFrame call saveResult. In shape mode the frame is
     * first re-rendered through drawFrame, which leaves out the debug mask while processing is
     * set, so the mask is not captured.
     */
    private void showProcessingDialog() {
        doneBtn.setEnabled(false);
        processing = true;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        if (mode == 4) {
            requestRender(strength);
        } else {
            surfaceView.requestRender(surfaceTexture);
        }
    }

    /**
     * The path is remembered on the main thread so it can be sent to the eraser screen; the
     * texture itself is updated on the GL side by applyMask.
     */
    private void loadEraserMask(@Nullable String path) {
        eraserPath = path;
        surfaceView.queueGlEvent(() -> applyMask(path));
    }

    /**
     * ButterKnife must bind before surfaceView is used. Plain blur (mode 1) is the starting mode.
     * prepareImage is delayed by 48 ms so that the container has been laid out and has a size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        ButterKnife.bind(this);
        surfaceView.setRenderer(this);

        editRecorder = EditRecorder.EMPTY;
        selectMode(1, true);
        imagePath = getIntent().getStringExtra("imagePath");
        projectId = getIntent().getLongExtra("projectId", 0);
        // 保证布局完成后，执行
        tabContent.postDelayed(BlurActivity.this::prepareImage, 48);

        startupDialog = new LoadingDialog(this);
        startupDialog.show();
    }

    /**
     * Reads only the image bounds, then swaps the ratio for 90 or 270 degree rotation; for example
     * a 4000x3000 file rotated 90 degrees gives 3000 / 4000 = 0.75. The shape anchor starts in the
     * middle of the image area with scale 1 and rotation 0. loadBitmap then runs in the background
     * 160 ms later.
     */
    private void prepareImage() {
        // 读取图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float ratio = options.outWidth / (float) options.outHeight;
        if (BitmapUtils.getRotation(imagePath) % 180 != 0) {
            ratio = options.outHeight / (float) options.outWidth;
        }
        GeometryUtils.SizeF containerArea = new GeometryUtils.SizeF(container.getWidth(), container.getHeight());
        imageSize = GeometryUtils.fillCenterOfSize(containerArea, ratio);
        containerSize = GeometryUtils.fillCenterOfSize(containerArea, ratio);
        viewSize = GeometryUtils.fillCenterOfSize(containerArea, ratio);
        center = new PointF(imageSize.width / 2f, imageSize.height / 2f);
        currentState = new AnchorShape(new PointF(center.x, center.y), 1f, 0f);
        Log.e("BlurActivity", "resize: " + viewSize);
        ThreadUtils.runBackgroundDelayed(this::loadBitmap, 160);
    }

    private void postLoadFailed() {
        runOnUiThread(this::onLoadFailed);
    }

    /**
     * Margins are set so that the icon's center sits on the point; the point is in tabContent's
     * coordinates, since tabContent is sized to the image area.
     */
    private void moveCenterIcon(PointF point) {
        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) ivCenter.getLayoutParams();
        centerParams.leftMargin = (int) point.x - ivCenter.getWidth() / 2;
        centerParams.topMargin = (int) point.y - ivCenter.getHeight() / 2;
        ivCenter.setLayoutParams(centerParams);
        ivCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Must run where the GL context is current, as it reads the bound framebuffer. Each pixel
     * takes 4 bytes, so 1080x1440 needs 6,220,800 bytes. The RGBA byte order from glReadPixels
     * matches what copyPixelsFromBuffer expects for ARGB_8888.
     */
    private Bitmap captureFrame() {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // glReadPixels fills rows starting from the bottom of the surface. The bitmap is flipped
        // vertically before it is saved.
        Matrix flipMatrix = new Matrix();
        flipMatrix.preScale(1f, -1f);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, flipMatrix, false);
        if (result != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Bitmap normalizedBitmap = BitmapUtils.normalize(result);
        // normalize may return the same instance. The flipped bitmap is recycled only when a new
        // bitmap came back.
        if (result != normalizedBitmap && !result.isRecycled()) {
            result.recycle();
        }
        return normalizedBitmap;
    }

    /**
     * Each mode button records an edit from the current values to the reset values (intensity 50,
     * fade 0, smooth 50) before selectMode clears them, so undo returns to the previous mode. The
     * normal button records an end intensity of 0.
     */
    @OnClick({R.id.backBtn, R.id.doneBtn, R.id.normalBtn, R.id.blurBtn, R.id.radiusBtn, R.id.smartBtn, R.id.shapeBtn
            , R.id.ivUndo, R.id.ivRedo, R.id.ivErase, R.id.ivReverseSwitch})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.normalBtn:
                if (mode == 0) {
                    break;
                }
                editRecorder.normalEdit(mode, intensity, 0, fade, fade, smooth, smooth);
                selectMode(0, true);
                renderSource();
                break;
            case R.id.blurBtn:
                if (mode == 1) {
                    return;
                }
                EventTracker.reportEvent("工具", "模糊","普通模糊");
                editRecorder.blurEdit(mode, intensity, 50, fade, 0, smooth, 50);
                selectMode(1, true);
                requestRender(strength);
                break;
            case R.id.radiusBtn:
                if (mode == 2) {
                    break;
                }

                EventTracker.reportEvent("工具", "模糊","径向模糊");
                editRecorder.radiusEdit(mode, intensity, 50, fade, 0, smooth, 50, center, center);
                selectMode(2, true);
                moveCenterIcon(center == null ?
                        new PointF(tabContent.getWidth() / 2f, tabContent.getHeight() / 2f) :
                        center);
                renderBrush(strength);
                break;
            case R.id.smartBtn:
                if (mode == 3) {
                    break;
                }
                EventTracker.reportEvent("工具", "模糊","智能模糊");
                // After its timeout the dialog is dismissed, and segmentPortrait and
                // onPortraitReady then drop any late request or result because the dialog is no
                // longer showing.
                autoDialog = new AutoApplyingDialog(this
                        , getString(R.string.Auto_processing)
                        , 8000L, 90L);
                autoDialog.setCancelable(false);
                autoDialog.show();
                autoDialog.setOnTimeout(this::dismissAutoDialog);
                editRecorder.smartEdit(mode, intensity, 50, fade, 0, smooth, 50);
                selectMode(3, true);
                showPortrait();
                break;
            // The shape guide is shown only on the first use, because the preference is cleared
            // right after it is shown.
            case R.id.shapeBtn:

                if (PrefsManager.getInstance().getDefaultStore().getBoolean("guideFirstUseShape", true)) {
                    showShapeGuide();
                    PrefsManager.getInstance().getDefaultStore().putBoolean("guideFirstUseShape", false);
                }
                EventTracker.reportEvent("工具", "模糊","形状模糊");
                // again means the shape tools are already open. Tracing the presses: the first
                // gives flag 0 and type 0 (circle), the second gives flag 0 and type 1 (strip),
                // the third gives flag 1 and type 0. The flag is the type in use before the press,
                // and only the first entry resets the sliders.
                boolean again = shapeSelect.getVisibility() == View.VISIBLE;
                shapeFlag = (again && shapeSelect.isSelected()) ? 1 : 0;
                shapeType = (!again || shapeSelect.isSelected()) ? 0 : 1;
                if (again) {
                    EventTracker.logEvent(shapeType == 0 ? "形状模糊_切换成圆形" : "形状模糊_切换成长条形");
                }
                editRecorder.shapeEdit(mode, intensity, 50, fade, 0, smooth, 50, shapeFlag, shapeType, reverse, reverse, currentState,currentState);
                selectMode(4, !again);
                setShape(shapeType);
                requestRender(strength);
                break;
            case R.id.doneBtn:
                // The render and capture run asynchronously; finishWithResult closes the screen
                // once the PNG has been written.
                exportMode = true;
                showProcessingDialog();
                EventTracker.logEvent("工具_模糊_确定");
                switch (mode) {
                    case 1:
                        EventTracker.logEvent("工具_模糊_确定_普通模糊");
                        break;
                    case 2:
                        EventTracker.logEvent("工具_模糊_确定_径向模糊");
                        break;
                    case 3:
                        EventTracker.logEvent("工具_模糊_确定_智能模糊");
                        break;
                    case 4:
                        EventTracker.logEvent(shapeType == 0 ? "工具_模糊_确定_圆形模糊" : "工具_模糊_确定_长条形模糊");
                        break;
                }
                break;
            case R.id.ivUndo:
                editRecorder.undo();
                break;
            case R.id.ivRedo:
                editRecorder.redo();
                break;
            case R.id.ivErase:
                // With exportMode false, the captured result is sent to the eraser screen and not
                // returned to the caller.
                exportMode = false;
                showProcessingDialog();
                break;
            case R.id.ivReverseSwitch:
                // The new value is the inverse of the icon's selected state; selectMode(4, false)
                // keeps the current slider values.
                previousReverse = ivReverseSwitch.isSelected();
                reverse = !ivReverseSwitch.isSelected();
                editRecorder.shapeEdit(mode, intensity, intensity, fade, fade, smooth, smooth, shapeType, shapeType, previousReverse, reverse, currentState, currentState);
                selectMode(4, false);
                setReverse(reverse);
                requestRender(strength);
                break;
        }
    }

    /**
     * Reached when decoding fails or the GL setup does not finish in time; the caller receives
     * RESULT_CANCELED.
     */
    private void onLoadFailed() {
        if (startupDialog != null) {
            startupDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * A result is ignored when the dialog has already been dismissed, for example after it timed
     * out; a null mask only shows an error toast.
     */
    private void onPortraitReady(Bitmap bitmap) {
        if (null == autoDialog || !autoDialog.isShowing()) {
            return;
        }
        autoDialog.dismiss();
        if (bitmap != null) {
            setPortraitBitmap(bitmap);
        } else {
            ToastUtils.show(R.string.Something_went_wrong);
        }
    }

    /**
     * Runs one second after initTextures; from then on onDrawFrame draws, and the initial blur is
     * rendered.
     */
    private void onTexturesReady() {
        texturesReady = true;
        requestRender(strength);
        startupDialog.dismiss();
    }

    private void startSegmentation() {
        segmentPortrait(scaledBitmap);
    }

    /**
     * The callback's thread is not assumed; the result is passed to the main thread before any
     * view is touched.
     */
    private void onSegmentResult(Bitmap result, SegHelper.SegTask task, int taskCount) {
        ThreadUtils.runOnMain(() -> onPortraitReady(result));
    }

    /**
     * The base blur size is 1% of the longer side, capped at 20 px, then scaled by strength. For
     * 1080x1440 it is 14.4 and at strength 50 the value is 7.2; for a width of 2400 the cap gives
     * 20.
     */
    private void drawFrame(int strength) {
        int width, height;
        width = surfaceView.getWidth();
        height = surfaceView.getHeight();
        float blurSize = Math.max(width, height) / 100f;
        float pixel = Math.min(20, blurSize);
        float intensity = pixel * (strength / 100f);
        boolean renderDebug = (mode == 4  // 形状模式下绘制调试蒙版
                && renderingEnabled  // 允许渲染
                && !processing);     // 导出模式不显示

        int finalTexture;
        // 渲染到 FBO
        // A
        fboA.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Pass one blurs the blurred texture with the shape uniforms. These are zero outside shape
        // mode, and uCenter is set only when an anchor position exists.
        radiusBlurFilter.setTexture(0, editRecorder.blurredTexture);
        radiusBlurFilter.setFloatArray("uSize", new float[]{width, height});
        radiusBlurFilter.setFloat("uIndensity", intensity);
        radiusBlurFilter.setFloat("uSmooth", smooth / 100f);
        if(mode == 4 && currentState != null && currentState.position != null) {
            PointF point = currentState.position;
            // The center is normalized and y is flipped because GL's y axis points up; position
            // (540, 360) in a 1080x1440 view gives (0.5, 0.75).
            radiusBlurFilter.setFloatArray("uCenter", new float[]{point.x / surfaceView.getWidth(), 1 - point.y / surfaceView.getHeight()});
        }
        radiusBlurFilter.setFloat("uScaleX", mode == 4 && currentState != null ? currentState.scale : 0);
        radiusBlurFilter.setFloat("uScaleY", mode == 4 && currentState != null ? currentState.scale : 0);
        // The rotation in degrees is mapped around 0.5 by dividing by 360, so 90 degrees gives
        // 0.75 and -180 gives 0.
        radiusBlurFilter.setFloat("uRotate", mode == 4 && currentState != null ? currentState.rotation / 360f + 0.5f : 0);
        radiusBlurFilter.setFloat("uDebug", renderDebug ? 1f : 0f);
        radiusBlurFilter.setFloat("uReverse", reverse ? 1f : 0f);
        radiusBlurFilter.setFloat("uType", shapeType == 0 ? 0f : 1f);
        radiusBlurFilter.draw(true, false);
        fboA.unbind();

        // B
        fboB.bind(width, height);
        GLES20.glViewport(0, 0, width, height);

        angleBlurFilter.setTexture(0, fboA.getTextureId());
        angleBlurFilter.setFloatArray("uSize", new float[]{width, height});
        angleBlurFilter.setFloat("uIndensity", intensity);
        angleBlurFilter.setFloat("uAngle", 0f);
        angleBlurFilter.draw(true, false);
        fboB.unbind();

        // C
        fboC.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Pass three mixes passes two and one; it must run before pass four overwrites fboA.
        mixFilter.setTexture(0, fboB.getTextureId());
        mixFilter.setTexture(1, fboA.getTextureId());
        mixFilter.setFloatArray("uSize", new float[]{width, height});
        mixFilter.setFloat("uIndensity", intensity);
        mixFilter.setFloat("uAngle", 0f);
        mixFilter.draw(true, false);
        fboC.unbind();

        // A
        fboA.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        normalBlurFilter.setTexture(0, editRecorder.blurredTexture);
        normalBlurFilter.setTexture(1, fboB.getTextureId());
        normalBlurFilter.setTexture(2, fboC.getTextureId());
        normalBlurFilter.setFloatArray("uSize", new float[]{width, height});
        normalBlurFilter.setFloat("uIndensity", intensity);
        normalBlurFilter.setFloat("uAngle", 0f);
        normalBlurFilter.setBlendMode(BlendMode.NORMAL, false, renderDebug);
        normalBlurFilter.draw(true, false);
        fboA.unbind();

        // The debug pass is drawn into fboB only while the shape tools are open, drawing is
        // enabled and nothing is being exported.
        if (renderDebug) {
            fboB.rebind();
            GLES20.glViewport(0, 0, width, height);

            smoothBlurFilter.setTexture(0, fboA.getTextureId());
            smoothBlurFilter.setFloatArray("uSize", new float[]{width, height});
            smoothBlurFilter.setFloat("uIndensity", intensity);
            smoothBlurFilter.setFloat("uSmooth", smooth / 100f);
            if(mode == 4 && currentState != null && currentState.position != null) {
                PointF point = currentState.position;
                smoothBlurFilter.setFloatArray("uCenter", new float[]{point.x / surfaceView.getWidth(), 1 - point.y / surfaceView.getHeight()});
            }
            smoothBlurFilter.setFloat("uScaleX", mode == 4 && currentState != null ? currentState.scale : 0);
            smoothBlurFilter.setFloat("uScaleY", mode == 4 && currentState != null ? currentState.scale : 0);
            smoothBlurFilter.setFloat("uRotate", mode == 4 && currentState != null ? currentState.rotation / 360f + 0.5f : 0);
            smoothBlurFilter.setFloat("uType", shapeType == 0 ? 0f : 1f);
            smoothBlurFilter.setBlendMode(BlendMode.NORMAL, false, false);
            smoothBlurFilter.draw(true, false);
            fboB.unbind();
        }
        // 输出
        finalTexture = renderDebug ? fboB.getTextureId() : fboA.getTextureId();
        showTexture(finalTexture);
    }

    private void dismissAutoDialog() {
        if (null != autoDialog) {
            autoDialog.dismiss();
        }
    }

    /**
     * Once processing is cleared, the shape mode re-render brings back the debug mask that was
     * left out for the capture; the done button is enabled again.
     */
    private void onCaptureFailed() {
        if (mode == 4) {
            requestRender(strength);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        doneBtn.setEnabled(true);
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
    }

    /**
     * In export mode the intent only carries the result: finish hands RESULT_OK and the path back
     * to the caller. Otherwise the eraser screen opens with request code 0, and its result arrives
     * in onActivityResult. In shape mode the debug mask is redrawn either way.
     */
    private void finishWithResult(String path) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (exportMode) {// 直接保存
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("imagePath", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {// 进入橡皮擦模式
            Intent intent = new Intent(this, BlurEraserActivity.class);
            intent.putExtra("imagePath", path);
            intent.putExtra("projectImagePath",imagePath);
            intent.putExtra("projectId",projectId);
            if (eraserPath != null) {
                intent.putExtra("eraserPath", eraserPath);
            }
            startActivityForResult(intent, 0);
        }
        if (mode == 4) {
            requestRender(strength);
        }
    }
    /**
     * 绘制原图
     */
    private void drawSource() {
        showTexture(editRecorder.sourceTexture);
    }

    /**
     * Radial mode filters the original sourceTexture, not the blurred one; the center is converted
     * to texture coordinates and the radius follows strength.
     */
    private void drawBrushStroke(int strength) {
        if (toolRenderer != null) {
            toolRenderer.setCenter(toTextureCoords(center));
            toolRenderer.setRadius(strength);
        }
        // 渲染到 FBO
        maskFrameBuffer.bind(surfaceView.getWidth(), surfaceView.getHeight());
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        toolRenderer.draw(editRecorder.sourceTexture);
        int target = maskFrameBuffer.getTextureId();
        maskFrameBuffer.unbind();
        showTexture(target);

    }

    /**
     * Runs in the background so that decoding and the wait for the GL context do not block the UI;
     * the decoded size is limited by 1080. If the image fails to load or GL is not ready within 8
     * seconds, the screen closes through postLoadFailed.
     */
    private void loadBitmap() {
        int maxSize = 1080;
        scaledBitmap = BitmapUtils.decodeLimited(imagePath, maxSize);
        sourceBitmap = scaledBitmap;
        if (scaledBitmap == null) {
            postLoadFailed();
            return;
        }
        Log.e("BlurActivity", "resize: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight() + " / "
                + scaledBitmap.getWidth() + ", " + scaledBitmap.getHeight()
                + " / " + imageSize.width + ", " + imageSize.height
                + " / " + containerSize.width + ", " + containerSize.height);
        try {
            if (imageLatch.await(8, TimeUnit.SECONDS)) {
                ThreadUtils.runOnMain(this::setupControls);
            } else {
                postLoadFailed();
            }
        } catch (InterruptedException e) {
            postLoadFailed();
        }
    }


    /**
     * Runs on the GL side: a path replaces the eraser texture's contents, and null deletes the
     * texture and stores -1, which onDrawFrame checks to skip the overlay.
     */
    private void applyMask(String result) {
        // 创建橡皮擦所用的纹理
        if (result != null) {
            Bitmap bitmap = BitmapUtils.decodeScaled(result);
            editRecorder.eraserTexture = GlTextureUtils.updateTexture(bitmap, editRecorder.eraserTexture, true);
        } else {
            // 清空时删除橡皮擦纹理
            if (editRecorder.eraserTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{editRecorder.eraserTexture}, 0);
                editRecorder.eraserTexture = -1;
            }
        }
        if (eraserFilter != null) {
            eraserFilter.clear();
            eraserFilter.setTexture(0);
        }
        surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Runs on the main thread once both the bitmap and the GL objects exist. tabContent is placed
     * over the fitted image rectangle so touch points and the center icon share its coordinates.
     */
    private void setupControls() {
        // 设置容器布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        params.leftMargin = containerSize.xInt();
        params.topMargin = containerSize.yInt();
        params.width = containerSize.wInt();
        params.height = containerSize.hInt();
        tabContent.setLayoutParams(params);
        backImageView.setImageBitmap(scaledBitmap);

        intensityStart = 50;
        intensitySeekBar.setProgress(intensityStart);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls are ignored, so replaying a state does not record
                // new edits.
                if (!fromUser) {
                    return;
                }
                intensity = progress;
                // 限制刷新频率，间隔 100 毫秒
                long timeNow = System.currentTimeMillis();
                // While dragging, renders are throttled to one every 100 ms and not recorded; the
                // final value is always applied and recorded in onStopTrackingTouch.
                if (timeNow - lastUpdateTime > 100) {
                    // 需要更新
                    applyEffect(mode, intensityStart, intensity,
                            fade, fade,
                            smooth, smooth,
                            shapeType, shapeType,
                            reverse, reverse,
                            currentState, currentState,
                            false);
                    lastUpdateTime = timeNow;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                intensityStart = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyEffect(mode, intensityStart, intensity,
                        fade, fade,
                        smooth, smooth,
                        shapeType, shapeType,
                        reverse, reverse,
                        currentState, currentState,
                        true);
            }
        });

        fadeSeekBar.setProgress(0);
        fadeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                fade = progress;
                // 限制刷新频率，间隔 100 毫秒
                long timeNow = System.currentTimeMillis();
                if (timeNow - lastUpdateTime > 100) {
                    // 需要更新
                    applyEffect(mode, intensity, intensity,
                            fadeStart, fade,
                            smooth, smooth,
                            shapeType, shapeType,
                            reverse, reverse,
                            currentState, currentState,
                            false);
                    lastUpdateTime = timeNow;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                fadeStart = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyEffect(mode, intensity, intensity,
                        fadeStart, fade,
                        smooth, smooth,
                        shapeType, shapeType,
                        reverse, reverse,
                        currentState, currentState,
                        true);
            }
        });
        smoothSeekBar.setProgress(smooth);
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                smooth = progress;
                // 限制刷新频率，间隔 100 毫秒
                long timeNow = System.currentTimeMillis();
                if (timeNow - lastUpdateTime > 100) {
                    // 需要更新
                    applyEffect(mode, intensity, intensity,
                            fade, fade,
                            smoothStart, smooth,
                            shapeType, shapeType,
                            reverse, reverse,
                            currentState, currentState,
                            false);
                    lastUpdateTime = timeNow;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                smoothStart = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyEffect(mode, intensity, intensity,
                        fade, fade,
                        smoothStart, smooth,
                        shapeType, shapeType,
                        reverse, reverse,
                        currentState, currentState,
                        true);
            }
        });

        // There is one listener per edit type, and each passes its own mode so that the stored
        // values are replayed under the right tool.
        editRecorder.normalListener = new EditRecorder.Listener() {
            @Override
            public void onPreviousState(ShapeBase state) {
                // 直接重绘
                restoreState((BlurShape) state, 0);
            }

            @Override
            public void onNewState(ShapeBase state) {
                // 直接重绘
                restoreSavedState((BlurShape) state);
            }
        };

        editRecorder.blurListener = new EditRecorder.Listener() {
            @Override
            public void onPreviousState(ShapeBase state) {
                // 直接重绘
                restoreState((BlurShape) state, 1);
            }

            @Override
            public void onNewState(ShapeBase state) {
                // 直接重绘
                restoreSavedState((BlurShape) state);
            }
        };

        editRecorder.radiusListener = new EditRecorder.Listener() {
            @Override
            public void onPreviousState(ShapeBase state) {
                // 直接重绘
                restoreState((BlurShape) state, 2);
            }

            @Override
            public void onNewState(ShapeBase state) {
                // 直接重绘
                restoreSavedState((BlurShape) state);
            }
        };

        editRecorder.smartListener = new EditRecorder.Listener() {
            @Override
            public void onPreviousState(ShapeBase state) {
                // 直接重绘
                restoreState((BlurShape) state, 3);
            }

            @Override
            public void onNewState(ShapeBase state) {
                // 直接重绘
                restoreSavedState((BlurShape) state);
            }
        };

        editRecorder.eraserListener = new EditRecorder.Listener() {
            @Override
            public void onPreviousState(ShapeBase state) {
                // Redo loads the subtitle path (the mask after the step) and undo the title path
                // (the mask before it). A null path clears the eraser texture.
                loadEraserMask(((LabelShape) state).subtitle);
            }

            @Override
            public void onNewState(ShapeBase state) {
                loadEraserMask(((LabelShape) state).title);
            }
        };

        editRecorder.shapeListener = new EditRecorder.Listener() {
            @Override
            public void onPreviousState(ShapeBase state) {
                restoreState((BlurShape) state, 4);
            }

            @Override
            public void onNewState(ShapeBase state) {
                restoreSavedState((BlurShape) state);
            }
        };

        // 点击移动中心
        touchPointView.pointListener = new TouchEventView.PointListener() {
            private PointF downPoint;

            @Override
            public void onTouchDown(PointF point) {
                Log.e("BlurActivity", "onTouchDown: " + point.x + "," + point.y);
                if (mode == 2) {
                    previousCenter = new PointF(center.x, center.y);
                    // 绘制对象中心点
                    moveCenterIcon(point);
                    // 渲染模糊
                    center = point;
                    renderBrush(strength);
                } else if (mode == 4) {
                    downPoint = point;
                    savedState = new AnchorShape(currentState);
                }
            }

            @Override
            public void onTouchMove(PointF point) {
                Log.e("BlurActivity", "onTouchDown: " + point.x + "," + point.y);
                if (mode == 2) {
                    center = point;
                    // 渲染模糊
                    renderBrush(strength);
                    // An edit from the touch-down center to the current center is recorded on each
                    // move event.
                    editRecorder.radiusEdit(mode, intensity, intensity, fade, fade, smooth, smooth, previousCenter, center);

                } else if (mode == 4) {
                    // downPoint moves with every event, so tx and ty are the step since the last
                    // event, not since touch-down.
                    float tx = point.x - downPoint.x;
                    float ty = point.y - downPoint.y;
                    downPoint = point;

                    // The position is clamped to the image area; for example x 990 plus tx 30 with
                    // width 1000 becomes 1000.
                    currentState.position.x = Math.max(0, Math.min(currentState.position.x + tx, imageSize.width));
                    currentState.position.y = Math.max(0, Math.min(currentState.position.y + ty, imageSize.height));
                    // 渲染模糊
                    requestRender(strength);
                    editRecorder.shapeEdit(mode, intensity, intensity, fade, fade, smooth, smooth, shapeType, shapeType, reverse, reverse, savedState, currentState);
                }
            }

            // The shape drag is not recorded on release, because the move handler already records
            // it.
            @Override
            public void onTouchUp(PointF point) {
                Log.e("BlurActivity", "onTouchDown: " + point.x + "," + point.y);
                if (mode == 2) {
                    // 绘制对象中心点
                    moveCenterIcon(point);
                    center = point;
                    // 渲染模糊
                    long timeNow = System.currentTimeMillis();
                    if (timeNow - lastUpdateTime > 100) {
                        renderBrush(strength);
                        lastUpdateTime = timeNow;
                    }
                } else if (mode == 4) {
                    float tx = point.x - downPoint.x;
                    float ty = point.y - downPoint.y;
                    downPoint = point;

                    currentState.position.x = Math.max(0, Math.min(currentState.position.x + tx, imageSize.width));
                    currentState.position.y = Math.max(0, Math.min(currentState.position.y + ty, imageSize.height));
                    // 限制刷新频率，间隔 100 毫秒
                    long timeNow = System.currentTimeMillis();
                    if (timeNow - lastUpdateTime > 100) {
                        // 渲染模糊
                        requestRender(strength);
                        lastUpdateTime = timeNow;
                    }
                }
            }
        };
        // Two-finger gestures affect only shape mode: down snapshots the anchor and up renders and
        // records the change. Scale is set to the absolute value reported by the view, and
        // rotation adds each delta in degrees.
        touchPointView.doubleListener = new TouchEventView.DoubleListener() {
            @Override
            public void onDoubleDown() {
                Log.e("BlurActivity", "onDoubleDown: ");
                if (mode == 4) {
                    savedState = new AnchorShape(currentState);
                }
            }

            @Override
            public void onDoubleUp() {
                Log.e("BlurActivity", "onDoubleUp: ");
                if (mode == 4) {
                    // 渲染模糊
                    requestRender(strength);
                    editRecorder.shapeEdit(mode, intensity, intensity, fade, fade, smooth, smooth, shapeType, shapeType, reverse, reverse, savedState, currentState);
                }
            }

            @Override
            public void onDoubleScale(float scale) {
                Log.e("BlurActivity", "onDoubleScale: " + scale);
                if (mode == 4) {
                    currentState.scale = scale;
                    long timeNow = System.currentTimeMillis();
                    if (timeNow - lastUpdateTime > 100) {
                        // 渲染模糊
                        requestRender(strength);
                        lastUpdateTime = timeNow;
                    }
                }
            }

            @Override
            public int onDoubleTranslation(float tx, float ty) {
                Log.e("BlurActivity", "onDoubleTranslation: " + tx + "," + ty);
                return 0;
            }

            @Override
            public boolean onDoubleRotate(float rotationDelta) {
                if (mode == 4) {
                    currentState.rotation += rotationDelta;
                    Log.e("BlurActivity", "onDoubleRotate: "+currentState.rotation);
                    long timeNow = System.currentTimeMillis();
                    if (timeNow - lastUpdateTime > 100) {
                        // 渲染模糊
                        requestRender(strength);
                        lastUpdateTime = timeNow;
                    }
                }
                return false;
            }
        };
        // Textures are created on the GL side 48 ms later, after the controls are ready.
        surfaceView.postGlEventDelayed(this::initTextures, 48);
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams((int) (imageSize.width * 0.4f), (int) (imageSize.width * 0.4f));
        newParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Called from the shape button only while the guideFirstUseShape preference is still true; the
     * caller clears the preference immediately afterwards.
     */
    private void showShapeGuide() {
        new o.a.a.a(this)
                .i(true)
                .r(this::showBlurGuide)
                .h()
                .f(shapeSelect, R.layout.blur_shape_guide_1, new o.a.a.c.d_2(), new o.a.a.d.d_2())
                .s();
    }

    private void showBlurGuide() {
        // s is 5% of the shorter side and halfDiff is half the difference between the sides. For
        // 1080x1440: s = 54, halfDiff = 180.
        float s = Math.min(surfaceView.getWidth(), surfaceView.getHeight()) * 0.05f;
        float dp = DensityUtils.dp(25f);
        float halfDiff, tipOffset;
        // In landscape the tip offset is 25 dp plus s; in portrait halfDiff is added as well, so
        // for 1080x1440 it is 25 dp + 234, and 234 is also passed for both values to the second
        // argument.
        if (surfaceView.getWidth() > surfaceView.getHeight()) {
            halfDiff = (surfaceView.getWidth() - surfaceView.getHeight()) / 2f;
            tipOffset = dp + s;
        } else {
            halfDiff = (surfaceView.getHeight() - surfaceView.getWidth()) / 2f;
            tipOffset = dp + (s + halfDiff);
        }

        new o.a.a.a(this)
                .i(true)
                .h()
                .f(surfaceView, R.layout.blur_shape_guide_2, new o.a.a.c.b_2(-tipOffset), new o.a.a.d.b_2(s + halfDiff, s + halfDiff))
                .s();
    }

    /**
     * Both textures come from the same bitmap: sourceTexture stays unblurred for contrast, radial
     * mode and drawSource, while blurredTexture feeds drawFrame. The SurfaceTexture wraps
     * sourceTexture and is the handle passed to every requestRender.
     */
    private void initTextures() {
        editRecorder.sourceTexture = GlTextureUtils.createTexture(sourceBitmap, -1, false);
        editRecorder.blurredTexture = GlTextureUtils.createTexture(sourceBitmap, -1, false);
        SurfaceTexture surfaceTexture = new SurfaceTexture(editRecorder.sourceTexture);
        this.surfaceTexture = surfaceTexture;
        surfaceView.onSurfaceTextureSizeChanged(surfaceTexture, viewSize.wInt(), viewSize.hInt());
        surfaceView.requestRender(this.surfaceTexture);
        ThreadUtils.runDelayed(BlurActivity.this::onTexturesReady, 1000);
    }

    /**
     * Every object is created only when its field is still null, so a repeated context callback
     * reuses them. It must finish before loadBitmap continues, which the latch at the end ensures.
     */
    @Override
    public void onContextCreated(GlSurface gl) {
        Log.e("BlurActivity", "onGLSurfaceCreated: ");
        if (mainFrameBuffer == null) {
            mainFrameBuffer = new FrameBuffer2();
        }
        if (maskFrameBuffer == null) {
            maskFrameBuffer = new FrameBuffer2();
        }
        if (toolRenderer == null) {
            toolRenderer = new RadiusBlurFilter();
        }
        if (eraserFilter == null) {
            eraserFilter = new EraserFilter();
        }
        if (overlayRenderer == null) {
            overlayRenderer = new OverlayRenderer();
        }
        if (canvas == null) {
            canvas = new Canvas2();
        }
        toolRenderer.setCenter(new PointF(0.5f, 0.5f));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float ratio = options.outWidth / (float) options.outHeight;
        if (BitmapUtils.getRotation(imagePath) % 180 != 0) {
            ratio = options.outHeight / (float) options.outWidth;
        }
        // The radial blur area follows the image aspect: a ratio of 0.75 gives a size of (1,
        // 1.333).
        toolRenderer.setBlurSize(1f, 1f / ratio);
        eraserFilter.setRadius(1f);
        eraserFilter.setFeather(0.7f);
        if (radiusBlurFilter == null) {
            radiusBlurFilter = new BlurFilter();
            radiusBlurFilter.init();
        }

        if (angleBlurFilter == null) {
            angleBlurFilter = new AngleBlurFilter();
            angleBlurFilter.init();
        }

        if (mixFilter == null) {
            mixFilter = new MixFilter();
            mixFilter.init();
        }

        if (normalBlurFilter == null) {
            normalBlurFilter = new NormalBlurFilter();
            normalBlurFilter.init();
        }

        if (smoothBlurFilter == null) {
            smoothBlurFilter = new SmoothBlurFilter();
            smoothBlurFilter.init();
        }

        if (fboA == null) {
            fboA = new FrameBuffer2();
        }
        if (fboB == null) {
            fboB = new FrameBuffer2();
        }
        if (fboC == null) {
            fboC = new FrameBuffer2();
        }

        // Checking the count means only the first context creation releases loadBitmap; later
        // calls leave the latch alone.
        if (imageLatch != null && imageLatch.getCount() > 0) {
            imageLatch.countDown();
        }
    }

    /**
     * Holding the contrast button draws the source texture. With an eraser mask outside shape
     * mode, the mask is overlaid, but a capture for the eraser screen is taken before the overlay
     * so that screen gets the unmasked blur.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!texturesReady) {
            return;
        }
        int texture = touchHeld ? editRecorder.sourceTexture : currentTexture;
        GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        if (mode == 4 || editRecorder.eraserTexture == -1) {
            renderToFrameBuffer(texture);
        } else {
            if (processing && !exportMode) {
                renderToFrameBuffer(texture);
                saveResult();
                return;
            }
            overlayRenderer.draw(texture, editRecorder.eraserTexture,
                    GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
        }
        if (processing) {
            saveResult();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("BlurActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    /**
     * A result from the eraser screen is recorded as an eraser edit from the old mask path to the
     * new one and then loaded; a cancelled screen just redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doneBtn.setEnabled(true);
        if (resultCode == RESULT_OK) {
            String nextPath = data.getStringExtra("eraserPath");
            editRecorder.eraserEdit(eraserPath, nextPath);
            loadEraserMask(nextPath);
        } else {
            surfaceView.requestRender(surfaceTexture);
        }
    }


    /**
     * Returning true consumes the whole gesture so that ACTION_UP also arrives here. In shape mode
     * the release renders without the debug mask for 1.5 seconds before resumeRendering brings it
     * back.
     */
    @OnTouch(R.id.contrastBtn)
    boolean touchContrast(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchHeld = true;
                surfaceView.requestRender(surfaceTexture);
                break;
            case MotionEvent.ACTION_UP:
                touchHeld = false;
                if(mode == 4){
                    renderingEnabled = false;
                    requestRender(strength);
                    surfaceView.postDelayed(BlurActivity.this::resumeRendering, 1500);
                }else {
                    surfaceView.requestRender(surfaceTexture);
                }
                break;
        }
        return true;
    }

    /**
     * Bitmaps are cleared from the views before they are recycled. Rendering is stopped before the
     * GL objects are released.
     */
    @Override
    protected void onDestroy() {
        if (backImageView != null) {
            backImageView.setImageBitmap(null);
        }
        if (portraitView != null) {
            portraitView.setImageBitmap(null);
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitBitmap.recycle();
        }
        editRecorder.release();
        if (surfaceView != null) {
            surfaceView.stopRendering();
        }
        if (mainFrameBuffer != null) {
            mainFrameBuffer.release();
        }

        if (maskFrameBuffer != null) {
            maskFrameBuffer.release();
        }
        if (toolRenderer != null) {
            toolRenderer.release();
        }
        if (eraserFilter != null) {
            eraserFilter.release();
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
        }
        if (canvas != null) {
            canvas.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        if (radiusBlurFilter != null) {
            radiusBlurFilter.release();
        }
        if (angleBlurFilter != null) {
            angleBlurFilter.release();
        }
        if (mixFilter != null) {
            mixFilter.release();
        }
        if (normalBlurFilter != null) {
            normalBlurFilter.release();
        }
        if (smoothBlurFilter != null) {
            smoothBlurFilter.release();
        }

        if (fboA != null) {
            fboA.release();
        }
        if (fboB != null) {
            fboB.release();
        }
        if (fboC != null) {
            fboC.release();
        }

        super.onDestroy();
    }

    /**
     * On every resume the bundled OpenCV library is tried first; if it is absent, the library is
     * loaded asynchronously, and either way openCvCallback receives the status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            Log.d("BlurActivity", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, openCvCallback);
        } else {
            Log.d("BlurActivity", "OpenCV library found inside package. Using it!");
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }
}
