/*
 * Exposes the RelativeLayout held in rootView as the root required by ViewBinding; no child views
 * are bound.
 */
package prilaren.com.nft.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
