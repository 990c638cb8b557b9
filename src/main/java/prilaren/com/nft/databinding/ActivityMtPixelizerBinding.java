/*
 * Binds the views of the activity_mt_pixelizer layout to typed final fields, so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and passes its root to bind.
 * bind looks up each child view by resource id in a fixed order and calls the private constructor
 * only once every lookup has found a view. A missing id stops the lookups there and throws a
 * NullPointerException that names that id, so a binding never comes back with an empty field. The
 * root itself must be a RelativeLayout, because bind casts it before constructing.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * the fields are final, so a binding keeps pointing at the same view objects for its whole life.
 */
public final class ActivityMtPixelizerBinding implements ViewBinding {
  /**
   * Holds the layout's top view, cast to RelativeLayout in bind; it is exposed only through
   * getRoot so it satisfies the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is filled from the R.id entry looked up in bind, and every one is
   * required: none of them is ever null on a returned binding.
   */
  @NonNull
  public final SeekBar colorAccountSeekBar;

  @NonNull
  public final FrameLayout flBtnEditArea;

  @NonNull
  public final ImageView ivBasic;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnEdit;

  @NonNull
  public final ImageView ivBtnSave;

  @NonNull
  public final ImageView ivBtnVip;

  @NonNull
  public final ImageView ivBtnWatermarkDelete;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final ImageView ivSourceImage;

  @NonNull
  public final ImageView ivSuper;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTabArea;

  /**
   * Typed as the app's VideoTextureView, so the layout element with this id must create that
   * class, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final VideoTextureView renderView;

  @NonNull
  public final RelativeLayout rlCenter;

  @NonNull
  public final RelativeLayout rlColorSeekBarParam;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final RelativeLayout rlSeekBarParam;

  @NonNull
  public final RelativeLayout rlSuperSeekBarParam;

  @NonNull
  public final RelativeLayout rlWatermarkContain;

  @NonNull
  public final RecyclerView rvBg;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Kept as a plain View, so the layout may use any view class for this id without breaking the
   * lookup.
   */
  @NonNull
  public final View splitView;

  @NonNull
  public final SeekBar superSeekBar;

  @NonNull
  public final MTCustomFontTextView tvBasic;

  @NonNull
  public final MTCustomFontTextView tvBg;

  @NonNull
  public final MTCustomFontTextView tvCutout;

  /**
   * The two debug text views are looked up like the others, so the layout must still contain them
   * or bind fails.
   */
  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvDebug2;

  @NonNull
  public final MTCustomFontTextView tvOriginal;

