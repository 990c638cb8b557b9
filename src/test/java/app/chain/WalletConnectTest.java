/*
 * Runs a wallet connection against a local bridge: the session is offered, the wallet app is
 * launched with the session URI, the bridge approves, and the account and chain id arrive. A mint
 * transaction is then sent and must return a transaction hash. A second case drops the bridge
 * while the user is in the wallet and checks that a later approval still gets through. The manager
 * is a singleton, so each test disconnects it afterwards.
 */
package app.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prilaren.utils.AppContext;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.walletconnect.Session;

import app.wallet.ChainLinks;
import stubs.server.Bridge;
import stubs.server.MintServer;

/** Connecting the wallet: the session is offered on the bridge, the wallet opens and its user approves. */
@RunWith(RobolectricTestRunner.class)
public class WalletConnectTest {
    /**
     * The account the local bridge reports after approval.
     */
    private static final String WALLET = "0x3333333333333333333333333333333333333333";

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        // Chain id 137 is checked against getChainId after approval.
        Bridge.setWallet(WALLET, 137L);
    }

    @After
    public void tearDown() {
        // Disconnects the shared singleton so the next test starts without a session.
        WalletConnectManager.getInstance().disconnect();
        MintServer.stop();
    }

    /**
     * Results reach the main looper, so the loop pumps it every 50 ms for up to 10 s, then asserts
     * once more.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void walletOpensWithTheSessionAndItsApprovalGivesTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WalletConnectManager manager = WalletConnectManager.getInstance();
        BlockingQueue<Boolean> launched = new LinkedBlockingQueue<>();
        manager.connect();
        // The callback gets true once the wallet app has been launched with the session.
        manager.connectWallet(app, (ok, error) -> launched.add(ok));
        waitFor(() -> !launched.isEmpty());
        assertTrue(launched.poll());
        // Robolectric records the started intent instead of opening an app.
        Intent wallet = shadowOf(app).getNextStartedActivity();
        assertEquals(ChainLinks.walletPackage, wallet.getPackage());
        assertTrue(wallet.getDataString().startsWith("wc:"));
        // The session URI has to carry the local bridge address URL-encoded as its bridge
        // parameter.
        assertTrue(wallet.getDataString().contains("bridge=" + java.net.URLEncoder.encode(MintServer.baseUrl() + "/bridge", "UTF-8")));

        // The bridge reports 1 for this approve.
        assertEquals(1, Bridge.approve());
        waitFor(() -> WALLET.equals(manager.getAccount()));
        assertEquals(137L, manager.getChainId());
        assertTrue(manager.isConnected());

        BlockingQueue<String> hashes = new LinkedBlockingQueue<>();
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // String.valueOf turns a null hash into "null", so a failure shows up in the pattern check
        // below.
        manager.sendMintTransaction(screen, "ipfs://meta", "0x2222222222222222222222222222222222222222", "0x493e0", "0x3b9aca00", "0", (hash, error) -> hashes.add(String.valueOf(hash)));
        String hash = hashes.poll(10, TimeUnit.SECONDS);
        assertNotNull(hash);
        // A transaction hash is 0x followed by 64 lowercase hex digits.
        assertTrue(hash, hash.matches("0x[0-9a-f]{64}"));
    }

    @Test
    public void anApprovalAfterTheBridgeDroppedAndCameBackStillGivesTheAccount() throws Exception {
        String other = "0x4444444444444444444444444444444444444444";
        // A different account and chain id, so the account checked after approval can only come
        // from the second session.
        Bridge.setWallet(other, 1L);
        WalletConnectManager manager = WalletConnectManager.getInstance();
        BlockingQueue<Boolean> launched = new LinkedBlockingQueue<>();
        manager.connect();
        manager.connectWallet(RuntimeEnvironment.getApplication(), (ok, error) -> launched.add(ok));
        waitFor(() -> !launched.isEmpty());
        // The bridge drops while the user is in the wallet; the session is offered again 2 s later.
        manager.onStatus(Session.Status.Disconnected.INSTANCE);
        // Moves the main looper clock 2 s forward so the delayed re-offer runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The approval is only sent once the session is back to Connected.
        waitFor(() -> manager.status instanceof Session.Status.Connected);

        assertEquals(1, Bridge.approve());
        waitFor(() -> other.equals(manager.getAccount()));
        assertEquals(1L, manager.getChainId());
    }
}
