/*
 * Covers profile editing end to end against the stub server and a stub wallet bridge. setUp logs
 * out, sets up the wallet for the test address and adds an 80x60 cyan gallery photo. tearDown
 * disconnects the wallet, logs out and stops the server. signInAndEdit connects through the
 * Profile tab's wallet dialog, approves the session on the bridge and opens the edit screen.
 * cropScreen runs from the avatar tap through the media picker to a ready crop screen, and result
 * checks each started-for-result intent so its reply can be fed back. One test saves a name,
 * e-mail and cropped avatar; the other checks that a bad e-mail is refused and a cancelled crop
 * uploads nothing.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chain.UserSession;
import app.chain.WalletConnectManager;
import stubs.server.Bridge;
import stubs.server.MintServer;

/** Profile tab: sign in with the wallet, edit name and e-mail, pick and crop an avatar, save to the server. */
@RunWith(RobolectricTestRunner.class)
public class MTUserMessageDetailActivityTest {
    private static final String WALLET = "0x7777777777777777777777777777777777777777";

    @Before
    public void setUp() throws Exception {
        UserSession.getInstance().logout();
        MintFlowTest.walletOnThePhone(WALLET);
        MintFlowTest.galleryPhoto("face.png", 80, 60, Color.CYAN);
    }

    @After
    public void tearDown() {
        WalletConnectManager.getInstance().disconnect();
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    /**
     * Pops the next activity started for a result and asserts its target class and request code.
     * It returns the intent, which receiveResult later needs to route the reply back.
     */
    private static Intent result(Activity from, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Signs in from the Profile tab's Connect button and opens the profile's edit screen. */
    private MTUserMessageDetailActivity signInAndEdit(MTMainActivity hub) throws InterruptedException {
        // Switching to the Profile tab shows its Connect button while signed out.
        hub.findViewById(R.id.rl_btn_profile).performClick();
        TextView connect = hub.findViewById(R.id.tv_btn_login);
        assertEquals("Connect wallet", connect.getText().toString());
        connect.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_btn_metamask).performClick();
        // once the wallet app opens with the session, its user approves; the app then signs in on the server
        MintFlowTest.waitFor(() -> {
            Intent wallet = shadowOf(hub).getNextStartedActivity();
            if (wallet != null && wallet.getDataString() != null && wallet.getDataString().startsWith("wc:")) {
                Bridge.approve();
            }
            return UserSession.getInstance().isLoggedIn();
        });
        hub.findViewById(R.id.iv_btn_change_message).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(MTUserMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MTUserMessageDetailActivity.class, open).setup().get();
    }

    /** Avatar tap → picker → the photo handed to the crop screen, set up and ready. */
    private Activity cropScreen(MTUserMessageDetailActivity detail, Intent[] cropIntent) throws InterruptedException {
        MintFlowTest.tap(detail.findViewById(R.id.ivAvatar));
        // The request codes asserted here must match those the edit screen uses, or the results
        // fed back below are not recognised.
        Intent pick = result(detail, MtMediaSelectActivity.class, 1111);
        Activity picker = Robolectric.buildActivity(MtMediaSelectActivity.class, pick).setup().get();
        MintFlowTest.waitFor(() -> picker.findViewById(R.id.iv_image) != null);
        picker.findViewById(R.id.iv_image).performClick();
        assertTrue(picker.isFinishing());
        // Feeding the picker's own result code and intent back is what makes the edit screen start
        // the crop screen next.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        cropIntent[0] = result(detail, MTAvatarCropActivity.class, 2222);
        // The crop screen must receive the gallery photo's path.
        assertEquals(MintFlowTest.Gallery.path, cropIntent[0].getStringExtra("imagePath"));
        Activity cropper = Robolectric.buildActivity(MTAvatarCropActivity.class, cropIntent[0]).setup().get();
        // The done button gets a listener only once the crop screen is ready, so waiting for it
        // means the screen can be used.
        MintFlowTest.waitFor(() -> cropper.findViewById(R.id.iv_btn_done).hasOnClickListeners());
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
        MintFlowTest.tap(cropper.findViewById(R.id.iv_btn_done));
        MintFlowTest.waitFor(cropper::isFinishing);
        // The crop screen's OK result carries the cropped image back to the edit screen.
        shadowOf(detail).receiveResult(crop[0], Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        type(detail, R.id.btnEditName, R.id.etName, "Ada");
        type(detail, R.id.btnEditEmail, R.id.etEmail, "ada@example.org");
        detail.findViewById(R.id.btnSave).performClick();
        // The edit screen finishes once the save has completed.
        MintFlowTest.waitFor(detail::isFinishing);

        assertEquals("Ada", MintServer.user(WALLET).path("name").asText());
        assertEquals("ada@example.org", MintServer.user(WALLET).path("email").asText());
        String avatar = MintServer.user(WALLET).path("avatar").asText();
        assertFalse(avatar.isEmpty());
        assertEquals(avatar, UserSession.getInstance().getProfile().avatar);
        Bitmap uploaded;
        // Downloads the avatar from the address the server stored for this user.
        try (java.io.InputStream in = new java.net.URL(avatar).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        // The 80x60 source comes back as 500x500, so the saved avatar is square whatever the
        // photo's shape.
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        // the Profile tab shows the new name and fetches the uploaded picture into its portrait
        MTMainActivity again = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        again.findViewById(R.id.rl_btn_profile).performClick();
        assertEquals("Ada", ((TextView) again.findViewById(R.id.tv_user_name)).getText().toString());
        ImageView portrait = again.findViewById(R.id.iv_user_portraits);
        // Waits until the image request bound to the portrait view has completed before checking
        // its drawable.
        MintFlowTest.waitFor(() -> new DrawableImageViewTarget(portrait).getRequest().isComplete());
        assertTrue(portrait.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aMalformedEmailIsRefusedAndACancelledCropUploadsNothing() throws Exception {
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        MTUserMessageDetailActivity detail = signInAndEdit(hub);
        // Server values from before the edit, compared after the refused save and again after the
        // accepted one.
        String name = MintServer.user(WALLET).path("name").asText();
        String avatar = MintServer.user(WALLET).path("avatar").asText();
        Intent[] crop = new Intent[1];
        Activity cropper = cropScreen(detail, crop);
        cropper.findViewById(R.id.iv_btn_back).performClick();
        assertTrue(cropper.isFinishing());
        // The cancelled crop's own result code and intent go back to the edit screen.
        shadowOf(detail).receiveResult(crop[0], shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        type(detail, R.id.btnEditName, R.id.etName, "Bob");
        // An address with no "@" sign must be refused on save.
        type(detail, R.id.btnEditEmail, R.id.etEmail, "bob.example.org");
        detail.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Email format error", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // The refused save sent nothing, so the server still has the old name.
        assertEquals(name, MintServer.user(WALLET).path("name").asText());

        // with the address mended only the name is sent: the cancelled crop left no avatar to upload
        type(detail, R.id.btnEditEmail, R.id.etEmail, "bob@example.org");
        detail.findViewById(R.id.btnSave).performClick();
        MintFlowTest.waitFor(detail::isFinishing);
        assertEquals("Bob", MintServer.user(WALLET).path("name").asText());
        assertEquals(avatar, MintServer.user(WALLET).path("avatar").asText());
    }
}
