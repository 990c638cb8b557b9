/*
 * Fills ShopBaseFragment's rvShops and fragmentRootView from the inflated view and clears them on
 * unbind.
 */
package prilaren.com.nft.fragment.shop;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.WrapRecycleView.WrapRecyclerView;

public class ShopBaseFragment_ViewBinding implements Unbinder {
    private ShopBaseFragment target;

    @UiThread
    public ShopBaseFragment_ViewBinding(ShopBaseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so setupViews never sees a null list.
        target.rvShops = Utils.findRequiredViewAsType(source, R.id.rvShops, "field 'rvShops'", WrapRecyclerView.class);
        target.fragmentRootView = Utils.findRequiredViewAsType(source, R.id.fragmentRootView, "field 'fragmentRootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopBaseFragment target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvShops = null;
        target.fragmentRootView = null;
    }
}
