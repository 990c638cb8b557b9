/*
 * Looks up the five views of a texture list row by id in the row's root view and stores them in
 * the holder's fields; unbind nulls them again. The constructor does every lookup at once. The
 * target is cleared before the fields, so the binding can be released only once.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TextTextureListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextTextureListAdapter.ViewHolder target;

  @UiThread
  public TextTextureListAdapter$ViewHolder_ViewBinding(TextTextureListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ivShow must be a RoundedImageView in the layout. The quoted field text names the field in
    // the error raised when it is missing or has another type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", RoundedImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextTextureListAdapter.ViewHolder target = this.target;
    // A second unbind finds no target and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.progressContainer = null;
    target.progressState = null;
    target.ivSelect = null;
  }
}
