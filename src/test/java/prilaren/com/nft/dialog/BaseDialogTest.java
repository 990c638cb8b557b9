/*
 * Tests BaseActivity's loading-dialog hooks and ImportFontDialog through a small activity
 * subclass, Screen. Screen opens the protected loading calls to the tests. One test drives the
 * font dialog's error tip, import button and close button. The other shows and hides the loading
 * dialog, then checks that nothing opens once the screen is finishing.
 */
package prilaren.com.nft.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.i80.dialog.ImportFontDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    /**
     * Wraps the protected showLoading, hideLoading and isLoadingShowing calls in package-private
     * methods the tests can call.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme must be in place before super.onCreate builds anything that
            // needs it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        void load(boolean on) {
            if (on) showLoading(); else hideLoading();
        }

        boolean loading() {
            return isLoadingShowing();
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    @Test
    public void importFontDialogGetsItsContentFromTheBaseHooks() {
        // A one-element array lets the lambda count imports.
        int[] imports = {0};
        ImportFontDialog dialog = new ImportFontDialog(screen, () -> imports[0]++);
        dialog.show();
        View error = dialog.findViewById(R.id.error_tip);
        assertEquals(View.GONE, error.getVisibility());
        // The error tip is forced visible so the next assertions can show that an import click
        // hides it again.
        dialog.setErrorVisible(true);
        dialog.findViewById(R.id.import_btn).performClick();
        assertEquals(1, imports[0]);
        assertEquals(View.GONE, error.getVisibility());
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void baseActivityShowsAndHidesItsLoadingDialog() {
        screen.load(true);
        assertTrue(screen.loading());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        screen.load(false);
        assertFalse(screen.loading());
        // Once the activity is finishing, a show request must leave isLoadingShowing false.
        screen.finish();
        screen.load(true);
        assertFalse("no dialog on a closing screen", screen.loading());
    }
}
