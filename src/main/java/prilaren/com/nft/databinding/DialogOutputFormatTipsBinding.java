/*
 * Implements ViewBinding with just a FrameLayout root field, returned unchanged by getRoot, and no
 * child view fields.
 */
package prilaren.com.nft.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogOutputFormatTipsBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
