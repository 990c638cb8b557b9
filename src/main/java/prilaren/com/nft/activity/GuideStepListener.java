package prilaren.com.nft.activity;

import com.dranonix.nft.R;

import prilaren.com.nft.interactive.InteractiveDialog;

/** The outline tutorial's last step: once it is done the outline is saved, as by the done button. */
public class GuideStepListener implements InteractiveDialog.ResultListener {

    private final OutlineActivity activity;

    public GuideStepListener(OutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, int step) {
        activity.onViewClicked(activity.findViewById(R.id.doneBtn));
    }
}
