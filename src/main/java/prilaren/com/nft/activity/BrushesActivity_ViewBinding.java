// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.view.BrushShowView;
import prilaren.com.nft.view.BrushesView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MyImageView;

/**
 * Finds BrushesActivity's views in a layout, stores them in the activity's fields and sends the
 * clicks of nine of them to the activity's single onClick method; unbind reverses both steps and
 * may run only once per binding.
 */
public class BrushesActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and treats that null as the sign that the
   * bindings are already gone.
   */
  private BrushesActivity target;

  /**
   * Each view7f field keeps one view that got a click listener, so unbind can take the listener
   * off again even when the activity has no field for that view.
   */
  private View view7f08017f;

  private View view7f080180;

  private View view7f08015b;

  private View view7f0801b0;

  private View view7f0801e4;

  private View view7f08007e;

  private View view7f08008f;

  private View view7f08008a;

  private View view7f08007f;

  /**
   * Searches the whole window through the decor view, so it must run after the activity has set
   * its content view, or every required lookup fails.
   */
  @UiThread
  public BrushesActivity_ViewBinding(BrushesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrushesActivity_ViewBinding(final BrushesActivity target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", MyImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // tabLottie is kept as a plain View, so no class check is made for it.
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.brushContainer = Utils.findRequiredViewAsType(source, R.id.brushContainer, "field 'brushContainer'", RelativeLayout.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.brushesView = Utils.findRequiredViewAsType(source, R.id.brushesView, "field 'brushesView'", BrushesView.class);
    target.brushShowView = Utils.findRequiredViewAsType(source, R.id.brushShowView, "field 'brushShowView'", BrushShowView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tabBrushSetting = Utils.findRequiredViewAsType(source, R.id.tabBrushSetting, "field 'tabBrushSetting'", RadioGroup.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = view;
    view7f08017f = view;
    // Every listener here calls the same target.onClick with the clicked view, so onClick has to
    // branch on the view's id; the debouncing wrapper ignores further clicks on any debounced view
    // until a reset posted to the main thread has run, so two very fast taps give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = view;
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBrushSetting, "field 'ivBrushSetting' and method 'onClick'");
    // Unlike the plain View fields around it, ivBrushSetting is cast to ImageView, which throws if
    // the layout uses another class for that id.
    target.ivBrushSetting = Utils.castView(view, R.id.ivBrushSetting, "field 'ivBrushSetting'", ImageView.class);
    view7f08015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = view;
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = view;
    view7f0801e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlEraserMenu gets a field but no listener, so it has no view7f holder and unbind only nulls
    // the field.
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    view = Utils.findRequiredView(source, R.id.btnBrushesSettingDone, "field 'btnBrushesSettingDone' and method 'onClick'");
    target.btnBrushesSettingDone = view;
    view7f08007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnEraserDone, btnDone and btnCancel only get listeners: the activity holds no field for
    // them, and these view7f fields are their sole reference here.
    view = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
    view7f08008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    view7f08008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    view7f08007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field it set and removes the nine listeners; the anonymous listeners capture
   * target, so leaving them set would keep the activity reachable from its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BrushesActivity target = this.target;
    // A second unbind call lands here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.animationView = null;
    target.tabLottie = null;
    target.brushContainer = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.brushesView = null;
    target.brushShowView = null;
    target.seekBar = null;
    target.tabBrushSetting = null;
    target.rvGroups = null;
    target.rvList = null;
    target.ivEditEye = null;
    target.ivErase = null;
    target.ivBrushSetting = null;
    target.ivRedo = null;
    target.ivUndo = null;
    target.rlEraserMenu = null;
    target.btnBrushesSettingDone = null;

    // Listener removal goes through the view7f fields rather than the activity's fields, since
    // three of the clicked views have no field on the activity.
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f08015b.setOnClickListener(null);
    view7f08015b = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f08008f.setOnClickListener(null);
    view7f08008f = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
  }
}
