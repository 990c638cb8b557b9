/*
 * Binds the rv_item_shader item layout, holding its RelativeLayout root and six required children
 * including a makeramen RoundedImageView and two custom-font text views. inflate builds the tree
 * without attaching, adds it to the parent only when asked, and passes it to bind. bind looks up
 * the six ids in field order and throws NullPointerException naming the first one absent, so no
 * partially filled binding is ever built.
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
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class RvItemShaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSelected;

  @NonNull
  public final ImageView ivAdjust;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final MTCustomFontTextView tvDebugName;

  @NonNull
  public final MTCustomMediumFontTextView tvNumber;

  private RvItemShaderBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flSelected,
      @NonNull ImageView ivAdjust, @NonNull RoundedImageView ivCover, @NonNull ImageView ivVip,
      @NonNull MTCustomFontTextView tvDebugName, @NonNull MTCustomMediumFontTextView tvNumber) {
    this.rootView = rootView;
    this.flSelected = flSelected;
    this.ivAdjust = ivAdjust;
    this.ivCover = ivCover;
    this.ivVip = ivVip;
    this.tvDebugName = tvDebugName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemShaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item root; the parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.rv_item_shader, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemShaderBinding bind(@NonNull View rootView) {
    // Holds the id being searched, read by the error path after any break.
    int id;
    missingId: {
      id = R.id.flSelected;
      FrameLayout flSelected = rootView.findViewById(id);
      if (flSelected == null) {
        break missingId;
      }

      id = R.id.ivAdjust;
      ImageView ivAdjust = rootView.findViewById(id);
      if (ivAdjust == null) {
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

      id = R.id.tvNumber;
      // tvNumber uses the medium-font text class, unlike tvDebugName; a view of another class
      // under this id throws ClassCastException.
      MTCustomMediumFontTextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new RvItemShaderBinding((RelativeLayout) rootView, flSelected, ivAdjust, ivCover, ivVip,
          tvDebugName, tvNumber);
    }
    // For example, if all lookups up to ivVip succeed and tvDebugName is absent, id is
    // R.id.tvDebugName and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
