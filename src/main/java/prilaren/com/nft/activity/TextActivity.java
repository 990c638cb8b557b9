/*
 * Activity that edits one text sticker drawn over a project's image and returns it as a rendered
 * bitmap file. onCreate reads the text, gravity, project id, source flag and modify flag from the
 * launching intent and builds the font, color, spacing, stroke, shadow, background and rotate
 * panels. After short posted delays it loads a downsampled copy of the project image, sizes a
 * StickerView layer over it, and syncs textView to that layer through the sticker's touch
 * callback. The color, font, stroke, shadow, spacing, rotate and background buttons snapshot the
 * text state into backupLayer and rewire the shared ivBack and ivDone buttons. Confirming records
 * a before/after TextLayerPair in the UndoRedoManager singleton, and cancelling re-applies the
 * snapshot. The final done renders textView off the UI thread to a temp file and finishes with its
 * path, while back and delete finish with RESULT_CANCELED.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.FillGradientListAdapter;
import prilaren.com.nft.adapter.TextFontItemAdapter;
import prilaren.com.nft.adapter.TextTextureListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.edit.FontManager;
import prilaren.com.nft.edit.UndoRedoManager;
import prilaren.com.nft.feature.text.TextFontItem;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.shape.pair.TextLayerPair;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.RotationUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.ColorPickerView;
import prilaren.com.nft.view.NumberSeekBar;
import prilaren.com.nft.view.StickerView;
import prilaren.com.nft.view.StrokeShadowTextView;
import prilaren.com.nft.view.StrokeText;
import prilaren.com.nft.view.TextInputLayout;

/**
 * All panels write their settings straight into the fields of textView, and captureTextLayer reads
 * them back. Because of this, textView is the single source of truth for undo snapshots and for
 * the saved image. The StickerView layer supplies position, size and rotation, and the touch
 * callback copies them onto textView.
 */
public class TextActivity extends Activity {
    private static final String TAG = "TextActivity";
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;
    @BindView(R.id.ivRedo)
    ImageView ivRedo;
    @BindView(R.id.ivUndo)
    ImageView ivUndo;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;
    @BindView(R.id.rlColor)
    RelativeLayout rlColor;
    @BindView(R.id.rlFont)
    RelativeLayout rlFont;
    @BindView(R.id.rlRotate)
    RelativeLayout rlRotate;
    @BindView(R.id.rlShadow)
    RelativeLayout rlShadow;
    @BindView(R.id.rlSpacing)
    RelativeLayout rlSpacing;
    @BindView(R.id.rlStroke)
    RelativeLayout rlStroke;

    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;

    @BindView(R.id.btnType)
    TextView btnType;
    @BindView(R.id.btnColor)
    TextView btnColor;
    @BindView(R.id.btnFont)
    TextView btnFont;
    @BindView(R.id.btnStroke)
    TextView btnStroke;
    @BindView(R.id.btnShadow)
    TextView btnShadow;
    @BindView(R.id.btnSpacing)
    TextView btnSpacing;
    @BindView(R.id.btnShadowBack)
    View btnShadowBack;

    /**
     * Rendering target for every panel. Its public fields, such as outlineColor, shadowColor and
     * textColorMode, are read by captureTextLayer and restored by applyTextLayer. A field added
     * here must be handled in both methods, or undo and cancel will skip it.
     */
    @BindView(R.id.textView)
    StrokeShadowTextView textView;

