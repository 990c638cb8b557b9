/*
 * Robolectric tests of the Home tab's banners. setUp starts the local MintServer, drops the
 * ConfigManager singleton so that no config is held, and sets the start counters and the
 * gift-offer flag. The test lets a first hub fetch the config, destroys that hub, then builds a
 * second one whose Home shows the banner strip and the special popup. It taps the popup, the
 * popup's close button, each strip banner in turn and the NFT-space button, and checks the intent
 * or dialog each one starts.
 */
package prilaren.com.nft.view.mint.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.wallet.ChainLinks;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MTNftAirdropActivity;
import prilaren.com.nft.activity.mint.MTNftBrandWithUsActivity;
import prilaren.com.nft.activity.mint.giveaway.GiveawayListActivity;
import prilaren.com.nft.activity.mint.unibaby.UnibabyNFTSpaceActivity;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.dialog.SurveyDialog5;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.prefs.PrefsManager;
import stubs.server.MintServer;

/**
 * The remote config's Home banners (the resource stand-in's config/config.json): each opens its page or dialog, the
 * special one pops up on a later start, and the NFT-space button opens the UniBaby space.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeBannerViewTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        // a fresh install (no config fetched yet, no popup seen) whose user has already seen the gift offer, so the
        // second start pops up the special banner
        Field config = ConfigManager.class.getDeclaredField("instance");
        config.setAccessible(true);
        // The field is static, so set takes null as its target and clears the manager held there.
        config.set(null, null);
        StatusData.getInstance().setEnterAppTimes(0);
        StatusData.getInstance().setHomeBannerSpecialVersion("");
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterVip", true);
    }

    @After
    public void tearDown() {
        MintServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // This waitFor asserts inside the loop, so it fails on the first round after the 10-second
        // deadline.
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
    }

    /** Taps the strip's banner at POSITION, scrolled into view, and returns the screen it asks for. */
    private static Intent tapBanner(Activity hub, RecyclerView strip, int position) {
        // A RecyclerView holds views only for laid-out positions, so the banner is scrolled in and
        // the looper idled before findViewByPosition can find it.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(strip.getLayoutManager().findViewByPosition(position));
        // getNextStartedActivity takes the next intent off the shadow's list and returns null when
        // the tap started none, as with the survey banner at position 4.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void homeBannersOpenTheirPages() throws Exception {
        // the first start fetches the config from the resource host; the next one's Home shows it
        ActivityController<MTMainActivity> first = Robolectric.buildActivity(MTMainActivity.class).setup();
        // Waits until the config holding the banners has arrived.
        waitFor(() -> ConfigManager.getInstance().getConfig().homeBanner != null);
        // The first hub is fully torn down, so the second build counts as a later start and is the
        // only live hub.
        first.pause().stop().destroy();
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        RecyclerView home = hub.findViewById(R.id.view_pager_main).findViewById(R.id.swipe_target);
        waitFor(() -> home.findViewById(R.id.rv_banner) != null && ((RecyclerView) home.findViewById(R.id.rv_banner)).getChildCount() > 0);
        RecyclerView strip = home.findViewById(R.id.rv_banner);
        // There are six banners, tapped below in order from position 0 to 5.
        assertEquals(6, strip.getAdapter().getItemCount());

        // the special banner (the giveaways) pops up over the Home: it opens the giveaways, and its close button closes it
        View close = hub.findViewById(R.id.ivClose);
        // The popup's list uses the same id as the strip, so it is looked up from the close
        // button's parent instead of from the Home.
        RecyclerView special = ((View) close.getParent()).findViewById(R.id.rv_banner);
        waitFor(() -> special.getChildCount() == 1);
        tap(special.getChildAt(0));
        assertEquals(GiveawayListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        tap(close);
        // Closing removes the popup from the view tree, so its close button is no longer found.
        assertNull(hub.findViewById(R.id.ivClose));

        Intent web = tapBanner(hub, strip, 0);
        // Banner 0 asks for a web page through ACTION_VIEW instead of opening one of the app's
        // screens.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://studio.example/", web.getDataString());

        Intent airdrop = tapBanner(hub, strip, 1);
        assertEquals(MTNftAirdropActivity.class.getName(), airdrop.getComponent().getClassName());
        // Each page is built from the intent its banner started, so it gets the same extras.
        Activity page = Robolectric.buildActivity(MTNftAirdropActivity.class, airdrop).setup().get();
        assertLabelled(page, R.id.discord, R.id.discordJoin, R.id.siteLink, R.id.tweet, R.id.twitter, R.id.website);
        // The website link sits two levels inside the scroll view, so the links move with the
        // scrolled content.
        assertTrue("the page's content scrolls", page.findViewById(R.id.scrollView).getHeight() > 0 && page.findViewById(R.id.website).getParent().getParent() == page.findViewById(R.id.scrollView));
        page.findViewById(R.id.website).performClick();
        assertEquals("http://studio.example/", shadowOf(page).getNextStartedActivity().getDataString());

        Intent brand = tapBanner(hub, strip, 2);
        assertEquals(MTNftBrandWithUsActivity.class.getName(), brand.getComponent().getClassName());
        page = Robolectric.buildActivity(MTNftBrandWithUsActivity.class, brand).setup().get();
        assertLabelled(page, R.id.copyEmail, R.id.discord, R.id.emailText, R.id.formLink, R.id.twitter, R.id.website, R.id.whitepaper);
        page.findViewById(R.id.formLink).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        assertEquals(UnibabyNFTSpaceActivity.class.getName(), tapBanner(hub, strip, 3).getComponent().getClassName());
        // Banner 4 starts no activity; it shows the survey dialog, which the test skips before
        // tapping banner 5.
        assertNull(tapBanner(hub, strip, 4));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SurveyDialog5 && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.skipButton));
        assertEquals(GiveawayListActivity.class.getName(), tapBanner(hub, strip, 5).getComponent().getClassName());

        // the header's NFT-space button opens the UniBaby space
        tap(hub.findViewById(R.id.iv_btn_nft_space));
        assertEquals(UnibabyNFTSpaceActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each link the page listens to shows a text to tap. */
    private static void assertLabelled(Activity page, int... links) {
        for (int id : links) {
            // The resource entry name is the failure message, so a failing check names the empty
            // link.
            assertTrue(page.getResources().getResourceEntryName(id), ((TextView) page.findViewById(id)).length() > 0);
        }
    }
}
