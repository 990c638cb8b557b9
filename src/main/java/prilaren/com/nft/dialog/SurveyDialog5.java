/*
 * Asks the user to take a survey; the show event is logged while the dialog is created. Skip logs
 * a close event and dismisses the dialog. Commit logs an ok event, opens the survey from
 * UserResearchSdk and dismisses the dialog. When the survey reports result 1 or 2, the survey is
 * marked as filled and a SurveyCommitEvent is posted on the default EventBus.
 */
package prilaren.com.nft.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;

import com.prilaren.userresearch.UserResearchSdk;

import analytics.EventTracker;

import prilaren.com.nft.databinding.DialogNftSurveyBinding;
import prilaren.com.nft.event.SurveyCommitEvent;
import prilaren.com.nft.prefs.SurveyFlags;

import org.greenrobot.eventbus.EventBus;

public class SurveyDialog5 extends BaseDialog {
    private Activity activity;
    private DialogNftSurveyBinding binding;

    public SurveyDialog5(Context context) {
        super(context);
        // The context must be an Activity, because the survey is opened on it; any other context
        // fails this cast.
        activity = (Activity) context;
    }

    private void setupListeners() {
        binding.commitButton.setOnClickListener(this::onCommitClicked);
        binding.skipButton.setOnClickListener(this::onSkipClicked);
        EventTracker.trackQuestionnairePopupShow();
    }

    private void onCommitClicked(View view) {
        EventTracker.trackQuestionnairePopupOk();
        showSurveyPanel();
        dismiss();
    }

    private void onSkipClicked(View view) {
        EventTracker.trackQuestionnairePopupClose();
        dismiss();
    }

    private void showSurveyPanel() {
        UserResearchSdk.getInstance().showSurvey(activity, true, null, new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // Any other result leaves the flag unset and posts nothing.
                if (integer == 1 || integer == 2) {
                    SurveyFlags.markSurveyFilled();
                    EventBus.getDefault().post(new SurveyCommitEvent());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogNftSurveyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();
    }
}
