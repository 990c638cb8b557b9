/*
 * Holds a StickerEditDetailLayout as the root for the ViewBinding contract. getRoot returns that
 * type directly, so callers reach its own methods without casting.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.StickerEditDetailLayout;

public final class LayoutStickerEditDetailBinding implements ViewBinding {
  @NonNull
  private StickerEditDetailLayout rootView;

  @Override
  @NonNull
  public StickerEditDetailLayout getRoot() {
    return rootView;
  }
}
