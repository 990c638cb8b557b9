/*
 * Connects ReshapeActivity's fields and click handling to an inflated layout and releases them
 * again. The constructor looks up each required view by id and casts it into the activity's field.
 * It routes backBtn and doneBtn clicks to onClick through debouncing listeners, which drop repeat
 * clicks that arrive in quick succession. Those two views are kept so unbind can detach their
 * listeners. unbind nulls every field and may run only once.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.MeshPointView;
import prilaren.com.nft.view.ReshapeView;

public class ReshapeActivity_ViewBinding implements Unbinder {
  private ReshapeActivity target;

  private View backBtnView;

  private View doneBtnView;

  @UiThread
  public ReshapeActivity_ViewBinding(final ReshapeActivity target, View source) {
    this.target = target;

    View view;
    // Both buttons share one onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.reshapeView = Utils.findRequiredViewAsType(source, R.id.reshapeView, "field 'reshapeView'", ReshapeView.class);
    target.meshPointView = Utils.findRequiredViewAsType(source, R.id.meshPointView, "field 'meshPointView'", MeshPointView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReshapeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.doneBtn = null;
    target.topLayout = null;
    target.container = null;
    target.mainContainer = null;
    target.reshapeView = null;
    target.meshPointView = null;

    // Listeners are removed so the views no longer call into the released activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
