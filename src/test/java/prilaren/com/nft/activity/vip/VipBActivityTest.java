/*
 * Opens VipBActivity as the onboarding does for variant B, through startForResult from a plain
 * activity, and taps Continue in setUp on the preselected yearly plan. One test checks that this
 * tap alone leaves the paywall open; the other completes a yearly subscription through
 * BillingTestSupport and expects the paywall to finish with RESULT_OK.
 */
package prilaren.com.nft.activity.vip;

import prilaren.com.nft.activity.mint.MintFlowTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.context.AppContextHolder;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class VipBActivityTest {
    /**
     * Subscription id bought in ownPurchaseClosesPaywallWithOk; BillingManager2.hasYearlySub is
     * expected to recognise it.
     */
    private static final String YEARLY = "com.dranonix.nft.yearly";
    private Activity onboarding;
    private VipBActivity paywall;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app context is set before billing is initialised and before the paywall reads it.
        AppContextHolder.setAppContext(app);
        BillingTestSupport.initialize(app);
        // Opened as the onboarding does for variant B, then Continue on the preselected yearly plan.
        onboarding = Robolectric.buildActivity(Activity.class).setup().get();
        VipBActivity.startForResult(onboarding, 22, 7);
        Intent intent = shadowOf(onboarding).getNextStartedActivity();
        paywall = Robolectric.buildActivity(VipBActivity.class, intent).setup().get();
        // MintFlowTest.tap is used rather than performClick so the press goes through the view's
        // touch handling.
        MintFlowTest.tap(paywall.findViewById(com.dranonix.nft.R.id.tvContinue)); // a finger on the bottom bar's button
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
    }

    @Test
    public void continueWithoutPlayStoreLeavesPaywallOpen() {
        assertEquals("Continue", ((TextView) paywall.findViewById(com.dranonix.nft.R.id.tvContinue)).getText().toString());
        assertTrue(paywall.findViewById(com.dranonix.nft.R.id.tvYearPrice).isSelected()); // the preselected plan's price sits in its tab
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void ownPurchaseClosesPaywallWithOk() throws Exception {
        BillingTestSupport.buy(paywall, YEARLY, BillingClient.SkuType.SUBS);
        // Drains the main looper so the purchase result reaches the paywall before its finishing
        // state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(BillingManager2.hasYearlySub());
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
    }
}
