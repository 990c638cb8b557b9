/*
 * Displays a caller-supplied tip text with one close button that runs the animated dismiss;
 * nothing is reported back to the caller.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import prilaren.com.nft.databinding.DialogGenerativeTipBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class GenerativeTipDialog extends AnimDialog {
    private final String text;

    DialogGenerativeTipBinding binding = DialogGenerativeTipBinding.inflate(getLayoutInflater());

    public GenerativeTipDialog(Context context, String text) {
        super(context);
        this.text = text;

    }

    private void setUpListeners() {
        binding.btnClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * The text given to the constructor is written to the view here in onCreate, and the final
     * field cannot be changed afterwards.
     */
    private void setUpViews() {
        binding.tipText.setText(text);
    }

    private void onCloseClick(View v) {
        animateDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        setUpViews();
        setUpListeners();
    }
}
