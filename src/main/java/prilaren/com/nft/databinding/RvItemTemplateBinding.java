/*
 * Binds the rv_item_template layout, keeping its RelativeLayout root and four required children as
 * final fields. inflate creates the tree detached, attaches it on request, and passes it to bind,
 * which resolves the children by id in field order and throws with the first absent one; only bind
 * reaches the private constructor, so built instances hold no null field.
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
 * Same field set as the home feature item binding, bound to rv_item_template. ivCover is
 * prilaren.com.nft.view.RoundedImageView.
 */
public final class RvItemTemplateBinding implements ViewBinding {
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

  private RvItemTemplateBinding(@NonNull RelativeLayout rootView,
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
  public static RvItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the item root, as bind expects; the parent only
    // informs layout params.
    View root = inflater.inflate(R.layout.rv_item_template, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTemplateBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the thrown message can name it.
    int id;
    missingId: {
      id = R.id.flPlaceHolder;
      FrameLayout flPlaceHolder = rootView.findViewById(id);
      if (flPlaceHolder == null) {
        break missingId;
      }

      id = R.id.ivCover;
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

      // Requires the root to be a RelativeLayout, otherwise ClassCastException.
      return new RvItemTemplateBinding((RelativeLayout) rootView, flPlaceHolder, ivCover, ivVip,
          tvDebugName);
    }
    // Example: flPlaceHolder, ivCover and ivVip found but tvDebugName absent leaves id as
    // R.id.tvDebugName, which the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
