/*
 * Shows sky filters in a RecyclerView, marks the selected one, and on a tap downloads what a
 * filter needs before selecting it. A tap first makes sure a shared segmentation file exists,
 * downloading it if needed. It then starts the filter's own archive download when the filter's
 * state is FAIL, and selects the filter only once both files are present and the listener allows
 * it. Download callbacks move to the UI thread through ThreadUtils before touching views. Download
 * state is kept on the SkyFilter objects themselves, so it survives rebinding and view recycling.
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

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.io.File;
import java.util.List;

import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.SkyFilter;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.CircleProgressView;

public class SkyFilterListAdapter extends RecyclerView.Adapter{
    private List<SkyFilter> skyFilters;
    /**
     * Current choice, compared with list items by id, not by reference. Null means nothing is
     * chosen, which bind() draws as row 0 being marked.
     */
    private SkyFilter selectedFilter;
    private OnSkyFilterActionListener listener;

    @Override
    public int getItemCount() {
        return skyFilters == null ? 0 : skyFilters.size();
    }

    /**
     * Falls back to 0 when the list or the selection is null, or when no id matches. Callers
     * therefore refresh row 0 in those cases.
     */
    public int findSelectedIndex(){
        if(skyFilters != null && selectedFilter != null){
            for (int i = 0; i < skyFilters.size(); i++) {
                if(skyFilters.get(i).id == selectedFilter.id){
                    return i;
                }
            }
        }
        return 0;
    }

    public void setFilters(List<SkyFilter> skyFilters){
        this.skyFilters = skyFilters;
        notifyDataSetChanged();
    }

    public void setListener(OnSkyFilterActionListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes both the old and the new row. Example: with nothing selected, choosing the filter
     * at index 3 gives preIndex 0, so rows 0 and 3 are rebound.
     */
    public void setSelectedFilter(SkyFilter selectedFilter) {
        // The old index must be read before the field is replaced, otherwise both notifications
        // would hit the new row.
        int preIndex = findSelectedIndex();

        this.selectedFilter = selectedFilter;

        notifyItemChanged(preIndex);
        notifyItemChanged(findSelectedIndex());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skyfilter_list, parent, false);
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Tapping the filter that is already selected never downloads anything. It goes to
         * onReselect unless that filter has the original id, in which case the tap does nothing.
         */
        private void handleClick(SkyFilter filter, View itemView) {
            if (selectedFilter != null && filter.id == selectedFilter.id) {
                if (filter.id != SkyFilter.original.id) {
                    //重新选择
                    if (listener != null) {
                        listener.onReselect(filter);
                    }
                }
                return;
            }

            //点击，下载，选中
            final ResultCallback<Boolean> resultCallback = (ResultCallback<Boolean>) success -> onSegDownloadResult(filter, itemView, success);

            // The segmentation file is shared by every filter, so it is downloaded at most once
            // per missing file, under the fixed name seg_sky.bin.
            final String segSkyBinPath = SkyFilter.getSegSkyBinPath();
            File file = new File(segSkyBinPath);
            if (file.exists()) {
                // Here the callback runs on the tapping thread itself, not from a download
                // callback.
                resultCallback.accept(true);
            } else {
                DownloadManager.getInstance().download(
                        "seg_sky.bin",
                        SkyFilter.getSegSkyBinUrl(),
                        segSkyBinPath,
                        (name, current, total, state) -> onSegBinProgress(filter, resultCallback, name, current, total, state)
                );
            }
        }


        /**
         * Progress of the shared file's download. Only SUCCESS and FAIL reach the result callback.
         * Every other state only switches this row to the circular loader.
         */
        private void onSegBinProgress(SkyFilter filter, ResultCallback<Boolean> resultCallback, String name, long current, long total, DownloadState state) {
            if (state == DownloadState.SUCCESS) {
                resultCallback.accept(true);
            } else if (state == DownloadState.FAIL) {
                Log.e("download failed", name);
                resultCallback.accept(false);
            } else {
                Log.e(name, current + "--" + total + "--" + state);
                ThreadUtils.runOnUiThread(() -> {
                    // The row may have been recycled for another filter while downloading, so the
                    // loader is shown only if this holder still displays the same object.
                    if (isBoundTo(filter)) {
                        showLoading();
                    }
                });
            }
        }

        private void showLoading() {
            progressState.setVisibility(View.GONE);
            circleProgressView.setVisibility(View.VISIBLE);
        }

        /**
         * Continues after the shared file is ready. It starts the filter's archive download only
         * when the filter's state is FAIL, and selects only a filter that is already fully
         * downloaded.
         */
        private void onSegDownloadResult(SkyFilter filter, View view, Boolean success) {
            if (success) {
                if (filter.downloadState == DownloadState.FAIL) {
                    DownloadManager.getInstance().download(
                            filter.name,
                            filter.getFileUrl(),
                            filter.getFileZipPath(),
                            (name, current, total, state) -> onDownloadUpdate(filter, view, name, current, total, state)
                    );
                    // Marks the filter as downloading on the UI thread after the download request
                    // has been issued.
                    ThreadUtils.runOnUiThread(
                            () -> startDownload(filter)
                    );
                }

                // A filter whose archive download was just started is not SUCCESS yet, so it
                // returns here. Once the download finishes nothing selects it automatically, and
                // another tap is needed to apply it.
                if (filter.downloadState != DownloadState.SUCCESS || !filter.isDownloadedSegSkyBin()) {
                    return;    //不能应用
                }
                ThreadUtils.runOnUiThread(
                        () -> trySelect(filter)
                );
            } else {
                // A failed shared-file download shows the error dialog, and the filter's own state
                // is left unchanged.
                ThreadUtils.runOnUiThread(
                        () -> showError(view, filter)
                );
            }
        }

        private void showError(View itemView, SkyFilter filter) {
            new MessageDialog(itemView.getContext(), itemView.getContext().getString(R.string.Something_went_wrong), itemView.getContext().getString(R.string.Got_it)).show();
            refreshDownloadState(filter);
        }

        /**
         * Without a listener every fully downloaded filter can be selected. With one, canSelect()
         * can veto the change, and the selection then stays as it was.
         */
        private void trySelect(SkyFilter filter) {
            //有监听器时由监听器决定能否选中
            if (listener != null) {
                if (listener.canSelect(filter)) {
                    setSelectedFilter(filter);
                }
            } else {
                setSelectedFilter(filter);
            }
        }

        /**
         * Must run on the UI thread because it redraws the row. The progress ring is reset only
         * when this holder still shows the filter.
         */
        private void startDownload(SkyFilter filter) {
            filter.downloadState = DownloadState.ING;
            refreshDownloadState(filter);
            if (isBoundTo(filter)) {
                circleProgressView.resetProgress();
            }
        }

        /**
         * Progress of the filter's own archive. On success the archive is unzipped on the
         * callback's thread, before posting to the UI thread, so the dialog and redraw reflect the
         * unzip result.
         */
        private void onDownloadUpdate(SkyFilter filter, View view, String name, long current, long total, DownloadState state) {
            if (state == DownloadState.SUCCESS) {
                boolean success = filter.unZipFile();
                ThreadUtils.runOnUiThread(
                        () -> onDownloadFinished(success, filter, view)
                );
            } else if (state == DownloadState.FAIL) {
                Log.e("download failed", filter.getFileDir());
                ThreadUtils.runOnUiThread(
                        () -> onDownloadFailed(view, filter)
                );
            } else {
                Log.e(name, current + "--" + total + "--" + state);
                ThreadUtils.runOnUiThread(
                        () -> updateProgress(filter, current, total)
                );
            }
        }

        /**
         * Scales the ring to a fraction of the total. Example: 512 of 2048 bytes gives 0.25.
         */
        private void updateProgress(SkyFilter filter, long current, long total) {
            if (isBoundTo(filter)) {
                circleProgressView.setProgress(current * 1.0f / total);
            }
        }

        /**
         * Sets the state to FAIL so that the next tap on this filter restarts its download in
         * onSegDownloadResult.
         */
        private void onDownloadFailed(View itemView, SkyFilter filter) {
            new MessageDialog(itemView.getContext(), itemView.getContext().getString(R.string.Something_went_wrong), itemView.getContext().getString(R.string.Got_it)).show();
            filter.downloadState = DownloadState.FAIL;
            refreshDownloadState(filter);
        }

        /**
         * The download can succeed and the unzip still fail. That case is reported like a download
         * failure and also stores FAIL.
         */
        private void onDownloadFinished(boolean success, SkyFilter filter, View itemView) {
            if (success) {
                filter.downloadState = DownloadState.SUCCESS;
            } else {
                new MessageDialog(itemView.getContext(), itemView.getContext().getString(R.string.Something_went_wrong), itemView.getContext().getString(R.string.Got_it)).show();
                filter.downloadState = DownloadState.FAIL;
            }
            refreshDownloadState(filter);
        }

        /**
         * Uses reference equality against the list entry at this holder's current adapter
         * position. It is false when the holder is detached, when the position is out of range, or
         * when the row was reused for another filter.
         */
        private boolean isBoundTo(SkyFilter item) {
            int pos = getAdapterPosition();
            return pos != RecyclerView.NO_POSITION && skyFilters != null
                    && pos < skyFilters.size() && skyFilters.get(pos) == item;
        }

        /**
         * Redraws in place when this holder still shows the filter. Otherwise it finds the
         * filter's row with indexOf and asks the adapter to rebind it. A filter no longer in the
         * list is skipped.
         */
        private void refreshDownloadState(SkyFilter item) {
            if (isBoundTo(item)) {
                updateDownloadState(item);
            } else if (skyFilters != null) {
                int index = skyFilters.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        }

        /**
         * Any state other than SUCCESS, FAIL or ING leaves both indicators as they were, possibly
         * from a recycled row.
         */
        private void updateDownloadState(SkyFilter filter) {
            if (filter.downloadState == DownloadState.SUCCESS) {
                // A downloaded filter still shows the download indicator while the shared
                // segmentation file is missing.
                progressState.setVisibility(filter.isDownloadedSegSkyBin() ? View.GONE : View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (filter.downloadState == DownloadState.FAIL) {
                progressState.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.GONE);
            } else if (filter.downloadState == DownloadState.ING) {
                progressState.setVisibility(View.GONE);
                circleProgressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Fully redraws a recycled row for the filter at this position. This includes the click
         * listener, which captures this filter object.
         */
        void bind(int position) {
            SkyFilter filter = skyFilters.get(position);
            // A null entry leaves the row's previous contents and click listener in place.
            if (filter == null) {
                return;
            }

            Glide.with(itemView.getContext())
                    .load(filter.getThumbnail())
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(ivShow);

            ivIcon.setVisibility(View.VISIBLE);
            // Show states 1, 3 and 4 each pick a badge drawable. Every other value hides the
            // badge.
            switch (filter.getShowState()) {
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

            // Row 0 is marked when nothing is selected or when the selected id equals
            // SkyFilter.original.id.
            if ((selectedFilter == null || selectedFilter.id == SkyFilter.original.id) && position == 0) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(true);
            } else if (selectedFilter != null && filter.id == selectedFilter.id) {
                ivSelect.setVisibility(View.VISIBLE);
                // The selected row other than row 0 is shown but not in the selected state, while
                // row 0 in the case above is shown selected.
                ivSelect.setSelected(false);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }
            tvName.setText(filter.title);
            // Download indicators are drawn from the state stored on the filter, so a row rebound
            // in the middle of a download still shows the loader.
            updateDownloadState(filter);

            itemView.setOnClickListener(
                    (v) -> handleClick(filter, v)
            );
        }
    }

    public interface OnSkyFilterActionListener {

        /**
         * Called when the already selected filter is tapped again, except for the original filter.
         */
        void onReselect(SkyFilter skyFilter);

        /**
         * Asked before a fully downloaded filter is selected. Returning false keeps the current
         * selection.
         */
        boolean canSelect(SkyFilter skyFilter);
    }
}
