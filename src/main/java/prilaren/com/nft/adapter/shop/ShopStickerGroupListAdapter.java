/*
 * Shows sticker groups as square previews with a name, a new-sticker dot and a price or use label,
 * and drives their download and selection through StickerManager. Tapping a preview selects the
 * group at once and reports onPreviewClicked. Tapping the rest of the row may instead start or
 * wait on a download for groups in show state 0 or 4; otherwise it selects the group and reports
 * onGroupSelected. The highlight is tracked by position and by the last selected preview view,
 * both held in the adapter and updated by either tap. Download progress arrives through
 * StickerManager callbacks and is posted to the UI thread before touching views.
 */
package prilaren.com.nft.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.nft.App;
import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.AppUITextView;

public class ShopStickerGroupListAdapter extends RecyclerView.Adapter {

    private List<StickerGroup> groups;

    /**
     * The preview view last highlighted, kept so the next selection can clear it without rebinding
     * the whole list.
     */
    private ImageView selectedPreview;
    /**
     * Starts at 0, so the first row is shown selected until a tap moves the selection.
     */
    private int selectedPosition;
    /**
     * Static, so one 1000 ms tap lock is shared by every instance of this adapter and by both
     * click paths.
     */
    private static boolean clickLocked = false;
    private Activity activity;

