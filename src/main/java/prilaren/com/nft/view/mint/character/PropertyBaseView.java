/*
 * Draws one selectable tab for a property group. The group's runtime type decides the look: a
 * custom group gets a text label, a default group gets a 22dp icon. A click passes the group
 * identifier to the callback, but only while the tab is unselected. setSelectedState changes the
 * look and the flag that gates clicks, so whoever owns the tabs decides which one becomes
 * selected.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.utils.AppContext;

import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.utils.DensityUtils;

public class PropertyBaseView extends RelativeLayout {

    private CMPropertyBase propertyBase;
    private boolean selected;
    private ImageView iconView;
    private TextView nameView;
    private PropertyGroupCallback callback;

    public PropertyBaseView(Context context, CMPropertyBase propertyBase) {
        super(context);
        this.propertyBase = propertyBase;
        initViews();
    }

    private void initViews() {
        // Any other CMPropertyBase subtype gets no child views, but the tab is still clickable.
        if (propertyBase instanceof CMCustomPropertyGroup) {
            nameView = new TextView(getContext());
            // The label is fixed at 40dp by 22dp on one line, so longer names end in an ellipsis.
            LayoutParams params = new LayoutParams(DensityUtils.dpToPx(40f), DensityUtils.dpToPx(22f));
            params.addRule(CENTER_HORIZONTAL);
            nameView.setText(((CMCustomPropertyGroup) propertyBase).name);
            nameView.setTextColor(Color.BLACK);
            nameView.setTextSize(15f);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setGravity(Gravity.CENTER);
            // The font is loaded from the app's assets through the global AppContext each time a
            // tab is built.
            nameView.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(),"font/Jost-Regular.ttf"));
            addView(nameView, params);
        } else if (propertyBase instanceof CMDefaultPropertyGroup) {
            iconView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(DensityUtils.dpToPx(22f), DensityUtils.dpToPx(22f));
            params.addRule(CENTER_HORIZONTAL);
            iconView.setImageResource(((CMDefaultPropertyGroup) propertyBase).drawableResId);
            addView(iconView, params);
        }

        setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        // Tapping the tab that is already selected does nothing, so the callback fires only when
        // the selection would change.
        if (selected) {
            return;
        }
        if (callback != null) {
            callback.onGroupSelected(propertyBase.groupIdentifier);
        }
    }

    public boolean isItemSelected() {
        return selected;
    }

    /**
     * Text tabs switch between a bold accent style and a regular black style. Icon tabs pass the
     * flag to the ImageView's selected state, and its drawable responds to that. A new Typeface is
     * created from the asset on each call.
     */
    public void setSelectedState(boolean select) {
        if (select) {
            if (nameView != null) {
                nameView.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(),"font/Jost-Bold.ttf"));
                nameView.setTextColor(Color.parseColor("#FF5D37"));
            }
            if (iconView != null) {
                iconView.setSelected(select);
            }
        } else {
            if (nameView != null) {
                nameView.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(),"font/Jost-Regular.ttf"));
                nameView.setTextColor(Color.BLACK);
            }
            if (iconView != null) {
                iconView.setSelected(select);
            }
        }
        // The flag is stored after the styling. onItemClick reads it.
        this.selected = select;
    }

    public CMPropertyBase getCmPropertyBase() {
        return propertyBase;
    }

    public void setCallBack(PropertyGroupCallback callBack) {
        this.callback = callBack;
    }

    public interface PropertyGroupCallback {
        void onGroupSelected(String groupIdentifier);
    }
}
