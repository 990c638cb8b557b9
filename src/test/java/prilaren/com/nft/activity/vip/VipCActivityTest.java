package prilaren.com.nft.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.context.AppContextHolder;
import prilaren.com.nft.membership.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class VipCActivityTest {

    // Opened as the onboarding does for variant C: the monthly tab buys the monthly plan, the terms link opens its page.
    @Test
    public void monthlyTabBuysTheMonthlyPlanAndTermsOpen() throws Exception {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        BillingTestSupport.initialize(RuntimeEnvironment.getApplication());
        Activity onboarding = Robolectric.buildActivity(Activity.class).setup().get();
        VipCActivity.launch(onboarding, 23, 7);
        Intent intent = shadowOf(onboarding).getNextStartedActivity();
        VipCActivity paywall = Robolectric.buildActivity(VipCActivity.class, intent).setup().get();

        paywall.findViewById(R.id.tabMonthly).performClick();
        ShadowLooper.idleMainLooper();
        paywall.findViewById(R.id.tvContinue).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.dranonix.nft.monthly", paywall.productId);

        paywall.findViewById(R.id.tvTerms).performClick();
        assertEquals("Terms Of Use", shadowOf(paywall).getNextStartedActivity().getStringExtra("title"));
    }
}
