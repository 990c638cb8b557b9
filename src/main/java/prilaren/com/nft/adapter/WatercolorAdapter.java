/*
 * Lists Watercolor entries with a thumbnail, a name, a badge picked by show state, a selection
 * mark and a download status, and turns row taps into selection or download retries. The adapter
 * holds the caller's list by reference and the selected watercolor, which is matched by id.
 * selectWatercolor redraws the old and new selected rows. Tapping a failed item restarts its
 * download through DownloadManager, and the download callback posts its row updates through
 * ThreadUtils.runOnUiThread. Only items in the SUCCESS state can become selected.
 */
package prilaren.com.nft.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.CircleProgressView;

public class WatercolorAdapter extends RecyclerView.Adapter {

    private List<Watercolor> watercolors;

    /**
     * Null means nothing was chosen, which bind renders the same as the original being selected.
     */
    private Watercolor selectedWatercolor;
    private OnWatercolorClickListener listener;

    @Override
    public int getItemCount() {
        return watercolors == null ? 0 : watercolors.size();
    }

    /**
     * Scans the list by id and falls back to 0 when there is no list, nothing is selected or the
     * id is absent. For example, with ids [5, 9, 12], selected id 9 gives 1, while selected id 7
     * gives 0, the same as the first row.
     */
    public int getSelectedIndex() {
        if (watercolors == null || selectedWatercolor == null) {
            return 0;
        }
        for (int i = 0; i < watercolors.size(); i++) {
            if (watercolors.get(i).id == selectedWatercolor.id) {
                return i;
            }
        }
        return 0;
    }

    public void setWatercolors(List<Watercolor> watercolors) {
        this.watercolors = watercolors;
        notifyDataSetChanged();
    }

    public void setOnWatercolorClickListener(OnWatercolorClickListener listener) {
        this.listener = listener;
    }

