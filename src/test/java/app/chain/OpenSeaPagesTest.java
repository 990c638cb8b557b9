/*
 * Checks the Home feed's collection query and the paged asset and event queries against a local
 * server that holds one collection of twelve assets. Each loader call hands its result to a
 * callback, which puts it on a one-slot queue that the test thread waits on. A page request object
 * is reused: pageNum and collectionType are changed between calls.
 */
package app.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranonix.mintlib.dao.MTCollectionInfoRequest;
import com.dranonix.mintlib.dao.MTCollectionPageRequest;
import com.dranonix.mintlib.model.opensea.MTCollectionAssetPackModel;
import com.dranonix.mintlib.model.opensea.MTCollectionEventPackModel;
import com.dranonix.mintlib.model.opensea.MTCollectionInfoPackModel;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallet.ChainLinks;
import stubs.server.MintServer;

/** The Home feed's collections and a collection's item and activity pages, from the local server. */
@RunWith(RobolectricTestRunner.class)
public class OpenSeaPagesTest {

    @Before
    public void setUp() throws Exception {
        // Both inits run before the server starts, as the loaders read app context and link
        // settings.
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        ObjectMapper json = new ObjectMapper();
        List<ObjectNode> assets = new ArrayList<>();
        // Twelve assets, named Pixel #1 to #12 with token ids "1" to "12", so paging has a full
        // page and a partial one.
        for (int i = 1; i <= 12; i++) {
            assets.add(json.createObjectNode().put("name", "Pixel #" + i).put("token_id", String.valueOf(i)));
        }
        MintServer.addCollection(json.createObjectNode().put("slug", "pixels").put("name", "Pixels"), assets);
    }

    @After
    public void tearDown() {
        MintServer.stop();
    }

    /**
     * Waits up to 10 s; a null from poll means no callback came, and fails with that message.
     */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        T value = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer from the server", value);
        return value;
    }

    @Test
    public void collectionsThenPagedItemsAndActivity() throws Exception {
        BlockingQueue<MTCollectionInfoPackModel> infos = new ArrayBlockingQueue<>(1);
        // Only the pack goes on the queue; a null pack from a failed request would show up as a
        // timeout in await.
        OpenSeaDataLoader.queryCollectionInfo(new MTCollectionInfoRequest(), (pack, error) -> infos.add(pack));
        MTCollectionInfoPackModel pack = await(infos);
        assertEquals("pixels", pack.topCollectionInfos.get(0).slug);
        // The creator name reported is the collection's name.
        assertEquals("Pixels", pack.topCreatorNames.get(0));

        MTCollectionPageRequest request = new MTCollectionPageRequest();
        request.collectionSlug = pack.topCollectionInfos.get(0).slug;
        BlockingQueue<MTCollectionAssetPackModel> pages = new ArrayBlockingQueue<>(1);
        OpenSeaDataLoader.queryCollectionAssets(request, (page, error) -> pages.add(page));
        MTCollectionAssetPackModel first = await(pages);
        // Page 0 holds 10 of the 12 assets and is not the last.
        assertEquals(10, first.pageContent.size());
        assertEquals("Pixel #1", first.pageContent.get(0).name);
        assertFalse(first.lastPage);
        // Page 1 holds the remaining two; index 1 is the twelfth asset, token "12".
        request.pageNum = 1;
        OpenSeaDataLoader.queryCollectionAssets(request, (page, error) -> pages.add(page));
        MTCollectionAssetPackModel second = await(pages);
        // Token id "12" at index 1 shows page 1 starts at item 11 (10 + 1 = 11, then 12).
        assertEquals("12", second.pageContent.get(1).tokenId);
        assertTrue(second.lastPage);

        // Back to page 0 with collectionType 1, now asking for the collection's activity.
        request.pageNum = 0;
        request.collectionType = 1;
        BlockingQueue<MTCollectionEventPackModel> events = new ArrayBlockingQueue<>(1);
        OpenSeaDataLoader.queryCollectionEvents(request, (page, error) -> events.add(page));
        // The third event points at the third asset.
        assertEquals("Pixel #3", await(events).pageContent.get(2).asset.name);
    }
}
