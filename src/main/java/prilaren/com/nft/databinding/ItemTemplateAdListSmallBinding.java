/*
 * Implements ViewBinding with a plain View root: getRoot returns the private rootView field as
 * stored, and the class has no inflate or bind method.
 */
package prilaren.com.nft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTemplateAdListSmallBinding implements ViewBinding {
    @NonNull
    private View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
