/*
 * Lets the user pick how many characters to generate in five stops, shows an estimated storage
 * need against free space, and reports the chosen count through BatchGenerateListener before
 * closing. Free space is read once in onCreate. setupViews then derives the step size, labels the
 * stops and wires a seek bar. Each seek bar change reruns updateEstimate, which also enables or
 * disables the generate button.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogMtCharacterBatchGenerateBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;
import prilaren.com.nft.utils.AppUtils;

public class MtCharacterBatchGenerateDialog extends AnimDialog {
    private DialogMtCharacterBatchGenerateBinding binding;
    private int total;
    private long availableMb;
    /**
     * Computed as total / 5 with integer division; stops 1 to 4 map to step times the stop and
     * stop 5 maps to total, so any remainder is reachable only through the last stop.
     */
    private int step;

    private BatchGenerateListener listener;

    public interface BatchGenerateListener {
        void onCountSelected(int count);
    }

    public MtCharacterBatchGenerateDialog(@NonNull Context context, int total) {
        super(context);
        this.total = total;
    }

    private void onCountClick(int count, View view) {
        if (listener != null) {
            // Stop 5 sends the exact total; for example, total 103 gives step 20, so the stops
            // send 20, 40, 60, 80 and 103.
            if (count == 5) {
                listener.onCountSelected(total);
            } else {
                listener.onCountSelected(step * count);
            }
        }
        animateDismiss();
    }

    private void onCancelClick(View view) {
        animateDismiss();
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            int count = binding.seekBar.getProgress() + 1;
            if (count == 5) {
                listener.onCountSelected(total);
            } else {
                listener.onCountSelected(step * count);
            }
        }
        animateDismiss();
    }

    private void updateEstimate() {
        binding.tvAvailable.setText(availableMb + " MB available");
        int count = binding.seekBar.getProgress() + 1;
        // Estimates 1.5 MB per item, rounded up: with step 20 at stop 3 that is ceil(60 * 1.5) =
        // 90 MB.
        int estimate = (int) Math.ceil((count == 5 ? total : step * count) * 1.5f);
        binding.tvEstimate.setText("About " + estimate + " MB");
        if (estimate > availableMb) {
            binding.tvNoSpace.setVisibility(View.VISIBLE);
            binding.btnGenerate.setBackgroundResource(R.drawable.shade_bg_f4f4f6_8dp);
            // Without enough space the button gets a muted background and a no-op listener, so
            // taps do nothing until the seek bar moves to a count that fits.
            binding.btnGenerate.setOnClickListener(v -> {});
        } else {
            binding.tvNoSpace.setVisibility(View.GONE);
            binding.btnGenerate.setBackgroundResource(R.drawable.shade_bg_ff5d37_8dp);
            // count is captured on each update, so the listener sends the count shown when it was
            // last set.
            binding.btnGenerate.setOnClickListener(v -> onCountClick(count, v));
        }
    }

    public void setupViews() {
        step = total / 5;

        binding.btnClose.setOnClickListener(this::onCancelClick);
        binding.btnGenerate.setOnClickListener(this::onConfirmClick);

        binding.tvCount1.setText(step * 1 + "");
        binding.tvCount2.setText(step * 2 + "");
        binding.tvCount3.setText(step * 3 + "");
        binding.tvCount4.setText(step * 4 + "");
        binding.tvCountAll.setText(total + "");

        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                updateEstimate();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Run once up front so the labels and button state are correct before the seek bar is
        // touched.
        updateEstimate();
    }

    public void setListener(BatchGenerateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCharacterBatchGenerateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read before setupViews because updateEstimate compares every estimate against it.
        availableMb = AppUtils.getAvailableSpaceMb();
        setupViews();
    }
}
