package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(c.get().isFinishing());
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensOnboarding() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertFalse("the esu stand-in loads", App.esuEnabled);
        assertEquals(SplashGuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void onboardingPagesOnToThePaywallThenTheHub() throws Exception {
        SplashGuideActivity guide = Robolectric.buildActivity(SplashGuideActivity.class, launch()).setup().get();
        ImageView first = (ImageView) ((ViewGroup) guide.pages.get(0)).getChildAt(0);
        for (long end = System.currentTimeMillis() + 5_000; first.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        assertTrue("the first page shows its picture", first.getDrawable() != null);
        TextView next = guide.findViewById(R.id.tvNext);
        assertEquals("Next", next.getText().toString());
        for (int page = 1; page <= 2; page++) {
            tap(guide, next);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, guide.viewPager.getCurrentItem());
        }
        tap(guide, next);
        Intent paywall = shadowOf(guide).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), paywall.getComponent().getClassName());
        shadowOf(guide).receiveResult(paywall, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(MTMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's tap on the middle of the view, through the window. */
    private static void tap(android.app.Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterRunsOpenTheHub() {
        StatusData.getInstance().setShowSplashGuide(false);
        assertEquals(MTMainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
