/*
 * Connects a sticker-group row holder to its row layout: the constructor finds seven views by id
 * and assigns them to the holder, and unbind drops the target and sets each field back to null.
 * The group adapter's null checks on tvUse depend on this clearing to notice a holder whose views
 * are gone when a late download callback arrives.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StickerManagerGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerManagerGroupAdapter.ViewHolder target;

  @UiThread
  public StickerManagerGroupAdapter$ViewHolder_ViewBinding(StickerManagerGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every id here must exist in the row with the given widget type, because a required lookup
    // throws, naming the field, when the view is absent or has another class.
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.ivRank, "field 'ivRank'", ImageView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tvUse, "field 'tvUse'", TextView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.vProgress, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerManagerGroupAdapter.ViewHolder target = this.target;
    // The target is cleared on the first call, so a repeat unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRank = null;
    target.ivPreview = null;
    target.tvTitle = null;
    target.tvUse = null;
    target.ivDownload = null;
    target.rlDownload = null;
    target.vProgress = null;
  }
}
