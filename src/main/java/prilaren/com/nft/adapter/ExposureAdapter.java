/*
 * Shows a list of Exposure items in a RecyclerView. Each row has a thumbnail, a tag icon, a name,
 * a selection mark and a download indicator. The adapter holds the list and the selected Exposure,
 * and rows compare ids to decide which one gets the mark. Tapping a row whose download failed
 * starts a download through DownloadManager. Its callback unzips the file and posts the results to
 * the UI thread. Only an item in SUCCESS state can become the selection, and the listener hears
 * about it afterwards; every listener call is null-checked.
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

import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.CircleProgressView;

public class ExposureAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. While it is null, getItemCount reports 0 and no row is bound.
     */
    private List<Exposure> exposures;

    /**
     * Matched against list entries by id, not by identity, so an equal-id copy counts as selected.
     */
    private Exposure selectedExposure;
    private ExposureListener listener;

    @Override
    public int getItemCount() {
        return exposures == null ? 0 : exposures.size();
    }

    /**
     * Does a linear scan by id. It returns 0 when either field is null or no id matches, which is
     * the same row that bindItem marks by default.
     */
    public int findSelectedIndex() {
        if(exposures != null && selectedExposure != null) {
            for (int i = 0; i < exposures.size(); i++) {
                if (exposures.get(i).id == selectedExposure.id) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setExposures(List<Exposure> exposures) {
        this.exposures = exposures;
        notifyDataSetChanged();
    }

    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    /**
     * The old index must be read before selectedExposure changes, so that both the previously
     * marked row and the newly marked row redraw. For example, moving the selection from row 2 to
     * row 5 notifies 2, then 5. If the new exposure is not in the list, the second notify goes to
     * row 0.
     */
    public void selectExposure(Exposure exposure){
        int tempPos = findSelectedIndex();
        selectedExposure = exposure;
        notifyItemChanged(tempPos);
        tempPos = findSelectedIndex();
        notifyItemChanged(tempPos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindItem(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_exposure_list, parent, false);
        return new ViewHolder(layout);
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

        void bindItem(int position) {
            Exposure item = exposures.get(position);
            // A null entry returns early, so a recycled row keeps whatever its previous bind drew.
            if(item == null){
                return;
            }

            item.loadThumbnail(ivShow);

            // This reset is needed because a recycled row may have been hidden by the default case
            // on an earlier bind. Show states other than 1, 3 and 4 hide the icon.
            ivIcon.setVisibility(View.VISIBLE);
            switch (item.getShowState()){
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            // When nothing is selected, or the original exposure is selected, row 0 gets the mark
            // with selected=true. A row whose id matches the selection gets it with
            // selected=false. Every other row hides it as INVISIBLE, which keeps the layout space.
            if ((selectedExposure == null || selectedExposure.id == Exposure.original.id) && position == 0) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
            } else if (selectedExposure != null && item.id == selectedExposure.id) {
                //选中状态
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(false);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            tvName.setText(item.getLocalizedName());

            updateDownloadState(item);

            // A new listener is set on every bind and captures this item, so a recycled holder's
            // clicks act on the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current selection never reselects it. It only calls
                    // onSelectedExposureClick, and not at all for the original exposure.
                    if(selectedExposure != null && item.id == selectedExposure.id){
                        if(item.id != Exposure.original.id){
                            if(listener != null) {
                                listener.onSelectedExposureClick(item);
                            }
                        }
                        return;
                    }

                    // Only FAIL starts a download. The item is then marked ING, so this same tap
                    // and any tap until the callback finishes stop at the SUCCESS check below.
                    if(item.downloadState == DownloadState.FAIL) {
                        circleProgressView.resetProgress();
                        DownloadManager.getInstance().download(item.name, item.getFileUrl(), item.getFileZipPath(), new DownloadManager.DownloadCallback() {
                            private void onUnzipResult(boolean success, Exposure exposure, View v) {
                                if (success) {
                                    exposure.downloadState = DownloadState.SUCCESS;
                                } else {
                                    new MessageDialog(v.getContext(), v.getContext().getString(R.string.Something_went_wrong), v.getContext().getString(R.string.Got_it)).show();
                                    exposure.downloadState = DownloadState.FAIL;
                                }
                                refreshDownloadState(exposure);
                            }

                            private void onDownloadFailed(View v, Exposure exposure) {
                                new MessageDialog(v.getContext(), v.getContext().getString(R.string.Something_went_wrong), v.getContext().getString(R.string.Got_it)).show();
                                exposure.downloadState = DownloadState.FAIL;
                                refreshDownloadState(exposure);
                            }

                            private void onProgress(long current, long total) {
                                // The holder may have been recycled for another item while the
                                // download runs, so progress is drawn only while it still shows
                                // this item. For example, current 512 of total 2048 draws 0.25.
                                if (isBoundTo(item)) {
                                    circleProgressView.setProgress(current * 1.0f / total * 1.0f);
                                }
                            }

                            @Override
                            public void onDownloadUpdate(String tag, long current, long total, DownloadState downloadState) {
                                // unZipFile runs on whichever thread delivers this callback. Only
                                // its boolean result is posted to the UI thread, where the dialog
                                // and the view updates happen.
                                if (downloadState == DownloadState.SUCCESS) {
                                    boolean result = item.unZipFile();
                                    ThreadUtils.runOnUiThread(() -> {
                                        onUnzipResult(result, item, v);
                                    });
                                } else if (downloadState == DownloadState.FAIL) {
                                    Log.e("download failed", item.getFileDir());
                                    ThreadUtils.runOnUiThread(() -> {
                                        onDownloadFailed(v, item);
                                    });
                                } else {
                                    Log.e(tag, current + "--" + total + "--" + downloadState);
                                    ThreadUtils.runOnUiThread(() -> {
                                        onProgress(current, total);
                                    });
                                }
                            }
                        });
                        item.downloadState = DownloadState.ING;
                        updateDownloadState(item);
                    }

                    // This stops taps on items whose download has just started (ING) or has not
                    // succeeded.
                    if (item.downloadState != DownloadState.SUCCESS) {
                        return;
                    }

                    // Selection is updated before the listener runs, so the mark is already moved
                    // when onExposureChosen is called.
                    selectExposure(item);

                    if(listener != null) {
                        listener.onExposureChosen(item);
                    }
                }
            });
        }

        /**
         * Any state other than these three leaves both indicators as the previous bind set them.
         */
        private void updateDownloadState(Exposure item){
            if(item.downloadState == DownloadState.SUCCESS) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.GONE);
            }else if(item.downloadState == DownloadState.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            }else if(item.downloadState == DownloadState.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Compares by identity against the entry at the holder's current adapter position.
         * NO_POSITION means the holder is no longer attached to a position.
         */
        private boolean isBoundTo(Exposure item) {
            int pos = getAdapterPosition();
            return pos != RecyclerView.NO_POSITION && exposures != null
                    && pos < exposures.size() && exposures.get(pos) == item;
        }

        /**
         * If the holder still shows the item, its views are updated in place. Otherwise the item's
         * row is found with indexOf and notified, so it redraws from the item's new downloadState
         * when bound. An item no longer in the list is ignored.
         */
        private void refreshDownloadState(Exposure item) {
            if (isBoundTo(item)) {
                updateDownloadState(item);
            } else if (exposures != null) {
                int index = exposures.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * onExposureChosen fires after a downloaded item becomes the selection.
     * onSelectedExposureClick fires when the already selected, non-original item is tapped again.
     */
    public interface ExposureListener {
        boolean onExposureChosen(Exposure exposure);
        void onSelectedExposureClick(Exposure exposure);
    }
}
