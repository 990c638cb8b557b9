/*
 * Robolectric tests of the storage-permission gate in front of MTMainActivity's picker and helper
 * buttons. Each test builds a fresh hub, taps a storage button, and drives any hint dialog by
 * finding its buttons by their visible text. It then answers the latest permission request with
 * one result for every requested permission. The tests check the outcome: the media picker started
 * for result, a toast after a denial, or no request at all after Cancel.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prilaren.com.nft.utils.prefs.PrefsManager;

/** The hub's buttons that need storage ask for it first (Create tab: hint dialog and helper; Profile: Permissions); the answer reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class MainStoragePermissionTest {
    private MTMainActivity main;

    @Before
    public void setUp() {
        // The flag is reset before the activity is built, so the first storage tap shows the hint
        // dialog instead of asking at once. The preference store outlives each test.
        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", false);
        main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        // Drains the main-thread work posted during start-up, so views and handlers are settled
        // before any click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Breadth-first walk from the dialog's decor view that returns the first shown TextView whose
     * text matches exactly. Hidden views with the same label are skipped, and an AssertionError is
     * thrown if nothing matches.
     */
    private static TextView button(Dialog dialog, String text) {
        List<View> queue = new ArrayList<>();
        queue.add(dialog.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View v = queue.remove(0);
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Gives every requested permission the same result, so two permissions and PERMISSION_GRANTED
     * give {0, 0}. If nothing was requested, the shadow returns null and the next line throws.
     */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Idling lets work posted by the result handler, such as the startActivity or toast, run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowingTheHintAndGrantingOpensTheMediaPicker() {
        main.findViewById(R.id.rl_btn_mint).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        button(hint, main.getString(R.string.Allow_Access)).performClick();
        assertFalse(hint.isShowing());
        answer(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MtMediaSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1111, started.requestCode);
    }

    @Test
    public void cancellingTheHintAsksNothingAndADenialOnlyExplains() {
        main.findViewById(R.id.rl_btn_pixelizer).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        button(hint, main.getString(R.string.Cancel)).performClick();
        assertFalse(hint.isShowing());
        // After Cancel, no request is recorded.
        assertNull(shadowOf(main).getLastRequestedPermission());

        // Once the hint was allowed, the next tap asks directly.
        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
        main.findViewById(R.id.rl_btn_pixelizer).performClick();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.no_photos_permission_tip), ShadowToast.getTextOfLatestToast());
        // Drains every started intent and accepts only implicit ones, so any screen opened after
        // the denial fails the test.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull("only the permission request was started", next.getComponent());
        }
    }

    @Test
    public void theProfileMintButtonAsksThroughPermissionsAndTheGrantOpensThePicker() {
        main.findViewById(R.id.rl_btn_profile).performClick();
        // Lets the Profile tab finish appearing so its mint button exists and responds.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_btn_mint).performClick();
        answer(PackageManager.PERMISSION_GRANTED);
        // Intents with no component are skipped until the first explicit one, which must be the
        // picker.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(main).getNextStartedActivity();
        assertEquals(MtMediaSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
