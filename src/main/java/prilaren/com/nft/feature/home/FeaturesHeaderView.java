/*
 * Builds the home screen header: inflates the header layout into this RelativeLayout, loads a
 * bundled banner image, and sizes the banner and the start text by the screen width divided by
 * 1080, so they keep the same proportions on any screen width. Tapping anywhere on the header
 * posts a BaseEvent(2000) on the default EventBus. getHeaderHeight reports the header's height
 * using the same scale.
 */
package prilaren.com.nft.feature.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;

import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.databinding.LayoutHomeHeaderBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.DensityUtils;
import org.greenrobot.eventbus.EventBus;

public class FeaturesHeaderView extends RelativeLayout {

    LayoutHomeHeaderBinding binding;

    public FeaturesHeaderView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context){
        binding = LayoutHomeHeaderBinding.inflate(LayoutInflater.from(context), this, true);

        Glide.with(context).load("file:///android_asset/splashGuide/banner.jpg").into(binding.icon);

        // Scale factor against a 1080-pixel-wide reference. On a 720-pixel screen it is 0.667, so
        // the banner becomes (int)(605 × 0.667) = 403 pixels high.
        float scale = DensityUtils.getScreenWidth() / 1080f;
        ViewGroup.LayoutParams pIcon = binding.icon.getLayoutParams();
        pIcon.height = (int) (605 * scale);
        binding.icon.setLayoutParams(pIcon);

        RelativeLayout.LayoutParams pText = (LayoutParams) binding.startText.getLayoutParams();
        pText.width = (int) (312 * scale);
        pText.height = (int) (75 * scale);
        pText.leftMargin = (int) (93 * scale);
        pText.bottomMargin = (int) (52 * scale);
        binding.startText.setLayoutParams(pText);

        // Uniform auto-sizing fits the text to the fixed width and height set just above, so those
        // params must be concrete sizes for the text to scale.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.startText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The duplicate check is keyed on startText even though the listener is on the
                // whole header, so taps that ClickGuard treats as repeats post nothing.
                if(ClickGuard.isDuplicateClick(binding.startText)) return;

                EventBus.getDefault().post(new BaseEvent(2000));
            }
        });
    }

    /**
     * Returns the banner height at the same width scale plus 60 dp converted to pixels, cast to
     * int only after adding.
     */
    public int getHeaderHeight(){
        return (int) (605 * DensityUtils.getScreenWidth()/1080f + DensityUtils.dp2px(60.0F));
    }
}
