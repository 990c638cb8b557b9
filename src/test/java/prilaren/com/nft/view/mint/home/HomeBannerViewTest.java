package prilaren.com.nft.view.mint.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.utils.AppContext;
import com.sun.net.httpserver.HttpServer;

import core.lib.server.ServerConfig;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallet.ChainLinks;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MTNftAirdropActivity;
import prilaren.com.nft.activity.mint.MTNftBrandWithUsActivity;
import prilaren.com.nft.config.ConfigManager;
import stubs.server.MintServer;

/** The remote config's Home banners: each opens its promo page, whose links open in the browser. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerViewTest {
    private HttpServer resources;
    private String bundled;
    private volatile String config;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config/config.json")) {
            bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ObjectNode withBanners = (ObjectNode) new ObjectMapper().readTree(bundled);
        ArrayNode banners = withBanners.putObject("homeBanner").putArray("banners");
        banners.addObject().put("imageName", "home_banner1.png").put("versionCode", 20).put("jumpType", 1).put("aspectRatio", 1);
        banners.addObject().put("imageName", "home_banner2.png").put("versionCode", 20).put("jumpType", 2).put("aspectRatio", 1);
        config = withBanners.toString();
        resources = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        resources.createContext("/config/config.json", ex -> {
            byte[] body = config.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        resources.start();
        ServerConfig.getInstance().setResBaseUrl("http://127.0.0.1:" + resources.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        // the bundled config again, as before this test
        config = bundled;
        ConfigManager.getInstance().fetchConfig();
        waitFor(() -> ConfigManager.getInstance().getConfig().homeBanner == null);
        ServerConfig.getInstance().setResBaseUrl(MintServer.baseUrl() + "/res/");
        resources.stop(0);
        MintServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
    }

    @Test
    public void homeBannersOpenTheirPromoPages() throws Exception {
        ConfigManager.getInstance().fetchConfig();
        waitFor(() -> ConfigManager.getInstance().getConfig().homeBanner != null);

        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        RecyclerView home = ((View) hub.findViewById(R.id.view_pager_main)).findViewById(R.id.swipe_target);
        waitFor(() -> {
            home.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            home.layout(0, 0, 320, 2000);
            RecyclerView strip = home.findViewById(R.id.rv_banner);
            return strip != null && strip.getChildCount() == 2;
        });
        RecyclerView strip = home.findViewById(R.id.rv_banner);

        strip.getChildAt(1).performClick();
        Intent brand = shadowOf(hub).getNextStartedActivity();
        assertEquals(MTNftBrandWithUsActivity.class.getName(), brand.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MTNftBrandWithUsActivity.class, brand).setup().get();
        assertLabelled(page, R.id.copyEmail, R.id.discord, R.id.emailText, R.id.formLink, R.id.twitter, R.id.website, R.id.whitepaper);
        page.findViewById(R.id.formLink).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        strip.getChildAt(0).performClick();
        Intent airdrop = shadowOf(hub).getNextStartedActivity();
        assertEquals(MTNftAirdropActivity.class.getName(), airdrop.getComponent().getClassName());
        page = Robolectric.buildActivity(MTNftAirdropActivity.class, airdrop).setup().get();
        assertLabelled(page, R.id.discord, R.id.discordJoin, R.id.siteLink, R.id.tweet, R.id.twitter, R.id.website);
        assertTrue("the page's content scrolls", page.findViewById(R.id.scrollView).getHeight() > 0 && page.findViewById(R.id.website).getParent().getParent() == page.findViewById(R.id.scrollView));
        page.findViewById(R.id.website).performClick();
        assertEquals("http://studio.example/", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** Each link the page listens to shows a text to tap. */
    private static void assertLabelled(Activity page, int... links) {
        for (int id : links) {
            assertTrue(page.getResources().getResourceEntryName(id), ((TextView) page.findViewById(id)).length() > 0);
        }
    }
}
