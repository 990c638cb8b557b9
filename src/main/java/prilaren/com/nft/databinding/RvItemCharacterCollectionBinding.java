package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class RvItemCharacterCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCollectionName;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final TextView btnRename;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnPublish;

  @NonNull
  public final RecyclerView rvItems;

  private RvItemCharacterCollectionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCollectionName, @NonNull TextView btnDelete, @NonNull TextView btnRemove, @NonNull TextView btnRename, @NonNull TextView btnShare, @NonNull TextView btnEdit, @NonNull TextView btnPublish, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.tvCollectionName = tvCollectionName;
    this.btnDelete = btnDelete;
    this.btnRemove = btnRemove;
    this.btnRename = btnRename;
    this.btnShare = btnShare;
    this.btnEdit = btnEdit;
    this.btnPublish = btnPublish;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemCharacterCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemCharacterCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_character_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemCharacterCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCollectionName;
      TextView tvCollectionName = rootView.findViewById(id);
      if (tvCollectionName == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      TextView btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnRename;
      TextView btnRename = rootView.findViewById(id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnPublish;
      TextView btnPublish = rootView.findViewById(id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      return new RvItemCharacterCollectionBinding((LinearLayout) rootView, tvCollectionName, btnDelete, btnRemove, btnRename, btnShare, btnEdit, btnPublish, rvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
