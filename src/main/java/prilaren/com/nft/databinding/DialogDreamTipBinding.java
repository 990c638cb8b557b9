/*
 * Binds the layout dialog_dream_tip: a RelativeLayout root with a container, three text views and
 * one plain View. inflate builds the tree, and bind checks each child by id in order before
 * calling the private constructor. If a child is missing, bind throws with its resource name, so a
 * returned binding always has all five children set.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogDreamTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomFontTextView tvMessage;

  @NonNull
  public final MTCustomMediumFontTextView tvOk;

  @NonNull
  public final MTCustomMediumFontTextView tvTips;

  @NonNull
  public final View viewBg;

  private DialogDreamTipBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlContain,
      @NonNull MTCustomFontTextView tvMessage, @NonNull MTCustomMediumFontTextView tvOk,
      @NonNull MTCustomMediumFontTextView tvTips, @NonNull View viewBg) {
    this.rootView = rootView;
    this.rlContain = rlContain;
    this.tvMessage = tvMessage;
    this.tvOk = tvOk;
    this.tvTips = tvTips;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDreamTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays unattached until the
    // caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDreamTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout root, not the parent, is returned for bind. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dream_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDreamTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This layout names the container id rlContain, whereas the other dialogs use rl_contain;
      // each binding must use the id of its own layout.
      id = R.id.rlContain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOk;
      MTCustomMediumFontTextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTips;
      MTCustomMediumFontTextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Only reached when all five lookups found a view; the cast throws ClassCastException if the
      // root element is not a RelativeLayout.
      return new DialogDreamTipBinding((RelativeLayout) rootView, rlContain, tvMessage, tvOk, tvTips,
          viewBg);
    }
    // id holds the id of the first missing view, for example R.id.tvOk, which getResourceName
    // turns into package:id/tvOk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
