/*
 * Builds a fixed-width tab for a custom property group. A highlight background is centred under a
 * full-size label that shows at most the first two characters of the group name. Selecting the tab
 * is passed down to both children: the highlight's selector drawable follows the state, and the
 * label switches colour.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.utils.DensityUtils;

public class CustomPropertyGroupView extends RelativeLayout {
    private TextView label;
    private View highlight;
    public CMCustomPropertyGroup configGroup;

    public CustomPropertyGroupView(@NonNull Context context) {
        this(context, null);
    }

    public CustomPropertyGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPropertyGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // These are LinearLayout params, so they take effect only inside a LinearLayout parent.
        // The tab is 50dp wide and fills the parent's height.
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(50f), ViewGroup.LayoutParams.MATCH_PARENT));
        label = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        label.setLayoutParams(params);
        label.setGravity(Gravity.CENTER);

        highlight = new View(getContext());
        LayoutParams highlightParams = new LayoutParams(DensityUtils.dpToPx(50f), DensityUtils.dpToPx(30f));
        highlightParams.addRule(CENTER_IN_PARENT);
        highlight.setLayoutParams(highlightParams);
        highlight.setBackgroundResource(R.drawable.selector_property_text_bg);
        // The highlight is added first, so it draws beneath the label.
        addView(highlight);
        addView(label);
    }

    public void setGroup(CMCustomPropertyGroup group) {
        this.configGroup = group;
        // The group and its name must be non-null. Longer names are cut, so "Hair" shows as "Ha".
        String shortName = group.name.length() > 2 ? group.name.substring(0, 2) : group.name;
        this.label.setText(shortName);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The label is null if this runs before initViews has created it.
        if (label != null) {
            label.setTextColor(selected ? 0xFFFF5D37 : 0xFF737373);
        }
    }
}
