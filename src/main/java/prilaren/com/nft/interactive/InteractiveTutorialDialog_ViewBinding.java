/*
 * ButterKnife binder for the tutorial dialog that looks up the imageView1 ImageView in the given
 * view.
 */
package prilaren.com.nft.interactive;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class InteractiveTutorialDialog_ViewBinding implements Unbinder {
  private InteractiveTutorialDialog target;

  @UiThread
  public InteractiveTutorialDialog_ViewBinding(InteractiveTutorialDialog target, View source) {
    // The required lookup throws if imageView1 is absent or is not an ImageView.
    Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    // The dialog declares no field to receive the view.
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
