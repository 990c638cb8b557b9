/*
 * Binds the four view fields of GlitchFiltersShowDialog to the views with matching ids in a source
 * view, and clears them again in unbind. The constructor fills every field before the dialog's own
 * setup code uses them.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUITextView;

public class GlitchFiltersShowDialog_ViewBinding implements Unbinder {
    private GlitchFiltersShowDialog target;

    @UiThread
    public GlitchFiltersShowDialog_ViewBinding(GlitchFiltersShowDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the source or the view
        // is not of the given type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppUITextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.rvFileItem = Utils.findRequiredViewAsType(source, R.id.rvFileItem, "field 'rvFileItem'", RecyclerView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GlitchFiltersShowDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind call fails the null check above and
        // throws.
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.rvFileItem = null;
        target.ivAdd = null;
    }
}
