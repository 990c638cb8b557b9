/*
 * Wires a sticker-list row holder to its row layout: the constructor finds four views by id and
 * stores them in the holder's fields, and unbind clears them again.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class StickerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerListAdapter.ViewHolder target;

  @UiThread
  public StickerListAdapter$ViewHolder_ViewBinding(StickerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing from the row or the
    // view has another class, so the row layout must keep these four ids with these widget types.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivIns = Utils.findRequiredViewAsType(source, R.id.ivIns, "field 'ivIns'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerListAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed, because the target reference is dropped on the first call;
    // afterwards every view field of the holder is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.ivIns = null;
    target.progressState = null;
  }
}
