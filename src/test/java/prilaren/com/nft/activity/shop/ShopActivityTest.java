/*
 * Opens the sticker shop in Robolectric and finds its lists by walking the window's whole view
 * tree for RecyclerViews, then picking them out by adapter class. One test checks that the two
 * ShopListAdapter lists hold the same nonzero count, and that a tap on the Filters tab selects it.
 * The other taps the first group's preview and expects the StickerListAdapter list to show every
 * sticker of StickerManager's first group.
 */
package prilaren.com.nft.activity.shop;

import prilaren.com.nft.activity.mint.MintFlowTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.adapter.StickerListAdapter;
import prilaren.com.nft.adapter.shop.ShopListAdapter;
import prilaren.com.nft.adapter.shop.ShopStickerGroupListAdapter;
import prilaren.com.nft.edit.StickerManager;

/** The legacy editor's sticker shop: its filters and others tabs list their shop groups. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void filtersAndOthersTabsListTheirGroups() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, such as adapter updates, before
        // the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView> lists = new ArrayList<>();
        collect(shop.getWindow().getDecorView(), lists);
        List<Integer> counts = new ArrayList<>();
        for (RecyclerView rv : lists) {
            if (rv.getAdapter() instanceof ShopListAdapter) counts.add(rv.getAdapter().getItemCount());
        }
        // Exactly two ShopListAdapter lists must turn up, so that the two counts can be compared
        // by index.
        assertEquals(2, counts.size());
        assertEquals(counts.get(0), counts.get(1));
        assertEquals(true, counts.get(0) > 0);
        // The tabs and the join-pro button carry their labels; the Filters tab turns to its page.
        TextView filters = shop.findViewById(R.id.tvFilters);
        assertEquals("Filters", filters.getText().toString());
        assertEquals("Join Pro", ((TextView) shop.findViewById(R.id.tvJoinPro)).getText().toString());
        MintFlowTest.tap(filters); // a finger on the tab, not the title
        assertEquals(true, filters.isSelected());
    }

    @Test
    public void stickerPreviewTapShowsThatGroupsStickers() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView> lists = new ArrayList<>();
        collect(shop.getWindow().getDecorView(), lists);
        RecyclerView groups = null;
        // If several lists match, the last one found wins. If none matches, groups stays null and
        // the tap below throws.
        for (RecyclerView rv : lists) if (rv.getAdapter() instanceof ShopStickerGroupListAdapter) groups = rv;
        MintFlowTest.tap(groups.getChildAt(0).findViewById(R.id.ivPreview));
        // The tree is walked again because the sticker list is looked up only after the preview
        // tap.
        lists.clear();
        collect(shop.getWindow().getDecorView(), lists);
        RecyclerView stickers = null;
        for (RecyclerView rv : lists) if (rv.getAdapter() instanceof StickerListAdapter) stickers = rv;
        assertEquals(true, stickers.isShown());
        int count = StickerManager.instance.getGroups().get(0).items.size();
        assertEquals(true, count > 0);
        assertEquals(count, stickers.getChildCount()); // each sticker of the group has its row on screen
    }

    /**
     * Depth-first walk that appends every RecyclerView at or under view, in tree order. It keeps
     * descending into a RecyclerView's own children, so nested lists are collected too.
     */
    private static void collect(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
