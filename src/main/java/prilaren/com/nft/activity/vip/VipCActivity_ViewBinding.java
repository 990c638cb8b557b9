/*
 * Binds VipCActivity's annotated fields and handlers in ButterKnife's generated style. The
 * constructor looks up each required view under source, casts it into the matching activity field,
 * and attaches click or long-click listeners that call the activity's annotated methods, keeping
 * those listener views in this object. unbind reverses this: it clears the activity's fields,
 * removes every listener, and may run only once per binder. The description strings passed to the
 * lookups name the field or method in the exception raised when a view is missing or has the wrong
 * type.
 */
package prilaren.com.nft.activity.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import prilaren.com.nft.view.AutoPollRecyclerView;

import org.litepal.R;

public class VipCActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private VipCActivity target;

  /**
   * Views that carry listeners, kept so unbind can detach them; tabMonthly, tabOneTime and ivBack
   * are held as single views only here, not as activity fields.
   */
  private View arvFeaturesView;
  private View btnRestoreProView;
  private View tabYearlyView;
  private View tvContinueView;
  private View tabMonthlyView;
  private View tabOneTimeView;
  private View ivBackView;

  @UiThread
  public VipCActivity_ViewBinding(VipCActivity target, View source) {
    this.target = target;

    // scrollView's id comes from org.litepal's R class, the one imported in this file; every other
    // id is qualified with the app's R.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tabContent, "field 'tabContent'", ViewGroup.class);
    View view;
    // For a view that is both a field and a handler target, it is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.arvFeatures, "field 'arvFeatures' and method 'longClickUnlockVip'");
    target.arvFeatures = Utils.castView(view, com.dranonix.nft.R.id.arvFeatures, "field 'arvFeatures'", AutoPollRecyclerView.class);
    arvFeaturesView = view;
    // The activity's return value decides whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickUnlockVip();
      }
    });
    target.ivHint = Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.btnRestorePro, "field 'btnRestorePro' and method 'clickRestorePro'");
    target.btnRestorePro = view;
    btnRestoreProView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRestorePro();
      }
    });
    target.tvYearMonthlyPrice = Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tvYearMonthlyPrice, "field 'tvYearMonthlyPrice'", TextView.class);
    target.tvSavePercent = Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tvSavePercent, "field 'tvSavePercent'", TextView.class);
    target.rvProTips = Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.rvProTips, "field 'rvProTips'", RecyclerView.class);
    target.tvPopular = Utils.findRequiredView(source, com.dranonix.nft.R.id.tvPopular, "field 'tvPopular'");
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.tabYearly, "field 'tabYearly' and method 'clickYearly'");
    target.tabYearly = view;
    tabYearlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYearly();
      }
    });
    target.tabYearlySale = Utils.findRequiredView(source, com.dranonix.nft.R.id.tabYearlySale, "field 'tabYearlySale'");
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.tvContinue, "field 'tvContinue' and method 'clickContinue'");
    target.tvContinue = Utils.castView(view, com.dranonix.nft.R.id.tvContinue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinue();
      }
    });
    // tabMonthly, tabOneTime and ivBack are bound here only for their click handlers; the two tabs
    // reach the activity as ViewGroups through tabPurchases below.
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.tabMonthly, "method 'clickMonthly'");
    tabMonthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonthly();
      }
    });
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.tabOneTime, "method 'clickOneTime'");
    tabOneTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneTime();
      }
    });
    view = Utils.findRequiredView(source, com.dranonix.nft.R.id.ivBack, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Lists follow the annotation order, monthly, yearly, one-time, which selectTab and
    // updatePrices rely on. listFilteringNull drops null entries, but each lookup is required, so
    // no slot is empty.
    target.tabPurchases = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tabMonthly, "field 'tabPurchases'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tabYearly, "field 'tabPurchases'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tabOneTime, "field 'tabPurchases'", ViewGroup.class));
    target.tvPurchasesPrice = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tvMonthlyPrice, "field 'tvPurchasesPrice'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tvYearPrice, "field 'tvPurchasesPrice'", TextView.class), 
        Utils.findRequiredViewAsType(source, com.dranonix.nft.R.id.tvOneTimePrice, "field 'tvPurchasesPrice'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and cleared before anything else, so a repeat call throws
    // instead of touching the activity again.
    VipCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tabContent = null;
    target.arvFeatures = null;
    target.ivHint = null;
    target.tvContent = null;
    target.btnRestorePro = null;
    target.tvYearMonthlyPrice = null;
    target.tvSavePercent = null;
    target.rvProTips = null;
    target.tvPopular = null;
    target.tabYearly = null;
    target.tabYearlySale = null;
    target.tvContinue = null;
    target.tabPurchases = null;
    target.tvPurchasesPrice = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    arvFeaturesView.setOnLongClickListener(null);
    arvFeaturesView = null;
    btnRestoreProView.setOnClickListener(null);
    btnRestoreProView = null;
    tabYearlyView.setOnClickListener(null);
    tabYearlyView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    tabMonthlyView.setOnClickListener(null);
    tabMonthlyView = null;
    tabOneTimeView.setOnClickListener(null);
    tabOneTimeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
