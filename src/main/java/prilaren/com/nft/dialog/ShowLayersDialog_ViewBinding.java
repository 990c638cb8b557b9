/*
 * Connects a ShowLayersDialog to the views of its inflated layout. The constructor finds each
 * required view by id, stores several of them in the dialog's fields, and attaches click handlers
 * that call the dialog's click methods. It also attaches a touch handler on rootView that forwards
 * events to touchRoot. unbind reverses this by clearing the dialog's fields, detaching every
 * listener and dropping the held views. It must run only after construction, and only once.
 */
package prilaren.com.nft.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class ShowLayersDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what tells a second unbind call to throw.
   */
  private ShowLayersDialog target;

  /**
   * Each raw view is kept here so unbind can detach its listener after the matching dialog field
   * has been nulled.
   */
  private View viewBtnLock;

  private View viewBtnHide;

  private View viewBtnReplace;

  private View viewBtnEdit;

  private View viewBtnDelete;

  private View viewBtnDuplicate;

  private View viewBtnMerge;

  private View viewRootView;

  /**
   * The lint suppression covers setting a touch listener on rootView that never calls
   * performClick.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public ShowLayersDialog_ViewBinding(ShowLayersDialog target, View source) {
    this.target = target;

    View view;
    // tabOptions is kept as a plain View; findRequiredView throws IllegalStateException, naming
    // the description, when the id is missing from source.
    target.tabOptions = Utils.findRequiredView(source, R.id.tabOptions, "field 'tabOptions'");
    view = Utils.findRequiredView(source, R.id.btnLock, "field 'btnLock' and method 'clickLock'");
    // castView throws if the found view is not a TextView, so a layout change to another widget
    // type fails here at bind time.
    target.btnLock = Utils.castView(view, R.id.btnLock, "field 'btnLock'", TextView.class);
    viewBtnLock = view;
    // The debouncing listener collapses rapid repeat clicks, so clickLock runs once for a burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLock();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHide, "field 'btnHide' and method 'clickHide'");
    target.btnHide = Utils.castView(view, R.id.btnHide, "field 'btnHide'", TextView.class);
    viewBtnHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReplace, "field 'btnReplace' and method 'clickReplace'");
    target.btnReplace = Utils.castView(view, R.id.btnReplace, "field 'btnReplace'", TextView.class);
    viewBtnReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReplace();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'clickEdit'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", TextView.class);
    viewBtnEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'clickDelete'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", TextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    // Duplicate and merge get only a handler and no dialog field, so unbind clears just their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btnDuplicate, "method 'clickDuplicate'");
    viewBtnDuplicate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDuplicate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMerge, "method 'clickMerge'");
    viewBtnMerge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMerge();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'touchRoot'");
    viewRootView = view;
    // A plain touch listener, not a debounced one, so every MotionEvent reaches touchRoot.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Whatever touchRoot returns is passed back as the touch result; true consumes the event.
        return target.touchRoot(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second call hits the
    // check and throws.
    ShowLayersDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabOptions = null;
    target.btnLock = null;
    target.btnHide = null;
    target.btnReplace = null;
    target.btnEdit = null;
    target.btnDelete = null;

    // Detaching the anonymous listeners stops the views from keeping the dialog reachable through
    // them.
    viewBtnLock.setOnClickListener(null);
    viewBtnLock = null;
    viewBtnHide.setOnClickListener(null);
    viewBtnHide = null;
    viewBtnReplace.setOnClickListener(null);
    viewBtnReplace = null;
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnDuplicate.setOnClickListener(null);
    viewBtnDuplicate = null;
    viewBtnMerge.setOnClickListener(null);
    viewBtnMerge = null;
    viewRootView.setOnTouchListener(null);
    viewRootView = null;
  }
}
