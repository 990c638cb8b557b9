/*
 * Declares a ViewBinding whose root is typed as a RelativeLayout, and getRoot returns the root
 * field.
 */
package prilaren.com.nft.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityStickerStoreBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

}
