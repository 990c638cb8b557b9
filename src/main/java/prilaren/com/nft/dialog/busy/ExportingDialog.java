/*
 * Shows a progress message and a loading image animated with a linear interpolator while an export
 * runs; its cancel button only forwards to an optional ExportingListener.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogExportingBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class ExportingDialog extends AnimDialog {

    private String message;


    private ExportingListener listener;
    DialogExportingBinding binding;

    /**
     * The message is stored here and only written to the view in onCreate.
     */
    public ExportingDialog(Context context, String message) {
        super(context);
        this.message = message;
        binding = DialogExportingBinding.inflate(getLayoutInflater());

        
    }

    private void setUpListeners() {
        binding.btnCancel.setOnClickListener(this::onCancelClick);
    }

    private void setUpViews() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the animation's rate constant instead of easing in and out.
        animation.setInterpolator(lir);
        binding.loadingImage.startAnimation(animation);
        binding.messageText.setText(message);
    }

    /**
     * Cancel does not dismiss this dialog itself; that is left to the listener, and with no
     * listener set the tap has no effect.
     */
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setListener(ExportingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        setUpViews();
        setUpListeners();
    }


    public interface ExportingListener {
        void onCancel();
    }
}
