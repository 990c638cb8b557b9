// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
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
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.DoodleView2;
import prilaren.com.nft.view.MyImageView;

/**
 * Connects DoodleActivity to its layout. The constructor looks up required views under a root,
 * assigns them to the activity's fields, and gives seven views a debounced click listener that
 * calls the activity's onClick(View). The clickable views are also kept privately so unbind() can
 * detach their listeners after clearing every field. unbind() throws if the binding was already
 * released.
 */
public class DoodleActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind(), and that null is how a second unbind() is detected.
   */
  private DoodleActivity target;

  /**
   * The first four of these views also fill activity fields. The last three (done, cancel, eraser
   * done) are kept here only so their listeners can be removed.
   */
  private View view7f08017f;

  private View view7f0801b0;

  private View view7f0801e4;

  private View view7f080180;

  private View view7f08008a;

  private View view7f08007f;

  private View view7f08008f;

  @UiThread
  public DoodleActivity_ViewBinding(DoodleActivity target) {
    // The window's decor view is the root, so call this only after the content view is set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoodleActivity_ViewBinding(final DoodleActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view class makes these lookups throw IllegalStateException naming
    // the field, so the activity never receives a null here.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView2.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.ivPanel, "field 'ivPanel'", ImageView.class);
    target.ivPicker = Utils.findRequiredViewAsType(source, R.id.ivPicker, "field 'ivPicker'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // rlEraserMenu and tabLottie are plain View fields, found without any class check.
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.scrollView = Utils.findRequiredViewAsType(source, org.litepal.R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", MyImageView.class);
    // ivEditEye, ivRedo, ivUndo and ivErase get the raw view with no castView. The matching
    // activity fields therefore take a View, and any view type is accepted.
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = view;
    view7f08017f = view;
    // Each debounced listener ignores a click that arrives before the main-thread reset from the
    // previous debounced click. It then hands the clicked view to onClick, where the activity
    // tells the buttons apart.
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
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = view;
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    // These three buttons are wired for clicks only. No field is assigned, which matches the
    // method-only description text.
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
    view = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
    view7f08008f = view;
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
    // The target is read into a local so the field can be cleared before the rest of teardown. A
    // repeated call then finds null and throws IllegalStateException.
    DoodleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, including the four click views, so the
    // activity no longer holds the view tree.
    target.container = null;
    target.doodleView = null;
    target.llLeftColor = null;
    target.llRightColor = null;
    target.ivPanel = null;
    target.ivPicker = null;
    target.seekBar = null;
    target.rlEraserMenu = null;
    target.scrollView = null;
    target.ivImage = null;
    target.ivEditEye = null;
    target.ivRedo = null;
    target.ivUndo = null;
    target.ivErase = null;
    target.animationView = null;
    target.tabLottie = null;
    target.rlPickerHint = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;
    target.tabContent = null;
    target.radiusView = null;
    target.radiusContainer = null;
    target.bottomBar = null;

    // Detaching each listener releases the activity that the anonymous listener classes had
    // captured, and dropping each stored view ends this binding's own hold on the buttons.
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
    view7f08008f.setOnClickListener(null);
    view7f08008f = null;
  }
}
