/*
 * Shows one numeric template parameter as a titled range seek bar with an icon that tracks the
 * value. bind reads the range and value from the element, scaling fractional (valueType 2) values
 * by 1000 so the bar works in whole thousandths. It then has initView set the title, range and
 * listener, and has updateIcon draw the icon. While dragging, onRangeChanged stores the bar
 * position and redraws the icon; when the touch stops, onStopTrackingTouch sends the value, scaled
 * back down, to the ValueChangeListener. refresh rereads element.value and moves the bar, so bind
 * must be called first.
 */
package prilaren.com.nft.view.unidream;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranonix.nft.R;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.LayoutP5jsEditPanel1Binding;
import prilaren.com.nft.utils.DensityUtils;

public class SliderParamLayout extends RelativeLayout {
    private P5JSTemplate.P5JSTemplateElement element;
    private LayoutP5jsEditPanel1Binding binding;

    private int valueType;
    private String paramName;
    private float minValue, maxValue, value;

    private ValueChangeListener callBack;

    /**
     * Three icons for editType 1, chosen by which third of the range the value falls in.
     */
    private final int[] partIcons = {R.drawable.edit_icon_account3_part1, R.drawable.edit_icon_account3_part2, R.drawable.edit_icon_account3_part3};
    /**
     * Sixty frames for editType 10, one for each sixtieth of the range.
     */
    private final int[] sizeIcons = {
            R.drawable.size1_00, R.drawable.size1_01, R.drawable.size1_02, R.drawable.size1_03, R.drawable.size1_04,
            R.drawable.size1_05, R.drawable.size1_06, R.drawable.size1_07, R.drawable.size1_08, R.drawable.size1_09,
            R.drawable.size1_10, R.drawable.size1_11, R.drawable.size1_12, R.drawable.size1_13, R.drawable.size1_14,
            R.drawable.size1_15, R.drawable.size1_16, R.drawable.size1_17, R.drawable.size1_18, R.drawable.size1_19,
            R.drawable.size1_20, R.drawable.size1_21, R.drawable.size1_22, R.drawable.size1_23, R.drawable.size1_24,
            R.drawable.size1_25, R.drawable.size1_26, R.drawable.size1_27, R.drawable.size1_28, R.drawable.size1_29,
            R.drawable.size2_00, R.drawable.size2_01, R.drawable.size2_02, R.drawable.size2_03, R.drawable.size2_04,
            R.drawable.size2_05, R.drawable.size2_06, R.drawable.size2_07, R.drawable.size2_08, R.drawable.size2_09,
            R.drawable.size2_10, R.drawable.size2_11, R.drawable.size2_12, R.drawable.size2_13, R.drawable.size2_14,
            R.drawable.size2_15, R.drawable.size2_16, R.drawable.size2_17, R.drawable.size2_18, R.drawable.size2_19,
            R.drawable.size2_20, R.drawable.size2_21, R.drawable.size2_22, R.drawable.size2_23, R.drawable.size2_24,
            R.drawable.size2_25, R.drawable.size2_26, R.drawable.size2_27, R.drawable.size2_28, R.drawable.size2_29
    };

    /**
     * Splits the range into length equal buckets and returns the bucket that holds value; a value
     * equal to maxValue would give length, so the result is clamped to the last index. For
     * example, value 5 in the range 0 to 9 with 3 icons gives 5 / 3 = 1.67, which is index 1.
     */
    private int toIconIndex(float value, float minValue, float maxValue, int length) {
        int iconIndexTmp = (int) ((value - minValue) / ((maxValue - minValue) / length));
        return Math.min(iconIndexTmp, length - 1);
    }

    public SliderParamLayout(Context context) {
        this(context, null);
    }

