/*
 * Connects the ivDone and ivBack views of TemplatesFragment to clickDone and clickBack when
 * ButterKnife.bind runs on the fragment. Each listener is a DebouncingOnClickListener, which drops
 * rapid repeat taps. unbind removes both listeners and the fragment reference.
 */
package prilaren.com.nft.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class TemplatesFragment_ViewBinding implements Unbinder {
    private TemplatesFragment target;
    private View view2;
    private View view3;

    @UiThread
    public TemplatesFragment_ViewBinding(final TemplatesFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the layout lacks the id, using the description string in the
        // error message.
        view = Utils.findRequiredView(source, R.id.ivDone, "method 'clickDone'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}
