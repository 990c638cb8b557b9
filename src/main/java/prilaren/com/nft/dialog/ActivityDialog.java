/*
 * The three texts are fixed at construction and laid out as a vertical panel in onCreate. The
 * callback is read only when a button is tapped, so it can be set or replaced after show.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

/** A question with a confirm and a cancel button; both close the dialog and tell the callback. */
public class ActivityDialog extends BaseDialog<ActivityDialog> {

    private final CharSequence message;
    private final CharSequence confirmText;
    private final CharSequence cancelText;
    private ConfirmCallback callback;

    public ActivityDialog(Context context, CharSequence message, CharSequence confirmText, CharSequence cancelText) {
        super(context, R.style.CommonDialog);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Another name for setCallback; both store the same field.
     */
    public void setConfirmCallback(ConfirmCallback callback) {
        setCallback(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        // A null message hides this line, since addText makes a null text GONE.
        addText(panel, message, 16);
        addButton(panel, confirmText, true, v -> {
            // The dialog closes before the callback runs, and with no callback set a tap only
            // closes it.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        addButton(panel, cancelText, false, v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        setContentView(panel);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
