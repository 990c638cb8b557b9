// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.FrameLayout;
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
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.MyImageView;

/**
 * Binds OutlineActivity's view fields by id and sends the back and done clicks to onViewClicked.
 * unbind clears them again and may run only once.
 */
public class OutlineActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private OutlineActivity target;

  /**
   * Holds the backBtn view so its listener can be cleared in unbind.
   */
  private View view7f080057;

  /**
   * Holds the doneBtn view so its listener can be cleared in unbind.
   */
  private View view7f080103;

  @UiThread
  public OutlineActivity_ViewBinding(OutlineActivity target) {
    // The decor view is the search root, so setContentView must come before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutlineActivity_ViewBinding(final OutlineActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws here, naming the field in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    // A VideoTextureView, checked by class, so the layout must use that exact custom view.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.llStableLeft = Utils.findRequiredViewAsType(source, R.id.llStableLeft, "field 'llStableLeft'", LinearLayout.class);
    target.llStrokeLeftColor = Utils.findRequiredViewAsType(source, R.id.llStrokeLeftColor, "field 'llStrokeLeftColor'", LinearLayout.class);
    target.ivStrokePanel = Utils.findRequiredViewAsType(source, R.id.ivStrokePanel, "field 'ivStrokePanel'", ImageView.class);
    target.ivStrokePicker = Utils.findRequiredViewAsType(source, R.id.ivStrokePicker, "field 'ivStrokePicker'", ImageView.class);
    target.llStrokeRightColor = Utils.findRequiredViewAsType(source, R.id.llStrokeRightColor, "field 'llStrokeRightColor'", LinearLayout.class);
    // The outline SeekBar is bound here, but no change listener is set by this binding.
    target.outlineSeekBar = Utils.findRequiredViewAsType(source, R.id.outlineSeekBar, "field 'outlineSeekBar'", SeekBar.class);
    target.rlOutline = Utils.findRequiredViewAsType(source, R.id.rlOutline, "field 'rlOutline'", RelativeLayout.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.subBackBtn = Utils.findRequiredViewAsType(source, R.id.subBackBtn, "field 'subBackBtn'", ImageView.class);
    target.subDoneBtn = Utils.findRequiredViewAsType(source, R.id.subDoneBtn, "field 'subDoneBtn'", ImageView.class);
    target.rlBottomSub = Utils.findRequiredViewAsType(source, R.id.rlBottomSub, "field 'rlBottomSub'", RelativeLayout.class);
    // One lookup serves as both the backBtn field and the click source.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    view7f080057 = view;
    // Debounced clicks: a rapid second tap is dropped while the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, so onViewClicked chooses its action by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Done goes to the same onViewClicked as back; callers that fake a done tap pass this same
    // view.
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    view7f080103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups after the buttons run only if both button lookups succeeded.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutlineActivity target = this.target;
    // Guards against a second unbind by checking the target cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every bound view reference held by the activity.
    target.container = null;
    target.backImageView = null;
    target.textureView = null;
    target.llStableLeft = null;
    target.llStrokeLeftColor = null;
    target.ivStrokePanel = null;
    target.ivStrokePicker = null;
    target.llStrokeRightColor = null;
    target.outlineSeekBar = null;
    target.rlOutline = null;
    target.rlPickerHint = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;
    target.bottomLayout = null;
    target.subBackBtn = null;
    target.subDoneBtn = null;
    target.rlBottomSub = null;
    target.backBtn = null;
    target.doneBtn = null;
    target.topLayout = null;
    target.tabContent = null;
    target.mainContainer = null;
    target.scrollView = null;

    // Removes the button listeners so that later taps no longer reach the activity.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
  }
}
