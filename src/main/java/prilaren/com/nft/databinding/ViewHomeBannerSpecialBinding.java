/*
 * Binds the special home banner layout, a RelativeLayout root with an animated image, a close
 * image, a banner RecyclerView and a title text view. inflate inflates detached, optionally
 * attaches, then defers to bind. bind resolves the four children in a fixed order and stops at the
 * first missing one, so the exception names the earliest absent ID in that order.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ViewHomeBannerSpecialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView bannerList;

  @NonNull
  public final MTCustomMediumFontTextView titleText;

  private ViewHomeBannerSpecialBinding(@NonNull RelativeLayout rootView, @NonNull ImageView animImage,
      @NonNull ImageView closeImage, @NonNull RecyclerView bannerList,
      @NonNull MTCustomMediumFontTextView titleText) {
    this.rootView = rootView;
    this.animImage = animImage;
    this.closeImage = closeImage;
    this.bannerList = bannerList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBannerSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_banner_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBannerSpecialBinding bind(@NonNull View rootView) {
    int id;
    // Example: if ivAnim and ivClose are found but rv_banner is not, the break leaves id set to
    // R.id.rv_banner, and tv_title is never looked up.
    missingId: {
      id = R.id.ivAnim;
      ImageView animImage = rootView.findViewById(id);
      if (animImage == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.rv_banner;
      RecyclerView bannerList = rootView.findViewById(id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MTCustomMediumFontTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Each reference passed here has already passed its null check, which is what lets the
      // fields be declared @NonNull.
      return new ViewHomeBannerSpecialBinding((RelativeLayout) rootView, animImage, closeImage,
          bannerList, titleText);
    }
    // The labelled block is left by return on success, so this line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
