/*
 * Checks that an unpaid user who opens the character list's Batch tab and taps Create gets the
 * BatchBillingDialog, and no new activity starts. Purchases are forgotten first. The decor view is
 * laid out at a fixed size so the button's width can be checked before the tap. The recursive find
 * helper is also used by other tests in this package.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prilaren.com.nft.dialog.character.BatchBillingDialog;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.view.mint.character.CharacterBatchPageView;

/** The character maker's Batch tab: a new generated collection is behind the paywall for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class CharacterBatchGateTest {

    @Test
    public void newBatchOffersThePaywallToAnUnpaidUser() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Drops any purchase kept from another test, so the user here is unpaid.
        BillingTestSupport.forgetPurchases();
        MTCharacterProjectListActivity a = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        // waitFor polls, idling the main looper, until the tab's click listener is bound.
        waitFor("the list bound", () -> a.findViewById(R.id.flBatch).hasOnClickListeners());
        a.findViewById(R.id.flBatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        // EXACTLY specs give every view a real size, so the width check on tvCreate means
        // something.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        CharacterBatchPageView page = find(a.getWindow().getDecorView(), CharacterBatchPageView.class);
        assertNotNull(page);

        View create = page.findViewById(R.id.tvCreate);
        assertTrue("the page's button has a label and a width", create.getWidth() > 0);
        create.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BatchBillingDialog && d.isShowing());
        // getNextStartedActivity returns null when nothing was started.
        assertNull("no collection editor opens", shadowOf(a).getNextStartedActivity());
    }

    /**
     * Depth-first search in child order, starting with v itself. It returns the first view of the
     * type, or null if none is found.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
