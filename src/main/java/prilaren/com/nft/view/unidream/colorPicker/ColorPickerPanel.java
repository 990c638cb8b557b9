/*
 * Builds a color picker panel inside an activity's content view and keeps its controls in step
 * through one shared hsv array. There are five input paths: dragging the hue circle, the
 * brightness seek bar, the wheel controller, tapping a swatch, and the input dialog. Each one
 * writes hsv, recomputes currentColor, pushes the value to the other controls, recolors the chosen
 * swatch and reports onColorChanged. Finished gestures also report the whole swatch list through
 * onColorsChanged. create inflates the layout, builds the panel and slides it in; closing reports
 * the starting and current swatch colors through onPanelClosed, then slides the panel out and
 * removes it.
 */
package prilaren.com.nft.view.unidream.colorPicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.databinding.DialogColorPickerV3Binding;
import prilaren.com.nft.dialog.busy.ColorInputDialog;
import prilaren.com.nft.utils.ActivityUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.utils.ViewGroupUtils;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;

/**
 * 颜色选择面板类，在指定的Activity中显示颜色选择面板
 * 该类封装了颜色选择面板的所有逻辑，包括：
 * 1. 颜色选择器
 * 2. 颜色色卡
 * 3. 十六进制颜色输入
 */
public class ColorPickerPanel {
    // 颜色选择结果回调接口
    public interface ColorPickerCallback {
        void onColorChanged(int color);           // 颜色改变时回调
        void onColorsChanged(List<Integer> colors); // 颜色列表改变时回调
        void onPanelClosed(boolean isPick, List<Integer> oldSets, List<Integer> newSets); // 面板关闭时回调
    }

    private int currentColor;                           // 当前选中的颜色
    /**
     * This copy is taken once, in the constructor. Swatch edits change the swatch views rather
     * than this list, so onPanelClosed still receives the starting colors.
     */
    private List<Integer> initialColors = new ArrayList<>();  // 初始颜色列表
    private List<Integer> paletteColors = new ArrayList<>();  // 色卡颜色列表
    private List<ColorSwatchView> swatchViews = new ArrayList<>(); // 色卡视图列表
    private Activity activity;                        // 上下文
    private WeakReference<Activity> activityRef;  // 上下文弱引用
    private int panelHeight;                            // 面板高度
    private DialogColorPickerV3Binding binding;         // 布局绑定
    /**
     * Holds hue in degrees plus saturation and value in 0..1. It is the single model that every
     * control reads and writes.
     */
    private float[] hsv = new float[3];                 // HSV颜色值
    public ColorWheelController colorWheel;             // 颜色选择器控制器
    private ColorInputDialog colorDialog;               // 颜色输入面板
    private ColorPickerCallback callback;               // 颜色选择回调接口
    private int wheelSize;

    /**
     * 构造函数
     * @param activity 上下文
     * @param binding 布局绑定
     * @param panelHeight 面板高度
     * @param initialColors 初始颜色列表
     */
    public ColorPickerPanel(Activity activity, DialogColorPickerV3Binding binding, int panelHeight, List<Integer> initialColors) {
        this.activity = activity;
        this.binding = binding;
        this.panelHeight = panelHeight;
        this.activityRef = new WeakReference<>(activity);
        paletteColors.clear();
        paletteColors.addAll(initialColors);
        this.initialColors.clear();
        this.initialColors.addAll(initialColors);
        initViews();
    }

    // 初始化视图和事件监听
    private void initViews() {
        // Value starts at 1, so with hue and saturation still 0 the first computed color is white
        // until a swatch is selected.
        hsv[2] = 1f;
        updateColorFromHsv();
        updateHexText();
        setupPanelVisibility();
        setupColorWheel();
        bindListeners();
        populateSwatches();
    }

