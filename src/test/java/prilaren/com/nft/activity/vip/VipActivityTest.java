/*
 * Drives the paywall through the real screens: setUp opens the home, taps its purchase button and
 * builds VipActivity from the intent that tap started, so each test begins on a paywall reached
 * the way a user reaches it. The tests then check the restore guide, plan selection, the
 * back-press chain of rate popup, store and trial dialog, and the watermark-only purchase entered
 * from the save preview. Access is read back from BillingManager2, and tearDown clears recorded
 * purchases so each test starts with no access.
 */
package prilaren.com.nft.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranonix.nft.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.ArrayList;

import prilaren.com.nft.activity.MainActivity;
import prilaren.com.nft.activity.RestoreProGuideActivity;
import prilaren.com.nft.activity.pixelate.PixelArtJobTest;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    /**
     * In-app product id bought in the watermark test; it must match the id the paywall and
     * BillingManager2 treat as watermark removal.
     */
    private static final String WATERMARK = "com.dranonix.nft.removewatermark";
    /**
     * The controller is kept, not just the activity, so the trial test can pause and resume the
     * home and see its purchase button refreshed.
     */
    private ActivityController<MainActivity> home;
    private VipActivity paywall;

    @Before
    public void setUp() throws Exception {
        // Billing must be ready before MainActivity is built, since the purchase button's
        // visibility is asserted right after setup.
        BillingTestSupport.initialize(RuntimeEnvironment.getApplication());
        // The home screen's purchase button opens the paywall.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        View purchase = home.get().findViewById(R.id.ivPurchase);
        assertEquals(View.VISIBLE, purchase.getVisibility());
        purchase.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        // The click only records a started intent; the paywall is then built by hand from that
        // same intent so its extras match a real launch.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        paywall = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clears recorded purchases so a trial or watermark bought in one test does not give
        // access in the next.
        BillingTestSupport.forgetPurchases();
    }

    @Test
    public void restoreButtonOpensGuideWhoseBackClosesIt() {
        paywall.findViewById(R.id.btnRestorePro).performClick();
        Intent guide = shadowOf(paywall).getNextStartedActivity();
        assertEquals(RestoreProGuideActivity.class.getName(), guide.getComponent().getClassName());
        RestoreProGuideActivity page = Robolectric.buildActivity(RestoreProGuideActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.ivBack).getWidth() > 0); // back shows its placeholder
        page.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseAttemptKeepsPaywallOpenAndExitDialogStartsTrialThatOpensTheGate() {
        TextView buy = paywall.findViewById(R.id.tvContinue);
        assertEquals("Continue", buy.getText().toString());
        assertTrue(paywall.findViewById(R.id.tabYearly).getWidth() > 0); // the plan tabs hold their prices
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continue without a completed purchase must leave the paywall open; closing happens only
        // once a purchase or trial grants access.
        assertFalse(paywall.isFinishing());
        // A tapped plan's icon shows it selected, the others not.
        paywall.findViewById(R.id.tabMonthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Monthly is now selected, so its icon colour differs from yearly's, while yearly and
        // one-time share the unselected colour.
        int yearly = PixelArtJobTest.colour(paywall, R.id.viewYearlyIcon);
        assertNotEquals(yearly, PixelArtJobTest.colour(paywall, R.id.viewMonthlyIcon));
        assertEquals(yearly, PixelArtJobTest.colour(paywall, R.id.viewOneTimeIcon));

        // Back (no discount running, rate popup not yet shown twice): the rate popup; "Go" opens
        // the store and, 5 s later, the exit dialog.
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterVip", false);
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterApp", false);
        // A rate count of 0 keeps the rate popup eligible on back.
        StatusData.getInstance().setFollowUsRate(0);
        paywall.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "Go");
        // Six seconds passes the 5 s delay before the exit dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(ShadowDialog.getLatestDialog(), "Got it");
        shadowOf(Looper.getMainLooper()).idle();
        // The trial grants access, but only as a trial, and the paywall closes with RESULT_OK for
        // its caller.
        assertTrue(BillingManager2.hasAnyAccess());
        assertTrue(BillingManager2.isTrialOnly());
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        // Back home, the purchase button is gone.
        home.pause().resume();
        assertEquals(View.GONE, home.get().findViewById(R.id.ivPurchase).getVisibility());
    }

    // The save preview's remove-watermark entry (fromMintType 3): back offers watermark removal alone.
    @Test
    public void watermarkPurchaseRemovesWatermarkOnlyAndClosesPaywall() throws Exception {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        // The preview activity only serves as the caller whose next started intent is the
        // watermark paywall.
        VipActivity.startVipFromMint(preview, 3, 0);
        VipActivity wm = Robolectric.buildActivity(VipActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        wm.onBackPressed();
        // Back here shows a dialog whose Continue keeps the user on the paywall to buy the
        // removal.
        TextView keep = ShadowDialog.getLatestDialog().findViewById(R.id.tvContinue);
        assertEquals("Continue", keep.getText().toString());
        keep.performClick(); // "keep": buy the removal
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wm.isFinishing());

        BillingTestSupport.buy(wm, WATERMARK, BillingClient.SkuType.INAPP);
        shadowOf(Looper.getMainLooper()).idle();
        // Watermark removal alone: it counts for the watermark check but gives no full access.
        assertTrue(BillingManager2.hasAccessOrWatermarkRemoved());
        assertFalse(BillingManager2.hasAnyAccess());
        assertTrue(wm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wm).getResultCode());
    }

    /**
     * Taps the single view in the dialog whose text matches; the assertion uses the text as its
     * message, so a missing or ambiguous label fails by name.
     */
    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, so a label that also
        // appears inside another label would count twice.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }
}
