/*
 * Describes one shop item mapped from JSON and decides how its lock state is shown. The shown
 * state combines billing access from BillingManager2, the legacy flag from StatusData and, for
 * items with state 2, reward-video timestamps and a per-day watch counter kept in ShopData.
 * updateShowState records a watched reward video. getShowState and isUnlock read that record back,
 * and getShowState also resets the daily counter once a new day has begun.
 */
package prilaren.com.nft.bean.shop;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DateUtils;

public class Shop {

    public int id;
    public String showName;
    public LocalizedCategory localizedCategory;
    public String thumbnail;
    public int state;       // 0:免费; 1:Pro; 2:激励视频解锁
    public String sku;
    public float price;

    @JsonIgnore
    public String getLocalizedName() {
        // Picks the display text from the per-language labels, with showName passed as the plain
        // name.
        return AppUtils.getLocalizedText(localizedCategory, showName);
    }

    /**
     * 加载缩略图
     */
    @JsonIgnore
    public void loadThumbnail(ImageView imageView) {
        // A bundled thumbnail is loaded straight from its asset URI; otherwise the same relative
        // path goes through ParamCodec.decodeParam and is loaded with GlideImages.
        String assetPath = "shop/thumbnail/" + this.thumbnail;
        if (AssetUtils.assetExists(imageView.getContext(), assetPath)) {
            String url = "file:///android_asset/" + assetPath;
            Glide.with(imageView)
                    .load(url)
                    .into(imageView);
        } else {
            GlideImages.loadImageIntoView(imageView, ParamCodec.decodeParam(assetPath))
                    .into(imageView);
        }
    }

    /**
     * 获取将要显示的状态
     */
    @JsonIgnore
    public int getShowState() {
        // Access to this item's sku is checked first, so bought or subscribed items show 0 even
        // when state is 1 or 2.
        if (BillingManager2.hasAccessTo(this.sku)) {
            // 已购买或订阅用户
            return 0;
        }
        // The legacy flag is checked before any reward-video rule, so with it on, every item
        // without access shows 4 whatever its state.
        if (StatusData.getInstance().isLegacyEnabled()) {
            return 4;
        }
        if (this.state == 2) {
            // 允许激励视频解锁
            long now = System.currentTimeMillis();
            long canShowVideoRewardAdTime = getWatchVideoAdRewardTime();
            if (canShowVideoRewardAdTime != 0) {
                // Example: a reward watched 10 hours ago gives passTime 36,000,000 ms, under the
                // 86,400,000 ms (24 h) window, so the item shows 0. A timestamp in the future
                // gives a negative passTime and does not count.
                long passTime =  now - canShowVideoRewardAdTime;
                if (passTime >= 0 && passTime < 86400000L) {
                    // 激励视频观看时间在24小时之内
                    return 0;
                }
            }
            // After 4 reward videos on the same day, state-2 items show 1. When the stored day has
            // passed, this getter writes to ShopData: it zeroes the count, restarts the day at now
            // and carries on.
            int canWatchCount = ShopData.getTodayWatchVideoAdRewardTimes();
            if (canWatchCount >= 4) {
                if (DateUtils.isSameDay(ShopData.getLastCanWatchVideoAdRewardTime(), now)) {
                    return 1;
                } else {
                    // 不是同一天，重置今日观看次数
                    ShopData.setTodayWatchVideoAdRewardTimes(0);
                    ShopData.setLastCanWatchVideoAdRewardTime(now);
                }
            }
            if (BillingManager2.hasAccessTo("")) {
                return 1;
            }
        }
        // Reached when no check above returned, so the item shows its stored state unchanged.
        return this.state;
    }

    /**
     * 通过激励视频解锁该资源的时间
     */
    @JsonIgnore
    public long getWatchVideoAdRewardTime() {
        // The key is "shop_" plus the id, so item 5 reads watchVideoAdRewardTime_shop_5; 0 means
        // no reward was recorded.
        return ShopData.getWatchVideoAdRewardTime("shop_" + this.id);
    }

    @JsonIgnore
    public void setWatchVideoAdRewardTime(long canShowVideoRewardAdTime) {
        ShopData.setWatchVideoAdRewardTime("shop_" + this.id, canShowVideoRewardAdTime);
    }

    /**
     * 是否是可以使用的资源「状态是 Pro 但是通过激励视频解锁」
     */
    @JsonIgnore
    public boolean isUnlock() {
        // Uses the same access and 24-hour reward test as getShowState, but with no legacy check,
        // no daily limit and no writes to ShopData.
        if (BillingManager2.hasAccessTo(this.sku)) {
            return true;
        }
        if (this.state == 2) {
            // 允许激励视频解锁
            long now = System.currentTimeMillis();
            long canShowVideoRewardAdTime = getWatchVideoAdRewardTime();
            if (canShowVideoRewardAdTime != 0) {
                long passTime =  now - canShowVideoRewardAdTime;
                if (passTime >= 0 && passTime < 86400000L) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records a reward unlock for this item at now and raises today's count. For example, going
     * from 3 to 4 makes getShowState show other state-2 items as 1 for the rest of that day.
     */
    public void updateShowState() {
        long now = System.currentTimeMillis();
        setWatchVideoAdRewardTime(now);
        int count = ShopData.getTodayWatchVideoAdRewardTimes() + 1;
        ShopData.setTodayWatchVideoAdRewardTimes(count);
        // The day marker is set here only when none exists; later days are restarted by
        // getShowState.
        if (ShopData.getLastCanWatchVideoAdRewardTime() == 0) {
            ShopData.setLastCanWatchVideoAdRewardTime(now);
        }
    }
}
