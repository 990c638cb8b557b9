/*
 * Drives the app screen by screen. main runs the nested Session test through JUnitCore, and that
 * test follows each activity's next started intent from the launch intent onward, for at most
 * MAX_SCREENS screens. printScreen and printViews walk each screen's view tree depth first. The
 * process exits with 0 only when the session test passed, after any failure traces are printed.
 */
package prilaren.com.nft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.DreamServer;
import stubs.server.MintServer;

/**
 * The README's start: starts the local server stand-ins, then one Robolectric session that starts
 * the app as Android would (the Application from the manifest, then the launcher activity), lets it
 * move on by itself and prints every screen it reaches with its texts and buttons.
 */
public class RunApp {

    /**
     * Caps the walk, so an app that keeps starting activities, or moves back and forth between
     * two, still ends.
     */
    static final int MAX_SCREENS = 8;

    public static void main(String[] args) {
        // Set before JUnitCore runs the session, so the Robolectric runner sees it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Running Session through JUnitCore gives it the RobolectricTestRunner named by its
        // @RunWith, and with it an Android environment.
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            System.out.println("Mint backend stand-in: " + MintServer.start() + ", AI-art server stand-in: " + DreamServer.start());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The walk ends when no screen asks for another activity or after MAX_SCREENS screens.
            for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                Activity activity;
                try {
                    // setup() takes the activity through create, start and resume; any throw there
                    // ends the whole walk after one line is printed.
                    activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
                } catch (Throwable e) {
                    System.out.println("Screen " + cls.getName() + " could not open: " + e);
                    return;
                }
                // Advances the paused main looper by 3 s, so posts delayed up to that time run
                // before the screen is printed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                printScreen(activity);
                // An activity started with the activity itself is looked for first, then one
                // started through the application context.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
                if (intent != null) {
                    System.out.println("  -> asks for " + intent.getComponent().getClassName());
                } else {
                    // With no next intent this is the last screen; the line tells whether the
                    // activity finished itself.
                    System.out.println(activity.isFinishing() ? "  (closed)" : "  (stays here)");
                }
            }
        }
    }

    static void printScreen(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName() + "  title: " + activity.getTitle());
        printViews(activity.getWindow().getDecorView(), activity);
    }

    /**
     * A hidden view is skipped together with its whole subtree. A TextView with text is printed as
     * a button when it is a Button or clickable, otherwise as text. Any other clickable view with
     * an id is printed by its resource entry name. Children follow in layout order.
     */
    static void printViews(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println((view instanceof Button || view.isClickable() ? "  button: " : "  text: ") + text);
            }
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println("  button: #" + activity.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), activity);
            }
        }
    }
}
