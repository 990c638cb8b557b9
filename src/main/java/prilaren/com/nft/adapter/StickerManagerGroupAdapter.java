/*
 * Lists sticker groups in a RecyclerView with a preview, a title and one action area that
 * downloads, renews or applies the group. The action label is derived on each bind from the
 * group's download state and from StickerManager's group and sticker states. A tap on the action
 * either starts StickerManager.downloadGroup or applies the group and tells the listener, while a
 * tap elsewhere on the row asks the listener to open it. Each holder remembers the group it shows,
 * so asynchronous download callbacks update the views only while that group is still bound, though
 * the group's state is always recorded.
 */
package prilaren.com.nft.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class StickerManagerGroupAdapter extends RecyclerView.Adapter {
    private List<StickerGroup> groups;
    private StickerGroupListener listener;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Copies the elements into a fresh list, so later edits to the caller's list do not change
     * what the adapter shows until setGroups is called again.
     */
    public void setGroups(List<StickerGroup> items) {
        groups = new ArrayList<>();
        groups.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(StickerGroupListener listener) {
        this.listener = listener;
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
                inflate(R.layout.item_sticker_manager_group, parent, false);
        return new ViewHolder(view);
    }

    public interface StickerGroupListener {
        void onGroupOpen(StickerGroup group);

        void onGroupApply(StickerGroup group);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivRank)
        ImageView ivRank;
        @BindView(R.id.ivPreview)
        RoundedImageView ivPreview;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvUse)
        TextView tvUse;

        @BindView(R.id.ivDownload)
        ImageView ivDownload;

        @BindView(R.id.rlDownload)
        RelativeLayout rlDownload;

        @BindView(R.id.vProgress)
        ProgressBar vProgress;

        /**
         * The group most recently bound to this holder; download callbacks compare it with their
         * own group to tell whether the row has been recycled.
         */
        private StickerGroup group;

        /**
         * Takes a fraction and shows it as a whole percent: 0.456 becomes 45 after truncation, and
         * values outside 0 to 1 are clamped, so 1.2 shows 100 and -0.1 shows 0.
         */
        public void setDownloadProgress(float progress){
            int pro = (int) (progress * 100);

            if(vProgress == null){
                return;
            }

            if(vProgress.getVisibility() != View.VISIBLE){
                vProgress.setVisibility(View.VISIBLE);
            }
            if(pro < 0){
                pro = 0;
            }

            if(pro > 100){
                pro = 100;
            }
            vProgress.setProgress(pro);
        }

        void bind(int position) {
            StickerGroup item = groups.get(position);
            if(item == null){
                return;
            }

            group = item;

            // The first three rows get the collect icon and all later rows the settings icon.
            if (position < 3) {
                ivRank.setImageResource(R.drawable.sticker_setting_icon_collect);
            } else {
                ivRank.setImageResource(R.drawable.sticker_setting_icon_setting);
            }
            tvTitle.setText(item.getName());
            ivPreview.setBackgroundColor(Color.TRANSPARENT);
            GlideImages.loadImageOrFileIntoView(ivPreview, item.getStorePreviewAssetsOrUrl()).placeholder(R.drawable.template_icon_loading_4).into(ivPreview);

            // 更新下载状态
            updateDownloadState(item);

            // The empty listener makes the rank icon clickable, so taps on it are consumed there
            // and do not open the group.
            ivRank.setOnClickListener(v ->{

            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupOpen(item);
                    }
                }
            });
            rlDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the group is downloading, a tap only shows a wait message, so this
                    // button cannot start a second download.
                    if(item.downloadState == DownloadState.ING){ // download
                        ToastUtils.show(R.string.Please_waiting_for_downloading);
                        return;
                    }

                    // A group state of 0 starts a download; any other state applies the group
                    // through StickerManager before the listener is notified.
                    if (StickerManager.instance.getGroupState(item) == 0) {
                        startDownload(item);
                    } else {
                        StickerManager.instance.useGroup(item);

                        if (listener != null) {
                            listener.onGroupApply(item);
                        }
                    }
                }
            });
        }

        private void startDownload(StickerGroup item) {
            vProgress.setVisibility(View.VISIBLE);

            item.downloadState = DownloadState.ING; // 下载中

            StickerManager.instance.downloadGroup(item, new StickerManager.ProgressListener() {
                @Override
                public void onProgress(int total, int cur, float progress) {
                    // A non-positive total would divide by zero below, so such updates are
                    // dropped.
                    if(0 >= total){
                        return;
                    }

                    // The still-bound check runs on the callback's thread before posting. The
                    // overall fraction is 1/total times (total - cur) plus progress times 1/total;
                    // for total 4, cur 3 and progress 0.5 that is 0.25 + 0.125 = 0.375, shown as
                    // 37.50%.
                    if(group == item && tvUse != null ){
                        ThreadUtils.runOnUiThread(() -> {
                            updateDownloadState(item);
                            float augend = 1.0f / total;
                            float tatal = augend *(total - cur) + (progress * augend);
                            setDownloadProgress(tatal);
                            tvUse.setText(String.format(Locale.US, "%.2f%%", tatal * 100));
                        });
                    }

                }

                @Override
                public void onFinish(boolean state) {
                    // The result is stored on the group before the bound check, so a recycled row
                    // still shows the right state when the group is bound again.
                    ThreadUtils.runOnUiThread(() -> {
                        // 下载完成
                        item.downloadState = state ? DownloadState.SUCCESS : DownloadState.FAIL;
                        if (group == item) {
                            // The views are updated only while this holder still shows the
                            // group.
                            if (tvUse == null) {
                                return;
                            }

                            vProgress.setVisibility(View.INVISIBLE);
                            if (state) {
                                item.downloadState = DownloadState.SUCCESS;
                                updateDownloadState(item);
                            } else {
                                item.downloadState = DownloadState.FAIL;
                                updateDownloadState(item);
                            }
                        }
                    });
                }
            });
        }

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The tvUse check covers a holder whose views were cleared by unbind. During ING only the
         * label is shown and the progress bar is left alone, so running progress stays visible.
         */
        private void updateDownloadState(StickerGroup item) {
            if (item == null) {
                return;
            }
            if (tvUse == null) {
                return;
            }

            if(item.downloadState == DownloadState.ING){
                ivDownload.setVisibility(View.GONE);
                tvUse.setVisibility(View.VISIBLE);
                return;
            }

            // State 1 shows Use. Otherwise the first sticker decides: a nonzero sticker state
            // shows Renew, while zero, or an empty or missing sticker list whose exception is
            // logged, leaves sate at 0 and shows the download icon.
            int status = StickerManager.instance.getGroupState(item);

            if (status == 1) {
                ivDownload.setVisibility(View.GONE);
                tvUse.setText(R.string.Use);
                tvUse.setVisibility(View.VISIBLE);
            } else {
                int sate = 0;
                try {
                    sate = StickerManager.instance.getStickerState(item.items.get(0));
                } catch (Exception e) {
                    Log.e("StickerManagerGroup", "updateDownload: " + e);
                }
                if (sate != 0) {
                    ivDownload.setVisibility(View.GONE);
                    tvUse.setText(R.string.Renew);
                    tvUse.setVisibility(View.VISIBLE);
                } else {
                    ivDownload.setVisibility(View.VISIBLE);
                    tvUse.setVisibility(View.GONE);
                }
            }

            // Every path except ING reaches this line, so an idle or finished row never keeps the
            // progress bar.
            vProgress.setVisibility(View.INVISIBLE);
        }
    }
}
