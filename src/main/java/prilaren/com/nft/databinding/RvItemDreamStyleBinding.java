/*
 * Wraps the inflated rv_item_dream_style layout and keeps typed references to its four required
 * children. inflate builds the tree and always passes it to bind, or callers call bind on an
 * existing view, so each child is searched for once at construction.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class RvItemDreamStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final MTCustomFontTextView tvPrompt;

  private RvItemDreamStyleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout flEmpty,
      @NonNull RoundedImageView ivCover, @NonNull MTCustomFontTextView tvPrompt) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flEmpty = flEmpty;
    this.ivCover = ivCover;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemDreamStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item's own root, which bind needs; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.rv_item_dream_style, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemDreamStyleBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the first id not found; lookups run in
    // field order.
    int id;
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.flEmpty;
      FrameLayout flEmpty = rootView.findViewById(id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.ivCover;
      RoundedImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      MTCustomFontTextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new RvItemDreamStyleBinding((LinearLayout) rootView, flContainer, flEmpty, ivCover,
          tvPrompt);
    }
    // Reached only by a break; if flContainer is found but flEmpty is absent, the message names
    // flEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
