package prilaren.com.nft.view.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.mintlib.model.opensea.MTOpenSeaAssetModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.nft.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.utils.AppContext;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.mint.api.ApiConfig;
import app.wallet.ChainLinks;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MTOpenSeaCollectionActivity;
import prilaren.com.nft.activity.mint.MTOpenSeaCollectionItemDetailActivity;
import prilaren.com.nft.activity.mint.MTSettingActivity;
import prilaren.com.nft.activity.mint.MTShopActivity;
import prilaren.com.nft.activity.mint.tutorial.MTCourseActivity;
import prilaren.com.nft.prefs.StatusData;
import stubs.server.MintServer;

/** The Home tab at the hub's start: the bundled collections lead to the server's without a pull, a collection and a hot asset open their pages, and the hot assets page on and refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeViewTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        StatusData.getInstance().setEnterAppTimes(0); // the app's first start: no special banner pops up
        ObjectMapper json = new ObjectMapper();
        MintServer.addCollection(json.createObjectNode().put("slug", "moons").put("name", "Moons"),
                Collections.singletonList(json.createObjectNode().put("name", "Moon #1").put("token_id", "1")));
        for (int i = 0; i < 29; i++) { // three pages of hot assets: 10, 10 and 9
            MintServer.addHotAsset(json.createObjectNode().put("name", i == 0 ? "Hot Moon" : "Hot #" + i).put("token_id", String.valueOf(i)));
        }
    }

    @After
    public void tearDown() {
        MintServer.stop();
    }

    /** The first collection of the Trending row, or null while the row shows none. */
    private static View trendingFirst(RecyclerView home) {
        for (int i = 0; i < home.getChildCount(); i++) {
            RecyclerView.ViewHolder row = home.getChildViewHolder(home.getChildAt(i));
            RecyclerView column = row.itemView.findViewById(R.id.recycler_view_column);
            TextView title = row.itemView.findViewById(R.id.tv_column_title);
            if (title != null && "Trending Collections".contentEquals(title.getText()) && column.getChildCount() > 0) {
                return column.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void hubStartShowsServerCollectionsAndOpensOne() throws Exception {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        RecyclerView home = ((ViewGroup) hub.findViewById(R.id.view_pager_main)).findViewById(R.id.swipe_target);
        View first;
        long end = System.currentTimeMillis() + 10_000;
        while ((first = trendingFirst(home)) == null
                || !"Moons".contentEquals(((TextView) first.findViewById(R.id.tv_collection_name)).getText())) {
            assertTrue("the Home list shows no server collection", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertEquals("five rows and the first page of hot assets", 15, home.getAdapter().getItemCount());
        assertEquals("the gift icon shows with its entry, no more", hub.findViewById(R.id.flGiftContainer).isShown(), hub.findViewById(R.id.iv_gift).isShown());
        // the header's settings and shop buttons take a finger's tap
        tap(hub.findViewById(R.id.iv_btn_setting));
        assertEquals(MTSettingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        tap(hub.findViewById(R.id.iv_btn_vip));
        assertEquals(MTShopActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // a finger opens the collection
        tap(first);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MTOpenSeaCollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("moons", ((MTOpenSeaCollectionModel) next.getSerializableExtra("OpenSeaCollectionModel")).slug);
        // scrolled to the hot assets, a finger opens the first one's page; its name stands below its picture
        home.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = home.findViewHolderForAdapterPosition(5).itemView;
        assertTrue(cell.findViewById(R.id.tv_nft_name).getTop() >= cell.findViewById(R.id.iv_hot_new_item_image).getBottom());
        tap(cell);
        next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MTOpenSeaCollectionItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hot Moon", ((MTOpenSeaAssetModel) next.getSerializableExtra("mtOpenSeaAssetModel")).name);
        // a tall list, so that the rows below the collections are laid out too
        home.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 320, 8000);
        TextView hot = home.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_nft_name);
        assertEquals("Hot Moon", hot.getText().toString());

        // the Learn row ends in its "more" button, which opens the course list
        RecyclerView learn = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view_column);
        learn.scrollToPosition(learn.getAdapter().getItemCount() - 1);
        home.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 320, 8000);
        View more = learn.getLayoutManager().findViewByPosition(learn.getAdapter().getItemCount() - 1).findViewById(R.id.iv_btn_more);
        assertTrue("the more button has a size", more.getWidth() > 0 && more.getHeight() > 0);
        tap(more);
        assertEquals(MTCourseActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // pulled up at the bottom the list pages on to the last page and its footer; pulled down at the top,
        // half an hour after the data came (sooner is skipped), it starts again from page 0 and pages on again
        View swipe = hub.findViewById(R.id.swipe_layout);
        pull(swipe, home, -300, 25);
        pull(swipe, home, -300, 35);
        home.scrollToPosition(0);
        Field last = HomeView.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        last.setLong(swipe.getParent().getParent(), System.currentTimeMillis() - 31 * 60_000L);
        pull(swipe, home, 300, 15);
        pull(swipe, home, -300, 25);
    }

    /** A load-more that fails (the server out of reach) leaves its page to the next pull, which shows it. */
    @Test
    public void aFailedLoadMoreIsAskedForAgainByTheNextPull() throws Exception {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        RecyclerView home = ((ViewGroup) hub.findViewById(R.id.view_pager_main)).findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = hub.findViewById(R.id.swipe_layout);
        Field loadingMore = SwipeToLoadLayout.class.getDeclaredField("loadingMore");
        loadingMore.setAccessible(true);
        String server = ApiConfig.baseUrl;
        for (long end = System.currentTimeMillis() + 10_000; home.getAdapter().getItemCount() != 15; Thread.sleep(30)) {
            assertTrue("the first page of hot assets", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        ApiConfig.baseUrl = "http://127.0.0.1:1/mint"; // nothing listens there
        swipe.setLoadingMore(true); // as a pull-up at the list's end does
        for (long end = System.currentTimeMillis() + 10_000; loadingMore.getBoolean(swipe); Thread.sleep(30)) {
            assertTrue("the failed load-more ends", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        ApiConfig.baseUrl = server;
        pull(swipe, home, -300, 25);
        home.scrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hot #10", ((TextView) home.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.tv_nft_name)).getText().toString());
    }

    /** Drags across the list (up for dy < 0) until it holds the given number of rows. */
    private static void pull(View swipe, RecyclerView home, int dy, int rows) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; home.getAdapter().getItemCount() != rows; ) {
            assertTrue("rows: " + home.getAdapter().getItemCount() + ", not " + rows, System.currentTimeMillis() < end);
            long t = SystemClock.uptimeMillis();
            float y = dy > 0 ? 20 : swipe.getHeight() - 20;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
            for (int i = 1; i <= 10; i++) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10f, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y + dy, 0));
            for (int i = 0; i < 20 && home.getAdapter().getItemCount() != rows; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                Thread.sleep(30);
            }
        }
    }
}
