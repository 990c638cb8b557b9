/*
 * Binds the rv_item_vip_banner layout: a RelativeLayout root with a rounded banner image and a
 * title text view. inflate builds the tree detached, optionally attaches it, and bind resolves
 * both children or throws naming the first absent id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.RoundRectImageView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class RvItemVipBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundRectImageView ivBanner;

  @NonNull
  public final MTCustomFontTextView tvTitle;

  private RvItemVipBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundRectImageView ivBanner, @NonNull MTCustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemVipBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root, which bind requires, not the parent.
    View root = inflater.inflate(R.layout.rv_item_vip_banner, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemVipBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout uses snake_case ids; iv_banner and tv_title map to the camelCase fields
      // ivBanner and tvTitle.
      id = R.id.iv_banner;
      RoundRectImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MTCustomFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout, otherwise ClassCastException.
      return new RvItemVipBannerBinding((RelativeLayout) rootView, ivBanner, tvTitle);
    }
    // If iv_banner is found and tv_title is not, id holds R.id.tv_title and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
