/*
 * Drives the main hub activity under Robolectric against a local stub server that is started
 * before each test and stopped after it. setUp initialises the app-wide context and chain links,
 * resets the enter-app counter and grants storage permissions. tearDown deletes the stored user
 * rows, so the next test's hub starts signed out. openHub builds the activity through its full
 * lifecycle and drains the main looper so that posted work finishes before any assertion. One test
 * checks that a stored session is restored on launch and that the bottom tabs and the Profile
 * sub-tabs switch pages; the other checks which screen each Create button starts and what the
 * free-NFT dialog's buttons open.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import androidx.viewpager.widget.ViewPager;
import app.chain.DatabaseManager;
import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.wallet.ChainLinks;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.prefs.StatusData;
import stubs.server.MintServer;

/** The hub: three tabs, the stored session restored, and each Create button starting its screen. */
@RunWith(RobolectricTestRunner.class)
public class MTMainActivityTest {
    /**
     * One fixed address is used both to restore the connected account and to sign in on the stub
     * server.
     */
    private static final String WALLET = "0x4444444444444444444444444444444444444444";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ChainLinks.init(app);
        MintServer.start();
        StatusData.getInstance().setEnterAppTimes(0); // the app's first start: no special banner pops up
        // Granted up front so the hub never stops at a permission prompt during these tests.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Without this, the user stored by one test would be restored by the next test's hub
        // launch.
        DatabaseManager.getInstance().deleteAllUserInfo();
        MintServer.stop();
    }

    private MTMainActivity openHub() {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        // setup() returns after onResume, but work posted to the main looper during startup only
        // runs once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    @Test
    public void hubRestoresTheStoredSessionAndShowsThreeTabs() throws Exception {
        WalletConnectManager.getInstance().restoreAccount(WALLET, 137L);
        MintFlowTest.signIn(WALLET);
        // Token and profile are cleared after signing in, so the logged-in state and non-null
        // profile asserted below can only come from the hub restoring them on launch.
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setProfile(null);

        MTMainActivity hub = openHub();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertNotNull(UserSession.getInstance().getProfile());
        ViewPager pager = hub.findViewById(R.id.view_pager_main);
        // Page order, as the taps below show: 0 is Home, 1 is Create, 2 is Profile.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        tap(hub.findViewById(R.id.rl_btn_create));
        assertEquals(1, pager.getCurrentItem());
        tap(hub.findViewById(R.id.rl_btn_profile));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(hub.findViewById(R.id.rl_btn_profile).isSelected());
        // The Profile tab's own tabs hold their labels (so they have a size), and each label sizes its underline.
        shadowOf(Looper.getMainLooper()).idle();
        // The Profile tab's own nested pager, with id view_pager, is separate from
        // view_pager_main.
        ViewPager profilePager = hub.findViewById(R.id.view_pager);
        assertTrue(hub.findViewById(R.id.view_line_my_nfts).getLayoutParams().width > 0);
        View drafts = hub.findViewById(R.id.rl_btn_drafts);
        assertTrue(drafts.getWidth() > 0);
        drafts.performClick();
        // Drafts is the second Profile sub-tab, so the nested pager moves to index 1.
        assertEquals(1, profilePager.getCurrentItem());
        assertTrue(hub.findViewById(R.id.view_line_drafts).getLayoutParams().width > 0);
    }

    @Test
    public void createButtonsStartTheirScreens() {
        MTMainActivity hub = openHub();
        tap(hub.findViewById(R.id.rl_btn_create));
        // no frames are drawn here: a few drawn by hand let the pager's scroll onto Create run
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty passes of 16 ms each advance about 960 ms of looper time, with one draw into the
        // 1x1 canvas after every step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            hub.getWindow().getDecorView().draw(frame);
        }
        // buttons and screens are parallel arrays: entry i of one pairs with entry i of the other,
        // so they must be edited together. Mint and pixelizer both start the media picker.
        int[] buttons = {R.id.rl_btn_mint, R.id.rl_btn_pixelizer, R.id.rl_btn_create_work, R.id.rl_btn_unidream, R.id.rl_btn_cm};
        Class<?>[] screens = {MtMediaSelectActivity.class, MtMediaSelectActivity.class, prilaren.com.nft.activity.NewProjectActivity.class,
                prilaren.com.nft.activity.unidream.UniDreamMainActivity.class, MTCharacterProjectListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(hub.findViewById(buttons[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own tap started.
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertNotNull("button " + i, next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // the free-NFT button's dialog tells how, and its Twitter and Discord buttons open those pages
        tap(hub.findViewById(R.id.rl_btn_free_nft));
        // The free-NFT tap should have shown this dialog as the most recently created one.
        Dialog free = ShadowDialog.getLatestDialog();
        assertTrue(free instanceof GetFreeNftDialog && free.isShowing());
        assertTrue(((TextView) free.findViewById(R.id.contentText)).getText().toString().startsWith("Follow UniPixel on Twitter"));
        free.findViewById(R.id.twitterButton).performClick();
        // Each social button starts an intent whose data string is the page address.
        assertEquals("https://twitter.com/ExampleNftStudio", shadowOf(hub).getNextStartedActivity().getDataString());
        free.findViewById(R.id.discordButton).performClick();
        assertEquals("https://discord.gg/exampleInvite", shadowOf(hub).getNextStartedActivity().getDataString());
    }
}
