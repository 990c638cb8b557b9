/*
 * ButterKnife binder for the list panel that looks for the rvInteractive WrapRecyclerView in the
 * given view.
 */
package prilaren.com.nft.interactive;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.WrapRecycleView.WrapRecyclerView;

public class InteractiveListPanel_ViewBinding implements Unbinder {
  private InteractiveListPanel target;

  @UiThread
  public InteractiveListPanel_ViewBinding(InteractiveListPanel target, View source) {
    // ButterKnife's required lookup throws if rvInteractive is absent or of another view type.
    Utils.findRequiredViewAsType(source, R.id.rvInteractive, "field 'rvInteractive'", WrapRecyclerView.class);
    // The panel declares no field to receive the view.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target makes unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
