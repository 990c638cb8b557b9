// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.CircleGradientColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEventView;

/**
 * Finds ColorSplashActivity's views in a layout, stores twenty-two of them in the activity's
 * fields plus two four-item lists, and routes the clicks of eleven views to the activity's single
 * onClick; unbind clears all of it, once.
 */
public class ColorSplashActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ColorSplashActivity target;

  /**
   * The view7f fields keep the eleven clickable views; nine of them (back, gray, color, reverse,
   * auto, undo, redo, erase setting and setting done) have no field on the activity, so these are
   * the only references unbind can use to remove their listeners.
   */
  private View view7f0801d3;

  private View view7f080103;

  private View view7f080057;

  private View view7f080131;

  private View view7f0800ed;

  private View view7f0802ea;

  private View view7f080053;

  private View view7f0801e4;

  private View view7f0801b0;

  private View view7f08010c;

  private View view7f0801ce;

  @UiThread
  public ColorSplashActivity_ViewBinding(ColorSplashActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have set its
    // content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorSplashActivity_ViewBinding(final ColorSplashActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    // surfaceView must be a VideoTextureView in the layout; a plain TextureView or SurfaceView
    // with this id fails the type check.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
    // bottomMenu and tabLottie are kept as plain View, so any view class is accepted for them.
    target.bottomMenu = Utils.findRequiredView(source, R.id.bottomMenu, "field 'bottomMenu'");
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
    // ivSmartSwitch is both a field and a click source: the untyped view is cast to ImageView for
    // the field while the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    view7f0801d3 = view;
    // All eleven listeners call the same target.onClick, so onClick must tell the views apart by
    // id; the debouncing wrapper ignores further clicks on any debounced view until a reset posted
    // to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    view7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the clicked views are bound for their click only; the description names just
    // the method, and no field on the activity receives them.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grayBtn, "method 'onClick'");
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorBtn, "method 'onClick'");
    view7f0800ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reverseBtn, "method 'onClick'");
    view7f0802ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.autoBtn, "method 'onClick'");
    view7f080053 = view;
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
    view = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method 'onClick'");
    view7f08010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettingDone, "method 'onClick'");
    view7f0801ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order is fixed here: index 0 colorSelect, 1 graySelect, 2 reverseSelect, 3
    // autoSelect; required lookups never yield null, so the null filter keeps all four and code
    // indexing the list can rely on that order.
    target.ivList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.colorSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.graySelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.reverseSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.autoSelect, "field 'ivList'", ImageView.class));
    // Built in the same color, gray, reverse, auto order as ivList, so the same index picks the
    // matching image and label.
    target.tvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.colorTextView, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.grayTextView, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.autoTextView, "field 'tvList'", TextView.class));
  }

  /**
   * Clears every field and list reference the constructor set, then takes the listeners off the
   * eleven clicked views; it may be called only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    ColorSplashActivity target = this.target;
    // Reached on a second unbind, because the first one set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.backImageView = null;
    target.surfaceView = null;
    target.tvHint = null;
    target.ivCompare = null;
    target.radiusView = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;
    target.tabContent = null;
    target.container = null;
    target.settingContainer = null;
    target.bottomMenu = null;
    target.tabLottie = null;
    target.animationView = null;
    target.radiusContainer = null;
    target.hardnessSeekBar = null;
    target.offsetSeekBar = null;
    target.opacitySeekBar = null;
    target.radiusSeekBar = null;
    target.touchPointView = null;
    target.ivSmartSwitch = null;
    target.doneBtn = null;
    // Only the list references are dropped; the views inside them are not touched.
    target.ivList = null;
    target.tvList = null;

    // Removing the listeners matters because each anonymous listener holds target, which would
    // otherwise stay reachable from the views.
    view7f0801d3.setOnClickListener(null);
    view7f0801d3 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f0800ed.setOnClickListener(null);
    view7f0800ed = null;
    view7f0802ea.setOnClickListener(null);
    view7f0802ea = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f08010c.setOnClickListener(null);
    view7f08010c = null;
    view7f0801ce.setOnClickListener(null);
    view7f0801ce = null;
  }
}
