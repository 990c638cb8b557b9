/*
 * Butter Knife binding for FaceDetectDialog. The constructor only checks that source holds a
 * required tvTips TextView, and it stores nothing. Because target is never assigned, unbind always
 * fails its cleared check with IllegalStateException.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class FaceDetectDialog_ViewBinding implements Unbinder {
  private FaceDetectDialog target;

  @UiThread
  public FaceDetectDialog_ViewBinding(final FaceDetectDialog target, View source) {
    Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    // This dialog has no bound fields; binding always fails.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDetectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
