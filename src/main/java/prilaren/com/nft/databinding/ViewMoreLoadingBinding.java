/*
 * Wraps a loading layout whose root is a LinearLayout and which has no child views to look up, so
 * bind only checks and casts the root.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMoreLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewMoreLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreLoadingBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException rather than being stored as the
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewMoreLoadingBinding((LinearLayout) rootView);
  }
}
