/*
 * Fills ShowSelectLayersDialog's three view fields from the inflated source. The label is
 * type-checked as a TextView, while both buttons stay plain Views. unbind nulls those fields and
 * marks the binding cleared, so a second unbind throws IllegalStateException.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class ShowSelectLayersDialog_ViewBinding implements Unbinder {
  private ShowSelectLayersDialog target;

  @UiThread
  public ShowSelectLayersDialog_ViewBinding(ShowSelectLayersDialog target, View source) {
    this.target = target;

    // Throws if tvLayersSelected is missing or is not a TextView.
    target.tvLayersSelected = Utils.findRequiredViewAsType(source, R.id.tvLayersSelected, "field 'tvLayersSelected'", TextView.class);
    target.btnLayersMerge = Utils.findRequiredView(source, R.id.btnLayersMerge, "field 'btnLayersMerge'");
    target.btnLayersCancel = Utils.findRequiredView(source, R.id.btnLayersCancel, "field 'btnLayersCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSelectLayersDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above guards every later call.
    this.target = null;

    target.tvLayersSelected = null;
    target.btnLayersMerge = null;
    target.btnLayersCancel = null;
  }
}
