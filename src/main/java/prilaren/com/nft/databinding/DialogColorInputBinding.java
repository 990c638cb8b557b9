/*
 * Binds the color-input dialog layout to typed references for seven required child views under a
 * RelativeLayout root. inflate creates the tree from the layout resource and delegates to bind.
 * bind looks each child up by ID and either returns an immutable holder or throws a
 * NullPointerException naming the first ID it could not find.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogColorInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView ivBtnCancel;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlEditInput;

  @NonNull
  public final MTCustomMediumFontTextView tvMessage;

  @NonNull
  public final MTCustomMediumFontTextView tvOk;

  @NonNull
  public final View viewBg;

  /**
   * Private, so the only way to obtain an instance is bind, after every lookup has succeeded.
   */
  private DialogColorInputBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull ImageView ivBtnCancel, @NonNull RelativeLayout rlContain,
      @NonNull RelativeLayout rlEditInput, @NonNull MTCustomMediumFontTextView tvMessage,
      @NonNull MTCustomMediumFontTextView tvOk, @NonNull View viewBg) {
    this.rootView = rootView;
    this.editText = editText;
    this.ivBtnCancel = ivBtnCancel;
    this.rlContain = rlContain;
    this.rlEditInput = rlEditInput;
    this.tvMessage = tvMessage;
    this.tvOk = tvOk;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root element's layout_ attributes are ignored during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at inflation and done by hand afterwards, so the value passed to
    // bind is the inflated root itself. A non-null parent still supplies layout params.
    // attachToParent true with a null parent throws a NullPointerException in addView.
    View root = inflater.inflate(R.layout.dialog_color_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorInputBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id before it is searched, so the code after this labeled block knows
    // which view was missing.
    missingId: {
      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivBtnCancel;
      ImageView ivBtnCancel = rootView.findViewById(id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      // rlEditInput is a second RelativeLayout inside the root, distinct from rlContain; both IDs
      // must be present.
      id = R.id.rlEditInput;
      RelativeLayout rlEditInput = rootView.findViewById(id);
      if (rlEditInput == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomMediumFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOk;
      MTCustomMediumFontTextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Only reached once all seven views were found; the cast throws ClassCastException unless
      // the layout's root is a RelativeLayout.
      return new DialogColorInputBinding((RelativeLayout) rootView, editText, ivBtnCancel,
          rlContain, rlEditInput, tvMessage, tvOk, viewBg);
    }
    // For example, with tvOk absent, id is R.id.tvOk, view_bg is never checked, and the message
    // ends with the package:id/tvOk name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
