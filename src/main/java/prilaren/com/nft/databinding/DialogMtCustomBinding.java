/*
 * Binds a general-purpose dialog layout with title and message texts plus confirm and cancel
 * controls, under a LinearLayout root. Each control is a FrameLayout with its own separate label
 * TextView (tvConfirm, tvCancel). inflate produces the tree and calls bind. bind resolves all six
 * children in order and returns a holder with non-null fields, or throws naming the first missing
 * ID.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class DialogMtCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  /**
   * The clickable confirm area is a FrameLayout; its label text lives in tvConfirm, a separate
   * child.
   */
  @NonNull
  public final FrameLayout btnConfirm;

  /**
   * Likewise, the cancel area is a FrameLayout whose label is tvCancel.
   */
  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCancel;

  private DialogMtCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvMessage, @NonNull FrameLayout btnConfirm, @NonNull FrameLayout btnCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnConfirm = btnConfirm;
    this.btnCancel = btnCancel;
    this.tvConfirm = tvConfirm;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout parameters. Attaching happens below when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_mt_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtCustomBinding bind(@NonNull View rootView) {
    int id;
    // Order is tvTitle, tvMessage, btnConfirm, btnCancel, tvConfirm, tvCancel. For example, with
    // tvMessage and tvCancel both absent, the error names tvMessage and the later lookups never
    // run.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      // Typed as FrameLayout; if the layout declares this ID on another view class, the assignment
      // throws ClassCastException rather than taking the missing-view path.
      FrameLayout btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      FrameLayout btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The constructor takes title, message, the two FrameLayouts, then the two labels; keeping
      // this order matters because same-typed arguments could be swapped without a compile error.
      return new DialogMtCustomBinding((LinearLayout) rootView, tvTitle, tvMessage, btnConfirm,
          btnCancel, tvConfirm, tvCancel);
    }
    // Resolves the numeric id left at the break to its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
