/*
 * Collects a property name in a text field, checks it on confirm and reports through two listeners
 * that take no arguments, so the caller reads the text with getPropertyName. A keyboard watcher
 * registered in the constructor raises the content layout by the keyboard height while the soft
 * keyboard is open. show posts focusInput so the field takes focus and the keyboard opens once the
 * dialog is on screen. dismiss hides the keyboard before closing.
 */
package prilaren.com.nft.dialog.character;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import prilaren.com.nft.databinding.DialogCmCreatePropertyBinding;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.utils.keyboard.KeyboardVisibilityWatcher;

public class CreatePropertyDialog extends c.d.b.d.b.a<CreatePropertyDialog> {
    DialogCmCreatePropertyBinding binding;
    private Context context;
    private CreatePropertyListener confirmListener;
    private CreatePropertyListener cancelListener;

    private KeyboardVisibilityWatcher keyboardWatcher;
    /**
     * -1 means the layout's original bottom margin has not been captured yet.
     */
    private int baseBottomMargin = -1;

    public CreatePropertyDialog(Context context) {
        super(context);
        this.context = context;

        // The context is cast to Activity, so this dialog must be created from one.
        keyboardWatcher = KeyboardVisibilityWatcher.register((Activity) context,
                (height, opened, focused) -> adjustForKeyboard(height, opened, focused));
    }

    private boolean validateName() {
        String name = binding.etName.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("Input property name");
            return false;
        }

        // Rejects a space anywhere in the first two characters: " a" and "a b" fail while "ab c"
        // passes, and a one-character name fails only if it is a space.
        boolean startBlank = name.length() > 1 ? name.substring(0, 2).contains(" ") : name.equals(" ");
        if (startBlank) {
            ToastUtils.show("You cannot name with blank spaces.");
            return false;
        }

        return true;
    }

    private void adjustForKeyboard(int height, boolean opened, View focused) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        // The base margin is captured once, on the first keyboard event, so offsets are added to
        // the original value instead of stacking. With a 20 px base and an 800 px keyboard, the
        // margin becomes 820 px and returns to 20 px when the keyboard closes.
        if (baseBottomMargin < 0) {
            baseBottomMargin = params.bottomMargin;
        }
        if (opened) {
            Log.e("qwe123456", "onCreateView: " + height);
            params.bottomMargin = baseBottomMargin + height;
        } else {
            params.bottomMargin = baseBottomMargin;
        }
        binding.contentLayout.setLayoutParams(params);
    }

    private void onCancelClick(View v) {
        KeyboardUtils.hideSoftInput(binding.etName);
        if (cancelListener != null) {
            // Cancel also reports through onAccepted, but on the separate cancel listener.
            cancelListener.onAccepted();
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        // An invalid name shows a toast and leaves the dialog open.
        if (!validateName()) {
            return;
        }
        KeyboardUtils.hideSoftInput(binding.etName);
        if (confirmListener != null) {
            confirmListener.onAccepted();
        }
        dismiss();
    }

    private void focusInput() {
        KeyboardUtils.showSoftInput(binding.etName);
        binding.etName.requestFocus();
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput(binding.etName);
        super.dismiss();
    }

    @Override
    public View f() {
        binding = DialogCmCreatePropertyBinding.inflate(LayoutInflater.from(b));
        return binding.getRoot();
    }

    @Override
    public void i() {
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    public String getPropertyName() {
        // Returns the raw text, untrimmed.
        return binding.etName.getText().toString();
    }

    @Override
    public void show() {
        super.show();
        // Posted so that focus and the keyboard are requested after show has put the view on
        // screen.
        binding.getRoot().post(this::focusInput);
    }

    public void setListeners(CreatePropertyListener cancelListener, CreatePropertyListener confirmListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    public interface CreatePropertyListener {
        void onAccepted();
    }
}
