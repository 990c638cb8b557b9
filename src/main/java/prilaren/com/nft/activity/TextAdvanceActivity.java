/*
 * Runs a full-screen editor for one text sticker placed over a project's image. The image is
 * decoded into `container`, a StickerView2 is bound to the editable `editLayer`, and the tabs
 * change the font, word art, fill, stroke, shadow, spacing, background and rotation. Every edit
 * writes into the off-screen StrokeShadowTextView `textView`. buildPreview then copies that style
 * into hidden measuring and render views, snapshots them, crops the snapshot to the text and adds
 * any decoration, and shows the bitmap in previewImageView. Each edit records a before/after
 * TextLayer pair in the shared UndoRedoManager, whose listener reapplies a stored layer. Done
 * saves previewImageView to a temp file and returns its path.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.dialog.widget.ActionSheet;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.font.localimport.ImportFontsActivity;
import prilaren.com.nft.activity.font.textedit.LocalFontShowInEditAdapter;
import prilaren.com.nft.activity.i80.dialog.ImportFontDialog;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.FillGradientListAdapter;
import prilaren.com.nft.adapter.TextAdvanceFontItemAdapter;
import prilaren.com.nft.adapter.TextTextureListAdapter;
import prilaren.com.nft.adapter.TextWordArtItemAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.databinding.ActivityTextAdvanceBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.TipsLeftRightDialog;
import prilaren.com.nft.dialog.freelimit.FreeLimitDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.edit.FontManager;
import prilaren.com.nft.edit.TextEffectManager;
import prilaren.com.nft.edit.UndoRedoManager;
import prilaren.com.nft.feature.text.TextArtItem;
import prilaren.com.nft.feature.text.TextFontItem;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.shape.pair.TextLayerPair;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.MathUtils;
import prilaren.com.nft.utils.RotationUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.ColorPickerView;
import prilaren.com.nft.view.FixedStrokeTextView;
import prilaren.com.nft.view.FixedTextView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.NumberSeekBar;
import prilaren.com.nft.view.StickerView2;
import prilaren.com.nft.view.StrokeShadowTextView;
import prilaren.com.nft.view.TextInputLayout;
import prilaren.com.nft.view.TouchPointView;

public class TextAdvanceActivity extends Activity {
    /**
     * Request code passed to ImportFontsActivity.startForResult. onActivityResult sends a matching
     * result to importFontFile on a background thread and sends every other request code to
     * refreshAdapters.
     */
    public static int importFontRequestCode = 4000;

    int sourceFlag;
    /**
     * Current text, read from the "text" extra in onCreate and replaced by onTextInputDone with
     * the re-wrapped input. showTextInput seeds the input field with it.
     */
    String text;
    /**
     * Horizontal alignment OR'ed with Gravity.CENTER_VERTICAL, so the text is always centred
     * vertically. showTextInput masks CENTER_VERTICAL off before handing it to the input layout,
     * and onTextInputDone adds it back.
     */
    int gravity;
    /**
     * DataManager key of the project whose image is the backdrop. loadProject, initData's rect
     * scaling and finishWithResult all look the project up by this id.
     */
    long projectId;
    /**
     * True when an existing layer is being edited. onCreate then applies
     * UndoRedoManager.instance.textLayer as the starting style, initData places the sticker from
     * the "rect" and "rotation" extras, and the result intent echoes the flag back.
     */
    boolean isModify;

    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;

    /**
     * Parallel lists in the same tab order. selectBottomTab takes a button's index in
     * bottomBtnList and shows the RelativeLayout at that index in bottomRLList, so reordering one
     * list without the other opens the wrong panel.
     */
    @BindViews({R.id.btnFont, R.id.btnColor, R.id.btnStroke, R.id.btnShadow, R.id.btnSpacing, R.id.btnBackground})
    List<TextView> bottomBtnList;
    @BindViews({R.id.rlFont, R.id.rlColor, R.id.rlStroke, R.id.rlShadow, R.id.rlSpacing, R.id.rlBackground})
    List<RelativeLayout> bottomRLList;

    @BindView(R.id.btnFont)
    TextView btnFont;
    @BindView(R.id.btnColor)
    TextView btnColor;
    @BindView(R.id.btnStroke)
    TextView btnStroke;
    @BindView(R.id.btnShadow)
    TextView btnShadow;
    @BindView(R.id.btnSpacing)
    TextView btnSpacing;
    @BindView(R.id.btnBackground)
    TextView btnBackground;

    @BindView(R.id.rlShadow)
    RelativeLayout rlShadow;
    @BindView(R.id.rlSpacing)
    RelativeLayout rlSpacing;
    @BindView(R.id.rlStroke)
    RelativeLayout rlStroke;
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;

    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.colorOpacitySeekBar)
    SeekBar colorOpacitySeekBar;

    @BindView(R.id.strokeSeekBar)
    SeekBar strokeSeekBar;
    @BindView(R.id.llStrokeLeftColor)
    LinearLayout llStrokeLeftColor;
    @BindView(R.id.llStrokeRightColor)
    LinearLayout llStrokeRightColor;

    @BindView(R.id.rlShadowShape)
    RelativeLayout rlShadowShape;
    @BindView(R.id.rlShadowColor)
    RelativeLayout rlShadowColor;
    @BindView(R.id.rlShadowSubContainer)
    RelativeLayout rlShadowSubContainer;
    @BindView(R.id.shadowSizeSeekBar)
    SeekBar shadowSizeSeekBar;
    @BindView(R.id.shadowAngleSeekBar)
    SeekBar shadowAngleSeekBar;
    @BindView(R.id.shadowBlurSeekBar)
    SeekBar shadowBlurSeekBar;
    @BindView(R.id.shadowOpacitySeekBar)
    SeekBar shadowOpacitySeekBar;
    @BindView(R.id.llShadowLeftColor)
    LinearLayout llShadowLeftColor;
    @BindView(R.id.llShadowRightColor)
    LinearLayout llShadowRightColor;

    @BindView(R.id.ivColorPicker)
    ImageView ivColorPicker;
    @BindView(R.id.ivColorPanel)
    ImageView ivColorPanel;
    @BindView(R.id.ivShadowPicker)
    ImageView ivShadowPicker;
    @BindView(R.id.ivShadowPanel)
    ImageView ivShadowPanel;
    @BindView(R.id.ivStrokePicker)
    ImageView ivStrokePicker;
    @BindView(R.id.ivStrokePanel)
    ImageView ivStrokePanel;

    @BindView(R.id.spacingCharacterSeekBar)
    SeekBar spacingCharacterSeekBar;
    @BindView(R.id.spacingLineSeekBar)
    SeekBar spacingLineSeekBar;

    @BindView(R.id.backgroundSeekBar)
    SeekBar backgroundSeekBar;
    @BindView(R.id.llBackgroundLeftColor)
    LinearLayout llBackgroundLeftColor;
    @BindView(R.id.llBackgroundRightColor)
    LinearLayout llBackgroundRightColor;
    @BindView(R.id.ivBackgroundAlpha)
    ImageView ivBackgroundAlpha;
    @BindView(R.id.ivBackgroundPicker)
    ImageView ivBackgroundPicker;
    @BindView(R.id.ivBackgroundPanel)
    ImageView ivBackgroundPanel;

    @BindView(R.id.rlRotate)
    RelativeLayout rlRotate;
    /**
     * ivRotateList, rlRotateMenuList and rotateSeekBarList are parallel by index. selectRotateTab
     * highlights the menu entry and shows the seek bar at the tapped icon's position.
     */
    @BindViews({R.id.ivRotate1, R.id.ivRotate2, R.id.ivRotate3})
    List<ImageView> ivRotateList;
    @BindViews({R.id.rlRotateMenu1, R.id.rlRotateMenu2, R.id.rlRotateMenu3})
    List<RelativeLayout> rlRotateMenuList;
    @BindViews({R.id.rotateSeekBar1, R.id.rotateSeekBar2, R.id.rotateSeekBar3})
    List<SeekBar> rotateSeekBarList;
    @BindView(R.id.rotateSeekBar1)
    NumberSeekBar rotateSeekBar1;
    @BindView(R.id.rotateSeekBar2)
    NumberSeekBar rotateSeekBar2;
    @BindView(R.id.rotateSeekBar3)
    NumberSeekBar rotateSeekBar3;

    /**
     * Measuring view. buildPreview copies only the layout-affecting style into it at text size 50,
     * and fitPreviewSize reads its measured width and height to get the text's aspect ratio.
     */
    @BindView(R.id.fixedTextView)
    FixedTextView fixedTextView;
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

    @BindView(R.id.rlShadowAutoHint)
    RelativeLayout rlShadowAutoHint;
    @BindView(R.id.rlStrokeAutoHint)
    RelativeLayout rlStrokeAutoHint;

    /**
     * Full-size render of the text with its real colors and decorations. generateBitmap snapshots
     * this frame and crops it to the bounds found on the small frame.
     */
    @BindView(R.id.mapFrameLayout)
    FrameLayout mapFrameLayout;
    @BindView(R.id.mapTextView)
    FixedTextView mapTextView;
    @BindView(R.id.mapStrokeTextView)
    FixedStrokeTextView mapStrokeTextView;

    /**
     * Small render of the same text, at most 100dp wide, drawn by copyToTextView with white text,
     * a red outline and a black background. cutoutBitmap scans its snapshot to find the text
     * bounds and scales them up to the full-size snapshot.
     */
    @BindView(R.id.mapSmallFrameLayout)
    FrameLayout mapSmallFrameLayout;
    @BindView(R.id.mapSmallTextView)
    FixedTextView mapSmallTextView;
    @BindView(R.id.mapSmallStrokeTextView)
    FixedStrokeTextView mapSmallStrokeTextView;

    @BindView(R.id.modeContainer)
    RelativeLayout modeContainer;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;

    /**
     * Gesture surface. initData installs its drag and pinch/rotate listeners, which move, resize
     * and rotate editLayer directly and then mirror the result onto the sticker and the preview.
     */
    @BindView(R.id.touchPointView)
    TouchPointView touchPointView;

    /**
     * Created on first use by buildPreview and reused across builds. It is shown only for word-art
     * loading types 1 and 2, and dismissAndRun, finishGenerating or dismissProgress close it.
     */
    LoadingDialog progressDialog;

    /**
     * The project image decoded at a power-of-two sample size in loadProject. The eyedroppers read
     * pixels from it through pickPixel and the centre-sample helpers, and onDestroy recycles it.
     */
    Bitmap originalBitmap;
    /**
     * Preview bitmap currently shown in previewImageView. applyBitmap recycles the previous one
     * only after the image view has switched to the new bitmap.
     */
    Bitmap resultBitmap;

    ActivityTextAdvanceBinding binding;
    LocalFontShowInEditAdapter localFontAdapter;
    FillGradientListAdapter gradientAdapter;
    TextTextureListAdapter textureAdapter;
    TextAdvanceFontItemAdapter fontAdapter;
    TextWordArtItemAdapter wordArtAdapter;

    /**
     * Authoritative style state for the text. Every edit writes here, captureLayer reads from
     * here, and buildPreview copies from here into the measuring and render views.
     */
    StrokeShadowTextView textView;
    /**
     * Rectangle of the fitted image, computed in loadProject from the container's size at that
     * moment. Its width and height bound the sticker through bindLayer, scale the incoming "rect"
     * extra and size new layers.
     */
    GeometryUtils.FloatRect imageRect;
    /**
     * FIT_XY image view in tabContent that shows resultBitmap. The sticker touch callback copies
     * editLayer's position, rotation and size onto it, and savePreviewBitmap snapshots it on Done.
     */
    MyImageView previewImageView;
    /**
     * Tells applyBitmap which side of editLayer to keep when a new preview changes the aspect
     * ratio: 1 keeps the height, any other value keeps the width. Letter spacing and undo of code
     * 6 set 1, word art sets 2, and applyBitmap resets it to 0 after use. The same value is passed
     * to stickerView.adjustAspect.
     */
    int renderMode;
    String imagePath;

    /**
     * Set when buildPreview starts. finishGenerating measures the elapsed time from it so the
     * loading dialog stays up for about 600 ms after quick builds.
     */
    long startTime;

    /**
     * Created once in initData inside `container` and sized to the container, to host stickerView.
     */
    FrameLayout stickerContainer;

    StickerView2 stickerView;
    /**
     * Live geometry of the sticker (x, y, width, height, rotation, origin size), edited by
     * gestures and by applyBitmap. captureLayer also copies the full style into it through
     * copyFromTextLayer.
     */
    TextLayer editLayer;
    /**
     * Snapshot taken before an edit, paired with an after-snapshot in a TextLayerPair for
     * UndoRedoManager. Opening a bottom tab refreshes it as well, and the panel listeners that
     * record an edit recapture it just before changing the style.
     */
    TextLayer previousLayer;

    /**
     * Fixed swatch colors from ColorPresets, appended to the right-hand row of the text, stroke,
     * shadow and background panels.
     */
    int[] rightPresetColors;
    int colorSwatchSize;
    /**
     * Dialog shown before the font picker when direct file access is unavailable.
     * finishSecondaryImport shows its error state on failure and dismisses it on success, so it
     * must outlive the background import.
     */
    ImportFontDialog fontDialog;
    // shared by the background and line spacing seek bars to restore a blocked drag
    int savedProgress;

    /**
     * Builds the off-screen models, reads the intent extras, wires every panel, and then posts
     * initData, because loading the image needs the container's measured size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTextAdvanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ButterKnife binds against the hierarchy set by setContentView just above, so this call
        // must follow it. Every @BindView field is null before it.
        ButterKnife.bind(this);

        textView = new StrokeShadowTextView(this);
        stickerView = new StickerView2(this);
        editLayer = new TextLayer();

        // Links each map text view to its stroke overlay, so fitPreviewSize can reach the
        // overlay's paint through strokeView and give it the same text size.
        mapTextView.bindStrokeView(mapStrokeTextView);
        mapSmallTextView.bindStrokeView(mapSmallStrokeTextView);
        // Below Android 10 (API level Q) the stroke overlays are hidden, so the map frames render
        // with the main text views alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mapStrokeTextView.setVisibility(View.GONE);
            mapSmallStrokeTextView.setVisibility(View.GONE);
        }

        text = getIntent().getStringExtra("text");
        // The gravity extra defaults to Gravity.CENTER, and CENTER_VERTICAL is always added. For
        // example, an extra of Gravity.LEFT gives LEFT | CENTER_VERTICAL.
        gravity = getIntent().getIntExtra("gravity", Gravity.CENTER) | Gravity.CENTER_VERTICAL;
        projectId = getIntent().getLongExtra("projectId", 0);
        sourceFlag = getIntent().getIntExtra("sourceFlag", 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        // applyLayer restores the stored style, including its text and gravity, but the two calls
        // below then overwrite text and gravity with the intent's values, so the extras win.
        if (isModify) {
            applyLayer(UndoRedoManager.instance.textLayer);
        }
        textView.setText(text);
        textView.setGravity(gravity);

        // The preview view stretches its bitmap (FIT_XY) to whatever width and height the sticker
        // touch callback assigns, so it always fills the sticker's box.
        previewImageView = new MyImageView(this);
        previewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        tabContent.addView(previewImageView);

        // The mode panels stay hidden until the font tab is opened at the end of initData.
        modeContainer.setVisibility(View.INVISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);

        // Both values must be set before the setup calls below, which build swatch rows from
        // rightPresetColors at colorSwatchSize.
        rightPresetColors = ColorPresets.instance.getPresetColors();
        colorSwatchSize = CircleColorView.defaultSize;

        // Order matters: setupFontList creates fontAdapter, which setupLocalFonts dereferences
        // when the restored font is a local one, and setupColorPanel creates the gradient and
        // texture adapters that resetSelectState uses later.
        setupFontList();
        setupLocalFonts();
        setupColorPanel();
        setupSpacingControls();
        setupStrokeControls();
        setupShadowControls();
        setupBackgroundPanel();

        // setupRotation reads the "rotation" extra to set the initial position of the rotation
        // slider.
        setupRotation();
        setupUndoRedo();

        // Deferred by 16 ms so the container has been measured before loadProject reads its width
        // and height. Running initData synchronously here would see zero sizes.
        ivImage.postDelayed(this::initData, 16);
    }

    /**
     * Releases the decoded and rendered bitmaps and the off-screen text view. It also clears the
     * shared UndoRedoManager so the edit history of this screen does not carry into the next one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        if (textView != null) {
            textView.release();
        }
        UndoRedoManager.instance.clear();
    }

    /**
     * Decodes the project image scaled to fit the container and moves the container onto the
     * image's rectangle. It returns false when the project is missing or the file's header gives
     * no positive width and height, and initData then closes the screen.
     */
    private boolean loadProject() {
        Project project = DataManager.getInstance().getProject(projectId);
        if (project == null) {
            return false;
        }
        imagePath = project.getImagePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outWidth = options.outWidth;
        if (outWidth > 0) {
            int outHeight = options.outHeight;
            if (outHeight > 0) {
                // fillCenterOfSize fits the image's aspect ratio inside the container's current
                // size, giving the offset and size at which the image is shown.
                imageRect = GeometryUtils.fillCenterOfSize(new GeometryUtils.SizeF(container.getWidth(), container.getHeight()), (float) outWidth / outHeight);
                int sampleSize;
                // Doubles sampleSize while the decoded width would still exceed the display width,
                // using integer division. For example, with outWidth 4000 and imageRect.width 1000
                // the loop tries 1 (4000), then 2 (2000), and stops at 4 (1000 is not greater than
                // 1000).
                for (sampleSize = 1; imageRect.width < options.outWidth / sampleSize; sampleSize *= 2) {
                }
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                originalBitmap = BitmapFactory.decodeFile(imagePath, options);
                ivImage.setImageBitmap(originalBitmap);
                // The container is shrunk and moved onto imageRect, so container coordinates equal
                // coordinates within the shown image. The eyedroppers depend on this when they map
                // touches to bitmap pixels.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                layoutParams.leftMargin = (int) imageRect.x;
                layoutParams.topMargin = (int) imageRect.y;
                layoutParams.width = (int) imageRect.width;
                layoutParams.height = (int) imageRect.height;
                container.setLayoutParams(layoutParams);
                return true;
            }
        }
        return false;
    }

    private void initData() {
        // Finishes without a result when the project or its image cannot be loaded, so nothing
        // below runs with a null imageRect.
        if (!loadProject()) {
            finish();
            return;
        }
        Log.e("TextAdvanceActivity", "onProjectSave: initData: Success");

        // Created only once, but stickerView is added to it on every call, so initData is expected
        // to run a single time.
        if (stickerContainer == null) {
            stickerContainer = new FrameLayout(this);
            container.addView(stickerContainer);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight());
        stickerContainer.setLayoutParams(params);

        stickerContainer.addView(stickerView);
        editLayer.isInitialized = false;
        // A new sticker is as wide as the shorter side of the image minus the sticker's button
        // size, and its height keeps mapTextView's current aspect. For example, with imageRect
        // 1000×800, buttonSize 60 and mapTextView 400×100, exactWidth is 740 and exactHeight is
        // 185.
        int exactWidth = (int) (imageRect.width > imageRect.height ? imageRect.height : imageRect.width) - StickerView2.buttonSize;
        int exactHeight = (int) (exactWidth / (mapTextView.getWidth() / (float) mapTextView.getHeight()));
        if (isModify) {
            // An edited layer arrives as a serialized rect plus a rotation. The rect is converted
            // into view pixels with the same ratio that maps the project's width onto
            // imageRect.width. For example, with project width 2000 and imageRect width 1000, the
            // rect 400,300,800×200 becomes 200,150,400×100.
            GeometryUtils.FloatRect rect = (GeometryUtils.FloatRect) getIntent().getSerializableExtra("rect");
            float rotation = getIntent().getFloatExtra("rotation", 0);
            // the editor's rect is in the canvas's pixels: scaled to the canvas as imageRect shows it
            float scale = imageRect.width / DataManager.getInstance().getProject(projectId).width;
            rect = new GeometryUtils.FloatRect(rect.x * scale, rect.y * scale, rect.width * scale, rect.height * scale);

            // Width and height are written both before and after init, so the rect's size is what
            // the layer ends up with whatever init sets from the exact dimensions.
            editLayer.width = rect.wInt();
            editLayer.height = rect.hInt();
            editLayer.init(exactWidth, exactHeight, false);

            editLayer.rotation = rotation;
            editLayer.width = rect.wInt();
            editLayer.height = rect.hInt();
            editLayer.x = rect.x;
            editLayer.y = rect.y;
        } else {
            editLayer.width = exactWidth;
            editLayer.height = exactHeight;
            editLayer.init(exactWidth, exactHeight, false);

            editLayer.width = exactWidth;
            editLayer.height = exactHeight;
            // A new layer is centred in the image. With the numbers above it lands at x = (1000 −
            // 740) / 2 = 130 and y = (800 − 185) / 2 = 307.5.
            editLayer.x = (imageRect.width - exactWidth) / 2;
            editLayer.y = (imageRect.height - exactHeight) / 2;
        }

        // bindLayer gives the sticker its layer and the image bounds. The gesture listeners below
        // call it again after every change to editLayer.
        stickerView.bindLayer(editLayer, imageRect.width, imageRect.height);

        // Mirrors the layer's position, rotation and size onto previewImageView. The drag and
        // pinch listeners on touchPointView call this callback themselves after changing
        // editLayer, so the preview follows both paths.
        stickerView.setTouchCallback(new StickerView2.TouchCallback() {
            @Override
            public void onTouchMoved(Layer layer, boolean x, boolean y) {
                Logger.debug("TextAdvanceActivity", "onTouchMoved: sticker>" + stickerView.getX() + ", " + stickerView.getY() + "///" + stickerView.getWidth() + ", " + stickerView.getHeight() + ", " + stickerView.getWidth() / (float) stickerView.getHeight());
                Logger.debug("TextAdvanceActivity", "onTouchMoved: layer>" + layer.x + ", " + layer.y + "///" + layer.width + ", " + layer.height + ", " + layer.width / (float) layer.height + "///" + layer.rotation);
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    Logger.debug("TextAdvanceActivity", "onTouchMoved:bitmap> " + resultBitmap.getWidth() + ", " + resultBitmap.getHeight() + ", " + resultBitmap.getWidth() / (float) resultBitmap.getHeight());
                }
                previewImageView.setX(layer.x);
                previewImageView.setY(layer.y);

                previewImageView.setRotation(layer.rotation);
                // The size goes through layout params rather than scaling, because the FIT_XY
                // preview must be re-laid out at the layer's exact width and height.
                FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) previewImageView.getLayoutParams();
                pp.width = layer.width;
                pp.height = layer.height;
                previewImageView.setLayoutParams(pp);
            }

            @Override
            public void onTouchDown(Layer layer) {
            }

            @Override
            public void onTouchUp(Layer layer) {
            }

            @Override
            public void onTouchCancel(Layer layer) {
            }
        });

        // Deleting the sticker asks whether to abandon the whole edit. Tapping it or its edit
        // button opens the text input.
        stickerView.setOperationListener(new StickerView2.OperationListener() {
            @Override
            public void onDeleteClick(StickerView2 sticker) {
                Log.e("TextAdvanceActivity", "onDeleteClick: ");
                confirmDiscard();
            }

            @Override
            public void onEditClick(StickerView2 sticker) {
                showTextInput();
            }

            @Override
            public void onStickerClick(StickerView2 sticker, float x, float y) {
                Log.e("TextAdvanceActivity", "onStickerClick: ");
                showTextInput();
            }

            @Override
            public void onStickerDoubleClick(StickerView2 sticker) {
                Log.e("TextAdvanceActivity", "onStickerDoubleClick: ");
            }
        });

        // Turns absolute pointer positions into per-event deltas added to editLayer. If a move
        // arrives without a preceding down, the first delta is zero because lastPoint falls back
        // to the current point.
        touchPointView.moveListener = new TouchPointView.DragListener() {
            PointF lastPoint;

            @Override
            public void onDown(PointF downCurrentPoint) {
                lastPoint = downCurrentPoint;
            }

            @Override
            public void onUp(PointF upCurrentPoint) {
                lastPoint = null;
            }

            @Override
            public void onMove(PointF moveCurrentPoint) {
                if (lastPoint == null) {
                    lastPoint = moveCurrentPoint;
                }
                float ox = moveCurrentPoint.x - lastPoint.x;
                float oy = moveCurrentPoint.y - lastPoint.y;
                lastPoint = moveCurrentPoint;

                editLayer.x += ox;
                editLayer.y += oy;
                stickerView.bindLayer(editLayer, imageRect.width, imageRect.height);
                stickerView.getTouchCallback().onTouchMoved(editLayer, true, true);
            }
        };

        touchPointView.scaleListener = new TouchPointView.GestureListener() {

            float startX, startY;
            // Initial ratio taken from editLayer when the listener is created. onScaleStart
            // recomputes it from the size at the start of each gesture.
            double ratio = editLayer.width / (double) editLayer.height;
            int startWidth = 0;
            int startHeight = 0;

            @Override
            public void onScaleStart() {
                startWidth = editLayer.width;
                startHeight = editLayer.height;
                startX = editLayer.x;
                startY = editLayer.y;
                ratio = startWidth / (double) startHeight;

                // Resetting the view's scale to 1 makes onScale's factor relative to the size at
                // the start of this gesture rather than cumulative.
                touchPointView.scale = 1;
            }

            @Override
            public void onScale(float scale) {
                // 通过缩放来计算新的宽高
                editLayer.width = (int) (startWidth * scale);
                // Height follows the width through the starting ratio so the aspect holds. For
                // example, startWidth 400, startHeight 100 and scale 1.5 give a width of 600 and a
                // height of 150.
                editLayer.height = (int) (editLayer.width / ratio);
                // 更改编辑的位置
                editLayer.x = startX - (editLayer.width - startWidth) / 2f;
                // Subtracting half the growth keeps the centre fixed. With the numbers above, x
                // moves by −(600 − 400) / 2 = −100 and y by −25.
                editLayer.y = startY - (editLayer.height - startHeight) / 2f;

                // The origin size is updated too, so later aspect adjustments start from the
                // pinched size.
                editLayer.originWidth = editLayer.width;
                editLayer.originHeight = editLayer.height;
                stickerView.bindLayer(editLayer, imageRect.width, imageRect.height);
                stickerView.getTouchCallback().onTouchMoved(editLayer, false, false);
            }

            @Override
            public boolean onDoubleRotate(float rotate) {
                Logger.debug("TextAdvanceActivity", "onDoubleRotate: " + rotate);
                // Rotation accumulates across events and is applied straight to the sticker and
                // preview views, without bindLayer or the touch callback.
                editLayer.rotation += rotate;

                stickerView.setRotation(editLayer.rotation);
                previewImageView.setRotation(editLayer.rotation);
                return false;
            }

            @Override
            public void onScaleEnd() {

            }

            @Override
            public int onDoubleMove(float x, float y) {
                return 0;
            }
        };
        // Opens the font tab. It runs after bindLayer because onClick ignores taps while
        // stickerView has no layer.
        btnFont.callOnClick();
        // Hides the tip that the font tab click just above showed, so the first opening of the
        // screen shows no tip.
        binding.tvTip.setVisibility(View.INVISIBLE);
        // Builds the first preview from the restored or default style, then syncs every control to
        // that style.
        refreshPreview();
        resetSelectState();
    }

    /**
     * Copies a stored TextLayer's style into textView: typeface, text, gravity, fill, outline,
     * shadow, background, spacing and decoration names. It does not touch geometry. A null layer
     * is ignored, which covers a first session with no stored layer.
     */
    private void applyLayer(TextLayer layer) {
        if (layer == null) {
            return;
        }
        Typeface typeface = Typeface.DEFAULT;

        // Local fonts are resolved by file path and bundled fonts by name. Both go through
        // FontManager.getTypeface, and `typeface` starts as Typeface.DEFAULT before the lookup.
        if (layer.importFontFromLocal) {
            FontManager instance = FontManager.instance;
            TextFontItem font = instance.getLocalFont(layer.importFontLocalPath);
            typeface = instance.getTypeface(font);
        } else {
            FontManager instance = FontManager.instance;
            TextFontItem font = instance.getFontByName(layer.textFont);
            typeface = instance.getTypeface(font);
        }
        textView.setTypeface(typeface);
        textView.typeface = typeface;

        textView.setText(layer.text);
        textView.setGravity(layer.gravity);
        textView.fontName = layer.textFont;

        textView.textColor = layer.color;
        textView.textColorMode = layer.textColorMode;
        textView.textColorImage = layer.textColorImg;
        textView.textColorAlpha = layer.textColorAlpha;
        // A stored alpha of 0 is read as fully opaque (255), so layers saved without an alpha
        // render visibly.
        if (textView.textColorAlpha == 0) {
            textView.textColorAlpha = 255;
        }

        textView.outlineSize = layer.outlineSize;
        textView.outlineColor = layer.outlineColor;

        textView.shadowColor = layer.shadowColor;
        textView.shadowX = layer.shadowX;
        textView.shadowY = layer.shadowY;
        textView.shadowBlur = layer.shadowBlur;
        textView.shadowRadius = layer.shadowRadius;
        textView.shadowOpacity = layer.shadowOpacity;

        textView.backgroundColor = layer.backgroundColor;
        textView.setLetterSpacing(layer.letterSpacing);
        // A multiplier below 0.5, including 0 or NaN, which fail the >= test, falls back to 1.0.
        // For example, a stored 0 gives normal spacing.
        textView.setLineSpacing(0, !(layer.lineSpacingMult >= 0.5f) ? 1.0f : layer.lineSpacingMult);

        // Mode 1 is a gradient and mode 2 a texture. Both rebuild fillDrawable from the stored
        // item name, while mode 0 (solid color) leaves fillDrawable as it was.
        if (textView.textColorMode == 1) {
            FillItem item = FillItemManager.instance.getGradient(textView.textColorImage);
            textView.fillDrawable = FillItemManager.instance.createGradientFill(item);
        } else if (textView.textColorMode == 2) {
            FillItem item = FillItemManager.instance.getTexture(textView.textColorImage);
            textView.fillDrawable = FillItemManager.instance.createTextureFill(item);
        }

        textView.headerImageName = layer.headerImageName;
        textView.footerImageName = layer.footerImageName;
        textView.bottomImageName = layer.bottomImageName;

        textView.wordartName = layer.wordartName;
        // A non-empty word-art name marks the decoration bitmaps for rebuilding, so generateBitmap
        // recreates the header, footer and bottom images.
        if (!TextUtils.isEmpty(textView.wordartName)) {
            textView.needsDecorRebuild = true;
        }

        textView.importFromLocal = layer.importFontFromLocal;
        textView.localFontPath = layer.importFontLocalPath;
    }

    /**
     * Connects the undo and redo buttons to the shared manager and installs the listener that
     * reapplies a stored layer and rebuilds the preview.
     */
    private void setupUndoRedo() {
        ivRedo.setOnClickListener(v -> UndoRedoManager.instance.redo());
        ivUndo.setOnClickListener(v -> UndoRedoManager.instance.undo());

        // Pair codes recorded in this file: 1 text, 2 font, 3 fill color, 4 stroke, 5 shadow, 6
        // letter spacing, 8 background, 10 line spacing, 11 word art. Only codes 6 and 11 restore
        // the sticker's width and height. Every other pair keeps the current position and size.
        UndoRedoManager.instance.listener = new UndoRedoManager.UndoRedoListener() {
            @Override
            public void onUndo(TextLayerPair pair) {
                applyLayer(pair.before);
                // For a font pair the typeface is resolved again from the stored layer and written
                // into textView's font fields, including importFromLocal, so the font lists select
                // the right entry.
                if (pair.index == 2) {
                    TextLayer layer = pair.before;
                    if (layer.importFontFromLocal) {
                        FontManager fontManager = FontManager.instance;
                        TextFontItem artItem = fontManager.getLocalFont(layer.importFontLocalPath);
                        Typeface typeface = fontManager.getTypeface(artItem);
                        textView.setTypeface(typeface);
                        textView.importFromLocal = true;
                        textView.localFontPath = pair.before.importFontLocalPath;
                        textView.typeface = typeface;
                    } else {
                        FontManager fontManager = FontManager.instance;
                        TextFontItem font = fontManager.getFontByName(layer.textFont);
                        Typeface typeface = fontManager.getTypeface(font);
                        textView.setTypeface(typeface);
                        textView.fontName = layer.textFont;
                        textView.importFromLocal = false;
                        textView.typeface = typeface;
                    }
                }
                // Letter spacing changes the width, so the stored size is restored and renderMode
                // 1 makes applyBitmap keep this height when the new preview arrives.
                if (pair.index == 6) {
                    editLayer.width = pair.before.width;
                    editLayer.height = pair.before.height;
                    renderMode = 1;
                }
                // Word art also brings decoration images, so besides restoring the size the
                // decorations are rebuilt and renderMode 2 makes applyBitmap keep the width.
                if (pair.index == 11) {
                    editLayer.width = pair.before.width;
                    editLayer.height = pair.before.height;
                    renderMode = 2;
                    textView.needsDecorRebuild = true;
                }
                refreshPreview();
                resetSelectState();
            }

            @Override
            public void onRedo(TextLayerPair pair) {
                // Mirrors onUndo, applying the pair's after-state with the same per-code handling.
                applyLayer(pair.after);
                if (pair.index == 2) {
                    TextLayer layer = pair.after;
                    if (layer.importFontFromLocal) {
                        FontManager fontManager = FontManager.instance;
                        TextFontItem artItem = fontManager.getLocalFont(layer.importFontLocalPath);
                        Typeface typeface = fontManager.getTypeface(artItem);
                        textView.setTypeface(typeface);
                        textView.importFromLocal = true;
                        textView.localFontPath = pair.after.importFontLocalPath;
                        textView.typeface = typeface;
                    } else {
                        FontManager fontManager = FontManager.instance;
                        TextFontItem font = fontManager.getFontByName(layer.textFont);
                        Typeface typeface = fontManager.getTypeface(font);
                        textView.setTypeface(typeface);
                        textView.fontName = layer.textFont;
                        textView.importFromLocal = false;
                        textView.typeface = typeface;
                    }
                }
                if (pair.index == 6) {
                    editLayer.width = pair.after.width;
                    editLayer.height = pair.after.height;
                    renderMode = 1;
                }
                if (pair.index == 11) {
                    editLayer.width = pair.after.width;
                    editLayer.height = pair.after.height;
                    renderMode = 2;
                    textView.needsDecorRebuild = true;
                }
                refreshPreview();
                resetSelectState();
            }
        };
    }

    /**
     * Handles the top bar, the pop-up done/undo/redo buttons, the expand toggle, the six bottom
     * tabs and the two hint overlays.
     */
    @OnClick({R.id.ivBack, R.id.ivDone,
            R.id.ivDonePop, R.id.ivUndoPop, R.id.ivRedoPop,
            R.id.ivExpand,
            R.id.btnFont, R.id.btnColor, R.id.btnStroke, R.id.btnShadow, R.id.btnSpacing, R.id.btnBackground,
            R.id.rlShadowAutoHint, R.id.rlStrokeAutoHint,
    })
    public void onClick(View v) {
        // Ignores every tap until initData has bound a layer to stickerView, so no tab can capture
        // or edit state before the sticker exists.
        if (stickerView == null || stickerView.getLayer() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivBack:
                confirmDiscard();
                break;
            case R.id.ivDone:
                onDoneClicked();
                break;
            case R.id.btnFont:
                EventTracker.logParamEvent("编辑页面", "文字_字体");

                // Each tab handler follows the same pattern: select the tab, show the mode bar
                // with its title, bring the panel to the front, show the tip for one second, and
                // take a fresh previousLayer.
                selectBottomTab(btnFont);

                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Font);

                rlFont.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlFont);

                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(getString(R.string.Font));
                ThreadUtils.runOnUiDelayed(this::hideFontHint, 1000);
                previousLayer = captureLayer();
                break;
            case R.id.btnColor:
                EventTracker.logParamEvent("编辑页面", "文字_颜色");

                selectBottomTab(btnColor);
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Color);
                rlColor.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlColor);

                previousLayer = captureLayer();
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(getString(R.string.Color));
                ThreadUtils.runOnUiDelayed(this::hideColorHint, 1000);
                break;
            case R.id.btnStroke:
                selectBottomTab(btnStroke);
                EventTracker.logParamEvent("编辑页面", "文字_字边");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Stroke);
                rlStroke.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlStroke);

                previousLayer = captureLayer();
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(getString(R.string.Stroke));
                ThreadUtils.runOnUiDelayed(this::hideStrokeHint, 1000);
                break;
            case R.id.btnShadow:
                selectBottomTab(btnShadow);
                EventTracker.logParamEvent("编辑页面", "文字_阴影");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Shadow);
                rlShadow.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlShadow);

                previousLayer = captureLayer();
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(getString(R.string.Shadow));
                ThreadUtils.runOnUiDelayed(this::hideShadowHint, 1000);
                break;
            case R.id.btnSpacing:
                selectBottomTab(btnSpacing);
                EventTracker.logParamEvent("编辑页面", "文字_间距");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Spacing);
                rlSpacing.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlSpacing);

                previousLayer = captureLayer();
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(getString(R.string.Spacing));
                ThreadUtils.runOnUiDelayed(this::hideSpacingHint, 1000);
                break;
            case R.id.ivExpand:
                // Toggles the font list area: it expands when the area is not visible and
                // collapses when it is.
                expandTextPanel(rvTextContainer.getVisibility() != View.VISIBLE);
                break;
            case R.id.btnBackground:
                selectBottomTab(btnBackground);
                EventTracker.logParamEvent("编辑页面", "文字_背景");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Background);
                rlBackground.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlBackground);

                previousLayer = captureLayer();
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvTip.setText(getString(R.string.Background));
                ThreadUtils.runOnUiDelayed(this::hideBackgroundHint, 1000);
                break;
            case R.id.ivDonePop: {
                onDoneClicked();
                break;
            }
            case R.id.ivUndoPop:
                UndoRedoManager.instance.undo();
                break;
            case R.id.ivRedoPop:
                UndoRedoManager.instance.redo();
                break;
            case R.id.rlShadowAutoHint:
                rlShadowAutoHint.setVisibility(View.GONE);
                break;
            case R.id.rlStrokeAutoHint:
                rlStrokeAutoHint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Posted one second after the font tab opens, to hide the shared tip label. Each tab has its
     * own copy of this body, and the binding check guards against a late post.
     */
    private void hideFontHint() {
        if (binding != null) {
            binding.tvTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same delayed hide of the shared tip, posted by the color tab.
     */
    private void hideColorHint() {
        if (binding != null) {
            binding.tvTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same delayed hide of the shared tip, posted by the stroke tab.
     */
    private void hideStrokeHint() {
        if (binding != null) {
            binding.tvTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same delayed hide of the shared tip, posted by the shadow tab.
     */
    private void hideShadowHint() {
        if (binding != null) {
            binding.tvTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same delayed hide of the shared tip, posted by the spacing tab.
     */
    private void hideSpacingHint() {
        if (binding != null) {
            binding.tvTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gates saving on premium content. When the current font or fill is not allowed and the
     * free-limit flag is not 1, it opens the VIP screen (last argument 1 when word art is set) and
     * stops. With the flag at 1 it waits for the free-limit dialog's dismissal callback when that
     * dialog is shown, and falls through to save when it is not.
     */
    private void onDoneClicked() {
        if (!isFontAllowed()) {
            if (StatusData.getInstance().getFreeLimitFlag() != 1) {
                VipActivity.startVipWithFlags(this, true, 2, TextUtils.isEmpty(mapTextView.wordartName) ? 0 : 1);
                return;
            } else {
                if (FreeLimitDialog.showIfEligibleOnDismiss(this, di -> onFreeLimitConfirmed(di))) {
                    return;
                }
            }
        }

        confirmDiscardOrFinish();
    }

    /**
     * Dismissal callback of the free-limit dialog. It continues into the same save path.
     */
    private void onFreeLimitConfirmed(DialogInterface dialog) {
        confirmDiscardOrFinish();
    }

    /**
     * Logs whether the confirmed text uses word art and then starts the export.
     */
    private void confirmDiscardOrFinish() {
        EventTracker.reportEvent("编辑页面", "文字", "文字确定");
        if (!TextUtils.isEmpty(mapTextView.wordartName)) {
            EventTracker.logParamEvent("编辑页面", "艺术字体_保存" + mapTextView.wordartName);
            EventTracker.logParamEvent("编辑页面", "文字_艺术字体确定");
        } else {
            EventTracker.logParamEvent("编辑页面", "文字_普通字体确定");
        }
        scheduleExport();
    }

    private void scheduleExport() {
        // A short 32 ms delay lets any pending layout of previewImageView settle before it is
        // snapshotted.
        previewImageView.postDelayed(this::exportPreview, 32);
    }

    /**
     * Shows a loading dialog and renders and saves the preview on a background thread. The dialog
     * is dismissed on the UI thread by either outcome.
     */
    private void exportPreview() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        ThreadUtils.runBackground(() -> savePreviewBitmap(dialog));
    }

    /**
     * Runs on the background thread. A null snapshot means the bitmap could not be created, and
     * the user gets a memory warning instead of a result.
     */
    private void savePreviewBitmap(LoadingDialog dialog) {
        Bitmap bitmap = BitmapUtils.viewToBitmap(previewImageView);
        if (bitmap == null) {
            ThreadUtils.runOnUi(() -> {
                dialog.dismiss();
                ToastUtils.show(R.string.MemoryLimited);
            });
            return;
        }
        // The image goes to a fresh name under the ".temp" directory. Its path is the only thing
        // returned to the caller.
        String path = FileUtils.getDir(".temp") + FileUtils.newFileName();
        FileUtils.saveBitmap(bitmap, path);
        ThreadUtils.runOnUi(() -> onPreviewSaved(dialog, path));
    }

    private void onPreviewSaved(LoadingDialog dialog, String path) {
        dialog.dismiss();
        finishWithResult(path);
    }

    /**
     * Stores the final style and geometry in UndoRedoManager.instance.textLayer, where onCreate
     * reads it back when a later session is opened with isModify. It then returns the image path
     * with RESULT_OK.
     */
    private void finishWithResult(String path) {
        UndoRedoManager.instance.textLayer = captureLayer();
        Project project;
        if (getIntent() != null) {
            Intent intent = getIntent();
            long id = intent.getLongExtra("projectId", 0L);
            // The project id extra is removed after it is read, so a second call would look up id
            // 0.
            intent.removeExtra("projectId");
            project = DataManager.getInstance().getProject(id);
        } else {
            project = null;
        }
        // The screen finishes only when the project still exists. Otherwise it stays open with no
        // result set.
        if (project != null) {
            Intent intent = new Intent();
            intent.putExtra("isModify", isModify);
            intent.putExtra("imagePath", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Confirmation before leaving: the left (OK) button finishes without setting a result, and the
     * right (cancel) button only closes the dialog.
     */
    private void confirmDiscard() {
        TipsLeftRightDialog dialog = TipsLeftRightDialog.create(this);
        dialog.show();
        dialog.setTexts(getString(R.string.Do_you_want_to_give_up_text),
                getString(R.string.ok), getString(R.string.cancel));
        dialog.listener = new TipsLeftRightDialog.SideClickListener() {
            @Override
            public void onLeft() {
                dialog.dismiss();
                TextAdvanceActivity.this.finish();
                EventTracker.reportEvent("编辑页面", "文字", "取消");
                EventTracker.reportEvent("编辑页面", "文字", "文字取消");
            }

            @Override
            public void onRight() {
                dialog.dismiss();
            }
        };
    }

    /**
     * Opens the text input seeded with the current text, all selected, and the current horizontal
     * alignment with CENTER_VERTICAL masked off.
     */
    private void showTextInput() {
        TextInputLayout layout = TextInputLayout.create(this);
        layout.ivBack.setOnClickListener(view -> {
            layout.dismiss();
            EventTracker.reportEvent("编辑页面", "文字", "退出输入");
        });
        layout.ivDone.setOnClickListener(view -> onTextInputDone(layout, view));
        layout.setCurrentGravity(textView.getGravity() & ~Gravity.CENTER_VERTICAL);
        layout.textView.setText(text);
        layout.textView.selectAll();
        layout.showInput();
    }

    /**
     * Validates the typed text, wraps it, applies it and records undo code 1. A rebuilt preview
     * follows after a 600 ms loading pause.
     */
    private void onTextInputDone(TextInputLayout layout, View view) {
        String input = layout.textView.getText().toString().trim();
        // Input that is empty after trimming is ignored and the input layout stays open.
        if (input.length() == 0) {
            return;
        }
        String[] lines = input.split("\n");
        // The limit of 50 is checked twice: once on the typed lines and again after wrapping. For
        // example, 20 typed lines that each wrap into 3 pieces give 60 and are rejected.
        if (lines.length > 50) {
            ToastUtils.showText(String.format(getString(R.string.text_line_limit), Integer.valueOf(50)));
            return;
        }
        List<String> list = new ArrayList<>(50);
        for (int i = 0; i < lines.length; i++) {
            list.addAll(splitLine(lines[i]));
        }
        if (list.size() > 50) {
            ToastUtils.showText(String.format(getString(R.string.text_line_limit), Integer.valueOf(50)));
            return;
        }
        // Rejoins the wrapped pieces with single newlines. For example, the pieces "ab", "cd"
        // become "ab\ncd".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                buffer.append("\n");
            }
            buffer.append(list.get(i));
        }
        String result = buffer.toString();
        EventTracker.reportEvent("编辑页面", "文字", "输入确定");
        // The before-snapshot is taken while textView still holds the old text and gravity.
        previousLayer = captureLayer();
        layout.textView.clearFocus();
        KeyboardUtils.hideSoftInput(layout.textView);
        text = result;
        Log.e("TextAdvanceActivity", "onClick: LEFT = 3/RIGHT = 5/CENTER = 17");
        Log.e("TextAdvanceActivity", "onClick: CUR = " + layout.textView.getGravity());
        // The chosen alignment gets CENTER_VERTICAL back, matching how onCreate builds gravity.
        gravity = layout.selectedGravity | Gravity.CENTER_VERTICAL;
        textView.setText(text);
        textView.setGravity(gravity);
        TextLayer layer = captureLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, layer, 1));
        layout.dismiss();
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // The preview is rebuilt 600 ms later, after the input layout is dismissed and the
        // keyboard has been asked to hide.
        ThreadUtils.runOnUiDelayed(() -> dismissAndRefresh(dialog), 600L);
    }

    private void dismissAndRefresh(LoadingDialog dialog) {
        dialog.dismiss();
        refreshPreview();
    }

    // splits a line into chunks of at most 30 chars (18 for multi-byte text), preferring spaces
    private List<String> splitLine(String line) {
        // A null line gives an empty list, so it adds nothing to the caller's result.
        List<String> list = new ArrayList<>();
        if (line == null) {
            return list;
        }
        int maxLength = 30;
        // Bytes per char come from the platform's default charset. ASCII is 1 byte per char and
        // stays at 30; text that averages more than 2 bytes per char drops to 18. An empty line
        // divides 0 by 0, gives NaN, fails the test and is returned unchanged by the length check
        // below.
        if ((float) line.getBytes().length / line.length() > 2.0F) {
            maxLength = 18;
        }
        if (line.length() <= maxLength) {
            list.add(line);
            return list;
        }
        // Cuts at the last space inside the window and keeps that space at the start of the
        // remainder. For example, with max 30, "aaaaaaaaaa bbbbbbbbbb cccccccccc dddd" gives
        // "aaaaaaaaaa bbbbbbbbbb" and " cccccccccc dddd".
        while (line.length() > maxLength) {
            String head = line.substring(0, maxLength);
            int lastIndexOf = head.lastIndexOf(" ");
            // With no space in the window the chunk is cut hard at exactly maxLength characters.
            if (lastIndexOf == -1) {
                list.add(head);
                line = line.substring(maxLength);
                continue;
            }
            // When the only space is at index 0, cutting there would not shorten the line, so the
            // leading space is dropped and the window is retried.
            if (lastIndexOf == 0) {
                line = line.substring(1);
                continue;
            }
            list.add(line.substring(0, lastIndexOf));
            line = line.substring(lastIndexOf);
        }
        if (line.length() > 0) {
            list.add(line);
        }
        return list;
    }

    /**
     * Builds a fresh TextLayer from textView's style and the bound layer's geometry. As a side
     * effect it copies that layer into editLayer. Before initData binds a layer it returns a
     * default TextLayer and leaves editLayer untouched.
     */
    private TextLayer captureLayer() {
        TextLayer layer = new TextLayer();
        if (stickerView != null && stickerView.getLayer() != null) {
            layer.text = textView.getText().toString();
            layer.textFont = textView.fontName;
            layer.gravity = textView.getGravity();
            layer.color = textView.textColor;
            layer.textColorImg = textView.textColorImage;
            layer.textColorMode = textView.textColorMode;
            layer.textColorAlpha = textView.textColorAlpha;
            layer.outlineSize = textView.outlineSize;
            layer.outlineColor = textView.outlineColor;
            layer.shadowColor = textView.shadowColor;
            layer.shadowX = textView.shadowX;
            layer.shadowY = textView.shadowY;
            layer.shadowBlur = textView.shadowBlur;
            layer.shadowRadius = textView.shadowRadius;
            layer.shadowOpacity = textView.shadowOpacity;
            layer.lineSpacingMult = textView.getLineSpacingMultiplier();
            layer.letterSpacing = textView.getLetterSpacing();
            layer.backgroundColor = textView.backgroundColor;
            layer.x = stickerView.getLayer().x;
            layer.y = stickerView.getLayer().y;
            layer.width = stickerView.getLayer().width;
            layer.height = stickerView.getLayer().height;
            layer.rotation = stickerView.getLayer().rotation;
            layer.originWidth = stickerView.getLayer().originWidth;
            layer.originHeight = stickerView.getLayer().originHeight;
            layer.headerImageName = textView.headerImageName;
            layer.footerImageName = textView.footerImageName;
            layer.bottomImageName = textView.bottomImageName;
            layer.wordartName = textView.wordartName;
            layer.importFontFromLocal = textView.importFromLocal;
            layer.importFontLocalPath = textView.localFontPath;
            editLayer.copyFromTextLayer(layer);
        }
        return layer;
    }

    /**
     * Runs after returning from any activity other than the font import, for example the VIP
     * screen. It redraws the four content lists and, if premium content is still not allowed,
     * offers to remove it. Exceptions are swallowed, which covers adapters that are still null.
     */
    private void refreshAdapters() {
        try {
            fontAdapter.notifyDataSetChanged();
            wordArtAdapter.notifyDataSetChanged();
            gradientAdapter.notifyDataSetChanged();
            textureAdapter.notifyDataSetChanged();

            if (!isFontAllowed()) {
                showRemoveFontMenu();
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Deselects every tab, hides every panel, then shows the panel at the tapped tab's index. A
     * view not in the list leaves everything hidden.
     */
    private void selectBottomTab(TextView tab) {
        for (int i = 0; i < bottomBtnList.size(); i++) {
            bottomBtnList.get(i).setSelected(false);
            bottomRLList.get(i).setVisibility(View.INVISIBLE);
        }
        int index = bottomBtnList.indexOf(tab);
        if (index < 0) {
            return;
        }

        tab.setSelected(true);
        bottomRLList.get(index).setVisibility(View.VISIBLE);

        // In every branch the shadow and stroke hints end up GONE. The first visit to each tab
        // only records its "shown" preference flag.
        if (tab == btnShadow) {
            boolean hasShowAutoShadow = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowTextShadowHint", false);
            if (!hasShowAutoShadow) {
                rlShadowAutoHint.setVisibility(View.GONE);
                PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowTextShadowHint", true);
            } else {
                rlShadowAutoHint.setVisibility(View.GONE);
            }
        } else {
            rlShadowAutoHint.setVisibility(View.GONE);
        }

        if (tab == btnStroke) {
            boolean hasShowAutoStroke = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowTextStrokeHint", false);
            if (!hasShowAutoStroke) {
                rlStrokeAutoHint.setVisibility(View.GONE);
                PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowTextStrokeHint", true);
            } else {
                rlStrokeAutoHint.setVisibility(View.GONE);
            }
        } else {
            rlStrokeAutoHint.setVisibility(View.GONE);
        }

        // The font tab shows the font list area and hides the tools menu; every other tab does the
        // opposite.
        if (tab == btnFont) {
            llTextPanel.setVisibility(View.VISIBLE);
            rlMenu.setVisibility(View.INVISIBLE);
        } else {
            rlMenu.setVisibility(View.VISIBLE);
            llTextPanel.setVisibility(View.GONE);
        }
    }

    /**
     * A successful font import is copied and validated on a background thread behind a loading
     * dialog. A cancelled import does nothing, and any other request code refreshes the lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == importFontRequestCode) {
            if (resultCode == RESULT_OK) {
                String uriString = data.getStringExtra("extra_select_font");
                LoadingDialog dialog = new LoadingDialog(this);
                dialog.show();
                ThreadUtils.runBackground(() -> importFontFile(uriString, data, dialog));
            }
        } else {
            refreshAdapters();
        }
    }

    /**
     * Runs off the UI thread. It copies the chosen font into the local font directory, checks that
     * Typeface can load it, deletes the copy if it cannot, and reports back on the UI thread.
     */
    private void importFontFile(String uriString, Intent data, LoadingDialog dialog) {
        Uri uri = Uri.parse(uriString);
        String fileName = data.getStringExtra("extra_select_font_file_name");
        if (TextUtils.isEmpty(fileName)) {
            // The fallback name adds the current milliseconds and a random 0–999 as numbers before
            // appending ".ttf". For example, 1000000 + 512 gives "1000512.ttf".
            fileName = System.currentTimeMillis() + (int) (Math.random() * 1000.0) + ".ttf";
        }
        try {
            String path = FontManager.getLocalFontDir();
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            String dstPath = path + fileName;
            boolean openOk;
            // With direct file access the picked value is copied as a file path; otherwise it is
            // read through the content URI.
            if (AppUtils.isDirectFileAccess()) {
                openOk = com.prilaren.utils.FileUtils.copyFile(uriString, dstPath);
            } else {
                openOk = MathUtils.copyFromUri(this, dstPath, uri);
            }
            Logger.debug("TextAdvanceActivity", "onActivityResult: " + (openOk ? "true" : "false") + ", path=" + dstPath);
            if (openOk) {
                File file = new File(dstPath);
                try {
                    // 尝试作为字体文件加载
                    Typeface typeface = Typeface.createFromFile(file);
                    Logger.debug("TextAdvanceActivity", "onActivityResult: " + (typeface == null));
                } catch (Exception e) {
                    Logger.error("TextAdvanceActivity", "onActivityResult: ", e);
                    file.delete();
                    openOk = false;
                }
            }

            boolean finalOpenOk = openOk;
            runOnUiThread(() -> finishSecondaryImport(dialog, finalOpenOk, dstPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted back to the UI thread. It does nothing once the screen is closing, since its dialogs
     * and views may be gone.
     */
    private void finishSecondaryImport(LoadingDialog dialog, boolean finalOpenOk, String path) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (!finalOpenOk) {
            if (fontDialog != null) {
                fontDialog.setErrorVisible(true);
            }
        } else {
            if (fontDialog != null) {
                fontDialog.dismiss();
            }
            // Registers the new path, swaps the local list from the empty placeholder to the list,
            // reloads the items, and after the next layout selects position 0.
            FontManager.instance.addLocalFont(path);
            updateFontEmptyState();
            localFontAdapter.setFontItems(FontManager.instance.getLocalFonts());
            binding.getRoot().post(this::selectFirstLocalFont);
        }
    }

    /**
     * Back goes through the same discard confirmation as the back icon instead of closing
     * immediately.
     */
    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    // ==========================================================
    // Background Panel
    // ==========================================================

    private void setupBackgroundPanel() {
        // Background swatch listener. It clears the transparent toggle and every swatch in both
        // rows, selects the tapped swatch, applies the color at the slider's opacity and records
        // undo code 8. A null view only clears the selections, which is how clearBackgroundColor
        // uses it.
        CircleColorView.ColorSelectListener listener = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView view) {
                previousLayer = captureLayer();
                ivBackgroundAlpha.setSelected(false);
                for (int i = 0; i < llBackgroundLeftColor.getChildCount(); i++) {
                    CircleColorView v = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                    if (v.selected) {
                        v.selected = false;
                        v.invalidate();
                    }
                }
                for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                    CircleColorView v = (CircleColorView) llBackgroundRightColor.getChildAt(i);
                    if (v.selected) {
                        v.selected = false;
                        v.invalidate();
                    }
                }

                if (view != null) {
                    view.selected = true;
                    view.invalidate();

                    // When the opacity slider is at 0 and a visible color is picked, the slider
                    // jumps to 136 so the new background does not stay invisible.
                    if (backgroundSeekBar.getProgress() == 0 && view.color != Color.TRANSPARENT) {
                        backgroundSeekBar.setProgress(136);
                    }

                    textView.setBackground(view.color, backgroundSeekBar.getProgress());
                    refreshPreview();

                    TextLayer altLayer = captureLayer();
                    UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 8));
                }
            }
        };

        ivBackgroundAlpha.setOnClickListener(v -> clearBackgroundColor(listener, v));

        // History swatches are inserted at the front while walking the array backwards, so the row
        // keeps the array's order. For example, [A, B, C] is added as C, then B, then A and
        // displays A B C.
        int[] presetColors = ColorHistory.getInstance().getColors();
        if (presetColors != null && presetColors.length > 0) {
            for (int i = presetColors.length - 1; i >= 0; i--) {
                CircleColorView circleColorView = new CircleColorView(this);
                circleColorView.color = presetColors[i];
                circleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                circleColorView.setLayoutParams(lp);
                llBackgroundLeftColor.addView(circleColorView, 0);
            }
        }
        // The fixed presets are appended after the history row and start unselected, since
        // syncBackgroundSelection picks the selection at the end of setup.
        for (int i = 0; i < rightPresetColors.length; i++) {
            CircleColorView circleColorView = new CircleColorView(this);
            circleColorView.color = rightPresetColors[i];
            circleColorView.selected = false;
            circleColorView.listener = listener;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
            lp.rightMargin = DensityUtils.dp2px(4);
            llBackgroundRightColor.addView(circleColorView, lp);
        }

        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the transparent toggle is on, each user move snaps the thumb back to
                // savedProgress, so the opacity cannot change. Otherwise the tip shows the live
                // value.
                if (ivBackgroundAlpha.isSelected() && fromUser) {
                    seekBar.setProgress(savedProgress);
                } else {
                    if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                        binding.tvTip.setVisibility(View.VISIBLE);
                    }
                    binding.tvTip.setText(getString(R.string.Transparent) + ": " + seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembers where the drag started so the transparent-mode snap-back and
                // onStopTrackingTouch can restore it.
                savedProgress = seekBar.getProgress();
                if (ivBackgroundAlpha.isSelected()) {
                    ToastUtils.show(R.string.text_transparent_cannot_modify);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    EventTracker.logParamEvent("编辑页面", "文字_选择背景颜色_选择不透明度");

                    binding.tvTip.setVisibility(View.INVISIBLE);

                    // The opacity is applied and recorded only on release and only when the
                    // background is not transparent. A blocked drag is put back to its start
                    // value.
                    if (!ivBackgroundAlpha.isSelected()) {
                        previousLayer = captureLayer();
                        textView.setBackground(textView.backgroundColor, seekBar.getProgress());
                        refreshPreview();

                        TextLayer altLayer = captureLayer();
                        UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 8));
                    } else {
                        seekBar.setProgress(savedProgress);
                    }
                } catch (Exception ignore) {
                }
            }
        });

        ivBackgroundPicker.setOnClickListener(v -> startBackgroundPicker(listener, v));
        ivBackgroundPanel.setOnClickListener(v -> openBackgroundColorPanel(listener, v));

        // Selects the swatch or transparent toggle for the initial color without building a
        // preview, since initData builds the first one.
        syncBackgroundSelection(textView.backgroundColor, true);
    }

    /**
     * Makes the background fully transparent: all swatches are deselected through the listener's
     * null path, the toggle is selected, and the change is recorded as code 8.
     */
    private void clearBackgroundColor(CircleColorView.ColorSelectListener listener, View view) {
        previousLayer = captureLayer();
        listener.onColorSelected(null);

        ivBackgroundAlpha.setSelected(true);
        textView.setBackground(Color.TRANSPARENT, 0);
        refreshPreview();

        TextLayer altLayer = captureLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 8));
    }

    /**
     * Overlays an eyedropper on the image. Every touch samples originalBitmap through pickPixel
     * and shows the color in the marker and in the hint bar. The hint bar's back and done buttons
     * are reassigned on every call, so the most recently opened picker owns them.
     */
    private void startBackgroundPicker(CircleColorView.ColorSelectListener listener, View view) {
        rlPickerHint.setVisibility(View.VISIBLE);

        ColorPickerView colorPickerView = new ColorPickerView(this);
        container.addView(colorPickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ivMovePickBack.setOnClickListener(v -> cancelBackgroundPicker(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> confirmBackgroundPicker(colorPickerView, listener, v));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchMove(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchUp(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchDown(Point ignore, PointF touchPoint) {
                int pick = pickPixel(touchPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }
        };

        // Posted so the picker's marker is placed after layout, at the container's centre, with
        // the bitmap's centre pixel as the starting color.
        container.post(() -> pickBackgroundCenterColor(colorPickerView));
    }

    private void cancelBackgroundPicker(ColorPickerView colorPickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Adds the picked color as a new swatch at the front of the history row and selects it through
     * its own click path as if tapped. It also saves the color to ColorHistory.
     */
    private void confirmBackgroundPicker(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener listener, View view) {
        container.removeView(colorPickerView);
        int color = colorPickerView.circleColor;

        rlPickerHint.setVisibility(View.GONE);

        // Keeps the history row at five: exactly five swatches means the oldest (last) one is
        // removed before the new one is inserted at index 0.
        if (llBackgroundLeftColor.getChildCount() == 5) {
            llBackgroundLeftColor.removeViewAt(llBackgroundLeftColor.getChildCount() - 1);
        }
        CircleColorView newCircleColorView = new CircleColorView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
        lp.rightMargin = DensityUtils.dp2px(4);
        newCircleColorView.setLayoutParams(lp);
        newCircleColorView.color = color;
        llBackgroundLeftColor.addView(newCircleColorView, 0);

        newCircleColorView.listener = listener;
        newCircleColorView.callOnClick();

        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Opens the color dialog starting from the current background color. Changes preview live,
     * confirming adds and selects a history swatch, and cancelling restores the starting color.
     */
    private void openBackgroundColorPanel(CircleColorView.ColorSelectListener listener, View view) {
        int defaultColor = textView.backgroundColor;
        new ColorPickerDialog.ColorPickerBuilder(this, defaultColor).setAlphaEnabled(true).setHexEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorChanged(int color) {
                // The live preview respects the transparent toggle: while it is on, the background
                // stays clear whatever color the dialog shows.
                if (ivBackgroundAlpha.isSelected()) {
                    textView.setBackground(Color.TRANSPARENT, 0);
                } else {
                    textView.setBackground(color, backgroundSeekBar.getProgress());
                }
                refreshPreview();
            }

            @Override
            public void onColorConfirmed(int color) {
                // The starting color is restored before the new swatch is clicked, so the swatch
                // listener's before-snapshot holds the pre-dialog color and undo returns there.
                textView.backgroundColor = defaultColor;
                if (llBackgroundLeftColor.getChildCount() == 5) {
                    llBackgroundLeftColor.removeViewAt(llBackgroundLeftColor.getChildCount() - 1);
                }
                CircleColorView newCircleColorView = new CircleColorView(TextAdvanceActivity.this);
                newCircleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                newCircleColorView.setLayoutParams(lp);
                newCircleColorView.color = color;
                llBackgroundLeftColor.addView(newCircleColorView, 0);
                newCircleColorView.callOnClick();

                ColorHistory.getInstance().addColor(color);
            }

            @Override
            public void onColorCancelled(int color) {
                textView.backgroundColor = defaultColor;
                refreshPreview();
            }
        }).build().show();
    }

    /**
     * Syncs the background controls to a color. Transparent selects the toggle and clears all
     * swatches, and rebuilds the preview unless ignoreRefresh is set. Any other color turns the
     * toggle off, moves the opacity slider to the color's alpha and selects the first swatch whose
     * RGB matches.
     */
    private void syncBackgroundSelection(int color, boolean ignoreRefresh) {
        if (color == Color.TRANSPARENT) {
            ivBackgroundAlpha.setSelected(true);
            textView.setBackground(Color.TRANSPARENT, 0);

            for (int i = 0; i < llBackgroundLeftColor.getChildCount(); i++) {
                CircleColorView v = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                boolean before = v.selected;
                v.selected = false;
                if (before) {
                    v.invalidate();
                }
            }
            for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                CircleColorView v = (CircleColorView) llBackgroundRightColor.getChildAt(i);
                boolean before = v.selected;
                v.selected = false;
                if (before) {
                    v.invalidate();
                }
            }

            if (!ignoreRefresh) {
                refreshPreview();
            }

        } else {
            ivBackgroundAlpha.setSelected(false);

            int tr = Color.red(color);
            int tg = Color.green(color);
            int tb = Color.blue(color);
            int ta = Color.alpha(color);

            // Alpha goes to the slider and only RGB is compared to swatches. For example, a color
            // with alpha 200 and RGB 255,0,0 sets the progress to 200 and selects a pure-red
            // swatch.
            backgroundSeekBar.setProgress(ta);

            boolean shouldBreak = false;
            // A match in the history row takes precedence. Later matching duplicates there are
            // left unselected, and the preset row may be selected only when the history row had no
            // match.
            for (int i = 0; i < llBackgroundLeftColor.getChildCount(); i++) {
                CircleColorView v = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                int r = Color.red(v.color);
                int g = Color.green(v.color);
                int b = Color.blue(v.color);

                boolean before = v.selected;
                if (r == tr && g == tg && b == tb) {
                    if (!shouldBreak) {
                        v.selected = true;
                        shouldBreak = true;
                    } else {
                        v.selected = false;
                    }

                } else {
                    v.selected = false;
                }

                if (before != v.selected) {
                    v.invalidate();
                }
            }
            for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                CircleColorView v = (CircleColorView) llBackgroundRightColor.getChildAt(i);
                int r = Color.red(v.color);
                int g = Color.green(v.color);
                int b = Color.blue(v.color);
                boolean before = v.selected;
                if (r == tr && g == tg && b == tb) {
                    if (!shouldBreak) {
                        v.selected = true;
                    } else {
                        v.selected = false;
                    }
                } else {
                    v.selected = false;
                }

                if (before != v.selected) {
                    v.invalidate();
                }
            }

            llBackgroundLeftColor.invalidate();
            llBackgroundRightColor.invalidate();
        }
    }

    private void hideBackgroundHint() {
        if (binding != null) {
            binding.tvTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the picker's marker at the container's centre and shows the bitmap's centre pixel. It
     * stops early if either view is gone or the bitmap was recycled.
     */
    private void pickBackgroundCenterColor(ColorPickerView colorPickerView) {
        if (container == null || colorPickerView == null) {
            return;
        }
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return;
        }
        colorPickerView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
        int argb = originalBitmap.getPixel(originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
        colorPickerView.setCircleColor(argb);
        ivMovePickColor.setBackgroundColor(argb);
    }

    // ==========================================================
    // Font List
    // ==========================================================

    @BindView(R.id.rlFont)
    RelativeLayout rlFont;

    /**
     * tvFontBasic, tvFontArt and binding.tvFontLocal are the three font sub-tabs, and each
     * show*Fonts method selects exactly one of them and its panel.
     */
    @BindView(R.id.tvFontBasic)
    TextView tvFontBasic;
    @BindView(R.id.tvFontArt)
    TextView tvFontArt;

    @BindView(R.id.rvFont)
    RecyclerView rvFont;

    @BindView(R.id.rvFontArt)
    RecyclerView rvFontArt;
    @BindView(R.id.rlFontSubBasic)
    RelativeLayout rlFontSubBasic;
    @BindView(R.id.rlFontSubWordArt)
    RelativeLayout rlFontSubArt;
    @BindView(R.id.rvTextContainer)
    RelativeLayout rvTextContainer;
    @BindView(R.id.ivExpand)
    ImageView ivExpand;
    @BindView(R.id.ivUndo)
    ImageView ivUndo;
    @BindView(R.id.ivRedo)
    ImageView ivRedo;
    @BindView(R.id.rlMenu)
    RelativeLayout rlMenu;
    @BindView(R.id.toolsMenu)
    LinearLayout toolsMenu;
    @BindView(R.id.tvMode)
    TextView tvMode;
    @BindView(R.id.topModeBar)
    RelativeLayout topModeBar;
    @BindView(R.id.doContainer)
    RelativeLayout doContainer;

    @BindView(R.id.rlFontMenu)
    LinearLayout rlFontMenu;
    @BindView(R.id.rlColor)
    RelativeLayout rlColor;

    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;

    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;

    @BindView(R.id.rlColorColor)
    RelativeLayout rlColorColor;
    @BindView(R.id.rlColorGradient)
    RelativeLayout rlColorGradient;
    @BindView(R.id.rlColorTexture)
    RelativeLayout rlColorTexture;

    @BindView(R.id.tvColorColor)
    TextView tvColorColor;
    @BindView(R.id.tvColorGradient)
    TextView tvColorGradient;
    @BindView(R.id.tvColorTexture)
    TextView tvColorTexture;

    @BindView(R.id.rlColorSubContainer)
    RelativeLayout rlColorSubContainer;
    /**
     * Parallel lists filled in setupColorPanel in the order solid, gradient, texture.
     * selectColorTab relies on matching indexes.
     */
    List<TextView> colorTabs = new ArrayList<>();
    List<RelativeLayout> colorPanels = new ArrayList<>();

    @BindView(R.id.tvShadowShape)
    TextView tvShadowShape;
    @BindView(R.id.tvShadowColor)
    TextView tvShadowColor;
    /**
     * Parallel lists filled in setupShadowControls in the order shape, color.
     */
    List<TextView> shadowTabs = new ArrayList<>();
    List<RelativeLayout> shadowPanels = new ArrayList<>();

    @BindView(R.id.llTextPanel)
    LinearLayout llTextPanel;

    /**
     * Clears Glide's memory cache here and its disk cache on a background thread, as Glide
     * requires. It then builds the bundled-font grid, whose selection applies the font and records
     * code 2, sets up the word-art list, and preselects the current font.
     */
    private void setupFontList() {
        Glide.get(this).clearMemory();

        ThreadUtils.runBackground(this::clearGlideCache);

        tvFontBasic.setOnClickListener(this::showBasicFonts);
        tvFontArt.setOnClickListener(this::showArtFonts);
        binding.tvFontLocal.setOnClickListener(this::showLocalFonts);

        tvFontBasic.callOnClick();

        fontAdapter = new TextAdvanceFontItemAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvFont.setLayoutManager(layoutManager);
        rvFont.setAdapter(fontAdapter);
        rvFont.setClipToPadding(false);

        FontManager instance = FontManager.instance;
        List<TextFontItem> fontItems = instance.getFonts();
        fontAdapter.setFontItems(fontItems);
        // Choosing a bundled font removes any word art other than "Default", deselects the
        // word-art and local-font lists, and marks the font as not local. Undo is recorded 16 ms
        // after the preview finishes so the after-snapshot includes the new geometry.
        fontAdapter.setOnFontSelectListener(new TextAdvanceFontItemAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(TextFontItem font) {
                previousLayer = captureLayer();
                if (!TextUtils.isEmpty(textView.wordartName) && !textView.wordartName.equals("Default")) {
                    TextEffectManager.instance.clearWordArt(textView, false);
                }
                if (wordArtAdapter != null) {
                    wordArtAdapter.setSelectedWordArt(null);
                }
                if (localFontAdapter != null) {
                    localFontAdapter.setSelectedItem(null);
                }

                Typeface typeface = instance.getTypeface(font);
                textView.setTypeface(typeface);

                textView.fontName = font.name;
                textView.typeface = typeface;
                textView.importFromLocal = false;
                textView.localFontPath = "";

                EventTracker.logParamEvent("编辑页面", "文字_选择字体_" + font.name);
                EventTracker.reportEvent("编辑页面", "字体", "选择字体" + font.name);

                buildPreview(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUiDelayed(() -> {
                            resetSelectState();

                            TextLayer altLayer = captureLayer();
                            UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 2));
                        }, 16L);
                    }
                });
            }
        });

        setupWordArtList();

        try {
            // The current font is highlighted and scrolled to only when no real word art is
            // applied, because word art clears the font selection in resetSelectState. Lookup
            // failures are swallowed.
            if (TextUtils.isEmpty(textView.wordartName) || textView.wordartName.equals("Default")) {
                TextFontItem item = instance.getFontByName(textView.fontName);
                fontAdapter.setSelectedItem(item);
                int index = instance.getFonts().indexOf(item);
                rvFont.scrollToPosition(index);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on a background thread because Glide's disk-cache clearing must not run on the main
     * thread.
     */
    private void clearGlideCache() {
        Glide.get(this).clearDiskCache();
    }

    /**
     * Hides the local-font tab and its badge when the feature is off. In that case it returns
     * before localFontAdapter is created, leaving it null.
     */
    private void setupLocalFonts() {
        if (!FontManager.instance.isLocalFontEnabled()) {
            binding.ivLocalFontNew.setVisibility(View.GONE);
            binding.tvFontLocal.setVisibility(View.GONE);
            return;
        }
        binding.tvFontLocal.setVisibility(View.VISIBLE);
        // The same handler serves all three add buttons. With direct file access it opens the font
        // picker at once; otherwise it first shows ImportFontDialog, whose import action opens the
        // picker.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDirectFileAccess()) {
                    EventTracker.logParamEvent("编辑页面", "文字_自定义字体_添加");
                    ImportFontsActivity.startForResult(TextAdvanceActivity.this, importFontRequestCode);
                } else {
                    fontDialog = new ImportFontDialog(TextAdvanceActivity.this, new ImportFontDialog.ImportListener() {
                        @Override
                        public void onImport() {
                            EventTracker.logParamEvent("编辑页面", "文字_自定义字体_添加");
                            ImportFontsActivity.startForResult(TextAdvanceActivity.this, importFontRequestCode);
                        }
                    });
                    fontDialog.show();
                }
            }
        };

        binding.ivAddFont.setOnClickListener(listener);
        binding.tvAddFont.setOnClickListener(listener);
        binding.ivAddLocalFont.setOnClickListener(listener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvLocalFont.setLayoutManager(layoutManager);
        localFontAdapter = new LocalFontShowInEditAdapter(this, FontManager.instance.getLocalFonts());
        localFontAdapter.setOnFontClickListener(new LocalFontShowInEditAdapter.OnFontClickListener() {
            @Override
            public void onFontSelected(TextFontItem item) {
                // A missing path, or a file that no longer exists, shows the deleted-font hint. A
                // vanished file is also removed from FontManager and the list reloads.
                if (item == null || TextUtils.isEmpty(item.importFontLocalPath)) {
                    ToastUtils.show(R.string.font_deleted_hint);
                    return;
                }
                if (!new File(item.importFontLocalPath).exists()) {
                    ToastUtils.show(R.string.font_deleted_hint);
                    FontManager.instance.removeLocalFont(item);
                    localFontAdapter.setFontItems(FontManager.instance.getLocalFonts());
                    return;
                }
                EventTracker.logParamEvent("编辑页面", "文字_自定义字体_选择自定义字体");

                // The rest mirrors bundled-font selection, except that importFromLocal and the
                // path come from the item so captureLayer stores the local font.
                previousLayer = captureLayer();
                if (!TextUtils.isEmpty(textView.wordartName) && !textView.wordartName.equals("Default")) {
                    TextEffectManager.instance.clearWordArt(textView, false);
                }

                if (wordArtAdapter != null) {
                    wordArtAdapter.setSelectedWordArt(null);
                }
                if (fontAdapter != null) {
                    fontAdapter.setSelectedItem(null);
                }

                FontManager instance = FontManager.instance;
                Typeface typeface = instance.getTypeface(item);
                textView.setTypeface(typeface);

                textView.fontName = item.name;

                textView.typeface = typeface;
                textView.importFromLocal = item.importFontFromLocal;
                textView.localFontPath = item.importFontLocalPath;

                EventTracker.logParamEvent("编辑页面", "文字_选择字体_" + item.name);
                EventTracker.reportEvent("编辑页面", "字体", "选择字体" + item.name);

                buildPreview(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUiDelayed(() -> {
                            resetSelectState();

                            TextLayer altLayer = captureLayer();
                            UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 2));
                        }, 16L);
                    }
                });
            }
        });
        binding.rvLocalFont.setAdapter(localFontAdapter);
        // Restores the highlight when the edited layer used a local font, clearing the bundled
        // grid's selection.
        if (textView.importFromLocal) {
            fontAdapter.setSelectedItem(null);
            TextFontItem fontItem = FontManager.instance.getLocalFont(textView.localFontPath);
            localFontAdapter.setSelectedItem(fontItem);
        }

        // Posted because updateLocalFontHint reads tvFontLocal's laid-out x position.
        binding.getRoot().post(this::updateLocalFontHint);
    }

    /**
     * If the text uses a local font, opens that sub-tab and scrolls to the selected item. Until
     * the local tab has been opened once, it shows a "new" badge placed 88dp right of the tab's
     * left edge.
     */
    private void updateLocalFontHint() {
        if (binding == null) {
            return;
        }
        if (textView.importFromLocal) {
            binding.tvFontLocal.callOnClick();
            binding.rvLocalFont.scrollToPosition(localFontAdapter.getSelectedPosition());
        }
        if (!PrefsManager.getInstance().getDefaultStore().getBoolean("sp.hasShowLocalFontNew", false)) {
            binding.ivLocalFontNew.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ivLocalFontNew.getLayoutParams();
            layoutParams.leftMargin = (int) binding.tvFontLocal.getX() + DensityUtils.dp2px(88);
            binding.ivLocalFontNew.setLayoutParams(layoutParams);
        }
    }

    /**
     * Selects the first local font as if it were tapped, which applies it and records code 2. It
     * runs after a successful import.
     */
    private void selectFirstLocalFont() {
        if (localFontAdapter != null) {
            localFontAdapter.onItemClick(0);
        }
    }

    /**
     * With local fonts present the list is shown and both the placeholder and the guide are
     * hidden. With none the placeholder is shown and the guide keeps its current visibility.
     */
    private void updateFontEmptyState() {
        if (FontManager.instance.getLocalFonts().size() > 0) {
            binding.rlLocalFontList.setVisibility(View.VISIBLE);
            binding.rlLocalFontEmpty.setVisibility(View.GONE);
            binding.llLocalFontGuide.setVisibility(View.GONE);
        } else {
            binding.rlLocalFontList.setVisibility(View.GONE);
            binding.rlLocalFontEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ivExpand is selected while the list area is collapsed, so its drawable state reflects the
     * collapsed state.
     */
    private void expandTextPanel(boolean expand) {
        if (expand) {
            rvTextContainer.setVisibility(View.VISIBLE);
            ivExpand.setSelected(false);
        } else {
            rvTextContainer.setVisibility(View.GONE);
            ivExpand.setSelected(true);
        }
    }

    /**
     * Bundled-font sub-tab: only it is selected and visible, and the list area is expanded.
     */
    private void showBasicFonts(View ignore) {
        tvFontBasic.setSelected(true);
        tvFontArt.setSelected(false);
        binding.tvFontLocal.setSelected(false);

        rlFontSubBasic.setVisibility(View.VISIBLE);
        rlFontSubArt.setVisibility(View.INVISIBLE);
        binding.rlFontSubLocal.setVisibility(View.INVISIBLE);
        expandTextPanel(true);
    }

    /**
     * Word-art sub-tab: only it is selected and visible, and the list area is expanded.
     */
    private void showArtFonts(View ignore) {
        tvFontBasic.setSelected(false);
        tvFontArt.setSelected(true);
        binding.tvFontLocal.setSelected(false);

        rlFontSubBasic.setVisibility(View.INVISIBLE);
        rlFontSubArt.setVisibility(View.VISIBLE);
        binding.rlFontSubLocal.setVisibility(View.INVISIBLE);
        expandTextPanel(true);
    }

    /**
     * Opening the local sub-tab sets the preference flag that stops the "new" badge from
     * returning, and refreshes the empty state.
     */
    private void showLocalFonts(View ignore) {
        EventTracker.logParamEvent("编辑页面", "文字_自定义字体");
        PrefsManager.getInstance().getDefaultStore().putBoolean("sp.hasShowLocalFontNew", true);
        binding.ivLocalFontNew.setVisibility(View.GONE);
        tvFontBasic.setSelected(false);
        tvFontArt.setSelected(false);
        binding.tvFontLocal.setSelected(true);
        rlFontSubBasic.setVisibility(View.INVISIBLE);
        rlFontSubArt.setVisibility(View.INVISIBLE);
        binding.rlFontSubLocal.setVisibility(View.VISIBLE);
        expandTextPanel(true);
        updateFontEmptyState();
    }

    /**
     * Builds the five-column word-art grid. Choosing an item applies it to textView, sets
     * renderMode 2 so applyBitmap keeps the width, and after the preview records undo code 11 and
     * resyncs the controls.
     */
    private void setupWordArtList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvFontArt.setLayoutManager(layoutManager);

        wordArtAdapter = new TextWordArtItemAdapter();
        rvFontArt.setAdapter(wordArtAdapter);
        rvFontArt.setClipToPadding(false);

        TextEffectManager instance = TextEffectManager.instance;
        List<TextArtItem> artItems = instance.getWordArts();
        wordArtAdapter.setWordArts(artItems);
        wordArtAdapter.setOnWordArtSelectListener(new TextWordArtItemAdapter.WordArtSelectListener() {
            @Override
            public void onWordArtSelected(TextArtItem art) {
                Log.e("TextAdvanceActivity", "onSelect: 选择0" + Thread.currentThread().getName());
                previousLayer = captureLayer();
                Log.e("TextAdvanceActivity", "onSelect: 选择1");
                // applyWordArt changes textView's style before the preview is built. previousLayer
                // was captured just above, so undo returns to the state from before the word art.
                instance.applyWordArt(art, textView);
                if (!TextUtils.isEmpty(art.name)) {
                    EventTracker.logParamEvent("编辑页面", "艺术字体_选择" + art.name);
                }
                Log.e("TextAdvanceActivity", "onSelect: 选择2");
                renderMode = 2;
                buildPreview(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUi(() -> {
                            Log.e("TextAdvanceActivity", "onSelect: 选择3");
                            TextLayer altLayer = captureLayer();
                            Log.e("TextAdvanceActivity", "onSelect: 选择3-2");
                            UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 11));
                            Log.e("TextAdvanceActivity", "onSelect: 选择4");
                            resetSelectState();
                            Log.e("TextAdvanceActivity", "onSelect: 选择5");
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets up the solid, gradient and texture fill sub-tabs, the swatch rows, the eyedropper and
     * dialog buttons, and the fill opacity slider. Every fill change records undo code 3.
     */
    private void setupColorPanel() {
        colorTabs.add(tvColorColor);
        colorTabs.add(tvColorGradient);
        colorTabs.add(tvColorTexture);

        colorPanels.add(rlColorColor);
        colorPanels.add(rlColorGradient);
        colorPanels.add(rlColorTexture);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView clickTab = (TextView) view;
                selectColorTab(clickTab);
            }
        };
        tvColorColor.setOnClickListener(l);
        tvColorTexture.setOnClickListener(l);
        tvColorGradient.setOnClickListener(l);

        // Opens the solid sub-tab by default through the same click path a user tap would take.
        tvColorColor.callOnClick();

        // Solid swatch listener. It clears every swatch and the gradient and texture selections,
        // then applies the tapped color. A null view only clears.
        CircleColorView.ColorSelectListener listener = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView view) {
                previousLayer = captureLayer();
                clearColorSelection();
                if (gradientAdapter != null) {
                    gradientAdapter.setSelectedItem(null);
                }
                if (textureAdapter != null) {
                    textureAdapter.setSelectedTexture(null);
                }
                if (view != null) {
                    view.selected = true;
                    view.invalidate();

                    textView.setColorColor(view.color);
                    refreshPreview();

                    TextLayer altLayer = captureLayer();
                    UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 3));
                }
            }
        };

        int[] presetColors = ColorHistory.getInstance().getColors();
        if (presetColors != null && presetColors.length > 0) {
            for (int i = presetColors.length - 1; i >= 0; i--) {
                CircleColorView circleColorView = new CircleColorView(this);
                circleColorView.color = presetColors[i];
                circleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                circleColorView.setLayoutParams(lp);
                llLeftColor.addView(circleColorView, 0);
            }
        }
        // The first fixed preset starts selected. resetSelectState later moves the selection to
        // the actual text color.
        for (int i = 0; i < rightPresetColors.length; i++) {
            CircleColorView circleColorView = new CircleColorView(this);
            circleColorView.color = rightPresetColors[i];
            circleColorView.selected = i == 0;
            circleColorView.listener = listener;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
            lp.rightMargin = DensityUtils.dp2px(4);
            llRightColor.addView(circleColorView, lp);
        }

        ivColorPicker.setOnClickListener(v -> startColorPicker(listener, v));
        ivColorPanel.setOnClickListener(v -> openTextColorPanel(listener, v));

        setupGradientList();
        setupTextureList();

        colorOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Opacity is applied only when the drag ends, so the preview and undo update once
                // per drag. During the drag the tip only shows the value.
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Transparent) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventTracker.logParamEvent("编辑页面", "文字_选择字色_选择不透明度");

                binding.tvTip.setVisibility(View.INVISIBLE);
                previousLayer = captureLayer();
                textView.setColorAlpha(seekBar.getProgress());
                refreshPreview();

                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 3));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Hides all three fill panels, shows the one at the tapped tab's index and logs which sub-tab
     * was opened; any index other than 0 or 1 is logged as texture.
     */
    private void selectColorTab(TextView tab) {
        for (int i = 0; i < colorTabs.size(); i++) {
            colorTabs.get(i).setSelected(false);
            colorPanels.get(i).setVisibility(View.INVISIBLE);
        }
        int index = colorTabs.indexOf(tab);
        if (index == 0) {
            EventTracker.reportEvent("编辑页面", "文字_sub", "颜色");
        } else if (index == 1) {
            EventTracker.reportEvent("编辑页面", "文字_sub", "渐变");
        } else {
            EventTracker.reportEvent("编辑页面", "文字_sub", "材质");
        }
        colorPanels.get(index).setVisibility(View.VISIBLE);
        tab.setSelected(true);
        RelativeLayout rl = colorPanels.get(index);
        rlColorSubContainer.bringChildToFront(rl);
    }

    /**
     * Horizontal gradient list. A selected item goes to onGradientSelected.
     */
    private void setupGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);
        gradientAdapter.setItems(FillItemManager.instance.getGradients());
        gradientAdapter.setOnItemClickListener(this::onGradientSelected);
    }

    /**
     * Horizontal texture list. A selected item goes to onTextureSelected.
     */
    private void setupTextureList() {
        textureAdapter = new TextTextureListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTexture.setLayoutManager(layoutManager);
        rvTexture.setAdapter(textureAdapter);
        textureAdapter.setTextures(FillItemManager.instance.getTextures());
        textureAdapter.setOnTextureSelectListener(this::onTextureSelected);
    }

    /**
     * Switches the text fill to a gradient: clears the texture and solid selections, applies the
     * item and records code 3.
     */
    private void onGradientSelected(FillItem item) {
        previousLayer = captureLayer();

        if (textureAdapter != null) {
            textureAdapter.setSelectedTexture(null);
        }
        clearColorSelection();
        textView.setColorGradient(item);
        refreshPreview();

        TextLayer altLayer = captureLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 3));
    }

    /**
     * Switches the text fill to a texture: clears the gradient and solid selections, applies the
     * item and records code 3.
     */
    private void onTextureSelected(FillItem item) {
        previousLayer = captureLayer();

        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        clearColorSelection();
        textView.setColorTexture(item);
        refreshPreview();

        TextLayer altLayer = captureLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 3));
    }

    /**
     * Deselects every solid swatch in both rows and redraws only those whose state changed.
     */
    private void clearColorSelection() {
        for (int i = 0; i < llLeftColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llLeftColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llRightColor.getChildAt(i);
            if (v.selected) {
                v.selected = false;
                v.invalidate();
            }
        }
    }

    /**
     * Syncs the solid-color controls. The opacity slider comes from textView.textColorAlpha rather
     * than from the color's own alpha. The first history swatch with matching RGB is selected, and
     * a preset is selected only when the history row had none.
     */
    private void syncColorSelection(int color, boolean ignoreRefresh) {
        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);
        colorOpacitySeekBar.setProgress(textView.textColorAlpha);
        boolean found = false;
        for (int i = 0; i < llLeftColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llLeftColor.getChildAt(i);
            int r = Color.red(v.color);
            int g = Color.green(v.color);
            int b = Color.blue(v.color);
            if (r == tr && g == tg && b == tb) {
                if (!found) {
                    v.selected = true;
                    v.invalidate();
                    found = true;
                } else {
                    v.selected = false;
                }
            } else {
                v.selected = false;
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llRightColor.getChildAt(i);
            int r = Color.red(v.color);
            int g = Color.green(v.color);
            int b = Color.blue(v.color);
            if (r == tr && g == tg && b == tb && !found) {
                v.selected = true;
                v.invalidate();
            } else {
                v.selected = false;
            }
        }
        llLeftColor.invalidate();
        llRightColor.invalidate();
    }

    /**
     * Text-color eyedropper. It works like the background picker, and confirming adds a history
     * swatch that applies the color as a solid fill.
     */
    private void startColorPicker(CircleColorView.ColorSelectListener listener, View view) {
        EventTracker.reportEvent("编辑页面", "字色", "选择吸色器");
        rlPickerHint.setVisibility(View.VISIBLE);

        ColorPickerView colorPickerView = new ColorPickerView(this);
        container.addView(colorPickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ivMovePickBack.setOnClickListener(v -> cancelColorPicker(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> confirmColorPicker(colorPickerView, listener, v));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchMove(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchUp(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchDown(Point ignore, PointF touchPoint) {
                int pick = pickPixel(touchPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }
        };

        container.post(() -> pickCenterColorFromImageInView(colorPickerView));
    }

    /**
     * Starts the text-color eyedropper at the container's centre with the bitmap's centre pixel,
     * skipping this when the views or the bitmap are unavailable.
     */
    private void pickCenterColorFromImageInView(ColorPickerView colorPickerView) {
        if (container != null && colorPickerView != null) {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                colorPickerView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                int pixel = originalBitmap.getPixel(originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
                colorPickerView.setCircleColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            }
        }
    }

    /**
     * Adds the picked color to the front of the history row (capped at five), selects it through
     * its click path, which applies the fill, and saves it to ColorHistory.
     */
    private void confirmColorPicker(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener listener, View view) {
        EventTracker.reportEvent("编辑页面", "字色", "使用吸色器");
        container.removeView(colorPickerView);
        int color = colorPickerView.circleColor;

        rlPickerHint.setVisibility(View.GONE);

        if (llLeftColor.getChildCount() == 5) {
            llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
        }
        CircleColorView newCircleColorView = new CircleColorView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
        lp.rightMargin = DensityUtils.dp2px(4);
        newCircleColorView.setLayoutParams(lp);
        newCircleColorView.color = color;
        llLeftColor.addView(newCircleColorView, 0);

        newCircleColorView.listener = listener;
        newCircleColorView.callOnClick();

        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Closes the eyedropper overlay and hint bar without changing anything.
     */
    private void cancelColorPicker(ColorPickerView colorPickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Color dialog for the text. Only confirmation acts: it adds a history swatch and selects it.
     * Changes and cancellation do nothing, so there is no live preview.
     */
    private void openTextColorPanel(CircleColorView.ColorSelectListener listener, View view) {
        EventTracker.reportEvent("编辑页面", "字色", "选择调色盘");
        int defaultColor = textView.textColor;
        new ColorPickerDialog.ColorPickerBuilder(this, defaultColor).setAlphaEnabled(true).setHexEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorConfirmed(int color) {
                if (llLeftColor.getChildCount() == 5) {
                    llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
                }
                CircleColorView newCircleColorView = new CircleColorView(TextAdvanceActivity.this);
                newCircleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                newCircleColorView.setLayoutParams(lp);
                newCircleColorView.color = color;
                llLeftColor.addView(newCircleColorView, 0);
                newCircleColorView.callOnClick();
                ColorHistory.getInstance().addColor(color);
            }

            @Override
            public void onColorChanged(int color) {
            }

            @Override
            public void onColorCancelled(int color) {
            }
        }).build().show();
    }

    // ==========================================================
    // Spacing
    // ==========================================================

    private void setupSpacingControls() {
        // Letter-spacing slider: progress p maps to (p − 50) / 100 em. For example, p 70 gives 0.2
        // and p 50 gives 0. resetSelectState applies the inverse.
        spacingCharacterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Spacing) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("TextAdvanceActivity", "onStartTrackingTouch: " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.tvTip.setVisibility(View.INVISIBLE);
                Log.e("TextAdvanceActivity", "onStopTrackingTouch: " + seekBar.getProgress());
                try {
                    previousLayer = captureLayer();
                    textView.setLetterSpacing((seekBar.getProgress() - 50) / 100.0F);
                    // Letter spacing changes the text's width, so renderMode 1 tells applyBitmap
                    // to keep the sticker's height. The pair is recorded as code 6, which undo
                    // treats as a size change.
                    renderMode = 1;
                    refreshPreview();
                    TextLayer altLayer = captureLayer();
                    UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 6));
                } catch (Exception ignore) {
                }
            }
        });
        spacingLineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from resetSelectState are ignored here, so
                // syncing does not trigger the single-line snap-back.
                if (!fromUser) {
                    return;
                }
                // Text with one line cannot use line spacing, so user moves snap back to where the
                // drag started. split drops trailing empty strings, so "a\n" also counts as one
                // line.
                if (textView.getText().toString().split("\n").length == 1) {
                    seekBar.setProgress(savedProgress);
                } else {
                    if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                        binding.tvTip.setVisibility(View.VISIBLE);
                    }
                    binding.tvTip.setText(getString(R.string.Spacing) + ": " + seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // For single-line text the starting progress is saved for the snap-back and the
                // user is told the setting is unavailable.
                if (textView.getText().toString().split("\n").length == 1) {
                    savedProgress = seekBar.getProgress();
                    ToastUtils.show(R.string.Line_spacing_is_not_supported_for_one_line);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.tvTip.setVisibility(View.INVISIBLE);
                if (textView.getText().toString().split("\n").length == 1) {
                    return;
                }
                // Progress maps to a multiplier of p / 80 + 0.5. For example, p 40 gives 1.0 and p
                // 80 gives 1.5. resetSelectState uses (m − 0.5) × 80 to go back.
                float multiplier = seekBar.getProgress() / 80.0F + 0.5F;
                try {
                    previousLayer = captureLayer();
                    textView.setLineSpacing(0.0F, multiplier);
                    refreshPreview();
                    TextLayer altLayer = captureLayer();
                    UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 10));
                } catch (Exception ignore) {
                }
            }
        });
    }

    // ==========================================================
    // Stroke
    // ==========================================================

    private void setupStrokeControls() {
        // Stroke swatch listener. It hides the stroke hint, moves the selection to the tapped
        // swatch, sets the outline color and records code 4. Unlike the fill and background
        // listeners it has no null path.
        CircleColorView.ColorSelectListener listener = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView view) {
                previousLayer = captureLayer();
                rlStrokeAutoHint.setVisibility(View.GONE);
                for (int i = 0; i < llStrokeLeftColor.getChildCount(); i++) {
                    CircleColorView v = (CircleColorView) llStrokeLeftColor.getChildAt(i);
                    if (v.selected) {
                        v.selected = false;
                        v.invalidate();
                    }
                }
                for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
                    CircleColorView v = (CircleColorView) llStrokeRightColor.getChildAt(i);
                    if (v.selected) {
                        v.selected = false;
                        v.invalidate();
                    }
                }
                view.selected = true;
                view.invalidate();
                textView.outlineColor = view.color;
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 4));
            }
        };
        int[] presetColors = ColorHistory.getInstance().getColors();
        if (presetColors != null && presetColors.length > 0) {
            for (int i = presetColors.length - 1; i >= 0; i--) {
                CircleColorView circleColorView = new CircleColorView(this);
                circleColorView.color = presetColors[i];
                circleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                circleColorView.setLayoutParams(lp);
                llStrokeLeftColor.addView(circleColorView, 0);
            }
        }
        // The first fixed preset starts selected, until resetSelectState syncs to the real outline
        // color.
        for (int i = 0; i < rightPresetColors.length; i++) {
            CircleColorView circleColorView = new CircleColorView(this);
            circleColorView.color = rightPresetColors[i];
            circleColorView.selected = i == 0;
            circleColorView.listener = listener;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
            lp.rightMargin = DensityUtils.dp2px(4);
            llStrokeRightColor.addView(circleColorView, lp);
        }
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Stroke) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlStrokeAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previousLayer = captureLayer();
                // Outline width is progress / 3. For example, p 9 gives 3.0. resetSelectState
                // restores the slider as width × 3.
                textView.outlineSize = seekBar.getProgress() / 3.0F;
                binding.tvTip.setVisibility(View.INVISIBLE);
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 4));
            }
        });
        ivStrokePicker.setOnClickListener(v -> startStrokePicker(listener, v));
        ivStrokePanel.setOnClickListener(v -> openStrokeColorPanel(listener, v));
    }

    /**
     * Stroke-color eyedropper with the same overlay, touch sampling and shared hint-bar buttons as
     * the other pickers.
     */
    private void startStrokePicker(CircleColorView.ColorSelectListener listener, View view) {
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = new ColorPickerView(this);
        container.addView(colorPickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ivMovePickBack.setOnClickListener(v -> cancelStrokePicker(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> confirmStrokePicker(colorPickerView, listener, v));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchMove(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchUp(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchDown(Point ignore, PointF touchPoint) {
                int pick = pickPixel(touchPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }
        };
        container.post(() -> pickStrokeCenterColor(colorPickerView));
    }

    /**
     * Starts the stroke eyedropper at the container's centre with the bitmap's centre pixel.
     */
    private void pickStrokeCenterColor(ColorPickerView colorPickerView) {
        if (container != null && colorPickerView != null) {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                colorPickerView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                int pixel = originalBitmap.getPixel(originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
                colorPickerView.setCircleColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            }
        }
    }

    /**
     * Closes the stroke eyedropper without changing anything.
     */
    private void cancelStrokePicker(ColorPickerView colorPickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Adds the picked stroke color to the front of the five-slot history row, applies it through
     * the swatch's click path and saves it to ColorHistory.
     */
    private void confirmStrokePicker(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener listener, View view) {
        container.removeView(colorPickerView);
        int color = colorPickerView.circleColor;
        rlPickerHint.setVisibility(View.GONE);
        if (llStrokeLeftColor.getChildCount() == 5) {
            llStrokeLeftColor.removeViewAt(llStrokeLeftColor.getChildCount() - 1);
        }
        CircleColorView newCircleColorView = new CircleColorView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
        lp.rightMargin = DensityUtils.dp2px(4);
        newCircleColorView.setLayoutParams(lp);
        newCircleColorView.color = color;
        llStrokeLeftColor.addView(newCircleColorView, 0);
        newCircleColorView.listener = listener;
        newCircleColorView.callOnClick();
        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Stroke color dialog. Only confirmation acts, adding and selecting a history swatch, so
     * nothing is previewed while the dialog is open.
     */
    private void openStrokeColorPanel(CircleColorView.ColorSelectListener listener, View view) {
        int defaultColor = textView.outlineColor;
        new ColorPickerDialog.ColorPickerBuilder(this, defaultColor).setAlphaEnabled(true).setHexEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorConfirmed(int color) {
                if (llStrokeLeftColor.getChildCount() == 5) {
                    llStrokeLeftColor.removeViewAt(llStrokeLeftColor.getChildCount() - 1);
                }
                CircleColorView newCircleColorView = new CircleColorView(TextAdvanceActivity.this);
                newCircleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                newCircleColorView.setLayoutParams(lp);
                newCircleColorView.color = color;
                llStrokeLeftColor.addView(newCircleColorView, 0);
                newCircleColorView.callOnClick();
                ColorHistory.getInstance().addColor(color);
            }

            @Override
            public void onColorChanged(int color) {
            }

            @Override
            public void onColorCancelled(int color) {
            }
        }).build().show();
    }

    /**
     * Selects the first stroke swatch whose RGB matches, preferring the history row, and redraws
     * only swatches whose state changed.
     */
    private void syncStrokeSelection(int color, boolean ignoreRefresh) {
        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);
        boolean found = false;
        for (int i = 0; i < llStrokeLeftColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llStrokeLeftColor.getChildAt(i);
            int r = Color.red(v.color);
            int g = Color.green(v.color);
            int b = Color.blue(v.color);
            boolean before = v.selected;
            if (r == tr && g == tg && b == tb) {
                if (!found) {
                    v.selected = true;
                    found = true;
                } else {
                    v.selected = false;
                }
            } else {
                v.selected = false;
            }
            if (before != v.selected) {
                v.invalidate();
            }
        }
        for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llStrokeRightColor.getChildAt(i);
            int r = Color.red(v.color);
            int g = Color.green(v.color);
            int b = Color.blue(v.color);
            boolean before = v.selected;
            if (r == tr && g == tg && b == tb && !found) {
                v.selected = true;
            } else {
                v.selected = false;
            }
            if (before != v.selected) {
                v.invalidate();
            }
        }
        llStrokeLeftColor.invalidate();
        llStrokeRightColor.invalidate();
    }

    // ==========================================================
    // Shadow
    // ==========================================================

    private void setupShadowControls() {
        // Shadow panel: the shape/color sub-tabs, a swatch listener, four sliders and the picker
        // buttons. Every change records undo code 5.
        shadowTabs.add(tvShadowShape);
        shadowTabs.add(tvShadowColor);
        shadowPanels.add(rlShadowShape);
        shadowPanels.add(rlShadowColor);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectShadowTab((TextView) view);
            }
        };
        tvShadowShape.setOnClickListener(tabListener);
        tvShadowColor.setOnClickListener(tabListener);
        tvShadowShape.callOnClick();
        // Shadow swatch listener. It hides the shadow hint, moves the selection, sets shadowColor
        // and records code 5.
        CircleColorView.ColorSelectListener listener = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView view) {
                previousLayer = captureLayer();
                rlShadowAutoHint.setVisibility(View.GONE);
                for (int i = 0; i < llShadowLeftColor.getChildCount(); i++) {
                    CircleColorView v = (CircleColorView) llShadowLeftColor.getChildAt(i);
                    if (v.selected) {
                        v.selected = false;
                        v.invalidate();
                    }
                }
                for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
                    CircleColorView v = (CircleColorView) llShadowRightColor.getChildAt(i);
                    if (v.selected) {
                        v.selected = false;
                        v.invalidate();
                    }
                }
                view.selected = true;
                view.invalidate();
                textView.shadowColor = view.color;
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 5));
            }
        };
        int[] presetColors = ColorHistory.getInstance().getColors();
        if (presetColors != null && presetColors.length > 0) {
            for (int i = presetColors.length - 1; i >= 0; i--) {
                CircleColorView circleColorView = new CircleColorView(this);
                circleColorView.color = presetColors[i];
                circleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                circleColorView.setLayoutParams(lp);
                llShadowLeftColor.addView(circleColorView, 0);
            }
        }
        for (int i = 0; i < rightPresetColors.length; i++) {
            CircleColorView circleColorView = new CircleColorView(this);
            circleColorView.color = rightPresetColors[i];
            // Here the second fixed preset starts selected, unlike the text and stroke rows, which
            // start with the first.
            circleColorView.selected = i == 1;
            circleColorView.listener = listener;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
            lp.rightMargin = DensityUtils.dp2px(4);
            llShadowRightColor.addView(circleColorView, lp);
        }
        ivShadowPicker.setOnClickListener(v -> startShadowPicker(listener, v));
        ivShadowPanel.setOnClickListener(v -> openShadowColorPanel(listener, v));
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Size) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previousLayer = captureLayer();
                // Shadow radius is progress / 20. For example, p 40 gives 2.0. resetSelectState
                // uses radius × 20.
                textView.shadowRadius = seekBar.getProgress() / 20.0F;
                binding.tvTip.setVisibility(View.INVISIBLE);
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 5));
            }
        });
        shadowAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Angle) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previousLayer = captureLayer();
                // The angle passed on is progress + 45. resetSelectState reads the slider back as
                // acos(shadowX / 10) in degrees minus 45. For example, shadowX 0 gives 90° and
                // progress 45.
                textView.setAngle(seekBar.getProgress() + 45);
                binding.tvTip.setVisibility(View.INVISIBLE);
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 5));
            }
        });
        shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Opacity) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previousLayer = captureLayer();
                // Opacity is stored as the raw progress value, and resetSelectState copies it
                // straight back.
                textView.shadowOpacity = seekBar.getProgress();
                binding.tvTip.setVisibility(View.INVISIBLE);
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 5));
            }
        });
        shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding.tvTip.getVisibility() != View.VISIBLE && fromUser) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                binding.tvTip.setText(getString(R.string.Blur) + ": " + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previousLayer = captureLayer();
                // Blur is (progress + 2) / 10. For example, p 8 gives 1.0 and p 0 gives 0.2.
                // resetSelectState uses blur × 10 − 2.
                textView.shadowBlur = (seekBar.getProgress() + 2) / 10.0F;
                binding.tvTip.setVisibility(View.INVISIBLE);
                refreshPreview();
                TextLayer altLayer = captureLayer();
                UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 5));
            }
        });
    }

    /**
     * Shows the shadow sub-panel at the tapped tab's index and brings it to the front of the
     * shared container.
     */
    private void selectShadowTab(TextView tab) {
        for (int i = 0; i < shadowTabs.size(); i++) {
            shadowTabs.get(i).setSelected(false);
            shadowPanels.get(i).setVisibility(View.INVISIBLE);
        }
        int index = shadowTabs.indexOf(tab);
        shadowPanels.get(index).setVisibility(View.VISIBLE);
        tab.setSelected(true);
        RelativeLayout rl = shadowPanels.get(index);
        rlShadowSubContainer.bringChildToFront(rl);
    }

    /**
     * Shadow-color eyedropper. It works like the other pickers and its result goes through the
     * shadow swatch listener.
     */
    private void startShadowPicker(CircleColorView.ColorSelectListener listener, View view) {
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = new ColorPickerView(this);
        container.addView(colorPickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchMove(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchUp(Point ignore, PointF currentPoint) {
                int pick = pickPixel(currentPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }

            @Override
            public void onTouchDown(Point ignore, PointF touchPoint) {
                int pick = pickPixel(touchPoint);
                colorPickerView.setCircleColor(pick);
                ivMovePickColor.setBackgroundColor(pick);
            }
        };
        ivMovePickBack.setOnClickListener(v -> cancelShadowPicker(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> confirmShadowPicker(colorPickerView, listener, v));
        container.post(() -> pickShadowCenterColor(colorPickerView));
    }

    /**
     * Starts the shadow eyedropper at the picker view's own centre, which matches the container
     * because the picker fills it, with the bitmap's centre pixel.
     */
    private void pickShadowCenterColor(ColorPickerView colorPickerView) {
        if (container != null && colorPickerView != null) {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                colorPickerView.touchPoint = new Point(colorPickerView.getWidth() / 2, colorPickerView.getHeight() / 2);
                int pixel = originalBitmap.getPixel(originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
                colorPickerView.setCircleColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            }
        }
    }

    /**
     * Closes the shadow eyedropper without changing anything.
     */
    private void cancelShadowPicker(ColorPickerView colorPickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Adds the picked shadow color to the front of the five-slot history row, applies it through
     * its click path and saves it to ColorHistory.
     */
    private void confirmShadowPicker(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener listener, View view) {
        int color = colorPickerView.circleColor;
        container.removeView(colorPickerView);
        rlPickerHint.setVisibility(View.GONE);
        if (llShadowLeftColor.getChildCount() == 5) {
            llShadowLeftColor.removeViewAt(llShadowLeftColor.getChildCount() - 1);
        }
        CircleColorView newCircleColorView = new CircleColorView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
        lp.rightMargin = DensityUtils.dp2px(4);
        newCircleColorView.setLayoutParams(lp);
        newCircleColorView.color = color;
        llShadowLeftColor.addView(newCircleColorView, 0);
        newCircleColorView.listener = listener;
        newCircleColorView.callOnClick();
        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Shadow color dialog with a live preview. Confirming restores the starting color before the
     * new swatch is clicked, so undo returns to it, and cancelling restores it and rebuilds the
     * preview.
     */
    private void openShadowColorPanel(CircleColorView.ColorSelectListener listener, View view) {
        int defaultColor = textView.shadowColor;
        new ColorPickerDialog.ColorPickerBuilder(this, defaultColor).setAlphaEnabled(true).setHexEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorChanged(int color) {
                textView.shadowColor = color;
                refreshPreview();
            }

            @Override
            public void onColorConfirmed(int color) {
                textView.shadowColor = defaultColor;
                if (llShadowLeftColor.getChildCount() == 5) {
                    llShadowLeftColor.removeViewAt(llShadowLeftColor.getChildCount() - 1);
                }
                CircleColorView newCircleColorView = new CircleColorView(TextAdvanceActivity.this);
                newCircleColorView.listener = listener;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(colorSwatchSize, colorSwatchSize);
                lp.rightMargin = DensityUtils.dp2px(4);
                newCircleColorView.setLayoutParams(lp);
                newCircleColorView.color = color;
                llShadowLeftColor.addView(newCircleColorView, 0);
                newCircleColorView.callOnClick();
                ColorHistory.getInstance().addColor(color);
            }

            @Override
            public void onColorCancelled(int color) {
                textView.shadowColor = defaultColor;
                refreshPreview();
            }
        }).build().show();
    }

    /**
     * Selects the first shadow swatch whose RGB matches, preferring the history row, and redraws
     * only swatches whose state changed.
     */
    private void syncShadowSelection(int color, boolean ignoreRefresh) {
        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);
        boolean found = false;
        for (int i = 0; i < llShadowLeftColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llShadowLeftColor.getChildAt(i);
            int r = Color.red(v.color);
            int g = Color.green(v.color);
            int b = Color.blue(v.color);
            boolean before = v.selected;
            if (r == tr && g == tg && b == tb) {
                if (!found) {
                    v.selected = true;
                    found = true;
                } else {
                    v.selected = false;
                }
            } else {
                v.selected = false;
            }
            if (before != v.selected) {
                v.invalidate();
            }
        }
        for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
            CircleColorView v = (CircleColorView) llShadowRightColor.getChildAt(i);
            int r = Color.red(v.color);
            int g = Color.green(v.color);
            int b = Color.blue(v.color);
            boolean before = v.selected;
            if (r == tr && g == tg && b == tb && !found) {
                v.selected = true;
            } else {
                v.selected = false;
            }
            if (before != v.selected) {
                v.invalidate();
            }
        }
        llShadowLeftColor.invalidate();
        llShadowRightColor.invalidate();
    }

    /**
     * The point is treated as a fraction of the image, scaled to bitmap pixels and clamped to the
     * edges. For example, on a 1000×800 bitmap, (0.5, 1.0) gives x 500 and y 800, which is clamped
     * to 799.
     */
    private int pickPixel(PointF point) {
        int x = (int) (originalBitmap.getWidth() * point.x);
        int y = (int) (originalBitmap.getHeight() * point.y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int clampedX = x >= originalBitmap.getWidth() ? originalBitmap.getWidth() - 1 : x;
        int clampedY = y >= originalBitmap.getHeight() ? originalBitmap.getHeight() - 1 : y;
        return originalBitmap.getPixel(clampedX, clampedY);
    }

    /**
     * Two colors count as similar when red, green and blue each differ by less than 3; alpha is
     * ignored. For example, 0x000000 and 0x020202 match, but 0x000000 and 0x030000 do not.
     */
    private boolean colorsSimilar(int color1, int color2, boolean exactSame) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        return Math.abs(r1 - r2) < 3 && Math.abs(g1 - g2) < 3 && Math.abs(b1 - b2) < 3;
    }

    // finds the text bounds on the small black-background snapshot and crops the full-size one accordingly
    private synchronized Bitmap cutoutBitmap(Bitmap bitmapBg, Bitmap bitmapSrc, int bgColor, String fontName) {
        // Returns null, which generateBitmap treats as a failed build, when either snapshot is
        // missing or recycled.
        if (bitmapSrc == null || bitmapSrc.isRecycled() || bitmapBg == null || bitmapBg.isRecycled()) {
            return null;
        }

        int width = bitmapBg.getWidth();
        int height = bitmapBg.getHeight();
        int[] pixels = new int[width * height];
        bitmapBg.getPixels(pixels, 0, width, 0, 0, width, height);

        colorsSimilar(bgColor, pixels[1], true);

        // 先匹配左侧
        boolean found = false;
        int left = 0;
        // The left edge is the first column, scanning only the left half, that holds any pixel
        // differing from bgColor. If none does, left stays 0 and nothing is cropped on that side.
        for (int i = 0; i < width / 2; i++) {
            for (int j = 0; j < height; j++) {
                if (!colorsSimilar(pixels[width * j + i], bgColor, false)) {
                    left = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // 再右侧
        found = false;
        int right = 0;
        // The right margin is measured from the right edge, scanning only the right half. For
        // example, content ending at column 89 of a 100-wide snapshot gives right = 10.
        for (int i = width - 1; i > width / 2; i--) {
            for (int j = 0; j < height; j++) {
                if (!colorsSimilar(pixels[width * j + i], bgColor, false)) {
                    right = width - 1 - i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // 再top
        found = false;
        int top = 0;
        // The top is the first row with content, searched over the full height.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (!colorsSimilar(pixels[width * i + j], bgColor, false)) {
                    top = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // 再bottom
        found = false;
        int bottom = 0;
        // The bottom margin counts rows below the last row with content. Row 0 is not examined by
        // this scan.
        for (int i = height - 1; i > 0; i--) {
            for (int j = 0; j < width; j++) {
                if (!colorsSimilar(pixels[width * i + j], bgColor, false)) {
                    bottom = height - 1 - i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // Margins shrink by 3dp so the crop keeps a little padding, then scale from the small
        // snapshot to the full one. For example, with widths 100 and 500, left 10 and an inset of
        // 6px, cropLeft is (10 − 6) × 5 = 20.
        int inset = DensityUtils.dp2px(3);
        float scale = (float) bitmapSrc.getWidth() / bitmapBg.getWidth();
        int cropLeft = (int) ((left - inset) * scale);
        int cropRight = (int) ((right - inset) * scale);
        int cropTop = (int) ((top - inset) * scale);
        int cropBottom = (int) ((bottom - inset) * scale);
        // Horizontal crops that are negative or at least half the width are discarded as 0, as are
        // vertical crops outside the height.
        if (cropLeft < 0 || cropLeft >= bitmapSrc.getWidth() / 2) {
            cropLeft = 0;
        }
        if (cropRight < 0 || cropRight >= bitmapSrc.getWidth() / 2) {
            cropRight = 0;
        }
        if (cropTop < 0 || cropTop >= bitmapSrc.getHeight()) {
            cropTop = 0;
        }
        if (cropBottom < 0 || cropBottom >= bitmapSrc.getHeight()) {
            cropBottom = 0;
        }
        int y = 0;
        // When top and bottom together exceed the height, both are dropped (y stays 0 and
        // cropBottom becomes 0), so the full height is kept.
        if (cropTop + cropBottom > bitmapSrc.getHeight()) {
            cropBottom = 0;
        } else {
            y = cropTop;
        }

        Log.e("TextAdvanceActivity", "asyncCutoutBitmap: " + bitmapSrc.getWidth() + ", " + bitmapSrc.getHeight() + ", " + bgColor + "," + pixels[1] + " / " + cropLeft + ", " + y + ", " + cropRight + ", " + cropBottom);
        return BitmapUtils.cropBitmap(bitmapSrc, cropLeft, y, bitmapSrc.getWidth() - cropLeft - cropRight, bitmapSrc.getHeight() - y - cropBottom);
    }


    /**
     * Rebuilds the preview without a completion action; callers that need to act after the build
     * use buildPreview with their own Runnable.
     */
    private synchronized void refreshPreview() {
        buildPreview(new Runnable() {
            @Override
            public void run() {
                Log.e("TextAdvanceActivity", "run: 执行完毕 ");
            }
        });
    }

    /**
     * Preview pipeline. Style is copied into the measuring view and both map copies. About 16 ms
     * later fitPreviewSize sizes them, about 32 ms after that the UI thread snapshots, crops and
     * decorates, as the views and their decoration bitmaps are drawn there, and applyBitmap installs
     * the result. The delays let each layout pass finish before sizes are read.
     */
    private synchronized void buildPreview(Runnable onFinish) {
        Log.e("TextAdvanceActivity", "asyncTextView: 开始构建" + Thread.currentThread().getName());
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }

        // Only the two slower word-art loading types show the blocking loading dialog, and it is
        // made non-cancelable so the build cannot be interrupted.
        if (TextEffectManager.instance.getLoadingType(textView) == 1 || TextEffectManager.instance.getLoadingType(textView) == 2) {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        startTime = System.currentTimeMillis();

        // The measuring view gets layout-affecting style only. The small map gets mask colors and
        // the full map gets real colors, and both are given their stroke overlays.
        copyToFixedTextView(fixedTextView, textView);

        copyToTextView(mapSmallTextView, textView, true);
        copyToStrokeView(mapSmallStrokeTextView, textView, true);

        copyToTextView(mapTextView, textView, false);
        copyToStrokeView(mapStrokeTextView, textView, false);

        // Text size 50 here must equal the initialTextSize passed to fitPreviewSize, which scales
        // the measured width linearly from it.
        fixedTextView.getPaint().setTextSize(50);
        fixedTextView.invalidate();
        Log.e("TextAdvanceActivity", "asyncTextView: 初始化赋值完成");

        fixedTextView.postDelayed(() -> {
            fitPreviewSize(50, onFinish);
        }, 16L);
    }

    /**
     * Copies only what changes the measured size: text, typeface, gravity, outline and shadow
     * extents, spacing and background. Colors and decorations do not affect measurement.
     */
    private void copyToFixedTextView(FixedTextView targetTextView, StrokeShadowTextView textView) {
        targetTextView.setText(textView.getText());
        targetTextView.typeface = textView.typeface;
        targetTextView.setTypeface(textView.typeface);
        targetTextView.setGravity(textView.getGravity());
        targetTextView.outlineSize = textView.outlineSize;

        targetTextView.shadowX = textView.shadowX;
        targetTextView.shadowY = textView.shadowY;
        targetTextView.shadowBlur = textView.shadowBlur;
        targetTextView.shadowRadius = textView.shadowRadius;
        targetTextView.shadowOpacity = textView.shadowOpacity;
        targetTextView.setLineSpacing(0, textView.getLineSpacingMultiplier());
        targetTextView.setLetterSpacing(textView.getLetterSpacing());
        targetTextView.backgroundColor = textView.backgroundColor;
        targetTextView.setHorizontallyScrolling(true);

        targetTextView.invalidate();
    }

    /**
     * Copies the full style. With forMap the copy draws white text, a red outline and a black
     * background, giving the small snapshot a fixed backdrop for the bounds scan.
     */
    private void copyToTextView(FixedTextView targetTextView, StrokeShadowTextView textView, boolean forMap) {
        targetTextView.setText(textView.getText());
        targetTextView.typeface = textView.typeface;
        targetTextView.setTypeface(textView.typeface);
        targetTextView.setGravity(textView.getGravity());
        targetTextView.setTextColorWithAlpha(forMap ? Color.WHITE : textView.textColor, textView.textColorAlpha);
        targetTextView.textColorImage = textView.textColorImage;
        targetTextView.textColorMode = textView.textColorMode;
        targetTextView.fillDrawable = textView.fillDrawable;
        targetTextView.outlineSize = textView.outlineSize;
        targetTextView.setOutlineColor(forMap ? Color.RED : textView.outlineColor);

        targetTextView.shadowColor = textView.shadowColor;
        targetTextView.shadowX = textView.shadowX;
        targetTextView.shadowY = textView.shadowY;
        targetTextView.shadowBlur = textView.shadowBlur;
        targetTextView.shadowRadius = textView.shadowRadius;
        targetTextView.shadowOpacity = textView.shadowOpacity;
        targetTextView.setLineSpacing(0, textView.getLineSpacingMultiplier());
        targetTextView.setLetterSpacing(textView.getLetterSpacing());
        targetTextView.backgroundColor = forMap ? Color.BLACK : textView.backgroundColor;
        targetTextView.headerImageName = textView.headerImageName;
        targetTextView.bottomImageName = textView.bottomImageName;
        targetTextView.footerImageName = textView.footerImageName;

        targetTextView.wordartName = textView.wordartName;

        targetTextView.setHorizontallyScrolling(true);

        targetTextView.invalidate();
    }

    /**
     * Stroke overlay counterpart of copyToTextView. The text color comes from the outline color,
     * or white for the mask copy. A null target is ignored.
     */
    private void copyToStrokeView(FixedStrokeTextView targetTextView, StrokeShadowTextView textView, boolean forMap) {
        if (targetTextView == null) {
            return;
        }
        targetTextView.setText(textView.getText());
        targetTextView.typeface = textView.typeface;
        targetTextView.setTypeface(textView.typeface);
        targetTextView.setGravity(textView.getGravity());
        targetTextView.setTextColorWithAlpha(forMap ? Color.WHITE : textView.outlineColor, textView.textColorAlpha);
        targetTextView.textColorImage = textView.textColorImage;
        targetTextView.textColorMode = textView.textColorMode;
        targetTextView.fillDrawable = textView.fillDrawable;
        targetTextView.setOutlineSize(textView.outlineSize);

        targetTextView.shadowColor = textView.shadowColor;
        targetTextView.shadowX = textView.shadowX;
        targetTextView.shadowY = textView.shadowY;
        targetTextView.shadowBlur = textView.shadowBlur;
        targetTextView.shadowRadius = textView.shadowRadius;
        targetTextView.shadowOpacity = textView.shadowOpacity;
        targetTextView.setLineSpacing(0, textView.getLineSpacingMultiplier());
        targetTextView.setLetterSpacing(textView.getLetterSpacing());
        targetTextView.backgroundColor = forMap ? Color.BLACK : textView.backgroundColor;
        targetTextView.headerImageName = textView.headerImageName;
        targetTextView.bottomImageName = textView.bottomImageName;
        targetTextView.footerImageName = textView.footerImageName;
        targetTextView.wordartName = textView.wordartName;

        targetTextView.setHorizontallyScrolling(true);

        targetTextView.invalidate();
    }

    /**
     * Sizes both map views from the measured aspect ratio. The width starts at the container's
     * width and the text size scales to 80% of the proportional size. Then it waits 32 ms before
     * snapshotting. For example, measured 250×100 at size 50 with a 1000px container gives ratio
     * 2.5, height 400 and text size 1000 × 50 / 250 × 0.8 = 160.
     */
    private void fitPreviewSize(int initialTextSize, Runnable onFitFinish) {
        int originTextWidth = fixedTextView.getWidth();
        int originTextHeight = fixedTextView.getHeight();
        final float ratio = originTextWidth / (float) originTextHeight;

        int newWidth = container.getWidth();
        int newHeight = (int) (newWidth / ratio);

        float fitTextSize = (float) newWidth * initialTextSize / originTextWidth * 0.8f;

        Log.e("TextAdvanceActivity", "asyncTextView: fitSize =" + fitTextSize + ", height = " + newHeight);
        // A measured width of 0 gives an infinite or NaN size. The build then ends early: the
        // dialog closes and onFitFinish runs with no new bitmap.
        if (Float.isNaN(fitTextSize) || Float.isInfinite(fitTextSize)) {
            dismissAndRun(onFitFinish);
            return;
        }
        try {
            int maxHeight = App.screenHeight - App.statusBarHeight - App.navigationBarHeight;
            float scaleLimit = (float) container.getWidth() / maxHeight;

            String content = mapTextView.getText().toString();
            // Tall text shrinks by 1.5× steps until it fits the usable screen height or the width
            // drops below 50. For example, with container 1000, usable height 2000 and ratio 0.25,
            // heights go 4000, 2664, then 1776, which stops the loop.
            while (ratio < scaleLimit && newWidth >= 50) {
                newWidth = (int) (newWidth / 1.5);
                newHeight = (int) (newWidth / ratio);
                fitTextSize = (float) newWidth * initialTextSize / originTextWidth * 0.8f;
                if (newHeight < maxHeight) {
                    break;
                }
            }
            boolean isContainEmoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]")
                    .matcher(content).find();

            // emoji glyphs are shrunk until the text size drops below 100
            while (isContainEmoji && !(fitTextSize < 100.0F)) {
                newWidth = (int) (newWidth / 1.5);
                newHeight = (int) (newWidth / ratio);
                fitTextSize = (float) newWidth * initialTextSize / originTextWidth * 0.8f;
            }

        } catch (Exception e) {

        }

        mapTextView.getLayoutParams().width = newWidth;
        mapTextView.getLayoutParams().height = newHeight;

        Log.e("TextAdvanceActivity", "asyncTextView: " + mapTextView.getWidth() + ", " + mapTextView.getPaint().getTextSize() + "/" + newWidth + ", " + fitTextSize);
        // The small map is at most 100dp wide, keeps the ratio, and scales its text size by the
        // same factor. For example, with newWidth 1000 and 100dp = 300px, its size is 160 × 0.3 =
        // 48.
        mapSmallTextView.getLayoutParams().width = Math.min(DensityUtils.dp2px(100), newWidth);
        mapSmallTextView.getLayoutParams().height = (int) ((mapSmallTextView.getLayoutParams().width) / ratio);

        mapTextView.getPaint().setTextSize(fitTextSize);
        // Each stroke overlay gets exactly its text view's size so the outline lines up with the
        // glyphs.
        mapTextView.strokeView.getPaint().setTextSize(fitTextSize);
        mapTextView.setLayoutParams(mapTextView.getLayoutParams());
        mapSmallTextView.getPaint().setTextSize(fitTextSize * mapSmallTextView.getLayoutParams().width / newWidth);
        mapSmallTextView.strokeView.getPaint().setTextSize(mapSmallTextView.getPaint().getTextSize());
        mapSmallTextView.setLayoutParams(mapSmallTextView.getLayoutParams());

        mapSmallFrameLayout.invalidate();
        mapSmallFrameLayout.requestLayout();
        mapFrameLayout.invalidate();
        mapFrameLayout.requestLayout();

        //开始第二个阶段,获取预览图
        Log.e("TextAdvanceActivity", "asyncTextView: 绘制-" + Thread.currentThread().getName());
        // The 32 ms delay gives the requested layout time to run before the frames are drawn to
        // bitmaps.
        mapFrameLayout.postDelayed(() -> generateAsyncDelayed(onFitFinish), 32L);
    }

    /**
     * Delayed step of fitPreviewSize; it only passes the completion action on to generateAsync.
     */
    private void generateAsyncDelayed(Runnable onFinish) {
        generateAsync(onFinish);
    }

    /**
     * Hands the snapshot work to the UI thread, where the map views are drawn.
     */
    private synchronized void generateAsync(Runnable onFinish) {
        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:1 " + Thread.currentThread().getName());
        ThreadUtils.runOnUi(() -> generateBitmap(onFinish));
    }

    /**
     * Snapshots both map frames, crops to the text, rebuilds and tints the header, footer and
     * bottom decorations, composes them around the text, and hands the bitmap to applyBitmap. A
     * failed crop ends the build through dismissAndRun.
     */
    private void generateBitmap(Runnable onFinish) {
        synchronized ("TextAdvanceActivity") {
            Log.e("TextAdvanceActivity", "asyncGenerateBitmap:2 " + Thread.currentThread().getName());
            Bitmap bitmapBg = BitmapUtils.viewToBitmap(mapSmallFrameLayout);
            Bitmap bitmapSrc = BitmapUtils.viewToBitmap(mapFrameLayout);
            Log.e("TextAdvanceActivity", "asyncGenerateBitmap:2-1 ");
            Bitmap bitmapResult = cutoutBitmap(bitmapBg, bitmapSrc, textView.backgroundColor, textView.fontName);
            Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3 ");
            if (bitmapResult != null) {
                bitmapBg.recycle();
                bitmapSrc.recycle();
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-0 ");

                int contentWidth = bitmapResult.getWidth();
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-1 ");
                if (textView.needsDecorRebuild) {
                    textView.recycleDecorBitmaps();
                    if (!TextUtils.isEmpty(textView.headerImageName)) {
                        // Decorations use the text color with textColorAlpha as their alpha byte.
                        // For example, color 0xFF336699 with alpha 128 gives 0x80336699. The
                        // bottom frame uses the background color instead.
                        textView.headerBitmap = TextEffectManager.instance.createDecorBitmap(textView.headerImageName, contentWidth, (textView.textColor & 0xFFFFFF) | (textView.textColorAlpha << 24));
                    }
                    if (!TextUtils.isEmpty(textView.footerImageName)) {
                        textView.footerBitmap = TextEffectManager.instance.createDecorBitmap(textView.footerImageName, contentWidth, (textView.textColor & 0xFFFFFF) | (textView.textColorAlpha << 24));
                    }
                    if (!TextUtils.isEmpty(textView.bottomImageName)) {
                        textView.bottomBitmap = TextEffectManager.instance.createDecorBitmap(textView.bottomImageName, contentWidth, textView.backgroundColor);
                    }
                    textView.needsDecorRebuild = false;
                }
                Bitmap resultBitmap;
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-2 ");
                if (!TextUtils.isEmpty(textView.headerImageName) && textView.headerBitmap != null) {
                    textView.headerBitmap = TextEffectManager.instance.tintDecorBitmap(textView.headerBitmap, 0, (textView.textColor & 0xFFFFFF) | (textView.textColorAlpha << 24), textView.textColorMode == 0 ? null : textView.fillDrawable);
                    mapTextView.headerBitmap = textView.headerBitmap;
                    if (!TextUtils.isEmpty(textView.footerImageName) && textView.footerBitmap != null) {
                        textView.footerBitmap = TextEffectManager.instance.tintDecorBitmap(textView.footerBitmap, 1, (textView.textColor & 0xFFFFFF) | (textView.textColorAlpha << 24), textView.textColorMode == 0 ? null : textView.fillDrawable);
                        mapTextView.footerBitmap = textView.footerBitmap;

                        // Header and footer heights keep each image's aspect at the text's width.
                        // For example, content width 600 and a 1200×200 header give a height of
                        // 100.
                        int headerHeight = (int) (contentWidth / ((float) (mapTextView.headerBitmap.getWidth()) / mapTextView.headerBitmap.getHeight()));
                        int footerHeight = (int) (contentWidth / ((float) (mapTextView.footerBitmap.getWidth()) / mapTextView.footerBitmap.getHeight()));

                        resultBitmap = Bitmap.createBitmap(contentWidth, bitmapResult.getHeight() + headerHeight + footerHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resultBitmap);
                        // The background color is painted behind the composition only when no
                        // bottom frame will wrap it.
                        if (TextUtils.isEmpty(textView.bottomImageName) || textView.bottomBitmap == null) {
                            canvas.drawColor(textView.backgroundColor);
                        }
                        canvas.drawBitmap(bitmapResult, 0, headerHeight, null);
                        canvas.drawBitmap(textView.headerBitmap, 0, 0, null);
                        canvas.drawBitmap(textView.footerBitmap, 0, headerHeight + bitmapResult.getHeight(), null);
                    } else {
                        int headerHeight = (int) (contentWidth / ((float) (mapTextView.headerBitmap.getWidth()) / mapTextView.headerBitmap.getHeight()));

                        resultBitmap = Bitmap.createBitmap(contentWidth, bitmapResult.getHeight() + headerHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(resultBitmap);
                        if (TextUtils.isEmpty(textView.bottomImageName) || textView.bottomBitmap == null) {
                            canvas.drawColor(textView.backgroundColor);
                        }
                        canvas.drawBitmap(bitmapResult, 0, headerHeight, null);
                        canvas.drawBitmap(textView.headerBitmap, 0, 0, null);
                    }
                } else {
                    resultBitmap = null;
                    if (!TextUtils.isEmpty(textView.footerImageName) && textView.footerBitmap != null) {
                        textView.footerBitmap = TextEffectManager.instance.tintDecorBitmap(textView.footerBitmap, 1, (textView.textColor & 0xFFFFFF) | (textView.textColorAlpha << 24), textView.textColorMode == 0 ? null : textView.fillDrawable);
                        mapTextView.footerBitmap = textView.footerBitmap;

                        int footerHeight = (int) (contentWidth / ((float) (mapTextView.footerBitmap.getWidth()) / mapTextView.footerBitmap.getHeight()));

                        resultBitmap = Bitmap.createBitmap(contentWidth, bitmapResult.getHeight() + footerHeight, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(resultBitmap);
                        if (TextUtils.isEmpty(textView.bottomImageName) || textView.bottomBitmap == null) {
                            canvas.drawColor(textView.backgroundColor);
                        }
                        canvas.drawBitmap(bitmapResult, 0, 0, null);
                        canvas.drawBitmap(textView.footerBitmap, 0, bitmapResult.getHeight(), null);
                    }
                }
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-3 ");
                if (resultBitmap == null) {
                    resultBitmap = bitmapResult;
                }

                if (!TextUtils.isEmpty(textView.bottomImageName) && textView.bottomBitmap != null) {
                    textView.bottomBitmap = TextEffectManager.instance.tintDecorBitmap(textView.bottomBitmap, 2, textView.backgroundColor, null);
                    mapTextView.bottomBitmap = textView.bottomBitmap;

                    float ratio = ((float) (mapTextView.bottomBitmap.getWidth())) / mapTextView.bottomBitmap.getHeight();

                    int outWidth, outHeight;
                    // The frame covers the composed image while keeping its own aspect. For
                    // example, a 600×300 result and a frame ratio of 1.5 give 600×400; a 300×600
                    // result gives 900×600.
                    if ((float) resultBitmap.getWidth() / resultBitmap.getHeight() >= ratio) {
                        outWidth = resultBitmap.getWidth();
                        outHeight = (int) (outWidth / ratio);
                    } else {
                        outHeight = resultBitmap.getHeight();
                        outWidth = (int) (outHeight * ratio);
                    }

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-4 ");
                    Bitmap framedBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(framedBitmap);
                    Matrix matrix = new Matrix();
                    matrix.setScale(outWidth / (float) mapTextView.bottomBitmap.getWidth(), outWidth / (float) mapTextView.bottomBitmap.getWidth());
                    canvas.drawBitmap(mapTextView.bottomBitmap, matrix, null);

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-5 ");

                    float scale = 1;
                    float[] insets = TextEffectManager.instance.getWordArt(textView.wordartName).bottomInsets();
                    if (insets != null) {
                        // The content scale is 1 minus the left and right insets. Values under 0.5
                        // get +0.1 and anything outside [0, 1] is ignored. For example, insets 0.1
                        // and 0.1 give 0.8, and 0.3 and 0.3 give 0.5.
                        float insetScale = 1 - insets[0] - insets[2];
                        if (insetScale < 0.5) {
                            insetScale = (float) (insetScale + 0.1);
                        }
                        if (!(insetScale < 0) && !(insetScale > 1)) {
                            scale = insetScale;
                        }
                    }
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap: inset scale" + scale);

                    Matrix contentMatrix = new Matrix();
                    // The scaled content is centred in the frame. Its offset is half of the space
                    // left over on each axis.
                    contentMatrix.setTranslate((outWidth - resultBitmap.getWidth() * scale) / 2, (outHeight - resultBitmap.getHeight() * scale) / 2);
                    contentMatrix.preScale(scale, scale);

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-6 ");

                    canvas.drawBitmap(resultBitmap, contentMatrix, null);
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-7 ");
                    if (resultBitmap != framedBitmap) {
                        resultBitmap.recycle();
                    }
                    resultBitmap = framedBitmap;
                }

                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:4 ");

                // The cropped text bitmap is recycled when a composition replaced it, so only the
                // final bitmap survives.
                if (bitmapResult != resultBitmap && !bitmapResult.isRecycled()) {
                    bitmapResult.recycle();
                }

                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:5 ");

                Bitmap finalResultBitmap = resultBitmap;
                ThreadUtils.runOnUi(() -> applyBitmap(finalResultBitmap, onFinish));
                return;
            }
            ThreadUtils.runOnUi(() -> dismissAndRun(onFinish));
        }
    }

    /**
     * Installs the new preview and sets the sticker's aspect from it. renderMode 1 keeps the
     * height and anything else keeps the width. For example, width 400 and ratio 2.5 give a height
     * of 160.
     */
    private void applyBitmap(Bitmap result, Runnable onFinish) {
        previewImageView.setImageBitmap(result);
        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:6 ");

        // The old bitmap is recycled only after the image view has switched to the new one, so it
        // is never drawn once recycled.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:7 ");

        resultBitmap = result;

        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:8 ");

        float whScale = resultBitmap.getWidth() / (float) resultBitmap.getHeight();

        Log.e("TextAdvanceActivity", "onCreate: whScale = " + whScale + ", " + editLayer.text);

        // 根据比例调整尺寸
        if (renderMode == 1) {
            editLayer.width = (int) (editLayer.height * whScale);
        } else {
            editLayer.height = (int) (editLayer.width / whScale);
        }
        editLayer.originWidth = editLayer.width;
        editLayer.originHeight = editLayer.height;

        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:9 ");

        stickerView.adjustAspect(renderMode);

        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:10 ");

        // The mode applies to a single build. Resetting it makes the next ordinary edit keep the
        // width again.
        renderMode = 0;
        ThreadUtils.runOnUiDelayed(() -> finishGenerating(onFinish), 32L);
    }

    /**
     * Ends a build that produced no bitmap. progressDialog is not null here because buildPreview
     * creates it before any step that reaches this method.
     */
    private void dismissAndRun(Runnable onFinish) {
        progressDialog.dismiss();
        onFinish.run();
    }

    /**
     * Runs the caller's completion, then keeps the loading dialog up until about 600 ms after the
     * build started. For example, a build taking 200 ms dismisses 400 ms later, while one over 500
     * ms, or a negative elapsed time, dismisses at once.
     */
    private void finishGenerating(Runnable onFinish) {
        onFinish.run();

        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:11 ");

        long delta = System.currentTimeMillis() - startTime;
        if (delta <= 500 && delta >= 0) {
            ThreadUtils.runOnUiDelayed(() -> dismissProgress(), 600 - delta);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Log.e("TextAdvanceActivity", "asyncGenerateBitmap:12 ");
        }
    }

    /**
     * Delayed dismissal posted by finishGenerating for builds that finished quickly.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:13 ");
    }


    /**
     * Pushes textView's style back into every control: font lists, word art, fill selection,
     * stroke, shadow, spacing and background. The seek bars are set programmatically, so their
     * listeners see fromUser false and record no undo.
     */
    private void resetSelectState() {
        Log.e("TextAdvanceActivity", "resetSelectState: 1" + Thread.currentThread().getName());
        FontManager instance = FontManager.instance;
        try {
            // Exactly one font list keeps a highlight. A local font clears the bundled grid, and
            // real word art clears the bundled grid as well.
            if (textView.importFromLocal) {
                fontAdapter.setSelectedItem(null);
                TextFontItem fontItem = FontManager.instance.getLocalFont(textView.localFontPath);
                localFontAdapter.setSelectedItem(fontItem);
            } else {
                if (!TextUtils.isEmpty(textView.wordartName) && !textView.wordartName.equals("Default")) {
                    fontAdapter.setSelectedItem(null);
                } else {
                    TextFontItem item = instance.getFontByName(textView.fontName);
                    fontAdapter.setSelectedItem(item);
                }
                if (localFontAdapter != null) {
                    localFontAdapter.setSelectedItem(null);
                }
            }
        } catch (Exception e) {

        }

        // The word-art highlight is set only when the name resolves to an item; an unknown name
        // leaves the previous highlight.
        TextArtItem artItem = TextEffectManager.instance.getWordArt(textView.wordartName);
        if (artItem != null) {
            wordArtAdapter.setSelectedWordArt(artItem);
        }

        // Fill modes: 0 solid selects the matching swatch and clears the lists, 1 selects the
        // stored gradient, and 2 selects the stored texture.
        if (textView.textColorMode == 0) {
            clearColorSelection();
            syncColorSelection(textView.textColor, false);

            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            if (textureAdapter != null) {
                textureAdapter.setSelectedTexture(null);
            }
        } else if (textView.textColorMode == 1) {
            clearColorSelection();

            if (textureAdapter != null) {
                textureAdapter.setSelectedTexture(null);
            }
            FillItem gradientItem = FillItemManager.instance.getGradient(textView.textColorImage);
            gradientAdapter.setSelectedItem(gradientItem);
        } else if (textView.textColorMode == 2) {
            clearColorSelection();

            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            FillItem textureItem = FillItemManager.instance.getTexture(textView.textColorImage);
            textureAdapter.setSelectedTexture(textureItem);
        }

        int sizeProgress = (int) (textView.outlineSize * 3f);
        strokeSeekBar.setProgress(sizeProgress);
        syncStrokeSelection(textView.outlineColor, false);

        sizeProgress = (int) (textView.shadowRadius * 20f);
        shadowSizeSeekBar.setProgress(sizeProgress);
        // Recovers the angle slider from the shadow's horizontal offset. For example, shadowX 10
        // gives acos(1) = 0° and progress −45.
        int angleProgress = (int) (Math.acos(textView.shadowX / 10.f) * 180 / Math.PI) - 45;
        shadowAngleSeekBar.setProgress(angleProgress);
        int blurProgress = (int) (textView.shadowBlur * 10f - 2f);
        shadowBlurSeekBar.setProgress(blurProgress);
        int opacityProgress = (int) (textView.shadowOpacity);
        shadowOpacitySeekBar.setProgress(opacityProgress);
        syncShadowSelection(textView.shadowColor, false);

        int spacingLineProgress = (int) ((textView.getLineSpacingMultiplier() - 0.5f) * 80f);
        spacingLineSeekBar.setProgress(spacingLineProgress);
        int spacingCharProgress = (int) (textView.getLetterSpacing() * 100 + 50f);
        spacingCharacterSeekBar.setProgress(spacingCharProgress);

        syncBackgroundSelection(textView.backgroundColor, false);
        Log.e("TextAdvanceActivity", "resetSelectState: 2" + Thread.currentThread().getName());
    }

    /**
     * Returns false when a pro font, gradient or texture is used without any purchase. For a pro
     * font the shop entry with id 9 decides: a missing entry blocks; state 0 needs its own sku;
     * any other state blocks unless getShowState is 0.
     */
    private boolean isFontAllowed() {
        FontManager instance = FontManager.instance;
        TextFontItem font = instance.getFontByName(textView.fontName);
        if (font != null && font.pro == 1 && !BillingManager2.hasAnyAccess()) {
            Shop detail = ConfigManager.getInstance().getShopById(9);
            if (detail == null) {
                return false;
            }
            int state = detail.getShowState();
            if (detail.state == 0) {
                if (!BillingManager2.hasAccessTo(detail.sku)) {
                    return false;
                }
            } else if (state != 0) {
                return false;
            }
        }
        if (textView.textColorMode == 1) {
            FillItem fillItem = FillItemManager.instance.getGradient(textView.textColorImage);
            if (fillItem != null && fillItem.pro && !BillingManager2.hasAnyAccess()) {
                return false;
            }
        } else if (textView.textColorMode == 2) {
            FillItem fillItem = FillItemManager.instance.getTexture(textView.textColorImage);
            if (fillItem != null && fillItem.pro && !BillingManager2.hasAnyAccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offers a single "Remove" action. Its items slide up from six times their own height over 250
     * ms, staggered by 0.12 of the duration.
     */
    private void showRemoveFontMenu() {
        ActionSheet actionSheet = new ActionSheet(this,
                new String[]{getString(R.string.Remove)}, null);
        actionSheet.title(getString(R.string.Remove_all_Pro_Font));
        actionSheet.titleTextSize(20.0F);
        actionSheet.itemHeight(DensityUtils.dp2px(40));

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 6,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(250);
        animation.setStartOffset(0);

        LayoutAnimationController controller = new LayoutAnimationController(
                animation, 0.12f);
        controller.setInterpolator(new DecelerateInterpolator());
        actionSheet.layoutAnimation(controller);

        actionSheet.show();
        actionSheet.setOnItemClick((parent, view, position, id) -> onRemoveFontsSelected(actionSheet, parent, view, position, id));
    }


    /**
     * Position 0 removes the word art, resyncs the controls and records code 2. The sheet is
     * dismissed for any position.
     */
    private void onRemoveFontsSelected(ActionSheet actionSheet, AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            previousLayer = captureLayer();
            TextEffectManager.instance.clearWordArt(textView, true);

            if (wordArtAdapter != null) {
                wordArtAdapter.setSelectedWordArt(null);
            }
            refreshPreview();
            resetSelectState();

            TextLayer altLayer = captureLayer();
            UndoRedoManager.instance.recordOperation(new TextLayerPair(previousLayer, altLayer, 2));
        }
        actionSheet.dismiss();
    }

    /**
     * Wires the three rotation tabs and sliders. Sliders 1 and 2 tilt textView in 3D around a
     * centre value of 50. Slider 3 sets the plane rotation as progress − 180.
     */
    private void setupRotation() {
        for (int i = 0; i < ivRotateList.size(); i++) {
            ivRotateList.get(i).setOnClickListener(this::selectRotateTab);
        }
        rotateSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                float rotateY = (rotateSeekBar2.getProgress() - 50);
                // Each tilt slider sends its own offset together with the other slider's current
                // offset and the sticker's rotation, so the two axes combine.
                RotationUtils.rotate3D(textView, progress - 50, rotateY, stickerView.getRotation());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rotateSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                float rotateX = (rotateSeekBar1.getProgress() - 50);
                RotationUtils.rotate3D(textView, rotateX, progress - 50, stickerView.getRotation());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rotateSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // Only user drags rotate the sticker. For example, progress 150 applies −30°.
                stickerView.applyRotation(progress - 180);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The initial position is rotation + 180, the inverse of the mapping above. For example,
        // rotation −30 sets progress 150.
        float rotation = getIntent().getFloatExtra("rotation", 0);
        rotateSeekBar3.setProgress((int) rotation + 180);

        ivRotateList.get(0).callOnClick();
    }

    /**
     * Clears every rotation menu's border and hides every slider, then shows the slider and border
     * at the tapped icon's index.
     */
    private void selectRotateTab(View tab) {
        for (int i = 0; i < ivRotateList.size(); i++) {
            rlRotateMenuList.get(i).setBackground(null);
            rotateSeekBarList.get(i).setVisibility(View.INVISIBLE);
        }
        int index = ivRotateList.indexOf(tab);
        if (index >= ivRotateList.size()) {
            return;
        }
        rotateSeekBarList.get(index).setVisibility(View.VISIBLE);
        rlRotateMenuList.get(index).setBackgroundResource(R.drawable.border_text_rotate);
    }
}
