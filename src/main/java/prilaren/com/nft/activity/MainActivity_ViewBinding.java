/*
 * Binds MainActivity's views and click handlers by resource id, and later undoes that binding. The
 * constructor looks up each required view in source. Where the field needs a type, it casts the
 * view to it, then stores the view in the activity. For views that take a click, it attaches a
 * listener that forwards to an activity method. Views with listeners are also kept in private
 * fields of this binder. unbind must follow one construction and may run only once: it clears the
 * activity's fields, detaches every listener it attached and drops the kept views.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.NoScrollViewPager;
import prilaren.com.nft.view.anim.SpreadView;
import prilaren.com.nft.view.clippathlayout.transition.TransitionFrameLayout;

/**
 * Unbinder for one MainActivity. target is non-null from construction until unbind, and unbind
 * uses that to detect a second call.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each view* field keeps a view that got a listener, so unbind can remove the listener even
   * where the activity has no field for the view, as with ivSetting, ivCancel and tvTitle.
   */
  private View viewIvPurchase;

  private View viewIvAdd;

  private View viewIvSetting;

  private View viewIvCancel;

  private View viewTvSave;

  private View viewTvSelectAll;

  private View viewTvTitle;

  private View viewTvDelete;

  private View viewTabInteractive;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is missing from source, so the
   * layout must contain every id used here. The description string names the field or method and
   * appears in that exception's message.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.transitionFrameLayout = Utils.findRequiredViewAsType(source, R.id.transitionFrameLayout, "field 'transitionFrameLayout'", TransitionFrameLayout.class);
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tabMain, "field 'tabMain'", ViewGroup.class);
    // Looked up once as a plain View so the same object can be cast into the typed field and also
    // given the close listener.
    view = Utils.findRequiredView(source, R.id.tabInteractive, "field 'tabInteractive' and method 'clickCloseInteractive'");
    target.tabInteractive = Utils.castView(view, R.id.tabInteractive, "field 'tabInteractive'", ViewGroup.class);
    viewTabInteractive = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the
    // previous one, so quick repeat taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloseInteractive();
      }
    });
    target.spreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'spreadView'", SpreadView.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loadingMask, "field 'loadingMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPurchase, "field 'ivPurchase' and method 'clickPurchase'");
    target.ivPurchase = view;
    viewIvPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPurchase();
      }
    });
    target.tagNewSetting = Utils.findRequiredView(source, R.id.tagNewSetting, "field 'tagNewSetting'");
    target.tvTest = Utils.findRequiredView(source, R.id.tvTest, "field 'tvTest'");
    target.tvExport2Template = Utils.findRequiredView(source, R.id.tvExport2Template, "field 'tvExport2Template'");
    // ivAdd and ivSetting both forward to target.onClick with the tapped view, so that method must
    // tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = view;
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pageFragment, "field 'viewPager'", NoScrollViewPager.class);
    target.selectingBar = Utils.findRequiredView(source, R.id.selectingBar, "field 'selectingBar'");
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tvSelectedNum, "field 'tvSelectedNum'", TextView.class);
    target.selectingBottom = Utils.findRequiredView(source, R.id.selectingBottom, "field 'selectingBottom'");
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = view;
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "field 'tvSelectAll' and method 'clickSelectAll'");
    target.tvSelectAll = Utils.castView(view, R.id.tvSelectAll, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'clickSave'");
    target.tvSave = view;
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    // No activity field for ivSetting; only the listener is attached, and the view is kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onClick'");
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCancel, "method 'clickCancel'");
    viewIvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitle, "method 'onTitleLongClick'");
    viewTvTitle = view;
    // Long-press is not debounced. The activity's boolean result is returned as-is, and true marks
    // the long press as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onTitleLongClick();
      }
    });
    // tvList holds tvFeatures then tvProjects, in that order. listFilteringNull drops null
    // entries, though findRequiredView would already have thrown for a missing view.
    target.tvList = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.tvFeatures, "field 'tvList'"), Utils.findRequiredView(source, R.id.tvProjects, "field 'tvList'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here rather than working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the null check above catches any repeat call.
    this.target = null;

    target.transitionFrameLayout = null;
    target.tabMain = null;
    target.tabInteractive = null;
    target.spreadView = null;
    target.loadingMask = null;
    target.ivPurchase = null;
    target.tagNewSetting = null;
    target.tvTest = null;
    target.tvExport2Template = null;
    target.ivAdd = null;
    target.viewPager = null;
    target.selectingBar = null;
    target.tvSelectedNum = null;
    target.selectingBottom = null;
    target.tvDelete = null;
    target.tvSelectAll = null;
    target.tvSave = null;
    target.tvList = null;

    // Each anonymous listener captures target, so removing them keeps views that outlive this
    // binding from holding the activity.
    viewTabInteractive.setOnClickListener(null);
    viewTabInteractive = null;
    viewIvPurchase.setOnClickListener(null);
    viewIvPurchase = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
    viewTvTitle.setOnLongClickListener(null);
    viewTvTitle = null;
  }
}
