/*
 * Exposes a FrameLayout as the binding root; getRoot returns whatever the rootView field currently
 * holds.
 */
package prilaren.com.nft.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogColorHexInputBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
