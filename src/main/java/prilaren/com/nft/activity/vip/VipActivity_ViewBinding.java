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

/**
 * Wires VipActivity's @BindView fields and @OnClick handlers to views in the given root, as
 * ButterKnife.bind looks it up by name. unbind undoes this.
 */
public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;
  private View[] clickViews;

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;
    target.btnRestorePro = Utils.findRequiredView(source, R.id.btnRestorePro, "field 'btnRestorePro' and method 'clickRestorePro'");
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", ViewGroup.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tvContinue, "field 'tvContinue' and method 'clickContinue'", TextView.class);
    target.tabYearly = Utils.findRequiredView(source, R.id.tabYearly, "field 'tabYearly' and method 'clickYearly'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    View ivBack = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    View tabMonthly = Utils.findRequiredView(source, R.id.tabMonthly, "method 'clickMonthly'");
    View tabOneTime = Utils.findRequiredView(source, R.id.tabOneTime, "method 'clickOneTime'");
    clickViews = new View[]{ivBack, target.btnRestorePro, tabMonthly, target.tabYearly, tabOneTime, target.tvContinue};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          int id = v.getId();
          if (id == R.id.ivBack) {
            target.clickBack();
          } else if (id == R.id.btnRestorePro) {
            target.clickRestorePro();
          } else if (id == R.id.tabMonthly) {
            target.clickMonthly();
          } else if (id == R.id.tabYearly) {
            target.clickYearly();
          } else if (id == R.id.tabOneTime) {
            target.clickOneTime();
          } else {
            target.clickContinue();
          }
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.btnRestorePro = null;
    target.tabContent = null;
    target.tvContinue = null;
    target.tabYearly = null;
    target.tvContent = null;
    target.scrollView = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
