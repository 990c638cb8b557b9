/*
 * Binds an item layout whose root is a SquareRelativeLayout, handing that root back through
 * getRoot as ViewBinding requires.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.SquareRelativeLayout;

public final class ItemExposureListBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout rootView;

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }
}
