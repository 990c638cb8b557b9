/*
 * Holds a RelativeLayout root and returns it from getRoot, the one method ViewBinding declares.
 */
package prilaren.com.nft.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RvItemFolderViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
