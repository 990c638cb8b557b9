/*
 * Describes an exposure preset whose filter list comes from a zip unpacked under the images
 * directory. The zip path, unpack folder and file URL all derive from id. unZipFile extracts the
 * zip, then deletes it on a background thread. getFilters lazily parses a JSON file named after
 * the id from the unpacked folder, wiping the folder and marking the download failed if that read
 * fails. Lock state uses the same layered checks as effects, with shop 3 and Exposure_ keys.
 */
package prilaren.com.nft.bean;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.video.gpuimage.GpuFilter;

public class Exposure {
    public int id;
    public String name;
    public String thumbnail;
    public int state;
    public int adjustMode;
    /**
     * Null until getFilters parses it or the copy constructor fills it.
     */
    private List<ExposureFilter> filters;
    public LocalizedCategory localizedCategory;

    public float progress;
    public DownloadState downloadState;
    @JsonIgnore
    public GpuFilter filter;

    /**
     * custom (-1) and original (0) are built-in entries already marked SUCCESS; getFilters returns
     * null for both.
     */
    public static final Exposure custom = new Exposure(-1, App.appContext.getString(R.string.Custom), null,
            "custom.png", 0, null, DownloadState.SUCCESS, 0, 0);
    public static final Exposure original = new Exposure(0, App.appContext.getString(R.string.Normal), null,
            "original.png", 0, null, DownloadState.SUCCESS, 0, 0);

    public Exposure() {
        // Entries built this way start in the FAIL download state with progress 0.6.
        progress = 0.6F;
        downloadState = DownloadState.FAIL;
    }

    public void destroy() {
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }

    @JsonIgnore
    public String getFileDir() {
        // unZipFile extracts into exposures/, the parent of the zip, so this folder exists only if
        // the archive contains an entry folder named after the id.
        return StoragePaths.getInstance().getImagesDir() + "exposures/" + id + "/";
    }

    @JsonIgnore
    public String getAssetZipDir() {
        return "exposures/" + id +".zip";
    }

    @JsonIgnore
    public String getFileUrl() {
        // The same relative zip path is passed through ParamCodec.decodeParam to form the returned
        // URL.
        return ParamCodec.decodeParam(getAssetZipDir());
    }

    @JsonIgnore
    public String getFileZipPath() {
        return StoragePaths.getInstance().getImagesDir() + getAssetZipDir();
    }

    public List<ExposureFilter> getFilters() {
        if (id == -1) {
            return null;
        }
        if (id == 0) {
            return null;
        }
        // Parsed once with fastjson and cached. On any read or parse error, the unpacked folder is
        // deleted, downloadState is set to FAIL and null is returned, so each later call tries the
        // read again.
        if (filters == null) {
            String json = null;
            try {
                json = FileUtils.readString(getFileDir() + id + ".json");
                filters = JSON.parseArray(json, ExposureFilter.class);
            } catch (Throwable t) {
                t.printStackTrace();
                FileUtils.deleteDir(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return filters;
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.localizeCategory(localizedCategory, name);
    }

    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(3);
    }

    @JsonIgnore
    public int getShowState() {
        // Same order as in Effect: free state or access gives 0, the legacy flag gives 4, an
        // unlocked shop 3 gives 0 and state 2 stays 2. State 3 gives 0 with its Exposure_ key, or
        // 1 when the follow flag is at least 2.
        if (state == 0 || BillingManager2.hasAnyAccess()) {
            return 0;
        }
        if (StatusData.getInstance().isLegacyEnabled()) {
            return 4;
        }
        Shop shop = getShop();
        if (shop != null && shop.isUnlock()) {
            return 0;
        }
        if (state == 2) {
            return state;
        }
        if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("Exposure_" + id)) {
                return 0;
            }
            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }
        return state;
    }

    @JsonIgnore
    public void loadThumbnail(ImageView ivImage) {
        String thumbnailPath = "exposures/thumbnail/" + this.thumbnail;
        // A bundled asset is preferred; when the thumbnail isn't packaged, the decoded path loads
        // through GlideImages with a loading placeholder.
        if (AssetUtils.exists(ivImage.getContext(), thumbnailPath)) {
            Glide.with(ivImage).load("file:///android_asset/" + thumbnailPath)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(ivImage);
        } else {
            ((RequestBuilder) GlideImages.loadImageIntoView(ivImage, ParamCodec.decodeParam(thumbnailPath))
                    .placeholder(R.drawable.template_icon_loading_4))
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(ivImage);
        }

    }

    @JsonIgnore
    public boolean unZipFile(){
        File file = new File(getFileZipPath());
        boolean result = false;
        // Returns false when no zip exists. Otherwise, deletion is queued on a background thread
        // right after unzipping, whether or not unzip succeeded.
        if (file.exists()){
            result = FileUtils.unzip(file.getAbsolutePath(), file.getParent());
            ThreadUtils.execute(() -> {
                FileUtils.deleteFile(file);
            });
        }
        return result;
    }

    public Exposure(Exposure o) {
        // Reads the raw filters field, not getFilters, so a source that was never loaded yields a
        // copy with null filters. The GPU filter is not carried over.
        this(o.id, o.name, o.localizedCategory, o.thumbnail, o.state, o.filters, o.downloadState, o.progress, o.adjustMode);
    }

    public Exposure(int id, String name, LocalizedCategory localizedCategory, String thumbnail, int state, List<ExposureFilter> filters, DownloadState downloadState, float progress, int adjustMode) {
        this.id = id;
        this.name = name;
        this.localizedCategory = localizedCategory;
        this.thumbnail = thumbnail;
        this.state = state;
        this.progress = progress;
        this.adjustMode = adjustMode;
        if (filters != null) {
            this.filters = new ArrayList<>();
            for (ExposureFilter filter : filters) {
                this.filters.add(new ExposureFilter(filter));
            }
        }
        this.downloadState = downloadState;
    }

}
