/*
 * Lists template albums as thumbnails and turns a tap into a VIP prompt, a download and unzip, or
 * a click callback. setTemplates copies the given list and refreshes the rows. Each holder's bind
 * sizes the thumbnail to the album's aspect ratio, shows the pro badge to users without access,
 * and sends clicks to handleClick. handleClick checks access, then treats an existing unpacked
 * folder as downloaded. Otherwise it starts a download whose callback unzips the file and posts
 * progress, failure or completion to the UI thread. The listener fires only once the album is
 * ready on disk.
 */
package prilaren.com.nft.adapter.templatesAlbum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.BaseViewHolder;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.databinding.ItemTemplateListBinding;
import prilaren.com.nft.dialog.mint.MTProgressDialog;
import prilaren.com.nft.edit.ActivityTracker;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadManager.DownloadCallback;
import prilaren.com.nft.utils.download.DownloadState;

public class TemplatesAlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<TemplatesAlbum> templates;
    private OnTemplateClickListener onTemplateClickListener;


    private class TemplateViewHolder extends BaseViewHolder {

        /**
         * The album this holder shows now. Download completion compares against it, so a recycled
         * holder does not report a click for an album it no longer displays.
         */
        private TemplatesAlbum currentAlbum;
        /**
         * Created on first need and reused by later taps on the same holder.
         */
        private MTProgressDialog progressDialog;

        ItemTemplateListBinding binding;

        public TemplateViewHolder(ItemTemplateListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void handleClick(TemplatesAlbum template, int position, View v) {
            if (ClickGuard.isDuplicateClick(v)) {
                return;
            }
            // vip
            if (template.pro == 1 && !BillingManager2.hasAnyAccess()) {
                VipActivity.startVipFromMint(
                        ActivityTracker.getInstance().getCurrentActivity(),
                        0, 0);
                return;
            }

            // check download state
            if (template.downloadState != DownloadState.SUCCESS) {
                // An unpacked folder already on disk counts as downloaded, so no network fetch
                // happens for it.
                File unzip = new File(template.getFileDir());
                if (unzip.exists()) {
                    template.downloadState = DownloadState.SUCCESS;
                }
            }

            // download template zip
            if (template.downloadState != DownloadState.SUCCESS) {
                // A download starts only in the FAIL state. Any other unfinished state, such as
                // ING set below, just shows the existing dialog again so the running download
                // stays visible.
                if (template.downloadState == DownloadState.FAIL) {
                    if (progressDialog == null) {
                        progressDialog = new MTProgressDialog(itemView.getContext(), itemView.getContext().getString(R.string.Downloading));
                        progressDialog.setCancelListener(() -> {
                            dismissProgress();
                        });
                    }
                    progressDialog.show();
                    // Resets the dialog, since a reused dialog may still show the percentage from
                    // an earlier attempt.
                    progressDialog.setProgressPercent(0);
                    // download
                    DownloadCallback downloadCallback = new DownloadCallback() {

                        // On success the album is marked downloaded either way. The listener runs
                        // only if this holder still shows that album and the dialog is still open,
                        // so cancelling through the dialog ends the download's visible effect
                        // without opening the template.
                        private void finishDownload(boolean success, TemplatesAlbum template, int position) {
                            if (success) {
                                template.downloadState = DownloadState.SUCCESS;
                                if (template == currentAlbum) {
                                    if (progressDialog.isShowing() && onTemplateClickListener != null) {
                                        onTemplateClickListener.onTemplateClick(template, position);
                                    }
                                }
                                progressDialog.dismiss();
                            } else {
                                ToastUtils.show(R.string.Something_went_wrong);
                                template.downloadState = DownloadState.FAIL;
                                progressDialog.dismiss();
                            }
                        }

                        private void failDownload(TemplatesAlbum template) {
                            ToastUtils.show(R.string.Something_went_wrong);
                            template.downloadState = DownloadState.FAIL;
                            progressDialog.dismiss();
                        }

                        // Progress is a fraction, for example 512 of 2048 bytes gives 0.25. A
                        // totalSize of 0 does not throw: float division yields NaN or infinity.
                        private void updateProgress(long loadSize, long totalSize) {
                            float percent = loadSize / (float) totalSize;
                            progressDialog.setProgress(percent);
                        }

                        @Override
                        public void onDownloadUpdate(String taskId, long loadSize, long totalSize, DownloadState state) {
                            if (state == DownloadState.SUCCESS) {
                                // unzip
                                boolean success = template.unZipFile();
                                ThreadUtils.runOnUiThread(() -> {
                                    finishDownload(success, template, position);
                                });
                            } else if (state == DownloadState.FAIL) {
                                ThreadUtils.runOnUiThread(() -> {
                                    failDownload(template);
                                });
                            } else {
                                ThreadUtils.runOnUiThread(() -> {
                                    updateProgress(loadSize, totalSize);
                                });
                            }
                        }
                    };
                    DownloadManager.getInstance().download(
                            template.name,
                            template.getFileUrl(),
                            template.getFileZipPath(),
                            downloadCallback);
                    // Set after the download call so a second tap while it runs takes the reshow
                    // branch instead of starting another download.
                    template.downloadState = DownloadState.ING;
                } else {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
                // The click is not reported here; for a fresh download it is reported later from
                // finishDownload.
                return;
            }

            // click template
            if (onTemplateClickListener != null) {
                onTemplateClickListener.onTemplateClick(template, position);
            }
        }

        private void dismissProgress() {
            progressDialog.dismiss();
        }

        @Override
        public void bind(int position) {
            TemplatesAlbum data = templates.get(position);
            // Assigned before the null check, so a null entry clears the link and a pending
            // download cannot report to this holder.
            currentAlbum = data;

            if (data == null) {
                return;
            }
            bindThumbnail(itemView, binding.image, data, position);
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            binding.icon.setVisibility(!BillingManager2.hasAnyAccess() && data.pro != 0 ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(v -> handleClick(data, position, v));
        }

        protected void bindThumbnail(View rootView,
                                     ImageView ivPreview,
                                     TemplatesAlbum album,
                                     int position) {
            ViewGroup.LayoutParams ivPreviewLayoutParams = ivPreview.getLayoutParams();
            // Width follows the album's aspect ratio at a fixed 135dp height. For example, a 1080
            // by 1920 album gives 1080/1920*135 = 75.9375dp before conversion to pixels.
            ivPreviewLayoutParams.width = DensityUtils.dp2px(album.width * 1.0f / album.height * 135.0f);
            ivPreviewLayoutParams.height = DensityUtils.dp2px(135.0f);
            ivPreview.setLayoutParams(ivPreviewLayoutParams);

            ViewGroup.LayoutParams itemLayoutParams = rootView.getLayoutParams();
            // The row is 5dp wider than the image, which leaves a gap between neighbouring
            // thumbnails.
            itemLayoutParams.width = ivPreviewLayoutParams.width + DensityUtils.dp2px(5.0f);
            itemLayoutParams.height = DensityUtils.dp2px(135.0f);
            rootView.setLayoutParams(itemLayoutParams);

            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dp2px(8.0f));
            // FitCenter runs first, then the 8dp corner rounding is applied to the fitted image.
            RequestOptions options = new RequestOptions().transform(new FitCenter(), roundedCorners);

            album.loadThumbnailRequest(ivPreview)
                    .apply(options)
                    .placeholder(R.drawable.make_nft_empty)
                    .into(ivPreview);
        }
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTemplateListBinding binding = ItemTemplateListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TemplateViewHolder(binding);
    }

    public void setTemplates(List<TemplatesAlbum> templates) {
        // The list is copied, so later edits to the caller's list stay unseen until this is called
        // again; null yields an empty list.
        this.templates = new ArrayList<>();
        if (templates != null) {
            this.templates.addAll(templates);
        }
        notifyDataSetChanged();
    }

    public void setOnTemplateClickListener(OnTemplateClickListener onTemplateClickListener) {
        this.onTemplateClickListener = onTemplateClickListener;
    }

    public interface OnTemplateClickListener {
        void onTemplateClick(TemplatesAlbum template, int position);
    }
}
