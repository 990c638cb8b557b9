/*
 * Binding class for GuideProjectDialog that looks up the btnCancel view in the source view. That
 * lookup throws with the given description if the id is absent from the layout.
 */
package prilaren.com.nft.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class GuideProjectDialog_ViewBinding implements Unbinder {
    private GuideProjectDialog target;

    @UiThread
    public GuideProjectDialog_ViewBinding(GuideProjectDialog target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
