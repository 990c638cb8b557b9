/*
 * Runs the AI-art hub's flows end to end under Robolectric: a dream prompt through the DreamServer
 * stub to the save screen, paywall routing for unpaid users, the daily create quota, and the
 * abstract and generative template editors. setUp and tearDown forget purchases, and tearDown also
 * stops DreamServer, so each test starts unpaid; tests that need access call buyVip. Shared
 * helpers find views by their text (withText, clickText, tapBanner) and poll the main looper with
 * real sleeps while background work finishes (openHub, until and the inline loops). Each flow
 * moves on by popping the started intent from the activity's shadow and building the next activity
 * from it, so extras carry over.
 */
package prilaren.com.nft.activity.unidream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClient;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.context.AppContextHolder;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.config.ProCardManager;
import prilaren.com.nft.http.unidream.ReqManagerV2;
import prilaren.com.nft.http.unidream.request.AsyncAIDreamRequest;
import prilaren.com.nft.membership.BillingManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.bean.unidream.DreamStyleItem;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.p5js.AiCreateManager;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.UniDreamConfigManager;
import prilaren.com.nft.utils.prefs.PrefsManager;
import stubs.server.DreamServer;

/** The AI-art hub's jobs, from UniDreamMainActivity on, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class UniDreamJobsTest {

    @Before
    public void setUp() throws Exception {
        // Both context holders are pointed at the same application before any activity is built.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.setAppContext(app);
        // Forgetting purchases here means no test inherits a subscription bought by an earlier
        // one.
        BillingTestSupport.forgetPurchases();
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
        // DreamServer.stop runs after every test, including those that never started it.
        DreamServer.stop();
    }

    private static void idle() {
        // idle runs only tasks already due on the main looper without moving its clock; delayed
        // tasks need idleFor, as until and the polling loops use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The test's own yearly purchase, signed by a key it hands to BillingManager. */
    private static void buyVip(Activity activity) throws Exception {
        // Buys the yearly subscription id as a SUBS purchase through the test billing support.
        BillingTestSupport.buy(activity, "com.dranonix.nft.yearly", BillingClient.SkuType.SUBS);
        // Lets the purchase callback run on the main looper before access is checked.
        idle();
        assertTrue(BillingManager2.hasAnyAccess());
    }

    static View withText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so a styled TextView whose characters
        // match exactly still counts.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Depth-first search: the first match in child order wins, and null comes back when no
        // view holds the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    private static void clickText(Activity activity, String text) {
        // Searches the whole window, not just one container, so the text can sit anywhere on
        // screen.
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static UniDreamMainActivity openHub() {
        UniDreamMainActivity hub = Robolectric.buildActivity(UniDreamMainActivity.class).setup().get();
        // Polls up to 100 times with 20 ms sleeps, about 2 s of real time, for the banner title;
        // the hub is returned even if the title never appears, leaving later assertions to fail.
        for (int i = 0; i < 100 && withText(hub.getWindow().getDecorView(), "AI Generative Art") == null; i++) {
            idle();
            sleep(20);
        }
        return hub;
    }

    /** Swipes the hub's banner to the page with the title and taps it. */
    private static void tapBanner(UniDreamMainActivity hub, String title) {
        ViewPager2 pager = (ViewPager2) ((ViewGroup) hub.findViewById(R.id.bannerView)).getChildAt(0);
        // Pages through the banner without smooth scrolling and stops on the first page where the
        // title is shown, leaving the pager there for clickText.
        for (int page = 0; page < pager.getAdapter().getItemCount(); page++) {
            pager.setCurrentItem(page, false);
            idle();
            View view = withText(pager, title);
            if (view != null && view.isShown()) break;
        }
        clickText(hub, title);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static DreamEditActivity openDreamEdit(UniDreamMainActivity hub) {
        tapBanner(hub, "AI Dream Art");
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // Asserts the banner opened DreamEditActivity, then builds it from the same intent so its
        // extras reach the editor.
        assertEquals(DreamEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DreamEditActivity.class, intent).setup().get();
    }

    @Test
    public void twoWordPromptReachesTheServerAndItsPictureTheSaveScreen() throws Exception {
        // The stub server must be running before the loading screen sends its request.
        DreamServer.start();
        UniDreamMainActivity hub = openHub();
        buyVip(hub);
        DreamEditActivity edit = openDreamEdit(hub);
        // the sample prompts stand side by side, each with a height
        ViewGroup samples = edit.findViewById(R.id.sampleContainer);
        // The first sample has a height and the second starts to the right of the first, i.e. they
        // are laid out in a row.
        assertTrue(samples.getChildAt(0).getHeight() > 0 && samples.getChildAt(1).getLeft() > samples.getChildAt(0).getRight());
        ((EditText) edit.findViewById(R.id.etPrompt)).setText("red fox");
        edit.findViewById(R.id.btnGenerate).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(AIDreamLoadingActivity.class.getName(), intent.getComponent().getClassName());

        AIDreamLoadingActivity loading = Robolectric.buildActivity(AIDreamLoadingActivity.class, intent).setup().get();
        Intent save = null;
        // Each pass moves the looper 500 ms of fake time and sleeps 20 ms of real time so
        // background threads can post their results; up to 300 passes are allowed.
        for (int i = 0; i < 300 && save == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            sleep(20);
            save = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(save);
        assertEquals(MTSavePreviewActivity.class.getName(), save.getComponent().getClassName());
        // This path hands the save screen fromType 104; the other flows below pin 102, 103, 105,
        // 107 and 108 on their own paths.
        assertEquals(104, save.getIntExtra("fromType", 0));
        // The image path must name a file that decodes as a bitmap, so the loading screen has
        // written the picture to disk.
        assertNotNull(BitmapFactory.decodeFile(save.getStringExtra("imagePath")));
        // The trailing space in the prefix means the prompt the server saw carries more text after
        // the user's two words; only that prefix is checked.
        assertTrue(DreamServer.prompts().values().iterator().next().startsWith("red fox "));
        MTSavePreviewActivity shown = Robolectric.buildActivity(MTSavePreviewActivity.class, save).setup().get();
        idle();
        assertTrue(!shown.isFinishing());
    }

    @Test
    public void emptyPromptIsNotSent() throws Exception {
        UniDreamMainActivity hub = openHub();
        buyVip(hub);
        DreamEditActivity edit = openDreamEdit(hub);
        ((EditText) edit.findViewById(R.id.etPrompt)).setText("");
        edit.findViewById(R.id.btnGenerate).performClick();
        // No started intent means an empty prompt sends the user nowhere.
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The loading screen, given no prompt, closes before it sends anything.
        Intent empty = new Intent(edit, AIDreamLoadingActivity.class).putExtra("key", "");
        // Built directly with an empty key extra, the loading screen is already finishing once
        // setup returns.
        assertTrue(Robolectric.buildActivity(AIDreamLoadingActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void loadingScreenGoesBackWithAnErrorWhenTheServerRefuses() throws Exception {
        DreamServer.start();
        // Today's free cards are used up by this user's earlier dreams.
        CountDownLatch token = new CountDownLatch(1);
        // A token is fetched and saved first, so the dream requests below carry this account.
        ReqManagerV2.getToken((t, bean) -> {
            ProCardManager.getInstance().saveToken(t);
            token.countDown();
        });
        assertTrue(token.await(10, TimeUnit.SECONDS));
        for (String prompt : new String[]{"blue sky", "green hill"}) {
            AsyncAIDreamRequest request = new AsyncAIDreamRequest();
            // The prompt goes out Base64-encoded without line breaks, and both requests share the
            // account id from ProCardManager.
            request.prompt = Base64.encodeToString(prompt.getBytes(), Base64.NO_WRAP);
            request.uuid = ProCardManager.getInstance().getAccountId();
            CountDownLatch done = new CountDownLatch(1);
            ReqManagerV2.asyncRequestDream(request, (r, b) -> done.countDown());
            // Each request is awaited for at most 10 s, so a silent server fails the test instead
            // of hanging it.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIDreamLoadingActivity.class)
                .putExtra("key", "red fox").putExtra("curDreamStyleItem", DreamStyleItem.EMPTY);
        AIDreamLoadingActivity loading = Robolectric.buildActivity(AIDreamLoadingActivity.class, intent).setup().get();
        // until advances looper time, which lets the loading screen's delayed work run until it
        // finishes.
        until(loading::isFinishing);
        assertEquals("Network error, please retry!", ShadowToast.getTextOfLatestToast());
        // After the error toast, no further screen is opened.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void unpaidGenerateOpensThePaywall() {
        // With no buyVip call and purchases forgotten in setUp, this user is unpaid.
        DreamEditActivity edit = openDreamEdit(openHub());
        ((EditText) edit.findViewById(R.id.etPrompt)).setText("red fox");
        edit.findViewById(R.id.btnGenerate).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        // The paywall gets fromMintType 20 from this path.
        assertEquals(20, intent.getIntExtra("fromMintType", 0));
    }

    @Test
    public void createTabOpensTheHubWhoseGridOpensFreeTemplatesAndSendsProOnesToVip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
        MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.rl_btn_unidream).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UniDreamMainActivity.class.getName(), open.getComponent().getClassName());
        UniDreamMainActivity hub = Robolectric.buildActivity(UniDreamMainActivity.class, open).setup().get();
        RecyclerView grid = hub.findViewById(R.id.featureList);
        // Waits until the grid has at least two children before anything is clicked.
        for (int i = 0; i < 100 && grid.getChildCount() < 2; i++) {
            idle();
            sleep(20);
        }
        // the banner and the grid are shown beneath the background pattern
        assertTrue(hub.findViewById(R.id.bannerView).getHeight() > 0 && grid.getHeight() > 0);
        List<TemplateItem> items = UniDreamConfigManager.getInstance().getTemplateItems();
        int pro = 0, free = 0;
        // Grid child i is clicked for config item i, so this relies on the grid showing every
        // item, in config order, as attached children.
        for (int i = 0; i < items.size(); i++) {
            grid.getChildAt(i).performClick();
            idle();
            Intent next = shadowOf(hub).getNextStartedActivity();
            if (items.get(i).isPro()) {
                pro++;
                assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
                // Pro templates reach the paywall with fromMintType 21.
                assertEquals(21, next.getIntExtra("fromMintType", 0));
            } else {
                free++;
                assertEquals(EditAiAbstractActivity.class.getName(), next.getComponent().getClassName());
                // Free templates open the abstract editor named by the item's config name.
                assertEquals(items.get(i).getConfigName(), next.getStringExtra("templateName"));
            }
        }
        // Both counts must be positive, so each branch above ran at least once.
        assertTrue(pro > 0 && free > 0);
    }

    /** A validated network, as CreateLoadingActivity checks before it creates. */
    private static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The shadow capabilities mark the active network as validated, which is the state the
        // comment above says CreateLoadingActivity looks for.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    private static int usedToday() {
        // Reads the stored daily count, 0 when the key was never written.
        return PrefsManager.getInstance().getDefaultStore().getInt("SP_AI_CREATE_COUNT", 0);
    }

    @Test
    public void randomArtworkIsCreatedAndPreviewed() {
        online();
        CreateArtWorkGuideActivity guide = Robolectric.buildActivity(CreateArtWorkGuideActivity.class).setup().get();
        // The quota is checked up front so that a used-up day cannot pass for a failed create.
        assertTrue(AiCreateManager.getInstance().canCreateToday());
        assertTrue("the examples' banner is shown", guide.findViewById(R.id.bannerViewPager).getHeight() > 0);
        tap(guide.findViewById(R.id.tvBtnEdit));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(CreateLoadingActivity.class.getName(), next.getComponent().getClassName());
        CreateLoadingActivity loading = Robolectric.buildActivity(CreateLoadingActivity.class, next).setup().get();
        Intent preview = null;
        for (int i = 0; i < 300 && preview == null; i++) {
            // Polls in 100 ms steps of looper time, up to 300 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
            preview = shadowOf(loading).getNextStartedActivity();
        }
        assertNotNull(preview);
        assertEquals(ArtWorkPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArtWorkPreviewActivity shown = Robolectric.buildActivity(ArtWorkPreviewActivity.class, preview).setup().get();
        idle();
        assertTrue(!shown.isFinishing());
        ViewGroup.LayoutParams artwork = ((ViewGroup) shown.findViewById(R.id.previewContainer)).getChildAt(0).getLayoutParams();
        // The artwork's layout params need a positive width equal to the height.
        assertTrue("a square artwork", artwork.width > 0 && artwork.width == artwork.height);
    }

    @Test
    public void dailyQuotaOnceUsedSendsThePlusButtonToThePaywall() {
        online();
        CreateArtWorkGuideActivity guide = Robolectric.buildActivity(CreateArtWorkGuideActivity.class).setup().get();
        int made = 0;
        Intent next;
        // Keeps tapping the edit button until it starts something other than the loading screen;
        // more than three creates in a row fail the test.
        while (true) {
            guide.findViewById(R.id.tvBtnEdit).performClick();
            next = shadowOf(guide).getNextStartedActivity();
            if (!CreateLoadingActivity.class.getName().equals(next.getComponent().getClassName())) break;
            assertTrue(++made <= 3);
            // Each loading counts one use once it has chosen what to make; the user then backs out.
            int before = usedToday();
            CreateLoadingActivity loading = Robolectric.buildActivity(CreateLoadingActivity.class, next).setup().get();
            // Waits up to about 2 s of real time, in 10 ms sleeps, for the stored count to rise.
            for (int i = 0; i < 200 && usedToday() == before; i++) sleep(10);
            assertEquals(before + 1, usedToday());
            tap(loading.findViewById(R.id.ivBtnBack));
            assertTrue(loading.isFinishing());
        }
        // At least one create must have run before the paywall appeared.
        assertTrue(made >= 1);
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        // The paywall gets fromMintType 18 once the quota is used up.
        assertEquals(18, next.getIntExtra("fromMintType", 0));
        // The next day the quota starts again.
        PrefsManager.getInstance().getDefaultStore().putString("SP_CUR_DATA", "20000101");
        guide.findViewById(R.id.tvBtnEdit).performClick();
        assertEquals(CreateLoadingActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Idles the main looper (with time passing) until the condition holds. */
    private static void until(java.util.function.BooleanSupplier done) {
        // Up to 200 passes, each of 100 ms looper time and 10 ms real sleep; the final assertion
        // fails without a message if the condition never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView firstList(View root) {
        // Depth-first, the root itself included; returns the first RecyclerView found, or null.
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the full-screen preview the editor asked for and taps its save button. */
    private static Intent savedFromPreview(Intent preview) {
        assertEquals(EditPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is built from the editor's intent, so it shows what the editor passed in.
        EditPreviewActivity shown = Robolectric.buildActivity(EditPreviewActivity.class, preview).setup().get();
        idle();
        tap(shown.findViewById(R.id.ivBtnSave));
        Intent save = shadowOf(shown).getNextStartedActivity();
        assertEquals(MTSavePreviewActivity.class.getName(), save.getComponent().getClassName());
        return save;
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void abstractTemplateFromTheListRendersEditsAndSavesToTheSaveScreen() {
        online();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        // A ViewPager2's first child is its inner RecyclerView, so tab pages can be reached as
        // view holders.
        RecyclerView pages = (RecyclerView) ((ViewPager2) list.findViewById(R.id.vpTemplate)).getChildAt(0);
        // Waits until page 1 is bound and its template list has items.
        until(() -> pages.findViewHolderForAdapterPosition(1) != null
                && firstList(pages.findViewHolderForAdapterPosition(1).itemView).getChildCount() > 0);
        // The list opens on the abstract tab; its first template is free.
        firstList(pages.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EditAiAbstractActivity.class.getName(), intent.getComponent().getClassName());

        EditAiAbstractActivity edit = Robolectric.buildActivity(EditAiAbstractActivity.class, intent).setup().get();
        WebView web = edit.findViewById(R.id.webView);
        // The editor feeds its page to the WebView through loadData, which the shadow records.
        until(() -> shadowOf(web).getLastLoadData() != null);
        String page = shadowOf(web).getLastLoadData().data;
        assertTrue(page.contains("let account = ") && page.contains("function draw()") && page.contains("onRenderFinished();"));
        // On a phone-shaped screen the canvas is a square as wide as its container, on the first
        // page and after an edit.
        int side = edit.findViewById(R.id.canvasContainer).getWidth();
        // For a container 1080 pixels wide, the page must hold "let canvasWidth = 1080;\nlet
        // canvasHeight = 1080;".
        String square = "let canvasWidth = " + side + ";\nlet canvasHeight = " + side + ";";
        assertTrue(side > 0 && page.contains(square));
        edit.findViewById(R.id.ivRandom).performClick();
        // After the random button the page is loaded again with the same square size.
        assertTrue(shadowOf(web).getLastLoadData().data.contains(square));

        edit.findViewById(R.id.ivCode).performClick();
        Intent code = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditAiAbstractCodeActivity.class.getName(), code.getComponent().getClassName());
        // The code screen receives the template whose render file is absctract_art_render_1.js.
        assertEquals("absctract_art_render_1.js", ((P5JSTemplate) code.getSerializableExtra("p5JSTemplate")).renderFileName);
        // An edited script previews without the error and reaches the save screen.
        EditAiAbstractCodeActivity editor = Robolectric.buildActivity(EditAiAbstractCodeActivity.class, code).setup().get();
        EditText script = editor.findViewById(R.id.etCode);
        // Waits until the script text has been loaded into the editor.
        until(() -> script.length() > 0);
        // Inserts a background call as the first line of draw().
        script.setText(script.getText().toString().replace("function draw() {", "function draw() {\nbackground('#1e90ff');"));
        editor.findViewById(R.id.doneButton).performClick();
        idle();
        // The error view is left INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.errorView).getVisibility());
        WebView codeWeb = editor.findViewById(R.id.webView);
        ((JSInterface) shadowOf(codeWeb).getJavascriptInterface("saveThumbDataManager")).onRenderFinished();
        // Advances the looper 300 ms so work posted after the render can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        editor.findViewById(R.id.generateButton).performClick();
        assertEquals(105, shadowOf(editor).getNextStartedActivity().getIntExtra("fromType", 0));
        // The edited script is kept as the custom render code in P5JsTemplateManager.
        assertTrue(P5JsTemplateManager.getInstance().getCustomRenderCode().contains("background('#1e90ff');"));
        edit.findViewById(R.id.ivPreview).performClick();
        Intent preview = shadowOf(edit).getNextStartedActivity();
        // Saving from this preview hands the save screen fromType 107.
        assertEquals(107, savedFromPreview(preview).getIntExtra("fromType", 0));

        // Save asks the page for its canvas; the page answers through its bridge.
        edit.findViewById(R.id.ivSave).performClick();
        // An 8×8 magenta PNG, sent as a base64 data URL, stands in for the canvas the page would
        // return through its bridge.
        Bitmap canvas = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        canvas.eraseColor(Color.MAGENTA);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        canvas.compress(Bitmap.CompressFormat.PNG, 100, png);
        ((JSInterface) shadowOf(web).getJavascriptInterface("saveThumbDataManager"))
                .getThumbPicData("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // peekNextStartedActivity waits without popping, so the following get still returns the
        // save intent.
        until(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent save = shadowOf(edit).getNextStartedActivity();
        assertEquals(MTSavePreviewActivity.class.getName(), save.getComponent().getClassName());
        // Saving the canvas hands the save screen fromType 102.
        assertEquals(102, save.getIntExtra("fromType", 0));
    }

    @Test
    public void generativeTemplateOpensTheShaderEditorWithItsCodeAndPreviewScreens() {
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        View tab = list.findViewById(R.id.rlTabGenerative);
        assertEquals("Generative", ((TextView) list.findViewById(R.id.tvGenerative)).getText().toString());
        // The Generative tab must be laid out with a width before it is clicked.
        assertTrue(tab.getWidth() > 0);
        tab.performClick();
        RecyclerView pages = (RecyclerView) ((ViewPager2) list.findViewById(R.id.vpTemplate)).getChildAt(0);
        // Page 2 of the pager holds the generative templates.
        until(() -> pages.findViewHolderForAdapterPosition(2) != null
                && firstList(pages.findViewHolderForAdapterPosition(2).itemView).getChildCount() > 0);
        firstList(pages.findViewHolderForAdapterPosition(2).itemView).getChildAt(0).performClick();
        // The start may be posted after the click, so it is awaited rather than read at once.
        until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GenerativeEditActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("INPUT_IS_TEMPLATE", false));
        String id = intent.getStringExtra("INPUT_PROJECT_ID");
        // The template opens as a project whose id GenerativeManager resolves to two art blocks.
        assertEquals(2, GenerativeManager.getInstance().findProject(id).artBlocks.size());

        GenerativeEditActivity edit = Robolectric.buildActivity(GenerativeEditActivity.class, intent).setup().get();
        idle();
        assertTrue(!edit.isFinishing());
        View render = edit.findViewById(R.id.renderLayout);
        // Waits until the render area is laid out square.
        until(() -> render.getWidth() > 0 && render.getWidth() == render.getHeight()); // a square preview
        edit.findViewById(R.id.ivCode).performClick();
        Intent code = shadowOf(edit).getNextStartedActivity();
        assertEquals(GenerativeEditCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(id, code.getStringExtra("INPUT_PROJECT_ID"));
        GenerativeEditCodeActivity coder = Robolectric.buildActivity(GenerativeEditCodeActivity.class, code).setup().get();
        View codePreview = coder.findViewById(R.id.rlRenderArea);
        // The code screen's render area must also be square.
        until(() -> codePreview.getWidth() > 0 && codePreview.getWidth() == codePreview.getHeight());
        // The spinner shows only during a render (Play's), when a tap on Back does nothing.
        View spinner = coder.findViewById(R.id.ivLoading);
        assertTrue(!spinner.isShown());
        tap(coder.findViewById(R.id.ivPlay));
        assertTrue(spinner.isShown());
        tap(coder.findViewById(R.id.ivBack));
        // With the spinner shown, Back leaves the code screen open.
        assertTrue(!coder.isFinishing());
        edit.findViewById(R.id.ivCloseBtn).performClick();
        Intent preview = shadowOf(edit).getNextStartedActivity();
        // The close button opens the preview with fromType 103.
        assertEquals(103, preview.getIntExtra("fromType", 0));
        Intent save = savedFromPreview(preview);
        assertEquals(108, save.getIntExtra("fromType", 0));
        // The save intent carries the same project id the editor was opened with.
        assertEquals(id, save.getStringExtra("INPUT_PROJECT_ID"));
    }
}
