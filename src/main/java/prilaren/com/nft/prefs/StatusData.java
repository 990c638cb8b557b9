/*
 * Holds assorted per-user flags, counters and choices in a preference store named "StatusData"
 * plus the token from UserData, so each token has its own values. Most members read or write a
 * single key with a fixed default. A few resolve a value on first read and store it, so later
 * reads agree: the developed-country flag, the free-limit flag, the toolbox test version and the
 * lucky numbers. The singleton picks its store once when it is created, so a later token change
 * does not switch stores.
 */
package prilaren.com.nft.prefs;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.AnalyticsHelper;
import prilaren.com.nft.utils.RandomUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class StatusData {
    private static StatusData instance;
    private PrefsStore store;

    private StatusData() {
        // The store name is fixed here; with a null token, Java string concatenation yields
        // "StatusDatanull".
        final String key = getStorageKey();
        store = PrefsManager.getInstance().getStore(key);
    }

    public static StatusData getInstance() {
        if (instance == null) {
            synchronized (UserData.class) {
                if (instance == null) {
                    instance = new StatusData();
                }
            }
        }
        return instance;
    }

    public boolean isSwitchNetworkKnown() {
        return store.getBoolean("switchNetworkAlreadyKnown", false);
    }

    public int getTemplateGuideTimes() {
        return store.getInt("templateGuideTimes", 0);
    }

    public int getToolboxTestVersion() {
        int defaultVersion = 1;
        // -1 means unset; the first call stores 1 and returns it, and later calls return whatever
        // is stored.
        int testVersion = store.getInt("TOOLBOX_TEST_VERSION_1", -1);
        if (testVersion == -1) {
            testVersion = defaultVersion;
            setToolboxTestVersion(defaultVersion);
        }
        return testVersion;
    }

    public int getUniDreamersCreateTimes() {
        return store.getInt("UniDreamersCreatePropertyTimes", 0);
    }

    public String getStorageKey() {
        return "StatusData" + UserData.getInstance().getToken();
    }

    public boolean isAutoShownInSavePreview() {
        return store.getBoolean("hasAutoShowedInSavePreview", false);
    }

    public boolean isDevelopedCountry() {
        // A tri-state cache: -1 unset, 0 no, 1 yes. AnalyticsHelper is consulted only while the
        // value is unset.
        int flag = store.getInt("developedCountryFlag", -1);
        if (flag == -1) {
            if (AnalyticsHelper.isDevelopedRegion()) {
                // For example, the first call in a developed region stores 1 and returns true;
                // later calls return true without asking again.
                setDevelopedCountryFlag(1);
                return true;
            } else {
                // The non-developed case stores 0 and then falls through to the final return
                // false.
                setDevelopedCountryFlag(0);
            }
        } else if (flag == 0) {
            return false;
        } else if (flag == 1) {
            return true;
        }
        // Any stored value other than 0 or 1 also ends here as false.
        return false;
    }

    public boolean isFreeLifeTime() {
        return store.getBoolean("isFreeLifeTime", false);
    }

    public boolean shouldShowDoodleGuide() {
        // Defaults to true, so the guide shows until it is set to false; the two methods below
        // work the same way.
        return store.getBoolean("showDoodleGuide", true);
    }

    public boolean shouldShowFeedback() {
        return store.getBoolean("showFeedbackNew", true);
    }

    public boolean shouldShowSplashGuide() {
        return store.getBoolean("showSplashGuidePreference1.3", true);
    }

    public void setCmCreateTabTimes(int times) {
        store.putInt("CMCreateTabTimes", times);
    }

    public void setColorSplashLottieTimes(int times) {
        store.putInt("colorSplashLottieTimes", times);
    }

    public void setCreateBatchCollectionTime(int value) {
        store.putInt("createBatchCollectionTime", value);
    }

    /**
     * ${@link StatusData#isDevelopedCountry()}
     */
    public void setDevelopedCountryFlag(int value) {
        store.putInt("developedCountryFlag", value);
    }

    public int getSurveyShowCount() {
        return store.getInt("surveyShowCount", 0);
    }

    public void setSurveyShowCount(int count) {
        store.putInt("surveyShowCount", count);
    }

    public void setEnterAppTimes(long times) {
        store.putLong("EnterAppTimes", times);
    }

    public void setEraserLottieTimes(int times) {
        store.putInt("eraserLottieTimes", times);
    }

    public void setExposureCustomTimes(int times) {
        store.putInt("exposureCustomTimes", times);
    }

    /**
     * ${@link StatusData#getFollowDiscordFlag()}
     */
    public void setFollowDiscordFlag(int value) {
        store.putInt("followDiscordFlag", value);
    }

    public void setFollowUsFlag(int value) {
        store.putInt("followUsFlag", value);
    }

    public void setFollowTwitterFlag(int value) {
        store.putInt("followTwitterFlag", value);
    }

    public void setFollowUsRate(int value) {
        store.putInt("followUsRate", value);
    }

    /**
     * ${@link StatusData#isFreeLifeTime()}
     */
    public void setFreeLifeTime(boolean freeLifeTime) {
        store.putBoolean("isFreeLifeTime", freeLifeTime);
    }

    public void setFreeLimitFlag(int flag) {
        store.putInt("freeLimitFlag", flag);
    }

    /**
     * ${@link StatusData#getFreeLimitTimes()}
     */
    public void setFreeLimitTimes(int times) {
        store.putInt("freeLimitTimes", times);
    }

    public int getCmCreateTabTimes() {
        return store.getInt("CMCreateTabTimes", 0);
    }

    public void markAutoShownInSavePreview() {
        store.putBoolean("hasAutoShowedInSavePreview", true);
    }

    public int getColorSplashLottieTimes() {
        return store.getInt("colorSplashLottieTimes", 0);
    }

    public long getFreeNftFollowFlag() {
        return store.getLong("FreeNftFollowFlag", 0);
    }

    public int getCreateBatchCollectionTime() {
        // Unlike the other counters here, this one defaults to 1 when unset.
        return store.getInt("createBatchCollectionTime", 1);
    }

    public boolean hasUsedPolygonFree() {
        return store.getBoolean("hasUsedPolygonFree", false);
    }

    public long getEnterAppTimes() {
        return store.getLong("EnterAppTimes", 0L);
    }

    public String getHomeBannerSpecialVersion() {
        return store.getString("HomeBannerSpecialVersion", "");
    }

    public int getEraserLottieTimes() {
        return store.getInt("eraserLottieTimes", 0);
    }

    public int getExposureCustomTimes() {
        return store.getInt("exposureCustomTimes", 0);
    }

    public int getFollowDiscordFlag() {
        return store.getInt("followDiscordFlag", 0);
    }

    public int getFollowUsFlag() {
        // BillingStickerManager.isUnlocked treats a value of 2 or more as unlocked.
        return store.getInt("followUsFlag", 0);
    }

    public int getFollowTwitterFlag() {
        return store.getInt("followTwitterFlag", 0);
    }

    public int getFollowUsRate() {
        return store.getInt("followUsRate", 0);
    }

    public int getFreeLimitFlag() {
        int flag = store.getInt("freeLimitFlag", -1);
        // When no flag is stored, eligibility is resolved once and saved. The event is logged only
        // on that resolving read, and only for eligible users without any access.
        if (flag == -1) {
            if (AnalyticsHelper.isFreeEligible()) {
                flag = 1;
                if (!BillingManager2.hasAnyAccess()) {
                    EventTracker.logEvent("限免状态_获得次数_" + AnalyticsHelper.getFreeTimes(false));
                }
            } else {
                flag = 0;
            }
            setFreeLimitFlag(flag);
        }
        return flag;
    }

    public int getFreeLimitTimes() {
        // Defaults to -1, so an unset value differs from a stored zero.
        return store.getInt("freeLimitTimes", -1);
    }

    public int getRetouchLottieTimes() {
        return store.getInt("retouchLottieTimes", 0);
    }

    public void setHasUsedPolygonFree(boolean hasUsed) {
        store.putBoolean("hasUsedPolygonFree", hasUsed);
    }

    /**
     * ${@link StatusData#getHomeBannerSpecialVersion()}
     */
    public void setHomeBannerSpecialVersion(String score) {
        store.putString("HomeBannerSpecialVersion", score);
    }

    public int getImportPropertiesTimes() {
        return store.getInt("ImportPropertiesTimes", 0);
    }

    public void setShowSplashGuide(boolean showSplashGuidePreference) {
        store.putBoolean("showSplashGuidePreference1.3", showSplashGuidePreference);
    }

    /**
     * ${@link StatusData#shouldShowFeedback()}
     */
    public void setShowFeedback(boolean showFeedbackNew) {
        store.putBoolean("showFeedbackNew", showFeedbackNew);
    }

    public int getLuckyNum() {
        int num = store.getInt("luckyNum", -1);
        // Any value of 0 or less, including the unset -1, is replaced by a random number from
        // RandomUtils.nextInt(1, 100) and saved, so later calls return the same number.
        if (num <= 0) {
            num = RandomUtils.nextInt(1, 100);
            store.putInt("luckyNum", num);
        }
        return num;
    }

    public void setSwitchNetworkKnown(boolean b) {
        store.putBoolean("switchNetworkAlreadyKnown", b);
    }

    public int getLuckyNumFor(String key) {
        // A separate stored number for each key, independent of getLuckyNum; a new key draws and
        // saves its own value.
        int num = store.getInt("luckyNum_" + key, -1);
        if (num <= 0) {
            num = RandomUtils.nextInt(1, 100);
            store.putInt("luckyNum_" + key, num);
        }
        return num;
    }

    public void setTemplateGuideTimes(int times) {
        store.putInt("templateGuideTimes", times);
    }

    public int getMyNftShowQaFlag() {
        return store.getInt("myNFTShowQAFlag", 0);
    }

    public void setToolboxTestVersion(int version) {
        store.putInt("TOOLBOX_TEST_VERSION_1", version);
    }

    public int getNonIncentiveRateTimes() {
        return store.getInt("nonIncentiveRateTimes", 0);
    }

    public void setUniDreamersCreateTimes(int times) {
        store.putInt("UniDreamersCreatePropertyTimes", times);
    }

    public int getNonIncentiveRateUsRate() {
        return store.getInt("nonIncentiveRateUsRate", 0);
    }

    public int getOutputFormat() {
        return store.getInt("outputFormat", 0);
    }

    public int getSaveRateUsFlag() {
        return store.getInt("saveRateUsFlag", 0);
    }

    public int getShowDownScrollHint() {
        return store.getInt("showDownScrollHint", 0);
    }

    public boolean isLegacyEnabled() {
        // Returns false without reading the store.
        return false;
    }

    public void setShowDownScrollHint(int showVersion) {
        store.putInt("showDownScrollHint", showVersion);
    }

    public void setShowDoodleGuide(boolean showDoodleGuide) {
        store.putBoolean("showDoodleGuide", showDoodleGuide);
    }

    public void setOutputFormat(int format) {
        store.putInt("outputFormat", format);
    }

    public void setRateUsFlag(int value) {
        store.putInt("rateUsFlag", value);
    }

    public void setRateUsRate(int value) {
        store.putInt("rateUsRate", value);
    }

    public void setRetouchLottieTimes(int times) {
        store.putInt("retouchLottieTimes", times);
    }

    public void setSaveRateUsFlag(int value) {
        store.putInt("saveRateUsFlag", value);
    }

    public void setFreeNftFollowFlag(long time) {
        store.putLong("FreeNftFollowFlag", time);
    }

    public void setImportPropertiesTimes(int times) {
        store.putInt("ImportPropertiesTimes", times);
    }

    public void setMyNftShowQaFlag(int flag) {
        store.putInt("myNFTShowQAFlag", flag);
    }

    public void setNonIncentiveRateTimes(int times) {
        store.putInt("nonIncentiveRateTimes", times);
    }

    public void setNonIncentiveRateUsRate(int value) {
        store.putInt("nonIncentiveRateUsRate", value);
    }

}
