/*
 * Builds its whole panel in the constructor, giving each view an id, then runs
 * EditDialog_ViewBinding over the panel and sets it as content. BaseDialog's onCreate therefore
 * finds content already set and adds nothing. The setters change the views directly and can be
 * called right after construction. On confirm the trimmed main text, plus the second field's text
 * when that field is shown, goes to the listener.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.nft.R;

/**
 * Text input with a title, hint, cancel and confirm. Confirm with an empty text shows the alert
 * line instead of calling the listener. The views carry the ids EditDialog_ViewBinding binds.
 */
public class EditDialog extends BaseDialog<EditDialog> {

    TextView tvTitle;
    TextView tvTips;
    EditText editText;
    EditText editNum;
    TextView tvAlert;
    TextView btnCancel;
    TextView btnOk;
    private OnConfirmListener listener;

    public EditDialog(Context context) {
        super(context, R.style.CommonDialog);
        LinearLayout root = newPanel();
        root.setId(R.id.rootView);
        // The title, tips and alert lines start with null text, so addText makes them GONE until
        // text is set.
        addText(root, null, 18).setId(R.id.tv_title);
        addText(root, null, 14).setId(R.id.tv_tips);
        addEdit(root, R.id.edit_text);
        // The second field starts hidden, so onConfirm gets a null prompt unless the field is made
        // visible.
        addEdit(root, R.id.edit_num).setVisibility(View.GONE);
        addText(root, null, 13).setId(R.id.tv_alert);
        addButton(root, getContext().getString(R.string.Confirm), true, v -> confirm()).setId(R.id.btn_ok);
        addButton(root, getContext().getString(R.string.Cancel), false, v -> dismiss()).setId(R.id.btn_cancel);
        new EditDialog_ViewBinding(this, root);
        tvAlert.setTextColor(0xFFE53935);
        setContentView(root);
    }

    private EditText addEdit(LinearLayout root, int id) {
        EditText edit = new EditText(getContext());
        edit.setId(id);
        root.addView(edit);
        return edit;
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        if (text != null) {
            // Moves the cursor to the end of the new text; a null text leaves the selection alone.
            editText.setSelection(editText.getText().length());
        }
    }

    public void setCancelText(CharSequence text) {
        btnCancel.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        btnOk.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    private void confirm() {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            // Text made only of spaces counts as empty after the trim, and the alert then shows
            // the field's hint as its message.
            tvAlert.setText(editText.getHint());
            tvAlert.setVisibility(View.VISIBLE);
            return;
        }
        tvAlert.setVisibility(View.GONE);
        // With a listener the dialog stays open after a valid confirm, and closing it is left to
        // the listener.
        if (listener != null) {
            String prompt = editNum.getVisibility() == View.VISIBLE ? editNum.getText().toString() : null;
            listener.onConfirm(text, prompt);
        } else {
            dismiss();
        }
    }

    /** A tap on the panel outside the fields closes the keyboard. */
    void clickRoot(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Clearing focus as well as hiding the keyboard stops the field from keeping focus after
        // the tap.
        editText.clearFocus();
    }

    public interface OnConfirmListener {
        void onConfirm(String inputText, String inputPrompt);
    }
}
