/*
 * Holds one manager that reads and writes account, token and card-count values in the
 * ProCardManager preference store, and derives a pro status from billing checks. updateCardInfo
 * stores the counts from a ProCardInfo. It also stores a total whose cap depends on whether any
 * billing access exists.
 */
package prilaren.com.nft.config;

import android.text.TextUtils;

import java.util.UUID;

import prilaren.com.nft.bean.unidream.procard.ProCardInfo;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class ProCardManager {

    private static class InstanceHolder {
        private static final ProCardManager instance = new ProCardManager();
    }

    private PrefsStore getPrefs() {
        return PrefsManager.getInstance().getStore("ProCardManager");
    }

    private ProCardManager(){
    }

    public static ProCardManager getInstance(){
        return InstanceHolder.instance;
    }

    public String getAccountId() {
        // Prefers a stored account id. Without one it falls back to a generated UUID, created
        // once, kept under SP_UUID and flagged by SP_IS_UUID.
        String id = getPrefs().getString("SP_ACCOUNT_ID", "");
        if (TextUtils.isEmpty(id)) {
            id = getPrefs().getString("SP_UUID", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID. randomUUID().toString();
                getPrefs().putString("SP_UUID", id);
            }
            getPrefs().putBoolean("SP_IS_UUID", true);
        }
        return id;
    }

    public String getGooglePurchaseHistory() {
        return getPrefs().getString("SP_GP_HISTORY_PURCHASE_INFO", "");
    }

    public long getCurTime() {
        return getPrefs().getLong("SP_CUR_TIME", 0);
    }

    public long getServerTime() {
        return getPrefs().getLong("SP_SERVER_TIME", 0);
    }

    public String getToken() {
        String token = getPrefs().getString("SP_TOKEN", "");
        long generateTime = getPrefs().getLong("SP_TOKEN_GENERATE_TIME", 0);
        // A token expires 25 hours after it was saved (90,000,000 ms); with no saved time the
        // stored 0 makes any token read as empty.
        if (generateTime + 25 * 3600 * 1000 <= System.currentTimeMillis()) {
            token = "";
        }
        return token;
    }

    public int getProStatus() {
        // Called only so that an account id or UUID exists before the status is read.
        getAccountId();
        // Any one of the four billing checks being true gives 1, tried in this order; otherwise 0.
        boolean monthlySubVip = BillingManager2.hasMonthlySub();
        if (monthlySubVip) {
            return 1;
        }
        boolean skuOwned = BillingManager2.isEmptySkuOwned();
        if (skuOwned) {
            return 1;
        }

        boolean yearlySubVip = BillingManager2.hasYearlySub();
        if (yearlySubVip) {
            return 1;
        }

        if (BillingManager2.hasForeverVip()) {
            return 1;
        }

        return 0;
    }

    public void updateCardInfo(ProCardInfo proCardInfo) {

        if (proCardInfo == null) return;
        getInstance().saveDailyCount(proCardInfo.daily);
        getInstance().saveVipCount(proCardInfo.vip);
        getInstance().saveExtraCards(proCardInfo.extra);

        int sumCount;
        // For example extra 3 with vipMax 10 stores 13 when access exists; otherwise extra plus
        // dailyMax is stored.
        if (BillingManager2.hasAnyAccess()) {
            sumCount = proCardInfo.extra + proCardInfo.vipMax;
        } else {
            sumCount = proCardInfo.extra + proCardInfo.dailyMax;
        }

        getInstance().saveSumCount(sumCount);

    }

    public void saveDailyCount(int count) {
        getPrefs().putInt("SP_DAILY_COUNT",count);
    }

    public void saveExtraCards(int count) {
        getPrefs().putInt("SP_EXTRA_CARDS", count);
    }

    public void saveSumCount(int count) {
        getPrefs().putInt("SP_SUM_COUNT", count);
    }

    public void saveToken(String token) {
        getPrefs().putString("SP_TOKEN", token);
        // getToken measures expiry from this save time.
        getPrefs().putLong("SP_TOKEN_GENERATE_TIME", System.currentTimeMillis());
    }

    public void saveVipCount(int count) {
        getPrefs().putInt("SP_VIP_COUNT", count);
    }

}
