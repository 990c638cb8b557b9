/*
 * Runs ReqManagerV2's token, submit, poll and cancel calls against the local DreamServer. Reply
 * turns each callback into a value the test can wait for. fetchToken must run first so requests
 * carry a saved token. Other tests cover a stale token, an Arabic default locale, and an API URL
 * redirected through a system property to a page that is not JSON. Each restores the locale or
 * property it changed in a finally block.
 */
package prilaren.com.nft.http.unidream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.prilaren.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import prilaren.com.nft.config.ProCardManager;
import prilaren.com.nft.http.unidream.request.AsyncAIDreamRequest;
import prilaren.com.nft.http.unidream.request.QueryDreamStateRequest;
import prilaren.com.nft.http.unidream.response.AsyncAIDreamResponse;
import prilaren.com.nft.http.unidream.response.QueryDreamStateResponse;
import stubs.server.DreamServer;

/** The text-to-image job as AIDreamLoadingActivity runs it through ReqManagerV2, against the local AI server. */
@RunWith(RobolectricTestRunner.class)
public class ReqManagerV2Test {

    /**
     * Holds one callback's result. await fails the test if no callback arrives within 10 s, and
     * returns the Reply for chaining.
     */
    private static final class Reply<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T data;
        UDResponseBase base;

        ReqManagerV2.ReqCallback<T> callback() {
            // The fields are written on the callback's thread. countDown before the test's await
            // makes the writes visible once await returns.
            return (t, b) -> {
                data = t;
                base = b;
                done.countDown();
            };
        }

        Reply<T> await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        DreamServer.start();
    }

    @After
    public void tearDown() {
        DreamServer.stop();
    }

    /**
     * Saves the token in ProCardManager, where later requests in the same test read it.
     */
    private void fetchToken() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ReqManagerV2.getToken((token, bean) -> {
            ProCardManager.getInstance().saveToken(token);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private Reply<AsyncAIDreamResponse> submit(String prompt) throws InterruptedException {
        AsyncAIDreamRequest request = new AsyncAIDreamRequest();
        // The prompt is sent Base64 without line breaks, and promptText carries the same encoded
        // value. The server records it decoded, as the assertion on "red fox" shows.
        request.prompt = Base64.encodeToString(prompt.getBytes(), Base64.NO_WRAP);
        request.promptText = request.prompt;
        request.uuid = ProCardManager.getInstance().getAccountId();
        Reply<AsyncAIDreamResponse> reply = new Reply<>();
        ReqManagerV2.asyncRequestDream(request, reply.callback());
        return reply.await();
    }

    @Test
    public void twoWordPromptReachesTheServerAndItsPictureComesBack() throws Exception {
        fetchToken();
        AsyncAIDreamResponse submitted = submit("red fox").data;
        assertNotNull(submitted);
        assertEquals("red fox", DreamServer.prompts().get(submitted.key));
        // The test expects 1 in daily after this first job.
        assertEquals(1, submitted.procards.daily);

        String url = null;
        // Polls up to 50 times, 100 ms apart, until a result is successful.
        for (int i = 0; i < 50 && url == null; i++) {
            QueryDreamStateRequest query = new QueryDreamStateRequest();
            query.uuid = ProCardManager.getInstance().getAccountId();
            query.key = submitted.key;
            Reply<QueryDreamStateResponse> state = new Reply<>();
            ReqManagerV2.queryTaskState(query, state.callback());
            UDResponseBase result = state.await().data.results.get(submitted.key);
            if (result.isSuccessful()) {
                url = (String) result.getData();
            } else {
                // Any result that is not successful must be the unfinished code, or the test
                // fails.
                assertEquals(UDResponseBase.TASK_UN_FINISH.resultCode, result.resultCode);
                Thread.sleep(100);
            }
        }
        assertNotNull(url);
        try (Response png = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] bytes = png.body().bytes();
            // Bytes 1 to 3 of the PNG file signature spell "PNG".
            assertEquals("PNG", new String(bytes, 1, 3));
        }
    }

    @Test
    public void dailyCardsRunOutAndCancelGivesOneBack() throws Exception {
        fetchToken();
        AsyncAIDreamResponse first = submit("blue sky").data;
        Reply<prilaren.com.nft.bean.unidream.procard.ProCardInfo> cancelled = new Reply<>();
        ReqManagerV2.cancelTask(first.key, cancelled.callback());
        // The job may already be done: then the cancel fails and the card stays used.
        int left = cancelled.await().data != null ? 2 : 1;
        for (int i = 0; i < left; i++) {
            assertNotNull(submit("blue sky " + i).data);
        }
        Reply<AsyncAIDreamResponse> refused = submit("one more");
        assertNull(refused.data);
        assertEquals(UDResponseBase.NO_PRO_CARD.resultCode, refused.base.resultCode);
    }

    @Test
    public void anExpiredTokenIsReplacedAndTheCallerToldToRetry() throws Exception {
        // The first submit with this token fails with INVALID_TOKEN. The second succeeds without
        // calling fetchToken, so the manager stored a new token in between.
        ProCardManager.getInstance().saveToken("stale");
        Reply<AsyncAIDreamResponse> reply = submit("green hill");
        assertNull(reply.data);
        assertEquals(UDResponseBase.INVALID_TOKEN.resultCode, reply.base.resultCode);
        assertNotNull(submit("green hill").data);
    }

    @Test
    public void aPhoneSetToArabicGetsItsToken() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is swapped for the token call and restored in finally so later tests
        // keep their own locale.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            String[] token = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            ReqManagerV2.getToken((t, bean) -> {
                token[0] = t;
                done.countDown();
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertNotNull(token[0]);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aReplyThatIsNoJsonIsAFailureAndTheNextTokenFetchRuns() throws Exception {
        // Port 0 takes any free port. Every path answers 200 with an HTML page instead of JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] html = "<html>Sign in to the network</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, html.length);
            ex.getResponseBody().write(html);
            ex.close();
        });
        page.start();
        String api = System.getProperty("unidream.api.url");
        // Redirects the API base to that page. The old value is put back in finally.
        System.setProperty("unidream.api.url", "http://127.0.0.1:" + page.getAddress().getPort());
        String[] token = {"none yet"};
        CountDownLatch failed = new CountDownLatch(1);
        Reply<AsyncAIDreamResponse> refused;
        try {
            ReqManagerV2.getToken((t, bean) -> {
                token[0] = t;
                failed.countDown();
            });
            assertTrue(failed.await(10, TimeUnit.SECONDS));
            refused = submit("grey sea");
        } finally {
            page.stop(0);
            System.setProperty("unidream.api.url", api);
        }
        // A non-JSON reply gives the token callback null, and the submit's callback gets no
        // UDResponseBase. After the URL is restored, a fresh fetch and submit succeed.
        assertNull(token[0]);
        assertNull(refused.base);
        fetchToken();
        assertNotNull(submit("grey sea").data);
    }
}
