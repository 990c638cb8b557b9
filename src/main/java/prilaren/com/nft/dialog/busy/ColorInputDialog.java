/*
 * Lets the user type a hex colour, checks it on every edit and reports the parsed ARGB int to a
 * ColorPickedListener. A TextWatcher re-parses the text after each change. While the text does not
 * parse, it is shown in red and the OK button is greyed out and made unclickable. Confirm parses
 * again, calls the listener, hides the keyboard and runs the animated dismiss. show() focuses the
 * field and opens the keyboard, and setColor can preload the field, though the watcher is only
 * attached in onCreate.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogColorInputBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;

public class ColorInputDialog extends AnimDialog {
    /**
     * Inflated when the instance is created, so setColor can be called before the dialog is shown.
     */
    DialogColorInputBinding binding = DialogColorInputBinding.inflate(getLayoutInflater());


    private ColorPickedListener listener;


    public ColorInputDialog(Context context) {
        super(context);

    }

    private void setUpListeners() {
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A '#' is added only when the text has none, so "FF0000" becomes "#FF0000"
                    // and parses, while "12345" becomes "#12345", throws and lands in the catch
                    // branch.
                    Color.parseColor(s.toString().contains("#") ? s.toString() : "#" + s.toString());

                    binding.editText.setTextColor(Color.BLACK);
                    binding.tvOk.setBackgroundResource(R.drawable.shade_bg_000000_8dp);
                    binding.tvOk.setTextColor(Color.WHITE);
                    binding.tvOk.setClickable(true);

                } catch (Exception ex) {
                    // Any parse failure turns the input red and makes OK unclickable until the
                    // text parses again.
                    binding.editText.setTextColor(Color.RED);


                    binding.tvOk.setBackgroundResource(R.drawable.shade_bg_f4f4f6_8dp);
                    binding.tvOk.setTextColor(Color.BLACK);
                    binding.tvOk.setClickable(false);
                }


            }
        });
        binding.tvOk.setOnClickListener(this::onConfirmClick);
        binding.ivBtnCancel.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View view) {
        String colorHexString = binding.editText.getText().toString();
        if (!colorHexString.contains("#")) {
            colorHexString = "#" + colorHexString;
        }
        // If parsing fails here, a toast is shown and the listener is skipped, but the keyboard is
        // still hidden and the dialog still dismissed.
        try {
            int pickedColor = Color.parseColor(colorHexString);
            if (listener != null) {
                listener.onColorPicked(pickedColor);
            }
        } catch (Exception ex) {
            ToastUtils.show("input color error");
        }
        KeyboardUtils.hideKeyboard(binding.editText);
        animateDismiss();
    }

    private void onCancelClick(View v) {
        KeyboardUtils.hideKeyboard(binding.editText);
        animateDismiss();
    }

    public void setListener(ColorPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        initViews();
        setUpListeners();
    }


    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show(), and the keyboard is then opened for the field.
        binding.editText.setFocusable(true);
        binding.editText.setFocusableInTouchMode(true);
        binding.editText.requestFocus();
        KeyboardUtils.showKeyboard(binding.editText);
    }

    private void initViews() {


    }

    public void setColor(int checkedColor) {
        // The field gets the hex with a '#' prefix, so neither the watcher nor confirm adds a
        // second one.
        String hexString = ColorHexUtils.toHexString(checkedColor);
        binding.editText.setText("#" + hexString);
    }

    public interface ColorPickedListener {
        void onColorPicked(int color);
    }
}
