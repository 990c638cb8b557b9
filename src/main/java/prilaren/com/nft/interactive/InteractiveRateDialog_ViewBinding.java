/*
 * ButterKnife binder for the rate dialog that looks up the tvTips TextView in the given view.
 */
package prilaren.com.nft.interactive;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class InteractiveRateDialog_ViewBinding implements Unbinder {
  private InteractiveRateDialog target;

  @UiThread
  public InteractiveRateDialog_ViewBinding(InteractiveRateDialog target, View source) {
    // The required lookup throws if tvTips is absent or is not a TextView.
    Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    // The dialog declares no field to receive the view.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target makes unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
