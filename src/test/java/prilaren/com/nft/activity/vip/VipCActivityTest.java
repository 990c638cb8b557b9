package prilaren.com.nft.activity.vip;

import prilaren.com.nft.activity.mint.CharacterEditorTest;
import prilaren.com.nft.activity.mint.MintFlowTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    // Opened as the onboarding does for variant C: the carousel shows its banner and the list has the Pro items; the monthly tab buys the monthly plan, the terms and privacy links show their names and open their pages.
    @Test
    public void featuresShowAndMonthlyTabBuysTheMonthlyPlanAndTermsOpen() throws Exception {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        BillingTestSupport.initialize(RuntimeEnvironment.getApplication());
        Activity onboarding = Robolectric.buildActivity(Activity.class).setup().get();
        VipCActivity.launch(onboarding, 23, 7);
        Intent intent = shadowOf(onboarding).getNextStartedActivity();
        VipCActivity paywall = Robolectric.buildActivity(VipCActivity.class, intent).setup().get();
        RecyclerView banners = paywall.findViewById(R.id.arvFeatures);
        RecyclerView tips = paywall.findViewById(R.id.rvProTips);
        // (type 23 hides the block that holds the list: its items are there, not shown)
        CharacterEditorTest.waitFor("a banner shows and the list has the Pro items", () -> tips.getAdapter().getItemCount() == 5
                && banners.getChildCount() > 0 && ((ImageView) banners.getChildAt(0)).getDrawable() != null);

        MintFlowTest.tap(paywall.findViewById(R.id.tabMonthly)); // a finger on the plan, not the terms link
        assertTrue(paywall.findViewById(R.id.tvMonthlyPrice).isSelected()); // the price sits in its tab
        TextView buy = paywall.findViewById(R.id.tvContinue);
        assertEquals("Continue", buy.getText().toString());
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.dranonix.nft.monthly", paywall.productId);

        TextView terms = paywall.findViewById(R.id.tvTerms);
        assertEquals("Terms of Use", terms.getText().toString());
        terms.performClick();
        assertEquals("Terms Of Use", shadowOf(paywall).getNextStartedActivity().getStringExtra("title"));
        TextView privacy = paywall.findViewById(R.id.tvPrivacy);
        assertEquals("Privacy Policy", privacy.getText().toString());
        privacy.performClick();
        assertEquals("Privacy Policy", shadowOf(paywall).getNextStartedActivity().getStringExtra("title"));
    }
}
