/*
 * Binds the activity_create_art_work_guide layout, whose RelativeLayout root holds a
 * BannerViewPager, the ivBtnBack and ivVip images, a container and an edit text button, to final
 * fields. inflate builds the layout and passes its root to bind; bind checks the five ids in order
 * and throws NullPointerException on the first one missing, so each binding it returns has every
 * field set.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.zhpan.bannerview.BannerViewPager;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ActivityCreateArtWorkGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerViewPager bannerViewPager;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnEdit;

  /**
   * Called only from bind, after every view has passed its null check.
   */
  private ActivityCreateArtWorkGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerViewPager bannerViewPager, @NonNull ImageView ivBtnBack,
      @NonNull ImageView ivVip, @NonNull RelativeLayout rlContain,
      @NonNull MTCustomMediumFontTextView tvBtnEdit) {
    this.rootView = rootView;
    this.bannerViewPager = bannerViewPager;
    this.ivBtnBack = ivBtnBack;
    this.ivVip = ivVip;
    this.rlContain = rlContain;
    this.tvBtnEdit = tvBtnEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateArtWorkGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateArtWorkGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the root is added to parent by hand below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_art_work_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateArtWorkGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout with bannerViewPager and ivBtnBack but no ivVip exits here with id set to
    // R.id.ivVip, and the exception message names ivVip.
    missingId: {
      id = R.id.bannerViewPager;
      BannerViewPager bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tvBtnEdit;
      MTCustomMediumFontTextView tvBtnEdit = rootView.findViewById(id);
      if (tvBtnEdit == null) {
        break missingId;
      }

      // The layout root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityCreateArtWorkGuideBinding((RelativeLayout) rootView, bannerViewPager,
          ivBtnBack, ivVip, rlContain, tvBtnEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
