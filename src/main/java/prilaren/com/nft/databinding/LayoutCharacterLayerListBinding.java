/*
 * Binds the character layer list layout. inflate builds it from
 * R.layout.layout_character_layer_list and passes the root to bind. bind requires a background
 * image, a list icon, a container and a layer RecyclerView under the root, and it fails fast on
 * the first one absent. An instance only exists when all four were found.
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

public final class LayoutCharacterLayerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.ivLayerBackground; listLayersIcon is found by R.id.ivListLayers.
   */
  @NonNull
  public final ImageView layerBackground;

  @NonNull
  public final ImageView listLayersIcon;

  /**
   * Found by R.id.rl_contain, so it is a RelativeLayout inside the root rather than the root
   * itself.
   */
  @NonNull
  public final RelativeLayout containLayout;

  @NonNull
  public final RecyclerView listLayers;

  /**
   * Private, so bind is the only creator; the two ImageView parameters share a type, so their
   * order in the call must match this list exactly.
   */
  private LayoutCharacterLayerListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView layerBackground, @NonNull ImageView listLayersIcon,
      @NonNull RelativeLayout containLayout, @NonNull RecyclerView listLayers) {
    this.rootView = rootView;
    this.layerBackground = layerBackground;
    this.listLayersIcon = listLayersIcon;
    this.containLayout = containLayout;
    this.listLayers = listLayers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCharacterLayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that bind gets the layout root; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_character_layer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterLayerListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the error path; id keeps the ID that was being looked up.
    missingId: {
      // Checked first: if both ivLayerBackground and rvListLayers are absent, only
      // ivLayerBackground is named in the exception.
      id = R.id.ivLayerBackground;
      ImageView layerBackground = rootView.findViewById(id);
      if (layerBackground == null) {
        break missingId;
      }

      id = R.id.ivListLayers;
      ImageView listLayersIcon = rootView.findViewById(id);
      if (listLayersIcon == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.rvListLayers;
      // A view with this ID that is not a RecyclerView throws ClassCastException here rather than
      // reaching the missing-view path.
      RecyclerView listLayers = rootView.findViewById(id);
      if (listLayers == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed and throws ClassCastException if
      // the root is not a RelativeLayout.
      return new LayoutCharacterLayerListBinding((RelativeLayout) rootView, layerBackground,
          listLayersIcon, containLayout, listLayers);
    }
    // getResourceName gives the full package:type/entry name of the absent ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
