/*
 * Keeps a LinearLayout as the item's root and exposes it through getRoot to satisfy ViewBinding.
 */
package prilaren.com.nft.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeatureHeaderBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
