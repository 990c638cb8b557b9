/*
 * Satisfies the ViewBinding contract for a layout rooted in SquareRelativeLayout; getRoot returns
 * the rootView field and exposes no child views.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.SquareRelativeLayout;

public final class ItemLayoutListBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout rootView;

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }
}
