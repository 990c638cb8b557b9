/*
 * Shows a notice dialog with three actions. Close simply dismisses, the link text opens a tutorial
 * course through TutorialCourseNavigator, and confirm notifies the optional OkListener before
 * dismissing. Views are inflated and wired in the constructor, so the dialog is complete before
 * show.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.DialogMtNftPubliclyDisplayedBinding;
import prilaren.com.nft.dialog.BaseDialog;

public class PubliclyDisplayedDialog extends BaseDialog {
    public interface OkListener {
        void onConfirm();
    }
    private OkListener listener;
    private DialogMtNftPubliclyDisplayedBinding binding;

    public PubliclyDisplayedDialog(Context context) {
        super(context, R.style.CommonDialog);
        binding = DialogMtNftPubliclyDisplayedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
    }

    private void bindListeners() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.linkText.setOnClickListener(this::onLinkClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }
    private void onCloseClick(View view){
        dismiss();
    }
    private void onLinkClick(View view){
        // The link leaves the dialog open, so it is still there when the user comes back from the
        // course.
        TutorialCourseNavigator.startCourse(getContext(), TutorialCourseNavigator.setOnOpenSeaIndex);
    }
    private void onConfirmClick(View view){
        if(listener != null){
            listener.onConfirm();
        }
        dismiss();
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }
}
