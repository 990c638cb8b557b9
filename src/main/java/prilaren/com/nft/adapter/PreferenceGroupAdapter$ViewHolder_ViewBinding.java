/*
 * Links a PreferenceGroupAdapter.ViewHolder to its views. The constructor looks up rootView,
 * tvGroupName and rvGroups in the source view and stores them in the holder's fields. unbind
 * clears those fields and drops the holder reference. The Utils lookups throw if an id is missing
 * or the view has the wrong type.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class PreferenceGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PreferenceGroupAdapter.ViewHolder target;

  @UiThread
  public PreferenceGroupAdapter$ViewHolder_ViewBinding(PreferenceGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferenceGroupAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvGroupName = null;
    target.rvGroups = null;
  }
}
