/*
 * ButterKnife binding for InteractiveFinishDialog that looks up the back-home TextView by id in
 * the given source view. The required-view lookup fails with an exception naming the field when
 * the layout lacks that id or the view is not a TextView.
 */
package prilaren.com.nft.interactive;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class InteractiveFinishDialog_ViewBinding implements Unbinder {

    private InteractiveFinishDialog target;

    @UiThread
    public InteractiveFinishDialog_ViewBinding(InteractiveFinishDialog target, View source) {
        TextView btnBackHome = Utils.castView(Utils.findRequiredView(source, R.id.btnBackHome, "field 'btnBackHome' and method 'clickBackHome'"), R.id.btnBackHome, "field 'btnBackHome'", TextView.class);
        throw null;
    }


    @CallSuper
    @Override
    public void unbind() {
        InteractiveFinishDialog target = this.target;
        // A null target makes unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }

}
