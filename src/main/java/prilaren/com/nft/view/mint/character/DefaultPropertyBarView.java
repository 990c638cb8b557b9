/*
 * A 52dp-wide bar item for a default property group: the group's drawable is centred and a short
 * line runs along the bottom edge. The child views are created only in setConfigType, not in the
 * constructor.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.utils.DensityUtils;

public class DefaultPropertyBarView extends RelativeLayout {
    private ImageView icon;
    private View divider;
    public CMDefaultPropertyGroup configGroup;

    public DefaultPropertyBarView(@NonNull Context context) {
        super(context);
    }

    /**
     * Each call adds another icon and divider on top of any added earlier.
     */
    public void setConfigType(CMDefaultPropertyGroup configGroup) {
        this.configGroup = configGroup;
        // These are LinearLayout params, so the parent must be a LinearLayout for them to apply.
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(52f), ViewGroup.LayoutParams.MATCH_PARENT));
        icon = new ImageView(getContext());
        icon.setImageResource(configGroup.drawableResId);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        icon.setLayoutParams(params);
        addView(icon);

        divider = new View(getContext());
        // The line is 30dp by 2dp, pinned to the bottom and centred. Its selector drawable follows
        // this view's state.
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dpToPx(30f), DensityUtils.dpToPx(2f));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        dividerParams.addRule(CENTER_HORIZONTAL);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.drawable.selector_edit_character_line);
        addView(divider);
    }
}
