/*
 * Wraps the item_template_list layout in a ViewBinding. inflate builds the view tree and passes
 * its root to bind, which looks up ivIcon, ivImage and tvName in that order and stores them with
 * the root in final fields. A binding is built only when all three are found; otherwise bind
 * throws a NullPointerException naming the first missing id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ItemTemplateListBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ItemTemplateListBinding(@NonNull RelativeLayout root, @NonNull ImageView icon, @NonNull ImageView image, @NonNull TextView name) {
    this.root = root;
    this.icon = icon;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.root;
  }

  @NonNull
  public static ItemTemplateListBinding bind(@NonNull View view) {
    // viewId holds the id of the last lookup, reported if that view is missing
    int viewId;
    viewId = R.id.ivIcon;
    ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
    if (icon != null) {
      viewId = R.id.ivImage;
      ImageView image = (ImageView) view.findViewById(R.id.ivImage);
      if (image != null) {
        viewId = R.id.tvName;
        TextView name = (TextView) view.findViewById(R.id.tvName);
        if (name != null) {
          // Reached only when all three lookups succeeded; the cast requires the layout's top view
          // to be a RelativeLayout, or a ClassCastException is thrown here.
          return new ItemTemplateListBinding((RelativeLayout) view, icon, image, name);
        }
      }
    }
    // Reached after the first null lookup, so later ids are never searched: if ivImage is missing,
    // tvName is skipped and the message names ivImage.
    String resourceName = view.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ItemTemplateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which bind needs for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.item_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run by this point, so a layout with a missing child throws here after
    // being attached to parent.
    return bind(root);
  }
}
