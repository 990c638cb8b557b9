/*
 * Meets the ViewBinding contract for a plain View root; getRoot returns the rootView field,
 * binding no child views.
 */
package prilaren.com.nft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMtCharacterProjectEmptyBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
