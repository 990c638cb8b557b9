/*
 * Binds the ivShow, tvHint and tvApply fields of a PictureFilterItemAdapter.ViewHolder to the
 * views with those ids under a source view, and nulls them in unbind. The constructor must run
 * before the holder's fields are used.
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

public class PictureFilterItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PictureFilterItemAdapter.ViewHolder target;

  @UiThread
  public PictureFilterItemAdapter$ViewHolder_ViewBinding(PictureFilterItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tvApply, "field 'tvApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFilterItemAdapter.ViewHolder target = this.target;
    // target is nulled right after this check, so calling unbind twice on the same object throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvHint = null;
    target.tvApply = null;
  }
}
