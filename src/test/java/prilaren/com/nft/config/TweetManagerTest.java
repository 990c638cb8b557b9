/*
 * Serves 25 giveaway tweets from a local MintServer and checks TweetManager's paging and
 * favourites. Results arrive as MTResponseTweetPageQueryEvent on the default EventBus; a
 * registered Pages subscriber pushes them into a blocking queue that next polls, so the test waits
 * for each page in request order. tearDown unregisters the subscriber and stops the server.
 */
package prilaren.com.nft.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranonix.mintlib.model.twitter.TweetItem;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.utils.AppContext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallet.ChainLinks;
import prilaren.com.nft.event.MTResponseTweetPageQueryEvent;
import stubs.server.MintServer;

/** Giveaway tweets: first pages, the next page after the cursor, and favourites by sub-tab. */
@RunWith(RobolectricTestRunner.class)
public class TweetManagerTest {
    /**
     * Filled on EventBus's delivery thread and drained by the test, so a thread-safe queue is
     * used.
     */
    private final BlockingQueue<MTResponseTweetPageQueryEvent> pages = new LinkedBlockingQueue<>();

    public static class Pages {
        final BlockingQueue<MTResponseTweetPageQueryEvent> queue;

        Pages(BlockingQueue<MTResponseTweetPageQueryEvent> queue) {
            this.queue = queue;
        }

        @Subscribe
        public void onPage(MTResponseTweetPageQueryEvent event) {
            queue.add(event);
        }
    }

    private Pages subscriber;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        ObjectMapper json = new ObjectMapper();
        // Tweet ids run 1001 to 1025, each ending an hour from now; even numbers carry ETH as
        // cryptocurrency, odd ones an empty string.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 25; i++) {
            MintServer.addTweet(json.createObjectNode().put("tweetId", String.valueOf(1000 + i)).put("name", "Giveaway " + i)
                    .put("source", i).put("endTime", now + 3_600_000L).put("cryptocurrency", i % 2 == 0 ? "ETH" : ""), 0, 0);
        }
        subscriber = new Pages(pages);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        MintServer.stop();
    }

    private MTResponseTweetPageQueryEvent next() throws InterruptedException {
        // Waits at most 10 s, so a page that never comes fails the test with a message.
        MTResponseTweetPageQueryEvent event = pages.poll(10, TimeUnit.SECONDS);
        assertNotNull("no page from the server", event);
        return event;
    }

    @Test
    public void firstPageThenNextPageThenFavourites() throws Exception {
        TweetManager manager = TweetManager.getInstance();
        manager.refresh(42L);
        MTResponseTweetPageQueryEvent first = next();
        // The request time passed to refresh comes back in the event so the page can be matched to
        // its request.
        assertEquals(42L, first.getRequestTime());
        assertTrue(first.isRefreshData());
        // A first page holds 20 tweets, newest first, so it starts at 1025.
        assertEquals(20, first.getResult().size());
        assertEquals("1025", first.getResult().get(0).getTweetId());
        assertTrue(manager.isFetched());

        // After the first page's cursor only 25 − 20 = 5 tweets remain, starting at 1005.
        manager.fetchTweetPage(0, 0, false);
        MTResponseTweetPageQueryEvent more = next();
        assertFalse(more.isRefreshData());
        assertEquals(5, more.getResult().size());
        assertEquals("1005", more.getResult().get(0).getTweetId());

        // Index 1 is 1024, an even number, so it has ETH.
        TweetItem liked = first.getResult().get(1); // 1024, with a cryptocurrency
        manager.addTweet(liked);
        // The liked tweet appears in sub-tabs 0 and 1, and sub-tab 2 stays empty.
        assertEquals(1, manager.getCategorizedTweets().get(0).size());
        assertEquals(1, manager.getCategorizedTweets().get(1).size());
        assertTrue(manager.getCategorizedTweets().get(2).isEmpty());
        manager.removeTweet(liked);
        // Removing the only favourite empties the cache.
        assertTrue(manager.getCachedTweets().isEmpty());
    }
}
