/*
 * Binds the views of the dialog_color_picker_v3 layout to typed fields, so callers reach the
 * FrameLayout root, hue view, color seek bars, value labels and close/done images without repeated
 * lookups. inflate builds the view tree from the layout and hands its root to bind. bind finds
 * every required child by id, in a fixed order, and passes them all to the private constructor.
 * Since bind is the only path to an instance, every field is non-null once construction succeeds.
 * If any id is absent, bind stops at the first miss and throws a NullPointerException naming that
 * id's resource.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.unidream.colorPicker.CircleHueView;
import prilaren.com.nft.view.unidream.colorPicker.ColorSeekBar;
import android.widget.TextView;

/**
 * All references are final and set once in the constructor, so a binding stays tied to the view
 * tree it was bound against; a new tree needs a new bind call.
 */
public final class DialogColorPickerV3Binding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; typed FrameLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final CircleHueView hueView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final LinearLayout rgColorType;

  @NonNull
  public final ColorSeekBar sbColor1;

  @NonNull
  public final ColorSeekBar sbColor2;

  @NonNull
  public final ColorSeekBar sbColor3;

  @NonNull
  public final ColorSeekBar sbV;

  @NonNull
  public final RelativeLayout style1Bottom;

  @NonNull
  public final RelativeLayout style2Bottom;

  @NonNull
  public final LinearLayout tabColorPanel;

  @NonNull
  public final MTCustomFontTextView tvColor1;

  @NonNull
  public final MTCustomFontTextView tvColor2;

  @NonNull
  public final MTCustomFontTextView tvColor3;

  @NonNull
  public final MTCustomFontTextView tvColorStr;

  @NonNull
  public final MTCustomFontTextView tvHSL;

  @NonNull
  public final MTCustomFontTextView tvNum1;

  @NonNull
  public final MTCustomFontTextView tvNum2;

  @NonNull
  public final MTCustomFontTextView tvNum3;

  @NonNull
  public final MTCustomFontTextView tvRGB;

  @NonNull
  public final FrameLayout containLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView doneImage;

  @NonNull
  public final TextView colorStrText;

  @NonNull
  public final ColorSeekBar valueSeekBar;

  /**
   * Only bind calls this, after every lookup has succeeded, so all arguments arrive non-null. The
   * assignments just store references, and their order carries no meaning.
   */
  private DialogColorPickerV3Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerView, @NonNull CircleHueView hueView,
      @NonNull ImageView ivClose, @NonNull ImageView ivDone, @NonNull LinearLayout llContain,
      @NonNull LinearLayout rgColorType, @NonNull ColorSeekBar sbColor1,
      @NonNull ColorSeekBar sbColor2, @NonNull ColorSeekBar sbColor3, @NonNull ColorSeekBar sbV,
      @NonNull RelativeLayout style1Bottom, @NonNull RelativeLayout style2Bottom,
      @NonNull LinearLayout tabColorPanel, @NonNull MTCustomFontTextView tvColor1,
      @NonNull MTCustomFontTextView tvColor2, @NonNull MTCustomFontTextView tvColor3,
      @NonNull MTCustomFontTextView tvColorStr, @NonNull MTCustomFontTextView tvHSL,
      @NonNull MTCustomFontTextView tvNum1, @NonNull MTCustomFontTextView tvNum2,
      @NonNull MTCustomFontTextView tvNum3, @NonNull MTCustomFontTextView tvRGB,
      @NonNull FrameLayout containLayout,
      @NonNull ImageView closeImage,
      @NonNull ImageView doneImage,
      @NonNull TextView colorStrText,
      @NonNull ColorSeekBar valueSeekBar) {
    this.containLayout = containLayout;
    this.closeImage = closeImage;
    this.doneImage = doneImage;
    this.colorStrText = colorStrText;
    this.valueSeekBar = valueSeekBar;
    this.rootView = rootView;
    this.containerView = containerView;
    this.hueView = hueView;
    this.ivClose = ivClose;
    this.ivDone = ivDone;
    this.llContain = llContain;
    this.rgColorType = rgColorType;
    this.sbColor1 = sbColor1;
    this.sbColor2 = sbColor2;
    this.sbColor3 = sbColor3;
    this.sbV = sbV;
    this.style1Bottom = style1Bottom;
    this.style2Bottom = style2Bottom;
    this.tabColorPanel = tabColorPanel;
    this.tvColor1 = tvColor1;
    this.tvColor2 = tvColor2;
    this.tvColor3 = tvColor3;
    this.tvColorStr = tvColorStr;
    this.tvHSL = tvHSL;
    this.tvNum1 = tvNum1;
    this.tvNum2 = tvNum2;
    this.tvNum3 = tvNum3;
    this.tvRGB = tvRGB;
  }

  /**
   * Returns the same object that was passed to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is called with attachToRoot false even when attaching, so it returns the layout's
   * own root rather than parent, and bind gets the right view. A non-null parent still supplies
   * the root's LayoutParams during inflation.
   */
  @NonNull
  public static DialogColorPickerV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_color_picker_v3, parent, false);
    if (attachToParent) {
      // parent must be non-null here: with attachToParent true and a null parent, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id in turn. The labeled block lets any
   * miss skip the constructor and fall through to the error path, with id still holding the id
   * that failed. Example: a layout that has everything up to tvHSL but lacks tv_num_1 breaks with
   * id equal to R.id.tv_num_1, and the exception names that resource. Only the first missing view
   * is ever reported.
   */
  @NonNull
  public static DialogColorPickerV3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId jumps to the first statement after this block, past the return.
    missingId: {
      id = R.id.containerView;
      // findViewById is generic, so its result is cast to the declared local type on assignment. A
      // view of an unrelated class under this id throws ClassCastException instead of the
      // missing-view error.
      LinearLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.hueView;
      CircleHueView hueView = rootView.findViewById(id);
      if (hueView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.llContain;
      LinearLayout llContain = rootView.findViewById(id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.rg_color_type;
      LinearLayout rgColorType = rootView.findViewById(id);
      if (rgColorType == null) {
        break missingId;
      }

      id = R.id.sb_color_1;
      ColorSeekBar sbColor1 = rootView.findViewById(id);
      if (sbColor1 == null) {
        break missingId;
      }

      id = R.id.sb_color_2;
      ColorSeekBar sbColor2 = rootView.findViewById(id);
      if (sbColor2 == null) {
        break missingId;
      }

      id = R.id.sb_color_3;
      ColorSeekBar sbColor3 = rootView.findViewById(id);
      if (sbColor3 == null) {
        break missingId;
      }

      id = R.id.sbV;
      ColorSeekBar sbV = rootView.findViewById(id);
      if (sbV == null) {
        break missingId;
      }

      id = R.id.style1_bottom;
      RelativeLayout style1Bottom = rootView.findViewById(id);
      if (style1Bottom == null) {
        break missingId;
      }

      id = R.id.style2_bottom;
      RelativeLayout style2Bottom = rootView.findViewById(id);
      if (style2Bottom == null) {
        break missingId;
      }

      id = R.id.tab_color_panel;
      LinearLayout tabColorPanel = rootView.findViewById(id);
      if (tabColorPanel == null) {
        break missingId;
      }

      id = R.id.tv_color_1;
      MTCustomFontTextView tvColor1 = rootView.findViewById(id);
      if (tvColor1 == null) {
        break missingId;
      }

      id = R.id.tv_color_2;
      MTCustomFontTextView tvColor2 = rootView.findViewById(id);
      if (tvColor2 == null) {
        break missingId;
      }

      id = R.id.tv_color_3;
      MTCustomFontTextView tvColor3 = rootView.findViewById(id);
      if (tvColor3 == null) {
        break missingId;
      }

      id = R.id.tvColorStr;
      MTCustomFontTextView tvColorStr = rootView.findViewById(id);
      if (tvColorStr == null) {
        break missingId;
      }

      id = R.id.tvHSL;
      MTCustomFontTextView tvHSL = rootView.findViewById(id);
      if (tvHSL == null) {
        break missingId;
      }

      id = R.id.tv_num_1;
      MTCustomFontTextView tvNum1 = rootView.findViewById(id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tv_num_2;
      MTCustomFontTextView tvNum2 = rootView.findViewById(id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tv_num_3;
      MTCustomFontTextView tvNum3 = rootView.findViewById(id);
      if (tvNum3 == null) {
        break missingId;
      }

      id = R.id.tvRGB;
      MTCustomFontTextView tvRGB = rootView.findViewById(id);
      if (tvRGB == null) {
        break missingId;
      }

      id = R.id.containLayout;
      FrameLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.doneImage;
      ImageView doneImage = rootView.findViewById(id);
      if (doneImage == null) {
        break missingId;
      }

      id = R.id.colorStrText;
      TextView colorStrText = rootView.findViewById(id);
      if (colorStrText == null) {
        break missingId;
      }

      id = R.id.valueSeekBar;
      ColorSeekBar valueSeekBar = rootView.findViewById(id);
      if (valueSeekBar == null) {
        break missingId;
      }

      // The root element of the layout must be a FrameLayout. Any other root class throws
      // ClassCastException here, even after every lookup passed.
      return new DialogColorPickerV3Binding((FrameLayout) rootView, containerView, hueView, ivClose,
          ivDone, llContain, rgColorType, sbColor1, sbColor2, sbColor3, sbV, style1Bottom,
          style2Bottom, tabColorPanel, tvColor1, tvColor2, tvColor3, tvColorStr, tvHSL, tvNum1,
          tvNum2, tvNum3, tvRGB, containLayout, closeImage, doneImage, colorStrText, valueSeekBar);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the message shows
    // the layout's id name. It throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
