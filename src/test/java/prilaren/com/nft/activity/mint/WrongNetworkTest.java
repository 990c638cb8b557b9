/*
 * Checks the mint path when an Ethereum mint is requested while the wallet's chain is Polygon.
 * Setup signs out, puts the wallet on the phone and buys a monthly subscription. The test fills
 * the mint form on Ethereum and connects through MetaMask, approving wallet requests as they are
 * started. It then checks that the minting screen gets the chain-mismatch response. The switch
 * hint opens the network tutorial, and coming back cancelled shows reconnect in place of switch.
 * tearDown undoes purchases, polling, the wallet link and the session, then stops the server.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.nft.NftPollingManager;
import prilaren.com.nft.activity.mint.tutorial.MTChangeNetCourseActivity;
import prilaren.com.nft.membership.BillingTestSupport;
import stubs.server.Bridge;
import stubs.server.MintServer;

/** An Ethereum mint whose wallet is on Polygon: the minting screen asks to switch and opens the network tutorial. */
@RunWith(RobolectricTestRunner.class)
public class WrongNetworkTest {
    /**
     * The wallet address that walletOnThePhone sets up.
     */
    private static final String WALLET = "0x7777777777777777777777777777777777777777";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from no session, so the mint goes through the connect dialog.
        UserSession.getInstance().logout();
        MintFlowTest.walletOnThePhone(WALLET);
        // Ethereum mints are for subscribers: the test buys a month
        BillingTestSupport.initialize(app);
        // A plain activity to host the purchase flow; the idle afterwards delivers the purchase
        // callbacks.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        BillingTestSupport.buy(shop, "com.dranonix.nft.monthly", BillingClient.SkuType.SUBS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Purchases are forgotten first, so no later test runs with a subscription.
        BillingTestSupport.forgetPurchases();
        NftPollingManager.getInstance().stopPolling();
        WalletConnectManager.getInstance().disconnect();
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    @Test
    public void walletOnAnotherChainIsAskedToSwitchThroughTheTutorial() throws Exception {
        // A 40x30 cyan gallery picture to mint.
        File photo = MintFlowTest.galleryPhoto("wrong-net.png", 40, 30, Color.CYAN);
        Activity form = Robolectric.buildActivity(MTMintNFTActivity.class, new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        // Waits until the chain description is shown before picking Ethereum.
        MintFlowTest.waitFor(() -> ((TextView) form.findViewById(R.id.tvChainDesc)).length() > 0);
        form.findViewById(R.id.rlEthereum).performClick();
        ((EditText) form.findViewById(R.id.etName)).setText("On Ethereum");
        // Minting while signed out brings up the wallet choice, read as the latest dialog.
        form.findViewById(R.id.tvMint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog connect = ShadowDialog.getLatestDialog();
        connect.findViewById(R.id.rl_btn_metamask).performClick();
        Intent[] started = new Intent[1];
        // A started intent with no component is an implicit wallet request and is answered with
        // Bridge.approve. The first explicit intent is kept, and the wait ends once one has been
        // seen.
        MintFlowTest.waitFor(() -> {
            Intent i = shadowOf(form).getNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                Bridge.approve();
            } else if (i != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        assertEquals(MTMintingActivity.class.getName(), started[0].getComponent().getClassName());
        // The minting screen gets the login response as a serializable extra, and its result code
        // must be the chain-id mismatch.
        assertEquals(MTResponseBase.ERROR_CHAIN_ID_NOT_MATCH.getResultCode(), ((MTResponseBase) started[0].getSerializableExtra("loginresponse")).getResultCode());

        Activity minting = Robolectric.buildActivity(MTMintingActivity.class, started[0]).setup().get();
        // A mismatch shows the switch-network panel.
        assertEquals(View.VISIBLE, minting.findViewById(R.id.layoutSwitchNetwork).getVisibility());
        minting.findViewById(R.id.tvSwitchNetworkHint).performClick();
        Intent tutorial = shadowOf(minting).getNextStartedActivity();
        assertEquals(MTChangeNetCourseActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial is built and closed, but its result is delivered by hand on the next line.
        Robolectric.buildActivity(MTChangeNetCourseActivity.class, tutorial).setup().get().finish();
        // back from the tutorial with the wallet still on Polygon: reconnect
        shadowOf(minting).receiveResult(tutorial, Activity.RESULT_CANCELED, null);
        // After a cancelled tutorial, reconnect replaces switch.
        assertEquals(View.VISIBLE, minting.findViewById(R.id.layoutReconnectWallet).getVisibility());
        assertEquals(View.GONE, minting.findViewById(R.id.layoutSwitchNetwork).getVisibility());
    }
}
