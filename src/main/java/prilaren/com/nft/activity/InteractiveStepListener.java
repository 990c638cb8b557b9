package prilaren.com.nft.activity;

import android.app.Activity;

import prilaren.com.nft.interactive.InteractiveDialog;

/** A tool's tutorial step is done: the dialog closes and the page returns to the tutorial. */
public class InteractiveStepListener implements InteractiveDialog.ResultListener {

    private final Activity activity;
    private final InteractiveDialog dialog;

    public InteractiveStepListener(Activity activity, InteractiveDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int id, int step) {
        dialog.dismiss();
        activity.finish();
    }
}
