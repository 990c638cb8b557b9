package prilaren.com.nft.membership;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Collections;

/** Billing as App.onCreate starts it, and purchases signed by a test's own key. */
public final class BillingTestSupport {
    private BillingTestSupport() {
    }

    /**
     * BillingManager2.initialize as at a fresh start (no skus owned from an earlier test), waiting
     * until its background init has set the app's key.
     */
    public static void initialize(Context app) throws Exception {
        forgetPurchases();
        Field key = BillingManager.class.getDeclaredField("purchaseKey");
        key.setAccessible(true);
        key.set(null, null);
        BillingManager2.initialize(app);
        for (int i = 0; i < 500 && key.get(null) == null; i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Drops the skus owned in memory, so no purchase outlives its test (the sandbox keeps statics). */
    public static void forgetPurchases() throws Exception {
        Field owned = BillingManager2.class.getDeclaredField("ownedSkus");
        owned.setAccessible(true);
        owned.set(null, new java.util.HashSet<String>());
    }

    /**
     * The test's own purchase of sku: BillingManager gets the public half of a key pair of the test's
     * as the app's key, the purchase flow is launched from activity, and the store answers OK with
     * the purchase signed by the private half.
     */
    public static void buy(Activity activity, String sku, String skuType) throws Exception {
        // App.onCreate's billing init runs in the background; once it has, it can't replace the test's key.
        Field context = BillingManager.class.getDeclaredField("context");
        context.setAccessible(true);
        for (int i = 0; i < 500 && context.get(BillingManager.getInstance()) != activity.getApplication(); i++) {
            Thread.sleep(10);
        }
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        BillingManager.getInstance().init(activity.getApplicationContext(), Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
        BillingManager.getInstance().launchPurchaseFlow(activity, sku, skuType);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(purchase(sku, key.getPrivate())));
    }

    public static Purchase purchase(String sku, PrivateKey signer) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseTime\":1700000000000,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":false}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer);
        signature.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }
}
