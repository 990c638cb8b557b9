/*
 * Builds one object that holds typed references to the views of the activity_edit layout, so
 * callers read them as fields instead of searching the view tree again. There are two ways in:
 * inflate creates the hierarchy from R.layout.activity_edit and passes its root to bind, or a
 * caller passes an existing root to bind directly. bind looks up each id in a fixed order, casts
 * the root to RelativeLayout and hands everything to the private constructor in one positional
 * call. If any id is absent, bind throws a NullPointerException that names that id, so no instance
 * exists with a missing view. Every field is final, and getRoot returns the same RelativeLayout
 * that the public rootView field holds.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.edmodo.cropper.CropImageView;
import com.dranonix.nft.R;

import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.DivideRadioGroup;
import prilaren.com.nft.view.DrawableTextView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.NumberSeekBar;
import prilaren.com.nft.view.OkStickersLayout;
import prilaren.com.nft.view.OkStickersLayoutGrand;
import prilaren.com.nft.view.ScaleRelativeLayout;
import prilaren.com.nft.view.ShapeMaskView;
import prilaren.com.nft.view.SkewHelperView;
import prilaren.com.nft.view.VipRadioButton;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.ruler.ScrollRulerLayout;

/**
 * Meets the ViewBinding contract through getRoot; everything else is public final view fields
 * filled once by the private constructor.
 */
public final class ActivityEditBinding implements ViewBinding {

   /**
    * Private root returned by getRoot; bind passes the same cast RelativeLayout here and to the
    * public rootView field, so the two always refer to one object.
    */
   @NonNull
   private final RelativeLayout rootLayout;

   /**
    * Filled from the first lookup in bind; typed as a plain RadioGroup, so the element carrying
    * R.id.adjustMenu must be a RadioGroup or a subclass of it.
    */
   @NonNull
   public final RadioGroup adjustMenu;

   /**
    * One of many VipRadioButton fields; each is found by the id that has the same name as the
    * field, and none gets listeners or state in this class.
    */
   @NonNull
   public final VipRadioButton ambianceBtn;

   @NonNull
   public final VipRadioButton blurBtn;

   /**
    * A FrameLayout, while most container fields here are RelativeLayout or LinearLayout; changing
    * the element type in the layout means changing this declared type too, or bind fails on its
    * cast.
    */
   @NonNull
   public final FrameLayout bottomBar;

   @NonNull
   public final LinearLayout bottomFunction;

   @NonNull
   public final LinearLayout bottomLayers;

   @NonNull
   public final RelativeLayout bottomLayersBar;

   @NonNull
   public final HorizontalScrollView bottomMenu;

   /**
    * Declared as DivideRadioGroup rather than RadioGroup, so callers reach that class's own
    * members without casting; adjustMenu is a separate plain RadioGroup.
    */
   @NonNull
   public final DivideRadioGroup bottomMenuRadioGroup;

   @NonNull
   public final VipRadioButton brightnessBtn;

   /**
    * Typed as MTCustomFontTextView, unlike the TextView-typed btn fields around it, so the layout
    * element for R.id.btnAIFilter must be that class or a subclass.
    */
   @NonNull
   public final MTCustomFontTextView btnAIFilter;

   /**
    * A RadioButton, like btnEffects, btnFit, btnPortrait, btnStyle and btnTools; the other btn
    * fields are TextView, ImageView, a custom text view or, for btnNeon, a RelativeLayout.
    */
   @NonNull
   public final RadioButton btnAdjust;

   @NonNull
   public final TextView btnAging;

   @NonNull
   public final TextView btnAnticlockwise;

   @NonNull
   public final TextView btnArt;

   @NonNull
   public final TextView btnBackground;

   @NonNull
   public final TextView btnBlend;

   @NonNull
   public final TextView btnBlur;

   @NonNull
   public final TextView btnBrushes;

   @NonNull
   public final TextView btnCharacter;

   @NonNull
   public final TextView btnClockwise;

   @NonNull
   public final TextView btnColorSplash;

   @NonNull
   public final TextView btnCrop;

   @NonNull
   public final TextView btnCutout;

   @NonNull
   public final TextView btnDispersion;

   @NonNull
   public final TextView btnDoodle;

   @NonNull
   public final RadioButton btnEffects;

   @NonNull
   public final TextView btnExposure;

   @NonNull
   public final TextView btnFeather;

   @NonNull
   public final TextView btnFill;

   @NonNull
   public final TextView btnFilterAdaptAll;

   /**
    * An ImageView although it shares the btn prefix with the TextView fields; bind only checks
    * that the id exists and that its element can be cast to ImageView.
    */
   @NonNull
   public final ImageView btnFilterMenuDone;

   @NonNull
   public final TextView btnFilters;

   @NonNull
   public final RadioButton btnFit;

   @NonNull
   public final TextView btnFrame;

   @NonNull
   public final ImageView btnFullPreview;

   @NonNull
   public final TextView btnGlitch;

   @NonNull
   public final TextView btnHFlip;

   @NonNull
   public final TextView btnHide;

   @NonNull
   public final TextView btnLayersAdd;

   @NonNull
   public final TextView btnLayersDelete;

   @NonNull
   public final TextView btnLayersDone;

   @NonNull
   public final TextView btnLayersDuplicate;

   @NonNull
   public final TextView btnLayersEdit;

   @NonNull
   public final TextView btnLayersLock;

   @NonNull
   public final TextView btnLayersMerge;

   @NonNull
   public final TextView btnLayersReplace;

   @NonNull
   public final TextView btnLayersSelect;

   @NonNull
   public final TextView btnMosaic;

   /**
    * Declared as a RelativeLayout despite the btn prefix; tvNeon is a separate TextView field with
    * its own id and lookup.
    */
   @NonNull
   public final RelativeLayout btnNeon;

   @NonNull
   public final TextView btnOpacity;

   @NonNull
   public final TextView btnOutline;

   @NonNull
   public final TextView btnPerspective;

   @NonNull
   public final RadioButton btnPortrait;

   @NonNull
   public final TextView btnPortraitAbs;

   @NonNull
   public final TextView btnPortraitFace;

   @NonNull
   public final TextView btnPortraitLeg;

   @NonNull
   public final TextView btnPortraitReshape;

   @NonNull
   public final TextView btnPortraitSmooth;

   @NonNull
   public final TextView btnPortraitSpotHeal;

   @NonNull
   public final TextView btnPortraitTattoo;

   @NonNull
   public final TextView btnReshape;

   @NonNull
   public final TextView btnRetouch;

   @NonNull
   public final TextView btnRotate;

   @NonNull
   public final TextView btnShadow;

   @NonNull
   public final TextView btnShape;

   @NonNull
   public final TextView btnSky;

   @NonNull
   public final ImageView btnSkyFilterMenuDone;

   @NonNull
   public final TextView btnStamp;

   @NonNull
   public final TextView btnStickers;

   @NonNull
   public final RadioButton btnStyle;

   @NonNull
   public final ImageView btnSubCancel;

   @NonNull
   public final ImageView btnSubDone;

   @NonNull
   public final TextView btnTemplates;

   @NonNull
   public final TextView btnText;

   @NonNull
   public final RadioButton btnTools;

   @NonNull
   public final TextView btnTransform;

   @NonNull
   public final ImageView btnTransformMenuDone;

   @NonNull
   public final TextView btnVFlip;

   @NonNull
   public final TextView btnWatercolor;

   /**
    * An OkStickersLayoutGrand, a different declared type from tabOverLayer, which is an
    * OkStickersLayout; the two are found by separate ids.
    */
   @NonNull
   public final OkStickersLayoutGrand container;

   @NonNull
   public final VipRadioButton contrastBtn;

   /**
    * A CropImageView from the com.edmodo.cropper library; this class only finds it and sets
    * nothing on it.
    */
   @NonNull
   public final CropImageView cropCanvasView;

   @NonNull
   public final LinearLayout effectsMenu;

   @NonNull
   public final HorizontalScrollView effectsScrollView;

   @NonNull
   public final VipRadioButton exposureBtn;

   @NonNull
   public final VipRadioButton fadeBtn;

   @NonNull
   public final LinearLayout filterMenu;

   @NonNull
   public final RelativeLayout fitMenu;

   /**
    * Filled from R.id.fl_tabShowLayer; the field drops the underscore and uses camel case, while
    * tabShowLayer is a different CardView found by R.id.tabShowLayer.
    */
   @NonNull
   public final FrameLayout flTabShowLayer;

   @NonNull
   public final VipRadioButton glowBtn;

   @NonNull
   public final VipRadioButton grainBtn;

   @NonNull
   public final RelativeLayout groupMenu;

   /**
    * highlightBtn and highlightsBtn are two distinct fields with two distinct ids, both
    * VipRadioButton; mixing them up still compiles because the types match.
    */
   @NonNull
   public final VipRadioButton highlightBtn;

   @NonNull
   public final VipRadioButton highlightsBtn;

   @NonNull
   public final VipRadioButton hslBtn;

   @NonNull
   public final VipRadioButton hueBtn;

   @NonNull
   public final ImageView iconAlbum;

   /**
    * One of several plain SeekBar fields; progressSeekBar and subSeekBar use the NumberSeekBar
    * type instead, so code that needs NumberSeekBar members must use those two fields.
    */
   @NonNull
   public final SeekBar intensitySeekBar;

   @NonNull
   public final ImageView ivAddLayer;

   @NonNull
   public final ImageView ivBack;

   /**
    * A MyImageView, as is ivUpNFT; every other iv field is a plain ImageView except ivEventGift
    * and ivListLayers.
    */
   @NonNull
   public final MyImageView ivBottomNFT;

   /**
    * Filled from R.id.iv_btn_watermark_delete; the field name is the camel-case form of that
    * snake-case id.
    */
   @NonNull
   public final ImageView ivBtnWatermarkDelete;

