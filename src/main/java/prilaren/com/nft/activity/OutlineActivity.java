/*
 * Lets the user draw a colored outline around one image layer of a project and returns the
 * outlined layer as a new image file. onCreate reads the layer and project paths, the layer rect
 * and its rotation, then a posted decodeImageBounds fits both images into the container and hands
 * off to loadBitmaps on a background thread. That thread decodes the bitmaps and builds the
 * outline mask, then waits on readyLatch until the GL context has created the renderer; only then
 * do layoutImages and initTexture set up the textures. Width and color changes are stored on the
 * UI thread and applied through queued GL events. Pressing done sets saving, so the next drawn
 * frame is read back, cropped to the stroke and saved.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.App;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.feature.tool.OutlineFilter2;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.BitmapProcessor;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.ColorPickerView;
import prilaren.com.nft.gl.core.GlSurface;

/**
 * GL calls are made only from the render callbacks and from bodies passed to
 * textureView.queueGlEvent, which keeps them on the texture view's GL context.
 */
public class OutlineActivity extends Activity implements VideoTextureView.RenderCallback {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.llStableLeft)
    LinearLayout llStableLeft;
    @BindView(R.id.llStrokeLeftColor)
    LinearLayout llStrokeLeftColor;
    @BindView(R.id.ivStrokePanel)
    ImageView ivStrokePanel;
    @BindView(R.id.ivStrokePicker)
    ImageView ivStrokePicker;
    @BindView(R.id.llStrokeRightColor)
    LinearLayout llStrokeRightColor;
    @BindView(R.id.outlineSeekBar)
    SeekBar outlineSeekBar;
    @BindView(R.id.rlOutline)
    RelativeLayout rlOutline;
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
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.subBackBtn)
    ImageView subBackBtn;
    @BindView(R.id.subDoneBtn)
    ImageView subDoneBtn;
    @BindView(R.id.rlBottomSub)
    RelativeLayout rlBottomSub;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;

    long projectId;
    String imagePath;
    String projectImagePath;
    /**
     * Arrives in project pixels and is replaced in decodeImageBounds by its on-screen version,
     * which all later layout and cropping use.
     */
    GeometryUtils.FloatRect cropRect;
    float rotation;
    LoadingDialog savingDialog;

    OutlineFilter2 renderer;
    Bitmap projectBitmap;
    Bitmap imageBitmap;
    Bitmap maskBitmap;
    Bitmap canvasBitmap;
    /**
     * Both texture ids are created in initTexture on the GL context and drawn in onDrawFrame.
     */
    int textureId;
    int maskTextureId;
    SurfaceTexture surfaceTexture;
    /**
     * Filled and centered in the container by fillCenterOfSize, one rect per image.
     */
    GeometryUtils.FloatRect imageRect;
    GeometryUtils.FloatRect projectRect;

    /**
     * Stroke width as a fraction of 2 * strokeMargin, set from the seek bar: progress 30 gives 30
     * / 2 / 60 = 0.25.
     */
    float outlineWidth;
    LoadingDialog loadingDialog;

    /**
     * Padding in view pixels on every side of the layer's view so the stroke can be drawn outside
     * the image; the mask is built with twice this value.
     */
    int strokeMargin = 60;
    /**
     * Gates onDrawFrame until startRendering, so frames requested during texture setup draw
     * nothing.
     */
    boolean rendering = false;
    /**
     * Makes the next drawn frame be read back and saved; cleared in onOutlineBitmapReady.
     */
    boolean saving = false;

    int[] colors;
    int colorSize;
    /**
     * Current stroke color; -1 is opaque white, the same color initTexture gives the renderer.
     */
    int pickerColor = -1;

    private InteractiveDialog interactiveDialog;

    /**
     * Released once the renderer exists; loadBitmaps blocks on it before any texture setup.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    @Override
    public void onContextCreated(GlSurface gl) {
        renderer = new OutlineFilter2();

        // Wakes the thread waiting in loadBitmaps; the count check leaves the latch as is on any
        // later context callback.
        if (readyLatch != null && readyLatch.getCount() > 0) {
            readyLatch.countDown();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!rendering) {
            return;
        }

        // The viewport spans the whole view, padding included, which is why readTexturePixels
        // reads the full view size.
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        // Draws the image texture combined with the mask texture, with the same texture
        // coordinates for both.
        renderer.draw(textureId, maskTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer, GlBuffers.texCoordBuffer);

        // The read-back happens here, on the GL context, right after the frame is drawn, and crop
        // and save follow in the same call.
        if (saving) {
            Bitmap bitmap = readTexturePixels();
            bitmap = cropOutline(bitmap);
            onOutlineBitmapReady(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outline);
        ButterKnife.bind(this);

        projectId = getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        cropRect = (GeometryUtils.FloatRect) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0f);

        // Transparent parts of the frame let backImageView show through around the layer.
        textureView.setOpaque(false);
        textureView.setRenderer(this);
        // decodeImageBounds reads the container's size, so it is posted rather than called here,
        // before layout has run.
        textureView.postDelayed(this::decodeImageBounds, 48);

        loadingDialog = new LoadingDialog(this);
        // Stays up until startRendering or onLoadFailed dismisses it.
        loadingDialog.show();
        showInteractiveGuide();

        EventTracker.reportEvent("编辑页面", "工具轮廓", "点击次数");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only if set and not yet recycled, so a load that stopped part
        // way still tears down.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        if (projectBitmap != null && !projectBitmap.isRecycled()) {
            projectBitmap.recycle();
        }
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.doneBtn:
                startSaving();
                break;
        }
    }

    private void decodeImageBounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Width over height; an image stored rotated by 90 or 270 degrees is shown sideways, so
        // the ratio is inverted: 4000x3000 becomes 0.75 instead of 1.33.
        float imageRatio = 1f * options.outWidth / options.outHeight;
        if (BitmapUtils.readRotationDegree(imagePath) % 180 != 0) {
            imageRatio = 1f * options.outHeight / options.outWidth;
        }

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, options);
        // The project image gets no rotation check.
        float projectRatio = 1f * options.outWidth / options.outHeight;

        GeometryUtils.SizeF containerSize = new GeometryUtils.SizeF(container.getWidth(), container.getHeight());
        imageRect = GeometryUtils.fillCenterOfSize(containerSize, imageRatio);
        projectRect = GeometryUtils.fillCenterOfSize(containerSize, projectRatio);
        // the editor's rect is in the canvas's pixels: scaled to the canvas as projectRect shows it
        float scale = projectRect.width / DataManager.getInstance().getProject(projectId).width;
        // Example: project width 1080 shown 540 wide gives scale 0.5, so a rect (100, 200, 400,
        // 300) becomes (50, 100, 200, 150).
        cropRect = new GeometryUtils.FloatRect(cropRect.x * scale, cropRect.y * scale, cropRect.width * scale, cropRect.height * scale);

        // Decoding and compositing continue off the UI thread.
        ThreadUtils.runBackground(this::loadBitmaps);
    }

    private void loadBitmaps() {
        // 按显示尺寸解码背景图和图层图片
        projectBitmap = BitmapUtils.decodeBitmap(projectImagePath,
                (int) projectRect.width, (int) projectRect.height, false);

        // The layer is decoded at the crop's on-screen size.
        imageBitmap = BitmapUtils.decodeBitmap(imagePath,
                cropRect.wInt(), cropRect.hInt(), false);

        // 合成背景和图层, 供取色使用
        canvasBitmap = Bitmap.createBitmap(projectBitmap.getWidth(), projectBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // canvasBitmap has projectBitmap's size, so its pixels line up with projectRect on screen.
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(projectBitmap, 0, 0, null);
        // Rotation about the layer's own center, then a move to the crop origin, places it as the
        // rotated textureView shows it.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation, imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);
        matrix.postTranslate(cropRect.x, cropRect.y);
        canvas.drawBitmap(imageBitmap, matrix, null);

        // The composite above used the raw decode; the prepared layer replaces it for the
        // textures.
        imageBitmap = BitmapProcessor.prepareLayer(imageBitmap);
        // Mask padding is 2 * strokeMargin = 120 pixels.
        maskBitmap = BitmapProcessor.createOutlineMask(imageBitmap, strokeMargin * 2);

        if (imageBitmap == null || maskBitmap == null) {
            finishWithError();
            return;
        }

        colors = ColorPresets.instance.getColors();
        colorSize = CircleColorView.itemSize;

        try {
            // Waits up to 8 seconds for onContextCreated; on a timeout the screen closes as a load
            // failure.
            boolean isOk = readyLatch.await(8, TimeUnit.SECONDS);
            if (isOk) {
                ThreadUtils.runOnUi(this::layoutImages);
            } else {
                finishWithError();
            }
        } catch (InterruptedException e) {
            finishWithError();
        }
    }

    private void finishWithError() {
        // Called from the background thread, so the failure handling is posted to the UI thread.
        runOnUiThread(this::onLoadFailed);
    }

    private void onLoadFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The same memory message is shown for any load failure.
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private boolean dispatchOutlineTouch(MotionEvent event) {
        // The guide dialog passes touches on rlOutline through here so the panel stays usable
        // under it.
        return rlOutline.dispatchTouchEvent(event);
    }

    private void showInteractiveGuide() {
        // The guide is shown only for interactive 1 at step 2.
        int id = getIntent().getIntExtra("interactiveId", 0);
        int stepIdx = getIntent().getIntExtra("stepIdx", 0);
        Interactive interactive = InteractiveDataManager.getInstance().getInteractiveById(id);
        if (interactive == null) {
            return;
        }

        // 描边提示
        if (interactive.id == 1 && stepIdx == 2) {
            interactiveDialog = new InteractiveDialog(this, interactive);
            interactiveDialog.notifyResult(stepIdx, 2, false);
            interactiveDialog.setOnShowListener(this::onGuideShown);
            interactiveDialog.setCancelListener(new GuideCloseListener(this));
            interactiveDialog.show();
        }

        // Reached only when the interactive lookup found something; without guide data the method
        // returns early and this panel keeps its visibility.
        llStableLeft.setVisibility(View.GONE);
    }

    private void onGuideShown(DialogInterface dialog) {
        // Touch forwarding is attached only once the dialog is showing.
        interactiveDialog.setStickerListener(rlOutline, this::dispatchOutlineTouch);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void startRendering() {
        // The flag is set before the requests so those frames actually draw.
        rendering = true;
        textureView.requestRender(surfaceTexture);
        textureView.requestRender(surfaceTexture);

        // Loading ends only once drawing is on.
        ThreadUtils.runOnUi(this::dismissLoadingDialog);
    }

    private void initTexture() {
        textureId = GlTextureUtils.loadTexture(imageBitmap, -1, false);
        maskTextureId = GlTextureUtils.loadTexture(maskBitmap, -1, false);
        // The SurfaceTexture wraps the image texture and is the handle passed to every
        // requestRender.
        surfaceTexture = new SurfaceTexture(textureId);

        // -1 is opaque white, matching the initial pickerColor.
        renderer.setColor(-1);
        // Tells the view the crop's size before the first render.
        textureView.onSurfaceTextureSizeChanged(surfaceTexture, cropRect.wInt(), cropRect.hInt());
        textureView.requestRender(surfaceTexture);

        // Drawing begins 480 ms after the textures are set up.
        ThreadUtils.runDelayed(this::startRendering, 480);
    }

    private void layoutImages() {
        initColorViews();

        // tabContent covers projectRect exactly, so a unit point inside it maps onto canvasBitmap
        // and the textureView margins are relative to the project's origin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        layoutParams.leftMargin = projectRect.xInt();
        layoutParams.topMargin = projectRect.yInt();
        layoutParams.width = projectRect.wInt();
        layoutParams.height = projectRect.hInt();
        tabContent.setLayoutParams(layoutParams);
        backImageView.setImageBitmap(projectBitmap);

        // Example: crop (50, 100, 200, 150) gives a 320x270 view at (-10, 40), leaving 60 pixels
        // of stroke room on each side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                strokeMargin * 2 + cropRect.wInt(),
                strokeMargin * 2 + cropRect.hInt());
        params.leftMargin = cropRect.xInt() - strokeMargin;
        params.topMargin = cropRect.yInt() - strokeMargin;
        textureView.setLayoutParams(params);
        // The padding is equal on all sides, so the view's center is the layer's center, the same
        // pivot loadBitmaps rotates about.
        textureView.setRotation(rotation);

        // Textures must be made on the GL context, after the view has its size.
        textureView.queueGlEvent(this::initTexture);
    }

    /**
     * 初始化控制面板
     */
    private void initColorViews() {
        // Every swatch shares this listener.
        CircleColorView.ColorSelectListener listener = CircleColorView -> selectStrokeColor(CircleColorView);

        int[] colorHistory = ColorHistory.getInstance().getColors();
        if (colorHistory != null && colorHistory.length > 0) {
            // Walking backwards while inserting at index 0 leaves the swatches in the history's
            // own order.
            for (int i = colorHistory.length - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(this);
                colorView.color = colorHistory[i];
                colorView.listener = listener;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colorSize, colorSize);
                params.rightMargin = DensityUtils.dp2px(4.0F);
                colorView.setLayoutParams(params);
                llStrokeLeftColor.addView(colorView, 0);
            }
        }
        // Preset swatches go in the right row, with the first one marked selected.
        for (int i = 0; i < colors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.color = colors[i];
            colorView.selected = i == 0;
            colorView.listener = listener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colorSize, colorSize);
            params.rightMargin = DensityUtils.dp2px(4.0F);
            llStrokeRightColor.addView(colorView, params);
        }

        outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                outlineWidth = (progress / 2f / strokeMargin);
                // The width is applied on the GL context, not here.
                textureView.queueGlEvent(this::updateStrokeWidth);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Advances the guide to result 3 only at step index 2 and only after the slider
                // was moved above 0.
                if (interactiveDialog != null && interactiveDialog.getFlag() == 1 && interactiveDialog.getIndex() == 2) {
                    if (seekBar.getProgress() > 0) {
                        interactiveDialog.notifyResult(interactiveDialog.getIndex(), 3, false);
                        interactiveDialog.setStickerListener(rlOutline, this::forwardTouch);
                        interactiveDialog.setResultListener(new GuideStepListener(OutlineActivity.this));
                    }
                }

                if (interactiveDialog != null && interactiveDialog.getFlag() == 1) {
                    EventTracker.logParamEvent("编辑页面", "交互式教程_多图层_步骤四_拖动描边");
                }
            }

            private boolean forwardTouch(MotionEvent event) {
                return dispatchOutlineTouch(event);
            }

            private void updateStrokeWidth() {
                // Sets the new threshold and redraws.
                renderer.setThreshold(outlineWidth);
                textureView.requestRender(surfaceTexture);
            }
        });

        ivStrokePicker.setOnClickListener(view -> showPicker(listener, view));
        ivStrokePanel.setOnClickListener(view -> showColorDialog(listener, view));
    }

    private void showPicker(CircleColorView.ColorSelectListener listener, View view) {
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView pickerView = new ColorPickerView(this);
        ivMovePickBack.setOnClickListener(v -> onPickerCancel(pickerView, v));
        ivMovePickDone.setOnClickListener(v -> onPickerConfirm(pickerView, listener, v));

        // -1 is MATCH_PARENT, so the picker fills tabContent, the same area canvasBitmap covers.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        tabContent.addView(pickerView, params);

        // All three touch phases sample the composite the same way and update both the loupe and
        // the hint swatch.
        pickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchMove(Point touch, PointF point) {
                int color = getPixelAt(point);
                pickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchUp(Point touch, PointF point) {
                int color = getPixelAt(point);
                pickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchDown(Point touch, PointF point) {
                int color = getPixelAt(point);
                pickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }
        };
        // Posted so the picker has its size before its center is used.
        container.post(() -> initPickerColor(pickerView));
    }

    private void onPickerCancel(ColorPickerView pickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        tabContent.removeView(pickerView);
    }

    private void onPickerConfirm(
            ColorPickerView pickerView, CircleColorView.ColorSelectListener listener, View view
    ) {
        // The picker is removed before the chosen color is applied.
        tabContent.removeView(pickerView);

        int selColor = pickerView.circleColor;
        setStrokeColor(selColor);
        rlPickerHint.setVisibility(View.GONE);

        // The left row holds at most five swatches: the last one is dropped before the new one
        // goes in front.
        if (llStrokeLeftColor.getChildCount() == 5) {
            llStrokeLeftColor.removeViewAt(4);
        }
        CircleColorView colorView = new CircleColorView(this);
        colorView.setLayoutParams(new LinearLayout.LayoutParams(colorSize, colorSize));
        colorView.color = selColor;
        llStrokeLeftColor.addView(colorView, 0);
        colorView.listener = listener;
        // Fires the new swatch's click handling as if it had been tapped.
        colorView.callOnClick();
        ColorHistory.getInstance().addColor(selColor);
    }

    private void initPickerColor(ColorPickerView pickerView) {
        // The loupe starts at the picker's center and shows the composite's center pixel.
        pickerView.touchPoint = new Point(
                pickerView.getWidth() / 2,
                pickerView.getHeight() / 2);

        int color = canvasBitmap.getPixel(
                canvasBitmap.getWidth() / 2,
                canvasBitmap.getHeight() / 2);
        pickerView.setCircleColor(color);
        ivMovePickColor.setBackgroundColor(color);
    }

    /************************************************************
     * 取画面上显示的点击位置的色值
     ***********************************************************/
    private int getPixelAt(PointF unitPoint) {
        // Example: unit point (0.5, 0.25) on a 540x720 composite gives pixel (270, 180); x = 1.0
        // clamps to 539.
        Bitmap bitmap = canvasBitmap;

        int realX = (int)(bitmap.getWidth() * unitPoint.x);
        int realY = (int)(bitmap.getHeight() * unitPoint.y);
        if (realX < 0) realX = 0;
        if (realY < 0) realY = 0;
        if (realX >= bitmap.getWidth())
            realX = bitmap.getWidth() - 1;
        if (realY >= bitmap.getHeight())
            realY = bitmap.getHeight() - 1;
        return bitmap.getPixel(realX, realY);
    }

    private void showColorDialog(
            CircleColorView.ColorSelectListener listener, View view) {
        // The dialog opens on the current stroke color.
        int initColor = pickerColor;
        new ColorPickerDialog.ColorPickerBuilder(this, initColor)
                .setAlphaEnabled(true)
                .setPaletteEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int color) {
                        // Each change is previewed live on the stroke.
                        setStrokeColor(color);
                    }

                    @Override
                    public void onColorConfirmed(int color) {
                        // Same five-swatch cap as onPickerConfirm.
                        if (llStrokeLeftColor.getChildCount() == 5) {
                            llStrokeLeftColor.removeViewAt(4);
                        }

                        CircleColorView colorView = new CircleColorView(OutlineActivity.this);
                        colorView.listener = listener;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colorSize, colorSize);
                        params.rightMargin = DensityUtils.dp2px(5.0F);
                        colorView.setLayoutParams(params);
                        colorView.color = color;
                        llStrokeLeftColor.addView(colorView, 0);
                        colorView.callOnClick();
                        ColorHistory.getInstance().addColor(color);
                    }

                    @Override
                    public void onColorCancelled(int color) {
                        // Applies whatever color the dialog reports on cancel.
                        setStrokeColor(color);
                    }
                })
                .build().show();
    }

    private void selectStrokeColor(CircleColorView CircleColorView) {
        // Clears the selection in both rows so only the tapped swatch stays marked.
        for (int i = 0; i < llStrokeLeftColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llStrokeLeftColor.getChildAt(i);
            if (colorView.selected) {
                colorView.selected = false;
                colorView.invalidate();
            }
        }
        for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llStrokeRightColor.getChildAt(i);
            if (colorView.selected) {
                colorView.selected = false;
                colorView.invalidate();
            }
        }

        CircleColorView.selected = true;
        CircleColorView.invalidate();
        setStrokeColor(CircleColorView.color);
        // Keeps the chosen swatch in view.
        scrollToView(CircleColorView);
    }

    private void setStrokeColor(int color) {
        // Written on the UI thread and read by refreshStroke on the GL context.
        pickerColor = color;
        textureView.queueGlEvent(this::refreshStroke);
    }

    private void refreshStroke() {
        renderer.setColor(pickerColor);
        textureView.requestRender(surfaceTexture);
    }

    private void scrollToView(View selView) {
        // Example: screen 1080, swatch 60 wide gives offset 510; swatch x 800 in a row at left
        // 1000 scrolls to 1000 + 800 - 510 = 1290, centering it.
        float offset = (App.screenWidth - selView.getWidth()) / 2f;
        int viewCenterX = (int) (selView.getX() - offset);
        View parentView = (View) selView.getParent();
        scrollView.smoothScrollTo((parentView.getLeft() + viewCenterX), 0);
    }

    private void startSaving() {
        // Stays disabled unless showMemoryError re-enables it; success finishes the screen.
        doneBtn.setEnabled(false);
        // Picked up by the next onDrawFrame, which only draws while rendering is on.
        saving = true;
        savingDialog = new LoadingDialog(this);
        savingDialog.show();
        savingDialog.setCancelable(false);

        // Forces a frame so the read-back happens now.
        textureView.requestRender(surfaceTexture);
    }

    private Bitmap readTexturePixels() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        // Four bytes per RGBA pixel: a 320x270 view needs 345600 bytes.
        int size = width * height * 4;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            buffer.position(0);
            // GL returns rows bottom to top; a 180-degree rotation plus a horizontal flip amounts
            // to a vertical flip, which turns the image upright.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            source.copyPixelsFromBuffer(buffer);

            Bitmap rotated = BitmapUtils.rotateBitmap(source, 180);
            Bitmap flipped = BitmapUtils.flipHorizontal(rotated);
            // The intermediate bitmap is recycled only when the flip made a new one.
            if (rotated != flipped && !rotated.isRecycled()) {
                rotated.recycle();
            }

            return flipped;
        } catch (Error error) {
            error.printStackTrace();
            return null;
        }
    }

    private Bitmap cropOutline(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Turns the fraction back into pixels: 0.25 * 60 * 2 = 30.
        int outlineWidth = (int) Math.ceil(this.outlineWidth * strokeMargin * 2);
        // Keeps only the part of the padding the stroke uses: 60 - 30 = 30, so a 320x270 frame
        // becomes 260x210.
        int margin = strokeMargin - outlineWidth;
        bitmap = BitmapUtils.cropBitmap(bitmap, margin, margin,
                width - margin * 2, height - margin * 2);
        return bitmap;
    }

    private void onOutlineBitmapReady(Bitmap bitmap) {
        // Cleared first so later frames do not save again.
        saving = false;

        if (bitmap == null) {
            // Inside the guide flow a failed read just closes the screen.
            if (interactiveDialog != null) {
                finish();
                return;
            }

            ThreadUtils.runOnUi(this::showMemoryError);
            return;
        }

        // The file is written on this thread before the result is posted.
        String outlineImagePath = FileUtils.newImagePath();
        FileUtils.saveBitmap(bitmap, outlineImagePath);
        ThreadUtils.runOnUi(() -> finishWithImage(outlineImagePath));
    }

    private void showMemoryError() {
        if (savingDialog != null) {
            savingDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
        System.gc();
        // Lets the user retry saving.
        doneBtn.setEnabled(true);
    }

    private void finishWithImage(String outlineImagePath) {
        if (savingDialog != null) {
            savingDialog.dismiss();
        }

        // Returned to the caller as result data; the activity is not started.
        Intent intent = new Intent(this, EditActivity.class);
        // The stroke width in pixels: progress 30 gives ceil(0.25 * 120) = 30.
        int realOutlineWidth = (int) Math.ceil(outlineWidth * strokeMargin * 2);
        intent.putExtra("imagePath", outlineImagePath);
        intent.putExtra("outline", realOutlineWidth);
        setResult(RESULT_OK, intent);
        finish();
    }

}
