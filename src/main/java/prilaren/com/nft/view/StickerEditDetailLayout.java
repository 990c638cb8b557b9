/*
 * Shows one of three sticker views in a 4-column grid: an explore banner, the recent sticker list,
 * or one sticker group with a download card while that group is not yet local. create inflates the
 * layout and binds the views, which must happen before any other call, since every method uses the
 * bound fields. viewMode records which view is showing so refresh can rebuild it. Downloads and
 * sticker loading go through StickerManager with listeners whose results are moved to the main
 * thread and not displayed once another group has become current.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.nft.adapter.StickerEditListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadState;

import com.prilaren.utils.Logger;

public class StickerEditDetailLayout extends RelativeLayout {

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.ivDownload)
    com.makeramen.roundedimageview.RoundedImageView ivDownload;
    @BindView(R.id.tvStickerName)
    TextView tvStickerName;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.rlDownload)
    RelativeLayout rlDownload;
    @BindView(R.id.vProgress)
    ProgressBar vProgress;


    /**
     * Handed to the adapter on each showStickerItems call, and told when the download card is
     * tapped.
     */
    public StickerEditListAdapter.Callback listener;

    Context context;
    ViewGroup parent;

    public boolean selectable;
    StickerEditListAdapter adapter;
    /**
     * The group most recently shown by showGroup; download callbacks compare against it to decide
     * whether to update the screen.
     */
    StickerGroup currentGroup;

    /**
     * 0 explore, 1 recent list, 2 group; refresh picks its method from this.
     */
    public int viewMode;

    public StickerEditDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static StickerEditDetailLayout create(Context context) {
        // Inflated with no parent, so it has no layout params until attachToParent adds it.
        StickerEditDetailLayout v = (StickerEditDetailLayout) LayoutInflater.from(context).inflate(R.layout.layout_sticker_edit_detail, null, false);
        v.bindViews(context);

        return v;
    }


    private void onGroupClicked(StickerGroup stickerGroup, View itemView) {
        if (listener != null) {
            listener.onGroupClick(stickerGroup);
        }
    }

    private void onDownloadClicked(StickerGroup stickerGroup, View itemView) {
        // The category name goes into the event label with spaces and hyphens turned to
        // underscores and apostrophes removed; for example "Cat's Pets-2" becomes "Cats_Pets_2".
        EventTracker.reportEvent("贴纸", stickerGroup.category.replace(" ", "_").replace("-", "_").replace("'", ""), "下载");
        tvDownload.setText(R.string.Downloading);

        // A download already under way only shows a notice and restores the label, so a second tap
        // does not start another download.
        if (stickerGroup.downloadState == DownloadState.ING) {
            ToastUtils.show(R.string.Please_waiting_for_downloading);
            tvDownload.setText(R.string.Download);
            return;
        }

        if (stickerGroup.downloadState == DownloadState.SUCCESS) {
            showGroup(stickerGroup);
            return;
        }

        // Marked before the request starts, so repeated taps hit the check above.
        stickerGroup.downloadState = DownloadState.ING;
        vProgress.setVisibility(View.VISIBLE);
        updateProgress(0);

        StickerManager.instance.downloadGroup(stickerGroup, new StickerManager.ProgressListener() {
            @Override
            public void onProgressChanged(int total, int index, float progress) {
                // Reports with no stickers are dropped, since the per-sticker share below is 1 /
                // total.
                if (total <= 0) {
                    return;
                }
                ThreadUtils.runOnMainThread(() -> {
                    onProgress(stickerGroup, total, index, progress);
                });

            }

            @Override
            public void onFinished(boolean success) {
                ThreadUtils.runOnMainThread(() -> {
                    onComplete(stickerGroup, success);
                });

            }

            private void onProgress(StickerGroup group, int total, int index, float progress) {
                // Progress for a group the user has moved away from is not shown.
                if (currentGroup != group) {
                    return;
                }
                float stickerProgress = 1f / total;
                // Each sticker is worth 1 / total; for example total 4, index 3 and progress 0.5
                // give (4 - 3) * 0.25 + 0.5 * 0.25 = 0.375, shown as 37.50%.
                float curProgress = (total - index) * stickerProgress + progress * stickerProgress;
                updateProgress(curProgress);
                tvDownload.setText(String.format(Locale.US, "%.2f%%", curProgress * 100));
            }

            private void onComplete(StickerGroup group, boolean success) {
                // The state is stored even when another group is showing, so reopening this group
                // later sees the result.
                group.downloadState = success ? DownloadState.SUCCESS : DownloadState.FAIL;
                if (group != currentGroup) {
                    return;
                }
                vProgress.setVisibility(INVISIBLE);

                if (success) {
                    showGroup(group);
                } else {
                    ToastUtils.show(R.string.Network_error_Please_try_again);
                    tvDownload.setText(R.string.Download);
                }
            }


        });
    }


    private void showStickerItems(List<StickerItem> items) {
        rlDownload.setVisibility(INVISIBLE);
        if (adapter == null) {
            adapter = new StickerEditListAdapter();
            rvList.setAdapter(adapter);
        }

        adapter.setData(items);
        // Set on every call, so a listener assigned after binding reaches the adapter.
        adapter.setCallback(listener);
    }

    private void showDownloadPreview(StickerGroup stickerGroup) {
        rlDownload.setVisibility(VISIBLE);
        tvDownload.setText(R.string.Download);

        tvStickerName.setText(stickerGroup.getName());
        try {
            // Any exception while starting the image load is logged, and the rest of the card is
            // still set up.
            GlideImages.loadImageOrFileIntoView(this, stickerGroup.getStorePreviewAssetsOrUrl())
                    .placeholder(R.drawable.template_icon_loading_4)
                    .into(ivDownload);
        } catch (Exception e) {
            Log.e("StickerEditDetailLayout", "showDownload: ", e);
        }
        rlDownload.setOnClickListener(v -> {
            onGroupClicked(stickerGroup, v);
        });

        vProgress.setVisibility(INVISIBLE);
        tvDownload.setOnClickListener(v -> {
            onDownloadClicked(stickerGroup, v);
        });
    }

    /**
     * First removes the view from the parent recorded by the last call, since a view that already
     * has a parent cannot be added again.
     */
    public void attachToParent(ViewGroup parent) {
        if (this.parent != null) {
            this.parent.removeView(this);
        }
        this.parent = parent;
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void bindViews(Context context) {
        this.context = context;
        ButterKnife.bind(this);

        // The adapter starts with an empty list so the grid exists before any data arrives; the
        // layout manager is set only here.
        if (adapter == null) {
            adapter = new StickerEditListAdapter();
            rvList.setLayoutManager(new GridLayoutManager(context, 4));
            rvList.setAdapter(adapter);
            adapter.setData(new ArrayList<>());
        }
    }

    public void showStickerList() {
        viewMode = 1;
        rvList.setVisibility(VISIBLE);
        rlDownload.setVisibility(INVISIBLE);

        List<StickerItem> stickerItems = StickerManager.instance.getStickerItems();
        if (adapter!=null){
            // Flags the adapter for the recent list; showGroup sets it back to false.
            adapter.setRecent(true);
        }
        showStickerItems(stickerItems);
    }

    public void showExplore() {
        viewMode = 0;
        rlDownload.setVisibility(VISIBLE);
        tvDownload.setText(R.string.Explore_More);
        // Clears the group tap handler left by an earlier download card.
        rlDownload.setOnClickListener(null);
        tvStickerName.setText("");

        rvList.setVisibility(GONE);
        Glide.with(getContext()).load(R.drawable.sticker_store_img)
                .into(ivDownload);
    }

    public void showGroup(StickerGroup stickerGroup) {
        long startTime = System.currentTimeMillis();
        // Set before the guards, so refresh retries showGroup even when this call returned early.
        viewMode = 2;
        if (rvList==null||adapter==null)return;
        if (stickerGroup == null) return;
        adapter.selectable = selectable;
        currentGroup = stickerGroup;
        rvList.setVisibility(VISIBLE);

        adapter.setRecent(false);
        showStickerItems(stickerGroup.items);
        int state = StickerManager.instance.getGroupState(stickerGroup);

        long loadStickerWithGroup = System.currentTimeMillis();
        Logger.log("StickerEditDetailLayout", "loadStickerWithGroup: "  + stickerGroup.getName() + (loadStickerWithGroup - startTime) + "ms");
        // State 0 puts the download card over the list; any other state hides it and loads the
        // group's stickers, refreshing the grid only if loading succeeds.
        if (state == 0) {//下载
            try {
                showDownloadPreview(stickerGroup);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rlDownload.setVisibility(INVISIBLE);

            StickerManager.instance.loadGroupStickers(stickerGroup, new StickerManager.ProgressListener() {
                @Override
                public void onProgressChanged(int total, int index, float progress) {
                }

                @Override
                public void onFinished(boolean success) {
                    ThreadUtils.runOnMainThread(() -> {
                        refreshList(success);
                    });

                }

                private void refreshList(boolean success) {
                    if (success) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            long endTime = System.currentTimeMillis();
            Logger.log("StickerEditDetailLayout", "loadStickerWithGroup2: "  + stickerGroup.getName() + (endTime - startTime) + "ms");
        }
    }
    public void refresh() {
        if (viewMode == 0){
            showExplore();
        }else if (viewMode == 1){
            showStickerList();
        }else {
            // Any mode other than 0 or 1 shows currentGroup again, and that call returns at once
            // while currentGroup is null.
            showGroup(currentGroup);
        }
    }

    public void updateProgress(float curProgress) {
        // Converts the fraction to a whole percent clamped to 0..100; for example 0.375 becomes 37
        // and 1.2 becomes 100. The bar is made visible if it was hidden.
        int downloadProgress = (int) (curProgress * 100);
        if (vProgress == null) {
            return;
        }
        if (vProgress.getVisibility() != View.VISIBLE) {
            vProgress.setVisibility(View.VISIBLE);
        }
        if (downloadProgress < 0) {
            downloadProgress = 0;
        }
        if (downloadProgress > 100) {
            downloadProgress = 100;
        }
        vProgress.setProgress(downloadProgress);
    }
}
