/*
 * Wraps a RelativeLayout whose single required child is the ivShow image. There is no inflate
 * method here, so callers must pass bind a view that is already inflated. bind either returns the
 * binding or throws naming the missing id.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ItemCreateArtworkFeatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivShow;

  private ItemCreateArtworkFeatureBinding(@NonNull RelativeLayout root,
      @NonNull ImageView ivShow) {
    this.root = root;
    this.ivShow = ivShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * With only one lookup, a thrown exception always names ivShow. A root that is not a
   * RelativeLayout fails at the cast instead.
   */
  @NonNull
  public static ItemCreateArtworkFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivShow;
      ImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      return new ItemCreateArtworkFeatureBinding((RelativeLayout) rootView, ivShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
