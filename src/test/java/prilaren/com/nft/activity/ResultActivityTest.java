/*
 * Robolectric tests for the result screen reached after the editor exports a picture. The result()
 * helper drives a real EditActivity through its next button, the auto format choice and a capture.
 * It then builds ResultActivity from the exact intent the editor started, so the screen gets the
 * editor's own extras. The tests cover saving into the DCIM folder, surviving recreation, the
 * watermark button's two branches (unpaid user versus trial member) and closing on an unknown
 * project id. Setup and teardown bracket each test so click-guard state and posted main-thread
 * work from one test do not reach the next.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ui.dialog.widget.ActionSheet;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.membership.BillingManager2;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reuses NewProjectTest's per-test setup, so every test here starts from the same click
        // state as those tests.
        new NewProjectTest().freshClicks();
    }

    /** Lets ButterKnife's re-enabling post run, so later tests' clicks are not dropped. */
    @After
    public void tearDown() {
        // Without draining the main looper here, work posted during this test would run in the
        // next one and could swallow its first click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture opened in the editor and exported, as the editor's next button does. */
    private ResultActivity result() throws Exception {
        // A unique name under .temp keeps runs from overwriting each other's source pictures.
        String png = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        // A freshly created ARGB_8888 bitmap is fully transparent, which is why the save test
        // expects the auto format to pick PNG.
        FileUtils.saveBitmap(Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888), png);
        Project project = DataManager.getInstance().newImageProjectWithOptions(png, true);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("projectId", project.id)).setup().get();
        tap(edit.binding.ivNext);
        // The next button opens a format dialog; choosing its auto entry lets the format follow
        // the picture's transparency.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_auto));
        // Feeding a 90x60 capture keeps the exported size equal to the source, so the save test
        // can check width 90.
        EditActivityTest.capture(edit, Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888));
        // Export finishes asynchronously, so this polls until the editor has actually started the
        // result screen; await returns once the supplier yields non-null.
        Intent toResult = NewProjectTest.await(() -> shadowOf(edit).getNextStartedActivity());
        ShadowDialog.reset(); // the editor's format and saving dialogs are done
        return Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
    }

    /**
     * Save must add exactly one new file to the album, and that file must decode at the source's
     * width.
     */
    @Test
    public void saveWritesThePictureToTheAlbum() throws Exception {
        ResultActivity a = result();
        File dir = new File(StoragePaths.getInstance().getDcimDir());
        // Snapshots the album's file names so the saved file can be found by set difference
        // afterwards.
        Set<String> before = new HashSet<>(Arrays.asList(dir.list()));
        prilaren.com.nft.clickguard.FreshClicks.reset(); // the editor's export click left the click guard closed
        tap(a.findViewById(R.id.btnSaveHD));
        NewProjectTest.await(() -> ShadowToast.getTextOfLatestToast());
        // the auto format of a picture with transparent pixels: PNG
        assertEquals("Successfully Saved (png)", ShadowToast.getTextOfLatestToast().toString());
        Set<String> after = new HashSet<>(Arrays.asList(dir.list()));
        // Whatever remains after removing the earlier names is what the save created; a count of 1
        // rules out duplicates or nothing written.
        after.removeAll(before);
        assertEquals(1, after.size());
        assertEquals(90, BitmapFactory.decodeFile(new File(dir, after.iterator().next()).getPath()).getWidth());
    }

    /** Turning the device recreates the result screen: it keeps its project and stays open. */
    @Test
    public void aRecreatedResultKeepsItsProject() throws Exception {
        String png = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888), png);
        Project project = DataManager.getInstance().newImageProjectWithOptions(png, true);
        // recreate() destroys and rebuilds the activity the way a rotation does, so the project id
        // must be recovered from the intent or saved state.
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("projectId", project.id)).setup().recreate().get();
        assertFalse(a.isFinishing());
    }

    @Test
    public void anUnpaidUserKeepsTheWatermark() throws Exception {
        // Precondition: the test starts with no membership and no watermark purchase, so the
        // button must take the paywall branch.
        assertFalse(BillingManager2.hasAccessOrWatermarkRemoved());
        ResultActivity a = result();
        a.findViewById(R.id.btnRemoveWatermark).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        // An unpaid user is sent to the paywall instead of being asked to confirm removal.
        assertNull(ShadowDialog.getLatestDialog()); // no "remove" confirmation
    }

    @Test
    public void aMemberMayRemoveTheWatermarkAndAnUnknownProjectClosesTheResult() throws Exception {
        // A seven-day trial gives this test membership, switching the watermark button to its
        // confirmation branch.
        BillingManager2.startFreeTrial(7); // this test's own trial
        ResultActivity a = result();
        a.findViewById(R.id.btnRemoveWatermark).performClick();
        // A member gets no paywall; the removal choice appears as an ActionSheet dialog instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheet);

        // -7 is an id no project has, so the screen must close itself rather than show an empty
        // result.
        ResultActivity unknown = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("projectId", -7L)).setup().get();
        assertTrue(unknown.isFinishing());
        // an earlier test's tool screen may still post its own toast from a background thread
        assertTrue(ShadowToast.showedToast("Project error."));
    }
}
