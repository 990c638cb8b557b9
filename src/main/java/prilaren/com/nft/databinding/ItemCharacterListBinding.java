/*
 * Gives typed access to the views of the item_character_list layout: five image views, a progress
 * bar and two text views under a RelativeLayout root. inflate creates the tree detached, attaches
 * it to the parent only when asked, then calls bind. bind finds each child by id in a fixed order
 * and either builds the binding or throws with the resource name of the first id it could not
 * find. The fields are final, so one binding keeps pointing at one view tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ItemCharacterListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final ProgressBar progressState;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvGif;

  /**
   * Only bind calls this, once all eight lookups have succeeded, so every field receives a
   * non-null view.
   */
  private ItemCharacterListBinding(@NonNull RelativeLayout root, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEdit, @NonNull ImageView ivIcon, @NonNull ImageView ivSelect,
      @NonNull ImageView ivShow, @NonNull ProgressBar progressState, @NonNull TextView tvDebug,
      @NonNull TextView tvGif) {
    this.root = root;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
    this.ivShow = ivShow;
    this.progressState = progressState;
    this.tvDebug = tvDebug;
    this.tvGif = tvGif;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflating with false keeps the parent's layout params without adding the view. addView runs
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemCharacterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_character_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, so if both ivEdit and tvGif are missing, only ivEdit is
   * reported.
   */
  @NonNull
  public static ItemCharacterListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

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

      id = R.id.ivShow;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.progressState;
      ProgressBar progressState = rootView.findViewById(id);
      if (progressState == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvGif;
      TextView tvGif = rootView.findViewById(id);
      if (tvGif == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly, so a layout whose root element is not a
      // RelativeLayout fails here with ClassCastException.
      return new ItemCharacterListBinding((RelativeLayout) rootView, ivDelete, ivEdit, ivIcon,
          ivSelect, ivShow, progressState, tvDebug, tvGif);
    }
    // The failing int id is turned back into its resource name so the NullPointerException message
    // names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