    /**
     * Holds the top-level tool buttons. onClick hides it whenever a tool opens, and every commit,
     * cancel and text-input exit shows it again.
     */
    @BindView(R.id.doContainer)
    RelativeLayout doContainer;

    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.modeContainer)
    RelativeLayout modeContainer;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.toolsMenu)
    LinearLayout toolsMenu;

    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.topModeBar)
    RelativeLayout topModeBar;
    @BindView(R.id.tvMode)
    TextView tvMode;

    @BindView(R.id.rvFont)
    RecyclerView rvFont;
    /**
     * Built in initFontList. onActivityResult also uses it, so a result arriving before onCreate
     * finishes binding would meet a null adapter.
     */
    TextFontItemAdapter fontAdapter;

    @BindView(R.id.strokeSeekBar)
    SeekBar strokeSeekBar;
    @BindView(R.id.rotateSeekBar1)
    NumberSeekBar rotateSeekBar1;
    @BindView(R.id.rotateSeekBar2)
    NumberSeekBar rotateSeekBar2;
    @BindView(R.id.rotateSeekBar3)
    NumberSeekBar rotateSeekBar3;
    /**
     * ButterKnife fills this list in the same order as ivRotateList and rlRotateMenuList, so one
     * index picks the matching icon, menu background and seek bar in selectRotateTab.
     */
    @BindViews({R.id.rotateSeekBar1, R.id.rotateSeekBar2, R.id.rotateSeekBar3})
    List<SeekBar> rotateSeekBarList;
    /**
     * Loaded once from ColorPresets in onCreate, before any panel init. It fills the right-hand
     * swatch row of the text, stroke, shadow and background panels.
     */
    int[] presetColors;

    @BindView(R.id.llStrokeLeftColor)
    LinearLayout llStrokeLeftColor;
    @BindView(R.id.llStrokeRightColor)
    LinearLayout llStrokeRightColor;
    @BindView(R.id.ivStrokePicker)
    ImageView ivStrokePicker;
    @BindView(R.id.ivStrokePanel)
    ImageView ivStrokePanel;
    /**
     * Pixel edge of each swatch circle, copied from CircleColorView.size. Every swatch built here
     * uses it for both width and height, plus a 4 dp right margin.
     */
    int colorViewSize;

    @BindView(R.id.shadowSizeSeekBar)
    SeekBar shadowSizeSeekBar;
    @BindView(R.id.shadowAngleSeekBar)
    SeekBar shadowAngleSeekBar;
    @BindView(R.id.shadowOpacitySeekBar)
    SeekBar shadowOpacitySeekBar;
    @BindView(R.id.shadowBlurSeekBar)
    SeekBar shadowBlurSeekBar;

    @BindView(R.id.tvShadowSize)
    TextView tvShadowSize;
    @BindView(R.id.tvShadowAngle)
    TextView tvShadowAngle;
    @BindView(R.id.tvShadowColor)
    TextView tvShadowColor;
    @BindView(R.id.tvShadowBlur)
    TextView tvShadowBlur;
    @BindView(R.id.tvShadowOpacity)
    TextView tvShadowOpacity;

    @BindView(R.id.rlShadowSubContainer)
    RelativeLayout rlShadowSubContainer;
    List<TextView> shadowTabs = new ArrayList<>();
    @BindView(R.id.rlShadowSize)
    RelativeLayout rlShadowSize;
    @BindView(R.id.rlShadowAngle)
    RelativeLayout rlShadowAngle;
    @BindView(R.id.rlShadowColor)
    RelativeLayout rlShadowColor;
    @BindView(R.id.rlShadowBlur)
    RelativeLayout rlShadowBlur;
    @BindView(R.id.rlShadowOpacity)
    RelativeLayout rlShadowOpacity;
    List<RelativeLayout> shadowPanels = new ArrayList<>();

    @BindView(R.id.llShadowLeftColor)
    LinearLayout llShadowLeftColor;
    @BindView(R.id.llShadowRightColor)
    LinearLayout llShadowRightColor;

    @BindView(R.id.ivShadowPicker)
    ImageView ivShadowPicker;
    @BindView(R.id.ivShadowPanel)
    ImageView ivShadowPanel;

    @BindView(R.id.spacingCharacterSeekBar)
    SeekBar spacingCharacterSeekBar;
    @BindView(R.id.spacingLineSeekBar)
    SeekBar spacingLineSeekBar;
    @BindView(R.id.tvSpacingCharacter)
    TextView tvSpacingCharacter;
    @BindView(R.id.tvSpacingLine)
    TextView tvSpacingLine;

    @BindViews({R.id.ivRotate1, R.id.ivRotate2, R.id.ivRotate3})
    List<ImageView> ivRotateList;
    @BindViews({R.id.rlRotateMenu1, R.id.rlRotateMenu2, R.id.rlRotateMenu3})
    List<RelativeLayout> rlRotateMenuList;

    // 各面板的确定按钮，在onCreate中都指向ivDone
    View fontDoneButton;
    View colorDoneButton;
    View spacingDoneButton;
    View strokeDoneButton;

    @BindView(R.id.strokeTextView)
    StrokeText strokeTextView;

    /**
     * Taken from the "sourceFlag" intent extra, with 0 as the default. A value of 1 makes showText
     * open the font panel automatically once the text first appears.
     */
    int sourceFlag;

    FillGradientListAdapter gradientAdapter;
    TextTextureListAdapter textureAdapter;

    /**
     * Ends an eyedropper session for the stroke color. It removes the picker overlay, applies the
     * sampled circleColor as the outline, and adds the color as a new swatch at the front of the
     * history row. It also stores the color in ColorHistory so later panels list it.
     */
    private void applyStrokePickedColor(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener colorSelectListener, View view){
        container.removeView(colorPickerView);
        int color = colorPickerView.circleColor;
        textView.outlineColor = color;
        textView.invalidate();
        rlPickerHint.setVisibility(View.GONE);
        // The left row has non-swatch children before and after the history swatches. When it
        // reaches 8 children, the child at index 6 is dropped, so the history never grows past its
        // cap. New swatches go in at index 2.
        if (llStrokeLeftColor.getChildCount() == 8) {
            llStrokeLeftColor.removeViewAt(6);
        }
        CircleColorView colorView = new CircleColorView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
        colorView.setLayoutParams(layoutParams);
        colorView.color = color;
        llStrokeLeftColor.addView(colorView, 2);
        colorView.selectListener = colorSelectListener;
        // Clicking the new swatch in code runs the same selection path as a tap, so the checked
        // state moves to it.
        colorView.callOnClick();
        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Leaves the outline color unchanged. It only hides the hint bar and removes the overlay view
     * that showStrokeColorPicker added.
     */
    private void cancelStrokeColorPick(ColorPickerView colorPickerView, View view) {
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Runs from container.post so the container has its laid-out size. It centers the picker's
     * touch point and samples the bitmap center as the starting color, so with an 800×600 bitmap
     * it reads pixel (400, 300). A missing view or a missing or recycled bitmap makes it return
     * without setting anything.
     */
    private void initStrokePicker(ColorPickerView colorPickerView){
        if(container == null || colorPickerView == null){
            return;
        }
        if(imageBitmap == null || imageBitmap.isRecycled()){
            return;
        }
        colorPickerView.touchPoint = new Point(container.getWidth()/2, container.getHeight()/2);
        int centerColor = imageBitmap.getPixel(imageBitmap.getWidth()/2, imageBitmap.getHeight()/2);
        colorPickerView.setCircleColor(centerColor);
        ivMovePickColor.setBackgroundColor(centerColor);
    }

    /**
     * Opens the palette dialog seeded with the current outline color. Dragging previews through
     * onColorChanged, saving adds a history swatch (capped the same way as the eyedropper path),
     * and confirming applies the color.
     */
    private void showStrokeColorPanel(CircleColorView.ColorSelectListener colorSelectListener, View view){
        int color = textView.outlineColor;
        new ColorPickerDialog.ColorPickerBuilder(TextActivity.this, color)
                .setSaveEnabled(true)
                .setAlphaEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int selectColor) {
                        textView.outlineColor = selectColor;
                        textView.invalidate();
                    }

                    @Override
                    public void onColorSaved(int savedColor) {
                        if (llStrokeLeftColor.getChildCount() == 8) {
                            llStrokeLeftColor.removeViewAt(6);
                        }
                        CircleColorView colorView = new CircleColorView(TextActivity.this);
                        colorView.selectListener = colorSelectListener;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                        colorView.setLayoutParams(layoutParams);
                        colorView.color = savedColor;
                        llStrokeLeftColor.addView(colorView, 2);
                        colorView.callOnClick();
                        ColorHistory.getInstance().addColor(savedColor);
                    }

                    @Override
                    public void onColorConfirmed(int selectColor) {
                        textView.outlineColor = selectColor;
                        textView.invalidate();
                    }

                }).build().show();
    }

    /**
     * Same centering and sampling as initStrokePicker, used by the text-color eyedropper. Any
     * guard failure leaves the picker at its default state.
     */
    private void initTextPicker(ColorPickerView colorPickerView){
        if(container == null || colorPickerView == null){
            return;
        }
        if(imageBitmap == null || imageBitmap.isRecycled()){
            return;
        }
        colorPickerView.touchPoint = new Point(container.getWidth()/2, container.getHeight()/2);
        int centerColor = imageBitmap.getPixel(imageBitmap.getWidth()/2, imageBitmap.getHeight()/2);
        colorPickerView.setCircleColor(centerColor);
        ivMovePickColor.setBackgroundColor(centerColor);
    }

    /**
     * Sets the shadow eyedropper's starting point and color from the container and bitmap centers.
     * It does nothing when either view or the bitmap is unavailable.
     */
    private void initShadowPicker(ColorPickerView colorPickerView){
        if(container == null || colorPickerView == null){
            return;
        }
        if(imageBitmap == null || imageBitmap.isRecycled()){
            return;
        }
        colorPickerView.touchPoint = new Point(container.getWidth()/2, container.getHeight()/2);
        int centerColor = imageBitmap.getPixel(imageBitmap.getWidth()/2, imageBitmap.getHeight()/2);
        colorPickerView.setCircleColor(centerColor);
        ivMovePickColor.setBackgroundColor(centerColor);
    }

    /**
     * Closes the text-color eyedropper without changing the text color.
     */
    private void cancelTextColorPick(ColorPickerView colorPickerView, View view){
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    private void cancelShadowColorPick(ColorPickerView colorPickerView, View view){
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Applies the sampled color as the shadow color, then records it in the shadow history row and
     * in ColorHistory. The row uses the same 8-child cap and index-2 insert as the stroke row.
     */
    private void applyShadowPickedColor(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener colorSelectListener, View view){
        int color = colorPickerView.circleColor;
        container.removeView(colorPickerView);
        textView.shadowColor = color;
        textView.invalidate();
        rlPickerHint.setVisibility(View.GONE);
        if (llShadowLeftColor.getChildCount() == 8) {
            llShadowLeftColor.removeViewAt(6);
        }
        CircleColorView colorView = new CircleColorView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
        colorView.setLayoutParams(layoutParams);
        colorView.color = color;
        llShadowLeftColor.addView(colorView, 2);
        colorView.selectListener = colorSelectListener;
        colorView.callOnClick();
        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Every menu background is cleared and every rotate seek bar is hidden first. Only then is the
     * pair at the tapped icon's index shown, so exactly one axis slider is visible.
     */
    private void selectRotateTab(View view){
        for (int i = 0; i < ivRotateList.size(); i++) {
            rlRotateMenuList.get(i).setBackground(null);
            rotateSeekBarList.get(i).setVisibility(View.INVISIBLE);
        }
//取出当前选中的index
        int index = ivRotateList.indexOf(view);
        // indexOf is never greater than the last index for a view in the list, so this return only
        // triggers for values at or past the list size.
        if(index >= ivRotateList.size()){
            return;
        }
//显示对应的seekbar
        rotateSeekBarList.get(index).setVisibility(View.VISIBLE);
//显示对应的背景
        rlRotateMenuList.get(index).setBackgroundResource(R.drawable.border_text_rotate);
    }

    /**
     * Horizontal gradient strip for the text color panel. Picking an item goes through
     * onGradientSelected, which clears the other selection modes.
     */
    private void initGradientList(){
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);
        gradientAdapter.setItems(FillItemManager.instance.getGradients());
        gradientAdapter.setOnItemClickListener(item -> onGradientSelected(item));
    }

    /**
     * Gradient, texture and solid swatches are mutually exclusive. Choosing a gradient clears the
     * texture selection and every checked swatch before textView switches to gradient fill.
     */
    private void onGradientSelected(FillItem item) {
        if (textureAdapter != null) {
            textureAdapter.setSelectedTexture(null);
        }
        clearTextColorSelection();
        textView.setColorGradient(item);
    }

    /**
     * The mirror of onGradientSelected. It clears the gradient selection and swatches, then
     * applies the texture fill.
     */
    private void onTextureSelected(FillItem item) {
        if (gradientAdapter != null) {
            gradientAdapter.setSelectedItem(null);
        }
        clearTextColorSelection();
        textView.setColorTexture(item);
    }

    /**
     * The left loop starts at child 2 and stops before the last child, so only the history swatch
     * slots are cast to CircleColorView. The right row is made only of preset swatches, so it is
     * scanned in full.
     */
    private void clearTextColorSelection() {
//按钮状态
        for (int i = 2; i < llLeftColor.getChildCount() - 1; i++) {
            CircleColorView colorView = (CircleColorView) llLeftColor.getChildAt(i);
            if (colorView.checked) {
                colorView.checked = false;
                colorView.invalidate();
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llRightColor.getChildAt(i);
            if (colorView.checked) {
                colorView.checked = false;
                colorView.invalidate();
            }
        }
    }

    /**
     * Records the spacing change and returns to the top-level toolbar. Afterwards, back discards
     * the whole edit through cancelEdit and done saves through confirmEdit.
     */
    private void commitSpacing(TextLayer textLayer) {
        ivBack.setOnClickListener(this::onBackAfterSpacingConfirm);
        doContainer.setVisibility(View.VISIBLE);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u95f4\u8ddd", "\u70b9\u95f4\u8ddd\u786e\u5b9a");
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        strokeDoneButton.setOnClickListener(this::onDoneAfterSpacingConfirm);
        TextLayer afterLayer = captureTextLayer();
        // Operation tag 6 marks a spacing change in the undo history. Only tag 2 (font) gets extra
        // handling in the undo listener.
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 6));
    }

    private void onBackAfterSpacingConfirm(View view){
        cancelEdit();
    }

    private void onDoneAfterSpacingConfirm(View view){
        confirmEdit();
    }

    /**
     * Lays a full-size ColorPickerView over the image and shows the hint bar. Each down, move and
     * up touch samples the bitmap at the touch's relative position and shows it in both the picker
     * circle and ivMovePickColor.
     */
    private void showShadowColorPicker(CircleColorView.ColorSelectListener colorSelectListener, View view){
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = new ColorPickerView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(colorPickerView, layoutParams);
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchDown(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchMove(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchUp(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }
        };
        ivMovePickBack.setOnClickListener(v -> cancelShadowColorPick(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> applyShadowPickedColor(colorPickerView, colorSelectListener, v));
        // The initial center color is set after a post, because the picker view was added just
        // above and the container's size is read there.
        container.post(() -> initShadowPicker(colorPickerView));
    }

    /**
     * Palette dialog for the shadow color. It previews on change, stores saved colors as new
     * swatches and in ColorHistory, and applies the color on confirm.
     */
    private void showShadowColorPanel(CircleColorView.ColorSelectListener colorSelectListener, View view){
        int color = textView.shadowColor;
        new ColorPickerDialog.ColorPickerBuilder(TextActivity.this, color)
                .setSaveEnabled(true)
                .setAlphaEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int selectColor) {
                        textView.shadowColor = selectColor;
                        textView.invalidate();
                    }

                    @Override
                    public void onColorSaved(int savedColor) {
                        if (llShadowLeftColor.getChildCount() == 8) {
                            llShadowLeftColor.removeViewAt(6);
                        }
                        CircleColorView colorView = new CircleColorView(TextActivity.this);
                        colorView.selectListener = colorSelectListener;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                        colorView.setLayoutParams(layoutParams);
                        colorView.color = savedColor;
                        llShadowLeftColor.addView(colorView, 2);
                        colorView.callOnClick();
                        ColorHistory.getInstance().addColor(savedColor);
                    }

                    @Override
                    public void onColorConfirmed(int selectColor) {
                        textView.shadowColor = selectColor;
                        textView.invalidate();
                    }

                }).build().show();
    }

    private void onDoneAfterStrokeConfirm(View view){
        confirmEdit();
    }

    /**
     * ivDone handler while the background panel is open. It commits against the snapshot taken
     * when the panel opened.
     */
    private void onBackgroundConfirm(View view) {
        commitBackground(backupLayer);
    }

    /**
     * Records tag 8 (background) with the before layer and the freshly captured after layer. It
     * then points ivBack and ivDone at the whole-edit cancel and save paths.
     */
    private void commitBackground(TextLayer textLayer) {
        doContainer.setVisibility(View.VISIBLE);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u80cc\u666f", "\u80cc\u666f\u786e\u5b9a");
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this::onBackAfterBackgroundConfirm);
        ivDone.setOnClickListener(this::onDoneAfterBackgroundConfirm);
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 8));
    }

    private void onBackAfterBackgroundConfirm(View view) {
        cancelEdit();
    }

    private void onDoneAfterBackgroundConfirm(View view) {
        confirmEdit();
    }

    /**
     * The undo pair is captured first, then the chosen font is checked. A pro font without access
     * opens the VIP screen and returns before the panel closes, so the font panel stays open.
     */
    private void commitFont(TextLayer textLayer) {
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 2));
        // The font is looked up by the name stored on textView. font.name is dereferenced right
        // after, so a name FontManager cannot resolve would stop here.
        TextFontItem font = FontManager.instance.findFont(textView.fontName);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u5b57\u4f53", "\u4f7f\u7528\u5b57\u4f53" + font.name);
        // Only fonts with pro == 1 are gated. BillingManager2.hasAnyAccess passing skips every
        // shop check.
        if (font.pro == 1) {
            if (!BillingManager2.hasAnyAccess()) {
                // A missing shop entry for this id sends the user straight to the VIP screen.
                Shop shop = ConfigManager.getInstance().getShopById(9);
                if(shop == null){
                    VipActivity.startVipWithFlags(this, true, 2, 0);
                    return;
                }
                // Branching uses the shop's state field. When that field is 0, access to the
                // shop's sku decides; otherwise the getShowState() result must be 0 to continue.
                int state = shop.getShowState();
                if(shop.state == 0){
                    if(!BillingManager2.hasAccessTo(shop.sku)){
                        VipActivity.startVipWithFlags(this, true, 2, 0);
                        return;
                    }
                }else{
                    if(state != 0){
                        VipActivity.startVipWithFlags(this, true, 2, 0);
                        return;
                    }
                }
            }
        }
        // Reached only when the font is free or access is granted. The panel closes and back and
        // done switch to the whole-edit handlers.
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this::onBackAfterFontConfirm);
        fontDoneButton.setOnClickListener(this::onDoneAfterFontConfirm);
    }

    private void onBackAfterFontConfirm(View view) {
        cancelEdit();
    }

    private void onDoneAfterFontConfirm(View view) {
        confirmEdit();
    }

    /**
     * Marks the background swatch matching color, without changing textView. A color of 0 is
     * routed to the transparent button's click handler instead.
     */
    private void selectBackgroundColor(int color) {
        if (color == 0) {
            ivBackgroundAlpha.callOnClick();
            return;
        }
//取出颜色值
        for (int i = 3; i < llBackgroundLeftColor.getChildCount() - 1; i++) {
            CircleColorView colorView = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
            int r1 = Color.red(colorView.color);
            int g1 = Color.green(colorView.color);
            int b1 = Color.blue(colorView.color);
            int r2 = Color.red(color);
            int g2 = Color.green(color);
            int b2 = Color.blue(color);
            // Only red, green and blue are compared, so alpha is ignored. For example, 0x80FF0000
            // and 0xFFFF0000 both match a pure red swatch, and every non-matching swatch is
            // unchecked.
            if (r1 == r2 && g1 == g2 && b1 == b2) {
                colorView.checked = true;
            } else {
                colorView.checked = false;
            }
        }
        // The preset row is checked the same way. A color that appears in both rows ends with both
        // swatches checked.
        for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
            CircleColorView colorView = (CircleColorView) llBackgroundRightColor.getChildAt(i);
            int r1 = Color.red(colorView.color);
            int g1 = Color.green(colorView.color);
            int b1 = Color.blue(colorView.color);
            int r2 = Color.red(color);
            int g2 = Color.green(color);
            int b2 = Color.blue(color);
            if (r1 == r2 && g1 == g2 && b1 == b2) {
                colorView.checked = true;
            } else {
                colorView.checked = false;
            }
        }
    }

    /**
     * Palette dialog for the text background. The seek bar's current progress is passed with the
     * color as the alpha level, and the sticker is re-synced after each change so textView's size
     * and position are refreshed.
     */
    private void showBackgroundColorPanel(CircleColorView.ColorSelectListener colorSelectListener, View view){
        int color = textView.backgroundColor;
        new ColorPickerDialog.ColorPickerBuilder(TextActivity.this, color)
                .setSaveEnabled(true)
                .setAlphaEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int selectColor) {
                        // While transparent is selected, previews keep the background fully clear
                        // whatever color the dialog shows.
                        if (ivBackgroundAlpha.isSelected()) {
                            textView.setBackgroundColorAlpha(0, 0);
                        }else{
                            textView.setBackgroundColorAlpha(selectColor, backgroundSeekBar.getProgress());
                        }
                        textView.invalidate();
                        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                    }

                    @Override
                    public void onColorSaved(int savedColor) {
                        // The background row keeps one more leading child than the other rows. Its
                        // cap is 9 children, the oldest history slot is index 7, and new swatches
                        // go in at index 3.
                        if (llBackgroundLeftColor.getChildCount() == 9) {
                            llBackgroundLeftColor.removeViewAt(7);
                        }
                        CircleColorView colorView = new CircleColorView(TextActivity.this);
                        colorView.selectListener = colorSelectListener;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                        colorView.setLayoutParams(layoutParams);
                        colorView.color = savedColor;
                        llBackgroundLeftColor.addView(colorView, 3);
                        colorView.callOnClick();
                        ColorHistory.getInstance().addColor(savedColor);
                    }

                    @Override
                    public void onColorConfirmed(int selectColor) {
                        textView.setBackgroundColorAlpha(selectColor, backgroundSeekBar.getProgress());
                        textView.invalidate();
                        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                    }

                }).build().show();
    }

    /**
     * Removes the background eyedropper overlay, leaving the background color as it was.
     */
    private void cancelBackgroundColorPick(ColorPickerView colorPickerView, View view){
        rlPickerHint.setVisibility(View.GONE);
        container.removeView(colorPickerView);
    }

    /**
     * Applies the sampled background color at the seek bar's current alpha and re-syncs the
     * sticker. It then adds the color as a history swatch and selects it.
     */
    private void applyBackgroundPickedColor(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener colorSelectListener, View view){
        container.removeView(colorPickerView);
        int color = colorPickerView.circleColor;
        textView.setBackgroundColorAlpha(color, backgroundSeekBar.getProgress());
        textView.invalidate();
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        rlPickerHint.setVisibility(View.GONE);
        if (llBackgroundLeftColor.getChildCount() == 9) {
            llBackgroundLeftColor.removeViewAt(7);
        }
        CircleColorView colorView = new CircleColorView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
        colorView.setLayoutParams(layoutParams);
        colorView.color = color;
        llBackgroundLeftColor.addView(colorView, 3);
        colorView.selectListener = colorSelectListener;
        colorView.callOnClick();
        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Besides the shared eyedropper steps, this reports an analytics event and sets a solid text
     * color through setColorColor rather than a raw field.
     */
    private void applyTextPickedColor(ColorPickerView colorPickerView, CircleColorView.ColorSelectListener colorSelectListener, View view){
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u5b57\u8272", "\u4f7f\u7528\u5438\u8272\u5668");
        container.removeView(colorPickerView);
        int color = colorPickerView.circleColor;
        textView.setColorColor(color);
        textView.invalidate();
        rlPickerHint.setVisibility(View.GONE);
        if (llLeftColor.getChildCount() == 8) {
            llLeftColor.removeViewAt(6);
        }
        CircleColorView colorView = new CircleColorView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
        colorView.setLayoutParams(layoutParams);
        colorView.color = color;
        llLeftColor.addView(colorView, 2);
        colorView.selectListener = colorSelectListener;
        colorView.callOnClick();
        ColorHistory.getInstance().addColor(color);
    }

    /**
     * Wires ivMovePickBack and ivMovePickDone to the stroke handlers before installing the touch
     * listener. These two buttons are shared by all four eyedroppers, so the one opened last owns
     * them.
     */
    private void showStrokeColorPicker(CircleColorView.ColorSelectListener colorSelectListener, View view){
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = new ColorPickerView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(colorPickerView, layoutParams);
        ivMovePickBack.setOnClickListener(v -> cancelStrokeColorPick(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> applyStrokePickedColor(colorPickerView, colorSelectListener, v));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchDown(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchMove(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchUp(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }
        };
        container.post(() -> initStrokePicker(colorPickerView));
    }

    /**
     * Records tag 4 (stroke), then reroutes back and done to the whole-edit handlers.
     */
    private void commitStroke(TextLayer textLayer) {
        doContainer.setVisibility(View.VISIBLE);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u63cf\u8fb9", "\u63cf\u8fb9\u786e\u5b9a");
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this::onBackAfterStrokeConfirm);
        strokeDoneButton.setOnClickListener(this::onDoneAfterStrokeConfirm);
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 4));
    }

    private void onBackAfterStrokeConfirm(View view){
        cancelEdit();
    }

    /**
     * Solid colors commit directly. For gradient or texture modes, a pro fill item blocks the
     * commit with the VIP screen when the user has no access, leaving the color panel open.
     */
    private void commitColor(TextLayer textLayer) {
        int colorMode = textView.textColorMode;
        // Mode 1 is resolved among gradients and mode 2 among textures, both by the id in
        // textColorImage. An id that resolves to nothing is let through.
        if (colorMode == 1) {
            FillItem fillItem = FillItemManager.instance.findGradientById(textView.textColorImage);
            if (fillItem != null) {
                if (fillItem.pro) {
                    if (!BillingManager2.hasAnyAccess()) {
                        VipActivity.startVipWithFlags(this, true, 2, 0);
                        return;
                    }
                }
            }
        } else if (colorMode == 2) {
            FillItem fillItem = FillItemManager.instance.findTextureById(textView.textColorImage);
            if (fillItem != null) {
                if (fillItem.pro) {
                    if (!BillingManager2.hasAnyAccess()) {
                        VipActivity.startVipWithFlags(this, true, 2, 0);
                        return;
                    }
                }
            }
        }
        // The undo pair for the color change is recorded with tag 3 only once the paywall checks
        // pass.
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        colorDoneButton.setOnClickListener(this::onDoneAfterColorConfirm);
        ivBack.setOnClickListener(this::onBackAfterColorConfirm);
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 3));
    }

    private void onDoneAfterColorConfirm(View view){
        confirmEdit();
    }

    private void onBackAfterColorConfirm(View view){
        cancelEdit();
    }

    /**
     * btnShadowBack is ivDone after onCreate, so this rewires the done button. The shadow commit
     * records tag 5.
     */
    private void commitShadow(TextLayer textLayer) {
        doContainer.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this::onBackAfterShadowConfirm);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u9634\u5f71", "\u9634\u5f71\u786e\u5b9a");
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        btnShadowBack.setOnClickListener(this::onDoneAfterShadowConfirm);
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 5));
    }

    private void onBackAfterShadowConfirm(View view){
        cancelEdit();
    }

    private void onDoneAfterShadowConfirm(View view){
        confirmEdit();
    }

    /**
     * Records tag 9 (rotate) and gives ivBack and ivDone the whole-edit handlers.
     */
    private void commitRotate(TextLayer textLayer) {
        doContainer.setVisibility(View.VISIBLE);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6587\u5b57\u65cb\u8f6c", "\u65cb\u8f6c\u786e\u5b9a");
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this::onBackAfterRotateConfirm);
        ivDone.setOnClickListener(this::onDoneAfterRotateConfirm);
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 9));
    }

    private void onBackAfterRotateConfirm(View view){
        cancelEdit();
    }

    private void onDoneAfterRotateConfirm(View view){
        confirmEdit();
    }

    private void onColorConfirm(View view) {
        commitColor(backupLayer);
    }

    /**
     * Undoes only this panel's preview by re-applying backupLayer. The sticker is then re-synced
     * so textView is re-fitted to the restored spacing and font.
     */
    private void onShadowCancel(View view) {
        applyTextLayer(backupLayer);
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterShadowCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    private void onBackAfterRotateCancel(View view){
        cancelEdit();
    }

    /**
     * Restores the text state captured when the color panel opened. No undo entry is made.
     */
    private void onColorCancel(View view) {
        applyTextLayer(backupLayer);
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterColorCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    private void onBackAfterBackgroundCancel(View view) {
        cancelEdit();
    }

    private void onRotateConfirm(View view) {
        commitRotate(backupLayer);
    }

    private void onFontConfirm(View view) {
        commitFont(backupLayer);
    }

    /**
     * Unlike the other cancels, only the font is restored from backupLayer. Typeface, fontName and
     * fontTypeface are all reset together so rendering and capture agree.
     */
    private void onFontCancel(View view) {
        TextFontItem textFontItem = FontManager.instance.findFont(backupLayer.textFont);
        textView.setTypeface(FontManager.instance.getTypeface(textFontItem));
        String fontName = textView.fontName = textFontItem.name;
        textView.fontTypeface = FontManager.instance.getTypeface(FontManager.instance.findFont(fontName));
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterFontCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    private void onBackAfterFontCancel(View view) {
        cancelEdit();
    }

    private void onStrokeConfirm(View view) {
        commitStroke(backupLayer);
    }

    private void onSpacingCancel(View view) {
        applyTextLayer(backupLayer);
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterSpacingCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    private void onBackAfterSpacingCancel(View view){
        cancelEdit();
    }

    /**
     * After restoring the layer, the background swatches are re-marked to match the restored
     * color.
     */
    private void onRotateCancel(View view) {
        applyTextLayer(backupLayer);
        selectBackgroundColor(backupLayer.backgroundColor);
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterRotateCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    private void onBackAfterShadowCancel(View view){
        cancelEdit();
    }

    // 后台线程中截取文字图像并保存为临时文件
    private void renderTextImage(LoadingDialog loadingDialog) {
        // captureView may return null; a memory-limit toast is shown in that case. The dialog is
        // dismissed on the UI thread either way.
        Bitmap bitmap = BitmapUtils.captureView(textView);
        if (bitmap == null) {
            ThreadUtils.runOnUiThread(() -> {
                loadingDialog.dismiss();
                ToastUtils.show(R.string.MemoryLimited);
            });
            return;
        }
        // The file name comes from FileUtils.generateFileName inside the ".temp" folder.
        String imagePath = FileUtils.getFolderPath(".temp") + FileUtils.generateFileName();
        FileUtils.saveBitmap(bitmap, imagePath);
        // The result is handed back to the UI thread because onTextImageSaved touches the dialog
        // and finishes the activity.
        ThreadUtils.runOnUiThread(() -> onTextImageSaved(loadingDialog, imagePath));
    }

    private void onSpacingConfirm(View view) {
        commitSpacing(backupLayer);
    }

    private void onShadowConfirm(View view) {
        commitShadow(backupLayer);
    }

    /**
     * Builds the stroke swatch rows and the width slider. It also wires the eyedropper and palette
     * buttons, all sharing one selection listener.
     */
    private void initStrokePanel(){
        CircleColorView.ColorSelectListener callback = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView circleColorView) {
//取消已选择描边色
                for (int i = 2; i < llStrokeLeftColor.getChildCount() - 1; i++) {
                    CircleColorView colorView = (CircleColorView) llStrokeLeftColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
                for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
                    CircleColorView colorView = (CircleColorView) llStrokeRightColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
//设置当前选择颜色
                circleColorView.checked = true;
                circleColorView.invalidate();
                textView.outlineColor = circleColorView.color;
                textView.invalidate();
            }
        };
        // History is walked from last to first, each entry inserted at index 2. For [A, B, C], C
        // goes in first, then B before it, then A, leaving A, B, C in array order.
        int[] colorHistory = ColorHistory.getInstance().getColors();//取出历史颜色列表
        if (colorHistory != null && colorHistory.length > 0) {
            for (int i = colorHistory.length - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(this);
                colorView.color = colorHistory[i];
                colorView.selectListener = callback;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                colorView.setLayoutParams(layoutParams);
                llStrokeLeftColor.addView(colorView, 2);
            }
        }
        for (int i = 0; i < presetColors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.color = presetColors[i];
            // Only the first preset swatch starts checked.
            colorView.checked = i == 0;
            colorView.selectListener = callback;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
            layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
            llStrokeRightColor.addView(colorView, layoutParams);
        }
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The stroke width is progress divided by 3. For example, progress 9 gives an
                // outlineSize of 3.0 and progress 0 removes the outline.
                textView.outlineSize = progress / 3.0F;
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ivStrokePicker.setOnClickListener(v -> showStrokeColorPicker(callback, v));
        ivStrokePanel.setOnClickListener(v -> showStrokeColorPanel(callback, v));
    }

    /**
     * Pairs each shadow tab with its sub-panel by insertion order, which selectShadowTab relies
     * on. It also builds the shadow swatches and the four shadow sliders.
     */
    private void initShadowPanel() {
        shadowTabs.add(tvShadowSize);
        shadowTabs.add(tvShadowAngle);
        shadowTabs.add(tvShadowColor);
        shadowTabs.add(tvShadowBlur);
        shadowTabs.add(tvShadowOpacity);

        shadowPanels.add(rlShadowSize);
        shadowPanels.add(rlShadowAngle);
        shadowPanels.add(rlShadowColor);
        shadowPanels.add(rlShadowBlur);
        shadowPanels.add(rlShadowOpacity);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectShadowTab((TextView) view);
            }
        };
        tvShadowSize.setOnClickListener(onClickListener);
        tvShadowAngle.setOnClickListener(onClickListener);
        tvShadowColor.setOnClickListener(onClickListener);
        tvShadowBlur.setOnClickListener(onClickListener);
        tvShadowOpacity.setOnClickListener(onClickListener);

        // Simulates a tap on the size tab so that one sub-panel is visible when the screen opens.
        tvShadowSize.callOnClick();
//shadow color panel
        CircleColorView.ColorSelectListener callback = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView circleColorView) {
//取消已选择阴影色
                for (int i = 2; i < llShadowLeftColor.getChildCount() - 1; i++) {
                    CircleColorView colorView = (CircleColorView) llShadowLeftColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
                for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
                    CircleColorView colorView = (CircleColorView) llShadowRightColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
//设置当前选择颜色
                circleColorView.checked = true;
                circleColorView.invalidate();
                textView.shadowColor = circleColorView.color;
                textView.invalidate();
            }
        };
        int[] colorHistory = ColorHistory.getInstance().getColors();//取出历史颜色列表
        if (colorHistory != null && colorHistory.length > 0) {
            for (int i = colorHistory.length - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(this);
                colorView.color = colorHistory[i];
                colorView.selectListener = callback;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                colorView.setLayoutParams(layoutParams);
                llShadowLeftColor.addView(colorView, 2);
            }
        }
        for (int i = 0; i < presetColors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.color = presetColors[i];
            // The shadow row starts with the second preset checked rather than the first.
            colorView.checked = i == 1;
            colorView.selectListener = callback;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
            layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
            llShadowRightColor.addView(colorView, layoutParams);
        }

        ivShadowPicker.setOnClickListener(v -> showShadowColorPicker(callback, v));
        ivShadowPanel.setOnClickListener(v -> showShadowColorPanel(callback, v));
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shadow size is progress / 20, so progress 60 gives a shadowRadius of 3.0.
                textView.shadowRadius = progress / 20f;
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The angle slider is offset by 45, so progress 0 sets 45 and progress 90 sets 135.
        shadowAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
//progress=>angle
                textView.setAngle(progress + 45);
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps a 0–100 slider onto 0–255, so progress 100 gives 255.0 and progress 50
                // gives 127.5.
                textView.shadowOpacity = progress * 2.55;
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged: " + progress);
                // Blur never reaches zero from the slider: progress 0 gives 0.2 and progress 18
                // gives 2.0.
                textView.shadowBlur = (progress + 2) / 10f;
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Hides every shadow sub-panel and deselects every tab before showing the one paired with the
     * tapped tab. bringChildToFront then keeps the shown panel on top in the shared container.
     */
    private void selectShadowTab(TextView textView) {
        for (int i = 0; i < shadowTabs.size(); i++) {
            TextView tab = shadowTabs.get(i);
            tab.setSelected(false);
            RelativeLayout colorPanel = shadowPanels.get(i);
            colorPanel.setVisibility(View.INVISIBLE);
        }
        int index = shadowTabs.indexOf(textView);
        RelativeLayout colorPanel = shadowPanels.get(index);
        colorPanel.setVisibility(View.VISIBLE);
        textView.setSelected(true);
        rlShadowSubContainer.bringChildToFront(colorPanel);
    }

    /**
     * Ends the whole text edit with RESULT_CANCELED and no data, after reporting an analytics
     * event.
     */
    private void cancelEdit() {
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6587\u5b57", "\u6587\u5b57\u53d6\u6d88");
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onBackAfterColorCancel(View view) {
        cancelEdit();
    }

    /**
     * Writes a saved TextLayer back onto textView. A null layer leaves the view untouched.
     * Position, size and rotation are not read here, since those live on the sticker layer.
     */
    private void applyTextLayer(TextLayer textLayer) {
        if(textLayer == null){
            return;
        }
        //恢复数据
        textView.setTypeface(FontManager.instance.getTypeface(FontManager.instance.findFont(textLayer.textFont)));
        // The text and gravity from the layer are set before the style fields.
        textView.setText(textLayer.text);
        textView.setGravity(textLayer.gravity);
        textView.fontName = textLayer.textFont;
        textView.textColor = textLayer.color;//文字颜色
        textView.textColorMode = textLayer.textColorMode;
        textView.textColorImage = textLayer.textColorImg;//颜色模式 和 图片
        textView.outlineSize = textLayer.outlineSize;//描边宽度
        textView.outlineColor = textLayer.outlineColor;//描边颜色
        textView.shadowColor = textLayer.shadowColor;//阴影颜色
        textView.shadowX = textLayer.shadowX;
        textView.shadowY = textLayer.shadowY;//阴影x, y
        textView.shadowBlur = textLayer.shadowBlur;//阴影模糊
        textView.shadowRadius = textLayer.shadowRadius;//阴影尺寸
        textView.shadowOpacity = textLayer.shadowOpacity;//阴影不透明度
        textView.backgroundColor = textLayer.backgroundColor;//背景颜色
//字间距
        textView.setLetterSpacing(textLayer.letterSpacing);
//行间距，不大于1时按1处理
        textView.setLineSpacing(0, textLayer.lineSpacingMult > 1.0 ? textLayer.lineSpacingMult : 1.0F);
    }

    // 按相对位置取背景图中的像素颜色，越界时取边缘像素
    private int getPixelColor(PointF position) {
        // Position holds fractions of the image size. On a 500×400 bitmap, (0.5, 0.25) reads pixel
        // (250, 100), while (1.0, -0.1) clamps to (499, 0).
        int x = (int) (imageBitmap.getWidth() * position.x);
        int y = (int) (imageBitmap.getHeight() * position.y);
        if(x < 0) {
            x = 0;
        }
        if(y < 0) {
            y = 0;
        }
        if(x >= imageBitmap.getWidth()) {
            x = imageBitmap.getWidth() - 1;
        }
        if(y >= imageBitmap.getHeight()) {
            y = imageBitmap.getHeight() - 1;
        }
        return imageBitmap.getPixel(x, y);
    }

    /**
     * Opens the text editor overlay prefilled with inputText, with all the text selected. Its back
     * and done buttons are wired to the two handlers below.
     */
    private void showTextInput() {
        TextInputLayout textInputLayout = TextInputLayout.create(this);
        textInputLayout.ivBack.setOnClickListener(v -> onTextInputBack(textInputLayout, v));
        textInputLayout.ivDone.setOnClickListener(v -> onTextInputDone(textInputLayout, v));
        int gravity = textGravity;
        // Vertical centering is stripped before handing the gravity to the editor. For example,
        // CENTER (17) becomes CENTER_HORIZONTAL (1), so the editor only sees horizontal alignment.
        gravity &= ~Gravity.CENTER_VERTICAL;
        textInputLayout.setCurrentGravity(gravity);
        textInputLayout.textView.setText(inputText);
        textInputLayout.textView.selectAll();
        textInputLayout.show();
    }

    /**
     * Closes the editor without touching inputText or textView.
     */
    private void onTextInputBack(TextInputLayout textInputLayout, View view) {
        textInputLayout.hide();
        doContainer.setVisibility(View.VISIBLE);
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6587\u5b57", "\u9000\u51fa\u8f93\u5165");
    }

    /**
     * Applies the edited text and alignment as one undoable change with tag 1. It then shows a
     * loading dialog while the sticker is re-fitted after a delay.
     */
    private void onTextInputDone(TextInputLayout textInputLayout, View view) {
        String text = textInputLayout.textView.getText().toString().trim();
        // Text that is empty after trimming is ignored, and the editor stays open.
        if (text.length() == 0) {
            return;
        }
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6587\u5b57", "\u8f93\u5165\u786e\u5b9a");
        doContainer.setVisibility(View.VISIBLE);
        // This snapshot must be taken before the text and gravity change, as it is the before side
        // of the undo pair.
        TextLayer textLayer = captureTextLayer();
        textInputLayout.textView.clearFocus();
        KeyboardUtils.hideKeyboard(textInputLayout.textView);
        inputText = text;
        Log.e(TAG, "onClick: LEFT = 3/RIGHT = 5/CENTER = 17");
        Log.e(TAG, "onClick: CUR = " + textInputLayout.textView.getGravity());
        int gravity = textInputLayout.gravity;
        // Vertical centering is added back, so textGravity keeps CENTER_VERTICAL whatever
        // alignment the editor returns.
        gravity |= Gravity.CENTER_VERTICAL;
        textGravity = gravity;
        textView.setText(inputText);
        textView.setGravity(textGravity);
        TextLayer afterLayer = captureTextLayer();
        UndoRedoManager.instance.recordOperation(new TextLayerPair(textLayer, afterLayer, 1));
        textInputLayout.hide();
        // The sticker re-fit runs 600 ms later behind the loading dialog, after the editor has
        // hidden.
        long delayTimeMs = 600;
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtils.runOnUiThreadDelayed(() -> onTextInputApplied(loadingDialog), delayTimeMs);
    }

    /**
     * Re-fits textView to the sticker layer for the new text, then closes the dialog opened in
     * onTextInputDone.
     */
    private void onTextInputApplied(LoadingDialog loadingDialog) {
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        loadingDialog.dismiss();
    }

    /**
     * Text-color eyedropper. It reports an analytics event, overlays the picker, and points the
     * shared pick buttons at the text-color handlers.
     */
    private void showTextColorPicker(CircleColorView.ColorSelectListener colorSelectListener, View view){
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u5b57\u8272", "\u9009\u62e9\u5438\u8272\u5668");
        rlPickerHint.setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = new ColorPickerView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(colorPickerView, layoutParams);
        ivMovePickBack.setOnClickListener(v -> cancelTextColorPick(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> applyTextPickedColor(colorPickerView, colorSelectListener, v));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchDown(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchMove(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchUp(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }
        };
        container.post(() -> initTextPicker(colorPickerView));

    }

    /**
     * Runs from onCreate's 16 ms post, so the container has been laid out before initSticker reads
     * its size.
     */
    private void onImageLaidOut() {
        initSticker();
    }

    /**
     * Waits 32 ms before rendering, giving any pending redraw of textView a frame to finish first.
     */
    private void scheduleSave() {
        textView.postDelayed(this::saveTextImage, 32);
    }

    /**
     * Shows the letter-spacing slider and hides the line-spacing one. The tab selection states
     * move to match.
     */
    private void selectCharacterSpacing(View view){
        spacingCharacterSeekBar.setVisibility(View.VISIBLE);
        spacingLineSeekBar.setVisibility(View.INVISIBLE);
        tvSpacingCharacter.setSelected(true);
        tvSpacingLine.setSelected(false);
    }

    private void selectLineSpacing(View view){
        spacingCharacterSeekBar.setVisibility(View.INVISIBLE);
        spacingLineSeekBar.setVisibility(View.VISIBLE);
        tvSpacingCharacter.setSelected(false);
        tvSpacingLine.setSelected(true);
    }

    /**
     * Defaults to the letter-spacing tab and wires both sliders. Each change re-syncs the sticker
     * so the text box re-fits the new spacing.
     */
    private void initSpacingPanel() {
        tvSpacingCharacter.setSelected(true);
        tvSpacingCharacter.setOnClickListener(this::selectCharacterSpacing);
        tvSpacingLine.setOnClickListener(this::selectLineSpacing);
        tvSpacingCharacter.callOnClick();
//字间距
        spacingCharacterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Letter spacing is in ems, so progress 25 gives 0.25 em. The try block drops
                    // any exception thrown by the set or the re-sync.
                    textView.setLetterSpacing(progress / 100f);
                    stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                } catch (Exception ex) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
//行间距
        spacingLineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The line multiplier starts at 1, so progress 0 gives 1.0 and progress 80 gives
                // 2.0.
                float multiple = progress / 80f + 1;
                try {
                    textView.setLineSpacing(0, multiple);
                    stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                } catch (Exception ex) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The tab order here must match colorPanels, because selectColorTab indexes both with the same
     * value.
     */
    List<TextView> colorTabs = new ArrayList<>();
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
    /**
     * Solid, gradient and texture sub-panels, in the same order as colorTabs.
     */
    List<RelativeLayout> colorPanels = new ArrayList<>();
    @BindView(R.id.rlColorSubContainer)
    RelativeLayout rlColorSubContainer;
    @BindView(R.id.ivColorPicker)
    ImageView ivColorPicker;
    @BindView(R.id.ivColorPanel)
    ImageView ivColorPanel;
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    /**
     * Hint bar shown for the whole time any eyedropper overlay is on screen. Every apply and
     * cancel path hides it.
     */
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    /**
     * Carries the background alpha level. Its progress is passed as the second argument to
     * setBackgroundColorAlpha everywhere in this file.
     */
    @BindView(R.id.backgroundSeekBar)
    SeekBar backgroundSeekBar;
    @BindView(R.id.ivBackgroundAlpha)
    ImageView ivBackgroundAlpha;
    @BindView(R.id.ivBackgroundPicker)
    ImageView ivBackgroundPicker;
    @BindView(R.id.ivBackgroundPanel)
    ImageView ivBackgroundPanel;
    @BindView(R.id.llBackgroundLeftColor)
    LinearLayout llBackgroundLeftColor;
    @BindView(R.id.llBackgroundRightColor)
    LinearLayout llBackgroundRightColor;

    /**
     * Sets up the three color-mode tabs and the solid swatch rows with one shared listener. It
     * wires the eyedropper and palette buttons, then builds the gradient and texture strips.
     */
    private void initColorPanel() {
//取出所有的按钮去管理状态
        colorTabs.add(tvColorColor);
        colorTabs.add(tvColorGradient);
        colorTabs.add(tvColorTexture);

        colorPanels.add(rlColorColor);
        colorPanels.add(rlColorGradient);
        colorPanels.add(rlColorTexture);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectColorTab((TextView) view);
            }
        };
        tvColorColor.setOnClickListener(onClickListener);
        tvColorTexture.setOnClickListener(onClickListener);
        tvColorGradient.setOnClickListener(onClickListener);
//底部按钮默认选中第一个
        tvColorColor.callOnClick();
//panel
        CircleColorView.ColorSelectListener callback = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView circleColorView) {
//取消已选择文字色
                for (int i = 2; i < llLeftColor.getChildCount() - 1; i++) {
                    CircleColorView colorView = (CircleColorView) llLeftColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
                for (int i = 0; i < llRightColor.getChildCount(); i++) {
                    CircleColorView colorView = (CircleColorView) llRightColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
//gradient
                if (gradientAdapter != null) {
                    gradientAdapter.setSelectedItem(null);
                }
//texture
                if (textureAdapter != null) {
                    textureAdapter.setSelectedTexture(null);
                }
//设置当前选择颜色
                if (circleColorView != null) {
                    // A null circleColorView only clears the current selections, without changing
                    // the text color.
                    circleColorView.checked = true;
                    circleColorView.invalidate();
                    textView.setColorColor(circleColorView.color);
                    textView.invalidate();
                }
            }
        };
        int[] colorHistory = ColorHistory.getInstance().getColors();//取出历史颜色列表
        if (colorHistory != null && colorHistory.length > 0) {
            for (int i = colorHistory.length - 1; i >= 0; i--) {
                CircleColorView colorView = new CircleColorView(this);
                colorView.color = colorHistory[i];
                colorView.selectListener = callback;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                colorView.setLayoutParams(layoutParams);
                llLeftColor.addView(colorView, 2);
            }
        }
        for (int i = 0; i < presetColors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.color = presetColors[i];
            colorView.checked = i == 0;
            colorView.selectListener = callback;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
            layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
            llRightColor.addView(colorView, layoutParams);
        }

        ivColorPicker.setOnClickListener(v -> showTextColorPicker(callback, v));
        ivColorPanel.setOnClickListener(v -> showTextColorPanel(callback, v));

        initGradientList();//color gradient
        initTextureList();//color texture
    }

    /**
     * Palette dialog seeded with the current solid text color. Saved colors go to the text history
     * row using the same 8-child cap as the eyedropper path.
     */
    private void showTextColorPanel(CircleColorView.ColorSelectListener colorSelectListener, View view){
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u5b57\u8272", "\u9009\u62e9\u8c03\u8272\u76d8");
        int color = textView.textColor;
        new ColorPickerDialog.ColorPickerBuilder(TextActivity.this, color)
                .setSaveEnabled(true)
                .setAlphaEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int selectColor) {
                        textView.setColorColor(selectColor);
                        textView.invalidate();
                    }

                    @Override
                    public void onColorSaved(int savedColor) {
                        if (llLeftColor.getChildCount() == 8) {
                            llLeftColor.removeViewAt(6);
                        }
                        CircleColorView colorView = new CircleColorView(TextActivity.this);
                        colorView.selectListener = colorSelectListener;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                        layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                        colorView.setLayoutParams(layoutParams);
                        colorView.color = savedColor;
                        llLeftColor.addView(colorView, 2);
                        colorView.callOnClick();
                        ColorHistory.getInstance().addColor(savedColor);
                    }

                    @Override
                    public void onColorConfirmed(int selectColor) {
                        textView.setColorColor(selectColor);
                        textView.invalidate();
                    }

                }).build().show();
    }

    /**
     * An unknown tab would make indexOf return -1, so this must only receive one of the three
     * views added in initColorPanel.
     */
    private void selectColorTab(TextView textView) {
        for (int i = 0; i < colorTabs.size(); i++) {
            TextView tab = colorTabs.get(i);
            tab.setSelected(false);
            RelativeLayout colorPanel = colorPanels.get(i);
            colorPanel.setVisibility(View.INVISIBLE);
        }
        int index = colorTabs.indexOf(textView);
        RelativeLayout colorPanel = colorPanels.get(index);
        colorPanel.setVisibility(View.VISIBLE);
        textView.setSelected(true);
        rlColorSubContainer.bringChildToFront(colorPanel);
    }

    /**
     * Horizontal texture strip. Choosing an item routes through onTextureSelected so gradient and
     * solid selections are cleared.
     */
    private void initTextureList(){
        textureAdapter = new TextTextureListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTexture.setLayoutManager(layoutManager);
        rvTexture.setAdapter(textureAdapter);
        textureAdapter.setTextures(FillItemManager.instance.getTextures());
        textureAdapter.setOnTextureSelectListener(item -> onTextureSelected(item));
    }

    /**
     * Entry point for the toolbar buttons. Opening a tool hides the top-level bar, shows that
     * tool's panel, snapshots the text into backupLayer, and binds ivBack to the tool's cancel and
     * ivDone (directly or through an alias) to its confirm.
     */
    @OnClick({R.id.btnType, R.id.btnColor, R.id.btnFont, R.id.btnStroke, R.id.btnShadow, R.id.btnSpacing, R.id.btnRotate, R.id.btnBackground, R.id.ivBack, R.id.ivDone})
    public void onClick(View view) {
        // Clicks are ignored until initSticker has created the sticker view and layer, since
        // captureTextLayer reads from them.
        if (stickerView != null && stickerView.getLayer() != null) {
            doContainer.setVisibility(View.INVISIBLE);
            switch (view.getId()) {
                case R.id.btnType:
                    showTextInput();
                    doContainer.setVisibility(View.INVISIBLE);
                    break;
                case R.id.btnColor:{
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Color);
                    rlColor.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlColor);
                    // The snapshot is taken when the panel opens, so cancel and the undo pair both
                    // compare against the state before this panel's edits.
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onColorCancel);
                    colorDoneButton.setOnClickListener(this::onColorConfirm);
                    break;
                }
                case R.id.btnFont: {
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Font);
                    rlFont.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlFont);
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onFontCancel);
                    fontDoneButton.setOnClickListener(this::onFontConfirm);
                    break;
                }
                case R.id.btnStroke:
                    EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u63cf\u8fb9", "\u70b9\u51fb\u6b21\u6570");
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Stroke);
                    rlStroke.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlStroke);
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onStrokeCancel);
                    strokeDoneButton.setOnClickListener(this::onStrokeConfirm);
                    break;
                case R.id.btnShadow: {
                    EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u9634\u5f71", "\u70b9\u51fb\u6b21\u6570");
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Shadow);
                    rlShadow.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlShadow);
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onShadowCancel);
                    btnShadowBack.setOnClickListener(this::onShadowConfirm);
                    break;
                }
                case R.id.btnSpacing: {
                    EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u95f4\u8ddd", "\u70b9\u51fb\u6b21\u6570");
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Spacing);
                    rlSpacing.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlSpacing);
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onSpacingCancel);
                    spacingDoneButton.setOnClickListener(this::onSpacingConfirm);
                    break;
                }
                case R.id.btnRotate:
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Rotate);
                    rlRotate.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlRotate);
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onRotateCancel);
                    ivDone.setOnClickListener(this::onRotateConfirm);
                    break;
                case R.id.btnBackground: {
                    EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u80cc\u666f", "\u70b9\u51fb\u6b21\u6570");
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Background);
                    rlBackground.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlBackground);
                    backupLayer = captureTextLayer();
                    ivBack.setOnClickListener(this::onBackgroundCancel);
                    ivDone.setOnClickListener(this::onBackgroundConfirm);
                    break;
                }
                // These cases are reached only while ButterKnife's listener is still on the view.
                // Panel code that sets its own listener on ivBack or ivDone replaces it.
                case R.id.ivBack:
                    cancelEdit();
                    break;
                case R.id.ivDone:
                    confirmEdit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports an analytics event and starts the delayed render-and-save path.
     */
    private void confirmEdit() {
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6587\u5b57", "\u6587\u5b57\u786e\u5b9a");
        scheduleSave();
    }

    /**
     * Re-applies the tilt from the two axis sliders, each centered on 50, so progress 60 and 50
     * tilt by 10 and 0. The sticker layer's rotation is passed as the third value.
     */
    private void showText(){
//显示文字
        textView.setVisibility(View.VISIBLE);
//重置旋转
        RotationUtils.applyRotation(textView, this.rotateSeekBar1.getProgress() - 50, this.rotateSeekBar2.getProgress() - 50, stickerView.getLayer().rotation);
        // A source flag of 1 opens the font panel right after the text appears.
        if(sourceFlag == 1){
            btnFont.callOnClick();
        }
    }

    /**
     * Read from the intent in onCreate and used by loadProjectImage to find the project.
     * finishWithImage reads the extra again separately.
     */
    long projectId;
    boolean isModify;//是否是修改
    String projectImagePath;
    Bitmap imageBitmap;//背景图像
    /**
     * Position and size of the fitted image inside the screen area, computed in loadProjectImage.
     * The sticker layer's coordinates are relative to it.
     */
    GeometryUtils.FloatRect imageRect;//背景图 尺寸
    TextLayer backupLayer;//打开面板时的状态，取消时恢复
    FrameLayout stickerContainer;//文字容器
    StickerView stickerView;//可操控文字容器
    /**
     * Besides initSticker, every captureTextLayer call copies the captured state into this layer.
     */
    TextLayer stickerLayer;//文字
    int alphaProgress;//记录Alpha透明度背景等级

    /**
     * The committed text. It seeds the editor and is replaced only when the editor's done accepts
     * non-empty text.
     */
    String inputText;
    /**
     * Always carries CENTER_VERTICAL, because both onCreate and onTextInputDone OR it in.
     */
    int textGravity;

    /**
     * Returns false without changing the view when the project is missing or its file has no
     * readable size. On success it loads a downsampled bitmap and shrinks the container to the
     * fitted image rectangle.
     */
    private boolean loadProjectImage() {
        Project project = DataManager.getInstance().getProject(projectId);
        if (project == null) {
            return false;
        }
        projectImagePath = project.getImagePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so the full-size image is never held in
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(projectImagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // Fits the image's aspect ratio inside the current container size, giving the on-screen
        // rectangle the bitmap will fill.
        imageRect = GeometryUtils.fillCenterOfSize(new GeometryUtils.SizeF(container.getWidth(), container.getHeight()), (float) options.outWidth / options.outHeight);
//按显示宽度计算采样率
        int sample = 1;
        // The sample size doubles until the decoded width would fit the display width. With a 4000
        // px wide image and a 1080 px rectangle, 4000 and then 2000 are too wide, so 4 is chosen
        // and decodes 1000 px.
        while (imageRect.width < options.outWidth / sample) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        imageBitmap = BitmapFactory.decodeFile(projectImagePath, options);
        ivImage.setImageBitmap(imageBitmap);
        // The container is moved and resized to the image rectangle, so picker overlays and the
        // sticker align with the image pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.leftMargin = (int) imageRect.x;
        layoutParams.topMargin = (int) imageRect.y;
        layoutParams.width = (int) imageRect.width;
        layoutParams.height = (int) imageRect.height;
        container.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Creates the sticker layer and wires the sticker callbacks, then schedules the first sync. If
     * the project image fails to load it returns early, leaving stickerView null, which keeps
     * onClick inert.
     */
    private void initSticker() {
        if (!loadProjectImage()) {
            return;
        }
        Log.e(TAG, "onProjectSave: initData: Success");
        // The sticker container is created once and reused; the StickerView inside it is new on
        // each call.
        if (stickerContainer == null) {
            stickerContainer = new FrameLayout(this);
            container.addView(stickerContainer);
        }
        stickerView = new StickerView(this);
        stickerLayer = new TextLayer();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight());
        stickerContainer.setLayoutParams(layoutParams);
        stickerContainer.addView(stickerView);
        stickerLayer.isInitialized = false;
        // The default box is the shorter image side minus the sticker border. For a 1080×720
        // rectangle the side is 720 − StickerView.borderPadding.
        int text_size = (int) (imageRect.width > imageRect.height ? imageRect.height : imageRect.width) - StickerView.borderPadding;
        if (isModify) {
            // Editing an existing text takes its rectangle and rotation from the intent. The width
            // and height are written again after init, so the rect's values are the ones kept.
            GeometryUtils.FloatRect rect = (GeometryUtils.FloatRect) getIntent().getSerializableExtra("rect");
            float rotation = getIntent().getFloatExtra("rotation", 0);
            stickerLayer.width = rect.wInt();
            stickerLayer.height = rect.hInt();
            stickerLayer.init(text_size, text_size, false);
            stickerLayer.rotation = rotation;
            stickerLayer.width = rect.wInt();
            stickerLayer.height = rect.hInt();
            stickerLayer.x = rect.x;
            stickerLayer.y = rect.y;
        } else {
            stickerLayer.width = text_size;
            stickerLayer.height = text_size;
            stickerLayer.init(text_size, text_size, false);
            stickerLayer.width = text_size;
            stickerLayer.height = text_size;
            // A new text is centered: on a 1080-wide rectangle its x is (1080 − text_size) / 2.
            stickerLayer.x = (imageRect.width - text_size) / 2;
            stickerLayer.y = (imageRect.height - text_size) / 2;
        }
        // The layer is bound against the image rectangle's size, the same space used to set its x
        // and y.
        stickerView.bindLayer(stickerLayer, imageRect.width, imageRect.height);
//拖动控件时同步文字的位置、尺寸和旋转
        stickerView.setTouchCallback(new StickerView.TouchCallback() {
            @Override
            public void onTouchDown(Layer layer) {

            }

            // Called on drags and by code throughout this file to re-sync. It moves textView to
            // the layer and fits the text into a box 10 px larger than the layer. It then sets the
            // exact layer size and re-applies the tilt.
            @Override
            public void onTouchMoved(Layer layer, boolean unPack, boolean done) {
                Log.e(TAG, "onTouchMoved: layer- " + unPack + "," + done + ", " + layer.x + ","
                        + layer.y + "," + layer.width + "," + layer.height + "," + layer.rotation);
                textView.setX(layer.x);
                textView.setY(layer.y);
                // Re-applies the view's own current letter spacing before the resize steps.
                textView.setLetterSpacing(textView.getLetterSpacing());
//set 1-调整textView大小
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                // The first layout pass uses the layer size plus 10 px while
                // StrokeShadowTextView.resize fits the text.
                layoutParams.width = layer.width + 10;
                layoutParams.height = layer.height + 10;
                textView.setLayoutParams(layoutParams);
//重新适应
                StrokeShadowTextView.resize(textView, layer.width, layer.height);
//set 2-调整textView大小
                layoutParams.width = layer.width;
                layoutParams.height = layer.height;
                textView.setLayoutParams(layoutParams);
//重置文字
                textView.setText(textView.getText().toString());
//重置旋转
                RotationUtils.applyRotation(textView, rotateSeekBar1.getProgress() - 50, rotateSeekBar2.getProgress() - 50, layer.rotation);
//set 简易转角
                int ro = (int) layer.rotation + 180;
                // Rotation plus 180 is folded into 0–360 for rotateSeekBar3. For example, a
                // rotation of -200 gives -20 and then 340, while 190 gives 370 and then 10.
                while(ro < 0){
                    ro += 360;
                }
                while(ro > 360){
                    ro -= 360;
                }
                // This is a programmatic change, so the slider's own listener ignores it through
                // its fromUser check.
                rotateSeekBar3.setProgress(ro);
            }

            @Override
            public void onTouchUp(Layer layer) {

            }

            @Override
            public void onLayerSelected(Layer layer) {

            }

            @Override
            public void onLayerUnselected(Layer layer) {
            }
        });
        // Edit and a plain tap on the sticker open the text editor, and delete ends the edit as
        // cancelled. Copy and double-tap do nothing beyond logging.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEditClick(StickerView stickerView) {
                showTextInput();
            }

            @Override
            public void onCopyClick(StickerView stickerView) {

            }

            // Deleting ends the edit with RESULT_CANCELED and no data, the same result cancelEdit
            // gives.
            @Override
            public void onDeleteClick(StickerView stickerView) {
                Log.e(TAG, "onDeleteClick: ");
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onStickerDoubleClick(StickerView stickerView) {
                Log.e(TAG, "onStickerDoubleClick: ");
            }

            @Override
            public void onStickerClick(StickerView stickerView, float x, float y) {
                Log.e(TAG, "onStickerClick: ");
                showTextInput();
            }
        });
        // The first sync waits 32 ms after binding so the sticker view has been added and
        // measured.
        stickerView.postDelayed(this::onStickerReady, 32);
    }

    /**
     * Background-color eyedropper. The shared pick buttons are pointed at the background handlers,
     * and the touch samples feed the picker circle and the preview.
     */
    private void showBackgroundColorPicker(CircleColorView.ColorSelectListener colorSelectListener, View view){
//显示选色器
        rlPickerHint.setVisibility(View.VISIBLE);
//添加选色器区域
        ColorPickerView colorPickerView = new ColorPickerView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(colorPickerView, layoutParams);
//为选色器添加事件动作
        ivMovePickBack.setOnClickListener(v -> cancelBackgroundColorPick(colorPickerView, v));
        ivMovePickDone.setOnClickListener(v -> applyBackgroundPickedColor(colorPickerView, colorSelectListener, v));
        colorPickerView.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchDown(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchMove(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }

            @Override
            public void onTouchUp(Point point, PointF pointF) {
                int color = getPixelColor(pointF);
                colorPickerView.setCircleColor(color);
                ivMovePickColor.setBackgroundColor(color);
            }
        };
//选色器的颜色设置为center点的颜色
        container.post(() -> initBackgroundPicker(colorPickerView));
    }

    /**
     * Passes null to the background listener to clear all swatches, then marks transparent as
     * selected. The background is set to color 0 at alpha 0. The stickerView null check allows
     * this to run before initSticker finishes.
     */
    private void onBackgroundAlphaClick(CircleColorView.ColorSelectListener colorSelectListener, View view){
        colorSelectListener.onColorSelected(null);
        ivBackgroundAlpha.setSelected(true);
        textView.setBackgroundColorAlpha(0, 0);
        textView.invalidate();
        if(stickerView != null){
            stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        }
    }

    /**
     * Builds the background rows, the transparency button and the alpha slider. It finishes by
     * marking whichever swatch matches textView's current background color.
     */
    private void initBackgroundPanel(){
        CircleColorView.ColorSelectListener callback = new CircleColorView.ColorSelectListener() {
            @Override
            public void onColorSelected(CircleColorView circleColorView) {
                ivBackgroundAlpha.setSelected(false);
                for (int i = 3; i < llBackgroundLeftColor.getChildCount() - 1; i++) {
                    CircleColorView colorView = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
                for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                    CircleColorView colorView = (CircleColorView) llBackgroundRightColor.getChildAt(i);
                    if (colorView.checked) {
                        colorView.checked = false;
                        colorView.invalidate();
                    }
                }
                if (circleColorView != null) {
                    circleColorView.checked = true;
                    circleColorView.invalidate();
                    textView.setBackgroundColorAlpha(circleColorView.color, backgroundSeekBar.getProgress());
                    textView.invalidate();
                    stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                }
            }
        };
        ivBackgroundAlpha.setOnClickListener(v -> onBackgroundAlphaClick(callback, v));
//最近使用的历史颜色列表
        int[] colorHistory = ColorHistory.getInstance().getColors();
        if(colorHistory != null && colorHistory.length > 0){
            for(int i = colorHistory.length -1; i >= 0; i--){
                CircleColorView colorView = new CircleColorView(this);
                colorView.color = colorHistory[i];
                colorView.selectListener = callback;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
                layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
                colorView.setLayoutParams(layoutParams);
                // Background history swatches are inserted at index 3, one slot later than in the
                // other rows.
                llBackgroundLeftColor.addView(colorView, 3);
            }
        }

        for(int i = 0; i < presetColors.length; i++){
            CircleColorView colorView = new CircleColorView(this);
            colorView.color = presetColors[i];
            // No preset starts checked here; the closing selectBackgroundColor call decides the
            // initial checked swatch.
            colorView.checked = false;
            colorView.selectListener = callback;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
            layoutParams.rightMargin = DensityUtils.dpToPx(4.0F);
            llBackgroundRightColor.addView(colorView, layoutParams);
        }
        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags change the background alpha. setProgress calls made by this code are
                // ignored.
                if(!fromUser){
                    return;
                }
                try {
                    if (!ivBackgroundAlpha.isSelected()) {
                        textView.setBackgroundColorAlpha(textView.backgroundColor, progress);
                        textView.invalidate();
                        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                    }else{
                        // While transparent is selected, the slider snaps back to the value
                        // recorded when the drag started, so the alpha cannot be moved.
                        seekBar.setProgress(alphaProgress);
                    }
                }catch(Exception ex){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves the pre-drag progress that the transparent case restores.
                alphaProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
//画板
        ivBackgroundPicker.setOnClickListener(v -> showBackgroundColorPicker(callback, v));
//调色盘
        ivBackgroundPanel.setOnClickListener(v -> showBackgroundColorPanel(callback, v));
//set背景颜色
        selectBackgroundColor(textView.backgroundColor);
    }

    /**
     * First full sync after the sticker exists. The text is revealed 32 ms later through showText.
     */
    private void onStickerReady(){
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        textView.invalidate();
        textView.postDelayed(this::showText, 32);
    }

    /**
     * Shows a loading dialog, then captures and saves the text image on a background thread;
     * renderTextImage reports back on the UI thread.
     */
    private void saveTextImage() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtils.runInBackground(() -> {
            renderTextImage(loadingDialog);
        });
    }

    /**
     * Dismisses the dialog before finishing with the saved image path.
     */
    private void onTextImageSaved(LoadingDialog loadingDialog, String imagePath) {
        loadingDialog.dismiss();
        finishWithImage(imagePath);
    }

    /**
     * Stores the final text state on UndoRedoManager, which onCreate reads back when reopened in
     * modify mode. The result and finish happen only when the intent's project id resolves to a
     * project.
     */
    private void finishWithImage(String imagePath) {
        UndoRedoManager.instance.textLayer = captureTextLayer();
        Project project = null;
        if (getIntent() != null) {
            Intent intent = getIntent();
            long projectId = intent.getLongExtra("projectId", 0);
            // The project id extra is removed after it is read, so a second call would look up id
            // 0.
            intent.removeExtra("projectId");
            project = DataManager.getInstance().getProject(projectId);
        }
        // The result carries the isModify flag and the saved image path.
        if (project != null) {
            Intent intent = new Intent();
            intent.putExtra("isModify", isModify);
            intent.putExtra("imagePath", imagePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * System back returns RESULT_CANCELED with the isModify flag attached, unlike cancelEdit which
     * sends no data.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", isModify);
        setResult(RESULT_CANCELED, intent);
        finish();
        EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u6587\u5b57", "\u53d6\u6d88");
    }

    /**
     * Releases the decoded bitmap and empties the undo history when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(imageBitmap != null && !imageBitmap.isRecycled()){
            imageBitmap.recycle();
        }
        UndoRedoManager.instance.clear();
    }

    /**
     * Binds views and reads the launch extras, then builds the panels. Sticker setup is deferred
     * until after layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        ButterKnife.bind(this);

        // All panel done buttons share ivDone, and the bound btnShadowBack is replaced by it too,
        // so shadow confirm is also triggered through ivDone.
        colorDoneButton = ivDone;
        spacingDoneButton = ivDone;
        strokeDoneButton = ivDone;
        fontDoneButton = ivDone;
        btnShadowBack = ivDone;

        inputText = getIntent().getStringExtra("text");
        // The default gravity is CENTER, and CENTER_VERTICAL is always added, keeping textGravity
        // vertically centered.
        textGravity = getIntent().getIntExtra("gravity", Gravity.CENTER) | Gravity.CENTER_VERTICAL;

        projectId = getIntent().getLongExtra("projectId", 0);

        sourceFlag = getIntent().getIntExtra("sourceFlag", 0);

        isModify = getIntent().getBooleanExtra("isModify", false);
        // In modify mode the text style is restored from the layer saved by finishWithImage;
        // applyTextLayer leaves the view as-is when that layer is null.
        if(isModify){
            TextLayer textLayer = UndoRedoManager.instance.textLayer;
            applyTextLayer(textLayer);
        }

        textView.setVisibility(View.VISIBLE);
        // This runs after the restore, so the intent's text and gravity take precedence over those
        // in the restored layer.
        textView.setText(inputText);
        textView.setGravity(textGravity);
        modeContainer.setVisibility(View.INVISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);

        presetColors = ColorPresets.instance.getColors();
        colorViewSize = CircleColorView.size;

        initFontList();//font
        initColorPanel();//color
        initSpacingPanel();//spacing

        initStrokePanel();//stroke
        initShadowPanel();//shadow

        // initBackgroundPanel marks the swatch for textView.backgroundColor, so it has to run
        // after the restore above.
        initBackgroundPanel();//background
        initRotatePanel();//rotate
        initUndoRedo();//undo redo

        // Sticker setup is posted 16 ms later so layout can assign the container's size first.
        ivImage.postDelayed(this::onImageLaidOut, 16);
    }

    /**
     * Wires the three rotate tabs and their sliders. The first two tilt textView through
     * RotationUtils, and the third rotates the sticker layer itself.
     */
    private void initRotatePanel(){
        for (int index = 0; index < ivRotateList.size(); index++) {
            ivRotateList.get(index).setOnClickListener(v -> selectRotateTab(v));
        }
        rotateSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser){
                    return;
                }
                // Each tilt slider reads the other's progress, so both tilts are re-applied
                // together, each centered on progress 50.
                float other = rotateSeekBar2.getProgress() - 50;
                RotationUtils.applyRotation(textView, progress - 50, other, stickerView.getLayer().rotation);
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
                if(!fromUser){
                    return;
                }
                float other = rotateSeekBar1.getProgress() - 50;
                RotationUtils.applyRotation(textView, other, progress - 50, stickerView.getLayer().rotation);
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
                if(!fromUser){
                    return;
                }
                // Progress 0–360 maps to rotation -180–180. For example, progress 270 sets 90
                // degrees, and the sticker is then re-synced.
                stickerView.setLayerRotation(progress - 180);
                stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The slider starts from the intent's rotation plus 180, so rotation 0 shows progress 180.
        float iconRotate = getIntent().getFloatExtra("rotation", 0);
        rotateSeekBar3.setProgress((int) iconRotate + 180);
        // Simulates a tap on the first rotate tab so its slider is the one shown.
        ivRotateList.get(0).callOnClick();
    }

    /**
     * Re-applies the text state from before the stroke panel opened and re-syncs the sticker. It
     * then leaves back bound to the whole-edit cancel.
     */
    private void onStrokeCancel(View view) {
        applyTextLayer(backupLayer);
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterStrokeCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    private void onBackAfterStrokeCancel(View view) {
        cancelEdit();
    }

    /**
     * Restores the layer and re-marks the background swatch for the restored color, since
     * applyTextLayer only sets the field.
     */
    private void onBackgroundCancel(View view) {
        applyTextLayer(backupLayer);
        selectBackgroundColor(backupLayer.backgroundColor);
        stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
        ivBack.setOnClickListener(this::onBackAfterBackgroundCancel);
        doContainer.setVisibility(View.VISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);
        modeContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Routes the undo and redo buttons to the singleton manager and registers this activity as its
     * listener. Each step re-applies one side of the recorded TextLayerPair and re-syncs the
     * sticker.
     */
    private void initUndoRedo(){
        ivRedo.setOnClickListener(v -> {
            UndoRedoManager.instance.redo();
        });
        ivUndo.setOnClickListener(v -> {
            UndoRedoManager.instance.undo();
        });
        UndoRedoManager.instance.listener = new UndoRedoManager.UndoRedoListener() {
            @Override
            public void onUndo(TextLayerPair textLayerPair) {
                applyTextLayer(textLayerPair.before);
                // Font pairs, tagged 2, also reload the typeface fields by name. The sticker layer
                // is then re-bound to the image rectangle before the sync.
                if(textLayerPair.index == 2){
                    TextFontItem textFontItem = FontManager.instance.findFont(textLayerPair.before.textFont);
                    textView.setTypeface(FontManager.instance.getTypeface(textFontItem));
                    String fontName = textView.fontName = textFontItem.name;
                    textView.fontTypeface = FontManager.instance.getTypeface(FontManager.instance.findFont(fontName));
                }
//再次重置参数
                stickerView.bindLayer(stickerLayer, imageRect.width, imageRect.height);
                stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
            }

            @Override
            public void onRedo(TextLayerPair textLayerPair) {
                applyTextLayer(textLayerPair.after);
                if(textLayerPair.index == 2){
                    TextFontItem textFontItem = FontManager.instance.findFont(textLayerPair.after.textFont);
                    textView.setTypeface(FontManager.instance.getTypeface(textFontItem));
                    String fontName = textView.fontName = textFontItem.name;
                    textView.fontTypeface = FontManager.instance.getTypeface(FontManager.instance.findFont(fontName));
                }
//再次重置参数
                stickerView.bindLayer(stickerLayer, imageRect.width, imageRect.height);
                stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
            }
        };
    }

    /**
     * Builds a new TextLayer from textView's style fields and the sticker layer's geometry. It
     * needs stickerView to exist.
     */
    private TextLayer captureTextLayer(){
        TextLayer layer = new TextLayer();
        layer.text = textView.getText().toString();
        layer.textFont = textView.fontName;
        layer.gravity = textView.getGravity();
        layer.color = textView.textColor;
        layer.textColorImg = textView.textColorImage;
        layer.textColorMode = textView.textColorMode;
        layer.outlineSize = textView.outlineSize;//描边宽度
        layer.outlineColor = textView.outlineColor;//描边颜色
        layer.shadowColor = textView.shadowColor;//阴影颜色
        layer.shadowX = textView.shadowX;
        layer.shadowY = textView.shadowY;//阴影x, y
        layer.shadowBlur = textView.shadowBlur;//阴影模糊
        layer.shadowRadius = textView.shadowRadius;//阴影尺寸
        layer.shadowOpacity = textView.shadowOpacity;//阴影不透明度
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
        // Capturing also overwrites stickerLayer's fields, so every snapshot updates the live
        // sticker layer too.
        stickerLayer.copyFromTextLayer(layer);
        return layer;
    }

    /**
     * Centers the background eyedropper and seeds it with the bitmap's center pixel. It returns
     * early without a view or a usable bitmap.
     */
    private void initBackgroundPicker(ColorPickerView colorPickerView){
        if(container == null || colorPickerView == null){
            return;
        }
        if(imageBitmap == null || imageBitmap.isRecycled()){
            return;
        }
        colorPickerView.touchPoint = new Point(container.getWidth()/2, container.getHeight()/2);
        int centerColor = imageBitmap.getPixel(imageBitmap.getWidth()/2, imageBitmap.getHeight()/2);
        colorPickerView.setCircleColor(centerColor);
        ivMovePickColor.setBackgroundColor(centerColor);
    }

    /**
     * Any returning result refreshes the font list, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fontAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the horizontal font strip and applies a chosen font to textView straight away. The
     * current font is highlighted and scrolled into view.
     */
    private void initFontList(){
        fontAdapter = new TextFontItemAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFont.setLayoutManager(layoutManager);
        rvFont.setAdapter(fontAdapter);
        fontAdapter.setFonts(FontManager.instance.getFontList());
        fontAdapter.setOnFontSelectListener(new TextFontItemAdapter.OnFontSelectListener() {
            @Override
            public void onFontSelected(TextFontItem textFontItem) {
                textView.setTypeface(FontManager.instance.getTypeface(textFontItem));
                String fontName = textView.fontName = textFontItem.name;
                textView.fontTypeface = FontManager.instance.getTypeface(FontManager.instance.findFont(fontName));
                stickerView.getTouchCallback().onTouchMoved(stickerView.getLayer(), false, false);
                EventTracker.reportEvent("\u7f16\u8f91\u9875\u9762", "\u5b57\u4f53", "\u9009\u62e9\u5b57\u4f53" + textFontItem.name);
            }
        });
        // The current font is found by the name on textView, which the modify restore may already
        // have set.
        TextFontItem currentFontItem = FontManager.instance.findFont(textView.fontName);
        fontAdapter.setSelectedFont(currentFontItem);
        // Any exception from the index lookup or scroll is dropped. A font missing from the list
        // gives index -1.
        try{
            int index = FontManager.instance.getFontList().indexOf(currentFontItem);
            rvFont.scrollToPosition(index);
        }catch(Exception ex){

        }
    }
}
