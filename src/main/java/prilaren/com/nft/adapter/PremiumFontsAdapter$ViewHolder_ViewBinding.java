/*
 * Links a PremiumFontsAdapter.ViewHolder to its views. The constructor looks up ivShow and tvName
 * in the source view and stores them in the holder. unbind nulls both fields and the holder
 * reference. The Utils lookups throw when an id is missing or the view has the wrong type.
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

public class PremiumFontsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PremiumFontsAdapter.ViewHolder target;

  @UiThread
  public PremiumFontsAdapter$ViewHolder_ViewBinding(PremiumFontsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumFontsAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvName = null;
  }
}
