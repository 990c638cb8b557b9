/*
 * Satisfies the ViewBinding contract for a FrameLayout-rooted layout; getRoot returns the rootView
 * field and exposes no child views.
 */
package prilaren.com.nft.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHslResetBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
