/*
 * Lets the user pick one export option per tab from a stepped range seek bar: a resolution for
 * PNG, a quality for GIF or a bitrate for MP4. The seek bar is shared. selectTab swaps its tick
 * labels and range and restores that tab's remembered index, and finishing a drag saves the
 * current index back into the tab's field. Confirm reads the seek bar again, turns the index into
 * a value from the matching array and sends it through one ExportConfigListener callback.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.dranonix.nft.R;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import prilaren.com.nft.databinding.DialogExportConfigBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;
import prilaren.com.nft.utils.DensityUtils;

public class ExportConfigDialog extends AnimDialog {
    /**
     * Index-aligned with the seek bar ticks; at confirm, each entry is split on 'x' into width and
     * height.
     */
    private static final String[] resolutions = {"1080x1920", "2000x2000", "1920x1080"};
    private static final String[] qualities = {"Low", "Medium", "High"};
    /**
     * Mapped to the integers 4, 7 and 10 at confirm rather than sent as text.
     */
    private static final String[] bitrates = {"480p", "720p", "1080p"};
    private ExportConfigListener listener;
    private int currentTab = 0;
    /**
     * Tick indices per tab, all starting at 0, so every tab first opens on its first entry.
     */
    private int selectedResolution;
    private int selectedQuality;
    private int selectedBitrate;
    private boolean pngOnly;
    DialogExportConfigBinding binding;

    public ExportConfigDialog(Context context, boolean pngOnly) {
        super(context);
        this.pngOnly = pngOnly;
        // Inflated in the constructor, so binding is ready before onCreate calls setContentView.
        binding = DialogExportConfigBinding.inflate(getLayoutInflater());

        
    }

    private void setUpListeners() {
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        binding.tabPng.setOnClickListener(this::onPngTabClick);
        binding.tabGif.setOnClickListener(this::onGifTabClick);
        binding.tabMp4.setOnClickListener(this::onMp4TabClick);


        binding.rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                float leftProgress = binding.rangeSeekBar.getLeftSeekBar().getProgress();
                // Turns progress into a tick index by dividing by the size of one step. For
                // example, with a max progress of 2 over 2 steps, progress 1.0 gives 1.0 / 1 =
                // index 1; the int cast drops any fraction.
                float v = leftProgress / (binding.rangeSeekBar.getMaxProgress() / binding.rangeSeekBar.getSteps());
                // The index is saved for the tab that is open when the drag ends, so selectTab can
                // restore it later.
                if (currentTab == 0) {
                    selectedResolution = (int) v;
                } else if (currentTab == 1) {
                    selectedQuality = (int) v;
                } else if (currentTab == 2) {
                    selectedBitrate = (int) v;
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

            }
        });
    }

    private void initViews() {
        selectTab(0);
        binding.rangeSeekBar.setTypeface(Typeface.SANS_SERIF);
        if (pngOnly) {
            // With pngOnly the tabs are hidden and the dialog stays on the PNG tab selected above.
            binding.tabBar.setVisibility(View.GONE);
        }
        binding.rangeSeekBar.setPadding(DensityUtils.dpToPx(25.0F),0,DensityUtils.dpToPx(25.0F),0);
    }

    private void onCancelClick(View v) {
        animateDismiss();
    }

    private void onConfirmClick(View v) {
        confirmSelection();
    }

    private void onPngTabClick(View v) {
        selectTab(0);
    }

    private void onGifTabClick(View v) {
        selectTab(1);
    }

    private void onMp4TabClick(View v) {
        selectTab(2);
    }

    private void confirmSelection() {
        // Dismiss starts first. The index is then recomputed from the seek bar's current position
        // with the same formula as onStopTrackingTouch.
        animateDismiss();
        float leftProgress = binding.rangeSeekBar.getLeftSeekBar().getProgress();
        float v = leftProgress / (binding.rangeSeekBar.getMaxProgress() / binding.rangeSeekBar.getSteps());
        if (currentTab == 0) {
            selectedResolution = (int) v;
            String selectedResolutionString = resolutions[selectedResolution];
            // For example, "1920x1080" splits into "1920" and "1080", giving width 1920 and height
            // 1080.
            String[] parts = selectedResolutionString.split("x");
            int width = Integer.parseInt(parts[0]);
            int height = Integer.parseInt(parts[1]);

            if (listener != null) {
                listener.onResolutionSelected(width, height);
            }
        } else if (currentTab == 1) {
            selectedQuality = (int) v;
            String quality = qualities[selectedQuality];
            if (listener != null) {
                listener.onQualitySelected(quality);
            }
        } else if (currentTab == 2) {
            selectedBitrate = (int) v;
            String s = bitrates[selectedBitrate];
            // Stays 0 only if the label matches none of the three strings.
            int realBitrate = 0;
            if ("480p".equals(s)) {
                realBitrate = 4;
            } else if ("720p".equals(s)) {
                realBitrate = 7;
            } else if ("1080p".equals(s)) {
                realBitrate = 10;
            }

            if (listener != null) {
                listener.onBitrateSelected(realBitrate);
            }
        }
    }

    private void selectTab(int index) {
        currentTab = index;

        binding.tabPng.setSelected(false);
        binding.tabGif.setSelected(false);
        binding.tabMp4.setSelected(false);

        binding.tabPng.setBackgroundResource(0);
        binding.tabGif.setBackgroundResource(0);
        binding.tabMp4.setBackgroundResource(0);

        if (index == 0) {
            binding.tabPng.setSelected(true);
            binding.tabPng.setBackgroundResource(R.drawable.shade_bg_ffffff_56dp);
            binding.formatText.setText(getContext().getString(R.string.PNG));
            binding.rangeSeekBar.setTickMarkTextArray(resolutions);
            // A range of 0 to length-1 makes each position one array index, 0 to 2 here, which is
            // why the saved index can go straight to setProgress.
            binding.rangeSeekBar.setRange(0, resolutions.length - 1, 0);
            binding.rangeSeekBar.setProgress(selectedResolution);
            binding.rangeSeekBar.requestLayout();
        } else if (index == 1) {
            binding.tabGif.setSelected(true);
            binding.tabGif.setBackgroundResource(R.drawable.shade_bg_ffffff_56dp);
            binding.formatText.setText(getContext().getString(R.string.GIF));
            binding.rangeSeekBar.setTickMarkTextArray(qualities);
            binding.rangeSeekBar.setRange(0, qualities.length - 1, 0);
            binding.rangeSeekBar.setProgress(selectedQuality);
            binding.rangeSeekBar.invalidate();
        } else if (index == 2) {
            binding.tabMp4.setSelected(true);
            binding.tabMp4.setBackgroundResource(R.drawable.shade_bg_ffffff_56dp);
            binding.formatText.setText(getContext().getString(R.string.MP4));
            binding.rangeSeekBar.setTickMarkTextArray(bitrates);
            binding.rangeSeekBar.setRange(0, bitrates.length - 1, 0);
            binding.rangeSeekBar.setProgress(selectedBitrate);
            binding.rangeSeekBar.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        initViews();
        setUpListeners();
    }

    public void setListener(ExportConfigListener listener) {
        this.listener = listener;
    }

    /**
     * With a listener set, each confirm calls one of these methods, matching the open tab; cancel
     * calls none.
     */
    public interface ExportConfigListener {
        void onResolutionSelected(int width, int height);

        void onBitrateSelected(int bitrate);

        void onQualitySelected(String quality);
    }
}
