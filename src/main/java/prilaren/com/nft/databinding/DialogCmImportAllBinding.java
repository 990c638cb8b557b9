/*
 * Binds the import-all dialog layout to typed references for six required child views, rooted at a
 * FrameLayout. inflate builds the tree from the layout resource and passes it to bind. bind
 * resolves each child by ID in a fixed order and throws a NullPointerException naming the first
 * absent one.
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

public final class DialogCmImportAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MTCustomMediumFontTextView okBtn;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomFontTextView tvImportAll;

  @NonNull
  public final View viewBg;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView btnClose;

  /**
   * Private so that every instance comes from bind with all six children already found.
   */
  private DialogCmImportAllBinding(@NonNull FrameLayout rootView,
      @NonNull MTCustomMediumFontTextView okBtn, @NonNull RelativeLayout rlContain,
      @NonNull MTCustomFontTextView tvImportAll, @NonNull View viewBg,
      @NonNull TextView tvMessage,
      @NonNull TextView btnClose) {
    this.tvMessage = tvMessage;
    this.btnClose = btnClose;
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.rlContain = rlContain;
    this.tvImportAll = tvImportAll;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCmImportAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes cannot be resolved into layout
    // params and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCmImportAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the view is added by hand when asked, so root
    // stays the inflated view. attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cm_import_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCmImportAllBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still set
    // to the ID being searched.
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

      id = R.id.tv_import_all;
      MTCustomFontTextView tvImportAll = rootView.findViewById(id);
      if (tvImportAll == null) {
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

      // Reached only if every lookup found its view; the cast throws ClassCastException when the
      // root is not a FrameLayout.
      return new DialogCmImportAllBinding((FrameLayout) rootView, okBtn, rlContain, tvImportAll,
          viewBg, tvMessage, btnClose);
    }
    // If, say, tv_import_all is absent, the view_bg, tvMessage and btnClose lookups are skipped,
    // and the message ends with the package:id/tv_import_all name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
