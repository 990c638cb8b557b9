/*
 * Implements ViewBinding with a LinearLayout root field as its sole state, and getRoot returns
 * that field unchanged.
 */
package prilaren.com.nft.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogTipsSheetBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