    public void selectWatercolor(Watercolor selectedWatercolor) {
        // The old index is read before the field changes, so both the previously marked row and
        // the new one are redrawn; if nothing was selected, the old index is 0, the row that shows
        // the original's mark.
        int preIndex = getSelectedIndex();
        this.selectedWatercolor = selectedWatercolor;
        notifyItemChanged(preIndex);
        notifyItemChanged(getSelectedIndex());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watercolor_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.circleProgressView)
        CircleProgressView circleProgressView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Download states other than these three leave both views as they were, so a recycled row
         * can keep the previous item's visibility.
         */
        private void updateDownloadState(Watercolor watercolor) {
            if (watercolor.downloadState == DownloadState.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            } else if (watercolor.downloadState == DownloadState.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (watercolor.downloadState == DownloadState.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        void bind(int position) {
            // On a null entry the recycled row keeps the previous item's views and click handler.
            Watercolor watercolor = watercolors.get(position);
            if (watercolor == null) {
                return;
            }
            watercolor.loadThumbnail(ivShow);
            // The icon is made visible first because the default case hides it and a recycled row
            // may still be hidden.
            ivIcon.setVisibility(View.VISIBLE);
            // Only show states 1, 3 and 4 get a badge; for example, state 2 falls to the default
            // case and hides the icon.
            switch (watercolor.getShowState()) {
                case 1: {
                    ivIcon.setImageResource(R.drawable.tag_pro);
                }
                break;
                case 3: {
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                }
                break;
                case 4: {
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                }
                break;
                default: {
                    ivIcon.setVisibility(View.GONE);
                }
                break;
            }
            // The first item stands for the original and is marked when nothing else is selected.
            if ((selectedWatercolor == null || selectedWatercolor.id == Watercolor.original.id) &&
                    (position == 0)){
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
            } else {
                // Any other selected row shows the mark with setSelected(false), so the original
                // and a chosen item render the mark in different selected states; INVISIBLE keeps
                // the mark's space so the row layout does not shift.
                if (selectedWatercolor != null && watercolor.id == selectedWatercolor.id) {
                    ivSelect.setVisibility(View.VISIBLE);
                    ivSelect.setSelected(false);
                } else {
                    ivSelect.setVisibility(View.INVISIBLE);
                }
            }
            tvName.setText(watercolor.name);
            updateDownloadState(watercolor);

            // A new listener is made on every bind and captures this position's watercolor, not
            // the holder's current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the already selected item only reports it to onWatercolorClick, and
                    // the original item is never reported.
                    if (selectedWatercolor != null && watercolor.id == selectedWatercolor.id) {
                        if (watercolor.id != Watercolor.original.id) {
                            if (listener != null) {
                                listener.onWatercolorClick(watercolor);
                            }
                        }
                        return;
                    }
                    // A failed item is set to ING right after its download restarts, so a second
                    // tap falls through to the check below and does not start another download.
                    if (watercolor.downloadState == DownloadState.FAIL) {
                        circleProgressView.resetProgress();
                        DownloadManager.getInstance().download(watercolor.name, watercolor.getFileUrl(), watercolor.getFileZipPath(), (msg, current, total, state) ->
                                onDownloadState(watercolor, v, msg, current, total, state));
                        watercolor.downloadState = DownloadState.ING;
                        updateDownloadState(watercolor);
                    }
                    // Items that are downloading or failed stop here and never become selected.
                    if (watercolor.downloadState != DownloadState.SUCCESS) {
                        return;
                    }
                    // Selection happens before the listener is asked; a false return from
                    // onWatercolorLongClick does not undo it, and true or no listener only selects
                    // the same item again.
                    selectWatercolor(watercolor);
                    if (listener != null) {
                        if (listener.onWatercolorLongClick(watercolor)) {
                            selectWatercolor(watercolor);
                        }
                    } else {
                        selectWatercolor(watercolor);
                    }
                }

                // Runs on the UI thread. The state is stored on the Watercolor itself, so it
                // survives the row being recycled.
                private void finishDownload(boolean success, Watercolor watercolor, View view) {
                    if (success) {
                        watercolor.downloadState = DownloadState.SUCCESS;
                    } else {
                        MessageDialog dialog = new MessageDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it));
                        dialog.show();
                        watercolor.downloadState = DownloadState.FAIL;
                    }
                    refreshDownloadState(watercolor);
                }

                // Guarded so that a holder recycled to show another item does not draw this item's
                // progress. For example, 512 of 2048 bytes gives 0.25; a total of 0 yields NaN or
                // infinity from float division rather than an exception.
                private void updateProgress(long current, long total) {
                    if (isBoundTo(watercolor)) {
                        circleProgressView.setProgress(current * 1.0f / total);
                    }
                }

                // SUCCESS and FAIL end the download; any other state is treated as a progress
                // report.
                private void onDownloadState(Watercolor watercolor, View view, String msg, long current, long total, DownloadState state) {
                    if (state == DownloadState.SUCCESS) {
                        // The unzip runs on whatever thread invoked the callback, before the UI
                        // work is posted; its result decides whether the item becomes SUCCESS or
                        // FAIL.
                        boolean success = watercolor.unZipFile();
                        ThreadUtils.runOnUiThread(() -> finishDownload(success, watercolor, view));
                    } else if (state == DownloadState.FAIL) {
                        Log.e("download failed", watercolor.getFileDir());
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog dialog = new MessageDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it));
                                dialog.show();
                                watercolor.downloadState = DownloadState.FAIL;
                                refreshDownloadState(watercolor);
                            }
                        });
                    } else {
                        Log.e(msg, current + "--" + total  + "--" + state);
                        ThreadUtils.runOnUiThread(() -> updateProgress(current, total));
                    }
                }
            });

        }

        /**
         * getAdapterPosition gives NO_POSITION while the holder is being removed or has pending
         * updates. The entry is compared by identity, so an equal but different object does not
         * count as bound.
         */
        private boolean isBoundTo(Watercolor item) {
            int pos = getAdapterPosition();
            return pos != RecyclerView.NO_POSITION && watercolors != null
                    && pos < watercolors.size() && watercolors.get(pos) == item;
        }

        /**
         * When the holder still shows the item, its views are updated directly. Otherwise the
         * item's index is looked up with equals and that row is rebound, and an index of -1 means
         * the item has left the list and nothing happens.
         */
        private void refreshDownloadState(Watercolor item) {
            if (isBoundTo(item)) {
                updateDownloadState(item);
            } else if (watercolors != null) {
                int index = watercolors.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * onWatercolorLongClick is asked on a plain tap of a downloaded, unselected item, and its
     * result decides a second selectWatercolor call.
     */
    public interface OnWatercolorClickListener {
        void onWatercolorClick(Watercolor watercolor);
        boolean onWatercolorLongClick(Watercolor watercolor);
    }
}
