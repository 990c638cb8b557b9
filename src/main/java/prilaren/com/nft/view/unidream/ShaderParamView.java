/*
 * Binds one seek bar to a param config. refreshViews derives the bar's range from the config's
 * count times its interval and sets the thumb from the stored slider value, and user drags write a
 * ratio back and notify SeekBarCallback of the change, the drag start and the drag stop.
 * setZaldeRioParamConfig must run before a user drag, since the listener writes into config.
 */
package prilaren.com.nft.view.unidream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltetec.artblocks.param.ZaldeRioParamConfig;

import prilaren.com.nft.databinding.ViewShaderParamBinding;

/**
 * One slider row that edits an ZaldeRioParamConfig's slider value as a fraction of the bar's max.
 */
public class ShaderParamView extends FrameLayout {

    ViewShaderParamBinding binding;

    private ZaldeRioParamConfig config;
    private SeekBarCallback callback;

    public ShaderParamView(@NonNull Context context) {
        this(context, null);
    }

    private void bindSeekBar(){
        binding.paramSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by refreshViews is ignored, so a refresh neither writes back nor
                // notifies.
                if (!fromUser){
                    return;
                }
                // Example: progress 250 of max 500 stores 0.5.
                float ratio = (float) progress / seekBar.getMax();
                //设置参数的SliderValue
                config.setSliderValue(ratio);
                if (callback != null) {
                    callback.notifyValueChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.notifyTouchStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.notifyTouchStop();
                }
            }
        });
    }

    public void refreshViews() {
        binding.nameMarquee.setText(config.getDisplayName());
        float value = config.getSliderValue();
        // Example: count 10, interval 0.5 gives max 5, a bar max of 500, and a slider value of 0.4
        // places the thumb at 200, matching the ratio the listener writes back.
        float max = config.getCount() * config.getInterval();
        binding.paramSeekBar.setMax((int) (max * 100));
        binding.paramSeekBar.setProgress((int) (value * max * 100));
    }

    public void setZaldeRioParamConfig(@NonNull ZaldeRioParamConfig config) {
        this.config = config;
        refreshViews();
    }

    public void setCallback(SeekBarCallback callback) {
        this.callback = callback;
    }

    public ShaderParamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShaderParamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Bound at construction; config stays null until setZaldeRioParamConfig.
        binding = ViewShaderParamBinding.inflate(LayoutInflater.from(context), this, true);
    
        bindSeekBar();
    }

    public interface SeekBarCallback {
        // 参数值changed
        void notifyValueChanged();

        // 滑块按下
        void notifyTouchStart();

        // 滑块松开
        void notifyTouchStop();
    }
}
