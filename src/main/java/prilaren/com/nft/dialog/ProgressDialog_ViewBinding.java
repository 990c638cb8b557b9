/*
 * Binds the circle view, the progress text, the tip text and the size text of ProgressDialog from
 * a source view, and routes btnCancel taps to clickCancel through a debouncing listener. unbind
 * clears every field and the listener. A second unbind throws because target is set to null first.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.CircleProgressView;

public class ProgressDialog_ViewBinding implements Unbinder {
    private ProgressDialog target;

    private View btnCancelView;

    @UiThread
    public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickCancel'");
        btnCancelView = view;
        // Rapid repeated taps are collapsed, so a double tap does not run clickCancel twice.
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
        ProgressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleProgressView = null;
        target.tvProgress = null;
        target.tvTips = null;
        target.tvSize = null;

        // Detaching the listener drops the listener's reference to the dialog, and nulling the
        // field lets the button view be released.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
