/*
 * Shows one discrete template parameter as a titled icon with back and next buttons that cycle
 * through the element's allowed values. bind copies the name, the value list and the current value
 * from the element, then bindView sets the title, the icon and the click handlers. Each click
 * steps through the list with wraparound, redraws the icon and reports the new value to the
 * ChipSelectListener. refresh rereads the element's value after outside changes, so bind must be
 * called first.
 */
package prilaren.com.nft.view.unidream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.LayoutP5jsEditPanel2Binding;

public class ChipParamLayout extends RelativeLayout {
    private P5JSTemplate.P5JSTemplateElement element;
    private LayoutP5jsEditPanel2Binding binding;

    private int currentValue;
    private List<Integer> values;
    private String paramName;

    private ChipSelectListener callBack;

    /**
     * Indexed by the current value when editType is 2; it has six entries, so values 0 to 5 get an
     * icon.
     */
    private final int[] shapeIcons = {
            R.drawable.edit_icon_shape_circle, R.drawable.edit_icon_shape_triangle, R.drawable.edit_icon_shape_square,
            R.drawable.edit_icon_shape_shuriken, R.drawable.edit_icon_shape_pentagram, R.drawable.edit_icon_shape_variety
    };

    /**
     * Indexed by the current value when editType is 4, so values 0 to 4 get an icon.
     */
    private final int[] repeatIcons = {
            R.drawable.edit_icon_repeat1, R.drawable.edit_icon_repeat2, R.drawable.edit_icon_repeat3,
            R.drawable.edit_icon_repeat4, R.drawable.edit_icon_repeat5
    };

    public ChipParamLayout(Context context) {
        this(context, null);
    }

    public ChipParamLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipParamLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = LayoutP5jsEditPanel2Binding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void bindView() {
        if (paramName.equals("account")) {
            binding.panelName.setText("Account");
        } else if (paramName.equals("colors")) {
            binding.panelName.setText("Color");
        } else if (paramName.equals("shapeType")) {
            binding.panelName.setText("Shape");
        } else if (paramName.equals("repeatType")) {
            binding.panelName.setText("Repeat");
        } else if (paramName.equals("speed")) {
            binding.panelName.setText("Speed");
        }

        updateIcon();

        binding.backButton.setOnClickListener(this::onPrevClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
    }

    private void onPrevClick(View v) {
        // With no list or only one value there is nothing to cycle to, so the click does nothing
        // and no callback fires.
        if (values == null || values.size() <= 1) {
            return;
        }

        // indexOf finds the first match, so with duplicate entries stepping starts from the first
        // copy; a current value that is not in the list leaves the chip unchanged.
        int index = values.indexOf(currentValue);
        if (index <= -1) {
            return;
        }

        // Wraps backwards: with values [0, 1, 2] and current 0, prev selects 2.
        if (index == 0) {
            currentValue = values.get(values.size() - 1);
        } else {
            currentValue = values.get(index - 1);
        }

        updateIcon();
        if (callBack != null) {
            callBack.onChipSelected(paramName, currentValue);
        }
    }

    private void onNextClick(View v) {
        if (values == null || values.size() <= 1) {
            return;
        }

        int index = values.indexOf(currentValue);
        if (index <= -1) {
            return;
        }

        // Wraps forwards: with values [0, 1, 2] and current 2, next selects 0.
        if (index == values.size() - 1) {
            currentValue = values.get(0);
        } else {
            currentValue = values.get(index + 1);
        }

        updateIcon();
        if (callBack != null) {
            callBack.onChipSelected(paramName, currentValue);
        }
    }

    private void updateIcon() {
        int editType = element.editType;
        if (editType == 2) {
            // A value past the end of the icon array keeps the previous icon instead of changing
            // it.
            if (currentValue < shapeIcons.length) {
                binding.icon.setImageResource(shapeIcons[currentValue]);
            }
        } else if (editType == 4) {
            if (currentValue < repeatIcons.length) {
                binding.icon.setImageResource(repeatIcons[currentValue]);
            }
        }
    }

    public void bind(P5JSTemplate.P5JSTemplateElement element) {
        this.element = element;

        paramName = element.paramName;
        // If possibleValues is not a List, values keeps its earlier state, and when nothing was
        // set before, both buttons stay inactive.
        if (element.possibleValues instanceof List) {
            values = (List<Integer>) element.possibleValues;
        }

        // Casting the Object to int unboxes it, so element.value must hold an Integer or this
        // throws ClassCastException.
        currentValue = (int) element.value;
        bindView();
    }

    public void refresh() {
        currentValue  = (int) element.value;
        updateIcon();
    }

    public void setCallBack(ChipSelectListener callBack) {
        this.callBack = callBack;
    }

    public interface ChipSelectListener {
        void onChipSelected(String key, int value);
    }
}
