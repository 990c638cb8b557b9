/*
 * Finds the close and go-to-setting buttons of NotifySettingDialog in a source view, keeps each in
 * a field and installs a debouncing click listener on it. unbind detaches both listeners and drops
 * the stored views, and it throws IllegalStateException while target is null.
 */
package prilaren.com.nft.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class NotifySettingDialog_ViewBinding implements Unbinder {
    private NotifySettingDialog target;

    private View btnCloseView;
    private View btnGotoSettingView;

    @UiThread
    public NotifySettingDialog_ViewBinding(NotifySettingDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'clickClose'");
        btnCloseView = view;
        // DebouncingOnClickListener swallows rapid repeat taps before it passes a tap on to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGotoSetting, "method 'clickGotoSetting'");
        btnGotoSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        // Removing the listeners means the buttons no longer hold references to this binding
        // object.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnGotoSettingView.setOnClickListener(null);
        btnGotoSettingView = null;
    }
}
