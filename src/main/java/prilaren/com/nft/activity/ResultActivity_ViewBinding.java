/*
 * Wires ResultActivity's views and click handlers from a source view, and later undoes that
 * wiring. The constructor looks up each view by id, stores the ones ResultActivity keeps as
 * fields, and attaches a debouncing click listener that forwards to the matching handler. Each
 * clickable view is also kept here, including those the activity has no field for, so unbind can
 * detach its listener. unbind may be called only once; a second call throws.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class ResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind call is detected.
     */
    private ResultActivity target;

    /**
     * These references exist only so unbind can clear the listeners. The home, HD save, share,
     * follow and back views are not fields of the activity.
     */
    private View viewPurchase;
    private View viewWatermarkDelete;
    private View viewRemoveWatermark;
    private View viewSave;
    private View viewHome;
    private View viewSaveHD;
    private View viewShare;
    private View viewFollowIns;
    private View viewFollowPinterest;
    private View viewBack;

    @UiThread
    public ResultActivity_ViewBinding(final ResultActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivPurchase, "field 'ivPurchase' and method 'clickPurchase'");
        target.ivPurchase = view;
        viewPurchase = view;
        // The debouncing listener drops repeated clicks that arrive before the previous click is
        // done, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPurchase();
            }
        });
        target.tabContent = Utils.findRequiredView(source, R.id.tabContent, "field 'tabContent'");
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
        target.ivWatermark = Utils.findRequiredViewAsType(source, R.id.ivWatermark, "field 'ivWatermark'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.ivWatermarkDelete,
                "field 'ivWatermarkDelete' and method 'clickWatermarkDelete'");
        // The view is found once and then cast to ImageView for the field, while the uncast
        // reference is kept for the listener.
        target.ivWatermarkDelete = Utils.castView(view, R.id.ivWatermarkDelete, "field 'ivWatermarkDelete'", ImageView.class);
        viewWatermarkDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWatermarkDelete(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRemoveWatermark,
                "field 'btnRemoveWatermark' and method 'clickRemoveWatermark'");
        target.btnRemoveWatermark = view;
        viewRemoveWatermark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRemoveWatermark(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'clickSave'");
        target.btnSave = view;
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivHome, "method 'clickHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSaveHD, "method 'clickSaveHD'");
        viewSaveHD = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSaveHD(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'clickShare'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFollowIns, "method 'clickFollowIns'");
        viewFollowIns = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFollowIns(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFollowPinterest, "method 'clickFollowPinterest'");
        viewFollowPinterest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFollowPinterest(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        viewBack = view;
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
        ResultActivity target = this.target;
        // Clearing target first makes any later call throw here before touching views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivPurchase = null;
        target.tabContent = null;
        target.ivResult = null;
        target.ivWatermark = null;
        target.ivWatermarkDelete = null;
        target.btnRemoveWatermark = null;
        target.btnSave = null;
        // The listeners are detached so the views no longer hold handlers that refer to the
        // activity.
        viewPurchase.setOnClickListener(null);
        viewPurchase = null;
        viewWatermarkDelete.setOnClickListener(null);
        viewWatermarkDelete = null;
        viewRemoveWatermark.setOnClickListener(null);
        viewRemoveWatermark = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewSaveHD.setOnClickListener(null);
        viewSaveHD = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewFollowIns.setOnClickListener(null);
        viewFollowIns = null;
        viewFollowPinterest.setOnClickListener(null);
        viewFollowPinterest = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
