/*
 * Connects the two view fields of a GuideProjectListAdapter.ViewHolder to the row's image and name
 * views and releases them again. The constructor looks each view up by id in the source and casts
 * it. unbind nulls both fields and forgets the target.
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

public class GuideProjectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GuideProjectListAdapter.ViewHolder target;

  @UiThread
  public GuideProjectListAdapter$ViewHolder_ViewBinding(GuideProjectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideProjectListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
  }
}
