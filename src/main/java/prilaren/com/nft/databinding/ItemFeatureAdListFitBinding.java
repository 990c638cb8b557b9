/*
 * Holds an item's root as a plain View and returns it from getRoot, the one method ViewBinding
 * requires.
 */
package prilaren.com.nft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeatureAdListFitBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
