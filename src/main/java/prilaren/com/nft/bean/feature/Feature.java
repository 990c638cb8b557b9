/*
 * Describes one photo-effect feature, with a nested Params block of adjustment values and
 * FeatureLayer entries that are looked up by their idx. Static helpers turn a preview name into a
 * bundled-asset URI, a file path under the images directory, or a value from
 * ParamCodec.decodeParam, all built from the same "features/" prefix. loadThumbnail tries the
 * bundled asset first and otherwise loads the decoded value through GlideImages. getShowState
 * gates pro features on BillingManager2 access.
 */
package prilaren.com.nft.bean.feature;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import java.io.Serializable;
import java.util.List;

import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;

public class Feature implements Serializable {
    public String name;
    public boolean pro;
    public List<String> commands;
    public List<String> previews;
    public List<String> demoItems;
    public int height;
    public int width;
    public Params params;
    public int glory;
    public boolean merge;
    public boolean isPortrait;//是否是人像功能
    public String feature;
    public String project;// 工程
    public boolean haveUseFeatureDemo;//我们的功能示例是否使用过
    public boolean haveSendShowAnalysis;// 发送是否展示的统计

    public static class Params implements Serializable {
        public boolean adjust;//是否调节过
        public int Brightness;
        public int Ambiance;
        public int Clarity;
        public int Contrast;
        public int Exposure;
        public int Hue;
        public int Saturation;
        public int Temperature;
        public int Vibrance;
        public float alpha;
        public float grain;
        public String color;
        public boolean emboss;
        public int filterId;
        public String filterType;
        public float intensity;
        public float scale;
        public List<FeatureLayer> ls;
        public boolean portrait;
        public String imagePath;
        public boolean shouldResize;
        public String name;// 模板工程名, feature.project when empty

        @JsonIgnore
        public boolean containsLayerIdx(int idx) {
            return getLayerWidthIdx(idx) != null;
        }

        @JsonIgnore
        @Nullable
        public FeatureLayer getLayerWidthIdx(int idx) {
            if (ls != null) {
                for (FeatureLayer layer : ls) {
                    if (layer.idx == idx) {
                        return layer;
                    }
                }
            }
            return null;
        }
    }

    public Feature() {
    }

    public Feature(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Swaps every hyphen for an underscore, e.g. "old-film" becomes "old_film"; a null name gives
     * an empty string rather than null.
     */
    public String getAnalyzeName() {
        if (name == null) {
            return "";
        }
        return name.replace("-", "_");
    }

    @JsonIgnore
    public int getShowState() {
        if (pro) {
            if (!BillingManager2.hasAnyAccess()) {
                return 1;
            }
        }
        return 0;
    }

    @JsonIgnore
    public static String getPreviewAssetPath(String prev) {
        return "file:///android_asset/features/" + prev;
    }

    /**
     * Appends "features/" straight onto getImagesDir(), so the result is only a valid path if that
     * directory string ends with a separator.
     */
    @JsonIgnore
    public static String getPreviewFilePath(String prev) {
        return StoragePaths.getInstance().getImagesDir() + "features/" + prev;
    }

    @JsonIgnore
    public static String getPreviewUrl(String prev) {
        return ParamCodec.decodeParam("features/" + prev);
    }

    /**
     * These shorter overloads pass false for skipMemoryCache and for placeholder.
     */
    @JsonIgnore
    public static void loadThumbnail(ImageView imageView, String prev) {
        loadThumbnail(imageView, prev, false, false);
    }

    @JsonIgnore
    public static void loadThumbnail(ImageView imageView, String prev, boolean skipMemoryCache) {
        loadThumbnail(imageView, prev, skipMemoryCache, false);
    }

    @JsonIgnore
    public static void loadThumbnail(ImageView imageView, String prev, boolean skipMemoryCache, boolean placeholder) {
        // Both the asset check and the fallback decode use this one relative path, so the two
        // branches resolve the same preview name.
        String assetPath = "features/" + prev;
        // Glide's GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left
        // radii, so three corners are 10dp and the top-right corner is 2dp.
        GranularRoundedCorners transform = new GranularRoundedCorners(
                DensityUtils.dpToPx(10.0F),
                DensityUtils.dpToPx(2.0F),
                DensityUtils.dpToPx(10.0F),
                DensityUtils.dpToPx(10.0F)
        );

        if (AssetUtils.assetExists(imageView.getContext(), assetPath)) {
            String url = "file:///android_asset/" + assetPath;
            // When placeholder is set, the loading drawable is shown but the rounded-corner
            // transform is skipped; otherwise the transform is applied and no placeholder is set.
            // The same choice is made in the fallback branch.
            if (placeholder) {
                Glide.with(imageView)
                        .load(url)
                        .placeholder(R.drawable.template_icon_loading)
                        .skipMemoryCache(skipMemoryCache)
                        .into(imageView);
            } else {
                Glide.with(imageView)
                        .load(url)
                        .transform(transform)
                        .skipMemoryCache(skipMemoryCache)
                        .into(imageView);
            }
        } else {
            String url = ParamCodec.decodeParam(assetPath);
            if (placeholder) {
                GlideImages.loadImageIntoView(imageView, url)
                        .placeholder(R.drawable.template_icon_loading)
                        .skipMemoryCache(skipMemoryCache)
                        .into(imageView);
            } else {
                GlideImages.loadImageIntoView(imageView, url)
                        .transform(transform)
                        .skipMemoryCache(skipMemoryCache)
                        .into(imageView);
            }
        }
    }
}
