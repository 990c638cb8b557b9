package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

/**
 * Asks which automatic mode to run: portrait, scenery or the third (general) mode. A choice closes
 * the dialog and goes to the listener; tapping outside closes it with no choice.
 */
public class ActionChoiceDialog extends BaseDialog<ActionChoiceDialog> {

    private AutoModeListener listener;

    public ActionChoiceDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setListener(AutoModeListener listener) {
        this.listener = listener;
    }

    public void setAutoModeListener(AutoModeListener listener) {
        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addButton(panel, "Portrait", true, v -> choose(0));
        addButton(panel, "Scenery", true, v -> choose(1));
        addButton(panel, "Other", false, v -> choose(2));
        setContentView(panel);
    }

    private void choose(int mode) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (mode == 0) {
            listener.onPerson();
        } else if (mode == 1) {
            listener.onScene();
        } else {
            listener.onCancel();
        }
    }

    /**
     * Callers name the three modes differently; each name passes on to the next one, so a listener
     * overrides whichever name it uses.
     */
    public interface AutoModeListener {
        default void onPerson() { onPortrait(); }

        default void onPortrait() { onHumanSegment(); }

        default void onHumanSegment() { }

        default void onScene() { onScenery(); }

        default void onScenery() { onMaskSegment(); }

        default void onMaskSegment() { }

        default void onCancel() { onHumanSeg(); }

        default void onHumanSeg() { onLocalSegment(); }

        default void onLocalSegment() { }
    }
}
