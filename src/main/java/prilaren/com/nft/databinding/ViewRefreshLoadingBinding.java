/*
 * Wraps a refresh loading layout rooted at a LinearLayout with no child views looked up, so the
 * binding holds only the root.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewRefreshLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewRefreshLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefreshLoadingBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException before anything is cast or stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewRefreshLoadingBinding((LinearLayout) rootView);
  }
}
