/*
 * Binds the item_mt_banner_auto_list layout, exposing three image views and two medium-font text
 * views under a RelativeLayout root. inflate builds the view tree and passes its root to bind.
 * bind looks up each child by id, stops at the first one not found and reports it through a
 * NullPointerException. The final fields are assigned only once every lookup has succeeded.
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

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ItemMtBannerAutoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final ImageView ivGiveaway;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final MTCustomMediumFontTextView tvDate;

  @NonNull
  public final MTCustomMediumFontTextView tvMessage;

  private ItemMtBannerAutoListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivButton,
      @NonNull ImageView ivGiveaway, @NonNull ImageView ivShow,
      @NonNull MTCustomMediumFontTextView tvDate, @NonNull MTCustomMediumFontTextView tvMessage) {
    this.rootView = rootView;
    this.ivButton = ivButton;
    this.ivGiveaway = ivGiveaway;
    this.ivShow = ivShow;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMtBannerAutoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated; with false the call returns the
    // inflated root itself, which is what bind expects. A true attachToParent adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mt_banner_auto_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMtBannerAutoListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.ivButton;
      ImageView ivButton = rootView.findViewById(id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.ivGiveaway;
      ImageView ivGiveaway = rootView.findViewById(id);
      if (ivGiveaway == null) {
        break missingId;
      }

      id = R.id.ivShow;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.tvDate;
      MTCustomMediumFontTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomMediumFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a RelativeLayout; otherwise it throws
      // ClassCastException.
      return new ItemMtBannerAutoListBinding((RelativeLayout) rootView, ivButton, ivGiveaway, ivShow,
          tvDate, tvMessage);
    }
    // id still holds the lookup that broke out, e.g. R.id.ivShow when ivButton and ivGiveaway
    // exist but ivShow does not. getResourceName turns that id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
