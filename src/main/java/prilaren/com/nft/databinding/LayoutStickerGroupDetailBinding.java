/*
 * Serves a StickerGroupDetailLayout as the root view of a ViewBinding, handing back whatever its
 * single root field holds.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.StickerGroupDetailLayout;

public final class LayoutStickerGroupDetailBinding implements ViewBinding {
    @NonNull
    private StickerGroupDetailLayout root;

    @Override
    @NonNull
    public StickerGroupDetailLayout getRoot() {
        return root;
    }
}
