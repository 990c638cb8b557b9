/*
 * Butter Knife binding for GallerySortDialog, picked up by ButterKnife.bind in the dialog's
 * onCreate. For each of the eight field views it looks up the required id, casts the view into the
 * dialog's field and attaches a debouncing click listener. The two container ids get listeners
 * only. Each icon and its label call the same handler, so both act as one tap target. unbind
 * clears the eight fields, detaches all ten listeners, and fails if it is called twice.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class GallerySortDialog_ViewBinding implements Unbinder {
  private GallerySortDialog target;

  /**
   * Every view that carries a listener is kept here, even where the dialog has no field for it, so
   * that unbind can detach its listener.
   */
  private View viewBtnAscend;

  private View viewBtnDescend;

  private View viewSelectName;

  private View viewTvName;

  private View viewSelectDate;

  private View viewTvDate;

  private View viewSelectNumber;

  private View viewTvNumber;

  private View viewDialogMain;

  private View viewDialogContent;

  @UiThread
  public GallerySortDialog_ViewBinding(final GallerySortDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description names both the field and the
    // method, so the error points at either use.
    view = Utils.findRequiredView(source, R.id.btnAscend, "field 'btnAscend' and method 'clickAscend'");
    // castView throws if the found view is not a TextView, so a change of widget type in the
    // layout fails at bind time rather than at first use.
    target.btnAscend = Utils.castView(view, R.id.btnAscend, "field 'btnAscend'", TextView.class);
    viewBtnAscend = view;
    // The debouncing listener ignores a second click that arrives before its re-enable post runs,
    // so a double tap cannot report the sort twice and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAscend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDescend, "field 'btnDescend' and method 'clickDescend'");
    target.btnDescend = Utils.castView(view, R.id.btnDescend, "field 'btnDescend'", TextView.class);
    viewBtnDescend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDescend();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectName, "field 'selectName' and method 'clickName'");
    // The ImageView type matters because the dialog toggles this view's selected state to mark the
    // row.
    target.selectName = Utils.castView(view, R.id.selectName, "field 'selectName'", ImageView.class);
    viewSelectName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'clickName'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectDate, "field 'selectDate' and method 'clickDate'");
    target.selectDate = Utils.castView(view, R.id.selectDate, "field 'selectDate'", ImageView.class);
    viewSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'clickDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectNumber, "field 'selectNumber' and method 'clickNumber'");
    target.selectNumber = Utils.castView(view, R.id.selectNumber, "field 'selectNumber'", ImageView.class);
    viewSelectNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNumber, "field 'tvNumber' and method 'clickNumber'");
    target.tvNumber = Utils.castView(view, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    viewTvNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNumber();
      }
    });
    // dialog_main and dialog_content have no fields. Only their listeners are bound, so these
    // views are kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_main, "method 'clickMain'");
    viewDialogMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_content, "method 'clickContent'");
    viewDialogContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GallerySortDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above instead of dereferencing
    // cleared views.
    this.target = null;

    // Dropping these references releases the dialog's hold on its views, and the click handlers'
    // null checks elsewhere rely on these fields being null when the views are absent.
    target.btnAscend = null;
    target.btnDescend = null;
    target.selectName = null;
    target.tvName = null;
    target.selectDate = null;
    target.tvDate = null;
    target.selectNumber = null;
    target.tvNumber = null;

    // Each anonymous listener captured the final target, so removing the listeners breaks the
    // views' path back to the dialog.
    viewBtnAscend.setOnClickListener(null);
    viewBtnAscend = null;
    viewBtnDescend.setOnClickListener(null);
    viewBtnDescend = null;
    viewSelectName.setOnClickListener(null);
    viewSelectName = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewSelectDate.setOnClickListener(null);
    viewSelectDate = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewSelectNumber.setOnClickListener(null);
    viewSelectNumber = null;
    viewTvNumber.setOnClickListener(null);
    viewTvNumber = null;
    viewDialogMain.setOnClickListener(null);
    viewDialogMain = null;
    viewDialogContent.setOnClickListener(null);
    viewDialogContent = null;
  }
}
