/*
 * Binds the layout dialog_cryptocurrency_explain: a RelativeLayout root with one container, two
 * medium-font text views and one plain View. inflate builds the tree and passes it to bind, which
 * finds all four children by id before calling the private constructor. bind throws instead of
 * returning a partly filled binding.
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

public final class DialogCryptocurrencyExplainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnDone;

  @NonNull
  public final MTCustomMediumFontTextView tvMessage;

  @NonNull
  public final View viewBg;

  private DialogCryptocurrencyExplainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContain, @NonNull MTCustomMediumFontTextView tvBtnDone,
      @NonNull MTCustomMediumFontTextView tvMessage, @NonNull View viewBg) {
    this.rootView = rootView;
    this.rlContain = rlContain;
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
  public static DialogCryptocurrencyExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCryptocurrencyExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflated root, not the parent, is returned; when
    // attachToParent is true, a non-null parent is required for the addView call below.
    View root = inflater.inflate(R.layout.dialog_cryptocurrency_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCryptocurrencyExplainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in this order, so if both rl_contain and view_bg are missing, the message names
      // rl_contain. The ids mix two styles: rl_contain and view_bg use underscores, while
      // tvBtnDone and tvMessage match the field names.
      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tvBtnDone;
      MTCustomMediumFontTextView tvBtnDone = rootView.findViewById(id);
      if (tvBtnDone == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomMediumFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed; the cast throws ClassCastException if the
      // root element is not a RelativeLayout.
      return new DialogCryptocurrencyExplainBinding((RelativeLayout) rootView, rlContain, tvBtnDone,
          tvMessage, viewBg);
    }
    // id still holds the last id tried, so the message names the first missing view, as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
