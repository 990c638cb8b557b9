/*
 * Looks up the five child views of a features gallery cell by id and stores them in the holder's
 * fields, then clears those same fields on unbind. A missing id or a view of the wrong type makes
 * the lookup throw, with the named field in the message.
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

public class FeaturesFileItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeaturesFileItemAdapter.ViewHolder holder;

  @UiThread
  public FeaturesFileItemAdapter$ViewHolder_ViewBinding(FeaturesFileItemAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.ivFrontShow = Utils.findRequiredViewAsType(source, R.id.ivFrontShow, "field 'ivFrontShow'", ImageView.class);
    holder.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
    holder.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    holder.ivDemo = Utils.findRequiredViewAsType(source, R.id.ivDemo, "field 'ivDemo'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FeaturesFileItemAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields, so a second unbind hits the check above and
    // throws instead of clearing the fields again.
    this.holder = null;

    holder.ivShow = null;
    holder.ivFrontShow = null;
    holder.tvSelected = null;
    holder.tvHint = null;
    holder.ivDemo = null;
  }
}
