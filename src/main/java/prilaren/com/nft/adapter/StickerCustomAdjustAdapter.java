/*
 * Shows a row of sticker items in which chosen items are marked through the selected state of a
 * delete icon, and reports taps to a listener. Each bound row loads its image through
 * StickerManager and paints a rounded background coloured from the item's group. Null entries are
 * drawn as blank, inert cells.
 */
package prilaren.com.nft.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.utils.DensityUtils;

public class StickerCustomAdjustAdapter extends RecyclerView.Adapter{
    private List<StickerItem> items;
    private OnStickerItemClickListener listener;

    /**
     * Items that are marked. Membership is checked with contains(), so it depends on StickerItem
     * equality. A null list marks nothing.
     */
    private List<StickerItem> selectedItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<StickerItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnStickerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list and does not notify, so rows change only when they are next bound.
     */
    public void setSelectedItems(List<StickerItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_custom_adjust, parent, false);
        return new StickerCustomAdjustAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null item clears the image and the marker. It also installs a no-op listener so a
         * recycled row cannot report the item it showed before.
         */
        void bind(int position) {
            final StickerItem item = items.get(position);
            if(item == null){
                ivShow.setImageDrawable(null);
                ivShow.setVisibility(View.INVISIBLE);
                ivDelete.setSelected(false);
                itemView.setOnClickListener(v -> {
                });
                return;
            }

            ivShow.setVisibility(View.VISIBLE);
            StickerManager.instance.loadImage(item, ivShow);
            applyBackground(item, ivShow);

            if(selectedItems != null && selectedItems.contains(item)){
                ivDelete.setSelected(true);
            }else{
                ivDelete.setSelected(false);
            }

            // The reported position is the one captured at bind time, not looked up again when the
            // row is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("StickerCustomAdjustAdap", "onClick: " + position);
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
        }

        /**
         * Reuses the view's existing background, which must be a GradientDrawable or the cast
         * fails. A new one is created only when the view has none.
         */
        public void applyBackground(StickerItem item, View ivShow) {
            GradientDrawable bg = (GradientDrawable) ivShow.getBackground();
            if(bg == null){
                bg= new GradientDrawable();
                ivShow.setBackground(bg);
            }

            int radius = DensityUtils.dp2px(8.0f);
            // Uses the group's tab colour string when there is one, otherwise a fixed fallback
            // colour. A string that Color.parseColor rejects throws here.
            bg.setColor(item.group == null || TextUtils.isEmpty(item.group.tabBackground) ? 0xfff4f4f6 : Color.parseColor(item.group.tabBackground));
            bg.setCornerRadius(radius);
        }
    }

    public interface OnStickerItemClickListener {
        void onItemClick(StickerItem item, int position);
    }
}
