/*
 * Connects FreeLimitDialog's annotated fields to views in its layout and routes OK and Cancel
 * clicks to clickOk and clickCancel. The constructor fills the fields and attaches the listeners,
 * and unbind undoes both. unbind may run only once and throws if the bindings were already
 * cleared.
 */
package prilaren.com.nft.dialog.freelimit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.VideoView.MutedVideoView;

public class FreeLimitDialog_ViewBinding implements Unbinder {
    private FreeLimitDialog target;

    /**
     * Kept so unbind can detach the click listeners after the dialog's own fields are nulled.
     */
    private View okView;
    private View cancelView;

    @UiThread
    public FreeLimitDialog_ViewBinding(final FreeLimitDialog target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the layout lacks the
        // view, rather than leaving the field null.
        target.mutedVideoView = Utils.findRequiredViewAsType(source, R.id.mutedVideoView, "field 'mutedVideoView'", MutedVideoView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        View viewOK = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
        target.btnOk = Utils.castView(viewOK, R.id.btnOk, "field 'btnOk'", TextView.class);
        okView = viewOK;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // runs clickOk once.
        viewOK.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
        View viewCancel = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
        target.btnCancel = Utils.castView(viewCancel, R.id.btnCancel, "field 'btnCancel'", TextView.class);
        cancelView = viewCancel;
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeLimitDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second unbind fails the check above.
        this.target = null;

        target.mutedVideoView = null;
        target.ivImage = null;
        target.tvHint = null;
        target.tvTips = null;
        target.btnOk = null;
        target.btnCancel = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
