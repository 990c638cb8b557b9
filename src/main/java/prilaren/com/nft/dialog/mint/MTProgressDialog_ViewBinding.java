/*
 * Connects MTProgressDialog's annotated TextViews and its cancel click to a view tree, and undoes
 * this in unbind. A missing view makes construction throw. The cancel button reaches clickCancel
 * through a debouncing listener, and unbind may run only once.
 */
package prilaren.com.nft.dialog.mint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class MTProgressDialog_ViewBinding implements Unbinder {
    private MTProgressDialog target;

    private View cancelButton;

    @UiThread
    public MTProgressDialog_ViewBinding(MTProgressDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // string names the field in that error.
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickCancel'");
        cancelButton = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap calls clickCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one cleared target.
        MTProgressDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvProgress = null;
        target.tvTips = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
