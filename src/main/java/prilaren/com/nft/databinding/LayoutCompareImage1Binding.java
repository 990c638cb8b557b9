/*
 * getRoot hands back the stored CompareLayout field as this view binding's root, typed as
 * CompareLayout so callers need no cast.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.CompareLayout;

public final class LayoutCompareImage1Binding implements ViewBinding {
  @NonNull
  private CompareLayout rootView;

  @Override
  @NonNull
  public CompareLayout getRoot() {
    return rootView;
  }
}
