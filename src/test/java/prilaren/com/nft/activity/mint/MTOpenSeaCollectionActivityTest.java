/*
 * Opens the collection page activity with a collection fetched from a stub server that setUp seeds
 * with one collection of twelve assets. The test first queries collection info through the data
 * loader, which yields the model the Home feed would pass. It then starts the page with that model
 * as an extra and polls until the first page of items arrives. Next it checks the header, the
 * one-line description, and the switch to the activity tab. Last, tapping an event row must start
 * the item detail screen.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.dao.MTCollectionInfoRequest;
import com.dranonix.mintlib.model.opensea.MTCollectionInfoPackModel;
import com.dranonix.nft.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.utils.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chain.OpenSeaDataLoader;
import prilaren.com.nft.activity.pixelate.PixelArtJobTest;
import prilaren.com.nft.adapter.mint.MTOpenSeaCollectionActivityAdapter;
import app.wallet.ChainLinks;
import stubs.server.MintServer;

/** A collection of the Home feed opened: its name and the first page of its items from the server. */
@RunWith(RobolectricTestRunner.class)
public class MTOpenSeaCollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        ObjectMapper json = new ObjectMapper();
        List<ObjectNode> assets = new ArrayList<>();
        // Twelve assets, more than the ten asserted later, so the count shows that only a first
        // page is loaded rather than the whole set.
        for (int i = 1; i <= 12; i++) {
            assets.add(json.createObjectNode().put("name", "Gem #" + i).put("token_id", String.valueOf(i)));
        }
        // The collection's name "Gems" is what the header must later show in tvName.
        MintServer.addCollection(json.createObjectNode().put("slug", "gems").put("name", "Gems").put("description", "Twelve gems"), assets);
    }

    @After
    public void tearDown() {
        MintServer.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, tall enough for the page's header and its items
    public void collectionPageShowsTheCollectionAndItsItems() throws Exception {
        // The callback delivers one pack from the loader's thread, and a queue of capacity one is
        // enough to hand it to the test thread.
        BlockingQueue<MTCollectionInfoPackModel> infos = new ArrayBlockingQueue<>(1);
        OpenSeaDataLoader.queryCollectionInfo(new MTCollectionInfoRequest(), (pack, error) -> infos.add(pack));
        // poll waits up to 10 seconds and returns null if nothing arrived, which the next
        // assertion then reports.
        MTCollectionInfoPackModel pack = infos.poll(10, TimeUnit.SECONDS);
        assertNotNull(pack);
        // as the Home feed's collection row starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTOpenSeaCollectionActivity.class)
                .putExtra("OpenSeaCollectionModel", pack.topCollectionInfos.get(0));
        Activity page = Robolectric.buildActivity(MTOpenSeaCollectionActivity.class, intent).setup().get();
        assertEquals("Gems", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        RecyclerView items = page.findViewById(R.id.swipe_target);
        // The items load off the main thread, so this loop both advances the looper in 30 ms steps
        // and sleeps real time. It gives up after 10 seconds and lets the assertion below report
        // the count.
        long end = System.currentTimeMillis() + 10_000;
        while (items.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertEquals("the first page of ten", 10, items.getAdapter().getItemCount());
        assertTrue("the items' pager has room on the page", page.findViewById(R.id.viewPager).getHeight() > 0);
        // the header's description starts on one line, with More (shown once the text is cut) to open it
        assertEquals(1, ((TextView) page.findViewById(R.id.tvDescription)).getMaxLines());
        assertEquals("More", ((TextView) page.findViewById(R.id.tvMore)).getText().toString());
        // its activity: a finger opens the tab, then an event's item
        MintFlowTest.tap(page.findViewById(R.id.btnInfoTab));
        // The events list exists only after the tab switch. Each pass rescans every RecyclerView
        // in the window and takes the one whose adapter is the collection activity adapter, until
        // it has a child row or 10 seconds pass.
        RecyclerView events = null;
        end = System.currentTimeMillis() + 10_000;
        while ((events == null || events.getChildCount() == 0) && System.currentTimeMillis() < end) {
            for (RecyclerView r : DraftReopenTest.findAll(page.getWindow().getDecorView(), RecyclerView.class)) {
                if (r.getAdapter() instanceof MTOpenSeaCollectionActivityAdapter) events = r;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.viewPager);
        // Index 1 of the page's pager is the info (activity) tab that was just tapped.
        assertEquals(1, pager.getCurrentItem());
        // the selected tab is told apart: its backdrop's colour and its underline
        assertNotEquals(PixelArtJobTest.colour(page, R.id.itemsTabBg), PixelArtJobTest.colour(page, R.id.infoTabBg));
        assertTrue(page.findViewById(R.id.infoTabIndicator).isShown() && page.findViewById(R.id.infoTabIndicator).getBackground() != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        pager.computeScroll(); // the frames that would draw its smooth scroll to the end
        pager.computeScroll();
        // Tapping the first event row must start the item detail activity.
        MintFlowTest.tap(events.getChildAt(0));
        assertEquals(MTOpenSeaCollectionItemDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
