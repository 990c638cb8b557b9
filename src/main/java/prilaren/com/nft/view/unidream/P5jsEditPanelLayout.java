/*
 * Builds a horizontal editing strip for a p5.js template. setTemplate sorts a copy of the
 * template's params and adds one child panel per element to listContainer, choosing a slider, a
 * chip or a single shared color panel by editType. Each child's callback is wrapped so that
 * changes reach the EditCallBack together with the element's editType. The panels map, keyed by
 * paramName or by the colors key, is how updateParamsUI and getP5jsTemplateDefaultColor reach the
 * children later. sortElements also sets colorsAfterFirst, which addColorPanel reads to decide
 * where the color panel goes, so sorting must run before the panels are built.
 */
package prilaren.com.nft.view.unidream;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.LayoutP5jsEditPanelBinding;
import prilaren.com.nft.utils.DensityUtils;

public class P5jsEditPanelLayout extends RelativeLayout {

    public interface EditCallBack {
        void onParamChanged(String paramName, int type, float value);

        void onPanelStateChanged(boolean visible);

        void onColorsChanged(List<Integer> colors, boolean isSelected);

        void onColorsChangeFinished(boolean isAdd, List<Integer> froms, List<Integer> newColors);
    }

    private LayoutP5jsEditPanelBinding binding;

    /**
     * Holds one entry per distinct paramName; a second element with the same name replaces the map
     * entry, while both views stay in the container.
     */
    private Map<String,ViewGroup> panels;
    private P5JSTemplate template;
    private final String colorsKey = "colors";
    /**
     * Set when an editType 1 element exists; once true, it stays true for later templates.
     */
    private boolean colorsAfterFirst;
    private EditCallBack listener;