  @NonNull
  public final MTCustomFontTextView tvSuper;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  /**
   * Stores already-verified views; it does no lookups or checks of its own and relies on bind
   * having rejected any null.
   */
  private ActivityMtPixelizerBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar colorAccountSeekBar, @NonNull FrameLayout flBtnEditArea,
      @NonNull ImageView ivBasic, @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnEdit,
      @NonNull ImageView ivBtnSave, @NonNull ImageView ivBtnVip,
      @NonNull ImageView ivBtnWatermarkDelete, @NonNull ImageView ivPro,
      @NonNull ImageView ivSourceImage, @NonNull ImageView ivSuper, @NonNull ImageView ivWatermark,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llTabArea,
      @NonNull VideoTextureView renderView, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlColorSeekBarParam, @NonNull RelativeLayout rlNavTop,
      @NonNull RelativeLayout rlSeekBarParam, @NonNull RelativeLayout rlSuperSeekBarParam,
      @NonNull RelativeLayout rlWatermarkContain, @NonNull RecyclerView rvBg,
      @NonNull SeekBar seekBar, @NonNull View splitView, @NonNull SeekBar superSeekBar,
      @NonNull MTCustomFontTextView tvBasic, @NonNull MTCustomFontTextView tvBg,
      @NonNull MTCustomFontTextView tvCutout, @NonNull TextView tvDebug,
      @NonNull TextView tvDebug2, @NonNull MTCustomFontTextView tvOriginal,
      @NonNull MTCustomFontTextView tvSuper, @NonNull MTCustomMediumFontTextView tvTitle) {
    this.rootView = rootView;
    this.colorAccountSeekBar = colorAccountSeekBar;
    this.flBtnEditArea = flBtnEditArea;
    this.ivBasic = ivBasic;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnEdit = ivBtnEdit;
    this.ivBtnSave = ivBtnSave;
    this.ivBtnVip = ivBtnVip;
    this.ivBtnWatermarkDelete = ivBtnWatermarkDelete;
    this.ivPro = ivPro;
    this.ivSourceImage = ivSourceImage;
    this.ivSuper = ivSuper;
    this.ivWatermark = ivWatermark;
    this.llBottom = llBottom;
    this.llTabArea = llTabArea;
    this.renderView = renderView;
    this.rlCenter = rlCenter;
    this.rlColorSeekBarParam = rlColorSeekBarParam;
    this.rlNavTop = rlNavTop;
    this.rlSeekBarParam = rlSeekBarParam;
    this.rlSuperSeekBarParam = rlSuperSeekBarParam;
    this.rlWatermarkContain = rlWatermarkContain;
    this.rvBg = rvBg;
    this.seekBar = seekBar;
    this.splitView = splitView;
    this.superSeekBar = superSeekBar;
    this.tvBasic = tvBasic;
    this.tvBg = tvBg;
    this.tvCutout = tvCutout;
    this.tvDebug = tvDebug;
    this.tvDebug2 = tvDebug2;
    this.tvOriginal = tvOriginal;
    this.tvSuper = tvSuper;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same RelativeLayout that bind received, which the caller typically passes to
   * setContentView or adds to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout_ attributes have no parent to build
   * LayoutParams from and the returned root is detached.
   */
  @NonNull
  public static ActivityMtPixelizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly to
   * add the new root.
   */
  @NonNull
  public static ActivityMtPixelizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // what bind needs. The parent is still given so that the root gets LayoutParams matching the
    // container.
    View root = inflater.inflate(R.layout.activity_mt_pixelizer, parent, false);
    // Attaching happens only after inflation, through addView, so the root is added once and the
    // binding still wraps the root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view surfaces here as the NullPointerException thrown from bind, after
    // the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, for example one from an inflater or from a fragment.
   * rootView must be a RelativeLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ActivityMtPixelizerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the id of the failed lookup after
    // a break leaves the block.
    int id;
    // Each break jumps to the code just after this block. Example: if colorAccountSeekBar and
    // flBtnEditArea are found but ivBasic is not, id is still R.id.ivBasic when control lands
    // after the block, so the error names ivBasic.
    missingId: {
      // findViewById checks rootView itself and then its descendants, so ids are resolved only
      // inside this layout. The same id in another screen's layout does not clash.
      id = R.id.colorAccountSeekBar;
      SeekBar colorAccountSeekBar = (SeekBar) rootView.findViewById(id);
      if (colorAccountSeekBar == null) {
        break missingId;
      }

      id = R.id.flBtnEditArea;
      FrameLayout flBtnEditArea = (FrameLayout) rootView.findViewById(id);
      if (flBtnEditArea == null) {
        break missingId;
      }

      id = R.id.ivBasic;
      ImageView ivBasic = (ImageView) rootView.findViewById(id);
      if (ivBasic == null) {
        break missingId;
      }

      // Some ids use snake_case, such as iv_btn_back, while the field uses camelCase; the lookup
      // goes by the R.id name, not the field name.
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ivBtnEdit;
      ImageView ivBtnEdit = (ImageView) rootView.findViewById(id);
      if (ivBtnEdit == null) {
        break missingId;
      }

      id = R.id.ivBtnSave;
      ImageView ivBtnSave = (ImageView) rootView.findViewById(id);
      if (ivBtnSave == null) {
        break missingId;
      }

      id = R.id.iv_btn_vip;
      ImageView ivBtnVip = (ImageView) rootView.findViewById(id);
      if (ivBtnVip == null) {
        break missingId;
      }

      id = R.id.iv_btn_watermark_delete;
      ImageView ivBtnWatermarkDelete = (ImageView) rootView.findViewById(id);
      if (ivBtnWatermarkDelete == null) {
        break missingId;
      }

      id = R.id.ivPro;
      ImageView ivPro = (ImageView) rootView.findViewById(id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.ivSourceImage;
      ImageView ivSourceImage = (ImageView) rootView.findViewById(id);
      if (ivSourceImage == null) {
        break missingId;
      }

      id = R.id.ivSuper;
      ImageView ivSuper = (ImageView) rootView.findViewById(id);
      if (ivSuper == null) {
        break missingId;
      }

      id = R.id.iv_watermark;
      ImageView ivWatermark = (ImageView) rootView.findViewById(id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = (LinearLayout) rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llTabArea;
      LinearLayout llTabArea = (LinearLayout) rootView.findViewById(id);
      if (llTabArea == null) {
        break missingId;
      }

      // A view found under this id but of another class makes this cast throw ClassCastException
      // rather than take the missing-id path.
      id = R.id.renderView;
      VideoTextureView renderView = (VideoTextureView) rootView.findViewById(id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.rl_center;
      RelativeLayout rlCenter = (RelativeLayout) rootView.findViewById(id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.rlColorSeekBarParam;
      RelativeLayout rlColorSeekBarParam = (RelativeLayout) rootView.findViewById(id);
      if (rlColorSeekBarParam == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = (RelativeLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.rlSeekBarParam;
      RelativeLayout rlSeekBarParam = (RelativeLayout) rootView.findViewById(id);
      if (rlSeekBarParam == null) {
        break missingId;
      }

      id = R.id.rlSuperSeekBarParam;
      RelativeLayout rlSuperSeekBarParam = (RelativeLayout) rootView.findViewById(id);
      if (rlSuperSeekBarParam == null) {
        break missingId;
      }

      id = R.id.rl_watermark_contain;
      RelativeLayout rlWatermarkContain = (RelativeLayout) rootView.findViewById(id);
      if (rlWatermarkContain == null) {
        break missingId;
      }

      id = R.id.rvBg;
      RecyclerView rvBg = (RecyclerView) rootView.findViewById(id);
      if (rvBg == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // There is no cast, because the field type is View and any found view is accepted.
      id = R.id.splitView;
      View splitView = rootView.findViewById(id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.superSeekBar;
      SeekBar superSeekBar = (SeekBar) rootView.findViewById(id);
      if (superSeekBar == null) {
        break missingId;
      }

      id = R.id.tvBasic;
      MTCustomFontTextView tvBasic = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvBasic == null) {
        break missingId;
      }

      id = R.id.tvBg;
      MTCustomFontTextView tvBg = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tvCutout;
      MTCustomFontTextView tvCutout = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvCutout == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = (TextView) rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvDebug2;
      TextView tvDebug2 = (TextView) rootView.findViewById(id);
      if (tvDebug2 == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      MTCustomFontTextView tvOriginal = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tvSuper;
      MTCustomFontTextView tvSuper = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvSuper == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomMediumFontTextView tvTitle = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument here is non-null.
      return new ActivityMtPixelizerBinding((RelativeLayout) rootView, colorAccountSeekBar,
          flBtnEditArea, ivBasic, ivBtnBack, ivBtnEdit, ivBtnSave, ivBtnVip, ivBtnWatermarkDelete,
          ivPro, ivSourceImage, ivSuper, ivWatermark, llBottom, llTabArea, renderView, rlCenter,
          rlColorSeekBarParam, rlNavTop, rlSeekBarParam, rlSuperSeekBarParam, rlWatermarkContain,
          rvBg, seekBar, splitView, superSeekBar, tvBasic, tvBg, tvCutout, tvDebug, tvDebug2,
          tvOriginal, tvSuper, tvTitle);
    }
    // getResourceName returns the full package:type/entry form of the id, which the message shows
    // so the missing view can be found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see the same exception type whichever view is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
