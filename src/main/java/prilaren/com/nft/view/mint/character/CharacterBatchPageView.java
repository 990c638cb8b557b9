/*
 * Inflates the batch page layout, loads a fixed drawable into its icon with Glide, and forwards
 * taps on the create button to PageCallback.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import prilaren.com.nft.databinding.ViewCharacterBatchPageBinding;

public class CharacterBatchPageView extends FrameLayout {

    private PageCallback callback;
    ViewCharacterBatchPageBinding binding;
    public CharacterBatchPageView(@NonNull Context context) {
        this(context, null);
    }

    public CharacterBatchPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout as a child of this FrameLayout.
        binding = ViewCharacterBatchPageBinding.inflate(LayoutInflater.from(context), this, true);
        loadImage();
        bindListeners();
        
    }

    private void bindListeners() {
        binding.tvCreate.setOnClickListener(this::onClick);
    }

    private void loadImage() {
        Glide.with(getContext())
                .load(R.drawable.edit_batch_enerate)
                .into(binding.ivIcon);
    }

    /**
     * Taps made before setCallback are dropped.
     */
    private void onClick(View v) {
        if (callback != null) {
            callback.onButtonClick();
        }
    }


    public interface PageCallback {
        void onButtonClick();
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }
}
