/*
 * Binds the item_media_select layout: a RelativeLayout root holding an image, a selection overlay
 * and two text views. inflate creates the tree and delegates to bind, which resolves each child by
 * id in a fixed order. The holder is built only when all four are found; otherwise bind throws a
 * NullPointerException naming the first missing id.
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

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ItemMediaSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout rlSelected;

  @NonNull
  public final MTCustomFontTextView tvDemo;

  @NonNull
  public final MTCustomMediumFontTextView tvSelectIndex;

  private ItemMediaSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull RelativeLayout rlSelected, @NonNull MTCustomFontTextView tvDemo,
      @NonNull MTCustomMediumFontTextView tvSelectIndex) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.rlSelected = rlSelected;
    this.tvDemo = tvDemo;
    this.tvSelectIndex = tvSelectIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params yet returns this
    // layout's own root. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaSelectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rl_selected;
      RelativeLayout rlSelected = rootView.findViewById(id);
      if (rlSelected == null) {
        break missingId;
      }

      id = R.id.tv_demo;
      MTCustomFontTextView tvDemo = rootView.findViewById(id);
      if (tvDemo == null) {
        break missingId;
      }

      id = R.id.tv_select_index;
      MTCustomMediumFontTextView tvSelectIndex = rootView.findViewById(id);
      if (tvSelectIndex == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemMediaSelectBinding((RelativeLayout) rootView, ivImage, rlSelected, tvDemo,
          tvSelectIndex);
    }
    // Only reached by a break, so id is the id of the failed lookup. With tv_demo missing,
    // iv_image and rl_selected are found first and the message names tv_demo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
