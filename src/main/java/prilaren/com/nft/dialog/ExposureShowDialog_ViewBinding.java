/*
 * Butter Knife binding for ExposureShowDialog. The constructor only checks that source holds a
 * required tvTitle of type AppUITextView, and it stores nothing. Because target is never assigned,
 * unbind always fails its cleared check with IllegalStateException.
 */
package prilaren.com.nft.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUITextView;

public class ExposureShowDialog_ViewBinding implements Unbinder {
  private ExposureShowDialog target;

  @UiThread
  public ExposureShowDialog_ViewBinding(final ExposureShowDialog target,
      View source) {
    Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppUITextView.class);
    // This dialog has no bound fields; binding always fails.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    ExposureShowDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
