/*
 * Shows sticker groups as rows of a name and a preview image, and tracks one selected group.
 * onBindViewHolder hands off to the holder's bind, which fills the row, restores the highlight
 * when the row's position equals selectedPosition, and installs a click handler. A click moves the
 * selected state from the last remembered preview to this one and records the position. It then
 * tells StickerManager and, if one is set, the listener. selectedPosition starts at 0, so the
 * first row shows as selected before any click.
 */
package prilaren.com.nft.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.view.AppUITextView;

public class ShowStickerGroupListAdapter extends RecyclerView.Adapter<ShowStickerGroupListAdapter.ViewHolder> {

    private Activity activity;
    private List<StickerGroup> stickerGroups;
    private OnStickerGroupSelectedListener listener;

    /**
     * Keeping the last highlighted preview lets a new selection clear it directly, without
     * rebinding the whole list.
     */
    private ImageView selectedPreview; // 选中
    /**
     * Adapter position of the selected group, compared in bind so the highlight follows the data
     * when rows are recycled.
     */
    private int selectedPosition;

    public ShowStickerGroupListAdapter(Activity activity, List<StickerGroup> stickerGroups,
                                       OnStickerGroupSelectedListener listener) {
        this.activity = activity;
        this.stickerGroups = stickerGroups;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        AppUITextView tvName;
        @BindView(R.id.ivPreview)
        RoundedImageView ivPreview;
        
        StickerGroup stickerGroup;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Clearing the previous preview before marking this one leaves at most one remembered
         * preview in the selected state.
         */
        private void selectItem(int position, StickerGroup data, View v) {
            if (selectedPreview != null) {
                selectedPreview.setSelected(false);
            }
            ivPreview.setSelected(true);
            selectedPreview = ivPreview;
            selectedPosition = position;
            
            // StickerManager is updated before the listener, so a listener that reads the manager
            // already sees the new group.
            StickerManager.INSTANCE.selectGroup(data);
            if (listener != null) {
                listener.onStickerGroupSelected(data);
            }
        }

        void bind(int position) {
            StickerGroup data = stickerGroups.get(position);
            // A null entry returns early, so a recycled row keeps its previous text, image and
            // click handler.
            if (data == null) {
                return;
            }
            stickerGroup = data;
            tvName.setText(data.getName());

            GlideImages.loadImageOrFile(activity, data.getStorePreviewAssetsOrUrl())
                    .placeholder(R.drawable.template_icon_loading_4)
                    .into(ivPreview);
            // Both branches are needed: a recycled view may still carry the selected state from
            // another position, and the else branch clears it.
            if (position == selectedPosition) {
                selectedPreview = ivPreview;
                ivPreview.setSelected(true);
            } else {
                ivPreview.setSelected(false);
            }

            // The lambda captures the position and group from bind time, so the row must be
            // rebound if its data moves.
            ivPreview.setOnClickListener(v -> selectItem(position, data, v));
        }
    }

    @Override
    public int getItemCount() {
        return stickerGroups == null ? 0 : stickerGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker_show_group, parent, false);
        return new ViewHolder(view);
    }


    /**
     * sticker分组被选中回调
     */
    public interface OnStickerGroupSelectedListener {
        void onStickerGroupSelected(StickerGroup data);
    }
}
