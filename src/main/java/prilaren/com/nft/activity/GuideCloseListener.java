package prilaren.com.nft.activity;

import android.view.View;

import prilaren.com.nft.interactive.InteractiveDialog;

/** Closing the outline tutorial's guide leaves the outline screen, as its back button does. */
public class GuideCloseListener implements InteractiveDialog.Listener {

    private final OutlineActivity activity;

    public GuideCloseListener(OutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
