/*
 * Connects RestoreProGuideActivity's ivBack view to clickBack through a debouncing listener. No
 * fields are bound; only the view is kept so unbind can remove its listener. unbind clears the
 * target and throws if it is called again.
 */
package prilaren.com.nft.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class RestoreProGuideActivity_ViewBinding implements Unbinder {
  private RestoreProGuideActivity target;

  private View ivBackView;

  @UiThread
  public RestoreProGuideActivity_ViewBinding(final RestoreProGuideActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, because ivBack has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoreProGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
