/*
 * Binds the five view fields of a LayerListAdapter.ViewHolder to the views with matching ids found
 * under the given source view, and clears them again in unbind. The constructor must run before
 * the holder's fields are used. Unbind may run only once per binding.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class LayerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayerListAdapter.ViewHolder target;

  @UiThread
  public LayerListAdapter$ViewHolder_ViewBinding(LayerListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.ivHide, "field 'ivHide'", ImageView.class);
    // ivSelectHide is declared as a plain View, so it is looked up without a type check, unlike
    // the four typed fields above.
    target.ivSelectHide = Utils.findRequiredView(source, R.id.ivSelectHide, "field 'ivSelectHide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerListAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind call on the same object
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.tvSelect = null;
    target.ivHide = null;
    target.ivSelectHide = null;
  }
}
