/*
 * Holds the SquareRelativeLayout passed to its public constructor and returns that same object
 * from getRoot, without inflating a layout or looking up any child views.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.SquareRelativeLayout;

public final class ItemWatercolorListBinding implements ViewBinding {
    @NonNull
    private SquareRelativeLayout rootView;

    public ItemWatercolorListBinding(@NonNull SquareRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SquareRelativeLayout getRoot(){
        return rootView;
    }
}