   @NonNull
   public final ImageView ivContrast;

   /**
    * Filled from R.id.iv_done_vip; the field name is the camel-case form of the id.
    */
   @NonNull
   public final ImageView ivDoneVip;

   @NonNull
   public final ImageView ivEditEye;

   @NonNull
   public final ImageView ivErase;

   /**
    * A LottieAnimationView from the Lottie library, though it carries the iv prefix; bind does not
    * load or start any animation.
    */
   @NonNull
   public final LottieAnimationView ivEventGift;

   @NonNull
   public final ImageView ivFilterFavorite;

   @NonNull
   public final ImageView ivFreeLimit;

   @NonNull
   public final ImageView ivHelp;

   @NonNull
   public final ImageView ivLayers;

   @NonNull
   public final ImageView ivLayersAdd;

   @NonNull
   public final ImageView ivLayersTap;

   /**
    * A LinearLayout despite the iv prefix; rlListLayers, rvListLayers and listLayersAdd are
    * separate fields with separate ids.
    */
   @NonNull
   public final LinearLayout ivListLayers;

   @NonNull
   public final ImageView ivNext;

   @NonNull
   public final ImageView ivPurchase;

   @NonNull
   public final ImageView ivRedo;

   @NonNull
   public final ImageView ivResize;

   @NonNull
   public final ImageView ivShowLayer;

   @NonNull
   public final ImageView ivTriangle;

   @NonNull
   public final ImageView ivTutorials;

   @NonNull
   public final ImageView ivUndo;

   @NonNull
   public final MyImageView ivUpNFT;

   /**
    * Filled from R.id.iv_watermark, an id in snake case like the other iv_ ids.
    */
   @NonNull
   public final ImageView ivWatermark;

   @NonNull
   public final ImageView lineAssistCenter;

   @NonNull
   public final ImageView lineAssistHor;

   @NonNull
   public final ImageView lineAssistVer;

   @NonNull
   public final ImageView listLayersAdd;

   @NonNull
   public final LinearLayout llTest;

   @NonNull
   public final LinearLayout portraitMenu;

   /**
    * A NumberSeekBar, as is subSeekBar; the two are separate views with separate ids.
    */
   @NonNull
   public final NumberSeekBar progressSeekBar;

   @NonNull
   public final RelativeLayout rlAddHint;

   @NonNull
   public final RelativeLayout rlDownloadHint;

   @NonNull
   public final RelativeLayout rlFit;

   @NonNull
   public final RelativeLayout rlHandle;

   @NonNull
   public final RelativeLayout rlHandleContainer;

   @NonNull
   public final RelativeLayout rlHide;

   @NonNull
   public final RelativeLayout rlHoldHint;

   @NonNull
   public final RelativeLayout rlLimitHint;

   @NonNull
   public final RelativeLayout rlListLayers;

   @NonNull
   public final RelativeLayout rlPressHint;

   @NonNull
   public final RelativeLayout rlRulerView;

   /**
    * Filled from R.id.rl_transform, while transformMenu and btnTransform use camel-case ids of
    * their own.
    */
   @NonNull
   public final RelativeLayout rlTransform;

   /**
    * Public field that refers to the same object as the private rootLayout returned by getRoot.
    * Inside the static bind, the name rootView means that method's View parameter, not this field.
    */
   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final RelativeLayout rotateMenu;

   @NonNull
   public final LinearLayout rotateMenuRotate;

   @NonNull
   public final RelativeLayout rotateMenuSkew;

   @NonNull
   public final RelativeLayout rotateSubMenu;

   /**
    * A ScrollRulerLayout that rlRulerView, a separate RelativeLayout with its own id, may contain;
    * bind does not check how the two are nested.
    */
   @NonNull
   public final ScrollRulerLayout ruler;

   /**
    * First of seven RecyclerView fields; bind only finds them, and no adapter or layout manager is
    * set in this class, so callers must supply both before use.
    */
   @NonNull
   public final RecyclerView rvFavoriteFilter;

   @NonNull
   public final RecyclerView rvFileItem;

   @NonNull
   public final RecyclerView rvFileKind;

   @NonNull
   public final RecyclerView rvGroups;

   @NonNull
   public final RecyclerView rvLayers;

   @NonNull
   public final RecyclerView rvList;

   @NonNull
   public final RecyclerView rvListLayers;

   @NonNull
   public final VipRadioButton saturationBtn;

   @NonNull
   public final SeekBar scaleSeekBar;

   @NonNull
   public final VipRadioButton shadowsBtn;

   /**
    * A ShapeMaskView; like skewHelperView it is a custom view type, so the layout element's class
    * must match or extend it.
    */
   @NonNull
   public final ShapeMaskView shapeMaskView;

   @NonNull
   public final VipRadioButton sharpenBtn;

   @NonNull
   public final SkewHelperView skewHelperView;

   /**
    * A plain TextView found by R.id.skewNumber; tvSkew is another TextView with its own id.
    */
   @NonNull
   public final TextView skewNumber;

   @NonNull
   public final RelativeLayout skyFilterMenu;

   @NonNull
   public final SeekBar skyIntensitySeekBar;

   @NonNull
   public final SeekBar skyPercentSeekBar;

   @NonNull
   public final SeekBar skyPositionSeekBar;

   @NonNull
   public final LinearLayout styleMenu;

   @NonNull
   public final RelativeLayout subMenu;

   @NonNull
   public final NumberSeekBar subSeekBar;

   @NonNull
   public final HorizontalScrollView tabAdjust;

   /**
    * A ScaleRelativeLayout, so, unlike the plain RelativeLayout tab fields, the element for
    * R.id.tabAlbum must be that class or a subclass.
    */
   @NonNull
   public final ScaleRelativeLayout tabAlbum;

   @NonNull
   public final RelativeLayout tabAlbumBar;

   @NonNull
   public final TextView tabAlbumCancel;

   @NonNull
   public final TextView tabAlbumDone;

   @NonNull
   public final RelativeLayout tabBtnSub;

   @NonNull
   public final RelativeLayout tabContent;

   @NonNull
   public final LinearLayout tabLayersBtns;

   /**
    * Declared as OkStickersLayout, not the OkStickersLayoutGrand type of container.
    */
   @NonNull
   public final OkStickersLayout tabOverLayer;

   /**
    * A CardView from androidx.cardview; flTabShowLayer is a distinct FrameLayout whose id is
    * written in snake case.
    */
   @NonNull
   public final CardView tabShowLayer;

   @NonNull
   public final RelativeLayout tabTitle;

   @NonNull
   public final ImageView tagNew;

   @NonNull
   public final VipRadioButton tempBtn;

   @NonNull
   public final VipRadioButton tintBtn;

   @NonNull
   public final LinearLayout toolsMenu;

   @NonNull
   public final HorizontalScrollView toolsScrollView;

   @NonNull
   public final RelativeLayout topBar;

   @NonNull
   public final RelativeLayout transformMenu;

   @NonNull
   public final TextView tvAddHint;

   /**
    * First of several DrawableTextView fields, along with tvIntensity, tvScaleGrain and the three
    * tvSky fields.
    */
   @NonNull
   public final DrawableTextView tvAlbum;

   @NonNull
   public final TextView tvAutoHint;

   @NonNull
   public final TextView tvDownloadHint;

   @NonNull
   public final TextView tvExport2Template;

   @NonNull
   public final TextView tvHoldHint;

   @NonNull
   public final DrawableTextView tvIntensity;

   @NonNull
   public final TextView tvLayersSelected;

   /**
    * Typed as MTCustomMediumFontTextView, a different class from the MTCustomFontTextView used for
    * btnAIFilter; tvLayersTitleSecondary is a plain TextView.
    */
   @NonNull
   public final MTCustomMediumFontTextView tvLayersTitle;

   @NonNull
   public final TextView tvLayersTitleSecondary;

   @NonNull
   public final TextView tvLimitHint;

   @NonNull
   public final TextView tvNeon;

   @NonNull
   public final TextView tvRotate;

   @NonNull
   public final DrawableTextView tvScaleGrain;

   @NonNull
   public final TextView tvSkew;

   @NonNull
   public final DrawableTextView tvSkyIntensity;

   @NonNull
   public final DrawableTextView tvSkyPercent;

   @NonNull
   public final DrawableTextView tvSkyPosition;

   @NonNull
   public final TextView tvTest1;

   @NonNull
   public final TextView tvTest2;

   /**
    * An AppUITextView; callers get its own members through this field without casting.
    */
   @NonNull
   public final AppUITextView tvTitle;

   @NonNull
   public final VipRadioButton vibranceBtn;

   /**
    * A VideoTextureView from the app's video player package; this class only finds it and sets
    * nothing on it.
    */
   @NonNull
   public final VideoTextureView videoTextureView;

   /**
    * Last field, and also the last id bind looks up before it constructs the object.
    */
   @NonNull
   public final VipRadioButton vignetteBtn;

