package prilaren.com.nft.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import com.dranonix.nft.R;
import prilaren.com.nft.view.FixedStrokeTextView;
import prilaren.com.nft.view.FixedTextView;
import prilaren.com.nft.view.NumberSeekBar;
import prilaren.com.nft.view.TouchPointView;

/** Binds TextAdvanceActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class TextAdvanceActivity_ViewBinding implements Unbinder {
  private TextAdvanceActivity target;

  private View[] clickViews;

  @UiThread
  public TextAdvanceActivity_ViewBinding(TextAdvanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextAdvanceActivity_ViewBinding(final TextAdvanceActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.btnFont = Utils.findRequiredViewAsType(source, R.id.btnFont, "field 'btnFont'", TextView.class);
    target.btnColor = Utils.findRequiredViewAsType(source, R.id.btnColor, "field 'btnColor'", TextView.class);
    target.btnStroke = Utils.findRequiredViewAsType(source, R.id.btnStroke, "field 'btnStroke'", TextView.class);
    target.btnShadow = Utils.findRequiredViewAsType(source, R.id.btnShadow, "field 'btnShadow'", TextView.class);
    target.btnSpacing = Utils.findRequiredViewAsType(source, R.id.btnSpacing, "field 'btnSpacing'", TextView.class);
    target.btnBackground = Utils.findRequiredViewAsType(source, R.id.btnBackground, "field 'btnBackground'", TextView.class);
    target.rlShadow = Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'rlShadow'", RelativeLayout.class);
    target.rlSpacing = Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'rlSpacing'", RelativeLayout.class);
    target.rlStroke = Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'rlStroke'", RelativeLayout.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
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
    target.rotateSeekBar1 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBar1'", NumberSeekBar.class);
    target.rotateSeekBar2 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBar2'", NumberSeekBar.class);
    target.rotateSeekBar3 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBar3'", NumberSeekBar.class);
    target.fixedTextView = Utils.findRequiredViewAsType(source, R.id.fixedTextView, "field 'fixedTextView'", FixedTextView.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.rlShadowAutoHint = Utils.findRequiredViewAsType(source, R.id.rlShadowAutoHint, "field 'rlShadowAutoHint'", RelativeLayout.class);
    target.rlStrokeAutoHint = Utils.findRequiredViewAsType(source, R.id.rlStrokeAutoHint, "field 'rlStrokeAutoHint'", RelativeLayout.class);
    target.mapFrameLayout = Utils.findRequiredViewAsType(source, R.id.mapFrameLayout, "field 'mapFrameLayout'", FrameLayout.class);
    target.mapTextView = Utils.findRequiredViewAsType(source, R.id.mapTextView, "field 'mapTextView'", FixedTextView.class);
    target.mapStrokeTextView = Utils.findRequiredViewAsType(source, R.id.mapStrokeTextView, "field 'mapStrokeTextView'", FixedStrokeTextView.class);
    target.mapSmallFrameLayout = Utils.findRequiredViewAsType(source, R.id.mapSmallFrameLayout, "field 'mapSmallFrameLayout'", FrameLayout.class);
    target.mapSmallTextView = Utils.findRequiredViewAsType(source, R.id.mapSmallTextView, "field 'mapSmallTextView'", FixedTextView.class);
    target.mapSmallStrokeTextView = Utils.findRequiredViewAsType(source, R.id.mapSmallStrokeTextView, "field 'mapSmallStrokeTextView'", FixedStrokeTextView.class);
    target.modeContainer = Utils.findRequiredViewAsType(source, R.id.modeContainer, "field 'modeContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.rlFont = Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'rlFont'", RelativeLayout.class);
    target.tvFontBasic = Utils.findRequiredViewAsType(source, R.id.tvFontBasic, "field 'tvFontBasic'", TextView.class);
    target.tvFontArt = Utils.findRequiredViewAsType(source, R.id.tvFontArt, "field 'tvFontArt'", TextView.class);
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rvFont, "field 'rvFont'", RecyclerView.class);
    target.rvFontArt = Utils.findRequiredViewAsType(source, R.id.rvFontArt, "field 'rvFontArt'", RecyclerView.class);
    target.rlFontSubBasic = Utils.findRequiredViewAsType(source, R.id.rlFontSubBasic, "field 'rlFontSubBasic'", RelativeLayout.class);
    target.rlFontSubArt = Utils.findRequiredViewAsType(source, R.id.rlFontSubWordArt, "field 'rlFontSubArt'", RelativeLayout.class);
    target.rvTextContainer = Utils.findRequiredViewAsType(source, R.id.rvTextContainer, "field 'rvTextContainer'", RelativeLayout.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.ivExpand, "field 'ivExpand'", ImageView.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'rlMenu'", RelativeLayout.class);
    target.toolsMenu = Utils.findRequiredViewAsType(source, R.id.toolsMenu, "field 'toolsMenu'", LinearLayout.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.topModeBar = Utils.findRequiredViewAsType(source, R.id.topModeBar, "field 'topModeBar'", RelativeLayout.class);
    target.doContainer = Utils.findRequiredViewAsType(source, R.id.doContainer, "field 'doContainer'", RelativeLayout.class);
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
    target.bottomBtnList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.btnFont, "field 'bottomBtnList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btnColor, "field 'bottomBtnList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btnStroke, "field 'bottomBtnList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btnShadow, "field 'bottomBtnList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btnSpacing, "field 'bottomBtnList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btnBackground, "field 'bottomBtnList'", TextView.class));
    target.bottomRLList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'bottomRLList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'bottomRLList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'bottomRLList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'bottomRLList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'bottomRLList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'bottomRLList'", RelativeLayout.class));
    target.ivRotateList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivRotate1, "field 'ivRotateList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRotate2, "field 'ivRotateList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRotate3, "field 'ivRotateList'", ImageView.class));
    target.rlRotateMenuList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rlRotateMenu1, "field 'rlRotateMenuList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlRotateMenu2, "field 'rlRotateMenuList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlRotateMenu3, "field 'rlRotateMenuList'", RelativeLayout.class));
    target.rotateSeekBarList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBarList'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBarList'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBarList'", SeekBar.class));
    clickViews = new View[14];
    clickViews[0] = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.ivDone, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.ivDonePop, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.ivUndoPop, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.ivRedoPop, "method 'onClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.ivExpand, "method 'onClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.btnFont, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.btnColor, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.btnStroke, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.btnShadow, "method 'onClick'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[10] = Utils.findRequiredView(source, R.id.btnSpacing, "method 'onClick'");
    clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[11] = Utils.findRequiredView(source, R.id.btnBackground, "method 'onClick'");
    clickViews[11].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[12] = Utils.findRequiredView(source, R.id.rlShadowAutoHint, "method 'onClick'");
    clickViews[12].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[13] = Utils.findRequiredView(source, R.id.rlStrokeAutoHint, "method 'onClick'");
    clickViews[13].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAdvanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.bottomBtnList = null;
    target.bottomRLList = null;
    target.ivRotateList = null;
    target.rlRotateMenuList = null;
    target.rotateSeekBarList = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}
