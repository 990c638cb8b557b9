/*
 * Runs mints against the local server. Two server mints are committed, listed in the minting
 * bucket, followed by NftPollingManager until the server marks both minted, and checked in the
 * local database. A third, marked failed, is retried from MTMintingActivity until its token id
 * appears. The second test checks the last state an old mint with a hash but no token reports on
 * the EventBus. The polling manager and database are singletons, so teardown stops polling and
 * clears the tables.
 */
package app.nft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranonix.mintlib.dao.MTCommitMintRequest;
import com.dranonix.mintlib.dao.MTCommitMintResponse;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTNftStateRequest;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.utils.AppContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chain.DatabaseManager;
import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.mint.api.MintApi;
import app.wallet.ChainLinks;
import prilaren.com.nft.activity.mint.MTMintingActivity;
import prilaren.com.nft.activity.mint.MintFlowTest;
import stubs.server.MintServer;

/** Two NFTs minted by the server, then listed and followed by the polling until both are minted; a failed third is retried and minted. */
@RunWith(RobolectricTestRunner.class)
public class MintStatesTest {
    /**
     * Used both as the wallet address and as the transfer address of the commits.
     */
    private static final String WALLET = "0x1111111111111111111111111111111111111111";

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
    }

    @After
    public void tearDown() {
        // Stops the background polling and clears the NFT and user tables so the next test finds
        // neither.
        NftPollingManager.getInstance().stopPolling();
        DatabaseManager.getInstance().deleteAllNftProfiles();
        DatabaseManager.getInstance().deleteAllUserInfo();
        MintServer.stop();
    }

    /**
     * Waits up to 10 s; a null from poll fails with the message.
     */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        T value = queue.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer from the server", value);
        return value;
    }

    @Test
    public void twoServerMintsAreListedMintingThenMinted() throws Exception {
        // Restores the account directly, without a bridge session, before signing in.
        WalletConnectManager.getInstance().restoreAccount(WALLET, 137L);
        // One queue holds each answer, response or error, so the instanceof checks tell which one
        // came.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        MintFlowTest.signIn(WALLET);
        assertTrue(UserSession.getInstance().isLoggedIn());

        for (String name : new String[]{"First", "Second"}) {
            MTCommitMintRequest commit = new MTCommitMintRequest();
            commit.name = name;
            commit.chainId = 137L;
            // isServer 1 has the server do the mint.
            commit.isServer = 1;
            commit.walletAddress = WALLET;
            commit.transferAddress = WALLET;
            commit.contractAddress = "0x2222222222222222222222222222222222222222";
            MintApi.commitMint(commit, (MTCommitMintResponse data, MTResponseBase error) -> answers.add(data == null ? error : data));
            assertTrue(await(answers) instanceof MTCommitMintResponse);
        }

        BlockingQueue<Boolean> listed = new ArrayBlockingQueue<>(1);
        NftPollingManager.getInstance().fetchAllStates((ok, error) -> listed.add(ok));
        assertTrue(await(listed));
        List<MTNftProfile> minting = NftPollingManager.getInstance().getProfiles(NftPollingManager.BUCKET_MINTING);
        assertEquals(2, minting.size());
        // Listed newest first, so the second commit comes first.
        assertEquals("the newest first", "Second", minting.get(0).name);
        // State 2 here means the server has sent a transaction hash.
        assertEquals("the server sent the hash", 2, minting.get(0).state);

        // the polling finds each token id on the scanner, stores it and reports it to the server
        long end = System.currentTimeMillis() + 45_000;
        while (MintServer.nftsOf(WALLET).stream().anyMatch(n -> n.path("state").asInt() != 3) && System.currentTimeMillis() < end) {
            Thread.sleep(250);
        }
        // Leaves the app 500 ms after the server change before the buckets are read again.
        Thread.sleep(500);
        NftPollingManager.getInstance().reloadBuckets();
        assertEquals(2, NftPollingManager.getInstance().getProfiles(NftPollingManager.BUCKET_MINTED).size());
        // Index 1 is the first commit; its local row must also be at state 3.
        assertEquals(3, DatabaseManager.getInstance().findNftProfileById(minting.get(1).nftId).state);
        for (ObjectNode nft : MintServer.nftsOf(WALLET)) {
            assertEquals(nft.path("name").asText(), 3, nft.path("state").asInt());
            // The two token ids are 1 and 2.
            assertTrue(nft.path("tokenId").asText().matches("[12]"));
        }

        // a third mint failed (the app marks it 4); Retry on its screen has the server mint it again
        MTCommitMintRequest third = new MTCommitMintRequest();
        third.name = "Third";
        third.chainId = 137L;
        third.isServer = 1;
        third.walletAddress = WALLET;
        third.contractAddress = "0x2222222222222222222222222222222222222222";
        MintApi.commitMint(third, (MTCommitMintResponse data, MTResponseBase error) -> answers.add(data == null ? error : data));
        MTNftStateRequest failed = new MTNftStateRequest();
        // The nft id of the third mint comes from its commit response.
        failed.nftId = ((MTCommitMintResponse) await(answers)).nftId;
        // State 4 is how the app marks a failed mint.
        failed.state = 4;
        MintApi.updateNftState(failed, (MTResponseBase data, MTResponseBase error) -> answers.add(error));
        // The answer put on the queue must report success.
        assertTrue(((MTResponseBase) await(answers)).isSuccess());
        NftPollingManager.getInstance().fetchAllStates((ok, error) -> listed.add(ok));
        assertTrue(await(listed));
        // Opens the minting screen on the failed profile with a successful login response, as the
        // app's list would.
        Intent open = new Intent().putExtra("mtNftProfile", NftPollingManager.getInstance().getProfiles(NftPollingManager.BUCKET_FAILED).get(0))
                .putExtra("loginresponse", MTResponseBase.SUCCESS);
        Activity screen = Robolectric.buildActivity(MTMintingActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutMintFailed).getVisibility());
        screen.findViewById(R.id.btnRetryMint).performClick();
        TextView tokenId = screen.findViewById(R.id.tvTokenId);
        // Pumps the main looper in 30 ms steps for up to 20 s until the token id text is filled
        // in.
        for (end = System.currentTimeMillis() + 20_000; tokenId.length() == 0 && System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            // Checked on every step: the failure frame must stay hidden throughout the retry.
            assertEquals("no failure again", View.GONE, screen.findViewById(R.id.layoutMintFailed).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutMintSuccess).getVisibility());
        // isShown and a non-zero height mean the token is visible, not only set.
        assertTrue("the success frame shows the token", tokenId.isShown() && screen.findViewById(R.id.layoutMintSuccess).getHeight() > 0);
        assertFalse("Retry lies in the hidden failure frame", screen.findViewById(R.id.btnRetryMint).isShown());
        // The server also has the retried NFT at state 3.
        assertEquals(3, MintServer.nftsOf(WALLET).stream().filter(n -> n.path("nftId").asLong() == failed.nftId).findFirst().get().path("state").asInt());
    }

    /** Heard by the lists (MyNftsView): the states the polling reports, in order. */
    public static class States {
        /**
         * The states in the order the events arrived.
         */
        final List<Integer> heard = new ArrayList<>();

        @Subscribe
        public void on(NftProfileHolder holder) {
            heard.add(holder.profile.state);
        }
    }

    @Test
    public void aMintWithAHashButNoTokenAfterTwoDaysIsReportedFailedLast() {
        MTNftProfile old = new MTNftProfile();
        old.nftId = 99;
        old.state = 2;
        old.txHash = "0x3333";
        // Created three days ago, past the two-day limit, with a hash but no token id.
        old.createTime = System.currentTimeMillis() - 3 * 24 * 3600_000L;
        States states = new States();
        // Registered before the check so every event it posts is heard.
        EventBus.getDefault().register(states);
        PollingTask task = new PollingTask();
        // The assertions right after read the list at once, so they rely on the events being
        // delivered before checkPollTask returns.
        task.checkPollTask(old); // its token lookup came back empty
        task.cancel();
        EventBus.getDefault().unregister(states);
        // Earlier events may carry other states; only the last has to be 4.
        assertEquals("the last word is Failed", 4, (int) states.heard.get(states.heard.size() - 1));
    }
}
