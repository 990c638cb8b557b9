/*
 * Connects the sticker-group row holder's preview image and name text to the views of an inflated
 * row, and clears those references again. The constructor looks each view up by id and checks its
 * type. unbind may run only once per binding.
 */
package prilaren.com.nft.adapter.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.AppUITextView;

public class ShowStickerGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowStickerGroupListAdapter.ViewHolder viewHolder;

  @UiThread
  public ShowStickerGroupListAdapter$ViewHolder_ViewBinding(
      ShowStickerGroupListAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    viewHolder.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", RoundedImageView.class);
    viewHolder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppUITextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowStickerGroupListAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference first is what makes any later unbind call throw instead of
    // clearing fields a second time.
    this.viewHolder = null;
    viewHolder.ivPreview = null;
    viewHolder.tvName = null;
  }
}
