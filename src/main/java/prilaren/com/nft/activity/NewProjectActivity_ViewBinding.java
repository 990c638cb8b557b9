/*
 * Finds the activity's views in the inflated layout and writes them into its fields, then clears
 * those fields again on unbind. Each lookup is required, so a missing view or a view of the wrong
 * type makes binding fail rather than leave a field null.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.NoScrollViewPager;

public class NewProjectActivity_ViewBinding implements Unbinder {
  private NewProjectActivity activity;

  @UiThread
  public NewProjectActivity_ViewBinding(NewProjectActivity activity, View source) {
    this.activity = activity;

    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.pageFragment, "field 'viewPager'", NoScrollViewPager.class);
    activity.tvCanvas = Utils.findRequiredViewAsType(source, R.id.tvCanvas, "field 'tvCanvas'", TextView.class);
    activity.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    // tvList holds album, templates and canvas in that order, so entries 0 and 2 are the same
    // views as tvAlbum and tvCanvas.
    activity.tvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTemplates, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvCanvas, "field 'tvList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity reference is cleared on the first call, so a second unbind throws instead of
    // silently doing nothing.
    NewProjectActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling the fields means the activity no longer holds the views after unbinding.
    activity.viewPager = null;
    activity.tvCanvas = null;
    activity.tvAlbum = null;
    activity.tvList = null;
  }
}
