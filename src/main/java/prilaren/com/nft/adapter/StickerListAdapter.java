/*
 * Shows stickers in a RecyclerView, drawing each with its preview, a rounded background in the
 * group's tag color, a download indicator and lock badges, and tracking one selected sticker by
 * name. Rows bind in one of two modes chosen with the item list: normal stickers, whose tap first
 * downloads a missing image and selects only once the file is present, or custom entries, where
 * the first two rows are fixed add and settings buttons. A selection change refreshes the old and
 * the new row, and the registered listener hears each accepted tap with the item and its bound
 * position.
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.billing.BillingStickerManager;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class StickerListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so a caller that edits this list must call a setter again or
     * notify the adapter itself.
     */
    private List<StickerItem> stickerItems;
    private StickerItem selectedItem;
    private StickerClickListener listener;
    /**
     * Chooses the bind path for every row: true sends rows through bindCustomItem, false through
     * the normal sticker binding.
     */
    private boolean showCustomEntries;

    @Override
    public int getItemCount() {
        return stickerItems == null ? 0 : stickerItems.size();
    }

    /**
     * Linear scan comparing names with TextUtils.equals, so two null names also match. A null
     * selection and a name absent from the list both yield 0, which makes setSelectedItem refresh
     * row 0 in those cases.
     */
    public int indexOfSelected(){
        if(selectedItem == null){
            return 0;
        }
        for (int i = 0; i < stickerItems.size(); i++) {
            if(TextUtils.equals(stickerItems.get(i).name, selectedItem.name)){
                return i;
            }
        }
        return 0;
    }

    public void setItems(List<StickerItem> items) {
        stickerItems = items;
        notifyDataSetChanged();
        showCustomEntries = false;
    }
    /**
     * Like setItems, but the caller picks custom-entry mode, where positions 0 and 1 are reserved
     * for the add and settings buttons.
     */
    public void setItemsWithMode(List<StickerItem> items, boolean showCustom) {
        stickerItems = items;
        notifyDataSetChanged();
        showCustomEntries = showCustom;
    }
    public void setOnStickerClickListener(StickerClickListener listener){
        this.listener = listener;
    }

    /**
     * The old index must be read before the field is replaced. For example, moving from the
     * sticker at row 2 to the one at row 5 notifies row 2 and then row 5, while clearing the
     * selection notifies the old row and then row 0.
     */
    public void setSelectedItem(StickerItem selectedItem){
        if(selectedItem == this.selectedItem){
            return;
        }
        int lastSelected = indexOfSelected();
        this.selectedItem = selectedItem;
        notifyItemChanged(lastSelected);
        notifyItemChanged(indexOfSelected());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_sticker_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Called only for accepted taps: in normal mode once the sticker's image is downloaded, in
     * custom mode for every non-null entry.
     */
    public interface StickerClickListener {
        void onStickerClick(StickerItem item, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivIns)
        ImageView ivIns;

        @BindView(R.id.progressState)
        ProgressBar progressState;

        void bind(int position) {
            if(showCustomEntries){
                bindCustomItem(position);
                return;
            }

            // A null slot gets an empty click listener so the recycled row does not keep the
            // previous item's handler.
            StickerItem item = stickerItems.get(position);
            if(item == null){
                itemView.setOnClickListener(v ->{});
                return;
            }
            StickerManager.instance.loadStickerImage(item, ivShow);
            applyTagBackground(item, ivShow);
            // A sticker state of 0 maps to FAIL and anything else to SUCCESS. This is recomputed
            // on every bind, unless a download is in progress.
            if(item.downloadState != DownloadState.ING){
                item.downloadState = StickerManager.instance.getStickerState(item) == 0
                        ? DownloadState.FAIL : DownloadState.SUCCESS;
            }

            updateDownloadIndicator(item);

            // There are two badge schemes: groups that show the ins badge put the lock on ivIns,
            // all others put it on ivIcon. For example, a pro sticker in such a group, with
            // sticker billing still locked and no membership access, shows ivIns and hides ivIcon.
            if(item.group != null && item.group.showIns()){
                // instagram
                if(BillingStickerManager.getInstance().isUnlocked()){
                    // Once unlocked, the ins badge is hidden, and ivIcon shows only for a pro
                    // sticker that isItemAllowed rejects while the user has no membership access.
                    ivIns.setVisibility(View.INVISIBLE);
                    if(BillingStickerManager.getInstance().isItemAllowed(item)){
                        ivIcon.setVisibility(View.INVISIBLE);
                    }else if(item.isPro()){
                        ivIcon.setVisibility(BillingManager2.hasAnyAccess() ? View.INVISIBLE : View.VISIBLE);
                    }else{
                        ivIcon.setVisibility(View.INVISIBLE);
                    }
                }else{
                    ivIns.setVisibility((item.isPro() && !BillingManager2.hasAnyAccess()) ? View.VISIBLE : View.INVISIBLE);
                    ivIcon.setVisibility(View.INVISIBLE);
                }
            }else{
                ivIns.setVisibility(View.INVISIBLE);
                if(item.group != null){
                    // A group state of 0 checks purchase of the group's sku and any other state
                    // checks the ad unlock; either one hides the badge for a pro sticker.
                    if(item.group.state == 0) {
                        ivIcon.setVisibility(item.isPro() && !BillingManager2.hasAnyAccess()
                                && !BillingManager2.hasAccessTo(item.group.sku)
                                ? View.VISIBLE : View.INVISIBLE
                        );
                    } else {
                        ivIcon.setVisibility(item.isPro() && !BillingManager2.hasAnyAccess()
                                && !item.group.isAdUnlocked()
                                ? View.VISIBLE : View.INVISIBLE
                        );
                    }
                } else {
                    ivIcon.setVisibility(item.isPro() && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);
                }
            }

            if (StatusData.getInstance().isLegacyEnabled()) {
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
                ivIns.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                ivIcon.setImageResource(R.drawable.tag_pro);
                ivIns.setImageResource(R.drawable.finish_icon_ins);
            }

            // The handler captures the item and the bind-time position, and it is this captured
            // position, not the holder's current one, that reaches the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A failed image starts a download and is marked ING at once, so the check
                    // below returns and this tap never selects; the user taps again after SUCCESS.
                    // A second tap while ING also returns without starting another download.
                    if(item.downloadState == DownloadState.FAIL){
                        DownloadManager.getInstance().download(item.name, item.getImageUrl(), item.getImagePath(), new DownloadManager.DownloadCallback() {
                            @Override
                            public void onDownloadUpdate(String key, long total, long cur, DownloadState state) {
                                // The callback is moved to the UI thread. By then the holder may
                                // show another row, so the item's state is always updated but its
                                // views are touched only when the holder's current position still
                                // holds this same item object.
                                ThreadUtils.runOnUiThread(() -> {
                                    int current = getAdapterPosition();
                                    boolean stillBound = current != RecyclerView.NO_POSITION && stickerItems != null
                                            && current < stickerItems.size() && stickerItems.get(current) == item;
                                    if(state == DownloadState.SUCCESS){
                                        item.downloadState = DownloadState.SUCCESS;
                                        if(stillBound){
                                            updateDownloadIndicator(item);
                                            StickerManager.instance.loadStickerImage(item, ivShow);
                                        }
                                    }else if(state == DownloadState.FAIL){
                                        Log.e("download", "update: "+item.getImageUrl());
                                        new MessageDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it)).show();
                                        item.downloadState = DownloadState.FAIL;
                                        if(stillBound){
                                            updateDownloadIndicator(item);
                                        }
                                    }else{
                                        Log.e(key, total+"--"+cur+"--"+state);
                                    }
                                });
                            }
                        });

                        item.downloadState = DownloadState.ING;
                        updateDownloadIndicator(item);
                    }
                    if(item.downloadState != DownloadState.SUCCESS){
                        return;
                    }

                    setSelectedItem(item);
                    if(listener != null){
                        listener.onStickerClick(item, position);
                    }
                }
            });
        }

        /**
         * Custom mode hides both badges and the progress bar and skips the download check, so
         * every non-null entry is selectable on its first tap.
         */
        void bindCustomItem(int position) {
            ivIns.setVisibility(View.INVISIBLE);

            StickerItem item = stickerItems.get(position);
            if(item == null){
                itemView.setOnClickListener(v ->{});
                return;
            }

            ivIcon.setVisibility(View.INVISIBLE);
            progressState.setVisibility(View.GONE);
            // the first two entries are the add and settings buttons
            if(position == 0){
                // override(100) asks Glide for a 100 by 100 pixel image of the fixed button
                // drawables.
                Glide.with(ivShow).load(R.drawable.sticker_custom_btn_add).override(100).into(ivShow);
            } else if(position == 1){
                Glide.with(ivShow).load(R.drawable.sticker_custom_settings).override(100).into(ivShow);
            }else{
                StickerManager.instance.loadStickerImage(item, ivShow);
            }
            applyTagBackground(item, ivShow);

            itemView.setOnClickListener(view -> {
                handleItemClick(item, position, view);
            });
        }


        private void handleItemClick(StickerItem item, int position, View view) {
            setSelectedItem(item);
            if (listener != null) {
                listener.onStickerClick(item, position);
            }
        }

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reuses the view's existing background when it has one, so that background must be null
         * or a GradientDrawable or the cast throws. tabBackground goes through Color.parseColor,
         * which throws on text it cannot parse; a missing group or an empty string falls back to
         * opaque 0xFF191925. Corners get 8dp converted to pixels.
         */
        public void applyTagBackground(StickerItem item, View view) {
            GradientDrawable gd = (GradientDrawable) view.getBackground();
            if(gd == null){
                gd = new GradientDrawable();
                view.setBackground(gd);
            }
            int radius = DensityUtils.dp2px(8);
            gd.setColor(item.group ==null || TextUtils.isEmpty(item.group.tabBackground) ? 0xFF191925 : Color.parseColor(item.group.tabBackground));
            gd.setCornerRadius(radius);
        }

        /**
         * SUCCESS hides the progress view, FAIL shows it unselected and ING shows it with the
         * selected flag set; any other state leaves it as it was.
         */
        private void updateDownloadIndicator(StickerItem item) {
            if(item.downloadState == DownloadState.SUCCESS){
                progressState.setVisibility(View.GONE);
            }else if(item.downloadState == DownloadState.FAIL){
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            }else if(item.downloadState == DownloadState.ING){
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }
    }
}
