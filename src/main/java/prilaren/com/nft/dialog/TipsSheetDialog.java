/*
 * onCreate stacks the title, message and two buttons in one panel. The callback is read at tap
 * time, so setCallback works after show.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

/**
 * A title (may be null), a message, an OK button that closes the sheet and a second button whose
 * tap goes to the callback.
 */
public class TipsSheetDialog extends BaseDialog<TipsSheetDialog> {

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence okText;
    private final CharSequence actionText;
    private Runnable callback;

    public TipsSheetDialog(Context context, CharSequence title, CharSequence message, CharSequence okText, CharSequence actionText) {
        super(context, R.style.CommonDialog);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.actionText = actionText;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        // A null title or message is hidden, since addText makes a null text GONE.
        addText(panel, title, 18);
        addText(panel, message, 15);
        addButton(panel, okText, true, v -> dismiss());
        addButton(panel, actionText, false, v -> {
            // With a callback the sheet stays open after the action tap, so closing it is up to
            // the callback; without one the tap only closes it.
            if (callback != null) {
                callback.run();
            } else {
                dismiss();
            }
        });
        setContentView(panel);
    }
}