    public ShopStickerGroupListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * The adapter keeps its own list, cleared and refilled, so later changes to the caller's list
     * do not show until setGroups is called again.
     */
    public void setGroups(List<StickerGroup> groups) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }

        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview)
        RoundedImageView ivPreview;
        @BindView(R.id.tvName)
        AppUITextView tvName;

        @BindView(R.id.redPointView)
        View redPointView;

        @BindView(R.id.ivState)
        ImageView ivState;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvMark)
        TextView tvMark;

        /**
         * The group currently bound; download callbacks compare against it to tell whether this
         * holder still shows the group they belong to.
         */
        StickerGroup group;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams layoutParams = ivPreview.getLayoutParams();
            // Square preview a third of the screen width minus 15dp: with a 1080-pixel screen and
            // dp(15) giving 45 pixels, each side is 360 - 45 = 315 pixels.
            layoutParams.height = layoutParams.width = App.screenWidth / 3 - DensityUtils.dp(15);
            ivPreview.setLayoutParams(layoutParams);
        }

        private void startDownload(StickerGroup group) {
            tvPrice.setText(R.string.Downloading);
            // Marked as in progress before the request, so a second row tap shows the waiting
            // toast instead of starting another download.
            group.downloadState = DownloadState.ING;
            StickerManager.instance.download(group, new StickerManager.ProgressListener() {

                private void updateProgressText(int total, int index, float fileProgress) {
                    // The holder may have been rebound to another group while this download runs;
                    // its label is then left alone.
                    if (group != ViewHolder.this.group) {
                        return;
                    }
                    float groupPiece = 1.0f / total;
                    // Each file is an equal piece of the total: total 4, index 2 and fileProgress
                    // 0.5 give 0.25 * 2 + 0.25 * 0.5 = 0.625, shown as "62.50%".
                    float progress = groupPiece * (total - index) + groupPiece * fileProgress;
                    // Floored so the label reads at least "1.00%" once progress reports start.
                    if (progress < 0.01f) {
                        progress = 0.01f;
                    }
                    tvPrice.setText(String.format(Locale.ENGLISH, "%.2f%%", progress * 100.0f));
                }

                @Override
                public void onProgress(int total, int index, float fileProgress) {
                    // Skips reports with no files, which would otherwise divide by zero into an
                    // infinite piece size.
                    if (total <= 0) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(() -> updateProgressText(total, index, fileProgress));
                }

                @Override
                public void onComplete(boolean success) {
                    ThreadUtils.runOnUiThread(() -> handleResult(success, group));
                }

                private void handleResult(boolean success, StickerGroup group) {
                    if (success) {
                        // The group's state is updated even when the holder has moved on, so later
                        // binds and clicks see the result.
                        group.downloadState = DownloadState.SUCCESS;
                        if (group == ViewHolder.this.group && tvPrice != null) {
                            tvPrice.setText(R.string.Use);
                        }
                    } else {
                        group.downloadState = DownloadState.FAIL;
                        // After the failure toast the label returns to Use, but only if this
                        // holder still shows the failed group.
                        ToastUtils.showToast(R.string.Network_error_Please_try_again);
                        if (group == ViewHolder.this.group && tvPrice != null) {
                            tvPrice.setText(R.string.Use);
                        }
                    }
                }
            });
        }

        private void onPreviewClick(int position, StickerGroup group, View v) {
            // Taps within 1000 ms of the last accepted tap, on any row, are ignored.
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            ThreadUtils.runDelayed(() -> clickLocked = false, 1000);
            if (selectedPreview != null) {
                selectedPreview.setSelected(false);
            }
            ivPreview.setSelected(true);
            selectedPreview = ivPreview;
            selectedPosition = position;
            // Unlike a row tap, a preview tap selects the group without checking its download
            // status.
            StickerManager.instance.select(group);
            redPointView.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onPreviewClicked(group);
            }
        }

        void bind(int position) {
            StickerGroup group = groups.get(position);
            if (group == null) {
                return;
            }
            // Assigned before the label and listeners are set, so download callbacks started from
            // this holder compare against the current group.
            this.group = group;

            tvName.setText(group.getName());

            redPointView.setVisibility(group.isNewSticker ? View.VISIBLE : View.INVISIBLE);

            GlideImages.loadImageOrFile(activity, group.getStorePreviewAssetsOrUrl())
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .placeholder(R.drawable.template_icon_loading_4)
                    .into(ivPreview);

            // The returned show state is captured by the row click listener below, so it stays as
            // of this bind until the row is bound again.
            int state = updateState(group);

            // Rebinding restores the highlight for the stored position and refreshes
            // selectedPreview, since the view stored earlier may now show another row.
            if (position == selectedPosition) {
                selectedPreview = ivPreview;
                ivPreview.setSelected(true);
            } else {
                ivPreview.setSelected(false);
            }

            ivPreview.setOnClickListener(v -> onPreviewClick(position, group, v));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLocked) {
                        return;
                    }
                    clickLocked = true;
                    ThreadUtils.runDelayed(() -> clickLocked = false, 1000);
                    // Only show states 0 and 4 go through the download checks: a running download
                    // blocks the tap with a toast, and a StickerManager status of 0 starts a
                    // download instead of selecting.
                    if (state == 0 || state == 4) {
                        if (group.downloadState == DownloadState.ING) {
                            ToastUtils.showToast(R.string.Please_waiting_for_downloading);
                            return;
                        } else if (StickerManager.instance.getStatus(group) == 0) {
                            startDownload(group);
                            return;
                        }
                    }

                    if (selectedPreview != null) {
                        selectedPreview.setSelected(false);
                    }
                    ivPreview.setSelected(true);
                    selectedPreview = ivPreview;
                    selectedPosition = position;
                    StickerManager.instance.select(group);
                    redPointView.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onGroupSelected(group);
                    }
                }
            });
        }

        /**
         * Always hides tvMark, then sets the badge and label for the group's show state; the
         * default branch shows Use. The show state is returned for the row click handler.
         */
        int updateState(StickerGroup group) {
            tvMark.setVisibility(View.GONE);
            int showState = group.getShowState();
            switch (showState) {
                case 1:
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText("$" + group.price);
                    break;
                case 2:
                    ivState.setVisibility(View.VISIBLE);
                    tvPrice.setText(R.string.Free);
                    break;
                default:
                    ivState.setVisibility(View.GONE);
                    int status = StickerManager.instance.getStatus(group);
                    if (status == 0 || status == 4) {
                        tvPrice.setText(R.string.Use);
                    } else {
                        tvPrice.setText(R.string.Use);
                    }
                    break;
            }
            return showState;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker_store_group, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(StickerGroupListener listener) {
        this.listener = listener;
    }

    private StickerGroupListener listener;

    public interface StickerGroupListener {
        void onPreviewClicked(StickerGroup virtualGroup);

        void onGroupSelected(StickerGroup group);
    }
}
