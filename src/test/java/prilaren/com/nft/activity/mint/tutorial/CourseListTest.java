/*
 * Tests the tutorial course list that TutorialCourseNavigator's course intent opens. The test
 * checks there are nine stacked rows, then clicks each row in turn. It reads the started intent
 * and builds the activity it names, expecting each screen to stay open. Any my-NFT button must
 * have a label, and tapping any add-polygon toggle must show its message. Finally, the first and
 * last targets are fixed classes and all nine targets are distinct.
 */
package prilaren.com.nft.activity.mint.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilaren.com.nft.config.TutorialCourseNavigator;

/** The course list the Home row's "more" opens: every row starts its own tutorial screen, and each one opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    @Test
    public void everyCourseRowOpensItsTutorial() {
        Intent more = TutorialCourseNavigator.createCourseIntent(RuntimeEnvironment.getApplication(), TutorialCourseNavigator.courseIndex);
        Activity list = Robolectric.buildActivity(MTCourseActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = list.findViewById(R.id.contentContainer);
        // The count is fixed at nine, so adding or removing a course row must update this and the
        // index of the last row below.
        assertEquals(9, rows.getChildCount());
        // Row 1's top must be at or below row 0's bottom, so rows do not overlap.
        assertTrue("the rows stand one under another", rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity pops the launch, so each click's intent is read alone. A null
            // intent fails with the row index.
            Intent course = shadowOf(list).getNextStartedActivity();
            assertNotNull("row " + i, course);
            opened.add(course.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(activityClass(course), course).setup().get();
            assertFalse(screen.isFinishing());
            TextView myNfts = screen.findViewById(R.id.tv_btn_my_nft);
            // The button may be absent on a given tutorial; only a present one must have text.
            assertTrue("the tutorial's own buttons have a label", myNfts == null || myNfts.length() > 0);
            View polygon = screen.findViewById(R.id.rl_btn_add_polygon); // the network tutorial's toggle shows its steps
            if (polygon != null) {
                tap(polygon);
                assertTrue(screen.findViewById(R.id.tv_add_polygon_message).isShown());
            }
        }
        assertEquals(MTWhatIsNFTActivity.class.getName(), opened.get(0));
        assertEquals(MTHowToGetMoreNftActivity.class.getName(), opened.get(8));
        // A set of nine class names shows that no two rows open the same screen.
        assertEquals(9, new java.util.HashSet<>(opened).size());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The cast is unchecked; a class that is not an Activity would fail later, when built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an AssertionError, so the test fails without
            // declaring a checked exception.
            throw new AssertionError(e);
        }
    }
}
