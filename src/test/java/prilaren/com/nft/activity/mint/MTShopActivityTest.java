/*
 * Exercises the subscription shop with test billing support. setUp initialises billing, clears the
 * half-price discount flags and opens the shop the way Settings' shop button does. The tests check
 * four things: a purchase click alone keeps the shop open while a completed yearly purchase closes
 * it with RESULT_OK; the Home and Profile shop buttons open it; a back press on a later visit
 * shows the free-limit dialog that leads to the countdown sale, whose OK result closes the shop;
 * and an expired sale page closes itself. tearDown forgets recorded purchases so subscription
 * state does not carry into the next test.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dranonix.nft.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.airbnb.lottie.LottieAnimationView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipCountdownSaleActivity;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.dialog.freelimit.FreeLimitGifDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.utils.prefs.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class MTShopActivityTest {
    /**
     * A fresh shop is built by setUp for every test.
     */
    private MTShopActivity shop;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingTestSupport.initialize(app);
        // No half-price discount running (other paywall tests may have started one).
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterVip", false);
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterApp", false);
        // The shop as Settings opens it.
        MTSettingActivity settings = Robolectric.buildActivity(MTSettingActivity.class).setup().get();
        settings.findViewById(R.id.btnShop).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Empties the settings activity's record of started intents once the shop intent has been
        // read.
        shadowOf(settings).clearNextStartedActivities();
        assertEquals(MTShopActivity.class.getName(), intent.getComponent().getClassName());
        shop = Robolectric.buildActivity(MTShopActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
    }

    @Test
    public void purchaseWithoutPlayStoreKeepsShopOpenAndOwnPurchaseReturnsOk() throws Exception {
        String[] plans = {"Monthly", "Yearly", "Lifetime"};
        int[] ids = {R.id.monthlyPlan, R.id.yearlyPlan, R.id.lifetimePlan};
        // The three plan labels must appear in this order in their views.
        for (int i = 0; i < 3; i++) assertEquals(plans[i], ((TextView) shop.findViewById(ids[i])).getText().toString());
        shop.findViewById(R.id.btnSeePlans).performClick(); // scrolls past the header towards the plans
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shop.findViewById(R.id.scrollView).getScrollY() > 0);
        // This click alone must not close the shop; only the completed purchase below does.
        shop.findViewById(R.id.btnPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shop.isFinishing());

        // Delivers a completed subscription purchase of the yearly product to the shop through the
        // billing test support.
        BillingTestSupport.buy(shop, "com.dranonix.nft.yearly", BillingClient.SkuType.SUBS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingManager2.hasYearlySub());
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
    }

    // Home's and Profile's shop buttons (both iv_btn_vip) open the shop too.
    @Test
    public void homeAndProfileShopButtonsOpenShop() {
        MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_btn_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> buttons = new ArrayList<>();
        collect(main.getWindow().getDecorView(), R.id.iv_btn_vip, buttons);
        // The Home and Profile headers each hold one view with this id. findViewById would return
        // only the first, so collect walks the whole tree and must find exactly two.
        assertEquals(2, buttons.size());
        for (View button : buttons) {
            button.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MTShopActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    /**
     * Depth-first walk that adds the view itself before its children, collecting every match at
     * any depth.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void backOnSecondVisitOffersCountdownSaleAndItsReturnClosesShopOk() throws Exception {
        // A start time of -1 marks the sale as not yet armed.
        ConfigManager.getInstance().getConfig().VipCountdownSale.setStartTimeMills(-1); // never offered yet, as on a fresh install
        // The first back press only arms the sale (start time 0) and closes the shop.
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
        // A second shop, built without an intent, is the later visit on which back offers the
        // sale.
        MTShopActivity second = Robolectric.buildActivity(MTShopActivity.class).setup().get();
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the latest dialog is of another kind.
        FreeLimitGifDialog dialog = (FreeLimitGifDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(second.isFinishing());
        // The layout's animation (lotties/free_limit.json) loads and plays.
        LottieAnimationView gif = dialog.findViewById(R.id.animation_view);
        // Up to 100 tries of 20 ms each, about 2 seconds, wait for the animation's composition to
        // load off the main thread.
        for (int i = 0; i < 100 && gif.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        gif.getDrawable().setVisible(true, false); // a dialog's window never becomes visible here
        // After one second of looper time the dialog must have dismissed itself and started the
        // sale page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        Intent sale = shadowOf(second).getNextStartedActivity();
        assertEquals(VipCountdownSaleActivity.class.getName(), sale.getComponent().getClassName());

        VipCountdownSaleActivity countdown = Robolectric.buildActivity(VipCountdownSaleActivity.class, sale).setup().get();
        // Two seconds of looper time let the countdown tick before its digits are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sale runs 24 h from now: 23:59:5x is shown.
        assertEquals("23", ((TextView) countdown.findViewById(R.id.tvHourTens)).getText() + "" + ((TextView) countdown.findViewById(R.id.tvHourUnits)).getText());
        // Its carousel shows the Pro pictures and its list the Pro items.
        RecyclerView features = countdown.findViewById(R.id.arvFeatures);
        RecyclerView tips = countdown.findViewById(R.id.rvProTips);
        // The Pro list must show five rows, and the carousel's first picture must be loaded.
        CharacterEditorTest.waitFor("a picture and the Pro items show", () -> tips.getChildCount() == 5
                && features.getChildCount() > 0 && ((ImageView) features.getChildAt(0)).getDrawable() != null);
        assertEquals("Mint NFT on blockchain", ((TextView) tips.getChildAt(0)).getText().toString());
        // The layout has no buttons yet: its onClick handler as android:onClick would call it.
        View buy = new View(countdown);
        // The tvContinue id makes onClick take its buy branch. The page then stays open, as the
        // next assertion checks.
        buy.setId(R.id.tvContinue);
        countdown.onClick(buy);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(countdown.isFinishing());
        countdown.onBackPressed();
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        // Hands the sale page's RESULT_OK back to the second shop, which must then finish with
        // RESULT_OK as well.
        shadowOf(second).receiveResult(sale, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    // The sale lasts 24 h from the first opening of its page; once over, the page closes at once.
    @Test
    public void countdownSalePageClosesOnceSaleIsOver() {
        // Started 25 hours ago, which is one hour past the 24-hour window, so the page finishes on
        // opening.
        ConfigManager.getInstance().getConfig().VipCountdownSale.setStartTimeMills(System.currentTimeMillis() - 25L * 3600 * 1000);
        VipCountdownSaleActivity page = Robolectric.buildActivity(VipCountdownSaleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
