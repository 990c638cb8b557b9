/*
 * Feeds a RecyclerView of gradient fills, one row per FillItem with a thumbnail, lock badge,
 * download indicator and selection mark. setItems stores a copy of the list, and each bind rereads
 * the item's on-disk state from ColorPresets before drawing it. Tapping a row whose fill is
 * missing starts a DownloadManager download and marks the item ING. Only a row in SUCCESS becomes
 * the selection and reaches the OnFillSelectListener. Download results are written to the shared
 * FillItem and shown on the UI thread only if the holder still displays that item.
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

public class FillGradientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told about a tap only after the tapped fill is downloaded and has been made the selection.
     */
    public interface OnFillSelectListener {
        void onItemClick(FillItem item);
    }

    /**
     * Adapter's own copy of the list; null until setItems runs, which getItemCount reports as zero
     * rows.
     */
    private List<FillItem> items;
    private OnFillSelectListener listener;
    /**
     * Rows and getSelectedIndex match this against items by img, not by identity; null means
     * nothing is selected.
     */
    private FillItem selectedItem;

    public FillGradientListAdapter() {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public FillItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Linear scan comparing img strings. Returns 0 both for no selection and for a match at row 0.
     * For example, a selection at row 3 gives 3, and null also gives 0. items is never null here
     * while a selection exists, because setSelectedItem drops the selection when items is null.
     */
    public int getSelectedIndex() {
        if (selectedItem != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).img.equals(selectedItem.img)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the list itself is copied, but
     * the FillItem objects stay shared with the caller, including the downloadState that binding
     * mutates.
     */
    public void setItems(List<FillItem> items) {
        if (items == null) {
            return;
        }
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFillSelectListener listener) {
        this.listener = listener;
    }

    /**
     * lastIndex must be read before selectedItem changes. An item that is not in items clears the
     * selection. Moving the selection from row 2 to row 5 refreshes rows 2 and 5. Clearing it
     * refreshes the old row and row 0, because getSelectedIndex falls back to 0.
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
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder vh = (ViewHolder)holder;
        vh.bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class so its binding and click code can read items, selectedItem and listener and call
     * setSelectedItem.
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

        // The fill this holder currently shows; it changes when the holder is recycled.
        FillItem boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // An 18dp corner radius is converted to pixels for the current screen density.
            final float curve = DensityUtils.dp2px(18.0F);
            ivShow.setCornerRadius(curve);
        }

        /**
         * Maps SUCCESS to a hidden indicator, FAIL to a visible unselected one and ING to a
         * visible selected one. Any other state leaves the views unchanged.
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
            // Set before the null check so a recycled holder showing an empty slot no longer
            // matches an earlier item's pending download.
            boundItem = fillItem;
            if (fillItem == null) {
                return;
            }

            // Reset first because the holder may still show the previous row's indicator.
            progressContainer.setVisibility(View.GONE);

            if(StatusData.getInstance().isLegacyEnabled()) {
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
            } else {
                ivIcon.setImageResource(R.drawable.icon_color_lock);
            }
            // The badge shows only for a pro fill when BillingManager2 reports no access.
            // INVISIBLE keeps its space in the layout.
            ivIcon.setVisibility(fillItem.pro && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);

            GlideImages.loadImageOrFileIntoView(ivShow, ColorPresets.getGradientThumb(fillItem.thumb)).into(ivShow);

            // The state is recomputed from disk on every bind, unless a download is still running.
            // Any nonzero result counts as downloaded.
            boolean downloaded = ColorPresets.instance.getGradientDownloadState(fillItem) != 0;
            // For example, an item already in ING with no file yet stays ING, while a SUCCESS or
            // FAIL item with no file becomes FAIL.
            if (downloaded || fillItem.downloadState != DownloadState.ING) {
                fillItem.downloadState = downloaded ? DownloadState.SUCCESS : DownloadState.FAIL;
            }
            updateDownloadState(fillItem);

            // Matched by img so that an equal fill from a fresh setItems list still shows as
            // selected.
            if (selectedItem != null && selectedItem.img.equals(fillItem.img)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a FAIL item starts a download. A tap during ING falls through to the
                    // SUCCESS check and ends there.
                    if (fillItem.downloadState == DownloadState.FAIL) {
                        final DownloadManager.DownloadCallback downloadCallback = new DownloadManager.DownloadCallback() {
                            // Compares by identity, so a holder recycled to another fill is left
                            // untouched.
                            private void refreshIfSame(FillItem item, FillItem downloadingItem) {
                                if (item == downloadingItem) {
                                    updateDownloadState(downloadingItem);
                                }
                            }

                            // Uses the tapped view's context for the dialog. The dialog appears
                            // even if the holder now shows another item.
                            private void showErrorAndRefresh(View ivShow, FillItem item) {
                                new MessageDialog(
                                        ivShow.getContext(),
                                        ivShow.getContext().getString(R.string.Something_went_wrong),
                                        ivShow.getContext().getString(R.string.Got_it)
                                ).show();
                                refreshIfSame(boundItem, item);
                            }

                            @Override
                            public void onDownloadUpdate(String url, long downloadedSize, long totalSize, DownloadState state) {
                                // State is written on the callback's thread and the view update is
                                // posted to the UI thread. Progress updates in other states are
                                // ignored.
                                if (state == DownloadState.SUCCESS) {
                                    FillItem downloadingItem = fillItem;
                                    downloadingItem.downloadState = DownloadState.SUCCESS;
                                    ThreadUtils.runOnUiThread(() -> refreshIfSame(boundItem, downloadingItem));
                                } else if (state == DownloadState.FAIL) {
                                    FillItem downloadingItem = fillItem;
                                    downloadingItem.downloadState = DownloadState.FAIL;
                                    if (fillItem == downloadingItem) {
                                        ThreadUtils.runOnUiThread(() -> showErrorAndRefresh(v, downloadingItem));
                                    }
                                }
                            }
                        };

                        // The download is keyed by img, with the URL and destination path supplied
                        // by ColorPresets.
                        DownloadManager.getInstance().download(
                                fillItem.img,
                                ColorPresets.instance.getGradientUrl(fillItem),
                                ColorPresets.instance.getGradientPath(fillItem),
                                downloadCallback);
                        // Marking ING makes the SUCCESS check below end this tap, so selection
                        // waits for a later tap after the download finishes.
                        fillItem.downloadState = DownloadState.ING;
                        updateDownloadState(fillItem);
                    }

                    // Selection and the listener are reached only for fills already on disk.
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
