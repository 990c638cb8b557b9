/*
 * Tests for the app's launch routing and its first-run onboarding. launch() starts SplashActivity
 * with the package's real launch intent and advances the main looper by 100 ms so its delayed
 * routing runs. It then checks that the splash has finished and returns the intent it started. On
 * a first run the route is the guide pages. Paging past the last guide page opens the paywall, and
 * cancelling the paywall still continues to the MTMainActivity hub; once StatusData's show-guide
 * flag is off, launch goes straight to the hub.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonix.nft.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.prefs.StatusData;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Using the manifest's launch intent exercises the same entry the launcher would use, not
        // a hand-built one.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Runs every main-looper task due within 100 ms of the looper clock, which covers the
        // splash's delayed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The splash must finish itself so Back from the next screen does not return to it.
        assertTrue(c.get().isFinishing());
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensOnboarding() {
        // Confirms the test runs under the app's own Application class, so its startup code has
        // run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertFalse("the esu stand-in loads", App.esuEnabled);
        assertEquals(SplashGuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void onboardingPagesOnToThePaywallThenTheHub() throws Exception {
        SplashGuideActivity guide = Robolectric.buildActivity(SplashGuideActivity.class, launch()).setup().get();
        ImageView first = (ImageView) ((ViewGroup) guide.pages.get(0)).getChildAt(0);
        // The first page's picture loads off the main thread, so this polls for up to 5 s of real
        // time. Each pass idles the main looper for 30 ms so posted results are delivered, then
        // sleeps 30 ms.
        for (long end = System.currentTimeMillis() + 5_000; first.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        assertTrue("the first page shows its picture", first.getDrawable() != null);
        TextView next = guide.findViewById(R.id.tvNext);
        assertEquals("Next", next.getText().toString());
        // Two taps move from page 0 to page 1 and then page 2; each is checked after the looper is
        // drained, since the page change is posted.
        for (int page = 1; page <= 2; page++) {
            tap(next);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, guide.viewPager.getCurrentItem());
        }
        // A tap on the last page opens the paywall instead of paging further.
        tap(next);
        Intent paywall = shadowOf(guide).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), paywall.getComponent().getClassName());
        // A cancelled paywall result still lets onboarding continue, so a user who declines is not
        // stuck.
        shadowOf(guide).receiveResult(paywall, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(MTMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheHub() {
        // With the guide flag cleared the app counts as already onboarded, which is what later
        // launches see.
        StatusData.getInstance().setShowSplashGuide(false);
        assertEquals(MTMainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
