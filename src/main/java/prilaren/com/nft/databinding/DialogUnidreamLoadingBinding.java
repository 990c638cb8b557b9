/*
 * Wraps the dialog_unidream_loading layout. inflate builds the tree and forwards its root to bind,
 * which resolves the ivBack and ivLoading images and the tvMessage text view and stores them with
 * the RelativeLayout root. The private constructor is reached only after all three lookups return
 * non-null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class DialogUnidreamLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final MTCustomFontTextView messageTextView;

  private DialogUnidreamLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backImage, @NonNull ImageView loadingImage,
      @NonNull MTCustomFontTextView messageTextView) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.loadingImage = loadingImage;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnidreamLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root has no container LayoutParams
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnidreamLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unidream_loading, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnidreamLoadingBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookup order is ivBack, ivLoading, tvMessage. The first missing one leaves its id in id and
    // jumps past the constructor call.
    missingId: {
      id = R.id.ivBack;
      ImageView backImage = (ImageView) rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView loadingImage = (ImageView) rootView.findViewById(id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomFontTextView messageTextView = (MTCustomFontTextView) rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      return new DialogUnidreamLoadingBinding((RelativeLayout) rootView, backImage, loadingImage,
          messageTextView);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable. For
    // example, a layout lacking ivLoading reports that name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