   /**
    * Only bind calls this, and it passes views in exactly this parameter order. Because many
    * parameters share a type, a swapped pair still compiles but stores a view under the wrong
    * field, so this list and the call at the end of bind must change together.
    */
   private ActivityEditBinding(@NonNull RelativeLayout rootLayout, @NonNull RadioGroup adjustMenu,
       @NonNull VipRadioButton ambianceBtn, @NonNull VipRadioButton blurBtn,
       @NonNull FrameLayout bottomBar, @NonNull LinearLayout bottomFunction,
       @NonNull LinearLayout bottomLayers, @NonNull RelativeLayout bottomLayersBar,
       @NonNull HorizontalScrollView bottomMenu, @NonNull DivideRadioGroup bottomMenuRadioGroup,
       @NonNull VipRadioButton brightnessBtn, @NonNull MTCustomFontTextView btnAIFilter,
       @NonNull RadioButton btnAdjust, @NonNull TextView btnAging,
       @NonNull TextView btnAnticlockwise, @NonNull TextView btnArt,
       @NonNull TextView btnBackground, @NonNull TextView btnBlend, @NonNull TextView btnBlur,
       @NonNull TextView btnBrushes, @NonNull TextView btnCharacter, @NonNull TextView btnClockwise,
       @NonNull TextView btnColorSplash, @NonNull TextView btnCrop, @NonNull TextView btnCutout,
       @NonNull TextView btnDispersion, @NonNull TextView btnDoodle,
       @NonNull RadioButton btnEffects, @NonNull TextView btnExposure,
       @NonNull TextView btnFeather, @NonNull TextView btnFill,
       @NonNull TextView btnFilterAdaptAll, @NonNull ImageView btnFilterMenuDone,
       @NonNull TextView btnFilters, @NonNull RadioButton btnFit, @NonNull TextView btnFrame,
       @NonNull ImageView btnFullPreview, @NonNull TextView btnGlitch,
       @NonNull TextView btnHFlip, @NonNull TextView btnHide, @NonNull TextView btnLayersAdd,
       @NonNull TextView btnLayersDelete, @NonNull TextView btnLayersDone,
       @NonNull TextView btnLayersDuplicate, @NonNull TextView btnLayersEdit,
       @NonNull TextView btnLayersLock, @NonNull TextView btnLayersMerge,
       @NonNull TextView btnLayersReplace, @NonNull TextView btnLayersSelect,
       @NonNull TextView btnMosaic, @NonNull RelativeLayout btnNeon, @NonNull TextView btnOpacity,
       @NonNull TextView btnOutline, @NonNull TextView btnPerspective,
       @NonNull RadioButton btnPortrait, @NonNull TextView btnPortraitAbs,
       @NonNull TextView btnPortraitFace, @NonNull TextView btnPortraitLeg,
       @NonNull TextView btnPortraitReshape, @NonNull TextView btnPortraitSmooth,
       @NonNull TextView btnPortraitSpotHeal, @NonNull TextView btnPortraitTattoo,
       @NonNull TextView btnReshape, @NonNull TextView btnRetouch, @NonNull TextView btnRotate,
       @NonNull TextView btnShadow, @NonNull TextView btnShape, @NonNull TextView btnSky,
       @NonNull ImageView btnSkyFilterMenuDone, @NonNull TextView btnStamp,
       @NonNull TextView btnStickers, @NonNull RadioButton btnStyle,
       @NonNull ImageView btnSubCancel, @NonNull ImageView btnSubDone,
       @NonNull TextView btnTemplates, @NonNull TextView btnText, @NonNull RadioButton btnTools,
       @NonNull TextView btnTransform, @NonNull ImageView btnTransformMenuDone,
       @NonNull TextView btnVFlip, @NonNull TextView btnWatercolor,
       @NonNull OkStickersLayoutGrand container, @NonNull VipRadioButton contrastBtn,
       @NonNull CropImageView cropCanvasView, @NonNull LinearLayout effectsMenu,
       @NonNull HorizontalScrollView effectsScrollView, @NonNull VipRadioButton exposureBtn,
       @NonNull VipRadioButton fadeBtn, @NonNull LinearLayout filterMenu,
       @NonNull RelativeLayout fitMenu, @NonNull FrameLayout flTabShowLayer,
       @NonNull VipRadioButton glowBtn, @NonNull VipRadioButton grainBtn,
       @NonNull RelativeLayout groupMenu, @NonNull VipRadioButton highlightBtn,
       @NonNull VipRadioButton highlightsBtn, @NonNull VipRadioButton hslBtn,
       @NonNull VipRadioButton hueBtn, @NonNull ImageView iconAlbum,
       @NonNull SeekBar intensitySeekBar, @NonNull ImageView ivAddLayer, @NonNull ImageView ivBack,
       @NonNull MyImageView ivBottomNFT, @NonNull ImageView ivBtnWatermarkDelete,
       @NonNull ImageView ivContrast, @NonNull ImageView ivDoneVip, @NonNull ImageView ivEditEye,
       @NonNull ImageView ivErase, @NonNull LottieAnimationView ivEventGift,
       @NonNull ImageView ivFilterFavorite, @NonNull ImageView ivFreeLimit,
       @NonNull ImageView ivHelp, @NonNull ImageView ivLayers, @NonNull ImageView ivLayersAdd,
       @NonNull ImageView ivLayersTap, @NonNull LinearLayout ivListLayers,
       @NonNull ImageView ivNext, @NonNull ImageView ivPurchase, @NonNull ImageView ivRedo,
       @NonNull ImageView ivResize, @NonNull ImageView ivShowLayer,
       @NonNull ImageView ivTriangle, @NonNull ImageView ivTutorials, @NonNull ImageView ivUndo,
       @NonNull MyImageView ivUpNFT, @NonNull ImageView ivWatermark,
       @NonNull ImageView lineAssistCenter, @NonNull ImageView lineAssistHor,
       @NonNull ImageView lineAssistVer, @NonNull ImageView listLayersAdd,
       @NonNull LinearLayout llTest, @NonNull LinearLayout portraitMenu,
       @NonNull NumberSeekBar progressSeekBar, @NonNull RelativeLayout rlAddHint,
       @NonNull RelativeLayout rlDownloadHint, @NonNull RelativeLayout rlFit,
       @NonNull RelativeLayout rlHandle, @NonNull RelativeLayout rlHandleContainer,
       @NonNull RelativeLayout rlHide, @NonNull RelativeLayout rlHoldHint,
       @NonNull RelativeLayout rlLimitHint, @NonNull RelativeLayout rlListLayers,
       @NonNull RelativeLayout rlPressHint, @NonNull RelativeLayout rlRulerView,
       @NonNull RelativeLayout rlTransform, @NonNull RelativeLayout rootView,
       @NonNull RelativeLayout rotateMenu, @NonNull LinearLayout rotateMenuRotate,
       @NonNull RelativeLayout rotateMenuSkew, @NonNull RelativeLayout rotateSubMenu,
       @NonNull ScrollRulerLayout ruler, @NonNull RecyclerView rvFavoriteFilter,
       @NonNull RecyclerView rvFileItem, @NonNull RecyclerView rvFileKind,
       @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvLayers,
       @NonNull RecyclerView rvList, @NonNull RecyclerView rvListLayers,
       @NonNull VipRadioButton saturationBtn, @NonNull SeekBar scaleSeekBar,
       @NonNull VipRadioButton shadowsBtn, @NonNull ShapeMaskView shapeMaskView,
       @NonNull VipRadioButton sharpenBtn, @NonNull SkewHelperView skewHelperView,
       @NonNull TextView skewNumber, @NonNull RelativeLayout skyFilterMenu,
       @NonNull SeekBar skyIntensitySeekBar, @NonNull SeekBar skyPercentSeekBar,
       @NonNull SeekBar skyPositionSeekBar, @NonNull LinearLayout styleMenu,
       @NonNull RelativeLayout subMenu, @NonNull NumberSeekBar subSeekBar,
       @NonNull HorizontalScrollView tabAdjust, @NonNull ScaleRelativeLayout tabAlbum,
       @NonNull RelativeLayout tabAlbumBar, @NonNull TextView tabAlbumCancel,
       @NonNull TextView tabAlbumDone, @NonNull RelativeLayout tabBtnSub,
       @NonNull RelativeLayout tabContent, @NonNull LinearLayout tabLayersBtns,
       @NonNull OkStickersLayout tabOverLayer, @NonNull CardView tabShowLayer,
       @NonNull RelativeLayout tabTitle, @NonNull ImageView tagNew,
       @NonNull VipRadioButton tempBtn, @NonNull VipRadioButton tintBtn,
       @NonNull LinearLayout toolsMenu, @NonNull HorizontalScrollView toolsScrollView,
       @NonNull RelativeLayout topBar, @NonNull RelativeLayout transformMenu,
       @NonNull TextView tvAddHint, @NonNull DrawableTextView tvAlbum,
       @NonNull TextView tvAutoHint, @NonNull TextView tvDownloadHint,
       @NonNull TextView tvExport2Template, @NonNull TextView tvHoldHint,
       @NonNull DrawableTextView tvIntensity, @NonNull TextView tvLayersSelected,
       @NonNull MTCustomMediumFontTextView tvLayersTitle,
       @NonNull TextView tvLayersTitleSecondary, @NonNull TextView tvLimitHint,
       @NonNull TextView tvNeon, @NonNull TextView tvRotate,
       @NonNull DrawableTextView tvScaleGrain, @NonNull TextView tvSkew,
       @NonNull DrawableTextView tvSkyIntensity, @NonNull DrawableTextView tvSkyPercent,
       @NonNull DrawableTextView tvSkyPosition, @NonNull TextView tvTest1,
       @NonNull TextView tvTest2, @NonNull AppUITextView tvTitle,
       @NonNull VipRadioButton vibranceBtn, @NonNull VideoTextureView videoTextureView,
       @NonNull VipRadioButton vignetteBtn) {
    // Receives the RelativeLayout that bind cast from its argument; the same reference arrives
    // again as the rootView parameter.
    this.rootLayout = rootLayout;
    this.adjustMenu = adjustMenu;
    this.ambianceBtn = ambianceBtn;
    this.blurBtn = blurBtn;
    this.bottomBar = bottomBar;
    this.bottomFunction = bottomFunction;
    this.bottomLayers = bottomLayers;
    this.bottomLayersBar = bottomLayersBar;
    this.bottomMenu = bottomMenu;
    this.bottomMenuRadioGroup = bottomMenuRadioGroup;
    this.brightnessBtn = brightnessBtn;
    this.btnAIFilter = btnAIFilter;
    this.btnAdjust = btnAdjust;
    this.btnAging = btnAging;
    this.btnAnticlockwise = btnAnticlockwise;
    this.btnArt = btnArt;
    this.btnBackground = btnBackground;
    this.btnBlend = btnBlend;
    this.btnBlur = btnBlur;
    this.btnBrushes = btnBrushes;
    this.btnCharacter = btnCharacter;
    this.btnClockwise = btnClockwise;
    this.btnColorSplash = btnColorSplash;
    this.btnCrop = btnCrop;
    this.btnCutout = btnCutout;
    this.btnDispersion = btnDispersion;
    this.btnDoodle = btnDoodle;
    this.btnEffects = btnEffects;
    this.btnExposure = btnExposure;
    this.btnFeather = btnFeather;
    this.btnFill = btnFill;
    this.btnFilterAdaptAll = btnFilterAdaptAll;
    this.btnFilterMenuDone = btnFilterMenuDone;
    this.btnFilters = btnFilters;
    this.btnFit = btnFit;
    this.btnFrame = btnFrame;
    this.btnFullPreview = btnFullPreview;
    this.btnGlitch = btnGlitch;
    this.btnHFlip = btnHFlip;
    this.btnHide = btnHide;
    this.btnLayersAdd = btnLayersAdd;
    this.btnLayersDelete = btnLayersDelete;
    this.btnLayersDone = btnLayersDone;
    this.btnLayersDuplicate = btnLayersDuplicate;
    this.btnLayersEdit = btnLayersEdit;
    this.btnLayersLock = btnLayersLock;
    this.btnLayersMerge = btnLayersMerge;
    this.btnLayersReplace = btnLayersReplace;
    this.btnLayersSelect = btnLayersSelect;
    this.btnMosaic = btnMosaic;
    this.btnNeon = btnNeon;
    this.btnOpacity = btnOpacity;
    this.btnOutline = btnOutline;
    this.btnPerspective = btnPerspective;
    this.btnPortrait = btnPortrait;
    this.btnPortraitAbs = btnPortraitAbs;
    this.btnPortraitFace = btnPortraitFace;
    this.btnPortraitLeg = btnPortraitLeg;
    this.btnPortraitReshape = btnPortraitReshape;
    this.btnPortraitSmooth = btnPortraitSmooth;
    this.btnPortraitSpotHeal = btnPortraitSpotHeal;
    this.btnPortraitTattoo = btnPortraitTattoo;
    this.btnReshape = btnReshape;
    this.btnRetouch = btnRetouch;
    this.btnRotate = btnRotate;
    this.btnShadow = btnShadow;
    this.btnShape = btnShape;
    this.btnSky = btnSky;
    this.btnSkyFilterMenuDone = btnSkyFilterMenuDone;
    this.btnStamp = btnStamp;
    this.btnStickers = btnStickers;
    this.btnStyle = btnStyle;
    this.btnSubCancel = btnSubCancel;
    this.btnSubDone = btnSubDone;
    this.btnTemplates = btnTemplates;
    this.btnText = btnText;
    this.btnTools = btnTools;
    this.btnTransform = btnTransform;
    this.btnTransformMenuDone = btnTransformMenuDone;
    this.btnVFlip = btnVFlip;
    this.btnWatercolor = btnWatercolor;
    this.container = container;
    this.contrastBtn = contrastBtn;
    this.cropCanvasView = cropCanvasView;
    this.effectsMenu = effectsMenu;
    this.effectsScrollView = effectsScrollView;
    this.exposureBtn = exposureBtn;
    this.fadeBtn = fadeBtn;
    this.filterMenu = filterMenu;
    this.fitMenu = fitMenu;
    this.flTabShowLayer = flTabShowLayer;
    this.glowBtn = glowBtn;
    this.grainBtn = grainBtn;
    this.groupMenu = groupMenu;
    this.highlightBtn = highlightBtn;
    this.highlightsBtn = highlightsBtn;
    this.hslBtn = hslBtn;
    this.hueBtn = hueBtn;
    this.iconAlbum = iconAlbum;
    this.intensitySeekBar = intensitySeekBar;
    this.ivAddLayer = ivAddLayer;
    this.ivBack = ivBack;
    this.ivBottomNFT = ivBottomNFT;
    this.ivBtnWatermarkDelete = ivBtnWatermarkDelete;
    this.ivContrast = ivContrast;
    this.ivDoneVip = ivDoneVip;
    this.ivEditEye = ivEditEye;
    this.ivErase = ivErase;
    this.ivEventGift = ivEventGift;
    this.ivFilterFavorite = ivFilterFavorite;
    this.ivFreeLimit = ivFreeLimit;
    this.ivHelp = ivHelp;
    this.ivLayers = ivLayers;
    this.ivLayersAdd = ivLayersAdd;
    this.ivLayersTap = ivLayersTap;
    this.ivListLayers = ivListLayers;
    this.ivNext = ivNext;
    this.ivPurchase = ivPurchase;
    this.ivRedo = ivRedo;
    this.ivResize = ivResize;
    this.ivShowLayer = ivShowLayer;
    this.ivTriangle = ivTriangle;
    this.ivTutorials = ivTutorials;
    this.ivUndo = ivUndo;
    this.ivUpNFT = ivUpNFT;
    this.ivWatermark = ivWatermark;
    this.lineAssistCenter = lineAssistCenter;
    this.lineAssistHor = lineAssistHor;
    this.lineAssistVer = lineAssistVer;
    this.listLayersAdd = listLayersAdd;
    this.llTest = llTest;
    this.portraitMenu = portraitMenu;
    this.progressSeekBar = progressSeekBar;
    this.rlAddHint = rlAddHint;
    this.rlDownloadHint = rlDownloadHint;
    this.rlFit = rlFit;
    this.rlHandle = rlHandle;
    this.rlHandleContainer = rlHandleContainer;
    this.rlHide = rlHide;
    this.rlHoldHint = rlHoldHint;
    this.rlLimitHint = rlLimitHint;
    this.rlListLayers = rlListLayers;
    this.rlPressHint = rlPressHint;
    this.rlRulerView = rlRulerView;
    this.rlTransform = rlTransform;
    // Same reference as rootLayout, because bind passes rootView0 for both the first parameter and
    // this one.
    this.rootView = rootView;
    this.rotateMenu = rotateMenu;
    this.rotateMenuRotate = rotateMenuRotate;
    this.rotateMenuSkew = rotateMenuSkew;
    this.rotateSubMenu = rotateSubMenu;
    this.ruler = ruler;
    this.rvFavoriteFilter = rvFavoriteFilter;
    this.rvFileItem = rvFileItem;
    this.rvFileKind = rvFileKind;
    this.rvGroups = rvGroups;
    this.rvLayers = rvLayers;
    this.rvList = rvList;
    this.rvListLayers = rvListLayers;
    this.saturationBtn = saturationBtn;
    this.scaleSeekBar = scaleSeekBar;
    this.shadowsBtn = shadowsBtn;
    this.shapeMaskView = shapeMaskView;
    this.sharpenBtn = sharpenBtn;
    this.skewHelperView = skewHelperView;
    this.skewNumber = skewNumber;
    this.skyFilterMenu = skyFilterMenu;
    this.skyIntensitySeekBar = skyIntensitySeekBar;
    this.skyPercentSeekBar = skyPercentSeekBar;
    this.skyPositionSeekBar = skyPositionSeekBar;
    this.styleMenu = styleMenu;
    this.subMenu = subMenu;
    this.subSeekBar = subSeekBar;
    this.tabAdjust = tabAdjust;
    this.tabAlbum = tabAlbum;
    this.tabAlbumBar = tabAlbumBar;
    this.tabAlbumCancel = tabAlbumCancel;
    this.tabAlbumDone = tabAlbumDone;
    this.tabBtnSub = tabBtnSub;
    this.tabContent = tabContent;
    this.tabLayersBtns = tabLayersBtns;
    this.tabOverLayer = tabOverLayer;
    this.tabShowLayer = tabShowLayer;
    this.tabTitle = tabTitle;
    this.tagNew = tagNew;
    this.tempBtn = tempBtn;
    this.tintBtn = tintBtn;
    this.toolsMenu = toolsMenu;
    this.toolsScrollView = toolsScrollView;
    this.topBar = topBar;
    this.transformMenu = transformMenu;
    this.tvAddHint = tvAddHint;
    this.tvAlbum = tvAlbum;
    this.tvAutoHint = tvAutoHint;
    this.tvDownloadHint = tvDownloadHint;
    this.tvExport2Template = tvExport2Template;
    this.tvHoldHint = tvHoldHint;
    this.tvIntensity = tvIntensity;
    this.tvLayersSelected = tvLayersSelected;
    this.tvLayersTitle = tvLayersTitle;
    this.tvLayersTitleSecondary = tvLayersTitleSecondary;
    this.tvLimitHint = tvLimitHint;
    this.tvNeon = tvNeon;
    this.tvRotate = tvRotate;
    this.tvScaleGrain = tvScaleGrain;
    this.tvSkew = tvSkew;
    this.tvSkyIntensity = tvSkyIntensity;
    this.tvSkyPercent = tvSkyPercent;
    this.tvSkyPosition = tvSkyPosition;
    this.tvTest1 = tvTest1;
    this.tvTest2 = tvTest2;
    this.tvTitle = tvTitle;
    this.vibranceBtn = vibranceBtn;
    this.videoTextureView = videoTextureView;
    // Last of the plain assignments; the constructor checks nothing, since bind has already
    // rejected null views before it gets here.
    this.vignetteBtn = vignetteBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received after its cast; for callers of inflate this is the newly
    // inflated layout root, never the parent passed in.
    return rootLayout;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes from the XML are not applied until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because when attaching, LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the inflated root. The parent still supplies
    // LayoutParams for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    // Adding the view by hand keeps the inflated root in hand while giving the same attached
    // result. This step calls addView on parent, so a caller passing true must also pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception comes from bind
    // while the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id, not only one from inflate.
   * findViewById also matches the view itself, and the argument must be a RelativeLayout for the
   * cast partway through.
   */
  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that could not be found.
    int id;
    // Every break is preceded by an assignment to id, which keeps id definitely assigned for the
    // code after the block. The block only ends through its final return, so the code after it
    // runs only after a break.
    missingId: {
      // Lookups follow the order of the fields, and each result is checked before the next lookup,
      // so the exception names the earliest missing id in this order. Example: if adjustMenu and
      // blurBtn are both absent, id still holds R.id.adjustMenu at the break.
      id = R.id.adjustMenu;
      // findViewById is generic, so the cast to RadioGroup happens at this assignment; an element
      // of another class under this id throws a ClassCastException here instead of reaching the
      // null check.
      RadioGroup adjustMenu = rootView.findViewById(id);
      if (adjustMenu == null) {
        break missingId;
      }

      id = R.id.ambianceBtn;
      // Same pattern as the first lookup with VipRadioButton as the target type; every later block
      // differs only in the id, the declared type and the local name.
      VipRadioButton ambianceBtn = rootView.findViewById(id);
      if (ambianceBtn == null) {
        break missingId;
      }

      id = R.id.blurBtn;
      VipRadioButton blurBtn = rootView.findViewById(id);
      if (blurBtn == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      FrameLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomFunction;
      LinearLayout bottomFunction = rootView.findViewById(id);
      if (bottomFunction == null) {
        break missingId;
      }

      id = R.id.bottomLayers;
      LinearLayout bottomLayers = rootView.findViewById(id);
      if (bottomLayers == null) {
        break missingId;
      }

      id = R.id.bottomLayersBar;
      RelativeLayout bottomLayersBar = rootView.findViewById(id);
      if (bottomLayersBar == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      HorizontalScrollView bottomMenu = rootView.findViewById(id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.bottomMenuRadioGroup;
      // The cast target is DivideRadioGroup, so a plain RadioGroup under R.id.bottomMenuRadioGroup
      // would fail the cast even though the id exists.
      DivideRadioGroup bottomMenuRadioGroup = rootView.findViewById(id);
      if (bottomMenuRadioGroup == null) {
        break missingId;
      }

      id = R.id.brightnessBtn;
      VipRadioButton brightnessBtn = rootView.findViewById(id);
      if (brightnessBtn == null) {
        break missingId;
      }

      id = R.id.btnAIFilter;
      // The cast target is MTCustomFontTextView, so a plain TextView under this id would fail here
      // even though the id exists.
      MTCustomFontTextView btnAIFilter = rootView.findViewById(id);
      if (btnAIFilter == null) {
        break missingId;
      }

      id = R.id.btnAdjust;
      // The first RadioButton lookup among the btn ids; a TextView under this id would fail the
      // cast, since TextView is not a RadioButton.
      RadioButton btnAdjust = rootView.findViewById(id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btnAging;
      TextView btnAging = rootView.findViewById(id);
      if (btnAging == null) {
        break missingId;
      }

      id = R.id.btnAnticlockwise;
      TextView btnAnticlockwise = rootView.findViewById(id);
      if (btnAnticlockwise == null) {
        break missingId;
      }

      id = R.id.btnArt;
      TextView btnArt = rootView.findViewById(id);
      if (btnArt == null) {
        break missingId;
      }

      id = R.id.btnBackground;
      TextView btnBackground = rootView.findViewById(id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.btnBlend;
      TextView btnBlend = rootView.findViewById(id);
      if (btnBlend == null) {
        break missingId;
      }

      id = R.id.btnBlur;
      TextView btnBlur = rootView.findViewById(id);
      if (btnBlur == null) {
        break missingId;
      }

      id = R.id.btnBrushes;
      TextView btnBrushes = rootView.findViewById(id);
      if (btnBrushes == null) {
        break missingId;
      }

      id = R.id.btnCharacter;
      TextView btnCharacter = rootView.findViewById(id);
      if (btnCharacter == null) {
        break missingId;
      }

      id = R.id.btnClockwise;
      TextView btnClockwise = rootView.findViewById(id);
      if (btnClockwise == null) {
        break missingId;
      }

      id = R.id.btnColorSplash;
      TextView btnColorSplash = rootView.findViewById(id);
      if (btnColorSplash == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      TextView btnCrop = rootView.findViewById(id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnCutout;
      TextView btnCutout = rootView.findViewById(id);
      if (btnCutout == null) {
        break missingId;
      }

      id = R.id.btnDispersion;
      TextView btnDispersion = rootView.findViewById(id);
      if (btnDispersion == null) {
        break missingId;
      }

      id = R.id.btnDoodle;
      TextView btnDoodle = rootView.findViewById(id);
      if (btnDoodle == null) {
        break missingId;
      }

      id = R.id.btnEffects;
      RadioButton btnEffects = rootView.findViewById(id);
      if (btnEffects == null) {
        break missingId;
      }

      id = R.id.btnExposure;
      TextView btnExposure = rootView.findViewById(id);
      if (btnExposure == null) {
        break missingId;
      }

      id = R.id.btnFeather;
      TextView btnFeather = rootView.findViewById(id);
      if (btnFeather == null) {
        break missingId;
      }

      id = R.id.btnFill;
      TextView btnFill = rootView.findViewById(id);
      if (btnFill == null) {
        break missingId;
      }

      id = R.id.btnFilterAdaptAll;
      TextView btnFilterAdaptAll = rootView.findViewById(id);
      if (btnFilterAdaptAll == null) {
        break missingId;
      }

      id = R.id.btnFilterMenuDone;
      // The cast target is ImageView; as for the other btn ids, the local's type comes from the
      // field it will be stored in, not from the btn prefix.
      ImageView btnFilterMenuDone = rootView.findViewById(id);
      if (btnFilterMenuDone == null) {
        break missingId;
      }

      id = R.id.btnFilters;
      TextView btnFilters = rootView.findViewById(id);
      if (btnFilters == null) {
        break missingId;
      }

      id = R.id.btnFit;
      RadioButton btnFit = rootView.findViewById(id);
      if (btnFit == null) {
        break missingId;
      }

      id = R.id.btnFrame;
      TextView btnFrame = rootView.findViewById(id);
      if (btnFrame == null) {
        break missingId;
      }

      id = R.id.btnFullPreview;
      ImageView btnFullPreview = rootView.findViewById(id);
      if (btnFullPreview == null) {
        break missingId;
      }

      id = R.id.btnGlitch;
      TextView btnGlitch = rootView.findViewById(id);
      if (btnGlitch == null) {
        break missingId;
      }

      id = R.id.btnHFlip;
      TextView btnHFlip = rootView.findViewById(id);
      if (btnHFlip == null) {
        break missingId;
      }

      id = R.id.btnHide;
      TextView btnHide = rootView.findViewById(id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.btnLayersAdd;
      TextView btnLayersAdd = rootView.findViewById(id);
      if (btnLayersAdd == null) {
        break missingId;
      }

      id = R.id.btnLayersDelete;
      TextView btnLayersDelete = rootView.findViewById(id);
      if (btnLayersDelete == null) {
        break missingId;
      }

      id = R.id.btnLayersDone;
      TextView btnLayersDone = rootView.findViewById(id);
      if (btnLayersDone == null) {
        break missingId;
      }

      id = R.id.btnLayersDuplicate;
      TextView btnLayersDuplicate = rootView.findViewById(id);
      if (btnLayersDuplicate == null) {
        break missingId;
      }

      id = R.id.btnLayersEdit;
      TextView btnLayersEdit = rootView.findViewById(id);
      if (btnLayersEdit == null) {
        break missingId;
      }

      id = R.id.btnLayersLock;
      TextView btnLayersLock = rootView.findViewById(id);
      if (btnLayersLock == null) {
        break missingId;
      }

      id = R.id.btnLayersMerge;
      TextView btnLayersMerge = rootView.findViewById(id);
      if (btnLayersMerge == null) {
        break missingId;
      }

      id = R.id.btnLayersReplace;
      TextView btnLayersReplace = rootView.findViewById(id);
      if (btnLayersReplace == null) {
        break missingId;
      }

      id = R.id.btnLayersSelect;
      TextView btnLayersSelect = rootView.findViewById(id);
      if (btnLayersSelect == null) {
        break missingId;
      }

      id = R.id.btnMosaic;
      TextView btnMosaic = rootView.findViewById(id);
      if (btnMosaic == null) {
        break missingId;
      }

      id = R.id.btnNeon;
      // The cast target is RelativeLayout; the layout element must be a RelativeLayout or a
      // subclass of it even though the id starts with btn.
      RelativeLayout btnNeon = rootView.findViewById(id);
      if (btnNeon == null) {
        break missingId;
      }

      id = R.id.btnOpacity;
      TextView btnOpacity = rootView.findViewById(id);
      if (btnOpacity == null) {
        break missingId;
      }

      id = R.id.btnOutline;
      TextView btnOutline = rootView.findViewById(id);
      if (btnOutline == null) {
        break missingId;
      }

      id = R.id.btnPerspective;
      TextView btnPerspective = rootView.findViewById(id);
      if (btnPerspective == null) {
        break missingId;
      }

      id = R.id.btnPortrait;
      RadioButton btnPortrait = rootView.findViewById(id);
      if (btnPortrait == null) {
        break missingId;
      }

      id = R.id.btnPortraitAbs;
      TextView btnPortraitAbs = rootView.findViewById(id);
      if (btnPortraitAbs == null) {
        break missingId;
      }

      id = R.id.btnPortraitFace;
      TextView btnPortraitFace = rootView.findViewById(id);
      if (btnPortraitFace == null) {
        break missingId;
      }

      id = R.id.btnPortraitLeg;
      TextView btnPortraitLeg = rootView.findViewById(id);
      if (btnPortraitLeg == null) {
        break missingId;
      }

      id = R.id.btnPortraitReshape;
      TextView btnPortraitReshape = rootView.findViewById(id);
      if (btnPortraitReshape == null) {
        break missingId;
      }

      id = R.id.btnPortraitSmooth;
      TextView btnPortraitSmooth = rootView.findViewById(id);
      if (btnPortraitSmooth == null) {
        break missingId;
      }

      id = R.id.btnPortraitSpotHeal;
      TextView btnPortraitSpotHeal = rootView.findViewById(id);
      if (btnPortraitSpotHeal == null) {
        break missingId;
      }

      id = R.id.btnPortraitTattoo;
      TextView btnPortraitTattoo = rootView.findViewById(id);
      if (btnPortraitTattoo == null) {
        break missingId;
      }

      id = R.id.btnReshape;
      TextView btnReshape = rootView.findViewById(id);
      if (btnReshape == null) {
        break missingId;
      }

      id = R.id.btnRetouch;
      TextView btnRetouch = rootView.findViewById(id);
      if (btnRetouch == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      TextView btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btnShadow;
      TextView btnShadow = rootView.findViewById(id);
      if (btnShadow == null) {
        break missingId;
      }

      id = R.id.btnShape;
      TextView btnShape = rootView.findViewById(id);
      if (btnShape == null) {
        break missingId;
      }

      id = R.id.btnSky;
      TextView btnSky = rootView.findViewById(id);
      if (btnSky == null) {
        break missingId;
      }

      id = R.id.btnSkyFilterMenuDone;
      ImageView btnSkyFilterMenuDone = rootView.findViewById(id);
      if (btnSkyFilterMenuDone == null) {
        break missingId;
      }

      id = R.id.btnStamp;
      TextView btnStamp = rootView.findViewById(id);
      if (btnStamp == null) {
        break missingId;
      }

      id = R.id.btnStickers;
      TextView btnStickers = rootView.findViewById(id);
      if (btnStickers == null) {
        break missingId;
      }

      id = R.id.btnStyle;
      RadioButton btnStyle = rootView.findViewById(id);
      if (btnStyle == null) {
        break missingId;
      }

      id = R.id.btnSubCancel;
      ImageView btnSubCancel = rootView.findViewById(id);
      if (btnSubCancel == null) {
        break missingId;
      }

      id = R.id.btnSubDone;
      ImageView btnSubDone = rootView.findViewById(id);
      if (btnSubDone == null) {
        break missingId;
      }

      id = R.id.btnTemplates;
      TextView btnTemplates = rootView.findViewById(id);
      if (btnTemplates == null) {
        break missingId;
      }

      id = R.id.btnText;
      TextView btnText = rootView.findViewById(id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnTools;
      RadioButton btnTools = rootView.findViewById(id);
      if (btnTools == null) {
        break missingId;
      }

      id = R.id.btnTransform;
      TextView btnTransform = rootView.findViewById(id);
      if (btnTransform == null) {
        break missingId;
      }

      id = R.id.btnTransformMenuDone;
      ImageView btnTransformMenuDone = rootView.findViewById(id);
      if (btnTransformMenuDone == null) {
        break missingId;
      }

      id = R.id.btnVFlip;
      TextView btnVFlip = rootView.findViewById(id);
      if (btnVFlip == null) {
        break missingId;
      }

      id = R.id.btnWatercolor;
      TextView btnWatercolor = rootView.findViewById(id);
      if (btnWatercolor == null) {
        break missingId;
      }

      id = R.id.container;
      // The cast target is OkStickersLayoutGrand; tabOverLayer's lookup further down targets
      // OkStickersLayout instead.
      OkStickersLayoutGrand container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contrastBtn;
      VipRadioButton contrastBtn = rootView.findViewById(id);
      if (contrastBtn == null) {
        break missingId;
      }

      id = R.id.cropCanvasView;
      // The cast target is the cropper library's CropImageView, so that class must match the
      // element the layout declares for R.id.cropCanvasView.
      CropImageView cropCanvasView = rootView.findViewById(id);
      if (cropCanvasView == null) {
        break missingId;
      }

      id = R.id.effectsMenu;
      LinearLayout effectsMenu = rootView.findViewById(id);
      if (effectsMenu == null) {
        break missingId;
      }

      id = R.id.effectsScrollView;
      HorizontalScrollView effectsScrollView = rootView.findViewById(id);
      if (effectsScrollView == null) {
        break missingId;
      }

      id = R.id.exposureBtn;
      VipRadioButton exposureBtn = rootView.findViewById(id);
      if (exposureBtn == null) {
        break missingId;
      }

      id = R.id.fadeBtn;
      VipRadioButton fadeBtn = rootView.findViewById(id);
      if (fadeBtn == null) {
        break missingId;
      }

      id = R.id.filterMenu;
      LinearLayout filterMenu = rootView.findViewById(id);
      if (filterMenu == null) {
        break missingId;
      }

      id = R.id.fitMenu;
      RelativeLayout fitMenu = rootView.findViewById(id);
      if (fitMenu == null) {
        break missingId;
      }

      // The id is R.id.fl_tabShowLayer while the local and field use camel case; renaming the id
      // in the layout means editing this reference, not the field name.
      id = R.id.fl_tabShowLayer;
      FrameLayout flTabShowLayer = rootView.findViewById(id);
      if (flTabShowLayer == null) {
        break missingId;
      }

      id = R.id.glowBtn;
      VipRadioButton glowBtn = rootView.findViewById(id);
      if (glowBtn == null) {
        break missingId;
      }

      id = R.id.grainBtn;
      VipRadioButton grainBtn = rootView.findViewById(id);
      if (grainBtn == null) {
        break missingId;
      }

      id = R.id.groupMenu;
      RelativeLayout groupMenu = rootView.findViewById(id);
      if (groupMenu == null) {
        break missingId;
      }

      id = R.id.highlightBtn;
      // highlightBtn and highlightsBtn are looked up one after the other under different ids; if
      // both were missing, the error would name highlightBtn.
      VipRadioButton highlightBtn = rootView.findViewById(id);
      if (highlightBtn == null) {
        break missingId;
      }

      id = R.id.highlightsBtn;
      VipRadioButton highlightsBtn = rootView.findViewById(id);
      if (highlightsBtn == null) {
        break missingId;
      }

      id = R.id.hslBtn;
      VipRadioButton hslBtn = rootView.findViewById(id);
      if (hslBtn == null) {
        break missingId;
      }

      id = R.id.hueBtn;
      VipRadioButton hueBtn = rootView.findViewById(id);
      if (hueBtn == null) {
        break missingId;
      }

      id = R.id.iconAlbum;
      ImageView iconAlbum = rootView.findViewById(id);
      if (iconAlbum == null) {
        break missingId;
      }

      id = R.id.intensitySeekBar;
      SeekBar intensitySeekBar = rootView.findViewById(id);
      if (intensitySeekBar == null) {
        break missingId;
      }

      id = R.id.ivAddLayer;
      ImageView ivAddLayer = rootView.findViewById(id);
      if (ivAddLayer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBottomNFT;
      MyImageView ivBottomNFT = rootView.findViewById(id);
      if (ivBottomNFT == null) {
        break missingId;
      }

      // The id uses snake case; the local ivBtnWatermarkDelete is its camel-case form.
      id = R.id.iv_btn_watermark_delete;
      ImageView ivBtnWatermarkDelete = rootView.findViewById(id);
      if (ivBtnWatermarkDelete == null) {
        break missingId;
      }

      id = R.id.ivContrast;
      ImageView ivContrast = rootView.findViewById(id);
      if (ivContrast == null) {
        break missingId;
      }

      // The id R.id.iv_done_vip uses snake case, unlike most ids in this method.
      id = R.id.iv_done_vip;
      ImageView ivDoneVip = rootView.findViewById(id);
      if (ivDoneVip == null) {
        break missingId;
      }

      id = R.id.ivEditEye;
      ImageView ivEditEye = rootView.findViewById(id);
      if (ivEditEye == null) {
        break missingId;
      }

      id = R.id.ivErase;
      ImageView ivErase = rootView.findViewById(id);
      if (ivErase == null) {
        break missingId;
      }

      id = R.id.ivEventGift;
      // The cast target is LottieAnimationView, so a plain ImageView under R.id.ivEventGift would
      // fail the cast even though the id exists.
      LottieAnimationView ivEventGift = rootView.findViewById(id);
      if (ivEventGift == null) {
        break missingId;
      }

      id = R.id.ivFilterFavorite;
      ImageView ivFilterFavorite = rootView.findViewById(id);
      if (ivFilterFavorite == null) {
        break missingId;
      }

      id = R.id.ivFreeLimit;
      ImageView ivFreeLimit = rootView.findViewById(id);
      if (ivFreeLimit == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivLayers;
      ImageView ivLayers = rootView.findViewById(id);
      if (ivLayers == null) {
        break missingId;
      }

      id = R.id.ivLayersAdd;
      ImageView ivLayersAdd = rootView.findViewById(id);
      if (ivLayersAdd == null) {
        break missingId;
      }

      id = R.id.ivLayersTap;
      ImageView ivLayersTap = rootView.findViewById(id);
      if (ivLayersTap == null) {
        break missingId;
      }

      id = R.id.ivListLayers;
      // The cast target is LinearLayout, so the element under R.id.ivListLayers must be a layout
      // container, not an ImageView.
      LinearLayout ivListLayers = rootView.findViewById(id);
      if (ivListLayers == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPurchase;
      ImageView ivPurchase = rootView.findViewById(id);
      if (ivPurchase == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivResize;
      ImageView ivResize = rootView.findViewById(id);
      if (ivResize == null) {
        break missingId;
      }

      id = R.id.ivShowLayer;
      ImageView ivShowLayer = rootView.findViewById(id);
      if (ivShowLayer == null) {
        break missingId;
      }

      id = R.id.ivTriangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.ivTutorials;
      ImageView ivTutorials = rootView.findViewById(id);
      if (ivTutorials == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.ivUpNFT;
      MyImageView ivUpNFT = rootView.findViewById(id);
      if (ivUpNFT == null) {
        break missingId;
      }

      // The id R.id.iv_watermark is in snake case; the field is ivWatermark.
      id = R.id.iv_watermark;
      ImageView ivWatermark = rootView.findViewById(id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.lineAssistCenter;
      ImageView lineAssistCenter = rootView.findViewById(id);
      if (lineAssistCenter == null) {
        break missingId;
      }

      id = R.id.lineAssistHor;
      ImageView lineAssistHor = rootView.findViewById(id);
      if (lineAssistHor == null) {
        break missingId;
      }

      id = R.id.lineAssistVer;
      ImageView lineAssistVer = rootView.findViewById(id);
      if (lineAssistVer == null) {
        break missingId;
      }

      id = R.id.listLayersAdd;
      ImageView listLayersAdd = rootView.findViewById(id);
      if (listLayersAdd == null) {
        break missingId;
      }

      id = R.id.llTest;
      LinearLayout llTest = rootView.findViewById(id);
      if (llTest == null) {
        break missingId;
      }

      id = R.id.portraitMenu;
      LinearLayout portraitMenu = rootView.findViewById(id);
      if (portraitMenu == null) {
        break missingId;
      }

      id = R.id.progressSeekBar;
      // The cast target is NumberSeekBar; a plain SeekBar under R.id.progressSeekBar would fail
      // the cast.
      NumberSeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.rlAddHint;
      RelativeLayout rlAddHint = rootView.findViewById(id);
      if (rlAddHint == null) {
        break missingId;
      }

      id = R.id.rlDownloadHint;
      RelativeLayout rlDownloadHint = rootView.findViewById(id);
      if (rlDownloadHint == null) {
        break missingId;
      }

      id = R.id.rlFit;
      RelativeLayout rlFit = rootView.findViewById(id);
      if (rlFit == null) {
        break missingId;
      }

      id = R.id.rlHandle;
      RelativeLayout rlHandle = rootView.findViewById(id);
      if (rlHandle == null) {
        break missingId;
      }

      id = R.id.rlHandleContainer;
      RelativeLayout rlHandleContainer = rootView.findViewById(id);
      if (rlHandleContainer == null) {
        break missingId;
      }

      id = R.id.rlHide;
      RelativeLayout rlHide = rootView.findViewById(id);
      if (rlHide == null) {
        break missingId;
      }

      id = R.id.rlHoldHint;
      RelativeLayout rlHoldHint = rootView.findViewById(id);
      if (rlHoldHint == null) {
        break missingId;
      }

      id = R.id.rlLimitHint;
      RelativeLayout rlLimitHint = rootView.findViewById(id);
      if (rlLimitHint == null) {
        break missingId;
      }

      id = R.id.rlListLayers;
      RelativeLayout rlListLayers = rootView.findViewById(id);
      if (rlListLayers == null) {
        break missingId;
      }

      id = R.id.rlPressHint;
      RelativeLayout rlPressHint = rootView.findViewById(id);
      if (rlPressHint == null) {
        break missingId;
      }

      id = R.id.rlRulerView;
      RelativeLayout rlRulerView = rootView.findViewById(id);
      if (rlRulerView == null) {
        break missingId;
      }

      // The id R.id.rl_transform is in snake case; the field is rlTransform.
      id = R.id.rl_transform;
      RelativeLayout rlTransform = rootView.findViewById(id);
      if (rlTransform == null) {
        break missingId;
      }

      // The cast sits where rootView falls in the field order, after every lookup up to
      // rlTransform. If one of those ids is missing, the NullPointerException comes first;
      // otherwise a root that is not a RelativeLayout throws ClassCastException here before any
      // later lookup.
      RelativeLayout rootView0 = (RelativeLayout) rootView;

      id = R.id.rotateMenu;
      // The lookups from here on still search from the uncast parameter; rootView0 is only used
      // when the constructor is called.
      RelativeLayout rotateMenu = rootView.findViewById(id);
      if (rotateMenu == null) {
        break missingId;
      }

      id = R.id.rotateMenuRotate;
      LinearLayout rotateMenuRotate = rootView.findViewById(id);
      if (rotateMenuRotate == null) {
        break missingId;
      }

      id = R.id.rotateMenuSkew;
      RelativeLayout rotateMenuSkew = rootView.findViewById(id);
      if (rotateMenuSkew == null) {
        break missingId;
      }

      id = R.id.rotateSubMenu;
      RelativeLayout rotateSubMenu = rootView.findViewById(id);
      if (rotateSubMenu == null) {
        break missingId;
      }

      id = R.id.ruler;
      // The cast target is ScrollRulerLayout; only the element's class matters here, not whether
      // it sits inside rlRulerView.
      ScrollRulerLayout ruler = rootView.findViewById(id);
      if (ruler == null) {
        break missingId;
      }

      id = R.id.rvFavoriteFilter;
      // The first of seven RecyclerView lookups; each only checks presence and type.
      RecyclerView rvFavoriteFilter = rootView.findViewById(id);
      if (rvFavoriteFilter == null) {
        break missingId;
      }

      id = R.id.rvFileItem;
      RecyclerView rvFileItem = rootView.findViewById(id);
      if (rvFileItem == null) {
        break missingId;
      }

      id = R.id.rvFileKind;
      RecyclerView rvFileKind = rootView.findViewById(id);
      if (rvFileKind == null) {
        break missingId;
      }

      id = R.id.rvGroups;
      RecyclerView rvGroups = rootView.findViewById(id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.rvLayers;
      RecyclerView rvLayers = rootView.findViewById(id);
      if (rvLayers == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvListLayers;
      RecyclerView rvListLayers = rootView.findViewById(id);
      if (rvListLayers == null) {
        break missingId;
      }

      id = R.id.saturationBtn;
      VipRadioButton saturationBtn = rootView.findViewById(id);
      if (saturationBtn == null) {
        break missingId;
      }

      id = R.id.scaleSeekBar;
      SeekBar scaleSeekBar = rootView.findViewById(id);
      if (scaleSeekBar == null) {
        break missingId;
      }

      id = R.id.shadowsBtn;
      VipRadioButton shadowsBtn = rootView.findViewById(id);
      if (shadowsBtn == null) {
        break missingId;
      }

      id = R.id.shapeMaskView;
      ShapeMaskView shapeMaskView = rootView.findViewById(id);
      if (shapeMaskView == null) {
        break missingId;
      }

      id = R.id.sharpenBtn;
      VipRadioButton sharpenBtn = rootView.findViewById(id);
      if (sharpenBtn == null) {
        break missingId;
      }

      id = R.id.skewHelperView;
      SkewHelperView skewHelperView = rootView.findViewById(id);
      if (skewHelperView == null) {
        break missingId;
      }

      id = R.id.skewNumber;
      TextView skewNumber = rootView.findViewById(id);
      if (skewNumber == null) {
        break missingId;
      }

      id = R.id.skyFilterMenu;
      RelativeLayout skyFilterMenu = rootView.findViewById(id);
      if (skyFilterMenu == null) {
        break missingId;
      }

      id = R.id.skyIntensitySeekBar;
      SeekBar skyIntensitySeekBar = rootView.findViewById(id);
      if (skyIntensitySeekBar == null) {
        break missingId;
      }

      id = R.id.skyPercentSeekBar;
      SeekBar skyPercentSeekBar = rootView.findViewById(id);
      if (skyPercentSeekBar == null) {
        break missingId;
      }

      id = R.id.skyPositionSeekBar;
      SeekBar skyPositionSeekBar = rootView.findViewById(id);
      if (skyPositionSeekBar == null) {
        break missingId;
      }

      id = R.id.styleMenu;
      LinearLayout styleMenu = rootView.findViewById(id);
      if (styleMenu == null) {
        break missingId;
      }

      id = R.id.subMenu;
      RelativeLayout subMenu = rootView.findViewById(id);
      if (subMenu == null) {
        break missingId;
      }

      id = R.id.subSeekBar;
      // The cast target is NumberSeekBar, matching progressSeekBar; the skySeekBar ids above
      // target plain SeekBar.
      NumberSeekBar subSeekBar = rootView.findViewById(id);
      if (subSeekBar == null) {
        break missingId;
      }

      id = R.id.tabAdjust;
      HorizontalScrollView tabAdjust = rootView.findViewById(id);
      if (tabAdjust == null) {
        break missingId;
      }

      id = R.id.tabAlbum;
      // The cast target is ScaleRelativeLayout; a plain RelativeLayout under R.id.tabAlbum would
      // fail even though the id exists.
      ScaleRelativeLayout tabAlbum = rootView.findViewById(id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = R.id.tabAlbumBar;
      RelativeLayout tabAlbumBar = rootView.findViewById(id);
      if (tabAlbumBar == null) {
        break missingId;
      }

      id = R.id.tabAlbumCancel;
      TextView tabAlbumCancel = rootView.findViewById(id);
      if (tabAlbumCancel == null) {
        break missingId;
      }

      id = R.id.tabAlbumDone;
      TextView tabAlbumDone = rootView.findViewById(id);
      if (tabAlbumDone == null) {
        break missingId;
      }

      id = R.id.tabBtnSub;
      RelativeLayout tabBtnSub = rootView.findViewById(id);
      if (tabBtnSub == null) {
        break missingId;
      }

      id = R.id.tabContent;
      RelativeLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tabLayersBtns;
      LinearLayout tabLayersBtns = rootView.findViewById(id);
      if (tabLayersBtns == null) {
        break missingId;
      }

      id = R.id.tabOverLayer;
      // The cast target is OkStickersLayout, a different type from the OkStickersLayoutGrand used
      // for container.
      OkStickersLayout tabOverLayer = rootView.findViewById(id);
      if (tabOverLayer == null) {
        break missingId;
      }

      id = R.id.tabShowLayer;
      // The cast target is CardView from androidx; the separate FrameLayout under
      // R.id.fl_tabShowLayer was found earlier.
      CardView tabShowLayer = rootView.findViewById(id);
      if (tabShowLayer == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      RelativeLayout tabTitle = rootView.findViewById(id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tagNew;
      ImageView tagNew = rootView.findViewById(id);
      if (tagNew == null) {
        break missingId;
      }

      id = R.id.tempBtn;
      VipRadioButton tempBtn = rootView.findViewById(id);
      if (tempBtn == null) {
        break missingId;
      }

      id = R.id.tintBtn;
      VipRadioButton tintBtn = rootView.findViewById(id);
      if (tintBtn == null) {
        break missingId;
      }

      id = R.id.toolsMenu;
      LinearLayout toolsMenu = rootView.findViewById(id);
      if (toolsMenu == null) {
        break missingId;
      }

      id = R.id.toolsScrollView;
      HorizontalScrollView toolsScrollView = rootView.findViewById(id);
      if (toolsScrollView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.transformMenu;
      RelativeLayout transformMenu = rootView.findViewById(id);
      if (transformMenu == null) {
        break missingId;
      }

      id = R.id.tvAddHint;
      TextView tvAddHint = rootView.findViewById(id);
      if (tvAddHint == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      // The first DrawableTextView lookup; tvIntensity, tvScaleGrain and the three tvSky ids below
      // use the same type.
      DrawableTextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tvAutoHint;
      TextView tvAutoHint = rootView.findViewById(id);
      if (tvAutoHint == null) {
        break missingId;
      }

      id = R.id.tvDownloadHint;
      TextView tvDownloadHint = rootView.findViewById(id);
      if (tvDownloadHint == null) {
        break missingId;
      }

      id = R.id.tvExport2Template;
      TextView tvExport2Template = rootView.findViewById(id);
      if (tvExport2Template == null) {
        break missingId;
      }

      id = R.id.tvHoldHint;
      TextView tvHoldHint = rootView.findViewById(id);
      if (tvHoldHint == null) {
        break missingId;
      }

      id = R.id.tvIntensity;
      DrawableTextView tvIntensity = rootView.findViewById(id);
      if (tvIntensity == null) {
        break missingId;
      }

      id = R.id.tvLayersSelected;
      TextView tvLayersSelected = rootView.findViewById(id);
      if (tvLayersSelected == null) {
        break missingId;
      }

      id = R.id.tvLayersTitle;
      // Passes the constant R.id.tvLayersTitle instead of id, but id was just set to the same
      // value, so a missing view is still reported under this id.
      MTCustomMediumFontTextView tvLayersTitle = rootView.findViewById(R.id.tvLayersTitle);
      if (tvLayersTitle == null) {
        break missingId;
      }

      id = R.id.tvLayersTitleSecondary;
      TextView tvLayersTitleSecondary = rootView.findViewById(id);
      if (tvLayersTitleSecondary == null) {
        break missingId;
      }

      id = R.id.tvLimitHint;
      TextView tvLimitHint = rootView.findViewById(id);
      if (tvLimitHint == null) {
        break missingId;
      }

      id = R.id.tvNeon;
      TextView tvNeon = rootView.findViewById(id);
      if (tvNeon == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      TextView tvRotate = rootView.findViewById(id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tvScaleGrain;
      DrawableTextView tvScaleGrain = rootView.findViewById(id);
      if (tvScaleGrain == null) {
        break missingId;
      }

      id = R.id.tvSkew;
      TextView tvSkew = rootView.findViewById(id);
      if (tvSkew == null) {
        break missingId;
      }

      id = R.id.tvSkyIntensity;
      DrawableTextView tvSkyIntensity = rootView.findViewById(id);
      if (tvSkyIntensity == null) {
        break missingId;
      }

      id = R.id.tvSkyPercent;
      DrawableTextView tvSkyPercent = rootView.findViewById(id);
      if (tvSkyPercent == null) {
        break missingId;
      }

      id = R.id.tvSkyPosition;
      DrawableTextView tvSkyPosition = rootView.findViewById(id);
      if (tvSkyPosition == null) {
        break missingId;
      }

      id = R.id.tvTest1;
      TextView tvTest1 = rootView.findViewById(id);
      if (tvTest1 == null) {
        break missingId;
      }

      id = R.id.tvTest2;
      TextView tvTest2 = rootView.findViewById(id);
      if (tvTest2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The cast target is AppUITextView, so the element under R.id.tvTitle must be that class or
      // extend it.
      AppUITextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vibranceBtn;
      VipRadioButton vibranceBtn = rootView.findViewById(id);
      if (vibranceBtn == null) {
        break missingId;
      }

      id = R.id.videoTextureView;
      // The cast target is the app's VideoTextureView; this lookup only checks that the view is
      // present and has that type.
      VideoTextureView videoTextureView = rootView.findViewById(id);
      if (videoTextureView == null) {
        break missingId;
      }

      id = R.id.vignetteBtn;
      // Last lookup; once it succeeds, every required view is present and the return below always
      // runs.
      VipRadioButton vignetteBtn = rootView.findViewById(id);
      if (vignetteBtn == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and rootView0 appears twice: first for
      // the private rootLayout and again in its alphabetical slot for the public rootView field.
      return new ActivityEditBinding(rootView0, adjustMenu, ambianceBtn, blurBtn, bottomBar,
          bottomFunction, bottomLayers, bottomLayersBar, bottomMenu, bottomMenuRadioGroup,
          brightnessBtn, btnAIFilter, btnAdjust, btnAging, btnAnticlockwise, btnArt, btnBackground,
          btnBlend, btnBlur, btnBrushes, btnCharacter, btnClockwise, btnColorSplash, btnCrop,
          btnCutout, btnDispersion, btnDoodle, btnEffects, btnExposure, btnFeather, btnFill,
          btnFilterAdaptAll, btnFilterMenuDone, btnFilters, btnFit, btnFrame, btnFullPreview,
          btnGlitch, btnHFlip, btnHide, btnLayersAdd, btnLayersDelete, btnLayersDone,
          btnLayersDuplicate, btnLayersEdit, btnLayersLock, btnLayersMerge, btnLayersReplace,
          btnLayersSelect, btnMosaic, btnNeon, btnOpacity, btnOutline, btnPerspective, btnPortrait,
          btnPortraitAbs, btnPortraitFace, btnPortraitLeg, btnPortraitReshape, btnPortraitSmooth,
          btnPortraitSpotHeal, btnPortraitTattoo, btnReshape, btnRetouch, btnRotate, btnShadow,
          btnShape, btnSky, btnSkyFilterMenuDone, btnStamp, btnStickers, btnStyle, btnSubCancel,
          btnSubDone, btnTemplates, btnText, btnTools, btnTransform, btnTransformMenuDone, btnVFlip,
          btnWatercolor, container, contrastBtn, cropCanvasView, effectsMenu, effectsScrollView,
          exposureBtn, fadeBtn, filterMenu, fitMenu, flTabShowLayer, glowBtn, grainBtn, groupMenu,
          highlightBtn, highlightsBtn, hslBtn, hueBtn, iconAlbum, intensitySeekBar, ivAddLayer,
          ivBack, ivBottomNFT, ivBtnWatermarkDelete, ivContrast, ivDoneVip, ivEditEye, ivErase,
          ivEventGift, ivFilterFavorite, ivFreeLimit, ivHelp, ivLayers, ivLayersAdd, ivLayersTap,
          ivListLayers, ivNext, ivPurchase, ivRedo, ivResize, ivShowLayer, ivTriangle, ivTutorials,
          ivUndo, ivUpNFT, ivWatermark, lineAssistCenter, lineAssistHor, lineAssistVer,
          listLayersAdd, llTest, portraitMenu, progressSeekBar, rlAddHint, rlDownloadHint, rlFit,
          rlHandle, rlHandleContainer, rlHide, rlHoldHint, rlLimitHint, rlListLayers, rlPressHint,
          rlRulerView, rlTransform, rootView0, rotateMenu, rotateMenuRotate, rotateMenuSkew,
          rotateSubMenu, ruler, rvFavoriteFilter, rvFileItem, rvFileKind, rvGroups, rvLayers, rvList,
          rvListLayers, saturationBtn, scaleSeekBar, shadowsBtn, shapeMaskView, sharpenBtn,
          skewHelperView, skewNumber, skyFilterMenu, skyIntensitySeekBar, skyPercentSeekBar,
          skyPositionSeekBar, styleMenu, subMenu, subSeekBar, tabAdjust, tabAlbum, tabAlbumBar,
          tabAlbumCancel, tabAlbumDone, tabBtnSub, tabContent, tabLayersBtns, tabOverLayer,
          tabShowLayer, tabTitle, tagNew, tempBtn, tintBtn, toolsMenu, toolsScrollView, topBar,
          transformMenu, tvAddHint, tvAlbum, tvAutoHint, tvDownloadHint, tvExport2Template,
          tvHoldHint, tvIntensity, tvLayersSelected, tvLayersTitle, tvLayersTitleSecondary,
          tvLimitHint, tvNeon, tvRotate, tvScaleGrain, tvSkew, tvSkyIntensity, tvSkyPercent,
          tvSkyPosition, tvTest1, tvTest2, tvTitle, vibranceBtn, videoTextureView, vignetteBtn);
    }
    // Reached only through a break, with id naming the first missing view. getResourceName gives a
    // package:type/entry string, so a missing ambianceBtn yields an entry part of id/ambianceBtn
    // after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException instead of returning null, so callers that receive a
    // binding can use every field without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
