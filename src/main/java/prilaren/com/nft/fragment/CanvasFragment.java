/*
 * Lets the user build a blank starting canvas: pick a size, then fill it with a solid colour,
 * gradient, pattern, texture, or leave it transparent, and hand the result to the editor. Setup in
 * onViewCreated reads the project and toolbox index from the host intent, then builds the size,
 * colour, gradient, pattern and texture pickers, whose data loads on background threads and is
 * posted back to the UI thread. Every selector writes the shared fillType and fillItem pair,
 * clears the other pickers and redraws the ivCanvas preview. Export runs as a chain: clickDone, an
 * optional membership gate, startExport, updateResultPreview, exportDelayed, exportImage on a
 * background thread, and finishExport back on the UI thread.
 */
package prilaren.com.nft.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.CustomSizeAdapter;
import prilaren.com.nft.adapter.FillGradientListAdapter;
import prilaren.com.nft.adapter.FillPatternListAdapter;
import prilaren.com.nft.adapter.TextTextureListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.callback.ResultCallback;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.CustomSizeDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.TipsDialog;
import prilaren.com.nft.dialog.freelimit.FreeLimitDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.RecyclerUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.ShapeMaskView;

/**
 * Only one fill kind is active at a time; the colour circles in llLeftColor and llRightColor must
 * all be CircleColorView instances, because resetColorSelection casts every child.
 */
