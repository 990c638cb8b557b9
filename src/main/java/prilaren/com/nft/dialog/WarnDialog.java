/*
 * Builds the dialog from four texts fixed at construction, stacking title, content and two buttons
 * when it is created. The two handlers can be set or replaced any time before a tap, because each
 * button reads its field only when pressed.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

/** Title and content with a "follow" button and a "pay" button; the owner handles both taps. */
public class WarnDialog extends BaseDialog<WarnDialog> {

    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence followText;
    private final CharSequence payText;
    private Runnable onFollowClick;
    private Runnable onPayClick;

    public WarnDialog(Context context, CharSequence title, CharSequence content, CharSequence followText, CharSequence payText) {
        super(context, R.style.CommonDialog);
        this.title = title;
        this.content = content;
        this.followText = followText;
        this.payText = payText;
    }

    public void setOnFollowClick(Runnable onFollowClick) {
        this.onFollowClick = onFollowClick;
    }

    public void setOnPayClick(Runnable onPayClick) {
        this.onPayClick = onPayClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, title, 18);
        addText(panel, content, 15);
        addButton(panel, followText, true, v -> run(onFollowClick));
        addButton(panel, payText, false, v -> run(onPayClick));
        setContentView(panel);
    }

    /**
     * With no handler set, a tap just closes the dialog; with one set, only the handler runs and
     * the dialog stays open, so the owner has to dismiss it.
     */
    private void run(Runnable action) {
        if (action != null) {
            action.run();
        } else {
            dismiss();
        }
    }
}
