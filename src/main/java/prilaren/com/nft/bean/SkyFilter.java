/*
 * Describes one sky filter entry: its metadata and lock state, where its zip and extracted files
 * live, and the operation list read from that folder. A downloaded zip at getFileZipPath is
 * extracted by unZipFile, after which getOps lazily parses filter.json from getFileDir and caches
 * it. A parse failure deletes the folder and marks the download as failed. getShowState combines
 * the stored state with billing, legacy status, a shop entry and follow-unlock data, while the
 * shared original entry, id 0, has no operations and needs no segmentation model.
 */
package prilaren.com.nft.bean;

import com.alibaba.fastjson.JSON;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.video.gpuimage.GpuFilter;

public class SkyFilter {

    /**
     * Built-in entry with id 0, which getOps and isDownloadedSegSkyBin treat specially; its title
     * comes from resources, so App.appContext must exist when this class first loads.
     */
    public static final SkyFilter original = new SkyFilter(0, "Normal", App.appContext.getString(R.string.Normal), "original.png", 0, null, DownloadState.SUCCESS);

    public int id;
    public String name;
    public String title;
    public String thumbnail;
    @ShowState
    public int state;

    /**
     * GPU-side filter object; it is not serialised and not copied by the copy constructor, and
     * destroy releases it.
     */
    @JsonIgnore
    public GpuFilter filter;
    public DownloadState downloadState = DownloadState.FAIL;

    private List<FilterOpConfig> ops;

    public SkyFilter() {
    }

    /**
     * Copies the ops field directly, so an entry whose ops were never loaded gives a copy that
     * loads them itself later.
     */
    public SkyFilter(SkyFilter skyFilter) {
        this(skyFilter.id, skyFilter.name, skyFilter.title, skyFilter.thumbnail,
                skyFilter.state, skyFilter.ops, skyFilter.downloadState);
    }

    public SkyFilter(int id, String name, String title, String thumbnail, @ShowState int state, List<FilterOpConfig> ops, DownloadState downloadState) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.thumbnail = thumbnail;
        this.state = state;
        // Each op goes through FilterOpConfig's copy constructor into a new list, so changes to
        // the copy's ops leave the source's list alone.
        if (ops != null) {
            this.ops = new ArrayList<>();
            for (FilterOpConfig op : ops) {
                this.ops.add(new FilterOpConfig(op));
            }
        }
        this.downloadState = downloadState;
    }

    /**
     * Returns null for id 0. Otherwise it parses filter.json once and keeps the result; on any
     * error it deletes the extracted folder, sets downloadState to FAIL and returns null.
     */
    public List<FilterOpConfig> getOps() {
        if (id == 0) {
            return null;
        }
        if (ops == null) {
            try {
                ops = JSON.parseArray(FileUtils.readString(getFileDir() + "filter.json"), FilterOpConfig.class);
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtils.deleteDirectory(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return ops;
    }

    public void destroy() {
        if (filter != null) {
            // The field is cleared afterwards, so a second call does nothing.
            filter.destroy();
            filter = null;
        }
    }

    /**
     * 滤镜zip文件的下载地址
     */
    @JsonIgnore
    public String getFileUrl() {
        // The remote location is produced by ParamCodec from the relative zip path.
        return ParamCodec.decodeParam("skyFilter/" + name + ".zip");
    }

    /**
     * 滤镜zip文件的本地存储路径
     */
    @JsonIgnore
    public String getFileZipPath() {
        return StoragePaths.getInstance().getImagesDir() + "skyFilter/" + name + ".zip";
    }

    /**
     * 滤镜zip文件的解压路径
     */
    @JsonIgnore
    public String getFileDir() {
        return StoragePaths.getInstance().getImagesDir() + "skyFilter/" + name + "/";
    }

    /**
     * 天空分割模型的本地存储路径
     */
    @JsonIgnore
    public static String getSegSkyBinPath() {
        return StoragePaths.getInstance().getImagesDir() + "skyFilter/bin/seg_sky.bin";
    }

    /**
     * 天空分割模型的下载地址
     */
    @JsonIgnore
    public static String getSegSkyBinUrl() {
        return ParamCodec.decodeParam("skyFilter/bin/seg_sky.bin");
    }

    @JsonIgnore
    public static String getSegSkyParamBinAsset() {
        return "skyFilter/bin/seg_sky.param.bin";
    }

    /**
     * 滤镜zip文件的相对路径
     */
    @JsonIgnore
    public String getAssetZipDir() {
        return "skyFilter/" + name + ".zip";
    }

    /**
     * Order decides the result. State 0 or any billing access gives Free, then legacy status gives
     * FreeLimit, then an unlocked shop gives 0, the Free value. After that, state 2 is returned
     * unchanged. State 3 gives Free when this filter was unlocked by following, Pro when the
     * follow flag is 2 or more, and 3 otherwise. For example, a state 3 filter with no access, no
     * legacy, a locked shop and flag 2 reports Pro.
     */
    @JsonIgnore
    public int getShowState() {
        // policy.Pro or policy.Free 全部解锁
        if (state == 0 || BillingManager2.hasAnyAccess()) {
            return ShowState.Free;
        }
        if (StatusData.getInstance().isLegacyEnabled()) {
            return ShowState.FreeLimit;
        }
        Shop shop = getShop();
        if (shop != null && shop.isUnlock()) {
            return 0;
        }
        if (state == 2) {
            // 看视频解锁：保持原状态
        } else if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("SkyFilter_" + id)) {
                return ShowState.Free;
            }
            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return ShowState.Pro;
            }
        }
        return state;
    }

    /**
     * 滤镜缩略图的地址
     */
    @JsonIgnore
    public String getThumbnail() {
        return "file:///android_asset/skyFilter/thumbnail/" + thumbnail;
    }

    /**
     * 解压这个滤镜zip文件
     */
    @JsonIgnore
    public boolean unZipFile() {
        // Returns false when no zip exists; otherwise it returns the unzip result, extracting
        // beside the zip into the skyFilter folder. The zip is deleted on a background thread
        // whether or not unzipping succeeded.
        File zipFile = new File(getFileZipPath());

        boolean b = false;
        if (zipFile.exists()) {
            b = FileUtils.unzip(zipFile.getAbsolutePath(), zipFile.getParent());
            ThreadUtils.runBackground(() -> FileUtils.deleteFile(zipFile));
        }
        return b;
    }

    @JsonIgnore
    public boolean isDownloadedSegSkyBin() {
        // Id 0 counts as ready without the model; other entries need the shared model file on
        // disk.
        if (id == 0) {
            return true;
        }
        return new File(getSegSkyBinPath()).exists();
    }

    @JsonIgnore
    public Shop getShop() {
        // Every sky filter shares one shop entry, fetched by a fixed id.
        return ConfigManager.getInstance().getShopById(6);
    }

}
