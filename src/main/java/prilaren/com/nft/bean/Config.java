/*
 * Holds remotely supplied settings with nullable banner and sale sections, read through Jackson as
 * its annotations show. FestivalSale exposes its date window and a version gate. VipCountdownSale
 * keeps its start time in the default preference store and combines billing, a free-limit flag, a
 * lucky number and that time window to decide whether it opens. isNFTSpaceValid scans the home
 * banners for one qualifying entry.
 */
package prilaren.com.nft.bean;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prilaren.com.nft.bean.home.MTHomeBannerGroup;
import prilaren.com.nft.bean.home.MTHomeBannerItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;

public class Config {
    public int versionCode;
    public int rating;
    public int popStarType;
    public int popStarRate;
    public int versionA;
    public int versionB;
    public int versionC;
    public int nonIncentiveRate;

    @Nullable
    public MTHomeBannerGroup homeBanner;
    @Nullable
    public FestivalSale christmasSale;
    @Nullable
    public FestivalSale countdownSale;
    @Nullable
    public FestivalSale newYearSale;
    @Nullable
    public VipCountdownSale VipCountdownSale;

    public int createPageTemplateRarityB;


    public static class FreeLimitRank{
        public int freeLimitRatting;
        public int freeLimitShare;
        public int freeLimitImmediate;
    }
    public static class FestivalSale {
        public int switchVersion;
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
        public Date startTime;
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
        public Date endTime;

        /**
         * Open while the installed version code is no higher than switchVersion; for example,
         * switchVersion 30 with app version 28 gives true, and app version 31 gives false.
         */
        public boolean isOpenSale() {
            return switchVersion >= AppUtils.getVersionCode();
        }

        public String formatEndTimeNoYear() {
            // Locale.ROOT keeps the month.day output independent of the device locale.
            return new SimpleDateFormat("MM.dd", Locale.ROOT).format(endTime);
        }

        public String formatStartTimeNoYear() {
            return new SimpleDateFormat("MM.dd", Locale.ROOT).format(startTime);
        }

        public long getStartTimeMills() {
            return startTime.getTime();
        }

        public long getEndTimeMills() {
            return endTime.getTime();
        }

        public boolean isOnSale() {
            return isOnSale(System.currentTimeMillis());
        }

        public boolean isOnSale(long timeMills) {
            return false;
        }
    }

    /**
     * The countdown is relative: the start is kept in preferences and the end is computed as that
     * start plus durationSeconds.
     */
    public static class VipCountdownSale {
        public int durationSeconds;
        public int rate;


        public long getEndTimeMills(long startTimeMills) {
            // The 1000L multiplier makes the arithmetic long; for example, a start of 10,000 ms
            // with 60 seconds gives an end of 70,000 ms.
            return startTimeMills + durationSeconds * 1000L;
        }

        public long getStartTimeMills() {
            // Returns -1 until a start time has been stored.
            return PrefsManager.getInstance().getDefaultStore().getLong("VipCountdownSaleStartTime", -1);
        }

        public void setStartTimeMills(long startTimeMills) {
            PrefsManager.getInstance().getDefaultStore().putLong("VipCountdownSaleStartTime", startTimeMills);
        }

        public boolean isOnSale() {
            return isOnSale(System.currentTimeMillis());
        }

        public boolean isOnSale(long timeMills) {
            long s = getStartTimeMills();
            // A stored start of 0 counts as on sale at any time. The unset value -1 puts the
            // window just after the epoch, so current times fall outside it.
            if (s == 0) {
                return true;
            }
            return s <= timeMills && timeMills <= getEndTimeMills(s);
        }

        /**
         * Any one check can veto: paid-only billing, a non-zero free-limit flag, a lucky number at
         * or above rate, or a time outside the window. With rate 30, only lucky numbers below 30
         * pass.
         */
        public boolean isOpenSale() {
            if (BillingManager2.isPaidOnly()) {
                return false;
            }
            if (StatusData.getInstance().getFreeLimitFlag() != 0) {
                return false;
            }
            if (rate <= StatusData.getInstance().getLuckyNumFor("VipCountdownSale")) {
                return false;
            }
            if (!isOnSale()) {
                return false;
            }
            return true;
        }

        public boolean isSecondOpenSale() {
            return isSecondOpenSale(getStartTimeMills());
        }

        /**
         * True only for a start of exactly 0, the same value that isOnSale treats as always on
         * sale.
         */
        public boolean isSecondOpenSale(long startTime) {
            return startTime == 0;
        }
    }

    @JsonIgnore
    public boolean isNFTSpaceValid() {
        if (homeBanner == null) {
            return false;
        }
        List<MTHomeBannerItem> banners = homeBanner.banners;
        if (banners == null || banners.size() == 0) {
            return false;
        }
        for (int i = 0; i < homeBanner.banners.size(); i++) {
            MTHomeBannerItem item = homeBanner.banners.get(i);
            // only banners whose required version code is at most 24
            if (item.jumpType == 3 && item.versionCode <= 24) {
                return true;
            }
        }
        return false;
    }

}
