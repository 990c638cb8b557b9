// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.dialog.freelimit;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up four views by id inside a source view and stores them in the dialog's fields, routing
 * taps on btnOk and btnCancel to the dialog's onClick; unbind undoes all of it.
 */
public class FreeRateLifeDialog_ViewBinding implements Unbinder {
  private FreeRateLifeDialog target;

  private View view7f0800b0;

  private View view7f08007f;

  @UiThread
  public FreeRateLifeDialog_ViewBinding(FreeRateLifeDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set;
    // findRequiredView throws when an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeRateLifeDialog_ViewBinding(final FreeRateLifeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    // The clickable views are kept so unbind can detach their listeners later.
    view7f0800b0 = view;
    // The debouncing listener ignores extra clicks that come in quick succession, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    view7f08007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRateLifeDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.tvTips = null;
    target.animation_view = null;

    // Removing the listeners drops the views' references back to the dialog.
    view7f0800b0.setOnClickListener(null);
    view7f0800b0 = null;
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
  }
}
