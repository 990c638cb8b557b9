/*
 * Shows the background fill choices in a RecyclerView. Types 0 and 1 show fixed images, type 2
 * shows a colored circle, and other types show a thumbnail whose local resource may need
 * downloading. A single selectedPosition marks the chosen row. setSelectedPosition redraws only
 * the old and new rows, using a payload that routes to bindItemViews. A tap on a missing resource
 * starts a DownloadManager download and shows progress. Only items whose state is SUCCESS can be
 * chosen, and pro items open VipActivity when BillingManager2 reports no access. Download state
 * lives on each FillItem and is checked again on every full or partial bind.
 */
package prilaren.com.nft.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.databinding.RvItemPixelateBgBinding;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.CircleColorView;

public class PixelateBgAdapter extends RecyclerView.Adapter<PixelateBgAdapter.PixelateBgViewHolder> {

    private List<FillItem> fillItems;
    /**
     * Starts at 0, so the first row shows as selected until something else is chosen.
     */
    private int selectedPosition;

    private final Activity activity;

    private OnFillItemSelectedListener listener;

    public PixelateBgAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return fillItems == null ? 0 : fillItems.size();
    }

    public void addItem(int pos, FillItem item){
        // pos may equal the size, which appends the item. A larger pos, a null item or no list yet
        // is ignored. For example, with 5 items, pos 5 appends and pos 6 does nothing.
        if(fillItems == null || item == null || fillItems.size() < pos){
            return;
        }
        fillItems.add(pos, item);
        // The inserted item becomes the selection.
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PixelateBgViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PixelateBgViewHolder holder, int position, @NonNull List payloads) {
        // A non-empty payload, as sent by setSelectedPosition, refreshes only the indicators. The
        // circle setup and click handler from the last full bind stay in place.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindItemViews(position);
        }
    }

    @NonNull
    @Override
    public PixelateBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemPixelateBgBinding binding =
                RvItemPixelateBgBinding.inflate(LayoutInflater.from(parent.getContext()), parent,false);
        return new PixelateBgViewHolder(binding);
    }

    public void setItems(List<FillItem> items) {
        // A null list leaves the current items untouched. Otherwise the items are copied into a
        // new list.
        if(items == null){
            return;
        }
        this.fillItems = new ArrayList<>();
        this.fillItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnFillItemSelectedListener(OnFillItemSelectedListener listener){
        this.listener = listener;
    }

    public void setSelectedPosition(int position){
        // Both calls pass a payload, so only the previously selected row and the new one are
        // partly rebound.
        notifyItemChanged(selectedPosition, true);
        selectedPosition = position;
        notifyItemChanged(position, true);
    }


    class PixelateBgViewHolder extends RecyclerView.ViewHolder {

        private final RvItemPixelateBgBinding binding;
        /**
         * The last position this holder was fully bound to. Download callbacks compare against it
         * so they leave the views alone once the holder shows another row.
         */
        private int boundPosition;

        public PixelateBgViewHolder(RvItemPixelateBgBinding binding) {
            super(binding.getRoot());
            ButterKnife.bind(this, itemView);
            this.binding = binding;
        }

        private void onItemClick(FillItem item, String posterUrl, String color, int position, View view) {
            // Only a FAIL state starts a download; a download already in progress is not started
            // again.
            if (item.downloadState == DownloadState.FAIL) {
                DownloadManager.getInstance().download(item.img, posterUrl, color, new DownloadManager.DownloadCallback() {
                    private void notifySuccess(int position, FillItem item) {
                        // Updates are dropped once the activity is finishing or destroyed.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        // If the holder has been reused for another row, only the item's state
                        // changes; its own row shows the result when it is next bound.
                        if (position == boundPosition) {
                            updateDownloadState(item);
                        }
                    }

                    private void notifyFailure(View view, FillItem item) {
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        MessageDialog dialog = new MessageDialog(view.getContext(), view.getContext().getString(R.string.Something_went_wrong), view.getContext().getString(R.string.Got_it));
                        dialog.show();
                        updateDownloadState(item);

                    }

                    @Override
                    public void onDownloadUpdate(String localPath, long downloadSize, long totalSize, DownloadState state) {
                        if (state == DownloadState.SUCCESS) {
                            item.downloadState = DownloadState.SUCCESS;
                            // The callback writes the state straight onto the item, then moves the
                            // view update onto the UI thread.
                            ThreadUtils.runOnUiThread(() -> notifySuccess(position, item));
                        } else if (state == DownloadState.FAIL) {
                            item.downloadState = DownloadState.FAIL;
                            // The failure dialog is shown only while the holder still displays the
                            // row that started the download.
                            if (position == boundPosition) {
                                ThreadUtils.runOnUiThread(() -> notifyFailure(view, item));
                            }
                        }
                    }
                });
                // Marks the item as downloading right after the request, so the progress view
                // shows at once and the check below ends this tap.
                item.downloadState = DownloadState.ING;
                updateDownloadState(item);
            }

            // A tap on an item that is still downloading or failed does nothing more; the user
            // taps again once it succeeds.
            if (item.downloadState != DownloadState.SUCCESS) {
                return;
            }

            // Pro items without access open the membership screen and are not selected.
            if (item.pro && !BillingManager2.hasAnyAccess()) {
                VipActivity.startVipFromMint(activity, 24, 0);
                return;
            }

            setSelectedPosition(position);
            if(listener != null){
                listener.onFillItemSelected(item);
            }
        }

        /**
         * The selected flag on progressState tells the two visible cases apart: true while
         * downloading, false after a failure. SUCCESS hides the progress view.
         */
        private void updateDownloadState(FillItem item) {
            if (item.downloadState == DownloadState.SUCCESS) {
                binding.progressContainer.setVisibility(View.GONE);
            } else if (item.downloadState == DownloadState.FAIL) {
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.progressState.setSelected(false);
            } else if (item.downloadState == DownloadState.ING) {
                binding.progressContainer.setVisibility(View.VISIBLE);
                binding.progressState.setSelected(true);
            }
        }

        public void bind(int position) {
            FillItem item = fillItems.get(position);
            if(item == null){
                return;
            }
            // Recorded before the click handler is set, so download callbacks started from this
            // row can check that the holder still shows it.
            boundPosition = position;

            // Captured once per bind and passed to onItemClick as the download's url and color.
            final String posterUrl = item.getImageUrl();
            final String imageColor = item.getImagePath();

            // Color items are drawn as a circle of their color
            if (item.type == 2) {
                CircleColorView circleColorView = binding.circleColorView;
                circleColorView.color = item.color;
                circleColorView.selected = false;
                circleColorView.setSize(DensityUtils.dp2px(30));
            }

            bindItemViews(position);
            // Set on every full bind so the handler captures this row's item and position.
            itemView.setOnClickListener(view -> {
                onItemClick(item, posterUrl, imageColor, position,view);
            });
        }

        public void bindItemViews(int position) {
            // Every indicator is reset first because views are reused and a partial bind must not
            // keep state from another row.
            FillItem item = fillItems.get(position);
            if (item == null) {
                return;
            }

            binding.ivSelect.setVisibility(View.INVISIBLE);
            binding.ivTransparent.setVisibility(View.INVISIBLE);
            binding.ivPanel.setVisibility(View.INVISIBLE);
            binding.circleColorView.setVisibility(View.INVISIBLE);
            binding.circleColorView.selected = false;
            binding.ivShow.setVisibility(View.INVISIBLE);
            binding.progressContainer.setVisibility(View.GONE);

            // The pro badge follows the current access state on every full or partial bind.
            binding.ivIcon.setVisibility(item.pro && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);
            binding.ivShow.setCornerRadius(DensityUtils.dp2px(15));

            // Color items show their selection on the circle itself
            if (position == selectedPosition) {
                if (item.type == 2) {
                    binding.ivSelect.setVisibility(View.INVISIBLE);
                    binding.circleColorView.selected = true;
                } else {
                    binding.ivSelect.setVisibility(View.VISIBLE);
                }
            } else {
                binding.ivSelect.setVisibility(View.INVISIBLE);
            }

            if (item.type == 0) {
                binding.ivTransparent.setVisibility(View.VISIBLE);
            } else if (item.type == 1) {
                binding.ivPanel.setVisibility(View.VISIBLE);
            } else if (item.type == 2) {
                binding.circleColorView.setVisibility(View.VISIBLE);
                // Redraws the circle so a changed selected flag shows at once.
                binding.circleColorView.invalidate();
            } else {
                // Image items: check whether the resource is already available locally
                binding.ivShow.setVisibility(View.VISIBLE);
                final String url = item.getThumbUrl();

                // Types other than 3, 4 and 5 are treated as present, so they always end up in
                // SUCCESS unless a download is running.
                int exist = 1;
                if (item.type == 3) {
                    exist = FillItemManager.instance.checkExists(item);
                } else if (item.type == 4) {
                    exist = ColorPresets.instance.checkColorPresetExists(item);
                } else if (item.type == 5) {
                    exist = ColorPresets.instance.checkPatternPresetExists(item);
                }

                // The thumbnail is loaded whether or not the full resource is present locally.
                GlideImages.loadImageOrFileIntoView(binding.ivShow, url).into(binding.ivShow);
                // The download state is worked out again from the local check on every bind, unless
                // a download is in progress. A result of 0 means not present.
                if (item.downloadState != DownloadState.ING) {
                    item.downloadState = exist == 0 ? DownloadState.FAIL : DownloadState.SUCCESS;
                }
                updateDownloadState(item);

            }

        }

    }

    public interface OnFillItemSelectedListener{
        void onFillItemSelected(FillItem item);
    }
}
