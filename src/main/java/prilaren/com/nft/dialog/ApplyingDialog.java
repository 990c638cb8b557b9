/*
 * Lays out an indeterminate spinner, the text and a Cancel button in onCreate. setCloseVisibility
 * stores the visibility, and onCreate applies the stored value once the button exists, so it may
 * be called before or after creation.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonix.nft.R;

/**
 * "Applying" text with a spinner and a close button; the close button goes to the listener and
 * its visibility is set by the owner.
 */
public class ApplyingDialog extends BaseDialog<ApplyingDialog> {

    private final CharSequence text;
    private OnCloseListener closeListener;
    private TextView closeButton;
    /**
     * Kept so that a visibility set before onCreate is applied when the button is built; it is
     * visible by default.
     */
    private int closeVisibility = android.view.View.VISIBLE;

    public ApplyingDialog(Context context, CharSequence text) {
        super(context, R.style.CommonDialog);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        panel.addView(new ProgressBar(getContext()));
        addText(panel, text, 16);
        closeButton = addButton(panel, getContext().getString(R.string.Cancel), false, v -> {
            // With a listener the tap does not close the dialog, and closing is left to the
            // listener. Without one the tap just dismisses.
            if (closeListener != null) {
                closeListener.onClose();
            } else {
                dismiss();
            }
        });
        closeButton.setVisibility(closeVisibility);
        setContentView(panel);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setCloseVisibility(int visibility) {
        closeVisibility = visibility;
        // This is null until onCreate has run, so before then only the stored value changes.
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
