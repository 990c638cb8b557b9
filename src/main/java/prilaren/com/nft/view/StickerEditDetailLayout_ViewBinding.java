/*
 * Connects the bound fields of a StickerEditDetailLayout to the views in its layout and releases
 * them again. The constructor looks up each view by id inside source and assigns it to the
 * matching field. unbind nulls those fields and the stored target.
 */
package prilaren.com.nft.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class StickerEditDetailLayout_ViewBinding implements Unbinder {
  private StickerEditDetailLayout target;

  @UiThread
  public StickerEditDetailLayout_ViewBinding(StickerEditDetailLayout target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", com.makeramen.roundedimageview.RoundedImageView.class);
    target.tvStickerName = Utils.findRequiredViewAsType(source, R.id.tvStickerName, "field 'tvStickerName'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.vProgress, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerEditDetailLayout target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.ivDownload = null;
    target.tvStickerName = null;
    target.tvDownload = null;
    target.rlDownload = null;
    target.vProgress = null;
  }
}
