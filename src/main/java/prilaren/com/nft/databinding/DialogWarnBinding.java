/*
 * Exposes the LinearLayout held in rootView as the root required by ViewBinding; no child views
 * are bound.
 */
package prilaren.com.nft.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogWarnBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
