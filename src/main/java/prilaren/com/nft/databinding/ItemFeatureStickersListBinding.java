/*
 * Stores a FrameLayout item root and hands it out through getRoot, the only ViewBinding
 * requirement.
 */
package prilaren.com.nft.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeatureStickersListBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
