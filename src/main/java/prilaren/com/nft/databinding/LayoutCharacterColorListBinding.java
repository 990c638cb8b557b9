/*
 * Binds the character colour list layout. inflate builds it from
 * R.layout.layout_character_color_list, and bind checks that the edit-colour icon and the colour
 * RecyclerView exist under the root. Only then does bind construct the binding.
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

public final class LayoutCharacterColorListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView editColorIcon;

  @NonNull
  public final RecyclerView colorList;

  /**
   * Not looked up by ID: bind fills it with the root itself, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private LayoutCharacterColorListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView editColorIcon, @NonNull RecyclerView colorList,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.editColorIcon = editColorIcon;
    this.colorList = colorList;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCharacterColorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that bind gets the layout root; the attach step that follows
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_character_color_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterColorListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported: the edit icon is checked before the colour
      // list.
      id = R.id.iv_btn_edit_color;
      ImageView editColorIcon = rootView.findViewById(id);
      if (editColorIcon == null) {
        break missingId;
      }

      id = R.id.recycler_widget_color;
      RecyclerView colorList = rootView.findViewById(id);
      if (colorList == null) {
        break missingId;
      }

      // A cast rather than a lookup, so a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view exception.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new LayoutCharacterColorListBinding((RelativeLayout) rootView, editColorIcon,
          colorList, rootContainer);
    }
    // id still holds the ID that was not found, e.g. R.id.recycler_widget_color when only the edit
    // icon exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
