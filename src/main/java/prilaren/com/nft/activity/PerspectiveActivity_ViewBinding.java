/*
 * Connects PerspectiveActivity to its inflated layout by looking up each required view under
 * `source`, storing it in the activity's fields and sending clicks from eight of those views to
 * the single `target.onClick(View)`. The constructor does all lookups and listener setup in one
 * pass. `unbind` reverses it: it nulls the 21 target fields it filled and detaches every listener.
 * The `target` reference doubles as the bound/unbound state, so `unbind` works only once per
 * binding.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchGuidelineView;

public class PerspectiveActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; `unbind` sets it to null, and a later `unbind` call then throws
     * `IllegalStateException`.
     */
    private PerspectiveActivity target;

    /**
     * Each clickable view is kept here so `unbind` can remove its listener without looking it up
     * again.
     */
    private View backBtnView;
    private View doneBtnView;
    private View autoBtnView;
    private View blackBtnView;
    private View whiteBtnView;
    private View transparentBtnView;
    /**
     * `undoView` and `redoView` have no matching activity field, so these two references are the
     * only handles on the undo and redo views.
     */
    private View undoView;
    private View redoView;

    /**
     * Runs on the UI thread. ButterKnife's `findRequiredView` and `castView` throw
     * `IllegalStateException` if an id is absent from `source` or has an unexpected type. The
     * quoted description string names the field or method in that error.
     */
    @UiThread
    public PerspectiveActivity_ViewBinding(final PerspectiveActivity target, View source) {
        this.target = target;

        View view;
        // A single local `view` is reused for each click target: first it is cast into the typed
        // field, then it is stored for unbinding, then a listener is attached.
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
        backBtnView = view;
        // ButterKnife's debouncing listener drops a click that follows another too closely, so a
        // double tap runs `onClick` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same `onClick`, so the activity must tell buttons
                // apart by `v.getId()`.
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
        // Views without a click handler are fetched and type-checked in one
        // `findRequiredViewAsType` call.
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        target.rlHint = Utils.findRequiredViewAsType(source, R.id.rlHint, "field 'rlHint'", RelativeLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        // The field `touchImageView` is bound to id `touchView`. If either name is renamed, this
        // pairing must be kept by hand.
        target.touchImageView = Utils.findRequiredViewAsType(source, R.id.touchView, "field 'touchImageView'", TouchGuidelineView.class);
        view = Utils.findRequiredView(source, R.id.autoBtn, "field 'autoBtn' and method 'onClick'");
        target.autoBtn = Utils.castView(view, R.id.autoBtn, "field 'autoBtn'", ImageView.class);
        autoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.autoSelect = Utils.findRequiredViewAsType(source, R.id.autoSelect, "field 'autoSelect'", ImageView.class);
        target.autoTextView = Utils.findRequiredViewAsType(source, R.id.autoTextView, "field 'autoTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.blackBtn, "field 'blackBtn' and method 'onClick'");
        target.blackBtn = Utils.castView(view, R.id.blackBtn, "field 'blackBtn'", ImageView.class);
        blackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.blackSelect = Utils.findRequiredViewAsType(source, R.id.blackSelect, "field 'blackSelect'", ImageView.class);
        target.blackTextView = Utils.findRequiredViewAsType(source, R.id.blackTextView, "field 'blackTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.whiteBtn, "field 'whiteBtn' and method 'onClick'");
        target.whiteBtn = Utils.castView(view, R.id.whiteBtn, "field 'whiteBtn'", ImageView.class);
        whiteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.whiteSelect = Utils.findRequiredViewAsType(source, R.id.whiteSelect, "field 'whiteSelect'", ImageView.class);
        target.whiteTextView = Utils.findRequiredViewAsType(source, R.id.whiteTextView, "field 'whiteTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.transparentBtn, "field 'transparentBtn' and method 'onClick'");
        target.transparentBtn = Utils.castView(view, R.id.transparentBtn, "field 'transparentBtn'", ImageView.class);
        transparentBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.transparentTextView = Utils.findRequiredViewAsType(source, R.id.transparentTextView, "field 'transparentTextView'", TextView.class);
        target.transparentSelect = Utils.findRequiredViewAsType(source, R.id.transparentSelect, "field 'transparentSelect'", ImageView.class);
        // Only a click handler is bound here, with no field; the description therefore mentions
        // just the method.
        view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
        undoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
        redoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PerspectiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields are, so the guard above rejects any
        // second call.
        this.target = null;

        // Nulls exactly the 21 fields the constructor assigned; a new bound field needs a matching
        // line here.
        target.backBtn = null;
        target.doneBtn = null;
        target.topLayout = null;
        target.rlHint = null;
        target.container = null;
        target.tabContent = null;
        target.mainContainer = null;
        target.backImageView = null;
        target.touchImageView = null;
        target.autoBtn = null;
        target.autoSelect = null;
        target.autoTextView = null;
        target.blackBtn = null;
        target.blackSelect = null;
        target.blackTextView = null;
        target.whiteBtn = null;
        target.whiteSelect = null;
        target.whiteTextView = null;
        target.transparentBtn = null;
        target.transparentTextView = null;
        target.transparentSelect = null;

        // Removing each listener matters because the anonymous listeners capture `target`. While
        // attached, they keep the activity reachable from its views.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
        autoBtnView.setOnClickListener(null);
        autoBtnView = null;
        blackBtnView.setOnClickListener(null);
        blackBtnView = null;
        whiteBtnView.setOnClickListener(null);
        whiteBtnView = null;
        transparentBtnView.setOnClickListener(null);
        transparentBtnView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        redoView.setOnClickListener(null);
        redoView = null;
    }
}
