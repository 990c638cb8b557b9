/*
 * Gives typed access to the item_character_list_tool layout's icon and select image views and its
 * RoundedImageView, under a RelativeLayout root. inflate creates the tree detached, attaches it
 * only when asked, then calls bind. bind looks up the three children in order and throws with the
 * first missing id's resource name, or builds the binding.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemCharacterListToolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RoundedImageView ivShow;

  private ItemCharacterListToolBinding(@NonNull RelativeLayout root, @NonNull ImageView ivIcon,
      @NonNull ImageView ivSelect, @NonNull RoundedImageView ivShow) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
    this.ivShow = ivShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * The layout is inflated without attaching. addView follows only when attachToParent is true, so
   * that case needs a non-null parent.
   */
  @NonNull
  public static ItemCharacterListToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_character_list_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCharacterListToolBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      // findViewById's generic result is cast to RoundedImageView on assignment, so a plain
      // ImageView carrying this id fails with ClassCastException rather than null.
      id = R.id.ivShow;
      RoundedImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      // The root element itself is cast to RelativeLayout, so the layout's outermost view must be
      // one.
      return new ItemCharacterListToolBinding((RelativeLayout) rootView, ivIcon, ivSelect, ivShow);
    }
    // getResourceName turns the failing id into its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
