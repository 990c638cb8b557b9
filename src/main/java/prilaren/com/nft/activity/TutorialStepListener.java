package prilaren.com.nft.activity;

import com.dranonix.nft.R;

import prilaren.com.nft.interactive.InteractiveDialog;

/** The dispersion tutorial's last step: once it is done the effect is applied, as by the done button. */
public class TutorialStepListener implements InteractiveDialog.ResultListener {

    private final DispersionActivity activity;

    public TutorialStepListener(DispersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, int step) {
        activity.onClick(activity.findViewById(R.id.doneBtn));
    }
}
