/*
 * Serves a LinearLayout as the root view of a ViewBinding, returning whatever its root field
 * holds.
 */
package prilaren.com.nft.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutVipFreeLifeBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