public class CanvasFragment extends BaseNewProjectFragment {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.ivDone)
    View ivDone;
    @BindView(org.litepal.R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.ivTransparent)
    ImageView ivTransparent;
    @BindView(R.id.ivTransparentSelect)
    ImageView ivTransparentSelect;
    @BindView(R.id.ivPanel)
    ImageView ivPanel;
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.rvSize)
    RecyclerView rvSize;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvPattern)
    RecyclerView rvPattern;
    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivCanvas)
    ImageView ivCanvas;
    @BindView(R.id.ivResult)
    ImageView ivResult;
    @BindView(R.id.tabRoot)
    View tabRoot;
    @BindView(R.id.tabCanvas)
    RelativeLayout tabCanvas;

    @BindView(R.id.shapeMaskView)
    ShapeMaskView shapeMaskView;
    @BindView(R.id.tvCanvasWidth)
    TextView tvCanvasWidth;
    @BindView(R.id.tvCanvasHeight)
    TextView tvCanvasHeight;

    /**
     * Set in onCreateView and released in onDestroyView; after unbinding, the bound view fields
     * become null, which is why the background loaders check for null before touching views.
     */
    private Unbinder unbinder;

    /**
     * Looked up by the intent's projectId; when it is non-null the transparent option is hidden,
     * the canvas starts white and the first preset colour is drawn selected.
     */
    private Project project;
    //1表示又渐变的图片，2，表示有图案的图片，3表示有东西的图片
    private int fillType;
    /**
     * A sentinel recognised by identity in onSizeSelected and startExport; because it is static,
     * custom width and height written into it persist across instances of this fragment within the
     * process.
     */
    private static final CanvasSize customCanvasSize = new CanvasSize(-1, App.appContext.getString(R.string.Custom), CanvasSize.MAX_SIZE, CanvasSize.MAX_SIZE, "crop_btn_free.png", 0, null);
    /**
     * The size last applied by applyCanvasSize; it stays null until the size list loads, so export
     * then uses a 1:1 ratio and skips the shape mask.
     */
    private CanvasSize canvasSize;
    //用户点击了哪一项内容
    private FillItem fillItem;
    private CustomSizeAdapter customSizeAdapter;
    private FillGradientListAdapter gradientAdapter;
    private FillPatternListAdapter patternAdapter;
    private TextTextureListAdapter textureAdapter;

    /**
     * Read from the intent with default 0; the home-screen "new" analytics events are reported
     * only when it is 0.
     */
    private int toolboxIndex;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an activity, project stays null and toolboxIndex stays 0, so the canvas starts
        // transparent.
        if (getActivity() != null) {
            toolboxIndex = getActivity().getIntent().getIntExtra("toolboxIndex", 0);

            long projectId = getActivity().getIntent().getLongExtra("projectId", 0L);
            project = DataManager.getInstance().findProject(projectId);
        }

        // Must run after project is set, because initColors and initRightColors choose the
        // starting fill from whether a project exists.
        initViews();
    }

    private void initViews() {
        initSizeList();

        initColors();
        initGradientList();
        initPatternList();
        initTextureList();
    }

    private void initSizeList() {
        rvSize.setHasFixedSize(true);
        rvSize.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)); //新建与设置布局管理器

        customSizeAdapter = new CustomSizeAdapter();
        customSizeAdapter.setOnItemClickListener(this::onSizeSelected);

        rvSize.setAdapter(customSizeAdapter); //设置（查看）Adapter

        // The size list arrives later on the UI thread; until then canvasSize is null and the
        // preview keeps its layout size.
        ThreadUtils.runBackground(this::loadSizes);
    }

    private void initColors() {

        // One shared pixel size is used for the history circles, the preset circles and circles
        // added from the colour picker.
        int btnSize = CircleColorView.ITEM_SIZE;

        CircleColorView.ColorSelectListener colorSelectListener = this::onColorSelected;

        // Preset colours load off the UI thread and are added through a post on llRightColor, so
        // they may appear after the history colours below.
        ThreadUtils.runBackground(() -> loadRightColors(colorSelectListener, btnSize));

        int[] colors = ColorHistory.getInstance().getColors();
        if (colors != null && colors.length > 0) {
            // Walks the history backwards and inserts each circle at index 0, so the row ends up
            // in array order; for history {A, B, C} the row reads A, B, C.
            for (int i = colors.length-1; i >= 0; i--) {
                CircleColorView circleColorView = new CircleColorView(getContext());
                circleColorView.color = colors[i];
                circleColorView.listener = colorSelectListener;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnSize, btnSize);
                params.rightMargin = DensityUtils.dp2px(4);
                circleColorView.setLayoutParams(params);
                llLeftColor.addView(circleColorView, 0);
            }
        }

        // The transparent button doubles as a full reset of every picker.
        ivTransparent.setOnClickListener(v -> {
            resetCanvas(v);
        });

        if (project != null) {
            ivTransparent.setVisibility(View.GONE);
            ivCanvas.setBackgroundColor(Color.WHITE);
        } else {
            ivTransparent.setVisibility(View.VISIBLE);
            // Simulates a tap so a fresh canvas starts in the same cleared state as a user reset.
            ivTransparent.callOnClick();
        }

        ivPanel.setOnClickListener(v -> showColorPicker(btnSize, colorSelectListener, v));
    }

    private void loadRightColors(CircleColorView.ColorSelectListener colorSelectListener, int btnSize) {
        int[] colors = ColorPresets.instance.getColors();
        // Posting to the view moves the view creation back onto the UI thread, since this method
        // runs on a background thread.
        llRightColor.post(() -> initRightColors(colors, colorSelectListener, btnSize));
    }

    private void initGradientList() {
        gradientAdapter = new FillGradientListAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);

        gradientAdapter.setOnItemClickListener(this::selectGradient);

        ThreadUtils.runBackground(this::loadGradients);
    }

    private void loadGradients() {
        List<FillItem> gradients = ColorPresets.instance.getGradients();

        // Adapter updates must happen on the UI thread; updateGradientList also tolerates a
        // missing adapter.
        ThreadUtils.runOnUiThread(() -> {
            updateGradientList(gradients);
        });
    }

    private void initPatternList() {
        patternAdapter = new FillPatternListAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvPattern.setLayoutManager(layoutManager);
        rvPattern.setAdapter(patternAdapter);

        patternAdapter.setOnItemClickListener(this::selectPattern);

        ThreadUtils.runBackground(this::loadPatterns);
    }

    private void loadPatterns() {
        List<FillItem> patterns = ColorPresets.instance.getPatterns();

        ThreadUtils.runOnUiThread(() -> {
            updatePatternList(patterns);
        });
    }

    private void initTextureList() {
        textureAdapter = new TextTextureListAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvTexture.setLayoutManager(layoutManager);
        rvTexture.setAdapter(textureAdapter);

        textureAdapter.setOnTextureSelectListener(this::selectTexture);

        ThreadUtils.runBackground(this::loadTextures);
    }

    private void loadTextures() {
        // Textures come from FillItemManager rather than ColorPresets, and selecting one later
        // renders through the same manager.
        List<FillItem> textures = FillItemManager.instance.getTextures();

        ThreadUtils.runOnUiThread(() -> {
            updateTextureList(textures);
        });
    }

    /**
     * Clears fillType and fillItem, every colour circle and all three list selections, then shows
     * the transparency marker and removes both the canvas colour and any image.
     */
    private void resetCanvas(View v) {
        fillType = 0;
        fillItem = null;
        resetColorSelection();

        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        if (patternAdapter != null) {
            patternAdapter.setSelectedItem(null);
        }
        if (textureAdapter != null) {
            textureAdapter.setSelectedTexture(null);
        }

        ivTransparentSelect.setVisibility(View.VISIBLE);
        ivCanvas.setBackgroundColor(Color.TRANSPARENT);
        ivCanvas.setImageBitmap(null);
    }

    /**
     * Only clears the colour circles and the canvas background; callers re-hide the transparency
     * marker when they apply a fill of their own.
     */
    private void resetColorSelection() {
        ivCanvas.setBackgroundColor(Color.TRANSPARENT);
        ivTransparentSelect.setVisibility(View.VISIBLE);

        // unselect colors
        for (int i = 0; i < llLeftColor.getChildCount(); ++i) {
            CircleColorView circleColorView = (CircleColorView) llLeftColor.getChildAt(i);
            if (circleColorView.selected) {
                circleColorView.selected = false;
                circleColorView.invalidate();
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); ++i) {
            CircleColorView circleColorView = (CircleColorView) llRightColor.getChildAt(i);
            if (circleColorView.selected) {
                circleColorView.selected = false;
                circleColorView.invalidate();
            }
        }
    }

    /**
     * Runs on the UI thread through the post in loadRightColors; any failure while building the
     * circles is logged and the remaining presets are skipped.
     */
    private void initRightColors(int[] colors, CircleColorView.ColorSelectListener colorSelectListener, int btnSize) {
        try {
            for (int i = 0; i < colors.length; i++) {
                CircleColorView circleColorView = new CircleColorView(getContext());
                circleColorView.color = colors[i];
                // With an existing project the first preset is shown selected, matching the white
                // background set in initColors.
                circleColorView.selected = project != null && i == 0;
                circleColorView.listener = colorSelectListener;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnSize, btnSize);
                params.rightMargin = DensityUtils.dp2px(4);
                llRightColor.addView(circleColorView, params);
            }
        } catch (Exception e) {
            Log.e("CanvasFragment", "initColor: ", e);
        }
    }

    /**
     * A colour tap replaces any gradient, pattern or texture: fill state and list selections are
     * cleared before the tapped circle is marked and its colour painted on the canvas.
     */
    private void onColorSelected(CircleColorView circleColorView) {
        fillType = 0;
        fillItem = null;
        resetColorSelection();
        ivTransparentSelect.setVisibility(View.GONE);

        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        if (patternAdapter != null) {
            patternAdapter.setSelectedItem(null);
        }
        if (textureAdapter != null) {
            textureAdapter.setSelectedTexture(null);
        }

        circleColorView.selected = true;
        circleColorView.invalidate();
        ivCanvas.setBackgroundColor(circleColorView.color);
        ivCanvas.setImageBitmap(null);

        // Scrolls the colour strip so the tapped circle moves toward the horizontal centre of the
        // screen.
        scrollToView(circleColorView);
    }

    /**
     * Opens the picker seeded with the canvas's current background colour, or white when there is
     * none, and previews each change live on ivCanvas.
     */
    private void showColorPicker(int btnSize, CircleColorView.ColorSelectListener colorSelectListener, View v) {
        int defaultColor = Color.WHITE;
        // The cast assumes the canvas background is a plain colour drawable.
        ColorDrawable colorDrawable = (ColorDrawable) ivCanvas.getBackground();
        if (colorDrawable != null) {
            defaultColor = colorDrawable.getColor();
        }

        final ColorPickerDialog.ColorPickerBuilder builder = new ColorPickerDialog.ColorPickerBuilder(getActivity(), defaultColor)
                .setAlphaEnabled(true)
                .setHexEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        ivCanvas.setBackgroundColor(selectedColor);
                        ivCanvas.setImageBitmap(null);
                    }

                    @Override
                    public void onColorConfirmed(int color) {
                        // When exactly five history circles exist, the oldest one at the end is
                        // dropped before the new one is added at the front, so the row stays at
                        // five.
                        if (llLeftColor.getChildCount() == 5) {
                            //历史颜色直到能放下5个就可以了
                            llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
                        }

                        CircleColorView circleColorView = new CircleColorView(getContext());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnSize, btnSize);
                        params.rightMargin = DensityUtils.dp2px(5);
                        circleColorView.setLayoutParams(params);
                        circleColorView.color = color;
                        llLeftColor.addView(circleColorView, 0);
                        circleColorView.listener = colorSelectListener;
                        // Simulated click routes through the listener, so the confirmed colour
                        // goes through the same path as a tap: other fills are cleared and this
                        // circle becomes selected.
                        circleColorView.callOnClick();

                        //点击了确定则为最新颜色,第一个参数是颜色值
                        ColorHistory.getInstance().addColor(color);
                    }

                    @Override
                    public void onColorCancelled(int selectedColor) {
                        // Puts back the colour the dialog reports, then redraws the earlier
                        // gradient, pattern or texture, because the live preview replaced it.
                        ivCanvas.setBackgroundColor(selectedColor);
                        ivCanvas.setImageBitmap(null);
                        if (fillItem != null && fillType == 1) {
                            ColorPresets.instance.showGradient(fillItem, ivCanvas);
                        } else if (fillItem != null && fillType == 2) {
                            ColorPresets.instance.showPattern(fillItem, ivCanvas);
                        } else if (fillItem != null && fillType == 3) {
                            FillItemManager.instance.showTexture(fillItem, ivCanvas);
                        }
                    }
                });

        ColorPickerDialog colorPickerDialog = builder.build();
        // Back and done are hidden while the dialog is showing and restored when it is dismissed,
        // whether it was confirmed or cancelled.
        colorPickerDialog.setOnShowListener(this::hideButtons);
        colorPickerDialog.setOnDismissListener(this::showButtons);
        colorPickerDialog.show();
    }

    private void hideButtons(DialogInterface dialogInterface) {
        ivBack.setVisibility(View.GONE);
        ivDone.setVisibility(View.GONE);
    }

    private void showButtons(DialogInterface dialogInterface) {
        ivBack.setVisibility(View.VISIBLE);
        ivDone.setVisibility(View.VISIBLE);
    }

    /**
     * Regular sizes apply at once; the custom entry opens a dialog seeded with the previously
     * selected size, or the sentinel's own values when none was selected before.
     */
    private void onSizeSelected(CanvasSize oldSize, CanvasSize newSize) {
        if (newSize == customCanvasSize) {
            int width = oldSize != null ? oldSize.width : newSize.width;
            int height = oldSize != null ? oldSize.height : newSize.height;
            new CustomSizeDialog(getContext(), width, height, new CustomSizeDialog.CustomSizeListener() {
                @Override
                public void onFinish(boolean isCanceled, int width, int height) {
                    // The dialog's values are written into the shared sentinel even on cancel; on
                    // cancel with an earlier size, that earlier size is applied again instead.
                    newSize.width = width;
                    newSize.height = height;
                    if (isCanceled && oldSize != null) {
                        applyCanvasSize(oldSize);
                    } else {
                        applyCanvasSize(newSize);

                        if(toolboxIndex == 0){
                            EventTracker.reportEvent("首页","新建","背景画布_自定义ok");
                        }
                    }

                    ivBack.setVisibility(View.VISIBLE);
                    ivDone.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSizeChanged(int width, int height) {
                    // Live resizing while the dialog is open applies each new size immediately.
                    newSize.width = width;
                    newSize.height = height;
                    applyCanvasSize(newSize);
                }
            }).show();

            // Hidden while the size dialog is open and shown again in onFinish.
            ivBack.setVisibility(View.GONE);
            ivDone.setVisibility(View.GONE);

            if(toolboxIndex == 0){
                EventTracker.reportEvent("首页","新建","背景画布_自定义");
            }
        } else {
            applyCanvasSize(newSize);
        }
    }

    /**
     * Records the size, selects and scrolls to it in the list, then fits a box of that aspect
     * ratio into tabCanvas minus its padding and a 40dp margin and applies it to the background,
     * canvas and mask views.
     */
    private void applyCanvasSize(CanvasSize canvasSize) {
        this.canvasSize = canvasSize;
        customSizeAdapter.setSelectedItem(canvasSize);
        RecyclerUtils.scrollToPosition(rvSize, customSizeAdapter.getSelectedIndex(), true);
        // Returns after updating the list when the views are already unbound, so no layout params
        // are touched.
        if (tabCanvas == null) {
            return;
        }
        float ratio = (float)canvasSize.width / canvasSize.height;
        int width = tabCanvas.getWidth() - tabCanvas.getPaddingStart() - tabCanvas.getPaddingEnd() - DensityUtils.dp2px(40f);
        int height = tabCanvas.getHeight() - tabCanvas.getPaddingTop() - tabCanvas.getPaddingBottom() - DensityUtils.dp2px(40f);
        float tabRatio = (float)width / height;
        // For a 1080x1920 size (ratio 0.5625) in a 1000x1200 area, tabRatio is about 0.83, so
        // height stays 1200 and width becomes 675; a wider size would keep the width and shrink
        // the height.
        if (tabRatio > ratio) {
            width = (int)(height * ratio);
        } else {
            height = (int)(width / ratio);
        }

        ViewGroup.LayoutParams bgParams = ivBg.getLayoutParams();
        bgParams.width = width;
        bgParams.height = height;
        ivBg.setLayoutParams(bgParams);

        ViewGroup.LayoutParams canvasParams = ivCanvas.getLayoutParams();
        canvasParams.width = width;
        canvasParams.height = height;
        ivCanvas.setLayoutParams(canvasParams);

        ViewGroup.LayoutParams shapeParams = shapeMaskView.getLayoutParams();
        shapeParams.width = width;
        shapeParams.height = height;
        shapeMaskView.setLayoutParams(shapeParams);
        // The mask view previews the size's shape, and exportImage later applies the same
        // shapeType to the saved bitmap.
        shapeMaskView.setShapeType(canvasSize.shapeType);
        tvCanvasWidth.setText(canvasSize.width + "");
        tvCanvasHeight.setText(canvasSize.height + "");
    }

    /**
     * Runs when the free-limit dialog closes, so export continues after it has been shown.
     */
    private void onFreeLimitDismissed(DialogInterface dialogInterface) {
        startExport();
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @OnClick(R.id.ivDone)
    void clickDone() {

        // Users with any access skip the checks; for others, a pro fill item either opens the VIP
        // screen or, with legacy enabled, may first show the free-limit dialog, whose dismissal
        // then starts export.
        if (!BillingManager2.hasAnyAccess()) {
            if (fillItem != null) {
                if (fillItem.pro) {
                    if (!StatusData.getInstance().isLegacyEnabled()) {
                        VipActivity.startVip(getActivity(), true);
                        return;
                    } else if(FreeLimitDialog.showIfEligibleOnDismiss(getActivity(), this::onFreeLimitDismissed)){
                        return;
                    }
                }
            }
        }

        // Reached for plain colours, transparency, non-pro items, users with access, or when the
        // free-limit dialog was not shown.
        startExport();
    }

    /**
     * Shows a loading dialog, renders the chosen fill into ivResult, and once that render reports
     * back, captures and saves it after a short delay.
     */
    private void startExport() {
        analytics.EventTracker.trackEditorImportPageCanvasImport();

        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        updateResultPreview(result -> {
            exportDelayed(loadingDialog, result);
        });

        if(toolboxIndex == 0){
            EventTracker.reportEvent("首页","新建","背景画布_确定");
        }

        if (canvasSize == customCanvasSize && toolboxIndex == 0) {
            EventTracker.reportEvent("首页", "新建", "背景画布_自定义确定");
        }
    }

    /**
     * The 32 ms delay runs on a background thread before the capture, giving ivResult time to draw
     * what updateResultPreview just gave it; the result flag is not consulted.
     */
    private void exportDelayed(LoadingDialog loadingDialog, Boolean result) {
        ThreadUtils.runBackgroundDelayed(() -> {
            exportImage(loadingDialog);
        }, 32);
    }

    /**
     * Sizes ivResult to the canvas ratio inside the space of tabRoot below ivResult's top, then
     * draws the current fill into it and reports through the callback.
     */
    private void updateResultPreview(ResultCallback<Boolean> callback) {
        // 1. 重新计算 ivResult 的宽高与 ratio
        float ratio = canvasSize == null ? 1f : canvasSize.width / (float)canvasSize.height;
        // For a 1080x1920 size the ratio is 0.5625, and fillCenter returns a rect of that ratio
        // for the available width and height.
        GeometryUtils.FloatRect imgRect = GeometryUtils.fillCenter(tabRoot.getWidth(), tabRoot.getHeight() - ivResult.getTop(), ratio);
        int width = (int)imgRect.width;
        int height = (int)imgRect.height;
        ViewGroup.LayoutParams layoutParams = ivResult.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ivResult.setLayoutParams(layoutParams);

        // 2. 把填充内容显示在 ivResult 上
        boolean isColorFill = fillType == 0 || fillItem == null;
        // Gradient, pattern and texture renders call the callback themselves; the colour branch
        // calls it right away because setting a background needs no loading.
        if (!isColorFill) {
            switch (fillType) {
                case 1:
                    ColorPresets.instance.renderGradient(fillItem, ivResult, callback);
                    break;
                case 2:
                    ColorPresets.instance.renderPattern(fillItem, ivResult, callback);
                    break;
                case 3:
                    FillItemManager.instance.renderTexture(fillItem, ivResult, callback);
                    break;
            }
        } else {
            // A transparent canvas yields Color.TRANSPARENT, so the exported bitmap keeps
            // transparent pixels outside any shape mask.
            ColorDrawable colorDrawable = (ColorDrawable) ivCanvas.getBackground();
            int canvasColor = Color.TRANSPARENT;
            if (colorDrawable != null) {
                canvasColor = colorDrawable.getColor();
            }
            ivResult.setBackgroundColor(canvasColor);
            callback.onResult(Boolean.TRUE);
        }
    }

    private void exportImage(LoadingDialog loadingDialog) {
        // Captures whatever ivResult shows at this moment and masks it to the canvas shape when a
        // size is known.
        Bitmap bitmap = BitmapUtils.captureView(ivResult);
        // 根据 canvas 的形状，应用 mask
        if (canvasSize != null) {
            bitmap = BitmapUtils.applyShapeMask(bitmap, canvasSize.shapeType);
        }
        String imagePath = null;
        if (bitmap != null) {
            // The image is saved under the ".temp" directory with a fresh file name, and the
            // bitmap is recycled once written.
            imagePath = FileUtils.getDirPath(".temp") + FileUtils.newImageFileName();
            FileUtils.saveBitmap(bitmap, imagePath);
            bitmap.recycle();
        }

        ColorDrawable colorDrawable = (ColorDrawable) ivCanvas.getBackground();
        int canvasColor = Color.TRANSPARENT;
        if (colorDrawable != null) {
            canvasColor = colorDrawable.getColor();
        }
        // True when a gradient, pattern or texture is set, or when the canvas background is any
        // non-transparent colour; false only for a transparent canvas with no fill item.
        boolean isColorFill = fillType != 0 && fillItem != null || canvasColor != Color.TRANSPARENT;
        // Only pattern fills pass their image path along as a template; every other fill passes
        // null.
        String templatePath = fillType != 2 || fillItem == null ? null : fillItem.img;
        String finalImagePath = imagePath;
        // The editor handoff runs on the UI thread because this method runs on a background
        // thread.
        ThreadUtils.runOnUiThread(() -> {
            finishExport(loadingDialog, finalImagePath, isColorFill, templatePath);
        });
    }

    /**
     * The loading dialog is always dismissed; if saving produced no image path, nothing is opened
     * and no export analytics are recorded.
     */
    private void finishExport(LoadingDialog loadingDialog, String imagePath, boolean isColorFill, String templatePath) {
        loadingDialog.dismiss();

        if (imagePath != null) {
            // Passes the saved image, the fill flag, the chosen size and any pattern template on
            // to the editor flow.
            toEditWithOptions(imagePath, isColorFill, canvasSize, templatePath);

            analytics.EventTracker.trackEditCanvas();

            if (canvasSize != null) {
                analytics.EventTracker.trackEditorImportPageCanvasImportItem(canvasSize.name);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled; a cancelled return changes nothing.
        if (resultCode != Activity.RESULT_OK) return;

        // After a purchase grants access, a confirmation is shown and all three lists rebind their
        // rows with the new access state.
        if (BillingManager2.hasAnyAccess()) {
            new TipsDialog(getContext(), null, getString(R.string.unlock_successfully), getString(R.string.ok)).show();
            if (gradientAdapter != null) {
                gradientAdapter.notifyDataSetChanged();
            }
            if (patternAdapter != null) {
                patternAdapter.notifyDataSetChanged();
            }
            if (textureAdapter != null) {
                textureAdapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated here and the views are bound before onViewCreated, which needs
        // the bound views.
        View v = inflater.inflate(R.layout.fragment_canvas, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Copies the configured sizes so adding the custom entry never changes the list that
     * ConfigManager returned; the custom option always comes last.
     */
    private void loadSizes() {
        ArrayList<CanvasSize> canvasSizes = new ArrayList<>(ConfigManager.getInstance().getCanvasSizes());
        canvasSizes.add(customCanvasSize);
        ThreadUtils.runOnUiThread(() -> {
            // The fragment's views may already be unbound when the load finishes, in which case
            // the result is dropped.
            if (rvSize != null) {
                setSizeList(canvasSizes);
            }
        });
    }

    private void setSizeList(ArrayList<CanvasSize> canvasSizes) {
        customSizeAdapter.setItems(canvasSizes);
        // The first configured size becomes the starting size, so the preview is sized as soon as
        // the list arrives.
        applyCanvasSize(canvasSizes.get(0));
        customSizeAdapter.setSelectedItem(canvasSizes.get(0));
    }

    private void updateGradientList(List<FillItem> gradients) {
        if (gradientAdapter == null) return;

        gradientAdapter.setItems(gradients);
    }

    private void updatePatternList(List<FillItem> items) {
        if (patternAdapter == null) return;

        patternAdapter.setItems(items);
    }

    private void updateTextureList(List<FillItem> textures) {
        if (textureAdapter == null) return;

        textureAdapter.setTextures(textures);
    }

    /**
     * Sets fill type 1 and draws the gradient on the canvas; the gradient adapter itself keeps the
     * new selection while the pattern and texture selections are cleared.
     */
    private void selectGradient(FillItem fillItem) {
        fillType = 1;
        this.fillItem = fillItem;
        ColorPresets.instance.showGradient(fillItem, ivCanvas);
        resetColorSelection();
        ivTransparentSelect.setVisibility(View.GONE);

        if (patternAdapter != null) {
            patternAdapter.setSelectedItem(null);
        }
        if (textureAdapter != null) {
            textureAdapter.setSelectedTexture(null);
        }

        // Scrolls so the selected gradient is visible, using the index the adapter already points
        // at.
        int position = gradientAdapter.getSelectedIndex();
        RecyclerUtils.scrollToPosition(rvGradient, position, true);
    }

    /**
     * Same as selectGradient but with type 2; the pattern's image is also reported to analytics
     * and later passed on as the template path.
     */
    private void selectPattern(FillItem fillItem) {
        fillType = 2;
        this.fillItem = fillItem;
        ColorPresets.instance.showPattern(fillItem, ivCanvas);
        resetColorSelection();
        ivTransparentSelect.setVisibility(View.GONE);

        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        if (textureAdapter != null) {
            textureAdapter.setSelectedTexture(null);
        }

        int position = patternAdapter.getSelectedIndex();
        RecyclerUtils.scrollToPosition(rvPattern, position, true);

        EventTracker.reportEvent("编辑页面","Canvas背景","选择" + fillItem.img);
    }

    /**
     * Sets type 3 and draws the texture through FillItemManager; the texture adapter exposes its
     * index by a differently named method.
     */
    private void selectTexture(FillItem fillItem) {
        fillType = 3;
        this.fillItem = fillItem;
        FillItemManager.instance.showTexture(fillItem, ivCanvas);
        resetColorSelection();
        ivTransparentSelect.setVisibility(View.GONE);

        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        if (patternAdapter != null) {
            patternAdapter.setSelectedItem(null);
        }

        int position = textureAdapter.indexOfSelected();
        RecyclerUtils.scrollToPosition(rvTexture, position, true);
    }

    /**
     * Computes the scroll offset that puts the view near the screen centre: for a 1080px screen
     * and a 100px circle, centerX is 490, so the strip scrolls to parent left plus the view's x
     * minus 490.
     */
    private void scrollToView(View view) {
        float centerX = (App.screenWidth - view.getWidth()) / 2f;
        int leftX = (int)(view.getX() - centerX);
        // The circle's x is relative to its own row, so the row's left edge inside the scroll
        // content is added to get the scroll position.
        View parent = (View) view.getParent();
        scrollView.smoothScrollTo(parent.getLeft() + leftX, 0);
    }

}
