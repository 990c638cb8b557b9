package prilaren.com.nft.activity;

import android.app.Activity;

import prilaren.com.nft.interactive.InteractiveDialog;

/** The tutorial's result closes the tool page, the dialog going with it. */
public class InteractiveDismissListener implements InteractiveDialog.ResultListener {

    private final Activity activity;

    public InteractiveDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, int step) {
        activity.finish();
    }
}
