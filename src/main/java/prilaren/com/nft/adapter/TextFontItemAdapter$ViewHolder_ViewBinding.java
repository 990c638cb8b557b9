/*
 * Looks up the five views of a font list row by id in the row's root view and stores them in the
 * holder's fields, then clears those fields again on unbind. The constructor does every lookup at
 * once. unbind works once per binding: it empties the stored target first, so a second call throws
 * instead of running again.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class TextFontItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextFontItemAdapter.ViewHolder target;

  @UiThread
  public TextFontItemAdapter$ViewHolder_ViewBinding(TextFontItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field text names the field in the error raised when the view is missing or has
    // another type.
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.ivPro, "field 'ivPro'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFontItemAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails loudly rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
    target.ivSelect = null;
    target.tvFont = null;
    target.ivPreview = null;
    target.progressState = null;
  }
}
