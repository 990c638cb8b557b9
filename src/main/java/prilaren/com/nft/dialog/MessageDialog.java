/*
 * The style is chosen at construction: 0 when a listener is given and 1 otherwise. setStyle can
 * change it before or after onCreate, because applyStyle only touches the cancel button once it
 * exists and onCreate applies the stored style itself.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.nft.R;

/**
 * A message with a confirm button. With a listener, style 0 also shows a cancel button; the
 * listener hears which one was tapped. Without one, the button just closes the dialog.
 */
public class MessageDialog extends BaseDialog<MessageDialog> {

    private final CharSequence message;
    private final CharSequence buttonText;
    private final DialogListener listener;
    private int style;
    private TextView cancelButton;

    public MessageDialog(Context context, CharSequence message, CharSequence buttonText) {
        this(context, message, buttonText, null);
    }

    public MessageDialog(Context context, CharSequence message, CharSequence buttonText, DialogListener listener) {
        super(context, R.style.CommonDialog);
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
        this.style = listener != null ? 0 : 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, message, 16);
        // Confirm closes the dialog before telling the listener.
        addButton(panel, buttonText, true, v -> onConfirmClick());
        cancelButton = addButton(panel, getContext().getString(R.string.Cancel), false, v -> onCancelClick());
        setContentView(panel);
        applyStyle();
    }

    private void onConfirmClick() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClick() {
        if (listener != null) {
            // Cancel does not close the dialog itself; the dialog is passed so the listener can
            // dismiss it or keep it open.
            listener.onCancel(this);
        } else {
            // This is reached only when style 0 was set on a dialog without a listener, and the
            // tap then just closes it.
            dismiss();
        }
    }

    /** 0: confirm and cancel buttons; any other value: the confirm button alone. */
    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    public void setButtonStyle(int style) {
        setStyle(style);
    }

    private void applyStyle() {
        // The button is null before onCreate, when only the stored style changes.
        if (cancelButton != null) {
            cancelButton.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel(MessageDialog dialog);
    }
}
