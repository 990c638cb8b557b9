/*
 * Wraps the views of the unidream main layout in one object whose six child fields are typed and
 * non-null. Both inflate overloads inflate the layout and pass its root to bind, and bind can also
 * be called directly on a view that already holds this layout. bind searches the required IDs in a
 * fixed order, then either builds the holder or throws with the first ID it could not find, so no
 * instance exists with a missing view.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityUnidreamMainBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its FrameLayout type, so callers get the layout root
   * without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView guideButton;

  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final RecyclerView featureList;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * Private, so an instance can come only from bind after all six lookups have succeeded.
   */
  private ActivityUnidreamMainBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundView, @NonNull TextView backButton,
      @NonNull TextView guideButton, @NonNull BannerViewPager bannerView,
      @NonNull RecyclerView featureList, @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.backButton = backButton;
    this.guideButton = guideButton;
    this.bannerView = bannerView;
    this.featureList = featureList;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnidreamMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnidreamMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root, and attaching is done by hand
    // below, so attachToParent true with a null parent fails with a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_unidream_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnidreamMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before the lookup, so a break leaves id on the first view not
    // found; if backgroundView exists but backButton does not, the error names backButton and the
    // rest are never searched.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.guideButton;
      TextView guideButton = rootView.findViewById(id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.bannerView;
      BannerViewPager bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.featureList;
      RecyclerView featureList = rootView.findViewById(id);
      if (featureList == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivityUnidreamMainBinding((FrameLayout) rootView, backgroundView, backButton,
          guideButton, bannerView, featureList, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
