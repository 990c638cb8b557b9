/*
 * Takes an unpaid user, on a 360×640 dp screen, from the AI-art hub's banner into
 * GenerativeEditActivity, and checks the marks in its Position shader strip and Selected list. The
 * single test resets purchases, pages the banner until the "AI Generative Art" title is visible,
 * clicks that title's nearest clickable ancestor, and builds the editor from the intent the click
 * queued. It then checks the Pro badges at positions 3 and 6, picks and takes back cells, and
 * reads the shown numbers through numbersShown. Each check on cells goes through waitFor rather
 * than asserting at once.
 */
package prilaren.com.nft.activity.unidream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.assertMarkShown;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.waitFor;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContextHolder;
import prilaren.com.nft.activity.mint.CharacterEditorTest;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;

/** The generative editor's shader cells, reached from the AI-art hub's banner by an unpaid user: their Pro badges, a picked shader's marks and number, and a taken-back shader's lack of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShaderMarksTest {

    @Test
    public void proShadersShowTheirBadgeAndAPickedShaderItsFrameAndAdjustMark() throws Exception {
        // Both context holders point at the Robolectric application before any activity is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        // With purchases forgotten the user has no access, which is what makes the Pro badges
        // appear; the assertion guards that precondition.
        BillingTestSupport.forgetPurchases();
        assertTrue(!BillingManager2.hasAnyAccess());
        UniDreamMainActivity hub = Robolectric.buildActivity(UniDreamMainActivity.class).setup().get();
        // The banner view wraps a ViewPager2 as its first child, so this cast depends on that
        // layout.
        ViewPager2 banner = (ViewPager2) ((ViewGroup) hub.findViewById(R.id.bannerView)).getChildAt(0);
        // A one-element array lets the lambda below store the found title, since a lambda can only
        // read effectively final locals.
        View[] page = {null};
        waitFor("the generative art banner", () -> {
            // The loop stops at the first shown title or at the last page; the adapter null check
            // lets waitFor retry until the banner has data.
            for (int i = 0; page[0] == null && banner.getAdapter() != null && i < banner.getAdapter().getItemCount(); i++) {
                // Passing false jumps without a smooth scroll, so one idle is enough to lay the
                // page out.
                banner.setCurrentItem(i, false);
                CharacterEditorTest.idle();
                View title = UniDreamJobsTest.withText(banner, "AI Generative Art");
                // isShown leaves out titles on off-screen pages that ViewPager2 keeps bound.
                if (title != null && title.isShown()) page[0] = title;
            }
            return page[0] != null;
        });
        View button = page[0];
        while (!button.hasOnClickListeners()) button = (View) button.getParent();
        button.performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(GenerativeEditActivity.class.getName(), open.getComponent().getClassName());
        GenerativeEditActivity edit = Robolectric.buildActivity(GenerativeEditActivity.class, open).setup().get();
        RecyclerView position = edit.findViewById(R.id.rvPosition);
        // Seven items is the count the indices 3 and 6 below rely on.
        waitFor("the Position shaders", () -> position.getChildCount() > 0 && position.getAdapter().getItemCount() == 7);

        // the Position row holds free shaders and, at 3 and 6, Pro ones: those show their badge
        for (int i : new int[]{3, 6}) {
            // scrollToPosition only requests a scroll; the holder exists only after layout, hence
            // the wait.
            position.scrollToPosition(i);
            waitFor("Pro shader " + i, () -> position.findViewHolderForAdapterPosition(i) != null);
            assertMarkShown("Pro shader " + i, position.findViewHolderForAdapterPosition(i).itemView, R.id.ivVip);
        }
        // Scrolling back makes sure cell 0 is bound before it is tapped.
        position.scrollToPosition(0);
        waitFor("the first shader", () -> position.findViewHolderForAdapterPosition(0) != null);
        // a free one, picked, shows its frame; in the Selected list it shows its adjust mark
        tap(position.findViewHolderForAdapterPosition(0).itemView);
        waitFor("the picked shader's frame", () -> position.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flSelected).getVisibility() == View.VISIBLE);
        assertMarkShown("the picked shader's frame", position.findViewHolderForAdapterPosition(0).itemView, R.id.flSelected);
        // a second pick is numbered 2; the first, tapped again, is taken back: no number, frame or mark, and the second becomes 1
        tap(position.findViewHolderForAdapterPosition(1).itemView);
        // numbersShown joins the visible numbers in child order, so "1 2" means cell 0 shows 1 and
        // cell 1 shows 2.
        waitFor("the numbers 1 and 2", () -> numbersShown(position).equals("1 2"));
        tap(position.findViewHolderForAdapterPosition(0).itemView);
        waitFor("the first shader taken back", () -> !position.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flSelected).isShown());
        View takenBack = position.findViewHolderForAdapterPosition(0).itemView;
        // getResourceEntryName puts the id's name into the failure message.
        for (int id : new int[]{R.id.tvNumber, R.id.ivAdjust}) assertFalse("the taken-back cell's " + takenBack.getResources().getResourceEntryName(id), takenBack.findViewById(id).isShown());
        assertEquals("the strip's numbers", "1", numbersShown(position));
        tap(edit.findViewById(R.id.tvSelected));
        RecyclerView selected = edit.findViewById(R.id.rvSelected);
        // A single child is expected because only the second pick remains.
        waitFor("the Selected list", () -> selected.isShown() && selected.getChildCount() == 1);
        assertMarkShown("the selected shader's adjust mark", selected.getChildAt(0), R.id.ivAdjust);
    }

    /** The numbers that the strip's cells show, in order, space-separated. */
    private static String numbersShown(RecyclerView strip) {
        // Only attached children are read, so the result follows the cells on screen in layout
        // order; hidden or empty numbers are skipped, e.g. cells showing "1", "" and "2" give "1
        // 2".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView number = strip.getChildAt(i).findViewById(R.id.tvNumber);
            if (number.isShown() && number.length() > 0) shown.append(shown.length() > 0 ? " " : "").append(number.getText());
        }
        return shown.toString();
    }
}
