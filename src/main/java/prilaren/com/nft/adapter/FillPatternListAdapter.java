/*
 * Feeds a RecyclerView of pattern fills, one row per FillItem with a thumbnail, lock badge,
 * download indicator and selection mark. Every bind rereads the item's download state from
 * ColorPresets, and a tap on a missing fill starts a DownloadManager download and marks the item
 * ING. Each callback is handled on the UI thread. There it finds the item the holder now shows
 * from its adapter position and refreshes the indicator only if that is the downloading item. A
 * tapped fill that is already in SUCCESS becomes the selection and is passed to
 * OnFillSelectListener.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class FillPatternListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFillSelectListener {
        void onItemClick(FillItem item);
    }

    /**
     * Copy made by setItems; null before the first call, which getItemCount treats as zero rows.
     */
    private List<FillItem> items;
    private OnFillSelectListener listener;
    /**
     * Compared with rows by img, not by reference; null means no selection.
     */
    private FillItem selectedItem;

    public FillPatternListAdapter() {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public FillItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the first row whose img equals the selection's, or 0 if there is no selection or no
     * match. So 0 is returned for a match at row 0 and also for no selection.
     */
    public int getSelectedIndex() {
        if (selectedItem != null) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedItem.img.equals(items.get(i).img)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Unlike the gradient adapter there is no null guard. The list is copied, but the FillItem
     * objects are shared and their downloadState is mutated during binding.
     */
    public void setItems(List<FillItem> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFillSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the old index before replacing selectedItem, then refreshes both rows. For example,
     * moving from row 1 to row 4 refreshes 1 and 4. An item absent from items clears the
     * selection, and then row 0 is refreshed as the fallback index.
     */
    public void setSelectedItem(FillItem item) {
        if(item == selectedItem) {
            return;
        }
        int lastIndex = getSelectedIndex();

        selectedItem = item;
        if (items == null || !items.contains(item)) {
            selectedItem = null;
        }

        notifyItemChanged(lastIndex);
        notifyItemChanged(getSelectedIndex());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holds because onCreateViewHolder creates only this ViewHolder.
        ViewHolder vh = (ViewHolder)holder;
        vh.bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class so binding and click handling can use items, selectedItem, listener and
     * setSelectedItem directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        RoundedImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressContainer)
        RelativeLayout progressContainer;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Rounds the thumbnail corners to 18dp, converted to pixels for the current screen
            // density.
            final float curve = DensityUtils.dp2px(18.0F);
            ivShow.setCornerRadius(curve);
        }

        /**
         * SUCCESS hides the indicator; FAIL and ING show it with progressState unselected or
         * selected. Other states leave it as it was.
         */
        private void updateDownloadState(FillItem fillItem) {
            DownloadState downloadState = fillItem.downloadState;
            if (downloadState == DownloadState.SUCCESS) {
                progressContainer.setVisibility(View.GONE);
            } else if (downloadState == DownloadState.FAIL) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (downloadState == DownloadState.ING) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bindItem(int position) {
            FillItem fillItem = items.get(position);
            if (fillItem == null) {
                return;
            }

            // Cleared first because a recycled holder may still show another row's progress.
            progressContainer.setVisibility(View.GONE);

            GlideImages.loadImageOrFileIntoView(ivShow, ColorPresets.getPatternThumb(fillItem.thumb)).into(ivShow);

            // The state is recomputed from disk on every bind, unless a download is still running.
            // Any nonzero result counts as downloaded.
            boolean downloaded = ColorPresets.instance.getPatternDownloadState(fillItem) != 0;
            // For example, an ING item without a file keeps ING, while a SUCCESS or FAIL item
            // without a file is set to FAIL.
            if (downloaded || fillItem.downloadState != DownloadState.ING) {
                fillItem.downloadState = downloaded ? DownloadState.SUCCESS : DownloadState.FAIL;
            }
            updateDownloadState(fillItem);

            if(StatusData.getInstance().isLegacyEnabled()) {
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                ivIcon.setImageResource(R.drawable.icon_color_lock);
            }
            // Shown for pro fills only while BillingManager2 reports no access; INVISIBLE
            // preserves the badge's space.
            ivIcon.setVisibility(fillItem.pro && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);


            // Matching by img keeps the mark when setItems supplies new but equal FillItem
            // objects.
            if (selectedItem != null && selectedItem.img.equals(fillItem.img)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only a FAIL item triggers a download; an ING item skips this and stops at
                    // the SUCCESS check.
                    if (fillItem.downloadState == DownloadState.FAIL) {
                        final DownloadManager.DownloadCallback downloadCallback = new DownloadManager.DownloadCallback() {

                            // Writes the result into fillItem whatever row is on screen. The views
                            // are redrawn only when the holder's current item is that same object.
                            // The error dialog is shown on FAIL even if the holder has moved on.
                            private void handleResult(DownloadState downdloadError, FillItem fillItem, FillItem downloadingPatternItem, View itemView) {
                                if (downdloadError == DownloadState.SUCCESS) {
                                    fillItem.downloadState = DownloadState.SUCCESS;
                                    if (downloadingPatternItem == fillItem) {
                                        updateDownloadState(fillItem);
                                    }
                                } else if (downdloadError == DownloadState.FAIL) {
                                    new MessageDialog(
                                            itemView.getContext(),
                                            itemView.getContext().getString(R.string.Something_went_wrong),
                                            itemView.getContext().getString(R.string.Got_it)
                                    ).show();
                                    fillItem.downloadState = DownloadState.FAIL;
                                    if (downloadingPatternItem == fillItem) {
                                        updateDownloadState(fillItem);
                                    }
                                }
                            }

                            @Override
                            public void onDownloadUpdate(String url, long downloadedSize, long totalSize, DownloadState state) {
                                // The position is looked up when the result arrives, not at tap
                                // time. NO_POSITION, as for a holder no longer in the adapter,
                                // gives null, so only the state is stored.
                                ThreadUtils.runOnUiThread(() -> {
                                    int boundPosition = getAdapterPosition();
                                    FillItem boundItem = boundPosition == RecyclerView.NO_POSITION ? null : items.get(boundPosition);
                                    handleResult(state, fillItem, boundItem, view);
                                });
                            }
                        };

                        // Keyed by img, with URL and target path taken from ColorPresets.
                        DownloadManager.getInstance().download(
                                fillItem.img,
                                ColorPresets.instance.getPatternUrl(fillItem),
                                ColorPresets.instance.getPatternPath(fillItem),
                                downloadCallback);

                        // Set to ING after starting the download, which makes the check below
                        // return, so selecting needs another tap once the file is ready.
                        fillItem.downloadState = DownloadState.ING;
                        updateDownloadState(fillItem);
                    }

                    // Only fills already on disk are selected and passed on to the listener.
                    if (fillItem.downloadState != DownloadState.SUCCESS) {
                        return;
                    }

                    setSelectedItem(fillItem);

                    if (listener != null) {
                        listener.onItemClick(fillItem);
                    }
                }
            });
        }

    }

}
