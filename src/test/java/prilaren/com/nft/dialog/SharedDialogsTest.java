/*
 * Robolectric tests for the app's shared dialogs, a result launcher and a banner view, all run on
 * one plain activity. viewWithText finds buttons and labels by visible text, so the tests press
 * what a user would see. Clicks are checked through the callbacks each dialog reports to and
 * through isShowing. Timed behaviour is advanced with ShadowLooper. Layout checks compare real
 * measured sizes and window positions after the dialogs are shown.
 */
package prilaren.com.nft.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import prilaren.com.nft.activity.activitylauncher.ActivityLauncher;
import prilaren.com.nft.dialog.busy.ExportingDialog;
import prilaren.com.nft.dialog.cryptocurrency.CryptoReportDialog;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.view.mint.home.SpecialHomeBannerView;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Breadth-first search from the decor view. It returns the first shown TextView whose text
     * equals the given string exactly, or null. isShown skips hidden and gone views, so a null
     * result proves a button is hidden or absent.
     */
    static TextView viewWithText(Dialog dialog, String text) {
        List<View> queue = new ArrayList<>();
        queue.add(dialog.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View v = queue.remove(0);
            // contentEquals compares any CharSequence, so styled text matches as long as its
            // characters are equal.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void messageDialogShowsItsTextAndReportsTheButtons() {
        List<String> calls = new ArrayList<>();
        MessageDialog dialog = new MessageDialog(activity, "Allow access?", "Allow", new MessageDialog.DialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel(MessageDialog d) {
                calls.add("cancel");
                d.dismiss();
            }
        });
        dialog.show();
        dialog.setButtonStyle(0);
        assertNotNull(viewWithText(dialog, "Allow access?"));
        // Cancel is found by its string resource, so the test works in the test locale.
        viewWithText(dialog, activity.getString(R.string.Cancel)).performClick();
        assertFalse(dialog.isShowing());
        // The dialog is shown again because the cancel listener dismissed it.
        dialog.show();
        viewWithText(dialog, "Allow").performClick();
        // Confirm closes the dialog without the listener calling dismiss, and the calls are
        // recorded in click order.
        assertEquals(List.of("cancel", "confirm"), calls);
        assertFalse(dialog.isShowing());

        // Without a listener there is one button, and it closes the dialog.
        MessageDialog plain = new MessageDialog(activity, "Network error", "Got it");
        plain.show();
        // Without a listener no Cancel button is shown.
        assertNull(viewWithText(plain, activity.getString(R.string.Cancel)));
        viewWithText(plain, "Got it").performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void tipsSheetOkClosesAndTheOtherButtonReachesTheCallback() {
        boolean[] called = {false};
        TipsSheetDialog sheet = new TipsSheetDialog(activity, null, "Download problem", "Ok", "Feedback");
        sheet.setCallback(() -> called[0] = true);
        sheet.show();
        assertNotNull(viewWithText(sheet, "Download problem"));
        // The second button reaches the callback, while Ok closes the sheet.
        viewWithText(sheet, "Feedback").performClick();
        assertTrue(called[0]);
        viewWithText(sheet, "Ok").performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void editDialogHandsOnTheTextAndRefusesAnEmptyOne() {
        List<String> names = new ArrayList<>();
        EditDialog dialog = new EditDialog(activity);
        dialog.setTitle("Rename");
        dialog.setHint("Please enter a name");
        dialog.setText("old");
        dialog.setOnConfirmListener((text, prompt) -> names.add(text + "|" + prompt));
        dialog.show();
        TextView ok = dialog.findViewById(R.id.btn_ok);
        TextView edit = dialog.findViewById(R.id.edit_text);
        // Whitespace-only text counts as empty: confirm is not called and the tv_alert warning is
        // shown.
        edit.setText("  ");
        ok.performClick();
        assertTrue(names.isEmpty());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_alert).getVisibility());
        edit.setText("New name");
        ok.performClick();
        // No prompt was set, so string concatenation renders it as "null".
        assertEquals(List.of("New name|null"), names);
    }

    @Test
    public void actionChoiceReachesEachCallersNameForTheMode() {
        List<String> picks = new ArrayList<>();
        // The three screens name the same three modes differently.
        ActionChoiceDialog.AutoModeListener pixelizer = new ActionChoiceDialog.AutoModeListener() {
            @Override
            public void onHumanSegment() { picks.add("human"); }

            @Override
            public void onMaskSegment() { picks.add("mask"); }

            @Override
            public void onLocalSegment() { picks.add("local"); }
        };
        ActionChoiceDialog.AutoModeListener eraser = new ActionChoiceDialog.AutoModeListener() {
            @Override
            public void onPerson() { picks.add("person"); }

            @Override
            public void onCancel() { picks.add("third"); }
        };
        String[] labels = {"Portrait", "Scenery", "Other"};
        // A new dialog is made for each label because each click closes the dialog.
        for (ActionChoiceDialog.AutoModeListener listener : List.of(pixelizer, eraser)) {
            for (String label : labels) {
                ActionChoiceDialog dialog = new ActionChoiceDialog(activity);
                dialog.setListener(listener);
                dialog.show();
                viewWithText(dialog, label).performClick();
                assertFalse(dialog.isShowing());
            }
        }
        // Each label calls both naming schemes, and a listener only records the names it
        // overrides. So Portrait gives human and person, Scenery gives mask and nothing from
        // eraser, and Other gives local and third. In listener order that is five entries.
        assertEquals(List.of("human", "mask", "local", "person", "third"), picks);
    }

    @Test
    public void autoApplyingDialogTimesOutOrCancelsThroughItsCallbacks() {
        List<String> calls = new ArrayList<>();
        // The assertions below expect the timeout at 8000 ms and the text to read 90%.
        AutoApplyingDialog dialog = new AutoApplyingDialog(activity, "Auto processing", 8000L, 90L);
        dialog.show();
        // The callbacks are attached after show() and still fire.
        dialog.setOnTimeout(() -> calls.add("timeout"));
        dialog.setOnCancelClick(() -> calls.add("cancel"));
        viewWithText(dialog, activity.getString(R.string.Cancel)).performClick();
        // Moving the main looper 8100 ms ahead passes the 8000 ms timeout, so the timeout still
        // fires after Cancel and comes second.
        ShadowLooper.idleMainLooper(8100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("cancel", "timeout"), calls);
        assertNotNull(viewWithText(dialog, "Auto processing 90%"));
        // Dismissed here so the dialog is not left showing when the test ends.
        dialog.dismiss();
    }

    @Test
    public void activityLauncherHandsTheResultToTheCallback() {
        int[] result = {0};
        Intent target = new Intent(activity, Activity.class);
        ActivityLauncher.with(activity).startActivityForResult(target, (code, data) -> result[0] = code);
        // Runs the launcher's queued work so the start request is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(target.getComponent(), started.getComponent());
        // Delivering the result for the same intent makes the launcher pass its code to the
        // callback.
        Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, result[0]);
    }

    /** A picture the view shows: a drawable with a size, in a view laid out with a size. */
    private static void assertShows(View view, Drawable picture) {
        // Failure messages use the view's resource entry name. The view must be shown with a
        // non-zero laid-out size, and the drawable must have a non-zero intrinsic size.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name, picture != null && picture.getIntrinsicWidth() > 0 && picture.getIntrinsicHeight() > 0);
    }

    @Test
    public void dialogsShowTheirBackdropSpinnersAndHints() {
        // the report, AI-filter and exporting dialogs fade in a dim backdrop that fills the dialog behind its content
        CryptoReportDialog report = new CryptoReportDialog(activity);
        report.show();
        AiFilterLoadingDialog filter = new AiFilterLoadingDialog(activity, 0);
        filter.show();
        ExportingDialog exporting = new ExportingDialog(activity, activity.getString(R.string.Exporting));
        exporting.show();
        // 400 ms lets the fade-ins run, so the backdrop alpha is checked partway, strictly between
        // 0 and 255.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (Dialog dialog : List.of(report, filter, exporting)) {
            View backdrop = dialog.findViewById(R.id.view_bg);
            ViewGroup root = (ViewGroup) backdrop.getParent();
            int alpha = ((ColorDrawable) backdrop.getBackground()).getAlpha();
            assertTrue(alpha > 0 && alpha < 255 && backdrop.isShown() && backdrop.getHeight() > 0);
            assertEquals(root.getWidth(), backdrop.getWidth());
            assertEquals(root.getHeight(), backdrop.getHeight());
            // Index 0 is drawn first, so the backdrop sits behind its siblings.
            assertEquals(0, root.indexOfChild(backdrop));
        }

        // the exporting dialog's spinner turns a picture
        ImageView spinner = exporting.findViewById(R.id.loadingImage);
        assertShows(spinner, spinner.getDrawable());
        // A non-null getAnimation means a view Animation is attached to the spinner.
        assertNotNull(spinner.getAnimation());

        // the free-NFT dialog's ripples take turns pulsing behind its buttons, from the buttons' size
        GetFreeNftDialog free = new GetFreeNftDialog(activity, true, 2);
        free.show();
        ShadowLooper.idleMainLooper();
        ImageView ripple = free.findViewById(R.id.discordRipple);
        // The ripples take turns, so whichever one is shown at this moment is checked.
        ripple = ripple.isShown() ? ripple : free.findViewById(R.id.twitterRipple);
        assertShows(ripple, ripple.getDrawable());
        // Both ripples are compared with the twitter button's laid-out width.
        assertEquals(free.findViewById(R.id.twitterButton).getWidth(), ripple.getWidth());
    }

    @Test
    public void aiFilterDialogShowsOneSpinnerAndItsLabelInEachModeAndCancelCloses() {
        // EditActivity opens mode 1 while the filter data downloads, mode 0 while the filter is applied
        int[][] spinners = {{R.id.animation_view, R.id.animation_view2}, {R.id.animation_view2, R.id.animation_view}};
        String[] labels = {activity.getString(R.string.Applying), activity.getString(R.string.Downloading)};
        for (int mode = 0; mode < 2; mode++) {
            AiFilterLoadingDialog dialog = new AiFilterLoadingDialog(activity, mode);
            dialog.show();
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            ImageView spinner = dialog.findViewById(spinners[mode][0]);
            TextView label = viewWithText(dialog, labels[mode]);
            assertShows(spinner, spinner.getDrawable());
            assertFalse(dialog.findViewById(spinners[mode][1]).isShown());
            assertNull(viewWithText(dialog, labels[1 - mode]));
            // the label lies under its spinner, centred on it
            int[] at = new int[2];
            int[] labelAt = new int[2];
            spinner.getLocationInWindow(at);
            label.getLocationInWindow(labelAt);
            // The label's top must be at or below the spinner's bottom edge.
            assertTrue(label.getHeight() > 0 && labelAt[1] >= at[1] + spinner.getHeight());
            // The centres must match within one pixel, e.g. a spinner at x 100, 200 wide, and a
            // label at x 150, 100 wide, both centre at 200.
            assertEquals(at[0] + spinner.getWidth() / 2f, labelAt[0] + label.getWidth() / 2f, 1f);
            viewWithText(dialog, activity.getString(R.string.Cancel)).performClick();
            // The looper is idled again so any closing animation finishes before isShowing is
            // read.
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void specialBannerPopupRunsItsAnimation() {
        // as the hub pops it up over its content on a later start
        new SpecialHomeBannerView(activity).attachTo(activity.findViewById(android.R.id.content));
        AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.ivAnim).getBackground();
        // More than one frame shows it is a real frame animation, not a single image.
        assertTrue(animation.getNumberOfFrames() > 1 && animation.getIntrinsicWidth() > 0);
        assertTrue(animation.isRunning());
    }
}
