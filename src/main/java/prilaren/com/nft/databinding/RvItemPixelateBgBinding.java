/*
 * Binds the rv_item_pixelate_bg item layout, whose RelativeLayout root holds eight required
 * children: a CircleColorView, four ImageViews, a makeramen RoundedImageView, a RelativeLayout and
 * a ProgressBar. inflate builds the tree detached, attaches it on request, and delegates to bind.
 * bind searches for each child in turn and either builds the binding with all eight or throws
 * naming the first id not found, so a constructed instance holds no null field.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.CircleColorView;

public final class RvItemPixelateBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleColorView circleColorView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivPanel;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RoundedImageView ivShow;

  @NonNull
  public final ImageView ivTransparent;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final ProgressBar progressState;

  private RvItemPixelateBgBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleColorView circleColorView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivPanel, @NonNull ImageView ivSelect,
      @NonNull RoundedImageView ivShow, @NonNull ImageView ivTransparent,
      @NonNull RelativeLayout progressContainer, @NonNull ProgressBar progressState) {
    this.rootView = rootView;
    this.circleColorView = circleColorView;
    this.ivIcon = ivIcon;
    this.ivPanel = ivPanel;
    this.ivSelect = ivSelect;
    this.ivShow = ivShow;
    this.ivTransparent = ivTransparent;
    this.progressContainer = progressContainer;
    this.progressState = progressState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPixelateBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root rather than the parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.rv_item_pixelate_bg, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null and attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPixelateBgBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so a break leaves the failing id here for the error
    // message.
    int id;
    missingId: {
      id = R.id.circleColorView;
      CircleColorView circleColorView = rootView.findViewById(id);
      if (circleColorView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivPanel;
      ImageView ivPanel = rootView.findViewById(id);
      if (ivPanel == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ivShow;
      RoundedImageView ivShow = rootView.findViewById(id);
      if (ivShow == null) {
        break missingId;
      }

      id = R.id.ivTransparent;
      ImageView ivTransparent = rootView.findViewById(id);
      if (ivTransparent == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      // findViewById searches the whole subtree under rootView, so nesting depth does not affect
      // whether progressContainer or progressState is found.
      RelativeLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressState;
      ProgressBar progressState = rootView.findViewById(id);
      if (progressState == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other type fails this cast with
      // ClassCastException.
      return new RvItemPixelateBgBinding((RelativeLayout) rootView, circleColorView, ivIcon, ivPanel,
          ivSelect, ivShow, ivTransparent, progressContainer, progressState);
    }
    // Example: if the first six lookups succeed and progressContainer is absent, id is
    // R.id.progressContainer and getResourceName renders it in package:id/entry form, ending in
    // id/progressContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
