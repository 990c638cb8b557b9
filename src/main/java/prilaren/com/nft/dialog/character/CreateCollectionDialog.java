package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;

/**
 * Asks for a collection name, for a new collection or (rename) an existing one. Save with a
 * non-empty name closes the dialog and hands the name on; cancel closes it and says so.
 */
public class CreateCollectionDialog extends BaseDialog<CreateCollectionDialog> {

    private final boolean rename;
    private CreateCollectionListener listener;
    EditText nameEdit;

    public CreateCollectionDialog(Context context) {
        this(context, false);
    }

    public CreateCollectionDialog(Context context, boolean rename) {
        super(context, R.style.CommonDialog);
        this.rename = rename;
    }

    public void setListener(CreateCollectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, rename ? getContext().getString(R.string.Rename) : "New collection", 18);
        nameEdit = new EditText(getContext());
        nameEdit.setSingleLine(true);
        panel.addView(nameEdit);
        addButton(panel, getContext().getString(R.string.Confirm), true, v -> save());
        addButton(panel, getContext().getString(R.string.Cancel), false, v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        setContentView(panel);
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onSave(name);
        }
    }

    /** Callers override onSave or onConfirm; onSave passes on to onConfirm. */
    public interface CreateCollectionListener {
        default void onSave(String name) { onConfirm(name); }

        default void onConfirm(String name) { }

        void onCancel();
    }
}
