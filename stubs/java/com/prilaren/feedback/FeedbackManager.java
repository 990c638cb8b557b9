// Stand-in for the maker's feedback SDK (not served): showFeedback opens the device's mail composer,
// when there is one, with a feedback subject.
package com.prilaren.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public void showFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app on this device: there is nowhere to send feedback.
        }
    }
}
