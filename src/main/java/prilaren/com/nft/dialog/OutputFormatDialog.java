/*
 * Lets the user pick the export format from three options, coded 0 for auto, 1 for PNG and 2 for
 * JPG. On open it logs an analytics event and marks the option stored in StatusData. Picking an
 * option logs its own event, marks it, saves it to StatusData, tells the optional listener and
 * dismisses the dialog. Tapping the root outside the options closes the dialog without changing
 * anything.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonix.nft.R;

import java.util.Arrays;
import java.util.List;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.databinding.DialogOutputFormatBinding;
import prilaren.com.nft.prefs.StatusData;

public class OutputFormatDialog extends BaseDialog {

    private DialogOutputFormatBinding binding;
    private OnFormatSelectedListener listener;

    public interface OnFormatSelectedListener {
        void onFormatSelected(int type);
    }

    public OutputFormatDialog(Context context) {
        // Without a listener, the choice is still saved to StatusData.
        this(context, null);
    }

    public OutputFormatDialog(Context context, OnFormatSelectedListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created here, so highlightFormat and the click handlers work only after
        // onCreate.
        binding = DialogOutputFormatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();
        EventTracker.logEvent("设置_导出格式");
    }

    private void setupListeners() {
        highlightFormat(StatusData.getInstance().getOutputFormat());
        binding.getRoot().setOnClickListener(this::onCloseClicked);
        binding.selectAuto.setOnClickListener(this::onAutoFormatClicked);
        binding.selectPng.setOnClickListener(this::onPngClicked);
        binding.selectJpg.setOnClickListener(this::onJpgClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onAutoFormatClicked(View view) {
        EventTracker.logEvent("设置_导出格式_auto");
        highlightFormat(0);
        // The value is saved before the listener runs, so a listener that reads StatusData already
        // sees the new format.
        StatusData.getInstance().setOutputFormat(0);
        if (listener != null) {
            listener.onFormatSelected(0);
        }
        dismiss();
    }

    private void onPngClicked(View view) {
        EventTracker.logEvent("设置_导出格式_png");
        highlightFormat(1);
        StatusData.getInstance().setOutputFormat(1);
        if (listener != null) {
            listener.onFormatSelected(1);
        }
        dismiss();
    }

    private void onJpgClicked(View view) {
        EventTracker.logEvent("设置_导出格式_jpg");
        highlightFormat(2);
        StatusData.getInstance().setOutputFormat(2);
        if (listener != null) {
            listener.onFormatSelected(2);
        }
        dismiss();
    }

    private void highlightFormat(int index) {
        // List order matches the format code: index 1 selects only tvPng and clears the other two,
        // and a stored value outside 0 to 2 leaves all three unselected.
        List<TextView> views = Arrays.asList(binding.tvAuto, binding.tvPng, binding.tvJpg);
        for (int i = 0; i < views.size(); i++) {
            TextView view = views.get(i);
            view.setSelected(i == index);
        }
    }
}
