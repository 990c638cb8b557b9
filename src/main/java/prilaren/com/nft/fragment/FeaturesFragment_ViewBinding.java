/*
 * Binds FeaturesFragment's rvProjects field to the RecyclerView with that id in the given layout,
 * and unbind clears it again; a second unbind throws.
 */
package prilaren.com.nft.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class FeaturesFragment_ViewBinding implements Unbinder {
  private FeaturesFragment target;

  @UiThread
  public FeaturesFragment_ViewBinding(FeaturesFragment target, View source) {
    this.target = target;

    target.rvProjects = Utils.findRequiredViewAsType(source, R.id.rvProjects, "field 'rvProjects'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field lets the destroyed view hierarchy be garbage collected.
    target.rvProjects = null;
  }
}
