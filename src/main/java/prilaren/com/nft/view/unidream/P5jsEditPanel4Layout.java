/*
 * Shows three colour swatches for a P5JS template and lets the user cycle through its colour
 * schemes or edit colours in a ColorPickerPanel. setTemplate must be called before any button is
 * used. Next and previous wrap around and pass the chosen scheme as colour ints to
 * ColorSchemeCallback with isSavedScheme true, while live picker edits are passed with false.
 * Saving in the picker appends a new scheme unless an equal one exists. The swatches read the
 * template's colours from P5JsTemplateManager, not the selected list entry.
 */
package prilaren.com.nft.view.unidream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.LayoutP5jsEditPanel4Binding;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;
import prilaren.com.nft.view.unidream.colorPicker.ColorPickerPanel;

public class P5jsEditPanel4Layout extends RelativeLayout {

    private P5JSTemplate template;
    /**
     * Index into colorSchemes of the selected scheme.
     */
    private int schemeIndex = 0;
    /**
     * Appended to by setTemplate and saveColorScheme.
     */
    private List<List<String>> colorSchemes;
    /**
     * Its size sets how many colours next and previous convert.
     */
    private List<String> currentScheme;
    private LayoutP5jsEditPanel4Binding binding;
    private ColorPickerPanel colorPicker;
    private ColorSchemeCallback callback;

    public P5jsEditPanel4Layout(Context context) {
        this(context, null);
    }

    /**
     * Converts the ints to "#"-prefixed hex strings. A duplicate of an existing scheme is not
     * added, and schemeIndex is then left unchanged rather than moved to the duplicate.
     */
    private void saveColorScheme(List<Integer> colorInts) {
        List<String> newScheme = new ArrayList<>();
        for (Integer colorInt : colorInts) {
            String colorString = "#" + ColorHexUtils.toHexString(colorInt);
            newScheme.add(colorString);
        }
        // 与 colorSchcemes 中的所有 scheme 比较，如果发现相同的 scheme 则直接返回。如果没有发现相同的 scheme，则把 newScheme 添加进 colorSchemes
        boolean findSameScheme = false;
        for (List<String> scheme : colorSchemes) {
            if (isSameScheme(scheme, newScheme)) {
                findSameScheme = true;
                break;
            }
        }
        if (!findSameScheme) {
            colorSchemes.add(newScheme);
            schemeIndex = colorSchemes.size() - 1;
        }
    }

    /**
     * Returns the first matching position, or -1 when none matches.
     */
    private int findSchemeIndex(List<String> scheme) {
        int schemeIndex = -1;
        int i = 0;
        for (List<String> tempScheme : colorSchemes) {
            if (isSameScheme(tempScheme, scheme)) {
                schemeIndex = i;
                break;
            }
            i++;
        }
        return schemeIndex;
    }

    private void initBinding() {
        binding = LayoutP5jsEditPanel4Binding.inflate(LayoutInflater.from(getContext()), this, true);

    }

    private void bindListeners() {
        binding.editButton.setOnClickListener(v -> openColorPicker(v));

        binding.nextButton.setOnClickListener(v -> nextColorScheme(v));

        binding.backButton.setOnClickListener(v -> previousColorScheme(v));

        refreshPreview();
    }

    private void openColorPicker(View v) {
        // getContext must be an Activity for this cast. The picker is 270dp tall and starts from
        // the template's colours.
        colorPicker = ColorPickerPanel.create((Activity) getContext(), DensityUtils.dp(270), P5JsTemplateManager.getTemplateColorInts(template, false));
        colorPicker.setCallback(new ColorPickerPanel.ColorPickerCallback() {

            @Override
            public void onColorChanged(int color) {

            }

            @Override
            public void onColorsChanged(List<Integer> colorList) {
                Log.e("P5jsEditPanel4Layout", "onTouchStop: " + colorList);

                // 通知更新颜色数据
                if (callback != null) {
                    callback.onSchemeColorsChanged(colorList, false);
                }
            }

            @Override
            public void onPanelClosed(boolean isSave, List<Integer> colorsOnOpen, List<Integer> colorsOnClosed) {
                // Runs only when a callback is set, so without a callback the saved colours are
                // not recorded.
                if (isSave && callback != null) {
                    saveColorScheme(colorsOnClosed);
                    refreshPreview();
                }

                // colorPicker 关闭时回调
                if (callback != null) {
                    callback.onPanelClosed(isSave, colorsOnOpen, colorsOnClosed);
                }
                // 通知 colorPicker 的显隐
                if (callback != null) {
                    // The picker being closed is reported as visible true; opening it reports
                    // false below.
                    callback.onPickerVisibilityChanged(true);
                }
            }
        });

        if (callback != null) {
            callback.onPickerVisibilityChanged(false);
        }

    }

