/*
 * Binds the dialog_unibaby_sold_out layout. inflate creates the tree from that layout, and bind
 * resolves its two children, the rl_ok RelativeLayout and the tv_message text view, into final
 * fields next to the RelativeLayout root. Both lookups must succeed, or bind throws instead of
 * returning a partial binding.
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

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogUnibabySoldOutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout okLayout;

  @NonNull
  public final MTCustomMediumFontTextView messageTextView;

  private DialogUnibabySoldOutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout okLayout, @NonNull MTCustomMediumFontTextView messageTextView) {
    this.rootView = rootView;
    this.okLayout = okLayout;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnibabySoldOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnibabySoldOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is done below, so the returned view is
    // the new root and not the parent.
    View root = inflater.inflate(R.layout.dialog_unibaby_sold_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnibabySoldOutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Checked in order, rl_ok then tv_message. If rl_ok is absent, the exception names it even
    // when tv_message is also absent.
    missingId: {
      id = R.id.rl_ok;
      RelativeLayout okLayout = (RelativeLayout) rootView.findViewById(id);
      if (okLayout == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MTCustomMediumFontTextView messageTextView =
          (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      // The root passed in must itself be a RelativeLayout, or this cast fails.
      return new DialogUnibabySoldOutBinding((RelativeLayout) rootView, okLayout, messageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
