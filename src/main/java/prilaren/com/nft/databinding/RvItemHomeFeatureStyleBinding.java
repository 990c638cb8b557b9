/*
 * Binds the rv_item_home_feature_style layout, keeping its RelativeLayout root and four required
 * children as final fields. inflate creates the tree detached, attaches it on request, then hands
 * it to bind, which resolves each child by id in a fixed order and throws with the first id it
 * cannot find. Since the constructor is private and only bind calls it, every built instance has
 * all fields non-null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.RoundedImageView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

/**
 * Bindings for rv_item_home_feature_style. ivCover is prilaren.com.nft.view.RoundedImageView, not
 * the makeramen type used by some sibling bindings.
 */
public final class RvItemHomeFeatureStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPlaceHolder;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final MTCustomFontTextView tvDebugName;

  private RvItemHomeFeatureStyleBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPlaceHolder, @NonNull RoundedImageView ivCover,
      @NonNull ImageView ivVip, @NonNull MTCustomFontTextView tvDebugName) {
    this.rootView = rootView;
    this.flPlaceHolder = flPlaceHolder;
    this.ivCover = ivCover;
    this.ivVip = ivVip;
    this.tvDebugName = tvDebugName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemHomeFeatureStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root, not the parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.rv_item_home_feature_style, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so attachToParent true needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemHomeFeatureStyleBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can report which view was absent.
    int id;
    missingId: {
      id = R.id.flPlaceHolder;
      FrameLayout flPlaceHolder = rootView.findViewById(id);
      if (flPlaceHolder == null) {
        break missingId;
      }

      id = R.id.ivCover;
      // findViewById casts to the declared type; a view of another class under this id throws
      // ClassCastException.
      RoundedImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tvDebugName;
      MTCustomFontTextView tvDebugName = rootView.findViewById(id);
      if (tvDebugName == null) {
        break missingId;
      }

      return new RvItemHomeFeatureStyleBinding((RelativeLayout) rootView, flPlaceHolder, ivCover,
          ivVip, tvDebugName);
    }
    // For example, if flPlaceHolder and ivCover are found but ivVip is not, id still holds
    // R.id.ivVip and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
