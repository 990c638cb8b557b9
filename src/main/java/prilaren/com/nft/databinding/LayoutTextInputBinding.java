/*
 * Serves a TextInputLayout as the root view of a ViewBinding, returning whatever its private root
 * field holds.
 */
package prilaren.com.nft.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.nft.view.TextInputLayout;

public final class LayoutTextInputBinding implements ViewBinding {
    @NonNull
    private TextInputLayout root;

    @Override
    @NonNull
    public TextInputLayout getRoot() {
        return root;
    }
}
