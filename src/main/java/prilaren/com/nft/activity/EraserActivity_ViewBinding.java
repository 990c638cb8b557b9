// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEraserView;
import prilaren.com.nft.view.magnifier.MagnifierLayout;

/**
 * Looks up the views of an EraserActivity's layout, stores them in the activity's fields, and
 * sends every click on its button-like views to the single target.onClick method. The constructor
 * does all the lookups and listener wiring in one pass and fails if any required id is missing
 * from the layout. Views that only receive clicks are kept in this binder's own fields so that
 * unbind can later detach their listeners. unbind reverses the whole setup once: it nulls the
 * activity fields, removes every listener, and marks the binder as cleared, so a second call
 * throws.
 */
public class EraserActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays non-null from construction until unbind, and unbind uses
   * null here to detect a second call.
   */
  private EraserActivity target;

  /**
   * This field and the other view fields below hold each view that got a click listener, so unbind
   * can call setOnClickListener(null) on it even when the activity itself has no field for that
   * view.
   */
  private View view7f080057;

  private View view7f080103;

  private View view7f08010b;

  private View view7f0802e7;

  private View view7f0802ea;

  private View view7f08010e;

  private View view7f08017f;

  private View view7f0801d3;

  private View view7f0800fd;

  private View view7f080053;

  private View view7f0803f9;

  private View view7f080135;

  private View view7f0802be;

  private View view7f0802ba;

  private View view7f0801b0;

  private View view7f08018d;

  private View view7f0801e4;

  /**
   * Convenience constructor for an activity: it searches from the window's decor view, so the
   * activity's content view must already be set, or the required lookups will not find their ids.
   */
  @UiThread
  public EraserActivity_ViewBinding(EraserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view; the target is final so the anonymous listeners below can capture
   * it, and that capture is why unbind must remove them.
   */
  @UiThread
  public EraserActivity_ViewBinding(final EraserActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a failed lookup or cast
    // reports which binding broke; the id is checked to exist first, and then castView checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    view7f080057 = view;
    // Each listener forwards to the same target.onClick, so that method must tell the buttons
    // apart by the view passed in; the debouncing base class filters rapid repeated clicks before
    // doClick runs.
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
    // Views that only need a field and no listener are looked up and cast in one call, and no
    // binder field keeps them, because there is no listener to remove later.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEraserView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.adjustHint = Utils.findRequiredViewAsType(source, R.id.adjustHint, "field 'adjustHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eraseBtn, "field 'eraseBtn' and method 'onClick'");
    target.eraseBtn = Utils.castView(view, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    view7f0802e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reverseBtn, "field 'reverseBtn' and method 'onClick'");
    target.reverseBtn = Utils.castView(view, R.id.reverseBtn, "field 'reverseBtn'", ImageView.class);
    view7f0802ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reverseTextView = Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'reverseTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eraserCloseBtn, "field 'eraserCloseBtn' and method 'onClick'");
    target.eraserCloseBtn = Utils.castView(view, R.id.eraserCloseBtn, "field 'eraserCloseBtn'", ImageView.class);
    view7f08010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivEditEye is bound like the buttons above: the activity gets a typed field, and the binder
    // keeps its own reference for removing the listener.
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = Utils.castView(view, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four seek bars are only stored here; any change listeners on them must be attached by
    // the activity after binding.
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleColorView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.menuContainer1 = Utils.findRequiredViewAsType(source, R.id.menuContainer1, "field 'menuContainer1'", RelativeLayout.class);
    target.menuContainer2 = Utils.findRequiredViewAsType(source, R.id.menuContainer2, "field 'menuContainer2'", LinearLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // tabLottie is typed as a plain View, so no cast is checked and the activity can use only the
    // View API on it without casting itself.
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.ivAutoHint = Utils.findRequiredViewAsType(source, R.id.ivAutoHint, "field 'ivAutoHint'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    // ivSmartSwitch needs both a typed activity field and a click listener, so it uses the
    // two-step lookup and cast instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    view7f0801d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.magnifierLayout = Utils.findRequiredViewAsType(source, R.id.magnifierLayout, "field 'magnifierLayout'", MagnifierLayout.class);
    // cutoutBtn and the buttons after it exist only to be clicked: the activity gets no field for
    // them, and the only reference is the binder field used by unbind.
    view = Utils.findRequiredView(source, R.id.cutoutBtn, "method 'onClick'");
    view7f0800fd = view;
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
    view = Utils.findRequiredView(source, R.id.sizeBtn, "method 'onClick'");
    view7f0803f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hardnessBtn, "method 'onClick'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opacityBtn, "method 'onClick'");
    view7f0802be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offsetBtn, "method 'onClick'");
    view7f0802ba = view;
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
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    view7f08018d = view;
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
    // The list follows the order radius, offset, hardness, opacity, which differs from the order
    // of the seek bar fields above; code that indexes seekBarList must use this order. Each lookup
    // is required, so none of the four should be null, and the filtering should keep all of them.
    target.seekBarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlRadius, "field 'seekBarList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlOffset, "field 'seekBarList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlHardness, "field 'seekBarList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlOpacity, "field 'seekBarList'", RelativeLayout.class));
  }

  /**
   * Must run once, on the UI thread; a subclass that overrides it has to call this version so that
   * these fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    EraserActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the teardown, so the binder counts as unbound even
    // if a later step throws.
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected while the activity object
    // may still be referenced.
    target.backBtn = null;
    target.doneBtn = null;
    target.surfaceView = null;
    target.touchPointView = null;
    target.backImageView = null;
    target.adjustHint = null;
    target.eraseBtn = null;
    target.eraseTextView = null;
    target.restoreBtn = null;
    target.restoreTextView = null;
    target.reverseBtn = null;
    target.reverseTextView = null;
    target.eraserCloseBtn = null;
    target.ivEditEye = null;
    target.radiusSeekBar = null;
    target.hardnessSeekBar = null;
    target.opacitySeekBar = null;
    target.offsetSeekBar = null;
    target.offsetSmallView = null;
    target.offsetBigView = null;
    target.container = null;
    target.menuContainer1 = null;
    target.menuContainer2 = null;
    target.tabContent = null;
    target.tabLottie = null;
    target.animationView = null;
    target.ivAutoHint = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.mainContainer = null;
    target.ivCompare = null;
    target.ivSmartSwitch = null;
    target.magnifierLayout = null;
    // seekBarList is dropped as a whole; the four layouts it held are not individually referenced
    // by any activity field set here.
    target.seekBarList = null;

    // Removing each listener breaks the link from the view to the anonymous listener, and from
    // there to the captured activity; nulling the binder field afterwards releases the view
    // itself.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f0802e7.setOnClickListener(null);
    view7f0802e7 = null;
    view7f0802ea.setOnClickListener(null);
    view7f0802ea = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f0801d3.setOnClickListener(null);
    view7f0801d3 = null;
    // From here on, the views are the click-only buttons, whose binder fields are the only
    // references this class created to them.
    view7f0800fd.setOnClickListener(null);
    view7f0800fd = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f0803f9.setOnClickListener(null);
    view7f0803f9 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f0802be.setOnClickListener(null);
    view7f0802be = null;
    view7f0802ba.setOnClickListener(null);
    view7f0802ba = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f08018d.setOnClickListener(null);
    view7f08018d = null;
    // ivUndo is the last view given a listener in the constructor, so after this line every
    // listener attached there has been removed.
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
  }
}
