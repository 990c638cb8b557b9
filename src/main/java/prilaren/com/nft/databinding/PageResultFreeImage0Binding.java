/*
 * Implements ViewBinding with a single FrameLayout root field, which getRoot returns as it is.
 */
package prilaren.com.nft.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PageResultFreeImage0Binding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
