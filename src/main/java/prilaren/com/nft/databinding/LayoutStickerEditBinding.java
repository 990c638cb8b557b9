/*
 * Holds a StickerEditLayout as the root for the ViewBinding contract. getRoot returns that type,
 * so callers can use its own methods without a cast.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.StickerEditLayout;

public final class LayoutStickerEditBinding implements ViewBinding {
  @NonNull
  private StickerEditLayout rootView;

  @Override
  @NonNull
  public StickerEditLayout getRoot() {
    return rootView;
  }
}
