/*
 * Connects the preview image and the delete marker of one adjustable sticker row to
 * StickerCustomAdjustAdapter.ViewHolder. unbind() clears both fields and can be called once, after
 * which the stored holder is null.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class StickerCustomAdjustAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerCustomAdjustAdapter.ViewHolder target;

  @UiThread
  public StickerCustomAdjustAdapter$ViewHolder_ViewBinding(
      StickerCustomAdjustAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws if a view with this id is missing from the layout or has a different type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerCustomAdjustAdapter.ViewHolder target = this.target;
    // A repeated unbind() on the same binding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivDelete = null;
  }
}
