/*
 * Connects the five views of a pattern fill row to the matching fields of
 * FillPatternListAdapter.ViewHolder, and releases them again. The constructor finds each view by
 * id under source and assigns it to the holder; unbind nulls those fields and drops the holder
 * reference, so a second call fails.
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

public class FillPatternListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; becomes null in unbind, which marks the bindings as cleared.
   */
  private FillPatternListAdapter.ViewHolder target;

  @UiThread
  public FillPatternListAdapter$ViewHolder_ViewBinding(FillPatternListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if an id is missing under source or the view found is not of
    // the expected class.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", RoundedImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillPatternListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so repeating unbind hits the exception instead of clearing the
    // fields twice.
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.progressContainer = null;
    target.progressState = null;
    target.ivSelect = null;
  }
}
