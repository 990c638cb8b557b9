// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private VipActivity target;

  /**
   * Each view7f… field keeps a view that got a click listener, so unbind can take the listener off
   * again.
   */
  private View view7f0800bf;

  private View view7f080490;

  private View view7f08044d;

  private View view7f080150;

  private View view7f080436;

  private View view7f080439;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Binds against the window's decor view, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source, naming the field and method in its
    // message; the same holds for every lookup below.
    view = Utils.findRequiredView(source, R.id.btnRestorePro, "field 'btnRestorePro' and method 'clickRestorePro'");
    target.btnRestorePro = view;
    view7f0800bf = view;
    // DebouncingOnClickListener drops a tap that arrives while its debounce is active, so a quick
    // double tap calls clickRestorePro only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRestorePro();
      }
    });
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tvContinue, "field 'tvContinue' and method 'clickContinue'");
    // castView checks that the found view is a TextView and throws with the field name if it is
    // not.
    target.tvContinue = Utils.castView(view, R.id.tvContinue, "field 'tvContinue'", TextView.class);
    view7f080490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabYearly, "field 'tabYearly' and method 'clickYearly'");
    target.tabYearly = view;
    view7f08044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYearly();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // ivBack, tabMonthly and tabOneTime only get click handlers; no field on the activity receives
    // these views.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    view7f080150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabMonthly, "method 'clickMonthly'");
    view7f080436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonthly();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabOneTime, "method 'clickOneTime'");
    view7f080439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Unbinding a second time is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it holds none of the bound views after unbinding.
    target.btnRestorePro = null;
    target.tabContent = null;
    target.tvContinue = null;
    target.tabYearly = null;
    target.tvContent = null;
    target.scrollView = null;

    // Listeners come off the same views they were set on, so a tap after unbind no longer calls
    // into the activity.
    view7f0800bf.setOnClickListener(null);
    view7f0800bf = null;
    view7f080490.setOnClickListener(null);
    view7f080490 = null;
    view7f08044d.setOnClickListener(null);
    view7f08044d = null;
    view7f080150.setOnClickListener(null);
    view7f080150 = null;
    view7f080436.setOnClickListener(null);
    view7f080436 = null;
    view7f080439.setOnClickListener(null);
    view7f080439 = null;
  }
}
