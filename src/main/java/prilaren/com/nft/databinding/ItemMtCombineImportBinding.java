package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ItemMtCombineImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCustomTag;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivSelectedMark;

  @NonNull
  public final FrameLayout itemContainer;

  private ItemMtCombineImportBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCustomTag, @NonNull ImageView ivThumbnail, @NonNull ImageView ivSelectedMark, @NonNull FrameLayout itemContainer) {
    this.rootView = rootView;
    this.tvCustomTag = tvCustomTag;
    this.ivThumbnail = ivThumbnail;
    this.ivSelectedMark = ivSelectedMark;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMtCombineImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMtCombineImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mt_combine_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMtCombineImportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCustomTag;
      TextView tvCustomTag = rootView.findViewById(id);
      if (tvCustomTag == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.ivSelectedMark;
      ImageView ivSelectedMark = rootView.findViewById(id);
      if (ivSelectedMark == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      FrameLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      return new ItemMtCombineImportBinding((RelativeLayout) rootView, tvCustomTag, ivThumbnail, ivSelectedMark, itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
