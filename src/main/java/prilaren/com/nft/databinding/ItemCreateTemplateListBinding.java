/*
 * Gives typed access to the item_create_template_list layout's two image views, an add-button
 * container and a custom-font message view, under a RelativeLayout root. inflate creates the tree
 * detached, attaches it only when asked, then calls bind. bind checks the four children in order
 * and throws with the first missing id's resource name, or constructs the binding with all of
 * them.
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

public final class ItemCreateTemplateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout rlAddBtn;

  @NonNull
  public final MTCustomMediumFontTextView tvAddMessage;

  private ItemCreateTemplateListBinding(@NonNull RelativeLayout root, @NonNull ImageView ivIcon,
      @NonNull ImageView ivImage, @NonNull RelativeLayout rlAddBtn,
      @NonNull MTCustomMediumFontTextView tvAddMessage) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.rlAddBtn = rlAddBtn;
    this.tvAddMessage = tvAddMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflation never attaches directly. Only when attachToParent is true is the root added with
   * addView, which then needs a non-null parent.
   */
  @NonNull
  public static ItemCreateTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_create_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateTemplateListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // These two ids are snake case, rl_add_btn and tv_add_message, while the fields are camel
      // case. A renamed id in the layout must be changed here too, or the lookup returns null and
      // bind throws.
      id = R.id.rl_add_btn;
      RelativeLayout rlAddBtn = rootView.findViewById(id);
      if (rlAddBtn == null) {
        break missingId;
      }

      id = R.id.tv_add_message;
      // The result is cast to MTCustomMediumFontTextView on assignment, so a view of another type
      // with this id fails with ClassCastException rather than null.
      MTCustomMediumFontTextView tvAddMessage = rootView.findViewById(id);
      if (tvAddMessage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, not looked up, so the layout's outermost element must
      // be a RelativeLayout.
      return new ItemCreateTemplateListBinding((RelativeLayout) rootView, ivIcon, ivImage, rlAddBtn,
          tvAddMessage);
    }
    // The failing int id is mapped to its resource name so the message names the missing view,
    // such as one ending in id/tv_add_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
