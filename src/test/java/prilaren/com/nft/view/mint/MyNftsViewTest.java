/*
 * Robolectric tests of the profile tab against the local MintServer. The test first stores two
 * mints for one wallet through MintApi and gives one of them a token id. It then opens the hub,
 * switches to the profile tab and checks that each state's list shows its one mint. Last, it
 * follows each list's "more" button to its list page, and that page's row to the detail screen.
 * Server answers arrive on other threads and come back through a blocking queue, while waitFor
 * advances the paused main looper until the views show the data.
 */
package prilaren.com.nft.view.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.dao.MTCommitMintRequest;
import com.dranonix.mintlib.dao.MTCommitMintResponse;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTNftTokenRequest;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.mint.api.MintApi;
import app.nft.NftPollingManager;
import app.wallet.ChainLinks;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MTMintListActivity;
import prilaren.com.nft.activity.mint.MTMintingActivity;
import prilaren.com.nft.activity.mint.MTMyNftActivity;
import prilaren.com.nft.activity.mint.MintFlowTest;
import stubs.server.MintServer;

/** The Profile tab lists the user's NFTs from the server by state; each row's list page pages them from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyNftsViewTest {
    /**
     * One address serves the session restore, the sign-in and both commits; the lists below expect
     * both mints under it.
     */
    private static final String WALLET = "0x6666666666666666666666666666666666666666";

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
    }

    @After
    public void tearDown() {
        // Objects from getInstance keep their state between tests, so polling and the session are
        // ended before the server stops.
        NftPollingManager.getInstance().stopPolling();
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    /**
     * Polls for up to 10 seconds; each round runs the main looper's tasks due within the next 30
     * ms and then sleeps 30 ms so background requests can answer. The last result is kept in ok,
     * so the assertion does not ask the condition again.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertTrue("timed out", ok);
    }

    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        // poll returns null once 10 seconds pass with no answer, which fails the assertNotNull.
        T value = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer from the server", value);
        return value;
    }

    /** The wallet's own mint committed on the server (no hash yet: it stays minting). */
    private static long commit(String name, BlockingQueue<Object> answers) throws InterruptedException {
        MTCommitMintRequest commit = new MTCommitMintRequest();
        commit.name = name;
        commit.chainId = 137L;
        commit.walletAddress = WALLET;
        commit.contractAddress = "0x2222222222222222222222222222222222222222";
        // The queue gets the response or, when none came, the error; an error would make the cast
        // below throw.
        MintApi.commitMint(commit, (MTCommitMintResponse data, MTResponseBase error) -> answers.add(data == null ? error : data));
        return ((MTCommitMintResponse) await(answers)).nftId;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // getChildAt counts laid-out children, not adapter positions, so this waits until the list
        // has laid out that many rows.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void profileTabListsMintingAndMintedAndEachListOpensItsPage() throws Exception {
        // Each call below is awaited before the next one starts, so the queue holds at most one
        // answer at a time.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        WalletConnectManager.getInstance().restoreAccount(WALLET, 137L);
        MintFlowTest.signIn(WALLET);
        long minted = commit("Minted", answers);
        MTNftTokenRequest token = new MTNftTokenRequest();
        token.nftId = minted;
        token.tokenId = "7";
        // The listener passes on only the error object, whose isSuccess tells whether the token id
        // was stored.
        MintApi.updateNftTokenId(token, (data, error) -> answers.add(error));
        assertTrue(((MTResponseBase) await(answers)).isSuccess());
        commit("Minting", answers);

        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        hub.findViewById(R.id.rl_btn_profile).performClick();
        // The profile lists may not exist right after the click, so the test waits for them before
        // looking them up.
        waitFor(() -> hub.findViewById(R.id.recycler_view_minting) != null);
        RecyclerView mintingList = hub.findViewById(R.id.recycler_view_minting);
        RecyclerView mintedList = hub.findViewById(R.id.recycler_view_minted);
        assertEquals("Minting", ((TextView) row(mintingList, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Minted", ((TextView) row(mintedList, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, mintingList.getAdapter().getItemCount());
        assertEquals(1, mintedList.getAdapter().getItemCount());
        assertEquals(View.GONE, hub.findViewById(R.id.rl_mint_failed).getVisibility());
        // The failed-mint area is GONE while the empty placeholder is only INVISIBLE, so it still
        // takes its space; neither shows.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.rl_empty_nft).getVisibility());
        View mint = hub.findViewById(R.id.ll_btn_mint); // Mint and the more banner carry labels, so they can be tapped
        assertTrue(mint.getWidth() > 0 && ((View) mint.getParent()).findViewById(R.id.rl_more).getHeight() > 0);

        // each row's "more" opens its list page, which reads its state's page from the server
        String[][] expected = {{"Minting", "Pending"}, {"Minted", "Successfully"}};
        Class<?>[] detail = {MTMintingActivity.class, MTMyNftActivity.class};
        int[] more = {R.id.iv_btn_minting_more, R.id.iv_btn_minted_more};
        // State 0 is the minting row, with the status text "Pending" and the detail screen
        // MTMintingActivity; state 1 is the minted row, with "Successfully" and MTMyNftActivity.
        for (int state = 0; state < 2; state++) {
            hub.findViewById(more[state]).performClick();
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertEquals(MTMintListActivity.class.getName(), intent.getComponent().getClassName());
            // The list page is built from the very intent the hub started, so it gets the extras
            // that the "more" button put there.
            Activity page = Robolectric.buildActivity(MTMintListActivity.class, intent).setup().get();
            RecyclerView list = page.findViewById(R.id.swipe_target);
            View item = row(list, 0);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(expected[state][0], ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(expected[state][1], ((TextView) item.findViewById(R.id.tv_status)).getText().toString());
            item.performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(detail[state].getName(), opened.getComponent().getClassName());
            // The detail screen receives the tapped profile as the serializable extra
            // "mtNftProfile".
            assertEquals(expected[state][0], ((MTNftProfile) opened.getSerializableExtra("mtNftProfile")).name);
        }
    }
}
