/*
 * Wires ShapeActivity to its layout: the constructor finds each annotated view by id in the given
 * root, assigns it to the activity's field, and routes taps on the back and done buttons to the
 * activity's onClick; unbind releases all of these.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchImageView;

public class ShapeActivity_ViewBinding implements Unbinder {
  private ShapeActivity target;

  /**
   * The two click targets are kept so that unbind can remove their listeners.
   */
  private View ivBackView;
  private View ivDoneView;

  @UiThread
  public ShapeActivity_ViewBinding(final ShapeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is a required one: a missing id or a wrong view type fails here, naming the
    // field in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.maskView = Utils.findRequiredViewAsType(source, R.id.maskView, "field 'maskView'", MyImageView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touchView, "field 'touchView'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    // Debouncing keeps rapid repeat taps on either button from running onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "method 'onClick'");
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShapeActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.rvGroups = null;
    target.rvList = null;
    target.imageView = null;
    target.maskView = null;
    target.touchView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
  }
}
