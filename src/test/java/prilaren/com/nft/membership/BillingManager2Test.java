/*
 * Robolectric tests of the billing access checks. One test runs a purchase flow that gets no store
 * answer. One compares a purchase signed by the key the test installed with a purchase signed by a
 * fresh key. One moves a free trial's start time back past its length. Statics survive between
 * tests in the sandbox, so setUp resets the owned skus and the purchase key through
 * BillingTestSupport before each test, and tearDown clears the owned skus again.
 */
package prilaren.com.nft.membership;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingManager2Test {
    /**
     * The product ids used as skus; BillingTestSupport.purchase writes the same string into the
     * JSON it signs, so the purchase names the sku being checked.
     */
    private static final String MONTHLY = "com.dranonix.nft.monthly";
    private static final String YEARLY = "com.dranonix.nft.yearly";
    private Context app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As App.onCreate does; the billing client connects in the background and gets no Play Store.
        BillingTestSupport.initialize(app);
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
    }

    @Test
    public void purchaseAttemptWithoutPlayStoreStaysUnpaid() {
        assertFalse(BillingManager2.hasAnyAccess());
        BillingManager2.subscribeProduct(activity, MONTHLY);
        // The flow is also launched on BillingManager directly; with no store connected no
        // purchase update arrives, so after the main looper drains nothing has granted access.
        BillingManager.getInstance().launchPurchaseFlow(activity, MONTHLY, BillingClient.SkuType.SUBS);
        ShadowLooper.idleMainLooper();
        assertFalse(BillingManager2.hasAnyAccess());
        assertFalse(BillingManager2.hasAccessOrWatermarkRemoved());
    }

    @Test
    public void ownSignedPurchaseUnlocksAndForgedOneDoesNot() throws Exception {
        // buy installs the public half of a fresh key pair as the app's key, then delivers an OK
        // update whose purchase is signed with the private half, so the signature check passes.
        BillingTestSupport.buy(activity, MONTHLY, BillingClient.SkuType.SUBS);
        ShadowLooper.idleMainLooper();
        assertTrue(BillingManager2.hasAnyAccess());
        assertTrue(BillingManager2.hasMonthlySub());

        // The app's key is now the test's: a purchase signed by another key is not taken.
        BillingManager.getInstance().launchPurchaseFlow(activity, YEARLY, BillingClient.SkuType.SUBS);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // A second, unrelated RSA key; its signature cannot verify against the public key buy
        // installed, so the yearly purchase below must not be counted.
        PrivateKey forger = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        BillingManager.getInstance().onPurchasesUpdated(ok, Collections.singletonList(BillingTestSupport.purchase(YEARLY, forger)));
        ShadowLooper.idleMainLooper();
        assertFalse(BillingManager2.hasYearlySub());
    }

    @Test
    public void freeTrialOpensGateForSevenDaysOnly() {
        assertFalse(BillingManager2.hasAnyAccess());
        BillingManager2.startFreeTrial(7);
        assertTrue(BillingManager2.hasAnyAccess());
        // A trial is not a purchase: the paywalls stay open for it.
        assertFalse(BillingManager2.isPaidOnly());
        // 8 * 24 * 3600 * 1000 = 691,200,000 ms; the 8L keeps the product in long arithmetic.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        // Rewrites the stored trial start in the same preferences file the trial reads, putting it
        // one day past the 7-day window; apply updates the in-memory preferences at once, so the
        // next check already sees it.
        app.getSharedPreferences("AppBilling", Context.MODE_PRIVATE).edit().putLong("free_trial_time", eightDaysAgo).apply();
        assertFalse(BillingManager2.hasAnyAccess());
    }

}
