/*
 * Checks the attribution dialog of the UniDreamers collection and its report form. The user signs
 * in against the stub server and opens the character project list. The test finds the UniDreamers
 * row and opens its attribution dialog from btnRemove. There the platform link must start a view
 * intent and Report must open the report activity for that collection. On the report screen the
 * test picks the second question type, moves to page two, chooses identity and fills content and
 * email. It then submits and expects the screen to finish with a success toast.
 */
package prilaren.com.nft.activity.mint.charactermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;
import static prilaren.com.nft.activity.mint.MintFlowTest.signIn;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.layout;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import prilaren.com.nft.activity.mint.CharacterEditorTest;
import prilaren.com.nft.activity.mint.MTCharacterProjectListActivity;
import app.chain.UserSession;
import stubs.server.MintServer;

/** The UniDreamers collection's attribution links its platform and offers Report: a question and type chosen, the form filled and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MTCMReportActivityTest {

    @After
    public void tearDown() {
        // Logs out and stops the server, so the next test starts signed out with no server
        // running.
        UserSession.getInstance().logout();
        MintServer.stop();
    }

    @Test
    public void collectionReportIsChosenFilledAndSent() throws Exception {
        // AppContext is set up before the server starts and the user signs in.
        AppContext.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        signIn("0x5555555555555555555555555555555555555555");

        MTCharacterProjectListActivity list = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        // The create button getting a click listener is taken as the sign that the list has bound.
        waitFor("the list bound", () -> list.findViewById(R.id.flCreate).hasOnClickListeners());
        // Lays out the decor so the rows have positions and sizes.
        layout(list.getWindow().getDecorView());
        View row = null;
        // Keeps the parent of the last TextView with id tvCollectionName that reads UniDreamers.
        // If none matches, row stays null and the next step throws.
        for (TextView v : CharacterEditorTest.findAll(list.getWindow().getDecorView(), TextView.class)) {
            if (v.getId() == R.id.tvCollectionName && "UniDreamers".contentEquals(v.getText())) row = (View) v.getParent();
        }
        row.findViewById(R.id.btnRemove).performClick();
        Dialog attribution = ShadowDialog.getLatestDialog();
        CharacterEditorTest.idle(); // the dialog laid out in its window
        // its platform link opens the platform's page
        View platform = attribution.findViewById(R.id.tvPlatformUrl);
        // The link must have a real size after layout, not 0x0.
        assertTrue(platform.getWidth() > 0 && platform.getHeight() > 0);
        tap(platform);
        Intent link = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://studio.example/unidreamers", link.getDataString());
        tap(attribution.findViewById(R.id.tvReport));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MTCMReportActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("UniDreamers", open.getStringExtra("collectionName"));

        MTCMReportActivity report = Robolectric.buildActivity(MTCMReportActivity.class, open).setup().get();
        // Waits until the question types have loaded; index 1 is the second type.
        waitFor("the questions", () -> !report.typeLayouts.isEmpty());
        tap(report.typeLayouts.get(1));
        tap(report.binding.nextButton);
        assertEquals(View.VISIBLE, report.binding.page2Layout.getVisibility());
        // Page two shows the chosen type, so the second type must be Other.
        assertEquals("Other", report.binding.typeText.getText().toString());
        report.binding.identityContainer.performClick();
        report.binding.commonUserText.performClick();
        report.binding.contentInput.setText("The pictures of this collection are not what it says.");
        report.binding.emailInput.setText("fan@example.com");
        // The submit button is enabled only once identity, content and email are all set.
        assertTrue(report.binding.submitButton.isEnabled());
        report.binding.submitButton.performClick();
        // Sending ends the screen; then the last toast must be the success string.
        waitFor("the report sent", report::isFinishing);
        assertEquals(report.getString(R.string.Successfully), ShadowToast.getTextOfLatestToast());
    }
}
