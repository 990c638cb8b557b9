// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchAffineView;

/**
 * Binds FillActivity's view fields by id and routes the back and done buttons to its
 * onViewClicked. The binding is undone by unbind, which can run only once.
 */
public class FillActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call can be caught.
   */
  private FillActivity target;

  /**
   * Kept so that unbind can remove the backBtn listener.
   */
  private View view7f080057;

  /**
   * Kept so that unbind can remove the doneBtn listener.
   */
  private View view7f080103;

  @UiThread
  public FillActivity_ViewBinding(FillActivity target) {
    // Uses the decor view as the search root, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillActivity_ViewBinding(final FillActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class, so a layout change that renames or retypes a view fails here at bind time.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    // A custom view type: the layout must declare MyImageView itself, or the class check fails.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.rlFillPattern = Utils.findRequiredViewAsType(source, R.id.rlFillPattern, "field 'rlFillPattern'", RelativeLayout.class);
    target.tvFillPattern = Utils.findRequiredViewAsType(source, R.id.tvFillPattern, "field 'tvFillPattern'", TextView.class);
    target.rlFillGradient = Utils.findRequiredViewAsType(source, R.id.rlFillGradient, "field 'rlFillGradient'", RelativeLayout.class);
    target.tvFillGradient = Utils.findRequiredViewAsType(source, R.id.tvFillGradient, "field 'tvFillGradient'", TextView.class);
    target.tvFillColor = Utils.findRequiredViewAsType(source, R.id.tvFillColor, "field 'tvFillColor'", TextView.class);
    target.llFillLeftColor = Utils.findRequiredViewAsType(source, R.id.llFillLeftColor, "field 'llFillLeftColor'", LinearLayout.class);
    target.ivFillPicker = Utils.findRequiredViewAsType(source, R.id.ivFillPicker, "field 'ivFillPicker'", ImageView.class);
    target.ivFillPanel = Utils.findRequiredViewAsType(source, R.id.ivFillPanel, "field 'ivFillPanel'", ImageView.class);
    target.llFillRightColor = Utils.findRequiredViewAsType(source, R.id.llFillRightColor, "field 'llFillRightColor'", LinearLayout.class);
    target.subDoneBtn = Utils.findRequiredViewAsType(source, R.id.subDoneBtn, "field 'subDoneBtn'", ImageView.class);
    target.rlFillColor = Utils.findRequiredViewAsType(source, R.id.rlFillColor, "field 'rlFillColor'", RelativeLayout.class);
    // The gradient and pattern lists are only looked up here; their adapters are not set by this
    // binding.
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvPattern = Utils.findRequiredViewAsType(source, R.id.rvPattern, "field 'rvPattern'", RecyclerView.class);
    // A custom TouchAffineView, checked by class like the other custom views.
    target.touchAffineView = Utils.findRequiredViewAsType(source, R.id.touchAffineView, "field 'touchAffineView'", TouchAffineView.class);
    target.rlBottomSub = Utils.findRequiredViewAsType(source, R.id.rlBottomSub, "field 'rlBottomSub'", RelativeLayout.class);
    // The view is found once and used both for the field and for the listener, so the field and
    // the click target are the same object.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    // castView checks the type of a view already found, so the id is not looked up a second time.
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    view7f080057 = view;
    // Debounced, so a quick double tap on back triggers only one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked tells back from done by its id.
        target.onViewClicked(p0);
      }
    });
    // Done shares the same handler as back; only the passed view tells them apart.
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    view7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the two buttons, the sub-panel buttons such as subBackBtn get no listener here.
    target.rlFillSubContainer = Utils.findRequiredViewAsType(source, R.id.rlFillSubContainer, "field 'rlFillSubContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.subBackBtn = Utils.findRequiredViewAsType(source, R.id.subBackBtn, "field 'subBackBtn'", ImageView.class);
    target.rlFill = Utils.findRequiredViewAsType(source, R.id.rlFill, "field 'rlFill'", RelativeLayout.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    // The horizontal scroll view is the last lookup; an exception from any earlier lookup stops
    // binding before this point.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillActivity target = this.target;
    // Throws on a second call, so unbind must be paired with exactly one bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbinding.
    target.container = null;
    target.mainContainer = null;
    target.backImageView = null;
    target.textureView = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.rlFillPattern = null;
    target.tvFillPattern = null;
    target.rlFillGradient = null;
    target.tvFillGradient = null;
    target.tvFillColor = null;
    target.llFillLeftColor = null;
    target.ivFillPicker = null;
    target.ivFillPanel = null;
    target.llFillRightColor = null;
    target.subDoneBtn = null;
    target.rlFillColor = null;
    target.rvGradient = null;
    target.rvPattern = null;
    target.touchAffineView = null;
    target.rlBottomSub = null;
    target.backBtn = null;
    target.doneBtn = null;
    target.rlFillSubContainer = null;
    target.tabContent = null;
    target.subBackBtn = null;
    target.rlFill = null;
    target.rlPickerHint = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.tvMovePickHint = null;
    target.ivMovePickDone = null;
    target.scrollView = null;

    // Detaching the listeners stops the buttons from calling back into the activity after unbind.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
  }
}
