/*
 * Binding class for NewFeaturesDialog that looks up ivImage in the source view as an ImageView.
 * The lookup throws, naming the field, when the id is missing or the view has another type.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class NewFeaturesDialog_ViewBinding implements Unbinder {
    private NewFeaturesDialog target;

    @UiThread
    public NewFeaturesDialog_ViewBinding(NewFeaturesDialog target, View source) {
        ImageView ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