    // 填充色卡，在面板中显示色卡视图
    private void populateSwatches() {
        // 移除所有色卡
        binding.containLayout.removeAllViews();
        // The counter only identifies the first swatch, which alone gets the 18dp start margin.
        int i=0;
        for (Integer swatchColor : paletteColors) {
            ColorSwatchView view = new ColorSwatchView(activityRef.get());
            // Each swatch is 28x23 dp, the same size ColorSwatchView lays out its selection
            // gradient for.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    DensityUtils.dpToPx(28f),
                    DensityUtils.dpToPx(23f)
            );
            lp.setMarginEnd(DensityUtils.dpToPx(12f));
            if (i==0) {
                lp.setMarginStart(DensityUtils.dpToPx(18f));
            }
            view.setColor(swatchColor);
            binding.containLayout.addView(view, lp);
            view.setOnClickListener(v->{
                onSwatchClick(view, v);
            });
            swatchViews.add(view);
            i++;
        }
        // This runnable is posted, so the first swatch is selected after the current UI message. A
        // callback set right after create() in that same pass therefore receives the initial
        // color.
        binding.getRoot().post(()->{
            selectFirstSwatch();
        });
    }

    // 绑定事件监听器
    private void bindListeners() {
        // 背景点击关闭面板
        binding.getRoot().setOnClickListener(v -> {
            onBackgroundClick(v);
        });
        // 面板容器消耗点击事件，阻止点击穿透
        binding.containerView.setOnClickListener(v -> {
        });
        // 绑定各个控件的点击事件
        binding.closeImage.setOnClickListener(v->{
            onCancelClick(v);
        });
        binding.doneImage.setOnClickListener(v->{
            onConfirmClick(v);
        });
        binding.colorStrText.setOnClickListener(v->{
            onHexClick(v);
        });

        // 色环拖动监听
        binding.hueView.setOnMoveListener(new CircleHueView.OnHueSatListener() {
            @Override
            public void onHueSatDragged(float h, float s) {
                // applyHsvAndNotify pushes the point to the wheel and the chosen swatch. The
                // overlay then recolors the brightness bar to the full-value hue at the new point.
                hsv[0] = h;
                hsv[1] = s;
                applyHsvAndNotify();
                updateBrightnessOverlay();
                updateSwatchSelection();
            }
            @Override
            public void onHueSatReleased(float h, float s) {
                // A release reports the swatch list once per gesture rather than on every move.
                hsv[0] = h;
                hsv[1] = s;
                applyHsvAndNotify();
                if (null != callback) {
                    callback.onColorsChanged(getCurrentColors());
                }
            }
        });
        // 亮度滑块监听
        binding.valueSeekBar.setOnMoveListener(new ColorSeekBar.OnSeekListener() {
            @Override
            public void onSeekStart() {
            }
            @Override
            public void onSeekChanged(float x, float percent, boolean responder) {
                // responder is true only for touches. The setPercent calls from refreshViews and
                // resetBrightness report false, so programmatic moves never write hsv back. The
                // circle's darkness follows either way: percent 0.3 gives value 0.7 and a
                // black-layer alpha of 76.
                if (responder) {
                    hsv[2] = 1f - percent;
                    applyHsvAndNotify();
                }
                binding.hueView.setRadialColor(percent);
            }
            @Override
            public void onSeekEnd(float percent) {
                if (null != callback) {
                    callback.onColorsChanged(getCurrentColors());
                }
            }
        });
    }

    // 设置颜色选择器，初始化颜色选择器控制器
    private void setupColorWheel() {
        // 设置容器高度
        binding.containerView.getLayoutParams().height = panelHeight;
        binding.containerView.requestLayout();

        // 初始化颜色选择器控制器
        colorWheel = new ColorWheelController(binding.tabColorPanel, wheelSize, new ColorWheelController.OnColorWheelListener() {
            @Override
            public void onColorPicked(int color, float[] currHsv) {
                // The controller reports a full HSV value. refreshViewsAndNotify then moves the
                // circle and the seek bar to match; the seek bar's setPercent comes back through
                // the listener with responder false, so it only updates the darkness.
                currentColor = color;
                hsv[0] = currHsv[0];
                hsv[1] = currHsv[1];
                hsv[2] = currHsv[2];
                refreshViewsAndNotify();
                updateSwatchSelection();
                updateBrightnessOverlay();
            }
            @Override
            public void onPickFinished() {
                if (null != callback) {
                    callback.onColorsChanged(getCurrentColors());
                }
            }
        });

        // 设置亮度指示器
        binding.valueSeekBar.setNeedOverColor(true);
        // This is posted to the seek bar. setPercent(0) reports responder false, so it clears the
        // darkness layer without touching hsv.
        binding.valueSeekBar.post(this::resetBrightness);
        binding.colorStrText.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dpToPx(7f)));
        binding.colorStrText.setClipToOutline(true);
    }

    // 设置面板可见性
    private void setupPanelVisibility() {
        binding.style1Bottom.setVisibility(View.VISIBLE);
        binding.style2Bottom.setVisibility(View.GONE);
    }

    // 重置亮度值
    private void resetBrightness() {
        binding.valueSeekBar.setPercent(0);
    }

    // 从HSV值更新当前颜色
    private void updateColorFromHsv() {
        currentColor = Color.HSVToColor(hsv);
    }

    // 更新颜色字符串文本
    private void updateHexText(){
        binding.colorStrText.setText("#" + ColorHexUtils.toHexString(currentColor));
        binding.colorStrText.setBackgroundColor(currentColor);
    }

    // 更新视图并通知颜色变化
    private void refreshViewsAndNotify() {
        refreshViews(true);
    }

    // 刷新视图
    private void refreshViews(boolean callback) {
        binding.hueView.setHSV(hsv);
        // The seek percent is 1 minus value, so value 1 puts the thumb at the left end.
        binding.valueSeekBar.setPercent(1 - hsv[2]);
        updateHexText();
        if (callback) {
            notifyColorChanged();
        }
    }

    // 应用HSV值并通知颜色变化
    private void applyHsvAndNotify() {
        applyHsv(true);
    }

    // 应用HSV值
    private void applyHsv(boolean notify) {
        // currentColor must be recomputed before updateSwatchSelection copies it into the chosen
        // swatch.
        colorWheel.setHsv(hsv);
        updateColorFromHsv();
        updateHexText();
        updateSwatchSelection();
        if (notify) {
            notifyColorChanged();
        }
    }

    // 通知颜色变化
    public void notifyColorChanged() {
        if (null != callback) {
            callback.onColorChanged(Color.HSVToColor(hsv));
        }
    }

    // 更新亮度指示器
    private void updateBrightnessOverlay() {
        // Value is forced to 1 only for this conversion and then restored, so the bar's overlay
        // shows the pure hue and saturation. Example: {120,1,0.4} yields opaque green, and hsv[2]
        // goes back to 0.4.
        float brightness = hsv[2];
        hsv[2] = 1f;
        int c = Color.HSVToColor(hsv);
        hsv[2] = brightness;
        binding.valueSeekBar.setOverlayColor(c);
    }

    // 更新选中色卡的颜色
    private void updateSwatchSelection() {
        // Only the first chosen swatch is recolored. If none is chosen, as with an empty palette,
        // nothing changes.
        for (ColorSwatchView swatchView : swatchViews) {
            if (swatchView.isChosen()) {
                swatchView.setColor(currentColor);
                break;
            }
        }
    }

    // 从颜色值设置HSV值
    private void setHsvFromColor(int color) {
        Color.colorToHSV(color, hsv);
    }

    // 创建颜色面板并滑动显示
    public static ColorPickerPanel create(Activity activity, int panelHeight, List<Integer> paletteColors) {
        ViewGroup root = ViewGroupUtils.getContentRoot(activity);
        // Inflating with attachToRoot true adds the panel over the activity content at once.
        // slideIn then moves it up from panelHeight below its final position.
        DialogColorPickerV3Binding binding = DialogColorPickerV3Binding.inflate(LayoutInflater.from(activity), root, true);
        ColorPickerPanel panel = new ColorPickerPanel(activity, binding, panelHeight, paletteColors);
        panel.slideIn();
        return panel;
    }

    // 滑动显示面板
    public void slideIn() {
        ViewAnimUtils.animateTranslationY(binding.getRoot(), panelHeight, 0f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    // 滑动关闭面板
    public void slideOutAndDismiss() {
        ViewAnimUtils.animateTranslationY(binding.getRoot(), 0f, panelHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the slide-out animation ends, the root is detached, the activity is
                // refreshed and the weak reference is dropped. After that, showColorDialog returns
                // early.
                ViewParent parent = binding.getRoot().getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(binding.getRoot());
                }

                if (activityRef != null && activityRef.get() != null) {
                    ActivityUtils.refresh(activityRef.get());
                    activityRef.clear();
                }
                activityRef = null;
            }
        });
    }

    // 各种事件处理方法

    // 背景点击处理
    private void onBackgroundClick(View v) {
        // A background tap and the confirm button both report isPick true; only the close button
        // passes false.
        if (null != callback) {
            callback.onPanelClosed(true, initialColors, getCurrentColors());
        }
        slideOutAndDismiss();
    }

    // 取消按钮点击处理
    private void onCancelClick(View v) {
        if (null != callback) {
            callback.onPanelClosed(false, initialColors, getCurrentColors());
        }
        slideOutAndDismiss();
    }

    // 确认按钮点击处理
    private void onConfirmClick(View v) {
        if (null != callback) {
            callback.onPanelClosed(true, initialColors, getCurrentColors());
        }
        slideOutAndDismiss();
    }

    // 十六进制文本点击处理
    private void onHexClick(View v) {
        showColorDialog();
    }

    // 色卡点击处理
    private void onSwatchClick(ColorSwatchView view, View v) {
        // Deselecting every swatch first leaves exactly one chosen. Its color is then loaded into
        // hsv, and all controls are refreshed from it.
        for (ColorSwatchView viewT : swatchViews) {
            viewT.setSelect(false);
        }
        view.setSelect(true);
        currentColor = view.getColor();
        setHsvFromColor(currentColor);
        refreshViewsAndNotify();
        updateBrightnessOverlay();
        applyHsvAndNotify();
    }

    // 默认选择第一个色卡
    private void selectFirstSwatch() {
        // This runs from a posted runnable, so it checks that the activity is still alive. An
        // empty palette selects nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && swatchViews.size() > 0) {
            ColorSwatchView first = swatchViews.get(0);
            first.setSelect(true);
            currentColor = first.getColor();
            setHsvFromColor(currentColor);
            refreshViewsAndNotify();
            updateBrightnessOverlay();
            applyHsvAndNotify();
        }
    }

    // 显示颜色对话框
    private void showColorDialog() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // The dialog is created once and reused, and it is seeded with currentColor every time it
        // opens.
        if (colorDialog == null) {
            colorDialog = new ColorInputDialog(activityRef.get());
            colorDialog.setListener(color -> {
                onDialogColorPicked(color);
            });
        }
        colorDialog.setColor(currentColor);
        colorDialog.show();
    }

    // 颜色对话框选择回调
    private void onDialogColorPicked(int color) {
        setHsvFromColor(color);
        // notify is false here because refreshViewsAndNotify, called right after, sends the
        // onColorChanged.
        applyHsv(false);
        refreshViewsAndNotify();
        updateBrightnessOverlay();
        updateSwatchSelection();
        if (null != callback) {
            callback.onColorsChanged(getCurrentColors());
        }
    }

    // 获取当前颜色列表
    private List<Integer> getCurrentColors() {
        // Each call builds a new list from the swatch views in display order.
        List<Integer> colors = new ArrayList<>();
        for (ColorSwatchView swatchView : swatchViews) {
            colors.add(swatchView.getColor());
        }
        return colors;
    }

    // 设置回调接口
    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }
}
