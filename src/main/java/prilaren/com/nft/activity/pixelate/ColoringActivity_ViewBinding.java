/*
 * Binds ColoringActivity's annotated view fields by looking each view up by id in a source view,
 * and fails if a required view is missing or of the wrong type. unbind clears the same fields and
 * allows only one call.
 */
package prilaren.com.nft.activity.pixelate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.pixelate.DrawView;

public class ColoringActivity_ViewBinding implements Unbinder {
  private ColoringActivity target;

  /**
   * Must run on the UI thread; the text argument names the field in the error message thrown when
   * its view is absent.
   */
  @UiThread
  public ColoringActivity_ViewBinding(ColoringActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backBtn'", ImageView.class);
    target.relativeLayoutContain = Utils.findRequiredViewAsType(source, R.id.rl_contain, "field 'relativeLayoutContain'", RelativeLayout.class);
    target.coloringView = Utils.findRequiredViewAsType(source, R.id.coloring_view, "field 'coloringView'", DrawView.class);
    target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.recycler_view_color, "field 'recyclerViewColor'", RecyclerView.class);
    target.btnEraser = Utils.findRequiredViewAsType(source, R.id.iv_btn_eraser, "field 'btnEraser'", ImageView.class);
    target.relativeLayoutPick = Utils.findRequiredViewAsType(source, R.id.rl_pick_color, "field 'relativeLayoutPick'", RelativeLayout.class);
    target.viewPickerColor = Utils.findRequiredView(source, R.id.view_picker_cur_color, "field 'viewPickerColor'");
    target.imageViewBtnPickerColorCancel = Utils.findRequiredViewAsType(source, R.id.iv_btn_cancel, "field 'imageViewBtnPickerColorCancel'", ImageView.class);
    target.imageViewBtnPickerColorDone = Utils.findRequiredViewAsType(source, R.id.iv_btn_done, "field 'imageViewBtnPickerColorDone'", ImageView.class);
    target.imageViewScale = Utils.findRequiredViewAsType(source, R.id.iv_scale_icon, "field 'imageViewScale'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColoringActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference, so the activity no longer holds them once unbound.
    target.topBar = null;
    target.backBtn = null;
    target.relativeLayoutContain = null;
    target.coloringView = null;
    target.recyclerViewColor = null;
    target.btnEraser = null;
    target.relativeLayoutPick = null;
    target.viewPickerColor = null;
    target.imageViewBtnPickerColorCancel = null;
    target.imageViewBtnPickerColorDone = null;
    target.imageViewScale = null;
  }
}