    /**
     * Wraps from the last index to 0; e.g. with 4 schemes, index 3 goes to 0. Every scheme needs
     * at least currentScheme.size() entries, and each must be a colour string Color.parseColor
     * accepts.
     */
    private void nextColorScheme(View v) {
        if (schemeIndex >= colorSchemes.size() - 1) {
            schemeIndex = 0;
        } else {
            schemeIndex++;
        }
        List<String> nextScheme = colorSchemes.get(schemeIndex);
        List<Integer> nextSchemeInts = new ArrayList<>();
        for (int i = 0; i < currentScheme.size(); i++) {
            nextSchemeInts.add(Color.parseColor(nextScheme.get(i)));
        }
        if (callback != null) {
            callback.onSchemeColorsChanged(nextSchemeInts, true);
        }

        refreshPreview();

    }

    /**
     * Wraps from 0 to the last index; e.g. with 4 schemes, index 0 goes to 3.
     */
    private void previousColorScheme(View v) {
        if (schemeIndex == 0) {
            schemeIndex = colorSchemes.size() - 1;
        } else {
            schemeIndex--;
        }
        List<String> nextScheme = colorSchemes.get(schemeIndex);
        List<Integer> nextSchemeInts = new ArrayList<>();
        for (int i = 0; i < currentScheme.size(); i++) {
            nextSchemeInts.add(Color.parseColor(nextScheme.get(i)));
        }
        if (callback != null) {
            callback.onSchemeColorsChanged(nextSchemeInts, true);
        }

        refreshPreview();
    }

    /**
     * The template must yield at least three colours.
     */
    private void refreshPreview() {
        List<Integer> colorInts = P5JsTemplateManager.getTemplateColorInts(template, true);
        binding.color1View.setBackgroundColor(colorInts.get(0));
        binding.color2View.setBackgroundColor(colorInts.get(1));
        binding.color3View.setBackgroundColor(colorInts.get(2));
    }

    /**
     * Must run before any button is used, because the listeners are bound here. The template's own
     * colours are appended to the palette list as the last scheme and selected.
     */
    public void setTemplate(P5JSTemplate template) {
        this.template = template;
        colorSchemes = P5JsTemplateManager.getInstance().getColorPalettes(template);
        currentScheme = P5JsTemplateManager.getInstance().getTemplateNames();
        colorSchemes.add(currentScheme);
        schemeIndex = colorSchemes.size() - 1;
        bindListeners();
    }

    public List<List<String>> getP5jsTemplateDefaultColor() {
        return this.colorSchemes;
    }

    //比较两个scheme里色值是否完全相同(分别比较每一个颜色是否相同)
    public boolean isSameScheme(@NonNull List<String> newScheme, @NonNull List<String> oldScheme) {
        for (int i = 0; i < newScheme.size(); i++) {
            if (i < oldScheme.size() && !ColorHexUtils.isSameColor(newScheme.get(i), oldScheme.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Selects the scheme equal to the template's current colours, or keeps the previous index when
     * none matches.
     */
    public void syncWithTemplate() {

        List<String> currentTemplateColor = P5JsTemplateManager.getTemplateColorStrings(template);
        int schemeIndex = findSchemeIndex(currentTemplateColor);
        if (schemeIndex != -1) {
            this.schemeIndex = schemeIndex;
        }

        refreshPreview();
    }

    public void setCallBack(ColorSchemeCallback callBack) {
        this.callback = callBack;
    }

    public interface ColorSchemeCallback {

        void onSchemeColorsChanged(List<Integer> colorInts, boolean isSavedScheme);

        void onPanelClosed(boolean isSave, List<Integer> colorsOnOpen, List<Integer> colorsOnClosed);

        void onPickerVisibilityChanged(boolean isVisible);

    }

    public P5jsEditPanel4Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates; the listeners are bound later by setTemplate.
     */
    public P5jsEditPanel4Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initBinding();

    }
}
