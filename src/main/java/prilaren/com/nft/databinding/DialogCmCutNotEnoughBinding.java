/*
 * Binds the cut-not-enough dialog layout to typed references for six required child views under a
 * FrameLayout root. inflate creates the tree from the layout resource and delegates to bind. bind
 * checks each ID in order and throws on the first view it cannot find, so a holder only ever
 * exists with every field non-null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.TextView;

public final class DialogCmCutNotEnoughBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MTCustomMediumFontTextView okBtn;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomFontTextView tvCutMessage;

  @NonNull
  public final View viewBg;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView btnClose;

  /**
   * Private so that callers must go through bind; the assignment order is free because each final
   * field is set once.
   */
  private DialogCmCutNotEnoughBinding(@NonNull FrameLayout rootView,
      @NonNull MTCustomMediumFontTextView okBtn, @NonNull RelativeLayout rlContain,
      @NonNull MTCustomFontTextView tvCutMessage, @NonNull View viewBg,
      @NonNull TextView tvMessage,
      @NonNull TextView btnClose) {
    this.tvMessage = tvMessage;
    this.btnClose = btnClose;
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.rlContain = rlContain;
    this.tvCutMessage = tvCutMessage;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCmCutNotEnoughBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCmCutNotEnoughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the view is added to parent afterwards when
    // requested. This keeps root as the inflated view; attachToParent true with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cm_cut_not_enough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCmCutNotEnoughBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break from this labeled block carries
    // the first missing ID to the code after it.
    missingId: {
      id = R.id.ok_btn;
      MTCustomMediumFontTextView okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tv_cut_message;
      MTCustomFontTextView tvCutMessage = rootView.findViewById(id);
      if (tvCutMessage == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // Runs only when all six lookups return views; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new DialogCmCutNotEnoughBinding((FrameLayout) rootView, okBtn, rlContain, tvCutMessage,
          viewBg, tvMessage, btnClose);
    }
    // For instance, if tvMessage is absent, lookup stops there, btnClose is never checked, and the
    // message names the package:id/tvMessage resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
