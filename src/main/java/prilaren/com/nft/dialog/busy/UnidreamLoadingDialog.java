/*
 * Shows a loading image animated with a linear interpolator, an optional message and an optional
 * back image that calls dismiss() directly rather than an animated dismiss. The animation starts
 * in onCreate, starts again each time the window attaches and is cleared when it detaches. A key
 * listener swallows the search key.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogUnidreamLoadingBinding;
import prilaren.com.nft.dialog.BaseDialog;

public class UnidreamLoadingDialog extends BaseDialog {

    private final String message;
    private final boolean cancelable;
    DialogUnidreamLoadingBinding binding;

    public UnidreamLoadingDialog(Context context) {
        // Defaults to no message, which hides the text view, and no visible back image.
        this(context, "", false);
    }

    public UnidreamLoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        this.message = message;
        this.cancelable = cancelable;
        binding = DialogUnidreamLoadingBinding.inflate(getLayoutInflater());
        setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes only the search key; every other key, back included, goes on
            // to normal dialog handling.
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        });
    }

    private void setUpViews() {
        if (TextUtils.isEmpty(message)) {
            binding.messageTextView.setVisibility(View.GONE);
        } else {
            binding.messageTextView.setText(message);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        binding.loadingImage.startAnimation(animation);
        // cancelable only decides whether the back image is visible. The click listener is
        // attached either way, but an invisible view receives no taps.
        if (cancelable) {
            binding.backImage.setVisibility(View.VISIBLE);
        } else {
            binding.backImage.setVisibility(View.INVISIBLE);
        }
        binding.backImage.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loaded fresh on each attach, because onDetachedFromWindow clears the animation and a
        // dialog shown again would otherwise stay still.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        binding.loadingImage.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setUpViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        binding.loadingImage.clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
