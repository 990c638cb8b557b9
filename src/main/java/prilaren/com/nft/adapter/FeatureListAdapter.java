/*
 * Feeds a two-column RecyclerView of Feature cards with one fixed tutorial card at position 1.
 * When showAds is set, it also places a native-ad slot at position 3 and every seventh position
 * after that. getItemCount and getItemViewType lay out the positions, onCreateViewHolder picks one
 * of three holders by view type, and each holder's bindData maps its position back to its content.
 * Feature and tutorial cards share bindCommon, which sizes the card from an aspect ratio, reports
 * a show event once per Feature and then calls the holder's own bindContent. Loaded native ads are
 * cached per position in a map locked on itself and are released by destroyNativeAds.
 */
package prilaren.com.nft.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.AdConfig;
import prilaren.com.nft.App;
import prilaren.com.nft.GlideApp;
import prilaren.com.nft.activity.TutorialAdvanceActivity;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.TutorialAdvance;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.ad.nativeAd.NativeAdStyle;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.ItemFeatureAdListBinding;
import prilaren.com.nft.databinding.ItemFeatureListBinding;
import prilaren.com.nft.databinding.ItemFeatureTutorialListBinding;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.VideoView.MutedVideoView;
import com.prilaren.utils.Logger;

public class FeatureListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Card width is the screen width minus the dp2px(75) term, halved for two columns. For
     * example, on a 1080 px screen with a 225 px dp term, each card is (1080 - 225) / 2 = 427.5 px
     * wide. Being static, this is computed once at class load.
     */
    private static final float cardWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(75.0F)) / 2f;
    private static final String tutorialVideoUrl = StoragePaths.getInstance().getVideosDir() + "tutorialsAdvance/贴纸框.mp4";
    /**
     * Built at class load, so App.appContext must already be set. Its 580x780 size gives the
     * tutorial card its aspect ratio in bindCommon.
     */
    private static final Feature tutorialFeature = new Feature(App.appContext.getString(R.string.Crazy_Tutorials), 580, 780);

    private final Activity activity;
    private boolean showAds;
    private List<Feature> features;
    /**
     * Maps an adapter position to the ad loaded for it. All reads and writes lock on the map
     * itself.
     */
    private final Map<Integer, UnifiedNativeAd> nativeAds = new HashMap<>();
    private FeatureClickListener clickListener;
    private MutedVideoView videoView;


    public FeatureListAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        if (features == null) {
            return 0;
        }
        // The count adds one tutorial slot and, with ads on, (size + 1 - 3) / 6 + 1 ad slots. For
        // example, 10 features give 8 / 6 + 1 = 2 ads and 13 positions, with ads at 3 and 10 as
        // getItemViewType places them.
        int originSize = features.size();
        int adSize = 0;
        int realItemCount = 1; // 用于教程的一个位置
        if (showAds) {
            adSize = (originSize + realItemCount - 3) / 6 + 1;
        }
        return originSize + realItemCount + adSize;
    }

    @Override
    public int getItemViewType(int position) {
        // The tutorial check comes first, so position 1 is never an ad. Ad slots fall at 3, 10, 17
        // and so on, seven apart.
        if (position == 1) {
            return VH_TUTORIAL;
        }
        if (showAds && position >= 3 && (position - 3) % 7 == 0) {
            return ITEM_AD;
        }
        return ITEM_FEATURE;
    }

    /**
     * Destroys every cached ad and empties the map under the same lock that onAdLoaded uses.
     */
    public void destroyNativeAds() {
        // Calls destroy() on every cached ad and empties the map, under the same lock that onAdLoaded
        // uses.
        synchronized (nativeAds) {
            Collection<UnifiedNativeAd> values = nativeAds.values();
            Logger.log(TAG, "destroyNativeAd: 数量->" + values.size());
            for (UnifiedNativeAd nativeAd : values) {
                nativeAd.destroy();
            }
            nativeAds.clear();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // An unknown view type falls through to a feature card.
        switch (viewType) {
            case VH_TUTORIAL:
                return new TutorialViewHolder(ItemFeatureTutorialListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case ITEM_AD:
                return new AdViewHolder(ItemFeatureAdListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case ITEM_FEATURE:
            default:
                return new FeatureViewHolder(ItemFeatureListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    public void pauseVideo() {
        // Both methods act only when videoView is set and reports canPause.
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
    }

    public void resumeVideo() {
        if (videoView != null && videoView.canPause()) {
            videoView.start();
        }
    }

    public void setFeatures(List<Feature> features) {
        // A null or empty list is ignored and the old data stays. Otherwise the list is copied, so
        // later changes to the caller's list do not reach the adapter. Ads are also turned off.
        if (features != null && features.size() > 0) {
            this.features = new ArrayList<>(features);
            showAds = false;
            notifyDataSetChanged();
        }
    }

    public interface FeatureClickListener {
        void onFeatureSelected(Feature feature);
    }

    public void setClickListener(FeatureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static abstract class BaseFeatureViewHolder extends BaseViewHolder {

        BaseFeatureViewHolder(View itemView) {
            super(itemView);
        }

        protected void bindCommon(Feature feature, View tabContent, View showImage, TextView nameText) {

            if (feature == null) {
                return;
            }

            // The flag lives on the Feature object, so the two show events go out once per object,
            // not once per bind.
            if (!feature.haveSendShowAnalysis) {
                feature.haveSendShowAnalysis = true;
                EventTracker.reportEvent("Features", feature.getAnalyzeName(), "展示");
                EventTracker.reportEvent("Features", "总展示", "");
            }

            float rate = 1.0f;
            // A zero width or height falls back to a square card. For the tutorial's 580x780 size,
            // rate is about 0.744, so a 427.5 px card gets 427.5 * 780 / 580 ≈ 574.9, truncated to
            // 574 px.
            if (feature.width != 0 && feature.height != 0) {
                rate = feature.width * 1.0f / feature.height;
            }
            float height = cardWidth / rate;
            ViewGroup.LayoutParams layoutParams = tabContent.getLayoutParams();
            layoutParams.height = (int) height;
            tabContent.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams showLayoutParams = showImage.getLayoutParams();
            showLayoutParams.height = (int) height;
            showImage.setLayoutParams(showLayoutParams);

            // This is a hook for holders with more views to resize. The base version does nothing.
            setImageHeight((int) height);

            nameText.setText(feature.name);
            // The name is hidden here. TutorialViewHolder.bindContent, which runs afterwards,
            // makes it visible again.
            nameText.setVisibility(View.INVISIBLE);

            bindContent(feature);
        }

        protected void setImageHeight(int height) {

        }

        protected abstract void bindContent(Feature feature);
    }

    private class FeatureViewHolder extends BaseFeatureViewHolder {
        private final ItemFeatureListBinding binding;

        public FeatureViewHolder(ItemFeatureListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindData(int position) {
            // Maps an adapter position to a features index by skipping the tutorial slot and any
            // ad slots before it. With ads on, position 5 gives 5 - 1 - (2 / 7 + 1) = 3. Without
            // ads, positions above 1 drop by one, and position 0 stays 0.
            int realPosition = position;
            if (showAds && position > 3) {
                realPosition = position - 1 - ((position - 3) / 7 + 1);
            } else if (position > 1) {
                realPosition = position - 1;
            }
            Logger.log(TAG, "bindData: position=" + position + " / " + ", realPosition=" + realPosition);
            Feature feature = features.get(realPosition);
            bindCommon(feature, binding.tabContent, binding.showImage, binding.nameText);

        }

        @Override
        protected void bindContent(Feature feature) {

            // debugText is filled but left hidden.
            binding.debugText.setVisibility(View.GONE);
            binding.debugText.setText(feature.name + "\n" + feature.project);

            // 设置预览图片
            if (feature.previews != null && !feature.previews.isEmpty()
                    && !activity.isFinishing() && !activity.isDestroyed()) {
                // The last preview in the list is the one used as the thumbnail. A loading
                // drawable goes into the separate placeholder view. Any exception from either load
                // is logged and the card is left as it is.
                try {
                    // 加载缩略图
                    Feature.loadThumbnail(binding.showImage, feature.previews.get(feature.previews.size() - 1), false);

                    GlideApp.with(binding.showImage.getContext())
                            // 添加占位图
                            .load(R.drawable.template_icon_loading)
                            .into(binding.placeHolderImage);
                } catch (Exception e) {
                    Logger.log(TAG, "initShow: " + e);
                }
            }

            // This reset is needed because a recycled card may have been hidden by the default
            // case. Show states other than 1, 4 and 5 hide the tag.
            binding.tagImage.setVisibility(View.VISIBLE);

            switch (feature.getShowState()) {
                case 1:
                    binding.tagImage.setImageResource(R.drawable.tag_pro1);
                    break;
                case 5:
                    binding.tagImage.setImageResource(R.drawable.tag_limited);
                    break;
                case 4:
                    binding.tagImage.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    binding.tagImage.setVisibility(View.GONE);
                    break;
            }

            itemView.setOnClickListener(v -> {
                // ClickGuard decides whether this tap repeats a recent one on the same view. If it
                // does, the tap is dropped before the listener is called.
                if (ClickGuard.isDuplicateClick(v)) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onFeatureSelected(feature);
                }
            });
        }
    }

    private class TutorialViewHolder extends BaseFeatureViewHolder {
        private final ItemFeatureTutorialListBinding binding;

        public TutorialViewHolder(ItemFeatureTutorialListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindData(int position) {
            bindCommon(tutorialFeature, binding.tabContent, binding.showImage, binding.nameText);
        }


        @Override
        protected void setImageHeight(int height) {
            super.setImageHeight(height);
            ViewGroup.LayoutParams layoutParams = binding.videoView.getLayoutParams();
            layoutParams.height = height;
            binding.videoView.setLayoutParams(layoutParams);
        }

        @Override
        protected void bindContent(Feature feature) {
            String videoUrl = tutorialVideoUrl;

            // The cover image and name are shown, and the video view is hidden, on every bind.
            binding.videoView.setVisibility(View.GONE);
            binding.showImage.setVisibility(View.VISIBLE);
            binding.nameText.setVisibility(View.VISIBLE);

            // tutorialsAdvance/sticker_box_5.webp教程封面图
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (AssetUtils.assetExists(activity, "tutorialsAdvance/sticker_box_5.webp")) {
                    ((RequestBuilder) Glide.with(activity)
                            .load("file:///android_asset/tutorialsAdvance/sticker_box_5.webp")
                            .transform(new GranularRoundedCorners(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(2.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(10.0F))))
                            .into(binding.showImage);
                } else {
                    String cover = "tutorialsAdvance/sticker_box_5.webp";
                    GlideImages
                            .loadImage(activity, ParamCodec.decodeParam(cover))
                            .into(binding.showImage);
                }
            }

            // 延迟下载视频
            Runnable downloadTask = () -> {
                downloadTutorialVideo(false);
            };


            // Each bind posts another run of this task, five seconds later.
            ThreadUtils.postDelayed(downloadTask, 5000L);

            itemView.setOnClickListener(v -> onTutorialClick(v));

        }

        private void downloadTutorialVideo(boolean enabled) {
            // Returns at once unless enabled is true. When enabled, it looks up tutorial config 9,
            // stops if that is absent, and downloads its show file to getShowPath.
            if (!enabled) {
                return;
            }
            TutorialAdvance tutorialAdvanceById = ConfigManager.getInstance().getTutorialAdvanceById(9);

            if (tutorialAdvanceById == null) {
                return;
            }
            File show = new File(tutorialAdvanceById.getShowPath());

            DownloadManager.getInstance().download(tutorialAdvanceById.showName, tutorialAdvanceById.getShowUrl(), show.getAbsolutePath(),
                    (tag, current, total, downloadState) -> onDownloadProgress(show, tutorialAdvanceById, tag, current, total, downloadState));
        }

        private void onTutorialClick(View view) {
            if (ClickGuard.isDuplicateClick(view)) {
                return;
            }

            openTutorial();
        }

        private void markDownloaded(File show, TutorialAdvance tutorialAdvanceById) {
            // The file is marked as downloaded only if it is really on disk. Row 1 is notified
            // because that is the tutorial card's fixed position.
            if (show.exists()) {
                tutorialAdvanceById.setDownloaded(true);
                notifyItemChanged(1);
            }
        }

        private void onDownloadProgress(File show, TutorialAdvance tutorialAdvanceById, String tag, long current, long total, DownloadState downloadState) {
            if (downloadState == DownloadState.SUCCESS) {
                // On success, the UI update is skipped once the activity is finishing or
                // destroyed. Otherwise it is posted to the UI thread. Failure and progress states
                // are only logged.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    markDownloaded(show, tutorialAdvanceById);
                });
            } else if (downloadState == DownloadState.FAIL) {
                Log.e("download failed", tutorialAdvanceById.getShowUrl());
            } else {
                Log.e(tag, current + "--" + total + "--" + (float) current / total + downloadState);
            }
        }

        private void openTutorial() {
            Intent intent = new Intent(activity, TutorialAdvanceActivity.class);
            // Opens the tutorial screen with fromTutorialType 2 and reports two click events.
            intent.putExtra("fromTutorialType", 2);
            activity.startActivity(intent);
            EventTracker.reportEvent("Features", "P图学院", "点击");
            EventTracker.reportEvent("Features", "教程", "点击");
        }
    }

    private class AdViewHolder extends BaseViewHolder {
        private final ItemFeatureAdListBinding binding;

        public AdViewHolder(ItemFeatureAdListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindData(int position) {
            // The slot collapses when ads are off or when BillingManager2.hasAccessTo returns true
            // for the argument passed.
            if (!showAds || BillingManager2.hasAccessTo("")) {
                binding.nativeAdView.setVisibility(View.GONE);
                return;
            }
            UnifiedNativeAd nativeAdTemp = null;
            synchronized (nativeAds) {
                // The cached ad is read under the lock, but the view is filled outside it, using
                // the local reference.
                nativeAdTemp = nativeAds.get(position);
            }
            if (nativeAdTemp != null) {
                binding.nativeAdView.setVisibility(View.VISIBLE);
                NativeAdStyle styles = new NativeAdStyle.NativeAdStyleBuilder().build();
                binding.nativeAdView.setStyles(styles);
                FrameLayout mediaView = binding.nativeAdView.getMediaView();
                if (mediaView != null) {
                    MediaContent mediaContent = nativeAdTemp.getMediaContent();
                    if (mediaContent != null) {
                        // The media view is sized to the card width divided by the ad's aspect
                        // ratio. For example, a ratio of 16/9 on a 427.5 px card gives
                        // Math.round(240.47) = 240 px.
                        float mediaRatio = mediaContent.getAspectRatio();
                        float mediaHeight = cardWidth / mediaRatio;
                        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                        layoutParams.height = Math.round(mediaHeight);
                        mediaView.setLayoutParams(layoutParams);
                    }
                }

                binding.nativeAdView.setNativeAd(nativeAdTemp);
            } else {
                binding.nativeAdView.setVisibility(View.GONE);
                // With no cached ad, the slot stays hidden and a load starts for this position.
                // When it arrives, onAdLoaded caches it and rebinds the row, which then takes the
                // branch above.
                new AdLoader.Builder(activity, AdConfig.nativeAdId)
                        .forUnifiedNativeAd(nativeAd -> {
                            onAdLoaded(position, nativeAd);
                        })
                        .build()
                        .loadAd(new AdRequest.Builder().build());
                Logger.log(TAG, "bindData: 加载ad->" + position);
            }
        }

        private void onAdLoaded(int position, UnifiedNativeAd nativeAd) {
            // An ad that arrives after the activity is finishing or destroyed is destroyed and
            // is not cached.
            if (activity.isDestroyed() || activity.isFinishing()) {
                nativeAd.destroy();
            } else {
                synchronized (nativeAds) {
                    nativeAds.put(position, nativeAd);
                    Logger.log(TAG, "bindData: 加载ad完成->" + position);
                }
                // Called outside the lock, so the rebind can read the map without waiting on it.
                notifyItemChanged(position);
            }
        }
    }

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Each must
     * be distinct.
     */
    private static final int ITEM_FEATURE = 0;
    private static final int ITEM_AD = 2;
    private static final int VH_TUTORIAL = 1;
    private static final String TAG = "FeatureListAdapter";


}
