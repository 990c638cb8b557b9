/*
 * Lets the user fill a layer image with a solid color, a gradient or a pattern over the project
 * background, and returns the rendered result as a saved image file. The image is drawn on a
 * GL-backed VideoTextureView through FillFilter, and the background sits in an ImageView beneath
 * it. Loading runs in this order: computeLayout on the UI thread, resizeImages on a background
 * thread, then a wait on readyLatch until onContextCreated has built the filter on the GL thread,
 * then setupViews back on the UI thread, and finally initTexture queued to the GL thread. Each
 * color, gradient or pattern choice stores its value in a field and queues a GL event that sets
 * the filter's type and parameters and asks for a frame. Pressing done sets exporting, so the next
 * onDrawFrame reads back its own pixels and saves them.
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
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.FillGradientListAdapter;
import prilaren.com.nft.adapter.FillPatternListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.freelimit.FreeLimitDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.feature.tool.FillFilter;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.GeometryUtils.FloatRect;
import prilaren.com.nft.utils.GeometryUtils.SizeF;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchAffineView;
import prilaren.com.nft.view.ColorPickerView;

public class FillActivity extends Activity implements VideoTextureView.RenderCallback {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.backImageView)
    MyImageView backImageView;
    @BindView(R.id.textureView)
    VideoTextureView textureView;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.rlFillPattern)
    RelativeLayout rlFillPattern;
    @BindView(R.id.tvFillPattern)
    TextView tvFillPattern;
    @BindView(R.id.rlFillGradient)
    RelativeLayout rlFillGradient;
    @BindView(R.id.tvFillGradient)
    TextView tvFillGradient;
    @BindView(R.id.tvFillColor)
    TextView tvFillColor;
    @BindView(R.id.llFillLeftColor)
    LinearLayout llFillLeftColor;
    @BindView(R.id.ivFillPicker)
    ImageView ivFillPicker;
    @BindView(R.id.ivFillPanel)
    ImageView ivFillPanel;
    @BindView(R.id.llFillRightColor)
    LinearLayout llFillRightColor;
    @BindView(R.id.subDoneBtn)
    ImageView subDoneBtn;
    @BindView(R.id.rlFillColor)
    RelativeLayout rlFillColor;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvPattern)
    RecyclerView rvPattern;
    @BindView(R.id.touchAffineView)
    TouchAffineView touchAffineView;
    @BindView(R.id.rlBottomSub)
    RelativeLayout rlBottomSub;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.doneBtn)
    ImageView doneBtn;
    @BindView(R.id.rlFillSubContainer)
    RelativeLayout rlFillSubContainer;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.subBackBtn)
    ImageView subBackBtn;
    @BindView(R.id.rlFill)
    RelativeLayout rlFill;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;

    /**
     * The last color passed to setColor, starting as opaque white; applyColorFill reads it on the
     * GL thread, and the color panel opens with it.
     */
    private int selectedColor = 0xffffffff;
    /**
     * tabTexts and tabLayouts are parallel lists filled in setupColorViews in color, gradient,
     * pattern order; onTabClick relies on the same index in both.
     */
    List<TextView> tabTexts = new ArrayList<>();
    List<RelativeLayout> tabLayouts = new ArrayList<>();
    String projectImagePath;
    Bitmap backBitmap;

    /**
     * Has a single count, released by onContextCreated once fillFilter exists; resizeImages waits
     * on it so setupViews and every queued GL event run only after the filter has been created.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    /**
     * Created on the GL thread; every setter call on it here comes from an event queued with
     * queueGlEvent.
     */
    FillFilter fillFilter;
    SurfaceTexture surfaceTexture;
    int imageTextureId;
    /**
     * Stays false until a second after initTexture; onDrawFrame draws nothing while it is false.
     */
    boolean textureReady = false;
    FloatRect rect;
    String imagePath;
    /**
     * Set by showProcessing; the next drawn frame captures and saves itself, and saveAndFinish
     * clears the flag again.
     */
    boolean exporting = false;
    /**
     * The background with the layer image drawn on it at rect; only the eyedropper reads pixels
     * from it.
     */
    Bitmap canvasBitmap;
    int[] presetColors;
    int circleSize;
    LoadingDialog initDialog;
    LoadingDialog processDialog;
    Bitmap imageBitmap;
    FloatRect imageRect;
    /**
     * The background's aspect ratio fitted into the container; canvasBitmap has this size, and
     * tabContent is laid over exactly this area.
     */
    FloatRect backRect;

    /**
     * Is -1 until a gradient or pattern is first applied; after that, each apply passes the
     * current id to updateTexture and keeps the id it returns.
     */
    int fillTextureId = -1;

    FillGradientListAdapter gradientAdapter;
    FillPatternListAdapter patternAdapter;

    /**
     * The last gradient or pattern item chosen; the GL thread loads its bitmap, and its img name
     * is returned as fillUseName.
     */
    private FillItem selectedItem;
    /**
     * Pattern offset and zoom sent to fillFilter; applyPattern resets both, and gestures in
     * setupViews change them.
     */
    float[] translate = {0.0f, 0.0f};
    float scale = 1.0f;
    /**
     * The layer's rotation in degrees from the intent, applied both to textureView and to the
     * layer drawn into canvasBitmap.
     */
    float rotation;

    long projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);
        ButterKnife.bind(this);
        projectId = getIntent().getLongExtra("projectId", 0);
        imagePath = getIntent().getStringExtra("imagePath");
        projectImagePath = getIntent().getStringExtra("projectImagePath");
        // rect is the layer's place on the canvas, in the canvas's pixels; computeLayout scales it
        // to backRect, for it is used both as the draw offset into canvasBitmap, which has
        // backRect's size, and as textureView's margins.
        rect = (FloatRect) getIntent().getSerializableExtra("rect");
        rotation = getIntent().getFloatExtra("rotation", 0.0f);
        // A non-opaque TextureView lets transparent pixels of the drawn layer show the background
        // image beneath it.
        textureView.setOpaque(false);
        textureView.setRenderer(this);
        // The fill controls stay hidden until setupColorViews makes them visible after loading.
        rlFill.setVisibility(View.INVISIBLE);
        // Runs after a delay because computeLayout reads the container's width and height, which
        // must be measured by then.
        textureView.postDelayed(this::computeLayout, 48);
        initDialog = new LoadingDialog(this);
        // Dismissed by onTextureReady on success or by onLoadFailedUi on failure.
        initDialog.show();
        EventTracker.reportEvent("编辑页面", "工具填充", "点击次数");
    }

    /**
     * The background load can still be running at this point, which is why setupViews and
     * onLoadFailedUi check isDestroyed before using these objects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        if (fillFilter != null) {
            fillFilter.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    /**
     * Both adapters and surfaceTexture are null until loading completes, so a resume before then
     * only skips these steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (textureView != null && surfaceTexture != null) {
            textureView.requestRender(surfaceTexture);
        }
        if (patternAdapter != null) {
            patternAdapter.notifyDataSetChanged();
        }
        if (gradientAdapter != null) {
            gradientAdapter.notifyDataSetChanged();
        }
    }

    private void computeLayout() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read here; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        float imageRatio = (float) options.outWidth / options.outHeight;
        float imageAspectRatio = imageRatio;
        // A 90 or 270 degree orientation swaps the sides, e.g. a 4000x3000 file tagged 90 gives an
        // aspect of 0.75 instead of 1.333.
        if (BitmapUtils.getRotationDegree(imagePath) % 180 != 0) {
            imageAspectRatio = (float) options.outHeight / options.outWidth;
        }

        BitmapFactory.Options optionsBack = new BitmapFactory.Options();
        optionsBack.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, optionsBack);
        float backAspectRatio = (float) optionsBack.outWidth / optionsBack.outHeight;

        SizeF containerSize = new SizeF(container.getWidth(), container.getHeight());
        imageRect = GeometryUtils.fillCenterOfSize(containerSize, imageAspectRatio);
        backRect = GeometryUtils.fillCenterOfSize(containerSize, backAspectRatio);
        // Converts from project pixels to screen pixels, e.g. a project 1080 wide shown in a
        // backRect 540 wide gives 0.5, so a rect of (200, 100, 400, 300) becomes (100, 50, 200,
        // 150).
        float scale = backRect.width / DataManager.getInstance().getProject(projectId).width;
        rect = new FloatRect(rect.x * scale, rect.y * scale, rect.width * scale, rect.height * scale);

        // Full decoding happens off the UI thread; resizeImages needs backRect and the scaled rect
        // set above.
        ThreadUtils.runBackground(this::resizeImages);
    }

    /**
     * Can be called from the background thread; the UI work is posted.
     */
    private void onLoadFailed() {
        runOnUiThread(this::onLoadFailedUi);
    }

    private void onLoadFailedUi() {
        // The screen may have been left while its images were loading.
        if (isDestroyed()) {
            return;
        }
        if (initDialog != null) {
            initDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_LONG).show();
        // Cancelling tells the caller that no image was produced.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void resizeImages() {
        // The background is decoded at backRect's size and the layer at rect's size, so both share
        // the same screen-pixel space used for the views.
        backBitmap = BitmapUtils.decodeScaled(projectImagePath, (int) backRect.width, (int) backRect.height, false);
        imageBitmap = BitmapUtils.decodeScaled(imagePath, rect.wInt(), rect.hInt(), false);
        if (backBitmap == null || imageBitmap == null) {
            onLoadFailed();
            return;
        }
        // Composites the background and the rotated layer exactly as they appear on screen, so the
        // eyedropper samples what the user sees.
        canvasBitmap = Bitmap.createBitmap(backBitmap.getWidth(), backBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(backBitmap, 0, 0, null);
        Matrix matrix = new Matrix();
        // Rotating about the image's own center and then moving it to rect's origin matches
        // textureView, which is rotated about its center and placed at rect's margins.
        matrix.postRotate(rotation, imageBitmap.getWidth() / 2f, imageBitmap.getHeight() / 2f);
        matrix.postTranslate(rect.x, rect.y);
        canvas.drawBitmap(imageBitmap, matrix, null);

        if (imageBitmap == null) {
            onLoadFailed();
            return;
        }
        presetColors = ColorPresets.instance.getPresetColors();
        circleSize = CircleColorView.defaultSize;

        try {
            // Waits up to 10 seconds for the GL context and fillFilter; a timeout is treated as a
            // load failure.
            boolean ready = readyLatch.await(10, TimeUnit.SECONDS);
            if (!ready) {
                onLoadFailed();
                return;
            }
            ThreadUtils.runOnUi(this::setupViews);
        } catch (Exception e) {
            Logger.error("FillActivity", "resizeImage: ", e);
        }
    }

    private void setupViews() {
        // Left while the images were loading: onDestroy has recycled them and released the filter.
        if (isDestroyed()) {
            return;
        }
        setupColorViews();
        setupGradientList();
        setupPatternList();

        // tabContent is laid over the background, so a picker view added to it covers the same
        // area as canvasBitmap.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        layoutParams.leftMargin = backRect.xInt();
        layoutParams.topMargin = backRect.yInt();
        layoutParams.width = backRect.wInt();
        layoutParams.height = backRect.hInt();
        tabContent.setLayoutParams(layoutParams);

        backImageView.setImageBitmap(backBitmap);
        // The GL view is given the layer's size and offset, so the rendered layer sits over its
        // place in the background.
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(rect.wInt(), rect.hInt());
        imgParams.leftMargin = rect.xInt();
        imgParams.topMargin = rect.yInt();
        textureView.setLayoutParams(imgParams);
        textureView.setRotation(rotation);

        touchAffineView.scaleListener = new TouchAffineView.ScaleListener() {

            @Override
            public void onDoubleAffineEnd() {

            }

            // Adds the pinch change to scale and clamps it to 0.1 to 10, e.g. 9.8 plus 0.5 becomes
            // 10; the filter is updated on the GL thread.
            @Override
            public void onDoubleAffine(float dis, float centerX, float centerY, float degree) {
                Log.e("FillActivity", "onDoubleAffine: " + dis);
                scale += dis;
                if (scale < 0.1f) {
                    scale = 0.1f;
                }
                if (scale > 10.0f) {
                    scale = 10.0f;
                }
                textureView.queueGlEvent(this::resetScale);
            }

            private void resetScale() {
                fillFilter.setScale(scale);
                textureView.requestRender(surfaceTexture);
            }
        };
        touchAffineView.affineListener = new TouchAffineView.AffineListener() {
            @Override
            public void onTouchDown(PointF point) {

            }

            @Override
            public void onTouchMove(PointF point) {

            }

            @Override
            public void onTouchUp(PointF point) {

            }

            // e.g. with rotation 90 the angle is -90 degrees, so a drag of (10, 0) rotates to (0,
            // -10), and translate[1] rises by 10 because the offset is subtracted.
            @Override
            public void onAffine(float offsetX, float offsetY) {
                // rotate the drag offset into the rotated texture's coordinate space
                float radian = (float) (-rotation * Math.PI / 180);
                float x = (float) (Math.cos(radian) * offsetX - Math.sin(radian) * offsetY);
                float y = (float) (Math.sin(radian) * offsetX + Math.cos(radian) * offsetY);
                translate[0] -= x;
                translate[1] -= y;
                Log.e("FillActivity", "onAffine: " + rotation + ", " + x + ", " + y + ", " + translate[0] + ", " + translate[1]);
                textureView.queueGlEvent(this::resetTranslate);
            }

            private void resetTranslate() {
                fillFilter.setTranslate(translate);
                textureView.requestRender(surfaceTexture);
            }
        };

        // Queued last, so the listeners above are in place before the texture exists and drawing
        // starts.
        textureView.queueGlEvent(this::initTexture);
    }

    /**
     * Runs on the GL thread: uploads the layer, wraps its texture id in the SurfaceTexture passed
     * to requestRender, and sets type 0 before any fill is chosen.
     */
    private void initTexture() {
        imageTextureId = GlTextureUtils.createTexture(imageBitmap, -1, false);
        surfaceTexture = new SurfaceTexture(imageTextureId);
        fillFilter.setType(0);
        // Drawing is enabled, and the loading dialog dismissed, one second later on the UI thread.
        ThreadUtils.runOnUiDelayed(this::onTextureReady, 1000);
    }

    private void onTextureReady() {
        textureReady = true;
        initDialog.dismiss();
        textureView.requestRender(surfaceTexture);
    }

    /**
     * The order of the adds below fixes the tab indexes: 0 is color, 1 is gradient, 2 is pattern.
     */
    private void setupColorViews() {
        rlFill.setVisibility(View.VISIBLE);
        tabTexts.add(tvFillColor);
        tabTexts.add(tvFillGradient);
        tabTexts.add(tvFillPattern);
        tabLayouts.add(rlFillColor);
        tabLayouts.add(rlFillGradient);
        tabLayouts.add(rlFillPattern);
        tvFillColor.setOnClickListener(this::onTabClickView);
        tvFillGradient.setOnClickListener(this::onTabClickView);
        tvFillPattern.setOnClickListener(this::onTabClickView);
        // Runs onTabClick, so the color tab is the one shown first.
        tvFillColor.callOnClick();

        CircleColorView.ColorSelectListener listener = this::onColorClick;

        // history colors
        int[] historyColors = ColorHistory.getInstance().getColors();
        if (historyColors != null && historyColors.length > 0) {
            // Walks the history from last to first and inserts each view at the front, so the row
            // keeps the stored order: [A, B, C] inserts C, then B, then A, giving A, B, C.
            for (int i = historyColors.length - 1; i >= 0; i--) {
                CircleColorView cv = new CircleColorView(this);
                cv.color = historyColors[i];
                cv.listener = listener;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                params.rightMargin = DensityUtils.dp2px(4.0f);
                cv.setLayoutParams(params);
                llFillLeftColor.addView(cv, 0);
            }
        }

        // preset colors
        for (int i = 0; i < presetColors.length; i++) {
            CircleColorView cv = new CircleColorView(this);
            cv.color = presetColors[i];
            cv.selected = false;
            cv.listener = listener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
            params.rightMargin = DensityUtils.dp2px(8.0f);
            llFillRightColor.addView(cv, params);
        }

        ivFillPicker.setOnClickListener(v -> startPicker(listener, v));
        ivFillPanel.setOnClickListener(v -> showColorPanel(listener, v));
    }

    private void setupGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);

        gradientAdapter.setItems(ColorPresets.instance.getGradientItems());
        gradientAdapter.setOnItemClickListener(this::onGradientSelected);
    }

    private void setupPatternList() {
        patternAdapter = new FillPatternListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPattern.setLayoutManager(layoutManager);
        rvPattern.setAdapter(patternAdapter);

        patternAdapter.setItems(ColorPresets.instance.getPatternItems());
        patternAdapter.setOnItemClickListener(this::onPatternSelected);
    }

    /**
     * Runs on the GL thread; the count check keeps a repeated context creation from counting down
     * again.
     */
    @Override
    public void onContextCreated(GlSurface surface) {
        fillFilter = new FillFilter();
        if (readyLatch != null && readyLatch.getCount() > 0) {
            readyLatch.countDown();
        }
    }

    /**
     * Runs on the GL thread for each requested frame.
     */
    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!textureReady) {
            return;
        }
        // The viewport matches the view, so captureTexture reads back exactly the drawn area.
        GLES20.glViewport(0, 0, textureView.getWidth(), textureView.getHeight());
        fillFilter.draw(imageTextureId, fillTextureId, GlBuffers.vertexBuffer, GlBuffers.texCoordBuffer,
            GlBuffers.texCoordBuffer);
        // Capture happens here because glReadPixels needs the GL context and the frame that was
        // just drawn.
        if (exporting) {
            saveAndFinish(captureTexture());
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("FillActivity", "onGLSurfaceChanged: " + width + ", " + height);
    }

    /**
     * 点击颜色后
     */
    private void onColorClick(CircleColorView view) {
        // Clearing both adapters' selections means isProSelected is false while a plain color is
        // active.
        clearColorSelection();
        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        if (patternAdapter != null) {
            patternAdapter.setSelectedItem(null);
        }
        view.selected = true;
        view.invalidate();
        setColor(view.color);

        scrollToView(view);
    }

    /**
     * Every child of both rows is cast to CircleColorView, so only such views may be added to
     * them.
     */
    private void clearColorSelection() {
        for (int i = 0; i < llFillLeftColor.getChildCount(); i++) {
            CircleColorView cv = (CircleColorView) llFillLeftColor.getChildAt(i);
            if (cv.selected) {
                cv.selected = false;
                cv.invalidate();
            }
        }
        for (int i = 0; i < llFillRightColor.getChildCount(); i++) {
            CircleColorView cv = (CircleColorView) llFillRightColor.getChildAt(i);
            if (cv.selected) {
                cv.selected = false;
                cv.invalidate();
            }
        }
    }

    /**
     * The GL event reads the field when it runs, so two quick calls both apply the newer color.
     */
    private void setColor(int color) {
        selectedColor = color;
        textureView.queueGlEvent(this::applyColorFill);
    }

    /**
     * Type 1 is the one set for a solid color fill.
     */
    private void applyColorFill() {
        fillFilter.setType(1);
        fillFilter.setColor(selectedColor);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * The color and pattern selections are cleared so only the gradient stays marked.
     */
    private void onGradientSelected(FillItem item) {
        this.selectedItem = item;
        if (patternAdapter != null) {
            patternAdapter.setSelectedItem(null);
        }
        EventTracker.logParamEvent("编辑页面", "填充背景_选择_" + selectedItem.img);
        clearColorSelection();
        textureView.queueGlEvent(this::applyGradient);
        ViewAnimUtils.scrollToCenter(rvGradient, gradientAdapter.getSelectedIndex(), true);
    }

    /**
     * Runs on the GL thread; if the bitmap fails to load, a toast is shown and the filter keeps
     * its previous fill.
     */
    private void applyGradient() {
        Bitmap bitmap = ColorPresets.instance.loadGradientBitmap(this.selectedItem);
        if (bitmap == null) {
            ThreadUtils.runOnUi(() -> ToastUtils.show(R.string.MemoryLimited));
            return;
        }
        fillTextureId = GlTextureUtils.updateTexture(bitmap, fillTextureId, true);
        fillFilter.setType(2);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * 切换tab
     */
    private void onTabClickView(View view) {
        onTabClick((TextView) view);
    }

    /**
     * Hides every tab page, then shows and raises the one at the clicked tab's index; any index
     * other than 0 or 1 is reported as the pattern tab.
     */
    private void onTabClick(TextView clickTab) {
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = tabTexts.get(i);
            tab.setSelected(false);
            tabLayouts.get(i).setVisibility(View.INVISIBLE);
        }
        int index = tabTexts.indexOf(clickTab);
        if (index == 0) {
            EventTracker.reportEvent("编辑页面", "工具填充", "颜色");
        } else if (index == 1) {
            EventTracker.reportEvent("编辑页面", "工具填充", "渐变");
        } else {
            EventTracker.reportEvent("编辑页面", "工具填充", "材质");
        }
        tabLayouts.get(index).setVisibility(View.VISIBLE);
        clickTab.setSelected(true);

        RelativeLayout tabLayout = tabLayouts.get(index);
        rlFillSubContainer.bringChildToFront(tabLayout);
    }

    /**
     * 保存并退出
     */
    private void saveAndFinish(Bitmap bitmap) {
        exporting = false;
        if (bitmap == null) {
            ThreadUtils.runOnUi(this::onResizeFailed);
            return;
        }
        // The file is written on the GL thread; only the result handling is posted to the UI.
        String outPath = FileUtils.createImagePath();
        FileUtils.saveBitmap(bitmap, outPath);
        ThreadUtils.runOnUi(() -> finishWithImage(outPath));
    }

    private void finishWithImage(String imagePath) {
        if (processDialog != null) {
            processDialog.dismiss();
        }
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("imagePath", imagePath);
        // An empty name is sent when no gradient or pattern was ever chosen.
        intent.putExtra("fillUseName", selectedItem == null ? "" : selectedItem.img);
        setResult(RESULT_OK, intent);
        finish();
        EventTracker.reportEvent("编辑页面", "工具填充", "填充确定");
    }

    /**
     * Re-enables done, which showProcessing disabled, so the user can try again.
     */
    private void onResizeFailed() {
        if (processDialog != null) {
            processDialog.dismiss();
        }
        Toast.makeText(this, R.string.MemoryLimited, Toast.LENGTH_SHORT).show();
        System.gc();
        doneBtn.setEnabled(true);
    }

    /**
     * 将纹理转换为Bitmap
     */
    private Bitmap captureTexture() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        // Four bytes per RGBA pixel, e.g. a 400x300 view needs 480000 bytes.
        int bufSize = width * height * 4;
        try {
            ByteBuffer glBuffer = ByteBuffer.allocateDirect(bufSize);
            glBuffer.position(0);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, glBuffer);
            Bitmap patternBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            patternBitmap.copyPixelsFromBuffer(glBuffer);
            // glReadPixels returns rows bottom-up; a 180 degree turn followed by a horizontal flip
            // amounts to a vertical flip, which puts the top row first.
            Bitmap rotatedBitmap = BitmapUtils.rotate(patternBitmap, 180);
            Bitmap resultBitmap = BitmapUtils.flipHorizontal(rotatedBitmap);
            // The intermediate bitmap is freed only when the flip produced a new one.
            if (rotatedBitmap != resultBitmap && !rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }
            return resultBitmap;
        } catch (Error e) {
            return null;
        }
    }

    @OnClick({R.id.backBtn, R.id.doneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                finish();
                break;
            case R.id.doneBtn:
                onDoneClick();
                break;
        }
    }

    /**
     * 点击完成按钮
     */
    private void onDoneClick() {
        if (!BillingManager2.hasAnyAccess()) {
            boolean freePick = StatusData.getInstance().getFreeLimitFlag() == 1;
            DialogInterface.OnDismissListener dismissListener = dialog -> onProcessDismiss(dialog);
            if (isProSelected()) {
                if (!freePick) {
                    VipActivity.startVipWithFlags(this, true, 0, 7);
                    return;
                }
                boolean show = FreeLimitDialog.showIfEligibleOnDismiss(this, dismissListener);
                if (show) {
                    return;
                }
            }
        }

        showProcessing();
    }

    private void onProcessDismiss(DialogInterface dialog) {
        showProcessing();
    }

    /**
     * Disables done so the export cannot start twice, then requests a frame so onDrawFrame runs
     * and sees exporting.
     */
    private void showProcessing() {
        doneBtn.setEnabled(false);
        exporting = true;
        processDialog = new LoadingDialog(this);
        processDialog.show();
        processDialog.setCancelable(false);
        textureView.requestRender(surfaceTexture);
    }

    /**
     * True when either adapter's current selection is marked pro.
     */
    private boolean isProSelected() {
        if (gradientAdapter != null) {
            FillItem selectedItem = gradientAdapter.getSelectedItem();
            if (selectedItem != null && selectedItem.pro) {
                return true;
            }
        }
        if (patternAdapter != null) {
            FillItem selectedItem = patternAdapter.getSelectedItem();
            if (selectedItem != null && selectedItem.pro) {
                return true;
            }
        }
        return false;
    }

    /**
     * The color and gradient selections are cleared so only the pattern stays marked.
     */
    private void onPatternSelected(FillItem item) {
        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        clearColorSelection();
        this.selectedItem = item;
        EventTracker.logParamEvent("编辑页面", "填充背景_选择_" + selectedItem.img);
        textureView.queueGlEvent(this::applyPattern);
        ViewAnimUtils.scrollToCenter(rvPattern, patternAdapter.getSelectedIndex(), true);
    }

    /**
     * Runs on the GL thread; it uploads the pattern, sets type 3 and resets the pattern transform.
     */
    private void applyPattern() {
        try {
            Bitmap bitmap = ColorPresets.instance.loadPatternBitmap(selectedItem);
            if (bitmap == null) {
                ThreadUtils.runOnUi(() -> ToastUtils.show(R.string.MemoryLimited));
                return;
            }
            fillTextureId = GlTextureUtils.updateTexture(bitmap, fillTextureId, false);
            fillFilter.setType(3);
            Log.e("FillActivity", "initFillPattern: " + "textureView=" + (float) textureView.getWidth() / textureView.getHeight() + ", " + "img=" + (float) bitmap.getWidth() / bitmap.getHeight());
            {
                scale = 1.0f;
                float viewRatio = (float) textureView.getWidth() / textureView.getHeight();
                float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                // Widens the zoom when the pattern is wider than the view, e.g. a 400x300 view
                // (1.333) with a 1000x500 pattern (2.0) gives scale 1.5; a narrower pattern keeps
                // 1.
                if (viewRatio < imgRatio) {
                    scale = imgRatio / viewRatio;
                }
                translate[0] = 0.0f;
                translate[1] = 0.0f;
                fillFilter.setRatio2(textureView.getWidth(), textureView.getHeight());
                fillFilter.setScale(scale);
                fillFilter.setRatio1((float) bitmap.getWidth() / bitmap.getHeight());
                fillFilter.setTranslate(translate);
            }
            textureView.requestRender(surfaceTexture);
            // The pixels are already in fillTextureId, so the bitmap is no longer needed.
            bitmap.recycle();
        } catch (Exception e) {
            // A failure part way through can leave the filter with only some of the values above
            // set.
            e.printStackTrace();
        }
    }

    /**
     * 滚动到居中位置
     */
    private void scrollToView(View targetView) {
        float offset = (App.screenWidth - targetView.getWidth()) / 2f;
        int dx = (int) (targetView.getX() - offset);
        View parent = (View) targetView.getParent();
        scrollView.smoothScrollTo(parent.getLeft() + dx, 0);
    }

    /**
     * Lays a ColorPickerView over the background and shows the hint bar, whose done and cancel
     * buttons both remove the picker again.
     */
    private void startPicker(CircleColorView.ColorSelectListener listener, View view) {
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView pickerView = new ColorPickerView(this);
        ivMovePickBack.setOnClickListener(v -> onPickerCancel(pickerView, v));
        ivMovePickDone.setOnClickListener(v -> onPickerDone(pickerView, listener, v));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tabContent.addView(pickerView, params);

        pickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchDown(Point viewPos, PointF pos) {
                int pickColor = pickColorAt(pos);
                pickerView.setCircleColor(pickColor);
                ivMovePickColor.setBackgroundColor(pickColor);
            }

            @Override
            public void onTouchMove(Point viewPos, PointF pos) {
                int pickColor = pickColorAt(pos);
                pickerView.setCircleColor(pickColor);
                ivMovePickColor.setBackgroundColor(pickColor);
            }

            @Override
            public void onTouchUp(Point viewPos, PointF pos) {
                int pickColor = pickColorAt(pos);
                pickerView.setCircleColor(pickColor);
                ivMovePickColor.setBackgroundColor(pickColor);
            }
        };
        // Posted so the picker has been laid out before initPickerColor reads its size.
        container.post(() -> initPickerColor(pickerView));
    }

    /**
     * pos is a fraction of the picker view; it is scaled to canvasBitmap and clamped, e.g. width
     * 540 and pos.x 1.0 give 540, which becomes 539.
     */
    private int pickColorAt(PointF pos) {
        Bitmap bitmap = canvasBitmap;
        int x = (int) (bitmap.getWidth() * pos.x);
        int y = (int) (bitmap.getHeight() * pos.y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x >= bitmap.getWidth()) {
            x = bitmap.getWidth() - 1;
        }
        if (y >= bitmap.getHeight()) {
            y = bitmap.getHeight() - 1;
        }
        return bitmap.getPixel(x, y);
    }

    /**
     * Starts the picker at its center with the color at the middle of canvasBitmap.
     */
    private void initPickerColor(ColorPickerView pickerView) {
        Bitmap bitmap = canvasBitmap;
        pickerView.touchPoint = new Point(pickerView.getWidth() / 2, pickerView.getHeight() / 2);
        int center = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        pickerView.setCircleColor(center);
        ivMovePickColor.setBackgroundColor(center);
    }

    private void onPickerDone(ColorPickerView pickerView, CircleColorView.ColorSelectListener listener, View v) {
        tabContent.removeView(pickerView);
        int selectedColor = pickerView.circleColor;
        setColor(selectedColor);
        rlPickerHint.setVisibility(View.GONE);
        // The history row holds at most five colors; when it is full, the last view is dropped
        // before the new one is added at the front.
        if (llFillLeftColor.getChildCount() == 5) {
            llFillLeftColor.removeViewAt(llFillLeftColor.getChildCount() - 1);
        }
        CircleColorView cv = new CircleColorView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
        params.rightMargin = DensityUtils.dp2px(4.0f);
        cv.setLayoutParams(params);
        cv.color = selectedColor;
        llFillLeftColor.addView(cv, 0);
        cv.listener = listener;
        // The click goes through onColorClick, which marks the new circle as selected, sets the
        // color again and scrolls to it.
        cv.callOnClick();
        ColorHistory.getInstance().addColor(selectedColor);
    }

    private void onPickerCancel(ColorPickerView pickerView, View v) {
        rlPickerHint.setVisibility(View.GONE);
        tabContent.removeView(pickerView);
    }

    /**
     * Each change in the dialog previews live through setColor; a cancel applies the color the
     * dialog passes back, and a confirm also adds it to the five-color history row, just as the
     * eyedropper does.
     */
    private void showColorPanel(CircleColorView.ColorSelectListener listener, View v) {
        new ColorPickerDialog.ColorPickerBuilder(this, selectedColor)
            .setAlphaEnabled(true)
            .setHexEnabled(false)
            .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                @Override
                public void onColorCancelled(int color) {
                    setColor(color);
                }

                @Override
                public void onColorChanged(int color) {
                    setColor(color);
                }

                @Override
                public void onColorConfirmed(int color) {
                    if (llFillLeftColor.getChildCount() == 5) {
                        llFillLeftColor.removeViewAt(llFillLeftColor.getChildCount() - 1);
                    }
                    CircleColorView cv = new CircleColorView(FillActivity.this);
                    cv.listener = listener;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
                    params.rightMargin = DensityUtils.dp2px(4.0f);
                    cv.setLayoutParams(params);
                    cv.color = color;
                    llFillLeftColor.addView(cv, 0);
                    cv.callOnClick();
                    ColorHistory.getInstance().addColor(color);
                }

            })
            .build()
            .show();
    }
}
