package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.dao.MTCommitMintRequest;
import com.dranonix.mintlib.dao.MTCommitMintResponse;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTNftStateRequest;
import com.dranonix.mintlib.dao.MTUserInfoResponse;
import com.dranonix.mintlib.dao.MTUserLoginRequest;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;


import com.android.billingclient.api.BillingClient;


import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.dialog.mint.PubliclyDisplayedDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import app.chain.DatabaseManager;
import app.chain.RpcProvider;
import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.mint.api.MintApi;
import app.nft.NftPollingManager;
import prilaren.com.nft.config.NsfwDetectorManager;
import app.wallet.ChainLinks;
import stubs.server.Bridge;
import stubs.server.MintServer;

/** Mint from the Create tab's picker: pick a photo, name it, connect the wallet, mint from the wallet or on the server, open the NFT. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MintFlowTest {
    private static final String MONTHLY = "com.dranonix.nft.monthly";
    private static final String WALLET = "0x5555555555555555555555555555555555555555";

    /** The device's gallery: one PNG made here. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(cols);
            cursor.addRow(new Object[]{path, "photo.png", new File(path).length(), "1700000000", "1700000000", "image/png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        walletOnThePhone(WALLET);
        galleryPhoto("photo.png", 64, 48, Color.MAGENTA);
        // a fresh device holds no collection of its own (other tests' collections live on in the singleton)
        CharacterCollectionManager collections = CharacterCollectionManager.getInstance();
        for (CollectionListItem c : collections.getCollectionListCopy()) {
            if (c != null && c.isCreateCollection) {
                collections.removeCollection(c);
            }
        }
    }

    private void subscribe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingTestSupport.initialize(app);
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        BillingTestSupport.buy(shop, MONTHLY, BillingClient.SkuType.SUBS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingManager2.hasAnyAccess());
    }

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
        NftPollingManager.getInstance().stopPolling();
        WalletConnectManager.getInstance().disconnect();
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    /** The mint backend stand-in runs, and the wallet app is on the phone holding the wallet; Bridge answers for it. */
    public static void walletOnThePhone(String address) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ChainLinks.init(app);
        MintServer.start();
        Bridge.setWallet(address, ChainLinks.defaultChainId);
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = ChainLinks.walletPackage;
        shadowOf(app.getPackageManager()).installPackage(wallet);
    }

    /** A solid photo that the gallery's media provider lists, with storage granted. */
    static File galleryPhoto(String name, int w, int h, int color) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getPath();
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        return photo;
    }

    /** A finger's tap on the middle of the view, through the window (an activity's or a dialog's). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs WALLET in on the mint backend stand-in, as the app's login does, and checks that the server answered. */
    public static void signIn(String wallet) throws InterruptedException {
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        MintApi.login(new MTUserLoginRequest(wallet, "test"), new HttpRequestHelper.ResponseCallback<MTUserInfoResponse>() {
            @Override
            public void onResponse(MTUserInfoResponse data) {
                answers.add(data);
            }

            @Override
            public void onFailure(MTResponseBase error) {
                answers.add(error);
            }
        });
        assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof MTUserInfoResponse);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertTrue("timed out", ok);
    }

    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static Activity form(Intent intent) throws InterruptedException {
        Activity nft = Robolectric.buildActivity(MTMintNFTActivity.class, intent).setup().get();
        // the chains the server offers: Polygon is chosen
        waitFor(() -> ((TextView) nft.findViewById(R.id.tvChainDesc)).length() > 0);
        return nft;
    }

    /** A finger on View my NFT opens the NFT's page with the token shown, then one on Done goes back to the hub. */
    private static Intent viewMyNftAndDone(Activity progress) throws InterruptedException {
        String tokenId = ((TextView) progress.findViewById(R.id.tvTokenId)).getText().toString();
        tap(progress.findViewById(R.id.btnViewMyNft));
        Intent mine = next(progress, MTMyNftActivity.class);
        tap(progress.findViewById(R.id.btnDone));
        assertTrue(next(progress, MTMainActivity.class).getBooleanExtra("isFromMinting", false));
        assertEquals(tokenId, ((MTNftProfile) mine.getSerializableExtra("mtNftProfile")).tokenId);
        return mine;
    }

    /** The NFT page that the last mint opened. */
    private Activity shown;

    private MTNftProfile mint(String name) throws Exception {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        hub.findViewById(R.id.rl_btn_create).performClick();
        hub.findViewById(R.id.rl_btn_mint).performClick();
        Activity picker = Robolectric.buildActivity(MtMediaSelectActivity.class, next(hub, MtMediaSelectActivity.class)).setup().get();
        waitFor(() -> picker.findViewById(R.id.iv_image) != null);
        // the classifier model that an earlier start downloaded, under the storage the hub set up
        File model = new File(NsfwDetectorManager.getInstance().getModelFilePath());
        model.getParentFile().mkdirs();
        java.nio.file.Files.write(model.toPath(), new byte[16]);
        NsfwDetectorManager.getInstance().ensureModelDownloaded();
        tap(picker.findViewById(R.id.iv_image));
        Intent picked = next(picker, MTMintNFTActivity.class);
        assertEquals(Gallery.path, picked.getStringExtra("imagePath"));

        Activity nft = form(picked);
        View mint = nft.findViewById(R.id.tvMint);
        assertEquals("Mint", ((TextView) mint).getText().toString());
        assertEquals(nft.getString(R.string.Original_work), ((TextView) nft.findViewById(R.id.tvOriginalWork)).getText().toString());
        assertFalse("an empty name is refused", mint.isClickable());
        ((EditText) nft.findViewById(R.id.etName)).setText(name);
        ((EditText) nft.findViewById(R.id.etDescription)).setText("made in a test");
        assertTrue(mint.isClickable());
        // the work's kind: its choices drop down under the label, over the form
        TextView kind = nft.findViewById(R.id.tvOriginalWork);
        nft.findViewById(R.id.scrollView).scrollTo(0, 10_000); // scrolled up from under Mint
        tap(kind);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // laid out
        ViewGroup root = (ViewGroup) kind.getRootView().findViewById(android.R.id.content);
        ViewGroup choices = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(((ViewGroup) root.getChildAt(0)).getChildCount() - 1);
        tap(choices.getChildAt(1));
        assertEquals(nft.getString(R.string.Commercially_available), kind.getText().toString());
        tap(mint); // a finger on the button at the foot of the form
        shadowOf(Looper.getMainLooper()).idle();
        // the free-gas hint (first Polygon mint) or, once logged in, the server-or-own-wallet choice
        Dialog step = ShadowDialog.getLatestDialog();
        while (step.findViewById(R.id.rl_btn_metamask) == null) {
            step.findViewById(R.id.confirmButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            step = ShadowDialog.getLatestDialog();
        }
        // connect the wallet with a tap on its button, once the sheet is in: the wallet app opens with the
        // session and its user approves
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // its links open their pages
        tap(step.findViewById(R.id.tv_privacy_policy));
        assertEquals("Privacy Policy", next(nft, MTLocalHtmlActivity.class).getStringExtra("title"));
        tap(step.findViewById(R.id.tv_terms_of_use));
        assertEquals("Terms Of Use", next(nft, MTLocalHtmlActivity.class).getStringExtra("title"));
        tap(step.findViewById(R.id.rl_btn_metamask));
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(nft).getNextStartedActivity();
            if (i != null && i.getComponent() == null && i.getDataString().startsWith("wc:")) {
                Bridge.approve();
            } else if (i != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        assertEquals(MTMintingActivity.class.getName(), started[0].getComponent().getClassName());

        Activity progress = Robolectric.buildActivity(MTMintingActivity.class, started[0]).setup().get();
        waitFor(() -> ((TextView) progress.findViewById(R.id.tvTokenId)).length() > 0);
        assertEquals(View.VISIBLE, progress.findViewById(R.id.layoutMintSuccess).getVisibility());
        Intent mine = viewMyNftAndDone(progress);
        MTNftProfile profile = (MTNftProfile) mine.getSerializableExtra("mtNftProfile");
        assertEquals(name, profile.name);
        shown = Robolectric.buildActivity(MTMyNftActivity.class, mine).setup().get();
        assertEquals(name, ((TextView) shown.findViewById(R.id.nftName)).getText().toString());
        for (int id : new int[]{R.id.sellOnOpenSea, R.id.copyAddress, R.id.explorerLink, R.id.getFree, R.id.sellTip}) {
            assertTrue(((TextView) shown.findViewById(id)).length() > 0); // its buttons carry labels
        }
        return profile;
    }

    @Test
    public void twoPhotosMintedAndListedMinted() throws Exception {
        MintServer.serverMint = false; // no server mint: the first is minted from the user's own wallet
        MTNftProfile first = mint("First");
        // the first Sell on OpenSea tells how to sell there first: its link opens that course
        View sell = shown.findViewById(R.id.sellOnOpenSea);
        sell.requestRectangleOnScreen(new android.graphics.Rect(0, 0, sell.getWidth(), sell.getHeight()), true); // scrolled up to it
        tap(sell);
        Dialog how = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PubliclyDisplayedDialog) how = d;
        tap(how.findViewById(R.id.linkText));
        next(shown, prilaren.com.nft.activity.mint.tutorial.MTSetNFTOnOpenSeaActivity.class);
        MintServer.serverMint = true;
        // the one free Polygon mint is used: an unpaid user is sent to the paywall, a subscriber mints again
        Activity again = form(new Intent().putExtra("imagePath", Gallery.path));
        ((EditText) again.findViewById(R.id.etName)).setText("Second");
        again.findViewById(R.id.tvMint).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        subscribe();
        MTNftProfile second = mint("Second");
        assertEquals(3, DatabaseManager.getInstance().findNftProfileById(first.nftId).state);
        assertEquals(3, DatabaseManager.getInstance().findNftProfileById(second.nftId).state);
        assertEquals(2, MintServer.nftsOf(WALLET).size());
        assertEquals(0, MintServer.nftsOf(WALLET).get(0).path("isServer").asInt());
        assertEquals(first.tokenId, MintServer.nftsOf(WALLET).get(0).path("tokenId").asText());
    }

    @Test
    public void nftPageLeftBeforeTheContractsArriveKeepsTheDaysPromo() throws Exception {
        RpcProvider.backupApiKeys = null; // the contract lists are not fetched yet
        StatusData.getInstance().setFreeNftFollowFlag(0); // no promo shown today
        assertTrue(GetFreeNftDialog.shouldShowDialog());
        MTNftProfile profile = new MTNftProfile();
        profile.contractAddress = "0x2222222222222222222222222222222222222222";
        ActivityController<MTMyNftActivity> page = Robolectric.buildActivity(MTMyNftActivity.class, new Intent().putExtra("mtNftProfile", profile)).create().start().resume();
        for (int i = 0; i < 500 && RpcProvider.backupApiKeys == null; i++) Thread.sleep(20); // the answer waits for the main thread
        page.pause().stop().destroy(); // the user has left
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no promo was shown, so today's is still owed", GetFreeNftDialog.shouldShowDialog());
    }

    /** The wallet app opens from the screen: the screen pauses, the wallet's user approves, the screen resumes. */
    private static void throughTheWallet(ActivityController<? extends Activity> screen) throws InterruptedException {
        waitFor(() -> {
            Intent i = shadowOf(screen.get()).getNextStartedActivity();
            return i != null && i.getDataString() != null && i.getDataString().startsWith("wc:");
        });
        screen.pause().stop();
        Bridge.approve();
        // the approval reaches the app (a session's approval gives its chain)
        waitFor(() -> WalletConnectManager.getInstance().getChainId() == ChainLinks.defaultChainId);
        Thread.sleep(300);
        screen.restart().start().resume();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void failedNftRetriedFromMyNftsShowsItsToken() throws Exception {
        // 'Fog Bell', minted from the user's own wallet, failed
        MintServer.serverMint = false;
        WalletConnectManager.getInstance().restoreAccount(WALLET, ChainLinks.defaultChainId);
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        signIn(WALLET);
        MTCommitMintRequest commit = new MTCommitMintRequest();
        commit.name = "Fog Bell";
        commit.chainId = ChainLinks.defaultChainId;
        commit.walletAddress = WALLET;
        commit.contractAddress = "0x2222222222222222222222222222222222222222";
        MintApi.commitMint(commit, (MTCommitMintResponse data, MTResponseBase error) -> answers.add(data));
        MTNftStateRequest failed = new MTNftStateRequest();
        failed.nftId = ((MTCommitMintResponse) answers.poll(10, TimeUnit.SECONDS)).nftId;
        failed.state = 4;
        MintApi.updateNftState(failed, (MTResponseBase data, MTResponseBase error) -> answers.add(error));
        assertTrue(((MTResponseBase) answers.poll(10, TimeUnit.SECONDS)).isSuccess());
        // the Profile's My NFTs fetched the user's NFTs, which the phone keeps
        NftPollingManager.getInstance().fetchAllStates((Boolean ok, MTResponseBase error) -> answers.add(ok));
        assertEquals(true, answers.poll(10, TimeUnit.SECONDS));
        WalletConnectManager.getInstance().restoreAccount(WALLET, 0L); // no wallet connected yet

        // My NFTs -> failed: its row asks for the wallet, whose app opens and approves
        ActivityController<MTMintListActivity> list = Robolectric.buildActivity(MTMintListActivity.class, new Intent().putExtra("mintState", 2)).setup();
        RecyclerView rows = list.get().findViewById(R.id.swipe_target);
        waitFor(() -> rows.getChildCount() > 0);
        tap(rows.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // the sheet is in
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_btn_metamask));
        throughTheWallet(list);

        // its minting screen: Retry sends the mint to the wallet app, and the token shows
        ActivityController<MTMintingActivity> screen = Robolectric.buildActivity(MTMintingActivity.class, next(list.get(), MTMintingActivity.class)).setup();
        tap(screen.get().findViewById(R.id.btnRetryMint));
        throughTheWallet(screen);
        TextView token = screen.get().findViewById(R.id.tvTokenId);
        waitFor(() -> token.length() > 0);
        assertEquals("1", token.getText().toString());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.layoutMintSuccess).getVisibility());
        assertEquals("1", MintServer.nftsOf(WALLET).get(0).path("tokenId").asText());
        assertEquals("Fog Bell", ((MTNftProfile) viewMyNftAndDone(screen.get()).getSerializableExtra("mtNftProfile")).name);
    }
}
