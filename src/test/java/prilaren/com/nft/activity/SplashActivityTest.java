package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.mint.MTMainActivity;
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
    public void laterRunsOpenTheHub() {
        StatusData.getInstance().setShowSplashGuide(false);
        assertEquals(MTMainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
