/*
 * Butter Knife binding for FeaturesProgressDialog, picked up by ButterKnife.bind in the dialog's
 * onCreate. It fills the five view fields from the layout and routes btnCancel clicks to
 * clickCancel through a debouncing listener. unbind nulls those fields, removes the listener, and
 * throws on a second call.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.CircleProgressView;

public class FeaturesProgressDialog_ViewBinding implements Unbinder {
  private FeaturesProgressDialog target;

  private View viewBtnCancel;

  @UiThread
  public FeaturesProgressDialog_ViewBinding(final FeaturesProgressDialog target, View source) {
    this.target = target;

    View view;
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    // adBanner is fetched with no type check because its field is a plain View, so any widget with
    // this id is accepted.
    target.adBanner = Utils.findRequiredView(source, R.id.adBanner, "field 'adBanner'");
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickCancel'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching
    // views that are already released.
    this.target = null;

    target.circleProgressView = null;
    target.tvProgress = null;
    target.tvTips = null;
    target.tvSize = null;
    target.adBanner = null;

    // Removing the listener drops the anonymous class's captured reference to the dialog.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
