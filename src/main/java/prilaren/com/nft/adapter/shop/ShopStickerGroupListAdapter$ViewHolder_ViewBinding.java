/*
 * Connects a ShopStickerGroupListAdapter.ViewHolder to its six item views. The constructor finds
 * each one by id in the source view and assigns it to the holder field, the preview as a
 * RoundedImageView and the red point as a plain View, failing when a required view is absent or of
 * the wrong type. unbind nulls every field and the target.
 */
package prilaren.com.nft.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.AppUITextView;

public class ShopStickerGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopStickerGroupListAdapter.ViewHolder target;

  @UiThread
  public ShopStickerGroupListAdapter$ViewHolder_ViewBinding(
      ShopStickerGroupListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppUITextView.class);
    target.redPointView = Utils.findRequiredView(source, R.id.redPointView, "field 'redPointView'");
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tvMark, "field 'tvMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopStickerGroupListAdapter.ViewHolder target = this.target;
    // A null target marks bindings already cleared, so unbind succeeds only once per binding and
    // throws after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.tvName = null;
    target.redPointView = null;
    target.ivState = null;
    target.tvPrice = null;
    target.tvMark = null;
  }
}
