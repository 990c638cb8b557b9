/*
 * Binds the dialog_combine_batch_rarity layout to typed fields: a RelativeLayout root holding a
 * tab strip in a horizontal scroll view, a ViewPager, a SeekBar with a percent label, done and
 * cancel images, and background and divider views. inflate creates the tree and hands the root to
 * bind. bind finds each required child by id and passes them to the private constructor. A missing
 * id stops bind with a NullPointerException naming it. Fields are final and set once, so a binding
 * keeps referring to the tree it was bound from.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogCombineBatchRarityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivBtnCancel;

  @NonNull
  public final ImageView ivBtnDone;

  /**
   * Typed as MTCustomMediumFontTextView; bind casts the view under iv_layer to that class, so the
   * layout must use it or a subclass.
   */
  @NonNull
  public final MTCustomMediumFontTextView ivLayer;

  @NonNull
  public final LinearLayout llTabContain;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlLayersRarityContain;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final MTCustomFontTextView tvLayerPercent;

  /**
   * A plain View, so any widget class under view_background binds here.
   */
  @NonNull
  public final View viewBackground;

  /**
   * Also a plain View; any widget class under view_line is accepted.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind after all lookups returned non-null views; each argument is stored
   * unchanged.
   */
  private DialogCombineBatchRarityBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivBtnCancel,
      @NonNull ImageView ivBtnDone, @NonNull MTCustomMediumFontTextView ivLayer,
      @NonNull LinearLayout llTabContain, @NonNull RelativeLayout rlContain,
      @NonNull RelativeLayout rlLayersRarityContain, @NonNull SeekBar seekBar,
      @NonNull MTCustomFontTextView tvLayerPercent, @NonNull View viewBackground,
      @NonNull View viewLine, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.ivBtnCancel = ivBtnCancel;
    this.ivBtnDone = ivBtnDone;
    this.ivLayer = ivLayer;
    this.llTabContain = llTabContain;
    this.rlContain = rlContain;
    this.rlLayersRarityContain = rlLayersRarityContain;
    this.seekBar = seekBar;
    this.tvLayerPercent = tvLayerPercent;
    this.viewBackground = viewBackground;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_width and layout_height take effect only once a
   * container assigns LayoutParams.
   */
  @NonNull
  public static DialogCombineBatchRarityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCombineBatchRarityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, which bind searches and
    // casts.
    View root = inflater.inflate(R.layout.dialog_combine_batch_rarity, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so a null result breaks out of the block with the
   * failing id kept for the message. Example: a layout without seek_bar passes the first seven
   * lookups, breaks with id equal to R.id.seek_bar, and the exception names that resource.
   */
  @NonNull
  public static DialogCombineBatchRarityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel;
      ImageView ivBtnCancel = rootView.findViewById(id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      id = R.id.iv_btn_done;
      ImageView ivBtnDone = rootView.findViewById(id);
      if (ivBtnDone == null) {
        break missingId;
      }

      id = R.id.iv_layer;
      MTCustomMediumFontTextView ivLayer = rootView.findViewById(id);
      if (ivLayer == null) {
        break missingId;
      }

      id = R.id.ll_tab_contain;
      LinearLayout llTabContain = rootView.findViewById(id);
      if (llTabContain == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rl_layers_rarity_contain;
      RelativeLayout rlLayersRarityContain = rootView.findViewById(id);
      if (rlLayersRarityContain == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_layer_percent;
      MTCustomFontTextView tvLayerPercent = rootView.findViewById(id);
      if (tvLayerPercent == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root element must be a RelativeLayout, or this cast throws ClassCastException after
      // the lookups.
      return new DialogCombineBatchRarityBinding((RelativeLayout) rootView, horizontalScrollView,
          ivBtnCancel, ivBtnDone, ivLayer, llTabContain, rlContain, rlLayersRarityContain, seekBar,
          tvLayerPercent, viewBackground, viewLine, viewPager);
    }
    // Converts the failing numeric id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
