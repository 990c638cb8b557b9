/*
 * Collects export settings on three tabs. Tab 0 (PNG) reports a width and height, and tabs 1 (GIF)
 * and 2 (MP4) each keep their own duration from one shared seek bar. currentTab decides both which
 * duration field a drag updates and which listener callback confirm calls. Seek bar progress runs
 * from 0 to 900 and is stored raw; it becomes whole seconds only in the label and at confirm, as
 * progress / 100 + 1. onCreate runs initViews before setUpListeners, so the first selectTab(0)
 * happens before the seek bar's max is set.
 */
package prilaren.com.nft.dialog.busy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogExportCodeConfigBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;
import prilaren.com.nft.utils.DensityUtils;

public class ExportCodeConfigDialog extends AnimDialog {

    private ExportCodeListener listener;
    /**
     * 0 = PNG, 1 = GIF, 2 = MP4; only selectTab sets it.
     */
    private int currentTab = 0;

    // raw seek bar progress; the duration in seconds is progress / 100 + 1
    private int gifDuration = 1;
    private int mp4Duration = 1;

    /**
     * Reported for the PNG tab; stays 1080x1080 unless setSize is called.
     */
    private int width = 1080;
    private int height = 1080;

    DialogExportCodeConfigBinding binding = DialogExportCodeConfigBinding.inflate(getLayoutInflater());
    private Activity activity;
    private boolean pngOnly;

    public ExportCodeConfigDialog(Context context, boolean pngOnly) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw.
        this.activity = (Activity) context;
        this.pngOnly = pngOnly;
    }

    private void updateSeekBarLabel() {
        // Shows the label only for the duration tabs; on tab 0 its text and position are updated,
        // but its visibility stays as selectTab set it.
        if (currentTab == 1 || currentTab == 2) {
            binding.durationLabel.setVisibility(View.VISIBLE);
        }
        // Thumb bounds are only meaningful after layout, which is why the first call is posted to
        // the root view.
        Rect bounds = binding.durationSeekBar.getThumb().getBounds();
        float v = binding.durationSeekBar.getX() + bounds.left - DensityUtils.dpToPx(20.0F) / 2.0F + DensityUtils.dpToPx(10.0F);
        binding.durationLabel.setX(v);
        // Integer division truncates before adding 1: progress 0 to 99 shows 1S, 250 shows 3S and
        // 900 shows 10S.
        String labels = binding.durationSeekBar.getProgress() / 100 + 1 + "S";
        binding.durationLabel.setText(labels);
    }

    private void setUpListeners() {

        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        binding.tabPng.setOnClickListener(this::onPngTabClick);
        binding.tabGif.setOnClickListener(this::onGifTabClick);
        binding.tabMp4.setOnClickListener(this::onMp4TabClick);

        // A max of 900 gives 900 / 100 + 1 = 10 seconds at the far end and 1 second at 0.
        binding.durationSeekBar.setMax(900);
        binding.durationSeekBar.setProgress(0);
        binding.durationSeekBar.setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
        binding.durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored. setProgress calls from selectTab also land here with
                // fromUser false and leave the fields alone.
                if (fromUser) {
                    if (currentTab == 1) {
                        // The raw progress is stored, not seconds; onConfirm does the conversion.
                        gifDuration = binding.durationSeekBar.getProgress();
                    } else if (currentTab == 2) {
                        mp4Duration = binding.durationSeekBar.getProgress();
                    }
                    updateSeekBarLabel();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Deferred until after the first layout pass so the thumb has bounds. The posted runnable
        // can run after the activity is finishing, hence the check in updateLabelIfAlive.
        binding.getRoot().post(()->{
            updateLabelIfAlive();
        });

    }
    private void initViews() {
        // selectTab(0) runs first and hides formatText; the pngOnly branch below then shows it
        // again with the PNG label, so the order matters.
        selectTab(0);
        if (pngOnly) {
            binding.tabBar.setVisibility(View.GONE);
            binding.formatText.setText(getContext().getString(R.string.PNG));
            binding.formatText.setVisibility(View.VISIBLE);
        }
    }

    private void onCancelClick(View v) {
        animateDismiss();
    }

    private void onConfirmClick(View v) {
        onConfirm();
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

    private void updateLabelIfAlive() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            updateSeekBarLabel();
        }
    }

    private void onConfirm() {
        // Dismiss begins before the callback. With a listener set, one callback fires, chosen by
        // the tab that is open at confirm time.
        animateDismiss();
        if (currentTab == 0) {
            if (listener != null) {
                listener.onSizeConfirmed(width, height);
            }
        } else if (currentTab == 1) {
            if (listener != null) {
                // For example, gifDuration 450 reports 450 / 100 + 1 = 5 seconds.
                listener.onGifDurationChosen(gifDuration / 100 + 1);
            }
        } else if (currentTab == 2) {
            if (listener != null) {
                listener.onMp4DurationChosen(mp4Duration / 100 + 1);
            }
        }
    }

    private void selectTab(int index) {
        // Each call clears the selection and background of all three tabs before marking the
        // chosen one.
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
            binding.sizeText.setVisibility(View.VISIBLE);
            binding.formatText.setVisibility(View.INVISIBLE);
            binding.durationSeekBar.setVisibility(View.INVISIBLE);
            binding.durationLabel.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            binding.tabGif.setSelected(true);
            binding.tabGif.setBackgroundResource(R.drawable.shade_bg_ffffff_56dp);
            binding.sizeText.setVisibility(View.INVISIBLE);
            binding.formatText.setVisibility(View.VISIBLE);
            binding.durationSeekBar.setVisibility(View.VISIBLE);
            binding.durationLabel.setVisibility(View.VISIBLE);
            // Restores this tab's own stored progress, so GIF and MP4 keep separate durations
            // while sharing one seek bar.
            binding.durationSeekBar.setProgress(gifDuration);
            updateSeekBarLabel();
        } else if (index == 2) {
            binding.tabMp4.setSelected(true);
            binding.tabMp4.setBackgroundResource(R.drawable.shade_bg_ffffff_56dp);
            binding.sizeText.setVisibility(View.INVISIBLE);
            binding.formatText.setVisibility(View.VISIBLE);
            binding.durationSeekBar.setVisibility(View.VISIBLE);
            binding.durationLabel.setVisibility(View.VISIBLE);
            binding.durationSeekBar.setProgress(mp4Duration);
            updateSeekBarLabel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        initViews();
        setUpListeners();
    }

    public void setListener(ExportCodeListener listener) {
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        // Non-positive values each fall back to 1080, so setSize(0, 720) stores and shows
        // 1080x720.
        if (width <= 0) {
            width = 1080;
        }
        if (height <= 0) {
            height = 1080;
        }
        String size = width + "x" + height;
        binding.sizeText.setText(size);
        this.width = width;
        this.height = height;
    }

    /**
     * Both durations are passed in whole seconds, from 1 to 10.
     */
    public interface ExportCodeListener {
        void onSizeConfirmed(int width, int height);

        void onMp4DurationChosen(int v);

        void onGifDurationChosen(int v);
    }
}
