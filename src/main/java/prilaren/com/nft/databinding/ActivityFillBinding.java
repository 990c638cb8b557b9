/*
 * Declares a single RelativeLayout root field and implements ViewBinding by returning that field
 * from getRoot.
 */
package prilaren.com.nft.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFillBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
