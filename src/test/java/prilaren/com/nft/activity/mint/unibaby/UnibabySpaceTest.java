package prilaren.com.nft.activity.mint.unibaby;

import prilaren.com.nft.activity.mint.MintFlowTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dranonix.nft.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import app.chain.UserSession;
import app.chain.WalletConnectManager;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.tutorial.MTOwnershipActivity;
import prilaren.com.nft.bean.home.MTHomeBannerItem;
import prilaren.com.nft.dialog.UnibabyShowDialog;
import prilaren.com.nft.dialog.mint.MetaMaskConnectDialog;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.view.mint.home.HomeBannerView;
import stubs.server.Bridge;
import stubs.server.MintServer;

/** The UniBaby space from its Home banner: Mint checks the stock, the user buys, the server grants a UniBaby NFT, and its card leads back to the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UnibabySpaceTest {
    private static final String WALLET = "0x5555555555555555555555555555555555555555";

    @Before
    public void setUp() throws Exception {
        BillingTestSupport.forgetPurchases();
        MintFlowTest.walletOnThePhone(WALLET);
        // the sign-in's event comes from a network thread through the bus's main-thread poster; a test that ended
        // with such an event queued leaves that poster waiting for a message that the next test's looper dropped,
        // so this test starts with a fresh bus, as a fresh start of the app does
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
        WalletConnectManager.getInstance().disconnect();
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void mintBuysAndClaimsAUniBaby() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MTHomeBannerItem banner = new MTHomeBannerItem();
        banner.jumpType = 3;
        HomeBannerView.handleJump(host, banner);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(UnibabyNFTSpaceActivity.class.getName(), open.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<UnibabyNFTSpaceActivity> screen = Robolectric.buildActivity(UnibabyNFTSpaceActivity.class, open).setup();
        UnibabyNFTSpaceActivity space = screen.get();

        ConnectivityManager cm = space.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        shadowOf(Looper.getMainLooper()).idle();

        TextView ownership = space.findViewById(R.id.ownershipText);
        assertEquals("Ownership", ownership.getText().toString());
        ownership.performClick();
        Intent owner = shadowOf(space).getNextStartedActivity();
        assertEquals(MTOwnershipActivity.class.getName(), owner.getComponent().getClassName());
        assertTrue("its Twitter and Discord rows can be tapped", Robolectric.buildActivity(MTOwnershipActivity.class, owner).setup().get().findViewById(R.id.rl_twitter).getHeight() > 0);
        // Mint lies below the banner and the egg: the page scrolls to it and a finger taps it
        View mint = space.findViewById(R.id.mintButton);
        mint.requestRectangleOnScreen(new Rect(0, 0, mint.getWidth(), mint.getHeight()), true);
        MintFlowTest.tap(mint);
        // signed out, Mint offers the wallet: a finger on its button opens the wallet app; the dialog is closed
        Dialog connect = ShadowDialog.getLatestDialog();
        assertTrue(connect instanceof MetaMaskConnectDialog);
        MintFlowTest.tap(connect.findViewById(R.id.nft_space_rl_btn_metamask));
        Intent[] wallet = {null};
        waitFor("the wallet app opened", () -> wallet[0] != null || (wallet[0] = shadowOf(space).getNextStartedActivity()) != null);
        assertTrue(wallet[0].getDataString().startsWith("wc:"));
        // its user approves: signed in, the dialog closes and Mint goes on
        waitFor("signed in through the wallet", () -> Bridge.approve() >= 0 && UserSession.getInstance().isLoggedIn());
        waitFor("the dialog closed", () -> !connect.isShowing());
        // stock checked with the server, then the store is asked; no Play Store here, so the test buys
        String noStore = space.getString(R.string.tips_google_play);
        waitFor("the purchase step", () -> noStore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bought of two", "0/2", ((TextView) space.findViewById(R.id.remainingCountText)).getText().toString());
        BillingTestSupport.buy(space, "com.dranonix.nft.unibabypurchase", BillingClient.SkuType.INAPP);
        waitFor("a UniBaby granted to the wallet", () -> !MintServer.nftsOf(WALLET).isEmpty());
        waitFor("the claim shown", () -> space.findViewById(R.id.animationLayout).getVisibility() == android.view.View.VISIBLE);
        // the claim's animation ends on the card, whose button leads back to the hub (no window becomes visible
        // here, so its drawable is shown by hand)
        ((ImageView) space.findViewById(R.id.mintAnimationView)).getDrawable().setVisible(true, false);
        waitFor("the card shown", () -> ShadowDialog.getLatestDialog() instanceof UnibabyShowDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("UniBaby #" + MintServer.nftsOf(WALLET).get(0).path("tokenId").asText(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_unibaby_des)).getText().toString());
        MintFlowTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.profile_btn));
        Intent hub = shadowOf(space).getNextStartedActivity();
        assertEquals(MTMainActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(1, hub.getIntExtra("JUMP_FROM", 0));
        assertTrue(space.isFinishing());
        screen.pause().stop().destroy(); // its timers and animations end with the screen
        shadowOf(Looper.getMainLooper()).idle();
    }
}
