package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

/**
 * {@link ViewBinding} class for {@link R.layout#item_unibaby_nft_info}.
 */
public final class ItemUnibabyNftInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * {@code @+id/iv_nft_info}
     */
    @NonNull
    public final ImageView infoImage;

    /**
     * {@code @+id/tv_nft_description}
     */
    @NonNull
    public final MTCustomMediumFontTextView descriptionText;

    /**
     * Returns a new binding of {@link ItemUnibabyNftInfoBinding}.
     *
     * @param inflater    The {@link LayoutInflater} used to inflate UI hierarchy.
     * @param parent      Optional {@link ViewGroup} used as root.
     * @param attachToParent Whether to attach {@link View}s in UI hierarchy to {@code parent}.
     */
    @NonNull
    public static ItemUnibabyNftInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false makes inflate return the inflated root, not parent, so bind receives the
        // item layout. Parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_unibaby_nft_info, parent, false);
        // With attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds {@code View}s of the {@code rootView} to a new instance of
     * {@link ItemUnibabyNftInfoBinding}.
     *
     * @param rootView Required root view.
     * @return A new instance of {@link ItemUnibabyNftInfoBinding}.
     * @throws NullPointerException if one or more mandatory {@code View}s are missing.
     */
    @NonNull
    public static ItemUnibabyNftInfoBinding bind(@NonNull View rootView) {
        // Leaving the labelled block means the view with id is missing
        int id;
        // Lookups run in order, iv_nft_info then tv_nft_description, and id is reassigned before
        // each one. The reported name is therefore always the first missing view. For example, if
        // both views are absent, only iv_nft_info is named.
        missingId:
        {
            id = R.id.iv_nft_info;
            ImageView infoImage = rootView.findViewById(id);
            if (infoImage == null) {
                break missingId;
            }

            id = R.id.tv_nft_description;
            MTCustomMediumFontTextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout. A layout with another root type fails here with
            // ClassCastException rather than the missing-view error.
            return new ItemUnibabyNftInfoBinding((RelativeLayout) rootView, infoImage,
                    descriptionText);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    private ItemUnibabyNftInfoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView infoImage,@NonNull MTCustomMediumFontTextView descriptionText) {
        this.rootView = rootView;
        this.infoImage = infoImage;
        this.descriptionText = descriptionText;
    }
}
