// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class FeaturesActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private FeaturesActivity target;

  /**
   * Kept so that unbind can detach the album click listener from the tvAlbumScroll view.
   */
  private View view7f080475;

  private View view7f080056;

  @UiThread
  public FeaturesActivity_ViewBinding(FeaturesActivity target) {
    // Binds against the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeaturesActivity_ViewBinding(final FeaturesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no such id; the quoted text names the binding in that
    // error message.
    view = Utils.findRequiredView(source, R.id.tvAlbumScroll, "method 'clickAlbum'");
    view7f080475 = view;
    // The debouncing listener drops further clicks on debounced views until this one is handled,
    // so a double tap calls clickAlbum once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    view7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // Fills target.iv in the order iv1 to iv4. Each required lookup throws instead of returning
    // null, so the list always holds four views.
    target.iv = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesActivity target = this.target;
    // A repeated unbind fails loudly instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;

    view7f080475.setOnClickListener(null);
    view7f080475 = null;
    view7f080056.setOnClickListener(null);
    view7f080056 = null;
  }
}
