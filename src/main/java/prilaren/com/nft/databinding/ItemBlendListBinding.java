/*
 * Meets the ViewBinding contract by returning its SquareRelativeLayout root field from getRoot,
 * narrowing the return type; no inflate or bind method exists.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.SquareRelativeLayout;

public final class ItemBlendListBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout root;

  @NonNull
  @Override
  public SquareRelativeLayout getRoot() {
    return root;
  }
}
