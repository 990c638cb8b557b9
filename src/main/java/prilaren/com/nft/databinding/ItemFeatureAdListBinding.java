/*
 * Gives typed access to an ad list item, made of a FrameLayout root holding one required
 * NativeAdTemplateView. inflate builds the view tree from its layout and passes it to bind. bind
 * finds the ad view, throws if it is absent, and keeps both views in final fields.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.ad.nativeAd.NativeAdTemplateView;

public final class ItemFeatureAdListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NativeAdTemplateView nativeAdView;

  private ItemFeatureAdListBinding(@NonNull FrameLayout rootView,
      @NonNull NativeAdTemplateView nativeAdView) {
    this.rootView = rootView;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureAdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a parent supply layout params. Attaching is
    // done by hand just below, so a true flag with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_feature_ad_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureAdListBinding bind(@NonNull View rootView) {
    NativeAdTemplateView nativeAdView = rootView.findViewById(R.id.template_view);
    if (nativeAdView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.template_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the inflated root to be a FrameLayout; any other root class throws
    // ClassCastException.
    return new ItemFeatureAdListBinding((FrameLayout) rootView, nativeAdView);
  }
}
