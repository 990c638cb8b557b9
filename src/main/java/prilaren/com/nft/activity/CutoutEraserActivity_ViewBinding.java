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
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.CircleGradientColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchPointView;

/**
 * Wires CutoutEraserActivity to its layout. The constructor looks up each required view under the
 * given root and stores it into the activity's fields. It also attaches a debounced click listener
 * to twelve of those views, and all of them forward to the activity's single onClick(View). Every
 * view that gets a listener is also kept in a private field so unbind() can detach the listener
 * later. Build this after the activity's content view is set. unbind() may run once; a second call
 * throws.
 */
public class CutoutEraserActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() clears it, and a null here is how a repeated unbind() is
   * detected.
   */
  private CutoutEraserActivity target;

  /**
   * These button views are kept only so unbind() can remove their click listeners. Four of them
   * (redo, erase settings, undo, setting done) fill no field in the activity.
   */
  private View view7f080103;

  private View view7f080057;

  private View view7f080053;

  private View view7f08010b;

  private View view7f0802e7;

  private View view7f08017f;

  private View view7f0801d3;

  private View view7f0802ef;

  private View view7f0801b0;

  private View view7f08010c;

  private View view7f0801e4;

  private View view7f0801ce;

  @UiThread
  public CutoutEraserActivity_ViewBinding(CutoutEraserActivity target) {
    // The window's decor view is the search root, so this must run after setContentView. Before
    // that, the required lookups find no views and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CutoutEraserActivity_ViewBinding(final CutoutEraserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is absent or the view has the wrong class. Because it throws instead of returning
    // null, a layout missing any of these ids fails here and no field is left null.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    // A view that is both a field and a click target is fetched untyped first. castView then
    // checks its type for the field, while the untyped view is kept for the listener and for
    // unbind().
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    view7f080103 = view;
    // DebouncingOnClickListener drops a click that arrives before the reset from an earlier
    // debounced click has run on the main thread. Each button passes the clicked view to the same
    // onClick, so the activity must tell the buttons apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.autoBtn, "field 'autoBtn' and method 'onClick'");
    target.autoBtn = Utils.castView(view, R.id.autoBtn, "field 'autoBtn'", ImageView.class);
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraseBtn, "field 'eraseBtn' and method 'onClick'");
    target.eraseBtn = Utils.castView(view, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    view7f08010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    view7f0802e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listeners are attached to these views here, so any seek bar change listeners have to be
    // added by the activity itself.
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = Utils.castView(view, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    view7f0801d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlAutoHint is bound as a RelativeLayout rather than an ImageView, yet it is still clickable
    // through the shared onClick.
    view = Utils.findRequiredView(source, R.id.rlAutoHint, "field 'rlAutoHint' and method 'onClick'");
    target.rlAutoHint = Utils.castView(view, R.id.rlAutoHint, "field 'rlAutoHint'", RelativeLayout.class);
    view7f0802ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    // These four views are click targets only. The description text names just the method, and no
    // activity field receives them.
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
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    view7f0801e4 = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared. The nulling below then still
    // reaches the activity, while a second unbind() finds null and throws.
    CutoutEraserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity stops holding views once it is
    // unbound.
    target.imageView = null;
    target.surfaceView = null;
    target.doneBtn = null;
    target.backBtn = null;
    target.autoBtn = null;
    target.eraseBtn = null;
    target.restoreBtn = null;
    target.eraseTextView = null;
    target.restoreTextView = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.radiusSeekBar = null;
    target.touchPointView = null;
    target.offsetSeekBar = null;
    target.opacitySeekBar = null;
    target.hardnessSeekBar = null;
    target.backImageView = null;
    target.ivEditEye = null;
    target.settingContainer = null;
    target.ivSmartSwitch = null;
    target.rlAutoHint = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;
    target.ivCompare = null;

    // Each anonymous listener captured the activity. Removing the listener and dropping the stored
    // view leaves the view tree with no reference back to the target.
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f08010b.setOnClickListener(null);
    view7f08010b = null;
    view7f0802e7.setOnClickListener(null);
    view7f0802e7 = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f0801d3.setOnClickListener(null);
    view7f0801d3 = null;
    view7f0802ef.setOnClickListener(null);
    view7f0802ef = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f08010c.setOnClickListener(null);
    view7f08010c = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f0801ce.setOnClickListener(null);
    view7f0801ce = null;
  }
}
