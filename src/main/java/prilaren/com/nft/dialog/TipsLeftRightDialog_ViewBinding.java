/*
 * Fills TipsLeftRightDialog's title, left and right fields from the source view, checking that
 * each is a TextView, and attaches no listeners. unbind nulls those fields and clears the target,
 * so a repeated unbind throws IllegalStateException.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class TipsLeftRightDialog_ViewBinding implements Unbinder {
  private TipsLeftRightDialog target;

  @UiThread
  public TipsLeftRightDialog_ViewBinding(TipsLeftRightDialog target, View source) {
    this.target = target;

    // Throws IllegalStateException if a view is missing or not a TextView, so a layout mismatch
    // fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsLeftRightDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the null check catches any second unbind.
    this.target = null;

    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
  }
}
