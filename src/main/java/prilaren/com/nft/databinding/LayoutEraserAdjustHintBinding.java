/*
 * Holds a RelativeLayout as the root for the ViewBinding contract, and getRoot returns the
 * rootView field as it stands.
 */
package prilaren.com.nft.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutEraserAdjustHintBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
