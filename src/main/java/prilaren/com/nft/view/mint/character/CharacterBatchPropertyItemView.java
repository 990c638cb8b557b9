/*
 * Displays one property as a label plus percentage and reports taps by property id. A label tap is
 * reported only while the item is not selected; a percentage tap is always reported.
 * setItemSelected switches the colors and the indicator. The hidePercent flag then overrides the
 * result, hiding both the indicator and the percentage.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import prilaren.com.nft.databinding.LayoutCharacterBatchPropertyItemBinding;

public class CharacterBatchPropertyItemView extends RelativeLayout {
    private final String propertyId;
    private final String label;
    private int percent;
    private boolean selected;
    private PropertyItemCallback callback;

    private LayoutCharacterBatchPropertyItemBinding binding;

    /**
     * Read only inside setItemSelected, so set it before that call for it to take effect.
     */
    private boolean hidePercent;
    public CharacterBatchPropertyItemView(Context context,String label, String id, int percent) {
        super(context);
        this.label = label;
        this.propertyId = id;
        this.percent = percent;
        initView();
    }

    private void initView() {
        binding = LayoutCharacterBatchPropertyItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.title.setText(label);
        binding.title.setOnClickListener(v ->
                onLabelClick(v)
                );
        binding.percent.setText(percent + "%");
        binding.percent.setOnClickListener(v ->
                onPercentClick(v)
        );

    }

    /**
     * Tapping an item that is already selected does nothing, so selecting it again never fires
     * onItemClick.
     */
    private void onLabelClick(View v) {
        if (selected) {
            return;
        }
        if (callback != null) {
            callback.onItemClick(propertyId);
        }
    }

    private void onPercentClick(View v) {
        if (callback != null) {
            callback.onPercentClick(propertyId);
        }
    }


    /**
     * hidePercent is applied after the colors, so it wins: the indicator stays invisible and the
     * percentage is removed from layout even when selected.
     */
    public void setItemSelected(boolean selected) {
        if (selected) {
            binding.title.setTextColor(Color.parseColor("#FF5D37"));
            binding.selectItemView.setVisibility(View.VISIBLE);
            binding.percent.setTextColor(Color.parseColor("#FF5D37"));
        } else {
            binding.title.setTextColor(Color.parseColor("#737373"));
            binding.selectItemView.setVisibility(View.INVISIBLE);
            binding.percent.setTextColor(Color.parseColor("#737373"));
        }
        this.selected = selected;
        if (hidePercent) {
            binding.selectItemView.setVisibility(View.INVISIBLE);
            binding.percent.setVisibility(View.GONE);
        }

    }

    public String getPropertyId() {
        return propertyId;
    }

    public  interface PropertyItemCallback {
        void onItemClick(String id);
        void onPercentClick(String id);
    }

    public void setCallBack(PropertyItemCallback callBack) {
        this.callback = callBack;
    }

    public void setHidePercent(boolean hidePercent) {
        this.hidePercent = hidePercent;
    }

    /**
     * binding exists from the constructor on, so the shown text updates at once.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        binding.percent.setText(percent + "%");
    }
}
