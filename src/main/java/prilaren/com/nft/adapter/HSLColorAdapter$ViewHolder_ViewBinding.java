/*
 * Stores the CircleColorView found under id ivShow in the ViewHolder's field, and unbind clears
 * it. A second unbind throws because the target is already gone.
 */
package prilaren.com.nft.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.CircleColorView;

public class HSLColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HSLColorAdapter.ViewHolder target;

  @UiThread
  public HSLColorAdapter$ViewHolder_ViewBinding(HSLColorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", CircleColorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HSLColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
  }
}