    public P5jsEditPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P5jsEditPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panels = new HashMap<>();
        initBinding();
    }

    private void initBinding() {
        binding = LayoutP5jsEditPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void addSliderPanel(P5JSTemplate.P5JSTemplateElement element, int index) {
        SliderParamLayout panel = new SliderParamLayout(getContext());
        // Slider cells are 60dp wide, and only the first cell gets a 10dp leading margin so the
        // strip starts inset.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(DensityUtils.dp(60.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index == 0) {
            lp.setMarginStart(DensityUtils.dp(10.0F));
        }
        panel.bind(element);
        int editType = element.editType;
        // editType is captured in a local so the lambda reports the type of the element it was
        // built for.
        panel.setCallBack((key, value) -> {
            onSliderChanged(editType, key, value);
        });
        panels.put(element.paramName, panel);
        binding.listContainer.addView(panel, lp);
    }

    private void addChipPanel(P5JSTemplate.P5JSTemplateElement element, int index) {
        ChipParamLayout panel = new ChipParamLayout(getContext());
        // Chip cells are 126dp wide and get the same first-cell inset as sliders.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(DensityUtils.dp(126.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index == 0) {
            lp.setMarginStart(DensityUtils.dp(10.0F));
        }
        panel.bind(element);
        int editType = element.editType;
        panel.setCallBack((key, value) -> {
            onChipChanged(editType, key, value);
        });
        panels.put(element.paramName, panel);
        binding.listContainer.addView(panel, lp);
    }

    private void addColorPanel(int index) {
        P5jsEditPanel4Layout panel = new P5jsEditPanel4Layout(getContext());
        panel.setTemplate(template);
        panel.setCallBack(new P5jsEditPanel4Layout.ColorSchemeCallback() {
            @Override
            public void onSchemeColorsChanged(List<Integer> colors, boolean isSelected) {
                if (listener != null) {
                    listener.onColorsChanged(colors, isSelected);
                }
            }

            @Override
            public void onPickerVisibilityChanged(boolean visible) {
                if (listener != null) {
                    listener.onPanelStateChanged(visible);
                }
            }

            @Override
            public void onPanelClosed(boolean isAdd, List<Integer> froms, List<Integer> newColors) {
                if (listener != null) {
                    listener.onColorsChangeFinished(isAdd, froms, newColors);
                }
            }
        });
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(DensityUtils.dp(126.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // When an editType 1 slider was sorted to the front, the color panel goes right after it
        // at position 1 and needs no inset.
        if (!colorsAfterFirst) {
            lp.setMarginStart(DensityUtils.dp(10.0F));
        }
        panels.put(colorsKey, panel);
        if (colorsAfterFirst) {
            binding.listContainer.addView(panel, 1, lp);
        } else {
            // Otherwise the color panel becomes the new first child, so it takes the inset and the
            // old first child's start margin is cleared, leaving a single leading gap.
            if (binding.listContainer.getChildCount() > 0) {
                ViewGroup.LayoutParams firstLp = binding.listContainer.getChildAt(0).getLayoutParams();
                if (firstLp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) firstLp).setMarginStart(0);
                }
            }
            binding.listContainer.addView(panel, 0, lp);
        }
    }

    private void buildPanels() {
        if (template == null || template.params == null) {
            return;
        }

        // Sorting works on a copy so that template.params keeps its own order.
        List<P5JSTemplate.P5JSTemplateElement> elements = new ArrayList<>(template.params);
        // 对元素进行排序，按照账户、形状、速度、重复、（大小）的顺序
        sortElements(elements);
        int index = 0;
        for (P5JSTemplate.P5JSTemplateElement element : elements) {
            if (element == null) {
                continue;
            }
            int editType = element.editType;
            // Types 1, 3, 10 and 11 become sliders and types 2 and 4 become chips; any color-type
            // element after the first adds nothing.
            if (editType == 1 || editType == 3 || editType == 10 || editType == 11) { //slider
                addSliderPanel(element, index);
            } else if (editType == 2 || editType == 4) { //chip
                addChipPanel(element, index);
            } else if (element.isColorType() && !panels.containsKey(colorsKey)) {
                addColorPanel(index);
            }
            // index counts every non-null element, including ones that add no panel, so only the
            // element first in sorted order is treated as the first cell.
            index++;
        }
    }

    private void onSliderChanged(int editType, String key, float value) {
        if (listener != null) {
            listener.onParamChanged(key, editType, value);
        }
    }

    private void onChipChanged(int editType, String key, int value) {
        if (listener != null) {
            // The int chip value widens to float to fit the shared onParamChanged signature.
            listener.onParamChanged(key, editType, value);
        }
    }

    /**
     * Moves elements of editType 1, 2, 3, 4 and 10 to the front in a fixed order and leaves the
     * rest behind them in their original order. For example, types [5, 3, 1, 11] become [1, 3, 5,
     * 11].
     */
    private void sortElements(final List<P5JSTemplate.P5JSTemplateElement> elements) {
        if (elements == null || elements.size() == 0) {
            return;
        }

        List<P5JSTemplate.P5JSTemplateElement> sortList = new ArrayList<>();
        P5JSTemplate.P5JSTemplateElement account = null, shape = null, speed = null, repeat = null, size = null;
        for (P5JSTemplate.P5JSTemplateElement element : elements) {
            if (element == null) {
                continue;
            }
            int editType = element.editType;
            // Finding an account element is what tells addColorPanel to place the colors panel
            // second.
            if (editType == 1) {
                colorsAfterFirst = true;
                account = element;
                sortList.add(element);
                continue;
            }

            if (editType == 2) {
                shape = element;
                sortList.add(element);
                continue;
            }

            if (editType == 3) {
                speed = element;
                sortList.add(element);
                continue;
            }

            if (editType == 4) {
                repeat = element;
                sortList.add(element);
                continue;
            }

            if (editType == 10) {
                size = element;
                sortList.add(element);
                continue;
            }
        }

        // removeAll drops every collected element, but each type variable holds only the last one
        // seen, so when two elements share one of these types only the last is put back.
        elements.removeAll(sortList);

        // index advances only past inserted elements, so missing types leave no gaps.
        int index = 0;
        if (account != null) {
            elements.add(index, account);
            index++;
        }
        if (shape != null) {
            elements.add(index, shape);
            index++;
        }
        if (speed != null) {
            elements.add(index, speed);
            index++;
        }
        if (repeat != null) {
            elements.add(index, repeat);
            index++;
        }
        if (size != null) {
            elements.add(index, size);
            index++;
        }
    }

    /**
     * Each call builds panels for the given template and appends them to the strip.
     */
    public void setTemplate(P5JSTemplate template) {
        this.template = template;
        buildPanels();
    }

    public List<List<String>> getP5jsTemplateDefaultColor() {
        // When the template had no color element the map has no colors entry, so an empty list is
        // returned.
        ViewGroup viewGroup = panels.get(colorsKey);
        if (viewGroup instanceof P5jsEditPanel4Layout) {
            return ((P5jsEditPanel4Layout) viewGroup).getP5jsTemplateDefaultColor();
        }
        return new ArrayList<>();
    }

    public void updateParamsUI() {
        // Sliders and chips reread element.value and the color panel resyncs with the template;
        // the map gives no fixed order for these updates.
        Set<String> keySet = panels.keySet();
        for (String key : keySet) {
            ViewGroup viewGroup = panels.get(key);
            if (viewGroup instanceof SliderParamLayout) {
                Log.e("qwe123456", "updateP5jsTemplateParamsUI: P5jsEditPanel1Layout");
                ((SliderParamLayout) viewGroup).refresh();
            } else if (viewGroup instanceof ChipParamLayout) {
                Log.e("qwe123456", "updateP5jsTemplateParamsUI: P5jsEditPanel2Layout");
                ((ChipParamLayout) viewGroup).refresh();
            } else if (viewGroup instanceof P5jsEditPanel4Layout) {
                Log.e("qwe123456", "updateP5jsTemplateParamsUI: P5jsEditPanel4Layout");
                ((P5jsEditPanel4Layout) viewGroup).syncWithTemplate();
            }
        }
    }

    public void setCallBack(EditCallBack listener) {
        this.listener = listener;
    }
}
