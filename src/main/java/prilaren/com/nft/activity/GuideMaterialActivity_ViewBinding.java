/*
 * ButterKnife binding for GuideMaterialActivity. It fills the title and list fields and wires the
 * back button to clickBack. Required lookups throw if a view is missing from the layout. unbind
 * clears the fields and the listener, and throws if it is called a second time.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class GuideMaterialActivity_ViewBinding implements Unbinder {
  private GuideMaterialActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View viewIvBack;

  @UiThread
  public GuideMaterialActivity_ViewBinding(final GuideMaterialActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvMaterials = Utils.findRequiredViewAsType(source, R.id.rvMaterials, "field 'rvMaterials'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so clickBack is not run twice by a
    // double tap.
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
    GuideMaterialActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the views so that any later unbind call hits the already-cleared check above.
    this.target = null;

    target.tvTitle = null;
    target.rvMaterials = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
