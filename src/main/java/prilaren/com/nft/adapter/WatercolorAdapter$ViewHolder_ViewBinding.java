/*
 * Wires the six views of a WatercolorAdapter.ViewHolder by id and releases them again. The
 * constructor assigns the thumbnail, selection mark, badge icon, name, ProgressBar and
 * CircleProgressView fields from the source view. unbind nulls every one of those fields. A
 * binding can be unbound only once.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.CircleProgressView;

public class WatercolorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WatercolorAdapter.ViewHolder target;

  @UiThread
  public WatercolorAdapter$ViewHolder_ViewBinding(WatercolorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the source view or the view is of another type,
    // naming the field in the message.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    // The lookup casts to the app's own CircleProgressView, so the layout must use that class at
    // this id.
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatercolorAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, since the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any repeated call hits the check above.
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.ivIcon = null;
    target.tvName = null;
    target.progressState = null;
    target.circleProgressView = null;
  }
}
