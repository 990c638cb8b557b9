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
import prilaren.com.nft.view.FixedStrokeTextView;
import prilaren.com.nft.view.FixedTextView;
import prilaren.com.nft.view.NumberSeekBar;
import prilaren.com.nft.view.TouchPointView;

/**
 * Binds the views of a TextAdvanceActivity layout to that activity's fields and sends clicks to
 * its onClick. The constructor looks up each id in a source view, casts it to the field's type and
 * assigns it. Fourteen clickable views also get a forwarding listener and are kept in private
 * fields so unbind can detach them. Five lists group views that are also bound singly, in fixed
 * orders that line up across lists. unbind nulls everything the constructor set, removes the
 * fourteen listeners, and may run only once.
 */
public class TextAdvanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. After unbind it is null, which makes any repeat unbind throw.
   */
  private TextAdvanceActivity target;

  /**
   * Holds the ivBack view so unbind can remove its listener. Each of the fourteen view fields does
   * the same for the one clickable view assigned to it in the constructor.
   */
  private View view7f080150;

  private View view7f08017b;

  private View view7f080099;

  private View view7f080083;

  private View view7f0800ce;

  private View view7f0800c4;

  private View view7f0800cb;

  private View view7f08007a;

  /**
   * Holds rlShadowAutoHint, a layout that serves as a click target.
   */
  private View view7f08033c;

  private View view7f080345;

  private View view7f080182;

  /**
   * view7f08017c, view7f0801e7 and view7f0801b1 hold ivDonePop, ivUndoPop and ivRedoPop. The
   * activity has no fields for these three, so these are the binding's only references to them.
   */
  private View view7f08017c;

  private View view7f0801e7;

  private View view7f0801b1;

  /**
   * Binds against the window's decor view, so the layout must already be set. Otherwise the first
   * missing id throws IllegalStateException.
   */
  @UiThread
  public TextAdvanceActivity_ViewBinding(TextAdvanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below must exist under source with a compatible type. Lookups assign as they go, so a
   * failure partway through leaves the earlier fields and listeners in place.
   */
  @UiThread
  public TextAdvanceActivity_ViewBinding(final TextAdvanceActivity target, View source) {
    // Stored before the lookups so unbind can reach this activity later.
    this.target = target;

    // Reused for each view that needs a field, a stored reference and a listener from a single
    // lookup.
    View view;
    // Lookups run in this order, so when several ids are missing, the exception names the first
    // one here.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView throws with this description if ivBack is absent, so the failure names both
    // the field and the handler.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // The view just found is cast in place, so a non-ImageView with this id throws instead of
    // being assigned.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener after the activity field is gone.
    view7f080150 = view;
    // The debouncing listener drops quick repeat clicks. Every listener in this class calls the
    // same onClick, which must branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, the same object stored in the matching field.
        target.onClick(p0);
      }
    });
    // Same pattern as ivBack, applied to ivDone.
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener use findRequiredViewAsType, which finds and casts in one
    // step.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    // btnFont is also looked up again as entry 0 of bottomBtnList below, so the field and the list
    // share one view.
    view = Utils.findRequiredView(source, R.id.btnFont, "field 'btnFont' and method 'onClick'");
    target.btnFont = Utils.castView(view, R.id.btnFont, "field 'btnFont'", TextView.class);
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnColor is entry 1 of bottomBtnList.
    view = Utils.findRequiredView(source, R.id.btnColor, "field 'btnColor' and method 'onClick'");
    target.btnColor = Utils.castView(view, R.id.btnColor, "field 'btnColor'", TextView.class);
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnStroke is entry 2 of bottomBtnList.
    view = Utils.findRequiredView(source, R.id.btnStroke, "field 'btnStroke' and method 'onClick'");
    target.btnStroke = Utils.castView(view, R.id.btnStroke, "field 'btnStroke'", TextView.class);
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnShadow is entry 3 of bottomBtnList.
    view = Utils.findRequiredView(source, R.id.btnShadow, "field 'btnShadow' and method 'onClick'");
    target.btnShadow = Utils.castView(view, R.id.btnShadow, "field 'btnShadow'", TextView.class);
    view7f0800c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnSpacing is entry 4 of bottomBtnList.
    view = Utils.findRequiredView(source, R.id.btnSpacing, "field 'btnSpacing' and method 'onClick'");
    target.btnSpacing = Utils.castView(view, R.id.btnSpacing, "field 'btnSpacing'", TextView.class);
    view7f0800cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnBackground gets both a field and a listener here, and it is entry 5 of bottomBtnList.
    view = Utils.findRequiredView(source, R.id.btnBackground, "field 'btnBackground' and method 'onClick'");
    target.btnBackground = Utils.castView(view, R.id.btnBackground, "field 'btnBackground'", TextView.class);
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlShadow, rlSpacing, rlStroke and rlBackground reappear in bottomRLList. Each one sits at
    // the same index as its button in bottomBtnList.
    target.rlShadow = Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'rlShadow'", RelativeLayout.class);
    target.rlSpacing = Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'rlSpacing'", RelativeLayout.class);
    target.rlStroke = Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'rlStroke'", RelativeLayout.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    // colorOpacitySeekBar must be a SeekBar in the layout, or the cast throws.
    target.colorOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.colorOpacitySeekBar, "field 'colorOpacitySeekBar'", SeekBar.class);
    target.strokeSeekBar = Utils.findRequiredViewAsType(source, R.id.strokeSeekBar, "field 'strokeSeekBar'", SeekBar.class);
    target.llStrokeLeftColor = Utils.findRequiredViewAsType(source, R.id.llStrokeLeftColor, "field 'llStrokeLeftColor'", LinearLayout.class);
    target.llStrokeRightColor = Utils.findRequiredViewAsType(source, R.id.llStrokeRightColor, "field 'llStrokeRightColor'", LinearLayout.class);
    target.rlShadowShape = Utils.findRequiredViewAsType(source, R.id.rlShadowShape, "field 'rlShadowShape'", RelativeLayout.class);
    target.rlShadowColor = Utils.findRequiredViewAsType(source, R.id.rlShadowColor, "field 'rlShadowColor'", RelativeLayout.class);
    target.rlShadowSubContainer = Utils.findRequiredViewAsType(source, R.id.rlShadowSubContainer, "field 'rlShadowSubContainer'", RelativeLayout.class);
    target.shadowSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowSizeSeekBar, "field 'shadowSizeSeekBar'", SeekBar.class);
    target.shadowAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowAngleSeekBar, "field 'shadowAngleSeekBar'", SeekBar.class);
    target.shadowBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowBlurSeekBar, "field 'shadowBlurSeekBar'", SeekBar.class);
    target.shadowOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.shadowOpacitySeekBar, "field 'shadowOpacitySeekBar'", SeekBar.class);
    target.llShadowLeftColor = Utils.findRequiredViewAsType(source, R.id.llShadowLeftColor, "field 'llShadowLeftColor'", LinearLayout.class);
    target.llShadowRightColor = Utils.findRequiredViewAsType(source, R.id.llShadowRightColor, "field 'llShadowRightColor'", LinearLayout.class);
    target.ivColorPicker = Utils.findRequiredViewAsType(source, R.id.ivColorPicker, "field 'ivColorPicker'", ImageView.class);
    target.ivColorPanel = Utils.findRequiredViewAsType(source, R.id.ivColorPanel, "field 'ivColorPanel'", ImageView.class);
    target.ivShadowPicker = Utils.findRequiredViewAsType(source, R.id.ivShadowPicker, "field 'ivShadowPicker'", ImageView.class);
    target.ivShadowPanel = Utils.findRequiredViewAsType(source, R.id.ivShadowPanel, "field 'ivShadowPanel'", ImageView.class);
    target.ivStrokePicker = Utils.findRequiredViewAsType(source, R.id.ivStrokePicker, "field 'ivStrokePicker'", ImageView.class);
    target.ivStrokePanel = Utils.findRequiredViewAsType(source, R.id.ivStrokePanel, "field 'ivStrokePanel'", ImageView.class);
    target.spacingCharacterSeekBar = Utils.findRequiredViewAsType(source, R.id.spacingCharacterSeekBar, "field 'spacingCharacterSeekBar'", SeekBar.class);
    target.spacingLineSeekBar = Utils.findRequiredViewAsType(source, R.id.spacingLineSeekBar, "field 'spacingLineSeekBar'", SeekBar.class);
    target.backgroundSeekBar = Utils.findRequiredViewAsType(source, R.id.backgroundSeekBar, "field 'backgroundSeekBar'", SeekBar.class);
    target.llBackgroundLeftColor = Utils.findRequiredViewAsType(source, R.id.llBackgroundLeftColor, "field 'llBackgroundLeftColor'", LinearLayout.class);
    target.llBackgroundRightColor = Utils.findRequiredViewAsType(source, R.id.llBackgroundRightColor, "field 'llBackgroundRightColor'", LinearLayout.class);
    target.ivBackgroundAlpha = Utils.findRequiredViewAsType(source, R.id.ivBackgroundAlpha, "field 'ivBackgroundAlpha'", ImageView.class);
    target.ivBackgroundPicker = Utils.findRequiredViewAsType(source, R.id.ivBackgroundPicker, "field 'ivBackgroundPicker'", ImageView.class);
    target.ivBackgroundPanel = Utils.findRequiredViewAsType(source, R.id.ivBackgroundPanel, "field 'ivBackgroundPanel'", ImageView.class);
    target.rlRotate = Utils.findRequiredViewAsType(source, R.id.rlRotate, "field 'rlRotate'", RelativeLayout.class);
    // The three rotate seek bars are bound here as NumberSeekBar and again below as SeekBar in
    // rotateSeekBarList, so both views of them refer to the same objects.
    target.rotateSeekBar1 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBar1'", NumberSeekBar.class);
    target.rotateSeekBar2 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBar2'", NumberSeekBar.class);
    target.rotateSeekBar3 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBar3'", NumberSeekBar.class);
    // fixedTextView must be a FixedTextView in the layout.
    target.fixedTextView = Utils.findRequiredViewAsType(source, R.id.fixedTextView, "field 'fixedTextView'", FixedTextView.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    // A RelativeLayout with a click listener: a tap anywhere inside it reaches onClick, with the
    // layout itself as p0.
    view = Utils.findRequiredView(source, R.id.rlShadowAutoHint, "field 'rlShadowAutoHint' and method 'onClick'");
    target.rlShadowAutoHint = Utils.castView(view, R.id.rlShadowAutoHint, "field 'rlShadowAutoHint'", RelativeLayout.class);
    view7f08033c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same clickable-layout binding, applied to rlStrokeAutoHint.
    view = Utils.findRequiredView(source, R.id.rlStrokeAutoHint, "field 'rlStrokeAutoHint' and method 'onClick'");
    target.rlStrokeAutoHint = Utils.castView(view, R.id.rlStrokeAutoHint, "field 'rlStrokeAutoHint'", RelativeLayout.class);
    view7f080345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Two frame layouts are bound together with a FixedTextView and a FixedStrokeTextView field
    // for each. Every one of these must have exactly the type named, or castView throws.
    target.mapFrameLayout = Utils.findRequiredViewAsType(source, R.id.mapFrameLayout, "field 'mapFrameLayout'", FrameLayout.class);
    target.mapTextView = Utils.findRequiredViewAsType(source, R.id.mapTextView, "field 'mapTextView'", FixedTextView.class);
    target.mapStrokeTextView = Utils.findRequiredViewAsType(source, R.id.mapStrokeTextView, "field 'mapStrokeTextView'", FixedStrokeTextView.class);
    target.mapSmallFrameLayout = Utils.findRequiredViewAsType(source, R.id.mapSmallFrameLayout, "field 'mapSmallFrameLayout'", FrameLayout.class);
    target.mapSmallTextView = Utils.findRequiredViewAsType(source, R.id.mapSmallTextView, "field 'mapSmallTextView'", FixedTextView.class);
    target.mapSmallStrokeTextView = Utils.findRequiredViewAsType(source, R.id.mapSmallStrokeTextView, "field 'mapSmallStrokeTextView'", FixedStrokeTextView.class);
    target.modeContainer = Utils.findRequiredViewAsType(source, R.id.modeContainer, "field 'modeContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // touchPointView must be a TouchPointView in the layout.
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.rlFont = Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'rlFont'", RelativeLayout.class);
    target.tvFontBasic = Utils.findRequiredViewAsType(source, R.id.tvFontBasic, "field 'tvFontBasic'", TextView.class);
    target.tvFontArt = Utils.findRequiredViewAsType(source, R.id.tvFontArt, "field 'tvFontArt'", TextView.class);
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rvFont, "field 'rvFont'", RecyclerView.class);
    target.rvFontArt = Utils.findRequiredViewAsType(source, R.id.rvFontArt, "field 'rvFontArt'", RecyclerView.class);
    target.rlFontSubBasic = Utils.findRequiredViewAsType(source, R.id.rlFontSubBasic, "field 'rlFontSubBasic'", RelativeLayout.class);
    // The field rlFontSubArt is filled from the view whose id is rlFontSubWordArt. Search the
    // layout for the id, not the field name.
    target.rlFontSubArt = Utils.findRequiredViewAsType(source, R.id.rlFontSubWordArt, "field 'rlFontSubArt'", RelativeLayout.class);
    target.rvTextContainer = Utils.findRequiredViewAsType(source, R.id.rvTextContainer, "field 'rvTextContainer'", RelativeLayout.class);
    // ivExpand gets a field and a forwarding listener, kept in view7f080182.
    view = Utils.findRequiredView(source, R.id.ivExpand, "field 'ivExpand' and method 'onClick'");
    target.ivExpand = Utils.castView(view, R.id.ivExpand, "field 'ivExpand'", ImageView.class);
    view7f080182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivUndo and ivRedo get fields but no listener. ivUndoPop and ivRedoPop below get listeners
    // but no fields.
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'rlMenu'", RelativeLayout.class);
    target.toolsMenu = Utils.findRequiredViewAsType(source, R.id.toolsMenu, "field 'toolsMenu'", LinearLayout.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.topModeBar = Utils.findRequiredViewAsType(source, R.id.topModeBar, "field 'topModeBar'", RelativeLayout.class);
    target.doContainer = Utils.findRequiredViewAsType(source, R.id.doContainer, "field 'doContainer'", RelativeLayout.class);
    // rlFontMenu must be a LinearLayout in the layout, not a RelativeLayout, or castView throws.
    target.rlFontMenu = Utils.findRequiredViewAsType(source, R.id.rlFontMenu, "field 'rlFontMenu'", LinearLayout.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'rlColor'", RelativeLayout.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", RecyclerView.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rlColorColor = Utils.findRequiredViewAsType(source, R.id.rlColorColor, "field 'rlColorColor'", RelativeLayout.class);
    target.rlColorGradient = Utils.findRequiredViewAsType(source, R.id.rlColorGradient, "field 'rlColorGradient'", RelativeLayout.class);
    target.rlColorTexture = Utils.findRequiredViewAsType(source, R.id.rlColorTexture, "field 'rlColorTexture'", RelativeLayout.class);
    target.tvColorColor = Utils.findRequiredViewAsType(source, R.id.tvColorColor, "field 'tvColorColor'", TextView.class);
    target.tvColorGradient = Utils.findRequiredViewAsType(source, R.id.tvColorGradient, "field 'tvColorGradient'", TextView.class);
    target.tvColorTexture = Utils.findRequiredViewAsType(source, R.id.tvColorTexture, "field 'tvColorTexture'", TextView.class);
    target.rlColorSubContainer = Utils.findRequiredViewAsType(source, R.id.rlColorSubContainer, "field 'rlColorSubContainer'", RelativeLayout.class);
    target.tvShadowShape = Utils.findRequiredViewAsType(source, R.id.tvShadowShape, "field 'tvShadowShape'", TextView.class);
    target.tvShadowColor = Utils.findRequiredViewAsType(source, R.id.tvShadowColor, "field 'tvShadowColor'", TextView.class);
    target.llTextPanel = Utils.findRequiredViewAsType(source, R.id.llTextPanel, "field 'llTextPanel'", LinearLayout.class);
    // A listener-only binding: the description names just the method, and no activity field is
    // set.
    view = Utils.findRequiredView(source, R.id.ivDonePop, "method 'onClick'");
    // Without this reference, unbind could not remove the ivDonePop listener.
    view7f08017c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same listener-only binding, applied to ivUndoPop.
    view = Utils.findRequiredView(source, R.id.ivUndoPop, "method 'onClick'");
    view7f0801e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same listener-only binding, applied to ivRedoPop.
    view = Utils.findRequiredView(source, R.id.ivRedoPop, "method 'onClick'");
    view7f0801b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The order is font, color, stroke, shadow, spacing, background. These ids were already bound
    // above, so each entry is the same view as its single field. findRequiredViewAsType throws
    // rather than returning null, so listFilteringNull keeps all six.
    target.bottomBtnList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btnFont, "field 'bottomBtnList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnColor, "field 'bottomBtnList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnStroke, "field 'bottomBtnList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnShadow, "field 'bottomBtnList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnSpacing, "field 'bottomBtnList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnBackground, "field 'bottomBtnList'", TextView.class));
    // Uses the same six-step order as bottomBtnList, so index i pairs a button with its panel. For
    // example, index 3 is btnShadow in one list and rlShadow in the other.
    target.bottomRLList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'bottomRLList'", RelativeLayout.class));
    // Ordered by suffix: index 0 holds ivRotate1, index 2 holds ivRotate3.
    target.ivRotateList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivRotate1, "field 'ivRotateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivRotate2, "field 'ivRotateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivRotate3, "field 'ivRotateList'", ImageView.class));
    // Parallel to ivRotateList: index i here matches index i there.
    target.rlRotateMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu1, "field 'rlRotateMenuList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu2, "field 'rlRotateMenuList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu3, "field 'rlRotateMenuList'", RelativeLayout.class));
    // The same three rotate views as the NumberSeekBar fields, typed as SeekBar and kept in suffix
    // order.
    target.rotateSeekBarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBarList'", SeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBarList'", SeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBarList'", SeekBar.class));
  }

  /**
   * Releases everything the constructor bound. Any override must call this version, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity stays reachable after the field is cleared.
    TextAdvanceActivity target = this.target;
    // Any unbind after the first throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so the check above catches every later call.
    this.target = null;

    // Every activity field assigned in the constructor is nulled. Activity code that touches one
    // after unbind gets null.
    target.topBar = null;
    target.bottomBar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivDone = null;
    target.ivImage = null;
    target.container = null;
    target.mainContainer = null;
    target.btnFont = null;
    target.btnColor = null;
    target.btnStroke = null;
    target.btnShadow = null;
    target.btnSpacing = null;
    target.btnBackground = null;
    target.rlShadow = null;
    target.rlSpacing = null;
    target.rlStroke = null;
    target.rlBackground = null;
    target.llLeftColor = null;
    target.llRightColor = null;
    target.colorOpacitySeekBar = null;
    target.strokeSeekBar = null;
    target.llStrokeLeftColor = null;
    target.llStrokeRightColor = null;
    target.rlShadowShape = null;
    target.rlShadowColor = null;
    target.rlShadowSubContainer = null;
    target.shadowSizeSeekBar = null;
    target.shadowAngleSeekBar = null;
    target.shadowBlurSeekBar = null;
    target.shadowOpacitySeekBar = null;
    target.llShadowLeftColor = null;
    target.llShadowRightColor = null;
    target.ivColorPicker = null;
    target.ivColorPanel = null;
    target.ivShadowPicker = null;
    target.ivShadowPanel = null;
    target.ivStrokePicker = null;
    target.ivStrokePanel = null;
    target.spacingCharacterSeekBar = null;
    target.spacingLineSeekBar = null;
    target.backgroundSeekBar = null;
    target.llBackgroundLeftColor = null;
    target.llBackgroundRightColor = null;
    target.ivBackgroundAlpha = null;
    target.ivBackgroundPicker = null;
    target.ivBackgroundPanel = null;
    target.rlRotate = null;
    target.rotateSeekBar1 = null;
    target.rotateSeekBar2 = null;
    target.rotateSeekBar3 = null;
    target.fixedTextView = null;
    target.rlPickerHint = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;
    target.rlShadowAutoHint = null;
    target.rlStrokeAutoHint = null;
    target.mapFrameLayout = null;
    target.mapTextView = null;
    target.mapStrokeTextView = null;
    target.mapSmallFrameLayout = null;
    target.mapSmallTextView = null;
    target.mapSmallStrokeTextView = null;
    target.modeContainer = null;
    target.tabContent = null;
    target.touchPointView = null;
    target.rlFont = null;
    target.tvFontBasic = null;
    target.tvFontArt = null;
    target.rvFont = null;
    target.rvFontArt = null;
    target.rlFontSubBasic = null;
    target.rlFontSubArt = null;
    target.rvTextContainer = null;
    target.ivExpand = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.rlMenu = null;
    target.toolsMenu = null;
    target.tvMode = null;
    target.topModeBar = null;
    target.doContainer = null;
    target.rlFontMenu = null;
    target.rlColor = null;
    target.rvTexture = null;
    target.rvGradient = null;
    target.rlColorColor = null;
    target.rlColorGradient = null;
    target.rlColorTexture = null;
    target.tvColorColor = null;
    target.tvColorGradient = null;
    target.tvColorTexture = null;
    target.rlColorSubContainer = null;
    target.tvShadowShape = null;
    target.tvShadowColor = null;
    target.llTextPanel = null;
    // The five lists are nulled as well; their entries are the same views as the single fields.
    target.bottomBtnList = null;
    target.bottomRLList = null;
    target.ivRotateList = null;
    target.rlRotateMenuList = null;
    target.rotateSeekBarList = null;

    // Each of the fourteen listeners is removed and its stored view dropped, so no view keeps a
    // listener that captures the activity.
    view7f080150.setOnClickListener(null);
    view7f080150 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
    view7f0800c4.setOnClickListener(null);
    view7f0800c4 = null;
    view7f0800cb.setOnClickListener(null);
    view7f0800cb = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    // Removes the listeners on the two clickable hint layouts.
    view7f08033c.setOnClickListener(null);
    view7f08033c = null;
    view7f080345.setOnClickListener(null);
    view7f080345 = null;
    view7f080182.setOnClickListener(null);
    view7f080182 = null;
    // The three pop views are reachable only here, so their listeners are cleared last through
    // these fields.
    view7f08017c.setOnClickListener(null);
    view7f08017c = null;
    view7f0801e7.setOnClickListener(null);
    view7f0801e7 = null;
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
  }
}
