/*
 * Wraps one Play Billing client in a lazily created singleton. init must run first: it builds the
 * client, stores the signature key and connects, telling the listener whether setup succeeded.
 * launchPurchaseFlow records the pending sku, fetches its details and opens the billing flow. The
 * client then calls onPurchasesUpdated, which keeps only signature-checked purchases and
 * acknowledges the one matching the pending sku. queryPurchases feeds its results into that same
 * method. It sets a flag so that the next successful update also reports the whole valid map.
 * consumePurchases blocks its thread until the query and every consume reply have arrived. All
 * methods share one listener and the pending and restore fields.
 */
package prilaren.com.nft.membership;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 谷歌支付管理器
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Static and set by init; every purchase signature is checked against this key.
     */
    private static String purchaseKey;
    private Context context;
    private BillingClient billingClient;
    /**
     * Only one listener at a time; each callback goes to whichever listener is set when the event
     * arrives.
     */
    private PurchaseListener listener;

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * the JVM's class-init rules make that creation thread-safe.
     */
    private static class BillingManagerHolder {
        private static final BillingManager INSTANCE = new BillingManager();
    }

    public static BillingManager getInstance() {
        return BillingManagerHolder.INSTANCE;
    }

    private BillingManager() {
    }

    public interface PurchaseListener {

        void onUserCancelled();

        void onPurchaseFailed(String sku, String skuType, boolean itemAlreadyOwned);

        /**
         * @param purchases 有可能只有成功的，也有可能有成功的和失败的
         * @param results   0 =  success, others = failed
         */
        void onConsumed(List<Purchase> purchases, List<BillingResult> results);

        void onAcknowledged(Purchase purchase, String skuType);

        void onConnected();

        void onDisconnected();

        /**
         * Receives only purchases that passed the signature check, keyed by their first product
         * id.
         */
        void onPurchasesRestored(Map<String, Purchase> validPurchaseMap);
    }

    /**
     * Does nothing before init has built the client. When not ready, it reconnects and runs r only
     * after a successful setup; on failure r is dropped without any callback.
     */
    private void runWhenConnected(Runnable r) {
        if (billingClient == null) {
            return;
        }

        if (billingClient.isReady()) {
            r.run();
        } else {
            connect(r, null);
        }
    }

    /**
     * Set by launchPurchaseFlow. onPurchasesUpdated uses it to pick the purchase to acknowledge
     * and to fill onPurchaseFailed.
     */
    private String pendingSku;
    private String pendingSkuType;
    /**
     * Set by queryPurchases. The next OK update reports the valid map and clears it, even if that
     * update came from a purchase flow rather than the query.
     */
    private boolean restoreRequested;

    private void addValidPurchase(Purchase purchase, Map<String, Purchase> validPurchaseMap) {
        // A purchase whose signature fails, or whose check throws, is left out of the map.
        String signedData = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        if (!isSignatureValid(signedData, signature)) {
            return;
        }
        // Keyed by product id; a later purchase with the same key replaces an earlier one.
        validPurchaseMap.put(purchase.getProducts().get(0), purchase);
    }

    /**
     * Passes a successful query result on to {@link #onPurchasesUpdated}.
     */
    private void handleQueryResult(PurchasesResult purchasesResult) {
        if (billingClient == null) {
            return;
        }
        int responseCode = purchasesResult.getResponseCode();

        // A non-OK query is dropped here, so no restore callback fires and restoreRequested stays
        // set for the next OK update.
        if (responseCode == 0) {
            List<Purchase> list = purchasesResult.getPurchasesList();
            onPurchasesUpdated(purchasesResult.getBillingResult(), list);
        }
    }

    private boolean isSignatureValid(String signedData, String signature) {
        try {
            // Any exception from verification counts as an invalid signature.
            return SignatureVerifier.verify(purchaseKey, signedData, signature);
        } catch (Exception e) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Reached both from the client after a billing flow and directly from handleQueryResult, so
     * its callbacks fire for both kinds of result.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        int responseCode = result.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Map<String, Purchase> validPurchaseMap = new HashMap<>();
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    addValidPurchase(purchase, validPurchaseMap);
                }
            }
            if (listener != null) {
                // Only the purchase whose product id equals pendingSku is acknowledged. Other
                // valid purchases are only reported through the restore map.
                Purchase purchase = validPurchaseMap.get(pendingSku);
                if (purchase != null) {
                    // onAcknowledged fires only if acknowledgePurchase actually calls the client.
                    // An already acknowledged or non-PURCHASED purchase gets no reply, and
                    // pendingSku stays set.
                    acknowledgePurchase(purchase, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            Log.w("BillingManager", "ack code: " + billingResult.getResponseCode() + ", msg: " + billingResult.getDebugMessage());
                            // pendingSkuType is read before it is cleared. Clearing means later
                            // updates match nothing until the next launchPurchaseFlow.
                            listener.onAcknowledged(purchase, pendingSkuType);
                            pendingSku = "";
                            pendingSkuType = "";
                        }
                    });
                }
                if (restoreRequested) {
                    restoreRequested = false;
                    listener.onPurchasesRestored(validPurchaseMap);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (listener != null) {
                listener.onUserCancelled();
            }
        } else {
            if (listener != null) {
                // Reports the pending sku and type; itemAlreadyOwned is true only for the
                // ITEM_ALREADY_OWNED code.
                listener.onPurchaseFailed(pendingSku, pendingSkuType, responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
            }
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    /**
     * Acts only on PURCHASED purchases that are not yet acknowledged; otherwise the listener is
     * never called. Needs init to have built the client.
     */
    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, listener);
            }
        }
    }

    /**
     * Needs the client built by init; a non-OK answer is logged and reported as false.
     */
    public boolean areSubscriptionsSupported2() {
        int billingResponse = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        if (billingResponse != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingManager",
                    "areSubscriptionsSupported() got an error response: " + billingResponse);
        }
        return billingResponse == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Blocks until the INAPP query and every consume reply return, so it must run off the main
     * thread. Example: with 3 purchases of which 2 are listed and PURCHASED, the latch starts at
     * 3. One count drops at once, and the other two drop as the consume replies arrive. onConsumed
     * then gets all 3 purchases and up to 2 results.
     */
    public void consumePurchases(List<String> skuList) {
        PurchasesResult purchaseResult = queryPurchasesBlocking(BillingClient.SkuType.INAPP);
        // Null means the wait was interrupted; this is reported as an empty consume.
        if (purchaseResult == null) {
            if (listener != null) {
                listener.onConsumed(Collections.emptyList(), Collections.emptyList());
            }
            return;
        }

        final List<Purchase> purchases = purchaseResult.getPurchasesList();
        int responseCode = purchaseResult.getResponseCode();
        // A non-OK query returns without any listener callback.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingManager", "consume fail!, responseCode: " + responseCode);
            return;
        }

        if (purchases == null || purchases.isEmpty()) {
            if (listener != null) {
                listener.onConsumed(Collections.emptyList(), Collections.emptyList());
            }
            return;
        }

        final List<BillingResult> consumeResults = new ArrayList<>(purchases.size());
        // One count per purchase, whether or not it gets consumed, so await returns once every
        // purchase has been accounted for.
        final CountDownLatch latch = new CountDownLatch(purchases.size());
        for (Purchase purchase : purchases) {
            // Only the first product id of each purchase is compared against skuList; a null
            // skuList consumes nothing.
            if (skuList != null && skuList.contains(purchase.getProducts().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consumePurchase(purchase, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
                        if (result != null) {
                            Log.e("BillingManager", "consume result: " + result.getResponseCode() + ", s: " + purchaseToken);

                            consumeResults.add(result);
                        }
                        latch.countDown();
                    }
                });
            } else {
                // Nothing is consumed for this purchase, so nothing will count it down
                latch.countDown();
            }
        }
        try {
            // On interruption the method goes on and reports whatever results have arrived so far.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onConsumed(purchases, consumeResults);
        }
    }

    /**
     * 仅用于消耗型 sku
     */
    public void consumePurchase(Purchase purchase, ConsumeResponseListener listener) {
        // Non-PURCHASED purchases make no client call, so the listener is never called.
        // consumePurchases checks the same state first, so its latch still drops.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, listener);
        }
    }

    /** One purchase query's answer: the billing result and the purchases it lists. */
    private static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        BillingResult getBillingResult() {
            return billingResult;
        }

        int getResponseCode() {
            return billingResult.getResponseCode();
        }

        List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    /**
     * The client answers purchase queries only asynchronously, on the main thread; this waits for
     * the answer, so it runs on a background thread only (consumePurchases does). Null if interrupted.
     */
    private PurchasesResult queryPurchasesBlocking(String skuType) {
        // A lambda can capture only effectively final locals, so the one-element array carries the
        // answer out of it.
        final PurchasesResult[] answer = new PurchasesResult[1];
        final CountDownLatch latch = new CountDownLatch(1);
        billingClient.queryPurchasesAsync(skuType, (result, purchases) -> {
            answer[0] = new PurchasesResult(result, purchases);
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interruption yields null, which consumePurchases treats as nothing to consume.
            return null;
        }
        return answer[0];
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * The client is built only on the first call. Later calls update the context and key and
     * reconnect. A listener set before this call receives onConnected or onDisconnected.
     */
    public void init(Context context, String key) {
        this.context = context;
        purchaseKey = key;
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            Log.w("BillingManager", "<<<<<<< Billing Client has build. >>>>>>>>");
        }
        // Both runnables run from onBillingSetupFinished. A later service disconnect only logs and
        // never calls onDisconnected.
        connect(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnected();
                }
                Log.w("BillingManager", "<<<<<<< Google Play Service has connected. >>>>>>>");
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        });
    }

    /**
     * An empty sku returns before any state changes, with no listener callback. Otherwise the
     * pending fields are set before connecting, so onPurchasesUpdated can match the result.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String skuType) {
        if (TextUtils.isEmpty(sku)) {
            Log.e("BillingManager", "purchase failed! sku is null");
            return;
        }
        pendingSku = sku;
        pendingSkuType = skuType;
        runWhenConnected(new Runnable() {
            @Override
            public void run() {

                // An invalid type or unsupported subscriptions return silently, with no listener
                // callback.
                if (!BillingClient.SkuType.SUBS.equals(skuType) && !BillingClient.SkuType.INAPP.equals(skuType)) {
                    Log.w("BillingManager", "<<<<<< Invalid SkuType!! >>>>>>");
                    return;
                }

                if (BillingClient.SkuType.SUBS.equals(skuType) && !areSubscriptionsSupported2()) {
                    return;
                }

                List<String> skuList = new ArrayList<>(1);
                skuList.add(sku);
                querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetailsList) {
                        // A non-OK or empty details answer launches nothing and reports nothing.
                        // When a flow does open, its outcome arrives through onPurchasesUpdated.
                        if (result.getResponseCode() == 0 && skuDetailsList != null) {
                            if (skuDetailsList.isEmpty()) {
                                return;
                            }
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                });
            }
        });
    }

    /**
     * 此方法是查询用户是否购买了什么
     */
    public void queryPurchases() {
        // The flag is set before connecting, so if the connection fails it stays set for a later
        // OK update.
        restoreRequested = true;
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappBilling, inappPurchases) -> {
                    // The INAPP list is copied so subscription purchases can be appended without
                    // modifying the list the client returned. The merged result carries the INAPP
                    // billing result.
                    PurchasesResult inappResult = new PurchasesResult(inappBilling, new ArrayList<>(inappPurchases));
                    try {
                        // If the subscriptions check throws, the error is logged and only INAPP
                        // purchases are delivered.
                        if (areSubscriptionsSupported2()) {
                            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subscriptionResult, subscriptionPurchases) -> {
                                // A failed or empty SUBS answer is ignored; the INAPP purchases
                                // are still delivered.
                                if (subscriptionResult.getResponseCode() == 0 && !subscriptionPurchases.isEmpty()) {
                                    inappResult.getPurchasesList().addAll(subscriptionPurchases);
                                }
                                handleQueryResult(inappResult);
                            });
                            // Returning here keeps the result from being handled a second time
                            // below.
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("BillingManager", "query subscription purchase error!");
                    }

                    handleQueryResult(inappResult);
                });
            }
        });
    }

    /**
     * Runs only once connected. A null details list is replaced with an empty one, so the listener
     * never receives null.
     */
    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params =
                        SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetailsList) {

                        if (skuDetailsList == null) {
                            skuDetailsList = Collections.emptyList();
                        }
                        listener.onSkuDetailsResponse(result, skuDetailsList);
                    }
                });
            }
        });
    }

    public void setListener(PurchaseListener listener) {
        if (this.listener != null) {
            this.listener = null;
        }
        this.listener = listener;
    }

    /**
     * Does nothing before init. A response code of 0 counts as success. A later disconnect only
     * logs; runWhenConnected reconnects on its next call because isReady is then false.
     */
    public void connect(Runnable connected, Runnable failed) {
        if (billingClient == null) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                if (code == 0) {
                    if (connected != null) {
                        connected.run();
                    }
                } else {
                    if (failed != null) {
                        failed.run();
                    }
                    Log.w("BillingManager", "<<<<<<< Google Play Service connected failed >>>>>>>, billingResponseCode: " + code);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w("BillingManager", "<<<<<<< Google Play Service connected failed >>>>>>>");
            }
        });
    }

}
