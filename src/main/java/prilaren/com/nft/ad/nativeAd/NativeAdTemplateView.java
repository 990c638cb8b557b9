package prilaren.com.nft.ad.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Card that shows one native ad: a media area the adapter sizes, and the ad it is given. */
public class NativeAdTemplateView extends FrameLayout {
    private final FrameLayout mediaView;
    private UnifiedNativeAd nativeAd;
    private NativeAdStyle styles;

    public NativeAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaView = new FrameLayout(context);
        addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public FrameLayout getMediaView() {
        return mediaView;
    }

    public void setStyles(NativeAdStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
