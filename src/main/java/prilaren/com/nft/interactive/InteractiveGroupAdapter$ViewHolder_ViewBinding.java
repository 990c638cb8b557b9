/*
 * ButterKnife binding that assigns the row ViewHolder's five view fields from ids in the row's
 * root view and nulls them again on unbind. Each required lookup throws when its id is absent or
 * the view has the wrong type, so item_interactive_group must define all five.
 */
package prilaren.com.nft.interactive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class InteractiveGroupAdapter$ViewHolder_ViewBinding implements Unbinder {

    private InteractiveGroupAdapter.ViewHolder target;

    @UiThread
    public InteractiveGroupAdapter$ViewHolder_ViewBinding(InteractiveGroupAdapter.ViewHolder target, View source) {
        // Kept so that unbind can find and clear the same holder.
        this.target = target;

        target.ivGroup = Utils.findRequiredViewAsType(source, R.id.ivGroup, "field 'ivGroup'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'tvFinish'", TextView.class);
        // btnMore is looked up as a plain View, matching the field's declared type.
        target.btnMore = Utils.findRequiredView(source, R.id.btnMore, "field 'btnMore'");
        target.rvInteractiveGroup = Utils.findRequiredViewAsType(source, R.id.rvInteractiveGroup, "field 'rvInteractiveGroup'", RecyclerView.class);
    }


    @CallSuper
    @Override
    public void unbind() {
        InteractiveGroupAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGroup = null;
        target.tvName = null;
        target.tvFinish = null;
        target.btnMore = null;
        target.rvInteractiveGroup = null;
    }

}
