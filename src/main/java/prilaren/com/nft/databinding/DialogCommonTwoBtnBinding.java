/*
 * Binds the dialog_common_two_btn layout to typed fields: a RelativeLayout root with a message
 * container and label, cancel and done text buttons, and a background view. inflate builds the
 * tree and passes its root to bind. bind looks up the six children by id, in order, and hands them
 * to the private constructor. The first missing id ends bind with a NullPointerException naming
 * that resource.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogCommonTwoBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnCancel;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnDone;

  @NonNull
  public final MTCustomMediumFontTextView tvMessage;

  /**
   * A plain View, so any widget class under view_bg binds here.
   */
  @NonNull
  public final View viewBg;

  private DialogCommonTwoBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llMessage, @NonNull RelativeLayout rlContain,
      @NonNull MTCustomMediumFontTextView tvBtnCancel,
      @NonNull MTCustomMediumFontTextView tvBtnDone, @NonNull MTCustomMediumFontTextView tvMessage,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.llMessage = llMessage;
    this.rlContain = rlContain;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnDone = tvBtnDone;
    this.tvMessage = tvMessage;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTwoBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTwoBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_common_two_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTwoBtnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set, skipping the constructor. Example: a layout
    // without tv_message passes four lookups, then breaks with id equal to R.id.tv_message, which
    // the exception names.
    missingId: {
      id = R.id.ll_message;
      LinearLayout llMessage = rootView.findViewById(id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      MTCustomMediumFontTextView tvBtnCancel = rootView.findViewById(id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_done;
      MTCustomMediumFontTextView tvBtnDone = rootView.findViewById(id);
      if (tvBtnDone == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MTCustomMediumFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogCommonTwoBtnBinding((RelativeLayout) rootView, llMessage, rlContain,
          tvBtnCancel, tvBtnDone, tvMessage, viewBg);
    }
    // The message uses the resource name of the failing id, in package:type/entry form, rather
    // than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
