/*
 * Binds the create-property dialog layout to typed references for eight required child views.
 * inflate builds the tree from the layout resource and hands it to bind. bind finds each child by
 * ID in a fixed order and fails fast with a NullPointerException naming the first absent one. The
 * resulting holder is immutable, and its root is a RelativeLayout.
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

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class DialogCmCreatePropertyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomFontTextView txtTitle;

  @NonNull
  public final EditText etName;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Private so that bind is the only source of instances; the field assignments run in a different
   * order from the parameters, which has no effect since each final field is set exactly once.
   */
  private DialogCmCreatePropertyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCancel, @NonNull ImageView btnDone, @NonNull EditText editText,
      @NonNull RelativeLayout rlContain, @NonNull MTCustomFontTextView txtTitle,
      @NonNull EditText etName,
      @NonNull FrameLayout contentLayout,
      @NonNull TextView btnConfirm) {
    this.etName = etName;
    this.contentLayout = contentLayout;
    this.btnConfirm = btnConfirm;
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.editText = editText;
    this.rlContain = rlContain;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCmCreatePropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes get no ViewGroup to
    // resolve against and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCmCreatePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done here by hand so that bind always receives the
    // inflated root itself. When attachToParent is true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cm_create_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCmCreatePropertyBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so breaking out of this labeled block leaves the
    // failing ID in id for the error message below.
    missingId: {
      id = R.id.btn_cancel;
      ImageView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      ImageView btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.txt_title;
      MTCustomFontTextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // etName is a second EditText, separate from editText; both must exist in the layout or
      // binding fails.
      id = R.id.etName;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Only reached after all eight lookups succeed; the cast throws ClassCastException unless
      // the layout's root is a RelativeLayout.
      return new DialogCmCreatePropertyBinding((RelativeLayout) rootView, btnCancel, btnDone,
          editText, rlContain, txtTitle, etName, contentLayout, btnConfirm);
    }
    // Converts the numeric ID to its package:type/entry name; if btn_done were absent, the message
    // would end with the package:id/btn_done name, and later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
