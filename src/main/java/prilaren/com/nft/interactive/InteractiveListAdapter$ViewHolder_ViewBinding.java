/*
 * ButterKnife binder that fills a list row holder's banner, icon and name views from an inflated
 * row, and clears them again on unbind.
 */
package prilaren.com.nft.interactive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class InteractiveListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InteractiveListAdapter.ViewHolder target;

  @UiThread
  public InteractiveListAdapter$ViewHolder_ViewBinding(InteractiveListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw, so
    // the layout must provide all three views.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the already-cleared check.
    this.target = null;

    target.ivBanner = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
