/*
 * Signs a wallet in, opens Settings from the hub's settings button, and follows the Terms button
 * to the local HTML screen. It checks that the loaded page is a file bundled in the app's assets.
 * It then signs out through the confirmation dialog and polls until the session reports logged out
 * and the sign-out button is hidden. tearDown logs out again, so a failed test leaves no session
 * behind.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;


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
import app.wallet.ChainLinks;
import stubs.server.MintServer;

/** Settings from the Home tab: a bundled page opens, and signing out ends the session here. */
@RunWith(RobolectricTestRunner.class)
public class MTSettingActivityTest {
    private static final String WALLET = "0x6666666666666666666666666666666666666666";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ChainLinks.init(app);
        MintServer.start();
    }

    @After
    public void tearDown() {
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    @Test
    public void termsPageOpensAndSignOutEndsTheSession() throws Exception {
        // A restored account plus a server sign-in give Settings a session, so its Sign out button
        // is shown.
        WalletConnectManager.getInstance().restoreAccount(WALLET, 137L);
        MintFlowTest.signIn(WALLET);

        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.iv_btn_setting).performClick();
        Intent settingsIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(MTSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // Settings is built from the intent the hub started, so it sees the same extras.
        Activity settings = Robolectric.buildActivity(MTSettingActivity.class, settingsIntent).setup().get();

        settings.findViewById(R.id.btnTerms).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(MTLocalHtmlActivity.class.getName(), page.getComponent().getClassName());
        Activity html = Robolectric.buildActivity(MTLocalHtmlActivity.class, page).setup().get();
        assertEquals("Terms Of Use", ((TextView) html.findViewById(R.id.titleText)).getText().toString());
        String url = shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl();
        // Keeps only what follows "android_asset/", giving the path inside the assets folder; a
        // URL ending in "android_asset/x.html" yields "x.html".
        String asset = url.substring(url.indexOf("android_asset/") + "android_asset/".length());
        // open throws if no such asset is bundled, which fails the test; the stream is closed at
        // once.
        settings.getAssets().open(asset).close();

        View signOut = settings.findViewById(R.id.btnSignOut);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        // In the confirmation dialog, the button with id btnCancel carries the "Sign out" label
        // and confirms the sign-out.
        TextView signOutButton = ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel);
        assertEquals("Sign out", signOutButton.getText().toString());
        signOutButton.performClick();
        long end = System.currentTimeMillis() + 10_000;
        // Sign-out may complete off the main thread. The loop idles the looper and sleeps until
        // the session has ended and the button is hidden, or until 10 seconds pass.
        while ((UserSession.getInstance().isLoggedIn() || signOut.getVisibility() != View.GONE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // One more idle runs any UI update that the last state change posted, before the final
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(View.GONE, signOut.getVisibility());
    }
}
