/*
 * Connects the image, tool icon, badge and progress bar of one sticker list cell to
 * StickerCustomListAdapter.ViewHolder. unbind() clears all four fields and can be called only once
 * per binding.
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

public class StickerCustomListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerCustomListAdapter.ViewHolder target;

  @UiThread
  public StickerCustomListAdapter$ViewHolder_ViewBinding(StickerCustomListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivTool = Utils.findRequiredViewAsType(source, R.id.ivTool, "field 'ivTool'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerCustomListAdapter.ViewHolder target = this.target;
    // The null holder from an earlier unbind() makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivTool = null;
    target.ivIcon = null;
    target.progressState = null;
  }
}
