/*
 * Asks the user to give up all modifications. Yes closes the dialog and then runs the stored
 * listener, if any, while No only closes it, so the listener is the only signal that the user
 * agreed.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;

/** Confirms a random roll that replaces unsaved changes; confirm closes it and runs the listener. */
public class RandomCharacterDialog extends BaseDialog<RandomCharacterDialog> {

    private Runnable listener;

    public RandomCharacterDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, getContext().getString(R.string.Give_up_all_modifications), 16);
        // Dismissing before running means the listener sees the dialog already closed, and with no
        // listener set Yes acts just like No.
        addButton(panel, getContext().getString(R.string.Yes), true, v -> {
            dismiss();
            if (listener != null) {
                listener.run();
            }
        });
        addButton(panel, getContext().getString(R.string.No), false, v -> dismiss());
        setContentView(panel);
    }
}
