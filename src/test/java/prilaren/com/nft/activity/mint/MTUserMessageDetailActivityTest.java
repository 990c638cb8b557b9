package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.wallet.ChainLinks;
import stubs.server.Bridge;
import stubs.server.MintServer;

/** Profile tab: sign in with the wallet, edit name and e-mail, pick and crop an avatar, save to the server. */
@RunWith(RobolectricTestRunner.class)
public class MTUserMessageDetailActivityTest {
    private static final String WALLET = "0x7777777777777777777777777777777777777777";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ChainLinks.init(app);
        UserSession.getInstance().logout();
        MintServer.start();
        Bridge.setWallet(WALLET, ChainLinks.defaultChainId);
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = "io.metamask";
        shadowOf(app.getPackageManager()).installPackage(wallet);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getExternalFilesDir(null), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MintFlowTest.Gallery.path = photo.getPath();
        ShadowContentResolver.registerProviderInternal("media", new MintFlowTest.Gallery());
    }

    @After
    public void tearDown() {
        WalletConnectManager.getInstance().disconnect();
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertTrue("timed out", ok);
    }

    private static Intent result(Activity from, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Signs in from the Profile tab's Connect button and opens the profile's edit screen. */
    private MTUserMessageDetailActivity signInAndEdit(MTMainActivity hub) throws InterruptedException {
        hub.findViewById(R.id.rl_btn_profile).performClick();
        hub.findViewById(R.id.tv_btn_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_btn_metamask).performClick();
        // the wallet app's user approves the session; the app then signs in on the server
        waitFor(() -> {
            Bridge.approve();
            return UserSession.getInstance().isLoggedIn();
        });
        hub.findViewById(R.id.iv_btn_change_message).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        while (open.getComponent() == null) open = shadowOf(hub).getNextStartedActivity();
        assertEquals(MTUserMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MTUserMessageDetailActivity.class, open).setup().get();
    }

    /** Avatar tap → picker → the photo handed to the crop screen, set up and ready. */
    private Activity cropScreen(MTUserMessageDetailActivity detail, Intent[] cropIntent) throws InterruptedException {
        detail.findViewById(R.id.ivAvatar).performClick();
        Intent pick = result(detail, MtMediaSelectActivity.class, 1111);
        Activity picker = Robolectric.buildActivity(MtMediaSelectActivity.class, pick).setup().get();
        waitFor(() -> picker.findViewById(R.id.iv_image) != null);
        picker.findViewById(R.id.iv_image).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        cropIntent[0] = result(detail, MTAvatarCropActivity.class, 2222);
        assertEquals(MintFlowTest.Gallery.path, cropIntent[0].getStringExtra("imagePath"));
        Activity cropper = Robolectric.buildActivity(MTAvatarCropActivity.class, cropIntent[0]).setup().get();
        waitFor(() -> cropper.findViewById(R.id.iv_btn_done).hasOnClickListeners());
        return cropper;
    }

    private static void type(Activity screen, int pen, int box, String text) {
        // each pen button puts the cursor in its box; the typed text is taken when the box loses focus
        screen.findViewById(pen).performClick();
        ((EditText) screen.findViewById(box)).setText(text);
    }

    @Test
    public void editedNameEmailAndCroppedAvatarAreSavedAndShown() throws Exception {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        MTUserMessageDetailActivity detail = signInAndEdit(hub);
        Intent[] crop = new Intent[1];
        Activity cropper = cropScreen(detail, crop);
        cropper.findViewById(R.id.iv_btn_done).performClick();
        waitFor(cropper::isFinishing);
        shadowOf(detail).receiveResult(crop[0], Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        type(detail, R.id.btnEditName, R.id.etName, "Ada");
        type(detail, R.id.btnEditEmail, R.id.etEmail, "ada@example.org");
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);

        assertEquals("Ada", MintServer.user(WALLET).path("name").asText());
        assertEquals("ada@example.org", MintServer.user(WALLET).path("email").asText());
        String avatar = MintServer.user(WALLET).path("avatar").asText();
        assertFalse(avatar.isEmpty());
        assertEquals(avatar, UserSession.getInstance().getProfile().avatar);
        Bitmap uploaded;
        try (java.io.InputStream in = new java.net.URL(avatar).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        // the Profile tab shows the new name and fetches the uploaded picture into its portrait
        MTMainActivity again = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        again.findViewById(R.id.rl_btn_profile).performClick();
        assertEquals("Ada", ((TextView) again.findViewById(R.id.tv_user_name)).getText().toString());
        ImageView portrait = again.findViewById(R.id.iv_user_portraits);
        waitFor(() -> new DrawableImageViewTarget(portrait).getRequest().isComplete());
        assertTrue(portrait.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aMalformedEmailIsRefusedAndACancelledCropUploadsNothing() throws Exception {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        MTUserMessageDetailActivity detail = signInAndEdit(hub);
        String name = MintServer.user(WALLET).path("name").asText();
        String avatar = MintServer.user(WALLET).path("avatar").asText();
        Intent[] crop = new Intent[1];
        Activity cropper = cropScreen(detail, crop);
        cropper.findViewById(R.id.iv_btn_back).performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(detail).receiveResult(crop[0], shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        type(detail, R.id.btnEditName, R.id.etName, "Bob");
        type(detail, R.id.btnEditEmail, R.id.etEmail, "bob.example.org");
        detail.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Email format error", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(name, MintServer.user(WALLET).path("name").asText());

        // with the address mended only the name is sent: the cancelled crop left no avatar to upload
        type(detail, R.id.btnEditEmail, R.id.etEmail, "bob@example.org");
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        assertEquals("Bob", MintServer.user(WALLET).path("name").asText());
        assertEquals(avatar, MintServer.user(WALLET).path("avatar").asText());
    }
}
