// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEventView;

/**
 * Binds BlurActivity's view fields and click and touch handlers from a view tree, and undoes all
 * of it in unbind.
 */
public class BlurActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then fails.
   */
  private BlurActivity target;

  /**
   * Each view given a listener is kept here so unbind can remove that listener.
   */
  private View view7f0801b4;

  private View view7f080180;

  private View view7f080103;

  private View view7f080057;

  private View view7f0802b6;

  private View view7f080063;

  private View view7f0802ce;

  private View view7f080403;

  private View view7f0803e7;

  private View view7f0801e4;

  private View view7f0801b0;

  private View view7f0800f7;

  @UiThread
  public BlurActivity_ViewBinding(BlurActivity target) {
    // Looks views up from the window's decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public BlurActivity_ViewBinding(final BlurActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portraitView, "field 'portraitView'", MyImageView.class);
    // shapeSelect is bound here as a plain View and later again as an ImageView inside ivList.
    target.shapeSelect = Utils.findRequiredView(source, R.id.shapeSelect, "field 'shapeSelect'");
    target.blurSmoothMenu = Utils.findRequiredView(source, R.id.blurSmoothMenu, "field 'blurSmoothMenu'");
    target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.intensitySeekBar, "field 'intensitySeekBar'", SeekBar.class);
    target.fadeSeekBar = Utils.findRequiredViewAsType(source, R.id.fadeSeekBar, "field 'fadeSeekBar'", SeekBar.class);
    target.smoothSeekBar = Utils.findRequiredViewAsType(source, R.id.smoothSeekBar, "field 'smoothSeekBar'", SeekBar.class);
    target.tabReverse = Utils.findRequiredView(source, R.id.tabReverse, "field 'tabReverse'");
    // The view is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.ivReverseSwitch, "field 'ivReverseSwitch' and method 'onClick'");
    target.ivReverseSwitch = Utils.castView(view, R.id.ivReverseSwitch, "field 'ivReverseSwitch'", ImageView.class);
    view7f0801b4 = view;
    // Butter Knife's debouncing listener ignores further clicks until its re-enable, posted to the
    // main thread, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button goes to the same onClick, which tells them apart by the view it receives.
        target.onClick(p0);
      }
    });
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.ivCenter, "field 'ivCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = Utils.castView(view, R.id.ivErase, "field 'ivErase'", ImageView.class);
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    view7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // backBtn has no field in the activity; it is only held here for unbind.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalBtn, "method 'onClick'");
    view7f0802b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blurBtn, "method 'onClick'");
    view7f080063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiusBtn, "method 'onClick'");
    view7f0802ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smartBtn, "method 'onClick'");
    view7f080403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shapeBtn, "method 'onClick'");
    view7f0803e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    view7f0801e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contrastBtn, "method 'touchContrast'");
    view7f0800f7 = view;
    // Touch, not click: the handler sees every MotionEvent of the gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // touchContrast's return value decides whether the gesture is consumed.
        return target.touchContrast(p0, p1);
      }
    });
    // The order normal, blur, radius, smart, shape sets each view's index in ivList and matches
    // the order of the buttons above.
    target.ivList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.normalSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.blurSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.radiusSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.smartSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shapeSelect, "field 'ivList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BlurActivity target = this.target;
    // Unbinding twice throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it holds no views after unbinding.
    target.backImageView = null;
    target.portraitView = null;
    target.shapeSelect = null;
    target.blurSmoothMenu = null;
    target.intensitySeekBar = null;
    target.fadeSeekBar = null;
    target.smoothSeekBar = null;
    target.tabReverse = null;
    target.ivReverseSwitch = null;
    target.tabContent = null;
    target.ivCenter = null;
    target.ivErase = null;
    target.touchPointView = null;
    target.surfaceView = null;
    target.doneBtn = null;
    target.container = null;
    target.ivList = null;

    // Each listener is removed before its field is dropped, so the views no longer call into the
    // activity.
    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f0802b6.setOnClickListener(null);
    view7f0802b6 = null;
    view7f080063.setOnClickListener(null);
    view7f080063 = null;
    view7f0802ce.setOnClickListener(null);
    view7f0802ce = null;
    view7f080403.setOnClickListener(null);
    view7f080403 = null;
    view7f0803e7.setOnClickListener(null);
    view7f0803e7 = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    // This view had a touch listener, not a click listener, so that is the one removed.
    view7f0800f7.setOnTouchListener(null);
    view7f0800f7 = null;
  }
}
