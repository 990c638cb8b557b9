/*
 * Binds the layout for one item, made of an add icon, an item image and a name label, to typed
 * fields. inflate inflates the layout and defers to bind. bind resolves the three children in a
 * fixed order and stops at the first one missing, so a binding exists only when every view is
 * present.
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

public final class LayoutMtCharacterOtherNftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView hotItemImage;

  @NonNull
  public final MTCustomMediumFontTextView nftName;

  private LayoutMtCharacterOtherNftBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addIcon, @NonNull ImageView hotItemImage,
      @NonNull MTCustomMediumFontTextView nftName) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.hotItemImage = hotItemImage;
    this.nftName = nftName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtCharacterOtherNftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToParent false here makes inflate return the item root itself, which bind
    // needs. Attaching afterwards with addView gives the same tree that attach-on-inflate would,
    // but still returns the child.
    View root = inflater.inflate(R.layout.layout_mt_character_other_nft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtCharacterOtherNftBinding bind(@NonNull View rootView) {
    // Each lookup writes its id into id before searching. When a check fails, the break leaves id
    // on that view, and the exception names it by resource name.
    int id;
    missingId: {
      id = R.id.iv_add_icon;
      ImageView addIcon = (ImageView) rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.iv_hot_new_item_image;
      ImageView hotItemImage = (ImageView) rootView.findViewById(id);
      if (hotItemImage == null) {
        break missingId;
      }

      id = R.id.tv_nft_name;
      // The name label must be an MTCustomMediumFontTextView; a plain TextView under tv_nft_name
      // would throw ClassCastException instead of the missing-view exception.
      MTCustomMediumFontTextView nftName = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (nftName == null) {
        break missingId;
      }

      // Only reached when all three lookups returned non-null; the root is cast to RelativeLayout
      // to match getRoot's declared type.
      return new LayoutMtCharacterOtherNftBinding((RelativeLayout) rootView, addIcon, hotItemImage,
          nftName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
