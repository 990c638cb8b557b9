/*
 * Lets the user draw over a project's picture, optionally starting from an existing layer, and
 * hands the drawing back to the caller as a cropped image file plus its rectangle. onCreate
 * resolves the project and layer from intent extras. After the first layout pass, a background
 * thread decodes the picture and the layer bitmap, and applyLoadedBitmap then runs initAfterLoad
 * on the UI thread to set up the guide, the color rows and the doodle view frame. Touches on the
 * touch matrix view are mapped by convertTouchPoint into the doodle view's unzoomed coordinates,
 * while pinch gestures scale and move the doodle view itself. Done captures the doodle view at
 * picture resolution, crops it to content, saves it to the cache and finishes with RESULT_OK. The
 * decoded picture in sourceBitmap is shared by layout, color sampling and saving, and is recycled
 * when the activity ends.
 */
package prilaren.com.nft.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.Locale;

import prilaren.com.nft.App;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.databinding.ActivityDoodleBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.ColorPickerView;
import prilaren.com.nft.view.DoodleView2;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchMatrixView;

public class DoodleActivity extends Activity {
    private static final String TAG = "DoodleActivity";

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.doodleView)
    DoodleView2 doodleView;
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.ivPanel)
    ImageView ivPanel;
    @BindView(R.id.ivPicker)
    ImageView ivPicker;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.rlEraserMenu)
    View rlEraserMenu;
    @BindView(org.litepal.R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.ivImage)
    MyImageView ivImage;
    @BindView(R.id.ivEditEye)
    View ivEditEye;
    @BindView(R.id.ivRedo)
    View ivRedo;
    @BindView(R.id.ivUndo)
    View ivUndo;
    @BindView(R.id.ivErase)
    View ivErase;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tabLottie)
    View tabLottie;

    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    @BindView(R.id.tabContent)
    RelativeLayout tabContent;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    private ColorPickerDialog colorPanelDialog;
    /**
     * Set in onCreate from the projectId extra; when it stays null the activity finishes before
     * any loading starts, and finishWithResult checks it again before building a result.
     */
    private Project project;
    ActivityDoodleBinding binding;
    /**
     * Decoded off the main thread with a size cap of CanvasSize.MAX_SIZE; its pixel size is the
     * reference space for the doodle frame, the save scale and color sampling, and it is recycled
     * either in onDestroy or when the activity is already finishing once decoding completes.
     */
    private Bitmap sourceBitmap;
    /**
     * Stays null when there is no layerId extra or the project has no layer with that id; the
     * doodle view then starts with nothing loaded.
     */
    private Layer layer;
    /**
     * Becomes true only when an existing layer was loaded into the doodle view, and is returned as
     * "isModify" on both the cancel and the done paths.
     */
    private boolean modified;
    /**
     * Non-null only while the step guide was created by checkInteractiveGuide; initTabLottie reads
     * it to avoid showing its own hint at the same time.
     */
    private InteractiveDialog interactiveGuide;

    int[] presetColors;
    /**
     * Taken from CircleColorView.defaultSize and reused for every swatch, including swatches added
     * later from the picker or the color panel.
     */
    int circleSize;


    @OnClick({R.id.btnDone, R.id.btnCancel,
            R.id.btnEraserDone, R.id.ivEditEye,
            R.id.ivUndo, R.id.ivRedo, R.id.ivErase})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // When nothing can be undone the drawing is empty or fully reverted, so Done
                // behaves like cancel and no image file is written.
                if (doodleView.canUndo()) {
                    saveDoodle();
                    EventTracker.reportEvent("编辑页面", "涂鸦", "涂鸦确定");
                } else {
                    onBackPressed();
                }
                break;

            case R.id.ivUndo:
                doodleView.undo();
                break;

            case R.id.ivRedo:
                doodleView.redo();
                break;

            case R.id.btnCancel:
                onBackPressed();
                break;

            case R.id.ivEditEye:
                toggleEyeVisibility();
                break;

            // The seek bar is shared by pen and eraser; the mode is switched before setProgress
            // because the seek bar listener reads getMode to decide which size the new progress
            // goes to.
            case R.id.ivErase: {
                ivErase.setSelected(!ivErase.isSelected());
                if (ivErase.isSelected()) {
                    doodleView.setMode(DoodleView2.Mode.ERASER);
                    seekBar.setProgress(doodleView.getEraserSizeProgress());
                    rlEraserMenu.setVisibility(View.VISIBLE);
                } else {
                    doodleView.setMode(DoodleView2.Mode.DRAW);
                    seekBar.setProgress(doodleView.getPenSizeProgress());
                    rlEraserMenu.setVisibility(View.GONE);
                }
                break;
            }

            // Leaves eraser mode exactly as un-toggling the erase button does, putting the bar
            // back on the pen size.
            case R.id.btnEraserDone: {
                doodleView.setMode(DoodleView2.Mode.DRAW);
                ivErase.setSelected(false);
                seekBar.setProgress(doodleView.getPenSizeProgress());
                rlEraserMenu.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDoodleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        //统计埋点
        EventTracker.reportEvent("编辑页面", "涂鸦", "点击次数");

        //拿到当前项目
        long projectId = getIntent().getLongExtra("projectId", -1);
        // A missing extra reads as -1, which skips the lookup and leaves project null.
        if (projectId != -1) {
            project = DataManager.getInstance().findProject(projectId);
        }
        // Returning right after finish keeps every later method from seeing a null project.
        if (project == null) {
            ToastUtils.showToast("Project error.");
            finish();
            return;
        }
        //拿到当前选中的layer
        long layerId = getIntent().getLongExtra("layerId", -1);
        if (layerId != -1) {
            layer = project.getLayerById(layerId);
        }

        // Loading is posted so it begins after the first layout, when the container sizes used by
        // layoutDoodleView are known.
        loadProject(projectId);
    }

    /**
     * Runs on a background thread: the picture is decoded with sampling, while the layer image is
     * decoded at full size from the project's folder, and both are handed to the UI thread.
     */
    private void loadLayerImage(long projectId) {
        sourceBitmap = BitmapUtils.decodeSampled(project.getImagePath(), CanvasSize.MAX_SIZE);
        Bitmap layerImage = null;
        if (layer != null) {
            layerImage = BitmapFactory.decodeFile(layer.getImagePath(projectId));
        }
        // A final copy is needed so the lambda can capture the possibly reassigned local.
        final Bitmap layerBitmap = layerImage;
        runOnUiThread(() -> applyLoadedBitmap(layerBitmap));
    }

    private void applyLoadedBitmap(Bitmap layerBitmap) {
        // A failed decode of the picture leaves nothing to draw over, so the screen closes with an
        // error toast.
        if (sourceBitmap == null) {
            ToastUtils.showToast(R.string.Something_went_wrong);
            finish();
            return;
        }

        // The activity may have closed while decoding ran; the picture is recycled here because
        // onDestroy may already have run and will not see it.
        if (isDestroyed() || isFinishing()) {
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
            return;
        }

        ivImage.setImageBitmap(sourceBitmap);

        if (layer != null) {
            // The layer's saved placement is passed with the picture's size so the doodle view can
            // put the layer back where it sits in picture pixels.
            doodleView.setLayerBitmap(
                    layerBitmap,
                    layer.x,
                    layer.y,
                    layer.width,
                    layer.height,
                    layer.rotation,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight()
            );
            modified = true;
        }
        initAfterLoad();
    }

    /**
     * Overlays a ColorPickerView the size of tabContent; each touch is mapped to a 0..1 point over
     * the doodle view, sampled from the picture and shown both in the picker circle and in the
     * hint swatch. Back discards it, Done commits the color.
     */
    private void openColorPicker(CircleColorView.ColorSelectListener selectListener, View view) {
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = new ColorPickerView(DoodleActivity.this);
        ivMovePickBack.setOnClickListener(v -> closeColorPicker(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> confirmPickedColor(colorPickerView, selectListener, v));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                tabContent.getWidth(), tabContent.getHeight());
        tabContent.addView(colorPickerView, lp);

        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchMove(Point point, PointF pointF) {
                PointF newPoint = convertTouchPoint(new PointF(point), true);
                final int color = sampleColorAt(newPoint);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchUp(Point point, PointF pointF) {
                PointF newPoint = convertTouchPoint(new PointF(point), true);
                final int color = sampleColorAt(newPoint);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchDown(Point point, PointF pointF) {
                PointF newPoint = convertTouchPoint(new PointF(point), true);
                final int color = sampleColorAt(newPoint);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }
        };

        // Posted because the new picker view has no width or height until it has been laid out,
        // and initPickerColor centers on those sizes.
        tabContent.post(() -> initPickerColor(colorPickerView));
    }

    private void confirmPickedColor(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener selectListener, View view) {
        // The picker is removed before its circleColor is read; that field holds the last color
        // sampled by a touch or by initPickerColor.
        tabContent.removeView(colorPickerView);
        int circleColor = colorPickerView.circleColor;
        doodleView.setPenColor(circleColor);
        rlPickerHint.setVisibility(View.GONE);

        // Caps the history row at five swatches: with five present the last one is dropped, the
        // new one goes in at index 0, and the row stays at five.
        if (llLeftColor.getChildCount() == 5) {
            llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
        }
        CircleColorView cv = new CircleColorView(DoodleActivity.this);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(circleSize, circleSize);
        clp.rightMargin = DensityUtils.dpToPx(5);
        cv.setLayoutParams(clp);
        cv.color = circleColor;
        llLeftColor.addView(cv, 0);
        // The select listener is attached before callOnClick so the new swatch is clicked with it
        // in place, and the color is also stored in ColorHistory for later sessions.
        cv.selectListener = selectListener;

        cv.callOnClick();
        ColorHistory.getInstance().addColor(circleColor);
    }

    /**
     * Discards the picker without touching the pen color.
     */
    private void closeColorPicker(ColorPickerView colorPickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        tabContent.removeView(colorPickerView);
    }

    private void checkInteractiveGuide() {
        // Both extras default to 0; a guide is shown only for interactive id 11 at step 1, and any
        // other pair leaves interactiveGuide null.
        int id = getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getIntent().getIntExtra("stepIdx", 0);
        Interactive interactive = InteractiveDataManager.getInstance().getInteractiveById(id);
        if (interactive == null) {
            return;
        }

        if (interactive.id == 11 && stepIdx == 1) {
            interactiveGuide = new InteractiveDialog(this, interactive);
            interactiveGuide.notifyResult(stepIdx, 1, false);
            interactiveGuide.setConfirmListener((v) -> {
                scrollToView(ivUndo);
            });

            // Cancelling the guide closes the screen with RESULT_CANCELED and returns stepIdx so
            // the caller can tell which step was left.
            interactiveGuide.setCancelListener((v) -> {
                Intent intent = new Intent();
                intent.putExtra("stepIdx", stepIdx);
                setResult(RESULT_CANCELED, intent);
                finish();
            });

            interactiveGuide.show();

        }
    }

    private void initTabLottie() {
        // Skipped while the step guide is active so the two hints never show together.
        if (interactiveGuide != null) {
            return;
        }

        // Ending the animation only hides the tab; the stored flag is cleared only by tapping it
        // in onLottieTabClicked, so an untapped hint shows again next time.
        if (StatusData.getInstance().shouldShowDoodleGuide()) {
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
            tabLottie.setOnClickListener(this::onLottieTabClicked);
        } else {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    private void onLottieTabClicked(View view) {
        StatusData.getInstance().setShowDoodleGuide(false);
        tabLottie.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    private void initColorPalettes() {
        // Preset swatches go in the right row with the first one marked selected; history swatches
        // go in the left row.
        presetColors = ColorPresets.ColorPresetSource.getPresetColors();
        circleSize = CircleColorView.defaultSize;

        CircleColorView.ColorSelectListener selectListener = view -> onPaletteColorSelected(view);
        for (int i = 0; i < presetColors.length; i++) {
            final CircleColorView cv = new CircleColorView(this);
            cv.color = presetColors[i];
            cv.selected = i == 0;
            cv.selectListener = selectListener;
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(circleSize, circleSize);
            clp.rightMargin = DensityUtils.dpToPx(4);
            llRightColor.addView(cv, clp);
        }

        //颜色历史
        final int[] colorHistory = ColorHistory.getInstance().getColors();
        if (colorHistory != null && colorHistory.length > 0) {
            // Walking the history backwards while inserting each swatch at index 0 keeps the
            // stored order: for colors A, B, C the inserts give C, then B C, then A B C.
            for (int i = colorHistory.length - 1; i >= 0; i--) {
                CircleColorView cv = new CircleColorView(this);
                cv.color = colorHistory[i];
                cv.selectListener = selectListener;
                LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(circleSize, circleSize);
                clp.rightMargin = DensityUtils.dpToPx(4);
                cv.setLayoutParams(clp);
                llLeftColor.addView(cv, 0);
            }
        }

        // Routes each progress value to the pen or the eraser by the doodle view's current mode
        // and shows the resulting size in the radius preview only while the thumb is being
        // dragged.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (doodleView.getMode() == DoodleView2.Mode.DRAW) {
                    doodleView.setPenSizeProgress(i);
                    radiusView.setSize(doodleView.getPenSize());
                } else {
                    doodleView.setEraserSizeProgress(i);
                    radiusView.setSize(doodleView.getEraserSize());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                radiusContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                radiusContainer.setVisibility(View.INVISIBLE);
            }
        });

        // Set after the listener is attached, so the start value reaches the pen size through
        // onProgressChanged whenever it differs from the bar's current progress.
        seekBar.setProgress(20);
        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.color = Color.WHITE;
        radiusView.selected = false;
        radiusView.setSize(doodleView.getPenSize());

        // Both entry points share the same select listener as the palette swatches, so picked
        // colors behave like any other swatch.
        ivPicker.setOnClickListener(view -> openColorPicker(selectListener, view));
        ivPanel.setOnClickListener(view -> openColorPanel(selectListener, view));
    }

    private void onPaletteColorSelected(CircleColorView cv) {
        // Clears the marks in both rows first, so the clicked swatch ends up as the only selected
        // one.
        clearPaletteSelection();
        cv.selected = true;
        cv.invalidate();
        int color = cv.color;
        doodleView.setPenColor(color);

        scrollToView(cv);
    }

    private void openColorPanel(CircleColorView.ColorSelectListener selectListener, View view) {
        // Disabled so a second dialog cannot be opened; it is re-enabled only when the dialog
        // reports a confirm or a cancel. The dialog starts from the current pen color and allows
        // alpha.
        ivPanel.setEnabled(false);
        int pixelColor = doodleView.getPenColor();
        colorPanelDialog = new ColorPickerDialog.ColorPickerBuilder(DoodleActivity.this, pixelColor)
                .setAlphaEnabled(true)
                .setPreviewEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onStart(int color) {
                        ivPanel.setEnabled(false);
                    }

                    @Override
                    public void onColorConfirmed(int color) {
                        // Uses the same five-swatch cap and insert-at-front rule as
                        // confirmPickedColor.
                        if (llLeftColor.getChildCount() == 5) {
                            llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
                        }
                        final CircleColorView cv = new CircleColorView(DoodleActivity.this);
                        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(circleSize, circleSize);
                        clp.rightMargin = DensityUtils.dpToPx(5);
                        cv.setLayoutParams(clp);
                        cv.color = color;
                        llLeftColor.addView(cv, 0);
                        cv.selectListener = selectListener;
                        cv.callOnClick();
                        ColorHistory.getInstance().addColor(color);
                        ivPanel.setEnabled(true);
                    }

                    @Override
                    public void onColorCancelled(int color) {
                        ivPanel.setEnabled(true);
                    }
                })
                .build();
        colorPanelDialog.show();
    }

    /**
     * Scrolls the horizontal bar so the view is centered on screen: view.getX is relative to its
     * parent, so the parent's left is added. Example: screen 1080, view 60 wide, so vx is 510; a
     * view at x 700 in a parent at left 200 scrolls to 200 + 190 = 390.
     */
    private void scrollToView(View view) {
        float vx = (App.screenWidth - view.getWidth()) / 2f;
        int x = (int) (view.getX() - vx);
        int y = 0;

        View parent = (View) view.getParent();
        int pivotX = parent.getLeft() + x;
        scrollView.smoothScrollTo(pivotX, y);
    }

    private void initAfterLoad() {
        // The guide check must come before initTabLottie, which skips its hint when
        // interactiveGuide was set. Undo and redo stay disabled until the doodle view's callback
        // reports otherwise, and the doodle frame is laid out last.
        checkInteractiveGuide();
        initTabLottie();
        initColorPalettes();
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        doodleView.setCallback(this::updateUndoRedo);
        layoutDoodleView();
    }

    private void layoutDoodleView() {
        // Places the doodle view on the frame GeometryUtils returns for the picture's aspect ratio
        // inside the container, using margins for position and the frame size for width and
        // height.
        float ratio = 1f * sourceBitmap.getWidth() / sourceBitmap.getHeight();
        GeometryUtils.FloatRect imageFrame =
                GeometryUtils.fillCenterOfSize(new GeometryUtils.SizeF(container.getWidth(), container.getHeight()),
                        ratio);

        // update doodle frame
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) doodleView.getLayoutParams();
        lp.leftMargin = imageFrame.xInt();
        lp.topMargin = imageFrame.yInt();
        lp.width = imageFrame.wInt();
        lp.height = imageFrame.hInt();
        doodleView.setLayoutParams(lp);

        PointF imageCenter = new PointF(sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f);
        PointF containerCenter =
                new PointF(binding.imageContainer.getWidth() / 2f, binding.imageContainer.getHeight() / 2f);
        PointF pivot = new PointF();
        pivot.set(containerCenter);
        final Matrix matrix = new Matrix();
        // Moves the picture's center onto the container's center, then scales around that center
        // by frame size over picture size. Example: a 2000 by 1000 picture in a 1000 by 500 frame
        // gives 0.5 on both axes, so the picture exactly covers the frame.
        matrix.postTranslate(containerCenter.x - imageCenter.x, containerCenter.y - imageCenter.y);
        matrix.postScale(imageFrame.width / sourceBitmap.getWidth(),
                imageFrame.height / sourceBitmap.getHeight(),
                pivot.x, pivot.y
        );

        ivImage.setImageMatrix(matrix);

        // The touch matrix view is set for pan and zoom only, without rotation or single move, and
        // with zoom capped at 10; it starts from the same matrix as the background image.
        binding.touchMatrixView.setUseRotate(false);
        binding.touchMatrixView.setUseSingleMove(false);
        binding.touchMatrixView.setMaxScale(10);
        binding.touchMatrixView.setupMatrix(matrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        binding.touchMatrixView.pointListener = new TouchMatrixView.PointListener() {
            @Override
            public void onTouchDown(PointF p) {
                // onGestureStart sets the double-handler flag on the doodle view, and each new
                // single touch down clears it before passing on the point. The codes passed on are
                // 0 for down, 1 for up and 2 for move.
                doodleView.setHasDoubleHandler(false);
                doodleView.handleTouch(convertTouchPoint(p, false), 0);
            }

            @Override
            public void onTouchUp(PointF p) {
                doodleView.handleTouch(convertTouchPoint(p, false), 1);
            }

            @Override
            public void onTouchMove(PointF p) {
                doodleView.handleTouch(convertTouchPoint(p, false), 2);
            }
        };
        binding.touchMatrixView.matrixListener = new TouchMatrixView.MatrixListener() {
            @Override
            public void onGestureStart() {
                doodleView.setHasDoubleHandler(true);
            }

            @Override
            public void onMatrixChanged(float dx, float dy, float scale, float rotation, PointF scaleCenter,
                                        PointF rotationPoint) {
                // The doodle view follows the gesture through its own scale and translation rather
                // than a matrix; those view properties are what convertTouchPoint inverts, so
                // later touches still land in unzoomed doodle coordinates. Rotation is not
                // applied.
                binding.previewImage.setImageMatrix(binding.touchMatrixView.getMatrix());
                doodleView.setScaleX(scale);
                doodleView.setScaleY(scale);
                doodleView.setTranslationX(dx);
                doodleView.setTranslationY(dy);
            }

            @Override
            public void onGestureEnd() {

            }
        };
    }

    /**
     * Capture and file writing run in the background behind a loading dialog, which
     * saveDoodleImage dismisses on the main thread.
     */
    private void saveDoodle() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtils.runInBackground(() -> saveDoodleImage(loadingDialog));
    }

    private void saveDoodleImage(LoadingDialog loadingDialog) {
        // Captured in the picture's pixels, the space the layer was placed from, so the rect is the
        // layer's place on the canvas.
        Bitmap bitmap = BitmapUtils.captureView(doodleView, (float) sourceBitmap.getWidth() / doodleView.getWidth(), false);

        GeometryUtils.FloatRect rect = new GeometryUtils.FloatRect();
        // cropToContent fills rect with the kept area; a null result leaves the screen through the
        // cancel path instead of returning a file.
        Bitmap cropped = BitmapUtils.cropToContent(bitmap, rect);
        if (cropped != null) {
            // The file name comes from FileUtils under the cache's ".temp" path; the caller
            // receives only this path and the rect.
            String newPath = FileUtils.getCachePath(".temp") + FileUtils.createFileName();
            FileUtils.saveBitmap(cropped, newPath);
            finishWithResult(newPath, rect);
        } else {
            onBackPressed();
        }

        ThreadUtils.runOnMain(loadingDialog::dismiss);
        if (cropped != null && !cropped.isRecycled()) {
            cropped.recycle();
        }
    }

    /**
     * Together with loadProject, forms the chain post after layout, then background decode, then
     * runOnUiThread into applyLoadedBitmap.
     */
    private void loadBitmapAsync(long projectId) {
        ThreadUtils.runInBackground(() -> loadLayerImage(projectId));
    }

    private void loadProject(long projectId) {
        binding.getRoot().post(() -> loadBitmapAsync(projectId));
    }

    @Override
    public void onBackPressed() {
        // Used for cancel, for Done with nothing to undo and for a failed crop, always with
        // RESULT_CANCELED but still reporting whether an existing layer was loaded.
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", modified);
        setResult(RESULT_CANCELED, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Frees the doodle view and the preview image and recycles the picture before the base
        // class tears the activity down.
        doodleView.release();
        binding.previewImage.setImageBitmap(null);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }

    private void toggleEyeVisibility() {
        // Hides or shows only the background picture view; saving captures the doodle view alone,
        // so the saved image is the same either way.
        if (ivEditEye.isSelected()) {
            ivEditEye.setSelected(false);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivEditEye.setSelected(true);
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    private void finishWithResult(String doodlePath, GeometryUtils.FloatRect rect) {
        if (project == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("isModify", modified);
        intent.putExtra("imagePath", doodlePath);
        intent.putExtra("rect", rect);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateUndoRedo() {
        // Called back by the doodle view so the buttons follow its history.
        ivUndo.setEnabled(doodleView.canUndo());
        ivRedo.setEnabled(doodleView.canRedo());
    }

    private void clearPaletteSelection() {
        // Every child of both rows is cast to CircleColorView, so the rows must hold swatches
        // only.
        for (int i = 0; i < llLeftColor.getChildCount(); i++) {
            CircleColorView cv = (CircleColorView) llLeftColor.getChildAt(i);
            if (cv.selected) {
                cv.selected = false;
                cv.invalidate();
            }
        }

        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView cv = (CircleColorView) llRightColor.getChildAt(i);
            if (cv.selected) {
                cv.selected = false;
                cv.invalidate();
            }
        }
    }

    /**
     * get color at normal position, point from 0.0f to 1.0f
     *
     * @param point Normalized position
     * @return color int
     */
    private int sampleColorAt(PointF point) {
        if (sourceBitmap == null) {
            return Color.WHITE;
        }
        // Scales the normalized point to pixels and clamps both axes into the bitmap. Example on a
        // 2000 by 1000 picture: (0.5, 1.0) gives x 1000 and y 1000, which is clamped to 999.
        int x = (int) (point.x * sourceBitmap.getWidth());
        if (x < 0) {
            x = 0;
        }
        if (x >= sourceBitmap.getWidth()) {
            x = sourceBitmap.getWidth() - 1;
        }

        int y = (int) (point.y * sourceBitmap.getHeight());
        if (y < 0) {
            y = 0;
        }
        if (y >= sourceBitmap.getHeight()) {
            y = sourceBitmap.getHeight() - 1;
        }

        return sourceBitmap.getPixel(x, y);
    }

    /**
     * Centers the picker and shows the color at the image center.
     *
     * @param colorPickerView ColorPickerView
     */
    private void initPickerColor(ColorPickerView colorPickerView) {
        int x, y;
        int touchPoint;

        // The picker's touch point goes to its own center, while the starting color comes from the
        // center pixel of the picture; -1 as a color int is 0xFFFFFFFF, opaque white, used when
        // the picture is missing.
        x = colorPickerView.getWidth() / 2;
        y = colorPickerView.getHeight() / 2;
        touchPoint = -1;

        colorPickerView.touchPoint = new Point(x, y);

        if (sourceBitmap != null) {
            touchPoint = sourceBitmap.getPixel(sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
        }
        colorPickerView.setCircleColor(touchPoint);
        ivMovePickColor.setBackgroundColor(touchPoint);
    }

    /**
     * convert matrix touch point
     *
     * @param originPoint    touch point in container coordinates
     * @param normalizePoint use for color picker
     * @return return convert points
     */
    private PointF convertTouchPoint(PointF originPoint, boolean normalizePoint) {
        PointF p = new PointF();
        p.set(originPoint);
        // Subtracting the margins makes the point relative to the doodle view's laid-out frame,
        // the space its view matrix maps from.
        p.x -= ((RelativeLayout.LayoutParams) doodleView.getLayoutParams()).leftMargin;
        p.y -= ((RelativeLayout.LayoutParams) doodleView.getLayoutParams()).topMargin;

        // The doodle view's matrix comes from the scale and translation set in onMatrixChanged;
        // its inverse undoes the zoom. The forward-mapped dst is only logged.
        Matrix matrix = doodleView.getMatrix();
        Matrix invert = new Matrix();
        matrix.invert(invert);

        float[] src = new float[]{p.x, p.y};
        float[] dst = new float[2];
        float[] unzoomed = new float[2];

        matrix.mapPoints(dst, src);
        invert.mapPoints(unzoomed, src);

        Logger.d(TAG, "convert: "
                + String.format(Locale.ROOT, "%.2f, %.2f / %.2f, %.2f / %.2f, %.2f"
                , src[0], src[1], dst[0], dst[1], unzoomed[0], unzoomed[1]));

        // Example: a doodle view 1000 wide pivoting at 500 with scale 2 and no translation maps x
        // 700 back to (700 - 500) / 2 + 500 = 600.
        p.set(unzoomed[0], unzoomed[1]);

        if (normalizePoint) {
            // Normalization divides by the unscaled layout size, so in the example above x becomes
            // 600 / 1000 = 0.6, the form sampleColorAt expects.
            p.set(unzoomed[0] / doodleView.getWidth(), unzoomed[1] / doodleView.getHeight());
        }

        return p;
    }
}
