package prilaren.com.nft.feature.text;

import c.a.a.i.b_2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DateUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class StickerGroup {

    private static final String TAG = "StickerGroup";

    @JsonIgnore
    public DownloadState downloadState;

    @b_2(name = "t")
    public int tabIndex;
    @b_2(name = "c")
    public String category;
    @b_2(name = "pri")
    public String price = "0.99";
    @b_2(name = "sku")
    public String sku;
    @b_2(name = "s")
    public int storeIndex;
    @b_2(name = "st")
    public int state;  //0 免费 ,1 pro, 2 ad
    @b_2(name = "ln")
    public Map<String, String> localizedName;
    @b_2(name = "ns")
    public boolean isNewSticker;
    @b_2(name = "sbg")
    public String storeBackground;
    @b_2(name = "tbg")
    public String tabBackground;
    @b_2(name = "pre")
    public String preview;
    @b_2(name = "sp")
    public String storePreview;
    @b_2(name = "sd")
    public String storeDetail;
    @b_2(name = "tz")
    public String thumbzip;
    @b_2(name = "tg")
    public List<String> tags;
    @b_2(name = "i")
    public List<StickerItem> items;

    public StickerGroup() {
    }

    /**
     * Used for groups built locally, so they start as already downloaded.
     */
    public StickerGroup(String category) {
        this.category = category;
        downloadState = DownloadState.SUCCESS;
    }

    @JsonIgnore
    public String getGroupPath() {
        return FileUtils.getDirPath(".sticker") + category;
    }

    @JsonIgnore
    public String getStoreDetailUrl() {
        if (storeDetail == null || storeDetail.isEmpty()) {
            return "";
        }
        return ParamCodec.decodeParam("stickers/store/"+storeDetail);
    }

    @JsonIgnore
    public String getStorePreviewUrl() {
        if (storePreview == null || storePreview.isEmpty()) {
            return "";
        }
        return ParamCodec.decodeParam("stickers/storePreview/"+storePreview);
    }

    /**
     * Only null is rejected here. The asset is opened and closed just to test that it exists, and
     * an IOException falls back to the remote URL.
     */
    public String getStorePreviewAssetsOrUrl() {
        if (storePreview == null) {
            return "";
        }
        String assetsPath = "stickers/storePreview/"+storePreview;
        try {
            App.appContext.getAssets().open(assetsPath).close();
            return "file:///android_asset/"+assetsPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getStorePreviewUrl();
    }

    @JsonIgnore
    public String getTabThumbUrl(boolean webp) {
        if (preview == null || preview.isEmpty()) {
            return "";
        }
        // Every ".jpg" or ".png" occurrence is replaced, e.g. "a.png" becomes "a.webp".
        String path = webp ? preview.replace(".jpg", ".webp").replace(".png", ".webp") : preview;
        return ParamCodec.decodeParam("stickers/thumb/"+path);
    }

    @JsonIgnore
    public String getStoreZipUrl() {
        if (category == null || category.isEmpty()) {
            return "";
        }
        return ParamCodec.decodeParam("stickers/zip/"+category+".zip");
    }

    @JsonIgnore
    public String getStoreZipPath() {
        if (category == null || category.isEmpty()) {
            return "";
        }
        return FileUtils.getDirPath(".sticker")+category+".zip";
    }

    @JsonIgnore
    public String getThumbZipUrl() {
        if (thumbzip == null || thumbzip.isEmpty()) {
            return "";
        }
        return ParamCodec.decodeParam("stickers/thumbzip/"+thumbzip+".zip");
    }

    @JsonIgnore
    public String getThumbZipPath() {
        if (thumbzip == null || thumbzip.isEmpty()) {
            return "";
        }
        return FileUtils.getDirPath(".sticker/thumb")+thumbzip+".zip";
    }

    @JsonIgnore
    public boolean showIns(){
        return false;
    }

    @JsonIgnore
    public String getFirebaseCategory(){
        if(category == null){
            return "";
        }
        // For example, "Rock-n Roll's" becomes "Rock_n_Rolls".
        return category.replace("-", "_").replace(" ", "_").replace("'", "");
    }

    @JsonIgnore
    public String getName() {
        if(localizedName == null){
            return category;
        }
        String name;
        // Language codes 1 and 2 read the "zh" entry and every other code reads "en". A missing or
        // empty entry falls back to category.
        if(AppUtils.getLanguageCode() == 1 || AppUtils.getLanguageCode() == 2){
            name = localizedName.get("zh");
        }else{
            name = localizedName.get("en");
        }
        return name == null || name.isEmpty() ? category : name ;
    }

    /**
     * A purchase of sku always unlocks. An ad group also unlocks for 24 hours (86400000 ms) after
     * its last rewarded video.
     */
    @JsonIgnore
    public boolean isAdUnlocked() {
        if(BillingManager2.hasAccessTo(sku)){
            return true;
        }

        // 1天广告解锁
        if (state == 2) {
            long curTime = System.currentTimeMillis();
            long watchVideoTime = getWatchVideoAdRewardTime();
            if (watchVideoTime != 0) {
                long delta = curTime - watchVideoTime;
                // delta < 0 means the clock moved back past the saved time, and that does not
                // count as unlocked.
                if (delta >= 0 && delta < 86400000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is a getter that writes: on a new day it resets the daily count and the day anchor in
     * ShopData.
     */
    @JsonInclude
    private boolean getHasTriggerAdLimit() {
        long curTime = System.currentTimeMillis();
        // Four rewarded videos a day is the cap. It only locks while the anchor time is on the
        // same day as now.
        if (ShopData.getTodayWatchVideoAdRewardTimes() >= 4) {
            if (DateUtils.isSameDay(ShopData.getLastCanWatchVideoAdRewardTime(), curTime)) {
                return true;
            } else {
                // 不是同一天了，重置
                ShopData.setTodayWatchVideoAdRewardTimes(0);
                ShopData.setLastCanWatchVideoAdRewardTime(curTime);
            }
        } else {
            if (!DateUtils.isSameDay(ShopData.getLastCanWatchVideoAdRewardTime(), curTime)) {
                ShopData.setTodayWatchVideoAdRewardTimes(0);
                ShopData.setLastCanWatchVideoAdRewardTime(curTime);
            }
        }
        return false;
    }

    @JsonIgnore
    public long getWatchVideoAdRewardTime() {
        // The key is per sku, so groups with the same sku share one timer. A null sku gives
        // "sticker_null".
        return ShopData.getWatchVideoAdRewardTime("sticker_" + sku);
    }

    @JsonIgnore
    public void setWatchVideoAdRewardTime(long time) {
        ShopData.setWatchVideoAdRewardTime("sticker_" + sku, time);
    }

    /**
     * Return codes: 0 means unlocked, 1 locked, 2 unlockable by ad, and 4 when legacy mode is on.
     * Free groups return 0 before the legacy check.
     */
    @JsonIgnore
    public int getShowState() {
        if(state == 0){
            return 0;
        }

        if(StatusData.getInstance().isLegacyEnabled()){
            return 4;
        }

        if(state == 1){ // pro
            if(BillingManager2.hasAccessTo(sku)){
                return 0;
            }
            return 1; // 锁
        }
        if(state == 2){ // ad
            if(BillingManager2.hasAccessTo(sku)){
                return 0;
            }
            if(showAdUnlocked()){
                return 0;
            }
            // Checked last, because this call may reset the daily counters.
            if(getHasTriggerAdLimit()){
                return 1; // 锁（限制看广告）
            }
            return 2;
        }
        return 0;
    }

    @JsonIgnore
    public boolean showAdUnlocked() {
        if(state == 0){
            return true;
        }

        if(BillingManager2.hasAccessTo(sku)){
            return true;
        }

        // 1天广告解锁
        if (state == 2) {
            if(BillingManager2.hasAccessTo("")){
                return true;
            }
            long curTime = System.currentTimeMillis();
            long watchVideoTime = getWatchVideoAdRewardTime();
            if (watchVideoTime != 0) {
                long delta = curTime - watchVideoTime;
                if (delta >= 0 && delta < 86400000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Call after a rewarded video. It stamps this group's unlock time and counts one more video
     * for today. The day anchor is set only if it was never set (0).
     */
    @JsonIgnore
    public void updateShowState() {
        long curTime = System.currentTimeMillis();
        setWatchVideoAdRewardTime(curTime);

        ShopData.setTodayWatchVideoAdRewardTimes(ShopData.getTodayWatchVideoAdRewardTimes() + 1);
        if(ShopData.getLastCanWatchVideoAdRewardTime() == 0){
            ShopData.setLastCanWatchVideoAdRewardTime(curTime);
        }
    }
}
