/*
 * Checks two ways into a tutorial's materials under Robolectric. Tapping the tutorial card of a
 * one-feature list starts TutorialAdvanceActivity with tutorial type 2. A tutorial holding one
 * saved 40 x 30 picture goes from TutorialCrazyActivity's Try button through
 * GuideMaterialActivity's grid into EditActivity, as a project with that picture's proportions.
 * The static TutorialCrazyActivity.guideMaterialOpen flag is read after Try and again after Back,
 * and the test sets it by hand before checking Back.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import prilaren.com.nft.adapter.FeatureListAdapter;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.TutorialAdvance;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.config.DataManager;

@RunWith(RobolectricTestRunner.class)
public class TutorialMaterialsTest {

    @Test
    public void tutorialCardOfTheFeatureListOpensTheAdvancedTutorials() {
        // A bare Activity hosts the list, so only FeatureListAdapter's own binding and click
        // handling are exercised.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        FeatureListAdapter adapter = new FeatureListAdapter(host);
        // With a single feature, the test looks for the tutorial card at adapter position 1.
        adapter.setFeatures(Collections.singletonList(new Feature("Sky", 300, 400)));
        rv.setAdapter(adapter);
        // These raw sizes carry no MeasureSpec mode bits, so they measure as UNSPECIFIED at 1080 x
        // 1920. Without measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TutorialAdvanceActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check, not pass it.
        assertEquals(2, next.getIntExtra("fromTutorialType", 0));
    }

    @Test
    public void materialPickedFromATutorialOpensAsANewProjectInTheEditor() throws Exception {
        TutorialAdvance tutorial = new TutorialAdvance();
        tutorial.name = "sticker";
        TutorialAdvance.Material material = new TutorialAdvance.Material();
        // The nanoTime suffix gives each run its own file name, so a picture left by an earlier
        // run is never picked up.
        material.name = "m" + System.nanoTime() + ".png";
        tutorial.materials.add(material);
        // The material's directory is made first so that the bitmap can be written at that exact
        // path.
        new File(material.getFilePath()).getParentFile().mkdirs();
        FileUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), material.getFilePath());

        Intent in = new Intent().putExtra("tutorialAdvance", tutorial).putExtra("fromTutorialType", 2);
        TutorialCrazyActivity page = Robolectric.buildActivity(TutorialCrazyActivity.class, in).setup().get();
        page.findViewById(R.id.tvTry).performClick();
        assertTrue(TutorialCrazyActivity.guideMaterialOpen);
        Intent toMaterials = shadowOf(page).getNextStartedActivity();
        assertEquals(GuideMaterialActivity.class.getName(), toMaterials.getComponent().getClassName());

        GuideMaterialActivity grid = Robolectric.buildActivity(GuideMaterialActivity.class, toMaterials).setup().get();
        RecyclerView rv = grid.findViewById(R.id.rvMaterials);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the grid's click posted to the main looper, before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent edit = shadowOf(grid).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("fromTutorialType", 0));
        // -1 is the fallback when no project id was passed.
        Project project = DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1));
        // 40 / 30 = 1.333, within 0.01 of 4/3.
        assertEquals(4f / 3f, (float) project.width / project.height, 0.01f); // the 40 x 30 material
        assertTrue(grid.isFinishing());

        // Back from the materials clears the flag again.
        TutorialCrazyActivity.guideMaterialOpen = true;
        // A fresh grid built from the same intent, so Back is checked apart from the one already
        // finishing.
        Robolectric.buildActivity(GuideMaterialActivity.class, toMaterials).setup().get().onBackPressed();
        assertFalse(TutorialCrazyActivity.guideMaterialOpen);
    }
}
