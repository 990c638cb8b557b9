/*
 * Keeps a process-wide set of owned product IDs and answers entitlement checks from it, together
 * with a free-trial window stored on the device. initialize must run first: it stores the context
 * that every SharedPreferences call needs and loads the last saved owned set. Then, on a
 * background thread, it registers a listener with BillingManager and starts it. Listener callbacks
 * update ownedSkus, post EventBus events so screens can refresh, and then persist the set through
 * saveState. Prices fetched after connecting are cached in the same "AppBilling" preferences and
 * read back by the price getters, which fall back to hard-coded strings.
 */
package prilaren.com.nft.membership;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dranonix.nft.R;
import com.prilaren.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.PackPurchaseEvent;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public class BillingManager2 {
    /**
     * Set only by initialize. Every preference read or write calls getSharedPreferences on it, so
     * these methods throw NullPointerException before initialize. That includes hasAnyAccess,
     * which reaches isFreeTrialActive.
     */
    private static volatile Context appContext;
    /**
     * When true, every entitlement check returns true. initialize resets it to false, and no other
     * code here sets it.
     */
    private static boolean allUnlocked;
    /**
     * Has no entries, so isEmptySkuOwned can only become true through allUnlocked.
     */
    public static final List<String> emptySkus = Arrays.asList(new String[]{});
    public static final List<String> monthlySkus = Arrays.asList(new String[]{"com.dranonix.nft.monthly"});
    public static final List<String> yearlySkus =
            Arrays.asList(new String[]{"com.dranonix.nft.yearly", "com.dranonix.nft.vipyearlyonsale1"});
    public static final List<String> foreverSkus = Arrays.asList(new String[]{"com.dranonix.nft.vipforever"});
    public static final List<String> babyPackSkus =
            Arrays.asList(new String[]{"com.dranonix.nft.unibabypurchase"});
    public static final List<String> removeWatermarkSkus =
            Arrays.asList(new String[]{"com.dranonix.nft.removewatermark"});
    /**
     * concat copies into new lists in argument order, so allSkus holds the monthly ID, the two
     * yearly IDs, then forever, baby pack and watermark: six IDs.
     */
    public static final List<String> subscriptionSkus = concat(monthlySkus, yearlySkus);
    public static final List<String> inAppSkus = concat(foreverSkus, babyPackSkus, removeWatermarkSkus);
    public static final List<String> allSkus = concat(subscriptionSkus, inAppSkus);
    /**
     * Product IDs treated as owned. loadOwnedSkus replaces the set, handleQueryResult clears and
     * refills it, the purchase handlers add to it, consumption removes from it, and saveOwnedSkus
     * writes it under "packUnlockSkus".
     */
    private static Set<String> ownedSkus = new HashSet<>();
    /**
     * True when access exists and does not come from the free trial alone, that is, allUnlocked or
     * at least one paid check holds.
     */
    public static boolean isPaidOnly() {
        return hasAnyAccess() && !isTrialOnly();
    }

    /**
     * True only when the trial is the single source of access. The trial check comes last, so
     * preferences are read only after every paid check has failed.
     */
    public static boolean isTrialOnly() {
        return !allUnlocked && !isEmptySkuOwned() && !hasMonthlySub() && !hasYearlySub() && !hasForeverVip()
                && isFreeTrialActive();
    }

    /**
     * Short-circuit order means the preference-backed trial check runs only when no owned-ID check
     * succeeds.
     */
    public static boolean hasAnyAccess() {
        return allUnlocked || isEmptySkuOwned() || hasMonthlySub() || hasYearlySub()
                || hasForeverVip() || isFreeTrialActive();
    }

    /**
     * Access for watermark removal: any general access, or ownership of the watermark-removal ID
     * alone.
     */
    public static boolean hasAccessOrWatermarkRemoved() {
        if (allUnlocked) {
            return true;
        } else if (hasAnyAccess()) {
            return true;
        } else {
            for (String sku : removeWatermarkSkus) {
                if (ownedSkus.contains(sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEmptySkuOwned() {
        if (allUnlocked) {
            return true;
        }
        for (String sku : emptySkus) {
            if (ownedSkus.contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only the discounted yearly ID. Owning the regular yearly ID returns false here,
     * although hasYearlySub accepts either ID.
     */
    public static boolean hasYearlyOnSale() {
        if (allUnlocked) {
            return true;
        }
        return ownedSkus.contains("com.dranonix.nft.vipyearlyonsale1");
    }

    public static boolean hasYearlySub() {
        if (allUnlocked) {
            return true;
        }
        for (String sku : yearlySkus) {
            if (ownedSkus.contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new mutable ArrayList that keeps order and duplicates. With no arguments it
     * returns an empty list.
     */
    @SafeVarargs
    public static <T> List<T> concat(List<T>... lists) {
        List<T> res = new ArrayList<>();
        for (List<T> list : lists) {
            res.addAll(list);
        }
        return res;
    }

    /**
     * Pairs purchases with results by index. For each result with response code 0 (OK in the
     * billing library), it drops the purchase's first product from the owned set and resets its
     * stored purchase time to 0, so getPurchaseTime then returns 0.
     */
    private static void handleConsumeResult(List<Purchase> purchases, List<BillingResult> results) {
        Log.e("BillingManager", "onConsumeItemFinished:" + (purchases == null ? 0 : purchases.size())
                + "  result:" + (results == null ? 0 : results.size()));
        // An empty result list skips all work, including the refresh event.
        if (results.size() != 0) {
            // Index pairing needs equal lengths. On a mismatch, nothing changes and no event is
            // posted.
            if (purchases.size() != results.size()) {
                return;
            }
            for (int i = 0; i < results.size(); i++) {
                BillingResult result = results.get(i);
                Purchase purchase = purchases.get(i);
                if (result.getResponseCode() == 0) {
                    // Only the first product of a purchase is ever tracked in this class.
                    ownedSkus.remove(purchase.getProducts().get(0));
                    saveSkuPurchaseTime(purchase.getProducts().get(0), 0);
                }
                ToastUtils.showToast("消耗了：" + results.get(0).getResponseCode());
            }
            // Posted once after the loop, whether or not any consume succeeded.
            EventBus.getDefault().post(new BaseEvent(1000));
        }
    }

    /**
     * Handles failures for in-app IDs outside inAppSkus. If isFirstEnable is true, the ID is
     * recorded as owned and a PackPurchaseEvent is posted. Otherwise a failure toast is shown on
     * the UI thread.
     */
    private static void handlePackPurchaseFailure(String sku, boolean isFirstEnable) {
        Log.e("BillingManager", "onPackPurchaseFail:" + sku);
        if (isFirstEnable) {
            ownedSkus.add(sku);
            EventBus.getDefault().post(new PackPurchaseEvent(sku));
        } else {
            ThreadUtils.runOnUiThread(() -> ToastUtils.showToastRes(R.string.Purchase_Failure));
        }
    }

    private static void handlePackPurchaseSuccess(String sku) {
        Log.e("BillingManager", "onPackPurchaseSuccess:" + sku);
        ownedSkus.add(sku);
        EventBus.getDefault().post(new PackPurchaseEvent(sku));
    }

    /**
     * Subscriptions share the VIP failure path.
     */
    private static void handleSubsPurchaseFailure(String sku, boolean isFirstEnable) {
        handleVipPurchaseFailure(sku, isFirstEnable);
    }

    private static void handleSubsPurchaseSuccess(String sku) {
        handleVipPurchaseSuccess(sku);
    }

    /**
     * Same branching as the pack failure handler, but the isFirstEnable branch posts
     * BaseEvent(1000) instead of a PackPurchaseEvent.
     */
    private static void handleVipPurchaseFailure(String sku, boolean isFirstEnable) {
        Log.e("BillingManager", "onVipPurchaseFail:" + sku);
        if (isFirstEnable) {
            ownedSkus.add(sku);
            EventBus.getDefault().post(new BaseEvent(1000));
        } else {
            ThreadUtils.runOnUiThread(() -> ToastUtils.showToastRes(R.string.Purchase_Failure));
        }
    }

    /**
     * The baby-pack ID belongs to inAppSkus, so it arrives here and is the one ID that posts
     * BaseEvent(1006) instead of 1000.
     */
    private static void handleVipPurchaseSuccess(String sku) {
        Log.e("BillingManager", "onVipPurchaseSuccess:" + sku);
        ownedSkus.add(sku);
        if ("com.dranonix.nft.unibabypurchase".equals(sku)) {
            EventBus.getDefault().post(new BaseEvent(1006));
        } else {
            EventBus.getDefault().post(new BaseEvent(1000));
        }
    }

    /**
     * Matches purchaseInApp; both start an "inapp" flow.
     */
    public static void buyInAppProduct(Activity activity, String sku) {
        launchPurchaseFlow(activity, sku, "inapp");
    }

    /**
     * If BillingManager is not ready, a toast is shown and the request is dropped with no retry.
     * skuType must be "inapp" or "subs", because those strings decide the routing in
     * dispatchPurchaseResult and handlePurchaseUpdate.
     */
    private static void launchPurchaseFlow(Activity activity, String sku, String skuType) {
        if (!BillingManager.getInstance().isReady()) {
            ToastUtils.showToast(activity.getResources().getString(R.string.tips_google_play));
            return;
        }
        BillingManager.getInstance().launchPurchaseFlow(activity, sku, skuType);
    }

    private static void loadOwnedSkus() {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        // Passing the current set as the default means a first run with nothing saved keeps the
        // empty initial set.
        Set<String> set = sp.getStringSet("packUnlockSkus", ownedSkus);
        // Copy, since the set returned by SharedPreferences must not be modified
        ownedSkus = new HashSet<>(set);
    }

    /**
     * Every callback that changes ownership runs its handler first and then calls saveState, so
     * the stored set follows the in-memory one. Cancel and disconnect only log.
     */
    private static void initBillingListener() {
        BillingManager.getInstance().setListener(
                new BillingManager.PurchaseListener() {
                    @Override
                    public void onPurchaseFailed(String sku, String skuType, boolean isFirstEnable) {
                        BillingManager2.dispatchPurchaseResult(sku, skuType, isFirstEnable);
                        saveState();
                    }

                    @Override
                    public void onUserCancelled() {
                        LogUtil.log("BillingManager", "onPurchaseCancel: ");
                    }

                    @Override
                    public void onConnected() {
                        // Subscription and in-app details are requested separately because each
                        // query takes one product type. Both results go into the same cache.
                        BillingManager.getInstance().queryPurchases();
                        BillingManager.getInstance().querySkuDetails("subs",
                                subscriptionSkus,
                                (billingResult, skuDetailsList) -> {
                                    // Details are cached only on response code 0 with a non-null
                                    // list. Otherwise the previous cache, or the fallback prices,
                                    // stay in use.
                                    if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                        saveSkuDetails(skuDetailsList);
                                    } else {
                                        Log.e("BillingManager", "SUBS onSkuDetailsResponse: " + billingResult);
                                    }
                                });
                        BillingManager.getInstance().querySkuDetails("inapp", inAppSkus, (billingResult, skuDetailsList) -> {
                            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                saveSkuDetails(skuDetailsList);
                            } else {
                                Log.e("BillingManager", "INAPP onSkuDetailsResponse: " + billingResult);
                            }
                        });
                    }

                    @Override
                    public void onConsumed(List<Purchase> purchases, List<BillingResult> results) {
                        handleConsumeResult(purchases, results);
                        saveState();
                    }

                    @Override
                    public void onAcknowledged(@NonNull Purchase purchase, String skuType) {
                        // Ownership is granted on acknowledgement, not on the raw purchase
                        // callback.
                        handlePurchaseUpdate(purchase, skuType);
                        saveState();
                    }

                    @Override
                    public void onDisconnected() {
                        LogUtil.log("BillingManager", "onBillingClientConnectFailed: ");
                    }

                    @Override
                    public void onPurchasesRestored(Map<String, Purchase> purchases) {
                        // A restore replaces the owned set entirely; see handleQueryResult.
                        handleQueryResult(purchases);
                        saveState();
                    }
                }
        );
    }

    private static void saveOwnedSkus() {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("packUnlockSkus", ownedSkus);
        // apply writes asynchronously, so readers in this process rely on the in-memory set.
        editor.apply();
    }

    /**
     * The key is the product ID with "time_stamp" appended and no separator. A stored 0 marks a
     * consumed product.
     */
    private static void saveSkuPurchaseTime(String key, long timeStamp) {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        sp.edit().putLong(key + "time_stamp", timeStamp).apply();
    }

    /**
     * Per ID, the formatted price is stored under the bare ID, the currency under "_code", the
     * micro-units under "_micros" (for example, 8.99 is stored as 8990000) and the trial period
     * under "_free_trial". All are written with a single apply.
     */
    private static void saveSkuDetails(@NonNull List<SkuDetails> details) {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (SkuDetails detail : details) {
            editor.putString(detail.getSku(), detail.getPrice());
            editor.putString(detail.getSku() + "_code", detail.getPriceCurrencyCode());
            editor.putLong(detail.getSku() + "_micros", detail.getPriceAmountMicros());
            editor.putString(detail.getSku() + "_free_trial", detail.getFreeTrialPeriod());
        }
        editor.apply();
    }

    public static void subscribeProduct(Activity activity, String sku) {
        launchPurchaseFlow(activity, sku, "subs");
    }

    // Drops purchases that are not in the purchased state and acknowledges the remaining ones
    private static void acknowledgeUnacknowledged(Map<String, Purchase> purchasesMap) {
        // A null or empty map returns unchanged. State 1 is PURCHASED in the billing library.
        // Other entries are collected and removed after the loop, because removing during entrySet
        // iteration throws ConcurrentModificationException. Acknowledge results are ignored.
        if (purchasesMap == null) {
            return;
        }
        if (!purchasesMap.isEmpty()) {
            List<String> deletedSkus = new ArrayList<>(purchasesMap.size());
            for (Map.Entry<String, Purchase> entry : purchasesMap.entrySet()) {
                Purchase purchase = entry.getValue();
                if (purchase.getPurchaseState() != 1) {
                    deletedSkus.add(entry.getKey());
                } else if (!purchase.isAcknowledged()) {
                    BillingManager.getInstance().acknowledgePurchase(purchase, billingResult -> {
                    });
                }
            }
            if (deletedSkus.size() != 0) {
                for (String sku : deletedSkus) {
                    purchasesMap.remove(sku);
                }
            }
            deletedSkus.clear();
        }
    }

    /**
     * Persists only the owned set. Prices, trial data and timestamps are written right away by
     * their own methods.
     */
    static void saveState() {
        saveOwnedSkus();
    }

    public static void purchaseInApp(Activity activity, String sku) {
        launchPurchaseFlow(activity, sku, "inapp");
    }

    /**
     * Elapsed whole days come from integer division. With 1 trial day, 23 hours elapsed gives 0 <
     * 1 (active) and 36 hours gives 1 < 1 (expired). A stored day count of 0, or a flag other than
     * 1, is never active.
     */
    private static boolean isFreeTrialActive() {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        int isVipActive = sp.getInt("free_trial", 0);
        long vipTime = sp.getLong("free_trial_time", 0);
        int vipFreeDays = sp.getInt("vip_free_days", 0);
        return isVipActive == 1 && ((System.currentTimeMillis() - vipTime) / 1000 / 3600 / 24 < vipFreeDays);
    }

    /**
     * Returns silently when not ready. Consumption runs on a background thread, and its outcome
     * comes back through onConsumed.
     */
    public static void consumePurchases(final List<String> skus) {
        if (!BillingManager.getInstance().isReady()) {
            return;
        }
        ThreadUtils.runBackground(() -> BillingManager.getInstance().consumePurchases(skus));

    }

    public static boolean hasMonthlySub() {
        if (allUnlocked) {
            return true;
        }
        for (String sku : monthlySkus) {
            if (ownedSkus.contains(sku)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasForeverVip() {
        if (allUnlocked) {
            return true;
        }
        for (String sku : foreverSkus) {
            if (ownedSkus.contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites any earlier start time, so calling it again restarts the trial window from now.
     */
    public static void startFreeTrial(int days) {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("free_trial", 1);
        editor.putLong("free_trial_time", System.currentTimeMillis());
        editor.putInt("vip_free_days", days);
        editor.apply();
    }

    /**
     * True for general access, or for ownership of this exact ID, such as a pack added by
     * handlePackPurchaseSuccess.
     */
    public static boolean hasAccessTo(String sku) {
        return hasAnyAccess() || ownedSkus.contains(sku);
    }

    /**
     * Returns 0 for IDs not currently owned, even if a timestamp is still stored.
     */
    public static long getPurchaseTime(String sub) {
        if (!ownedSkus.contains(sub)) {
            return 0;
        }
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        return sp.getLong(sub + "time_stamp", 0);
    }

    /**
     * Either value of isFree reads the same key with the same fallback. The fallback is used until
     * saveSkuDetails has cached a price.
     */
    public static String getMonthlyPrice(boolean isFree) {
        if (isFree) {
            return getSkuPrice("com.dranonix.nft.monthly", "$8.99");
        }
        return getSkuPrice("com.dranonix.nft.monthly", "$8.99");
    }

    public static String getForeverVipPrice(boolean isFree) {
        if (isFree) {
            return getSkuPrice("com.dranonix.nft.vipforever", "$55.99");
        }
        return getSkuPrice("com.dranonix.nft.vipforever", "$55.99");
    }

    /**
     * Returns the formatted price string that saveSkuDetails stored under the bare ID.
     */
    public static String getSkuPrice(@NonNull String sku, @NonNull String defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        return sp.getString(sku, defaultValue);
    }

    public static long getSkuPriceMicros(String sku, long defaultValue) {
        SharedPreferences sp = appContext.getSharedPreferences("AppBilling", Context.MODE_PRIVATE);
        return sp.getLong(sku + "_micros", defaultValue);
    }

    public static String getRemoveWatermarkPrice(boolean isFree) {
        if (isFree) {
            return getSkuPrice("com.dranonix.nft.removewatermark", "$3.99");
        }
        return getSkuPrice("com.dranonix.nft.removewatermark", "$3.99");
    }

    public static String getUniBabyPrice() {
        return getSkuPrice("com.dranonix.nft.unibabypurchase", "$4.99");
    }

    /**
     * isFree selects the discounted yearly ID, otherwise the regular yearly ID. Both fall back to
     * the same string.
     */
    public static String getYearlyDiscountPrice(boolean isFree) {
        if (isFree) {
            return getSkuPrice("com.dranonix.nft.vipyearlyonsale1", "$22.99");
        }
        return getSkuPrice("com.dranonix.nft.yearly", "$22.99");
    }

    public static String getYearlyOriginalPrice(boolean isFree) {
        if (isFree) {
            return getSkuPrice("com.dranonix.nft.yearly", "$44.99");
        }
        return getSkuPrice("com.dranonix.nft.yearly", "$44.99");
    }

    /**
     * Routes failures only. In-app IDs listed in inAppSkus go to the VIP handler, other in-app IDs
     * to the pack handler, and subscriptions to the subscription handler. Any other type string is
     * ignored.
     */
    private static void dispatchPurchaseResult(String sku, String skuType, boolean isFirstEnable) {
        if ("inapp".equals(skuType)) {
            if (BillingManager2.inAppSkus.contains(sku)) {
                handleVipPurchaseFailure(sku, isFirstEnable);
            } else {
                handlePackPurchaseFailure(sku, isFirstEnable);
            }
        } else if ("subs".equals(skuType)) {
            handleSubsPurchaseFailure(sku, isFirstEnable);
        }
    }

    private static void handleQueryResult(Map<String, Purchase> purchasesMap) {
        // Clearing first makes the owned set match the query exactly. A null or empty map leaves
        // it empty but still posts the refresh event.
        ownedSkus.clear();
        if (purchasesMap != null && !purchasesMap.isEmpty()) {
            // The map is filtered here first, so the loop below works only on entries already in
            // state 1.
            acknowledgeUnacknowledged(purchasesMap);
            List<String> deletedSkus = new ArrayList<>(purchasesMap.size());
            for (Map.Entry<String, Purchase> entry : purchasesMap.entrySet()) {
                Purchase purchase = entry.getValue();
                if (purchase.getPurchaseState() != 1) {
                    deletedSkus.add(entry.getKey());
                } else if (!purchase.isAcknowledged()) {
                    BillingManager.getInstance().acknowledgePurchase(purchase, billingResult -> {
                    });
                }
            }
            for (String sku : deletedSkus) {
                purchasesMap.remove(sku);
            }
            Log.e("BillingManager", "handlePurchaseQueryResult:" + purchasesMap.keySet());
            // The owned set takes the map keys, while timestamps below are keyed by each
            // purchase's first product.
            ownedSkus.addAll(purchasesMap.keySet());
            for (Purchase purchase : purchasesMap.values()) {
                saveSkuPurchaseTime(purchase.getProducts().get(0), purchase.getPurchaseTime());
            }
        }
        EventBus.getDefault().post(new BaseEvent(1000));
    }

    /**
     * The timestamp is saved before routing, so even an unrecognised type string records it.
     * Success routing mirrors dispatchPurchaseResult, and each branch also logs an analytics
     * event.
     */
    private static void handlePurchaseUpdate(Purchase purchase, String skuType) {
        String sku = purchase.getProducts().get(0);
        saveSkuPurchaseTime(sku, purchase.getPurchaseTime());
        if ("inapp".equals(skuType)) {
            if (BillingManager2.inAppSkus.contains(sku)) {
                handleVipPurchaseSuccess(sku);
                EventTracker.logParamEvent("编辑页面", "开发_VIP");
            } else {
                handlePackPurchaseSuccess(sku);
                EventTracker.logParamEvent("编辑页面", "开发_单包");
            }
        } else if ("subs".equals(skuType)) {
            handleSubsPurchaseSuccess(sku);
            EventTracker.logParamEvent("编辑页面", "开发_订阅");
        }
    }

    /**
     * The context is stored before loadOwnedSkus because that method reads preferences. The
     * listener is registered before init, so early connection callbacks already have a receiver.
     * Calling this again resets allUnlocked and reloads the set from disk.
     */
    public static void initialize(Context context) {
        appContext = context;
        allUnlocked = false;
        loadOwnedSkus();
        ThreadUtils.runBackground(() -> {
            initBillingListener();
            BillingManager.getInstance().init(context,
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        });
    }
}
