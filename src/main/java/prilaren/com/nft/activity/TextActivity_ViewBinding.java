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
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.view.NumberSeekBar;
import prilaren.com.nft.view.StrokeShadowTextView;
import prilaren.com.nft.view.StrokeText;

/**
 * Binds the views of a TextActivity layout to that activity's fields and sends their clicks to its
 * onClick. The constructor looks up each id inside a source view, casts the result to the field's
 * type and assigns it on the activity. For the ten clickable views it also attaches a forwarding
 * listener and keeps the view in a private field. unbind reverses all of this: it nulls every
 * activity field the constructor set and detaches each stored listener. Because target is cleared
 * on the first unbind, a second call throws.
 */
public class TextActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It also serves as the bound flag: unbind sets it to null
   * and then refuses any later call.
   */
  private TextActivity target;

  /**
   * Holds the ivBack view so unbind can remove its click listener. Each of the ten view fields
   * here does the same job for the one clickable view assigned to it in the constructor.
   */
  private View view7f080150;

  /**
   * The ivDone view, kept so unbind can clear its listener.
   */
  private View view7f08017b;

  private View view7f0800d7;

  private View view7f080083;

  private View view7f080099;

  private View view7f0800ce;

  private View view7f0800c4;

  private View view7f0800cb;

  /**
   * Holds btnRotate. The activity has no field for it, so this is the only reference the binding
   * keeps to it.
   */
  private View view7f0800c1;

  /**
   * Holds btnBackground, which also has no activity field here.
   */
  private View view7f08007a;

  /**
   * Binds against the activity's window decor view, so every id looked up must already be in the
   * window's content. Call it after the layout is set, or the first missing id throws
   * IllegalStateException.
   */
  @UiThread
  public TextActivity_ViewBinding(TextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each id under source, which must contain every id below. The lookups run in a fixed
   * sequence and assign as they go. If one id is missing or has the wrong type, the exception
   * leaves every earlier field and listener already set.
   */
  @UiThread
  public TextActivity_ViewBinding(final TextActivity target, View source) {
    // Saved before any lookup so that unbind can later reach the activity whose fields were
    // filled.
    this.target = target;

    // Scratch variable reused by each view that needs both a field and a listener. The same lookup
    // result feeds the cast, the stored reference and setOnClickListener.
    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent.
    // A layout without ivBack therefore fails here, not later through a null field.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView reuses the view just found instead of looking it up again. It throws
    // IllegalStateException if the view is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener even after the activity's ivBack field has been
    // nulled.
    view7f080150 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once. Every clickable view here shares the one onClick handler, which must tell the views
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    // Same find, cast, keep and listen sequence as ivBack, applied to ivDone.
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivRedo and ivUndo get fields but no listener here; this binding sets no click handling for
    // them.
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // findRequiredViewAsType does the find and the cast in one call. It is used for views that
    // need a field but no listener.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'rlColor'", RelativeLayout.class);
    target.rlFont = Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'rlFont'", RelativeLayout.class);
    target.rlRotate = Utils.findRequiredViewAsType(source, R.id.rlRotate, "field 'rlRotate'", RelativeLayout.class);
    target.rlShadow = Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'rlShadow'", RelativeLayout.class);
    target.rlSpacing = Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'rlSpacing'", RelativeLayout.class);
    target.rlStroke = Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'rlStroke'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    // btnType through btnSpacing each follow the ivBack pattern: a typed field, a stored reference
    // and a forwarding listener.
    view = Utils.findRequiredView(source, R.id.btnType, "field 'btnType' and method 'onClick'");
    target.btnType = Utils.castView(view, R.id.btnType, "field 'btnType'", TextView.class);
    view7f0800d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnColor, "field 'btnColor' and method 'onClick'");
    target.btnColor = Utils.castView(view, R.id.btnColor, "field 'btnColor'", TextView.class);
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFont, "field 'btnFont' and method 'onClick'");
    target.btnFont = Utils.castView(view, R.id.btnFont, "field 'btnFont'", TextView.class);
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStroke, "field 'btnStroke' and method 'onClick'");
    target.btnStroke = Utils.castView(view, R.id.btnStroke, "field 'btnStroke'", TextView.class);
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShadow, "field 'btnShadow' and method 'onClick'");
    target.btnShadow = Utils.castView(view, R.id.btnShadow, "field 'btnShadow'", TextView.class);
    view7f0800c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSpacing, "field 'btnSpacing' and method 'onClick'");
    target.btnSpacing = Utils.castView(view, R.id.btnSpacing, "field 'btnSpacing'", TextView.class);
    view7f0800cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnShadowBack is stored as a plain View with no cast, so any view type in the layout is
    // accepted.
    target.btnShadowBack = Utils.findRequiredView(source, R.id.btnShadowBack, "field 'btnShadowBack'");
    // textView must be a StrokeShadowTextView in the layout, or castView throws.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", StrokeShadowTextView.class);
    target.doContainer = Utils.findRequiredViewAsType(source, R.id.doContainer, "field 'doContainer'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.modeContainer = Utils.findRequiredViewAsType(source, R.id.modeContainer, "field 'modeContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.toolsMenu = Utils.findRequiredViewAsType(source, R.id.toolsMenu, "field 'toolsMenu'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.topModeBar = Utils.findRequiredViewAsType(source, R.id.topModeBar, "field 'topModeBar'", RelativeLayout.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rvFont, "field 'rvFont'", RecyclerView.class);
    target.strokeSeekBar = Utils.findRequiredViewAsType(source, R.id.strokeSeekBar, "field 'strokeSeekBar'", SeekBar.class);
    // The three rotate seek bars are bound here as NumberSeekBar. They are looked up again below
    // as plain SeekBar for rotateSeekBarList, so the same three views are reachable both ways.
    target.rotateSeekBar1 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBar1'", NumberSeekBar.class);
    target.rotateSeekBar2 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBar2'", NumberSeekBar.class);
    target.rotateSeekBar3 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBar3'", NumberSeekBar.class);
    target.llStrokeLeftColor = Utils.findRequiredViewAsType(source, R.id.llStrokeLeftColor, "field 'llStrokeLeftColor'", LinearLayout.class);
    target.llStrokeRightColor = Utils.findRequiredViewAsType(source, R.id.llStrokeRightColor, "field 'llStrokeRightColor'", LinearLayout.class);
    target.ivStrokePicker = Utils.findRequiredViewAsType(source, R.id.ivStrokePicker, "field 'ivStrokePicker'", ImageView.class);
    target.ivStrokePanel = Utils.findRequiredViewAsType(source, R.id.ivStrokePanel, "field 'ivStrokePanel'", ImageView.class);
    // The four shadow seek bars and their TextView labels are bound as separate fields. This
    // binding links no seek bar to any label.
    target.shadowSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowSizeSeekBar, "field 'shadowSizeSeekBar'", SeekBar.class);
    target.shadowAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowAngleSeekBar, "field 'shadowAngleSeekBar'", SeekBar.class);
    target.shadowOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.shadowOpacitySeekBar, "field 'shadowOpacitySeekBar'", SeekBar.class);
    target.shadowBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowBlurSeekBar, "field 'shadowBlurSeekBar'", SeekBar.class);
    target.tvShadowSize = Utils.findRequiredViewAsType(source, R.id.tvShadowSize, "field 'tvShadowSize'", TextView.class);
    target.tvShadowAngle = Utils.findRequiredViewAsType(source, R.id.tvShadowAngle, "field 'tvShadowAngle'", TextView.class);
    target.tvShadowColor = Utils.findRequiredViewAsType(source, R.id.tvShadowColor, "field 'tvShadowColor'", TextView.class);
    target.tvShadowBlur = Utils.findRequiredViewAsType(source, R.id.tvShadowBlur, "field 'tvShadowBlur'", TextView.class);
    target.tvShadowOpacity = Utils.findRequiredViewAsType(source, R.id.tvShadowOpacity, "field 'tvShadowOpacity'", TextView.class);
    target.rlShadowSubContainer = Utils.findRequiredViewAsType(source, R.id.rlShadowSubContainer, "field 'rlShadowSubContainer'", RelativeLayout.class);
    target.rlShadowSize = Utils.findRequiredViewAsType(source, R.id.rlShadowSize, "field 'rlShadowSize'", RelativeLayout.class);
    target.rlShadowAngle = Utils.findRequiredViewAsType(source, R.id.rlShadowAngle, "field 'rlShadowAngle'", RelativeLayout.class);
    target.rlShadowColor = Utils.findRequiredViewAsType(source, R.id.rlShadowColor, "field 'rlShadowColor'", RelativeLayout.class);
    target.rlShadowBlur = Utils.findRequiredViewAsType(source, R.id.rlShadowBlur, "field 'rlShadowBlur'", RelativeLayout.class);
    target.rlShadowOpacity = Utils.findRequiredViewAsType(source, R.id.rlShadowOpacity, "field 'rlShadowOpacity'", RelativeLayout.class);
    target.llShadowLeftColor = Utils.findRequiredViewAsType(source, R.id.llShadowLeftColor, "field 'llShadowLeftColor'", LinearLayout.class);
    target.llShadowRightColor = Utils.findRequiredViewAsType(source, R.id.llShadowRightColor, "field 'llShadowRightColor'", LinearLayout.class);
    target.ivShadowPicker = Utils.findRequiredViewAsType(source, R.id.ivShadowPicker, "field 'ivShadowPicker'", ImageView.class);
    target.ivShadowPanel = Utils.findRequiredViewAsType(source, R.id.ivShadowPanel, "field 'ivShadowPanel'", ImageView.class);
    target.spacingCharacterSeekBar = Utils.findRequiredViewAsType(source, R.id.spacingCharacterSeekBar, "field 'spacingCharacterSeekBar'", SeekBar.class);
    target.spacingLineSeekBar = Utils.findRequiredViewAsType(source, R.id.spacingLineSeekBar, "field 'spacingLineSeekBar'", SeekBar.class);
    target.tvSpacingCharacter = Utils.findRequiredViewAsType(source, R.id.tvSpacingCharacter, "field 'tvSpacingCharacter'", TextView.class);
    target.tvSpacingLine = Utils.findRequiredViewAsType(source, R.id.tvSpacingLine, "field 'tvSpacingLine'", TextView.class);
    // strokeTextView must be a StrokeText in the layout.
    target.strokeTextView = Utils.findRequiredViewAsType(source, R.id.strokeTextView, "field 'strokeTextView'", StrokeText.class);
    target.rlColorColor = Utils.findRequiredViewAsType(source, R.id.rlColorColor, "field 'rlColorColor'", RelativeLayout.class);
    target.rlColorGradient = Utils.findRequiredViewAsType(source, R.id.rlColorGradient, "field 'rlColorGradient'", RelativeLayout.class);
    target.rlColorTexture = Utils.findRequiredViewAsType(source, R.id.rlColorTexture, "field 'rlColorTexture'", RelativeLayout.class);
    target.tvColorColor = Utils.findRequiredViewAsType(source, R.id.tvColorColor, "field 'tvColorColor'", TextView.class);
    target.tvColorGradient = Utils.findRequiredViewAsType(source, R.id.tvColorGradient, "field 'tvColorGradient'", TextView.class);
    target.tvColorTexture = Utils.findRequiredViewAsType(source, R.id.tvColorTexture, "field 'tvColorTexture'", TextView.class);
    target.rlColorSubContainer = Utils.findRequiredViewAsType(source, R.id.rlColorSubContainer, "field 'rlColorSubContainer'", RelativeLayout.class);
    target.ivColorPicker = Utils.findRequiredViewAsType(source, R.id.ivColorPicker, "field 'ivColorPicker'", ImageView.class);
    target.ivColorPanel = Utils.findRequiredViewAsType(source, R.id.ivColorPanel, "field 'ivColorPanel'", ImageView.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", RecyclerView.class);
    // ivMovePickBack, ivMovePickColor and ivMovePickDone get fields but no listener from this
    // binding.
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.backgroundSeekBar = Utils.findRequiredViewAsType(source, R.id.backgroundSeekBar, "field 'backgroundSeekBar'", SeekBar.class);
    target.ivBackgroundAlpha = Utils.findRequiredViewAsType(source, R.id.ivBackgroundAlpha, "field 'ivBackgroundAlpha'", ImageView.class);
    target.ivBackgroundPicker = Utils.findRequiredViewAsType(source, R.id.ivBackgroundPicker, "field 'ivBackgroundPicker'", ImageView.class);
    target.ivBackgroundPanel = Utils.findRequiredViewAsType(source, R.id.ivBackgroundPanel, "field 'ivBackgroundPanel'", ImageView.class);
    target.llBackgroundLeftColor = Utils.findRequiredViewAsType(source, R.id.llBackgroundLeftColor, "field 'llBackgroundLeftColor'", LinearLayout.class);
    target.llBackgroundRightColor = Utils.findRequiredViewAsType(source, R.id.llBackgroundRightColor, "field 'llBackgroundRightColor'", LinearLayout.class);
    // btnRotate only needs a click listener. The lookup description therefore names just the
    // method, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.btnRotate, "method 'onClick'");
    // The only reference the binding keeps to btnRotate; without it, unbind could not remove this
    // listener.
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same listener-only binding, applied to btnBackground.
    view = Utils.findRequiredView(source, R.id.btnBackground, "method 'onClick'");
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Builds a list from three lookups in the order 1, 2, 3, so index 0 is rotateSeekBar1.
    // listFilteringNull drops null entries, but findRequiredViewAsType throws instead of returning
    // null, so the list always holds exactly three views.
    target.rotateSeekBarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBarList'", SeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBarList'", SeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBarList'", SeekBar.class));
    // Same ordering rule: index i holds the ivRotate view whose suffix is i + 1, matching position
    // i of rotateSeekBarList and rlRotateMenuList.
    target.ivRotateList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivRotate1, "field 'ivRotateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivRotate2, "field 'ivRotateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivRotate3, "field 'ivRotateList'", ImageView.class));
    // A third parallel list of three, ordered by the same suffix as the two lists above.
    target.rlRotateMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu1, "field 'rlRotateMenuList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu2, "field 'rlRotateMenuList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu3, "field 'rlRotateMenuList'", RelativeLayout.class));
  }

  /**
   * Releases what the constructor bound. Any override must call this version, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the nulling below still has the activity.
    TextActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call hits the check above.
    this.target = null;

    // Nulling every field set in the constructor drops the activity's references to the views. The
    // activity's code cannot use any of them after unbind without a null check.
    target.ivBack = null;
    target.ivDone = null;
    target.ivRedo = null;
    target.ivUndo = null;
    target.ivImage = null;
    target.container = null;
    target.rlBackground = null;
    target.rlColor = null;
    target.rlFont = null;
    target.rlRotate = null;
    target.rlShadow = null;
    target.rlSpacing = null;
    target.rlStroke = null;
    target.bottomBar = null;
    target.btnType = null;
    target.btnColor = null;
    target.btnFont = null;
    target.btnStroke = null;
    target.btnShadow = null;
    target.btnSpacing = null;
    target.btnShadowBack = null;
    target.textView = null;
    target.doContainer = null;
    target.mainContainer = null;
    target.modeContainer = null;
    target.tabContent = null;
    target.toolsMenu = null;
    target.topBar = null;
    target.topModeBar = null;
    target.tvMode = null;
    target.rvFont = null;
    target.strokeSeekBar = null;
    target.rotateSeekBar1 = null;
    target.rotateSeekBar2 = null;
    target.rotateSeekBar3 = null;
    target.llStrokeLeftColor = null;
    target.llStrokeRightColor = null;
    target.ivStrokePicker = null;
    target.ivStrokePanel = null;
    target.shadowSizeSeekBar = null;
    target.shadowAngleSeekBar = null;
    target.shadowOpacitySeekBar = null;
    target.shadowBlurSeekBar = null;
    target.tvShadowSize = null;
    target.tvShadowAngle = null;
    target.tvShadowColor = null;
    target.tvShadowBlur = null;
    target.tvShadowOpacity = null;
    target.rlShadowSubContainer = null;
    target.rlShadowSize = null;
    target.rlShadowAngle = null;
    target.rlShadowColor = null;
    target.rlShadowBlur = null;
    target.rlShadowOpacity = null;
    target.llShadowLeftColor = null;
    target.llShadowRightColor = null;
    target.ivShadowPicker = null;
    target.ivShadowPanel = null;
    target.spacingCharacterSeekBar = null;
    target.spacingLineSeekBar = null;
    target.tvSpacingCharacter = null;
    target.tvSpacingLine = null;
    target.strokeTextView = null;
    target.rlColorColor = null;
    target.rlColorGradient = null;
    target.rlColorTexture = null;
    target.tvColorColor = null;
    target.tvColorGradient = null;
    target.tvColorTexture = null;
    target.rlColorSubContainer = null;
    target.ivColorPicker = null;
    target.ivColorPanel = null;
    target.llLeftColor = null;
    target.llRightColor = null;
    target.rvGradient = null;
    target.rvTexture = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.rlPickerHint = null;
    target.tvMovePickHint = null;
    target.backgroundSeekBar = null;
    target.ivBackgroundAlpha = null;
    target.ivBackgroundPicker = null;
    target.ivBackgroundPanel = null;
    target.llBackgroundLeftColor = null;
    target.llBackgroundRightColor = null;
    // The three lists are nulled too; they hold the same views as the single rotate fields.
    target.rotateSeekBarList = null;
    target.ivRotateList = null;
    target.rlRotateMenuList = null;

    // Detaches each of the ten forwarding listeners and then clears the stored reference. After
    // this, no view holds a listener that captures the activity.
    view7f080150.setOnClickListener(null);
    view7f080150 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
    view7f0800c4.setOnClickListener(null);
    view7f0800c4 = null;
    view7f0800cb.setOnClickListener(null);
    view7f0800cb = null;
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
  }
}
