/*
 * Connects the view fields of a GalleryItemAdapter.ViewHolder to the child views of one inflated
 * row, and later releases them. The constructor looks up each required child by id in the source
 * view and stores it on the target, with a cast for the typed fields. unbind nulls every field and
 * forgets the target, so each binding can be cleared only once.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class GalleryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryItemAdapter.ViewHolder target;

  @UiThread
  public GalleryItemAdapter$ViewHolder_ViewBinding(GalleryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivFrontShow = Utils.findRequiredViewAsType(source, R.id.ivFrontShow, "field 'ivFrontShow'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivDemo = Utils.findRequiredViewAsType(source, R.id.ivDemo, "field 'ivDemo'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // viewBg is looked up without a type, so it stays a plain View.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind each binding at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivFrontShow = null;
    target.tvSelected = null;
    target.tvHint = null;
    target.ivDemo = null;
    target.llContainer = null;
    target.ivIcon = null;
    target.tvName = null;
    target.viewBg = null;
  }
}
