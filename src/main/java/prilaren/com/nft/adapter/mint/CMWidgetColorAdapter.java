/*
 * Lists the colourable sub-widgets of one static widget as tappable swatches and tracks one
 * selected swatch. setWidget rebuilds the list and clears the selection; a tap selects a swatch
 * and reports the widget, the swatch index and its parsed colour; applyColor then writes a new
 * colour into the selected sub-widget so its swatch redraws.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMSubWidgetBase;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;
import prilaren.com.nft.view.mint.character.ColorItemDrawable;

public class CMWidgetColorAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds only sub-widgets whose colorable is 1; positions in this list are the indexes the
     * listener receives.
     */
    private List<CMSubWidgetBase> colorList = new ArrayList<>();
    private CMStaticWidget widget;
    /**
     * -1 means no swatch is selected, in which case applyColor does nothing.
     */
    private int selectedIndex = -1;

    private OnColorSelectedListener listener;

    public CMWidgetColorAdapter(Context context) {
        this.context = context;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(CMStaticWidget widget, int index, int colorValue);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private ImageView colorImage;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.color_image);
        }

        /**
         * Marks the swatch first so selectedIndex is current when the listener reads it.
         */
        private void onColorClicked(int index, CMSubWidgetBase subWidget, View v) {
            setSelectedIndex(index);
            if (listener != null) {
                listener.onColorSelected(widget, selectedIndex, Color.parseColor(subWidget.colorStr));
            }
        }

        public void bind() {
            // Index and sub-widget are captured at bind time, and the click lambda keeps them
            // until the row is bound again.
            int index = getAdapterPosition();
            CMSubWidgetBase subWidget = colorList.get(getAdapterPosition());

            ColorItemDrawable colorDrawable = new ColorItemDrawable();
            colorDrawable.setFillColor(Color.parseColor(subWidget.colorStr));
            if (selectedIndex == index) {
                colorDrawable.setChecked(true);
            }

            colorImage.setImageDrawable(colorDrawable);
            itemView.setOnClickListener(v -> onColorClicked(index, subWidget, v));
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setWidget(CMStaticWidget widget) {
        try {
            // The listener receives this clone, while the swatch list below is filled from the
            // passed widget's own sub-widgets; if cloning fails the previous widget stays.
            this.widget = widget.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        colorList.clear();
        if (widget.subWidgetList != null) {
            for (CMSubWidgetBase subWidget : widget.subWidgetList) {
                if (subWidget.colorable==1) {
                    colorList.add(subWidget);
                }
            }
        }
        // Clears the selection because an index from the old list has no meaning in the new one.
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void applyColor(int colorValue) {
        if (selectedIndex == -1) {
            return;
        }
        // Ignores indexes past the list end; the colour is stored in the '#'-prefixed form that
        // bind passes to Color.parseColor.
        if (selectedIndex < colorList.size()) {
            CMSubWidgetBase subWidget = colorList.get(selectedIndex);
            subWidget.colorStr = "#" + ColorHexUtils.toHexString(colorValue);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (colorList == null) {
            return 0;
        }
        return colorList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ColorViewHolder) {
            ((ColorViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cm_wigdet_color, parent, false);
        return new ColorViewHolder(view);
    }
}
