/*
 * Binds Reshape9PointActivity's two buttons and three layouts from the inflated view, and routes
 * both button clicks to `target.onClick`. `unbind` clears the five fields, detaches the two
 * listeners and rejects a second call.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class Reshape9PointActivity_ViewBinding implements Unbinder {
    private Reshape9PointActivity target;

    private View backBtnView;
    private View doneBtnView;

    /**
     * Must run on the UI thread. A missing or wrongly typed id throws `IllegalStateException`
     * whose message includes the quoted description.
     */
    @UiThread
    public Reshape9PointActivity_ViewBinding(final Reshape9PointActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
        backBtnView = view;
        // The debouncing listener drops clicks that come too close together, so a quick double tap
        // on done starts only one export.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
        target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        doneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Reshape9PointActivity target = this.target;
        // `target` becomes null after the first unbind, so a repeat call fails here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.doneBtn = null;
        target.topLayout = null;
        target.container = null;
        target.mainContainer = null;

        // Detaching the listeners drops their captured reference to the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
    }
}
