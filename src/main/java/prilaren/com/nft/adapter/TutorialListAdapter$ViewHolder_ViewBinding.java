/*
 * Wires the two views of a TutorialListAdapter.ViewHolder and releases them again. The constructor
 * looks up ivShow and tvName in the source view by id and assigns them to the holder's fields, and
 * unbind nulls those fields so the holder no longer references the views.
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

public class TutorialListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TutorialListAdapter.ViewHolder target;

  @UiThread
  public TutorialListAdapter$ViewHolder_ViewBinding(TutorialListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, naming the field in
    // the message.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialListAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the check above catches any repeated call.
    this.target = null;

    target.ivShow = null;
    target.tvName = null;
  }
}
