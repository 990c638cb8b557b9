/*
 * Checks that the mint form labels its picture from the classifier's score and keeps a detected
 * Sensitive label fixed. Setup puts a wallet session, a signed-in user and a model file in place
 * and starts the stub server. openForm sets the static NsfwClassifier.score, launches the form on
 * a saved picture and waits for loading to end. The test opens one form with a high score and one
 * with a low score. tearDown clears the static score, so a later test starts from 0.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import nsfw.lib.core.NsfwClassifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chain.DatabaseManager;
import app.chain.WalletConnectManager;
import app.wallet.ChainLinks;
import prilaren.com.nft.config.NsfwDetectorManager;
import prilaren.com.nft.utils.prefs.PrefsManager;
import stubs.server.MintServer;

/** The mint form labels its picture from the NSFW model's score, and a detected label stays. */
@RunWith(RobolectricTestRunner.class)
public class MintSensitiveCheckTest {

    @Before
    public void setUp() throws Exception {
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        // The chain details are answered to a signed-in wallet only.
        WalletConnectManager.getInstance().restoreAccount("0x2222222222222222222222222222222222222222", 137L);
        MintFlowTest.signIn("0x2222222222222222222222222222222222222222");
        PrefsManager.getInstance().getDefaultStore().putBoolean("isFirstEnterMint", false);
        // Puts a three-byte file at the path the detector manager reports, so a model file exists
        // there; the score the form sees comes from NsfwClassifier.score, not from these bytes.
        File model = new File(NsfwDetectorManager.getInstance().getModelFilePath());
        model.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(model)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @After
    public void tearDown() {
        // The score is a static field and outlives the test, so it goes back to 0 here.
        NsfwClassifier.score = 0f;
        DatabaseManager.getInstance().deleteAllUserInfo();
        MintServer.stop();
    }

    /**
     * Sets the score before the activity is built, so the check the form starts during setup reads
     * it. Each call saves a fresh uniquely named 40x40 magenta PNG and passes its path as the
     * imagePath extra.
     */
    private MTMintNFTActivity openForm(float score) throws Exception {
        NsfwClassifier.score = score;
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.MAGENTA);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        MTMintNFTActivity form = Robolectric.buildActivity(MTMintNFTActivity.class,
                new Intent().putExtra("imagePath", path)).setup().get();
        // The loading dialog stays up until both the check and the chain details have answered.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            // Idling the main looper runs the callbacks that background work has posted; with 500
            // rounds of 20 ms the wait lasts about 10 seconds at most.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here when the loop ran out of rounds with the dialog still up.
        assertFalse("the form did not load", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        return form;
    }

    @Test
    public void aHighScoreLocksTheLabelToSensitiveAndALowOneLeavesItCommon() throws Exception {
        // 0.9 is a high score, so the label must read Sensitive, and a click must be refused with
        // a toast.
        MTMintNFTActivity form = openForm(0.9f);
        TextView label = form.findViewById(R.id.tvSensitive);
        assertEquals(form.getString(R.string.Sensitive), label.getText().toString());
        label.performClick();
        assertEquals("Sensitive image. Cannot be changed.", ShadowToast.getTextOfLatestToast());

        // Clears the toast record so the later null check sees only what the second form shows.
        ShadowToast.reset();
        // 0.2 is a low score: the label stays Common and a click on it shows no toast at all.
        MTMintNFTActivity safe = openForm(0.2f);
        TextView safeLabel = safe.findViewById(R.id.tvSensitive);
        assertEquals(safe.getString(R.string.Common), safeLabel.getText().toString());
        safeLabel.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
