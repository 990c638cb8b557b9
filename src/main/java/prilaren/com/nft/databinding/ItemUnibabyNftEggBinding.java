/*
 * Wraps the item_unibaby_nft_egg layout, a FrameLayout root holding one required ImageView, in a
 * ViewBinding. inflate builds the view tree without attaching it and hands the root to bind. bind
 * finds the iv_nft_egg child and stores it with the root in final fields, or throws a
 * NullPointerException naming that id when it is absent.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ItemUnibabyNftEggBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView eggImage;

    @NonNull
    public static ItemUnibabyNftEggBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that inflate returns the layout root itself; with true it would
        // return parent, and the FrameLayout cast in bind would apply to the wrong view.
        View root = inflater.inflate(R.layout.item_unibaby_nft_egg, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it;
        // the view is attached before bind runs, so a failed bind leaves it in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUnibabyNftEggBinding bind(@NonNull View rootView) {
        // Leaving the labelled block means the view with id is missing
        int id;
        missingId:
        {
            id = R.id.iv_nft_egg;
            ImageView eggImage = rootView.findViewById(id);
            if (eggImage == null) {
                break missingId;
            }

            // Only reached when the child was found; the cast requires the layout's top view to be
            // a FrameLayout, or a ClassCastException is thrown here.
            return new ItemUnibabyNftEggBinding((FrameLayout) rootView, eggImage);
        }

        // Only reached through the break, so id is iv_nft_egg; getResourceName turns it into a
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    private ItemUnibabyNftEggBinding(@NonNull FrameLayout rootView, @NonNull ImageView eggImage) {
        this.rootView = rootView;
        this.eggImage = eggImage;
    }
}
