/*
 * A full-width row, 119dp tall, for a default property group: an icon fills the row and a 2dp line
 * runs along the end edge. The children are built in the constructor, so setConfigType only stores
 * the group and swaps the icon's drawable, and it can be called again.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.utils.DensityUtils;

public class DefaultPropertyGroupView extends RelativeLayout {
    public CMDefaultPropertyGroup configGroup;
    private ImageView icon;
    private View divider;

    public DefaultPropertyGroupView(@NonNull Context context) {
        this(context, null);
    }

    public DefaultPropertyGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPropertyGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // These are LinearLayout params, so the parent must be a LinearLayout for them to apply.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(119f)));
        icon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        addView(icon);
        divider = new View(getContext());
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dpToPx(2f), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(dividerParams);
        // The rule is added to the same params object after setLayoutParams. It still applies,
        // because the view keeps a reference to that object and reads the rules at layout time.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The selector drawable follows the selected state passed down from this group view.
        divider.setBackgroundResource(R.drawable.selector_edit_character_line);
        addView(divider);
    }

    public void setConfigType(CMDefaultPropertyGroup configGroup) {
        this.configGroup = configGroup;
        // configGroup must be non-null, and its drawableResId must be a valid drawable resource.
        this.icon.setImageResource(configGroup.drawableResId);
    }
}
