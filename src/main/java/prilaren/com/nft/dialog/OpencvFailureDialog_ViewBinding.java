/*
 * Binding class for OpencvFailureDialog that looks up tvTitle in the source view as an
 * AppUIBoldTextView. The lookup throws, naming the field, if the id is missing or the view has a
 * different type.
 */
package prilaren.com.nft.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;

public class OpencvFailureDialog_ViewBinding implements Unbinder {
    private OpencvFailureDialog target;

    @UiThread
    public OpencvFailureDialog_ViewBinding(OpencvFailureDialog target, View source) {
        AppUIBoldTextView tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppUIBoldTextView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
