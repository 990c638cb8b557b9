/*
 * Satisfies the ViewBinding contract for a RelativeLayout-rooted layout; getRoot simply returns
 * the rootView field and exposes no child views.
 */
package prilaren.com.nft.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMtCharacterCollectionMessageBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
