package prilaren.com.nft.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import java.time.Duration;
import java.util.ArrayList;

import prilaren.com.nft.activity.MainActivity;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private ActivityController<MainActivity> home;
    private VipActivity paywall;

    @Before
    public void setUp() throws Exception {
        BillingTestSupport.initialize(RuntimeEnvironment.getApplication());
        // The home screen's purchase button opens the paywall.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        View purchase = home.get().findViewById(R.id.ivPurchase);
        assertEquals(View.VISIBLE, purchase.getVisibility());
        purchase.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        paywall = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
    }

    @Test
    public void purchaseAttemptStaysUnpaidAndExitDialogStartsTrialThatOpensTheGate() {
        paywall.findViewById(R.id.tvContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BillingManager2.hasAnyAccess());
        assertFalse(paywall.isFinishing());

        // Back: the rate popup; "Go" opens the store and, 5 s later, the exit dialog.
        paywall.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "Go");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(ShadowDialog.getLatestDialog(), "Got it");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingManager2.hasAnyAccess());
        assertTrue(BillingManager2.isTrialOnly());
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        // Back home, the purchase button is gone.
        home.pause().resume();
        assertEquals(View.GONE, home.get().findViewById(R.id.ivPurchase).getVisibility());
    }

    private static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }
}