    public SliderParamLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderParamLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = LayoutP5jsEditPanel1Binding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void initView() {
        Log.e("P5jsEditPanel1Layout", "initView: " + paramName + "  " + minValue + "  " + maxValue + " " + value);
        String displayName = element.displayName;
        // A display name from the element is used as is; these fallbacks apply only when it is
        // empty, and a paramName not listed here gets no fallback.
        if (TextUtils.isEmpty(displayName)) {
            if ("account".equals(paramName) || "nColors".equals(paramName) || "segment".equals(paramName)) {
                displayName = "Account";
            } else if ("colors".equals(paramName)) {
                displayName = "Color";
            } else if ("shapeType".equals(paramName)) {
                displayName = "Shape";
            } else if ("repeatType".equals(paramName)) {
                displayName = "Repeat";
            } else if ("speed".equals(paramName)) {
                displayName = "Speed";
            } else if ("size".equals(paramName)) {
                displayName = "Size";
            }
        }

        binding.panelName.setText(displayName);

        Log.e("P5jsEditPanel1Layout", "initView: " + minValue + "  " + maxValue );
        // For valueType 2 the range and progress are already in scaled units, so a range of 0.1 to
        // 2.0 arrives here as 100 to 2000.
        binding.seekBar.setRange(minValue, maxValue, 0);
        binding.seekBar.setProgress(value);
        binding.seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser) {
                    // Truncates to a whole number, which for valueType 2 means steps of 0.001 in
                    // the real value.
                    value = (int) min;
                }
                updateIcon();
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // valueType 1 sends the value unchanged and valueType 2 divides it by 1000, so a
                // bar at 250 reports 0.25; any other valueType sends nothing.
                if (valueType == 1) {
                    callBack.onValueChanged(paramName, value);
                } else if (valueType == 2) {
                    callBack.onValueChanged(paramName, value / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    private void updateIcon() {
        if (element == null) {
            return;
        }

        int editType = element.editType;
        if (editType == 1) {
            int index = toIconIndex(this.value, this.minValue, this.maxValue, partIcons.length);
            binding.icon.setImageResource(partIcons[index]);
        } else if (editType == 3) {
            // Speed uses the fraction of the range as the animation progress: value 3 in the range
            // 1 to 5 gives 0.5.
            float process = (value - minValue) / (maxValue - minValue);
            binding.lottieIcon.setProgress(process);
        } else if (editType == 10) {
            // Dividing all three values by 1000 keeps their ratio, so the index matches the
            // unscaled range; for example, 30000 in the range 0 to 60000 picks index 30.
            int index = toIconIndex(this.value / 1000, this.minValue / 1000, this.maxValue / 1000, sizeIcons.length);
            binding.icon.setImageResource(sizeIcons[index]);
        }
    }

    public void bind(P5JSTemplate.P5JSTemplateElement element) {
        this.element = element;
        paramName = element.paramName;

        maxValue = element.maxValue;
        minValue = element.minValue;

        valueType = element.valueType;
        if (valueType == 1) {
            // The cast to Integer means a valueType 1 element must hold an Integer.
            value = ((Integer) element.value);

        } else if (valueType == 2) {
            // The template value may arrive as a Double, a Float or an Integer, and each is
            // multiplied by 1000, so 0.25 becomes 250; any other type leaves value unchanged.
            if (element.value instanceof Double) {
                value = (float) (((Double)element.value) * 1000);
            } else if (element.value instanceof Float) {
                value = (float) element.value * 1000;
            } else if (element.value instanceof Integer) {
                value = (int) element.value * 1000;
            }

            // The range is scaled together with the value so the bar position and its bounds share
            // units.
            maxValue = maxValue * 1000;
            minValue = minValue * 1000;
        }

        // initView needs the scaled range and value, so it runs after the conversion above.
        initView();

        int editType = element.editType;
        if (editType == 3) { // speed
            // Speed shows an animated Lottie icon loaded from the assets instead of the static
            // image.
            binding.icon.setVisibility(GONE);
            binding.lottieIcon.setVisibility(VISIBLE);
            binding.lottieIcon.setAnimation("lottie/speed_icon.json");
            binding.lottieIcon.setImageAssetsFolder("lotties/images");
        } else if (editType == 1 || editType == 10) {
            binding.icon.setVisibility(VISIBLE);
            binding.lottieIcon.setVisibility(GONE);
        } else if (editType == 11) {
            binding.icon.setVisibility(GONE);
            binding.lottieIcon.setVisibility(GONE);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.seekBar.getLayoutParams();
            // With no icon shown, the bar is instead pushed down by half of 40dp, which is 20dp.
            lp.topMargin = DensityUtils.dp(40.0F) / 2;
            binding.seekBar.setLayoutParams(lp);
        }

        // Runs last so that the icon matching the starting value appears after the visibility
        // setup.
        updateIcon();
    }

    public void refresh() {
        // The range stays as it was scaled in bind; only the value is converted again here.
        int valueType = element.valueType;
        if (valueType == 1) {
            value = ((Integer) element.value);

        } else if (valueType == 2) {
            if (element.value instanceof Double) {
                value = (float) (((Double)element.value) * 1000);
            } else if (element.value instanceof Float) {
                value = (float) element.value * 1000;
            } else if (element.value instanceof Integer) {
                value = (int) element.value * 1000;
            }
        }
        binding.seekBar.setProgress(value);
    }

    public void setCallBack(ValueChangeListener callBack) {
        this.callBack = callBack;
    }

    public interface ValueChangeListener {
        void onValueChanged(String key, float value);
    }
}
