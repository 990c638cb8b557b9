/*
 * Drives the Features page end to end under Robolectric: a gallery photo is added, the page's
 * fragment is hosted in a bare activity, and its first feature cell is clicked. The intent that
 * click starts is checked, then reused to build the picker activity, so the picker gets exactly
 * the extras the page sent. In the picker, the second grid cell is hit-tested for its topmost view
 * and clicked, and the editor intent it starts must carry a project id the data manager can find.
 * A second test builds the picker straight from a bare feature.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.clickguard.FreshClicks;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.fragment.FeaturesFragment;

/** The legacy editor home's Features page: a feature opens its picker, and a picture from it opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesJobTest {

    @Before
    public void freshClicks() throws Exception {
        // Clears the shared click guard, so a tap left over from an earlier test cannot make this
        // test's first tap count as a repeat.
        FreshClicks.reset();
    }

    @Test
    public void featureOpensItsPickerAndAPictureOpensTheEditor() throws Exception {
        // Puts a photo in the gallery so the picker's album has a picture cell to click.
        NewProjectTest.galleryPhoto(60, 40);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its views exist for the lookups
        // below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeaturesFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView features = home.findViewById(R.id.rvProjects);
        // Nothing lays the list out on its own here; without this no view holders exist and the
        // lookup below returns null.
        layout(features);
        features.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FeaturesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("adjust", ((Feature) open.getSerializableExtra("feature")).feature);

        FeaturesActivity picker = Robolectric.buildActivity(FeaturesActivity.class, open).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvFileItem);
        FreshClicks.reset(); // the click guard drops a second tap within a second
        // The grid fills in later, so each round lays it out again and returns null until a holder
        // for position 1 exists.
        View cell = NewProjectTest.await(() -> {
            layout(grid);
            return grid.findViewHolderForAdapterPosition(1);
        }).itemView;
        // The photo, not the grey backdrop, is the topmost shown view at the cell's centre.
        ViewGroup square = (ViewGroup) cell;
        // The centre is in the cell's own coordinates, the same ones its children's left, top,
        // right and bottom use.
        int cx = cell.getWidth() / 2, cy = cell.getHeight() / 2;
        View top = null;
        // Children are checked from the last drawn, which lies on top, back to the first, and the
        // loop stops at the first shown child covering the centre.
        for (int i = square.getChildCount() - 1; top == null; i--) {
            View v = square.getChildAt(i);
            if (v.isShown() && v.getLeft() <= cx && cx < v.getRight() && v.getTop() <= cy && cy < v.getBottom()) top = v;
        }
        assertEquals(R.id.ivShow, top.getId());
        cell.performClick();
        // The editor starts only after the picker's background work, so this polls rather than
        // reading once.
        Intent edit = NewProjectTest.await(() -> shadowOf(picker).getNextStartedActivity());
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The -1 default means a missing extra finds no project and fails the assertion.
        assertNotNull(DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1)));
    }

    /** A feature that comes without previews still opens its picker with the photo album. */
    @Test
    public void aFeatureWithoutPreviewsOpensItsAlbum() {
        // No previews are set on this feature, only its name and key.
        Feature feature = new Feature();
        feature.name = "Adjust";
        feature.feature = "adjust";
        FeaturesActivity picker = Robolectric.buildActivity(FeaturesActivity.class, new Intent().putExtra("feature", feature)).setup().get();
        assertNotNull(((RecyclerView) picker.findViewById(R.id.rvFileItem)).getAdapter());
    }

    private static void layout(RecyclerView rv) {
        // EXACTLY specs force the list to 1080 by 1920 whatever its layout parameters ask for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }
}
