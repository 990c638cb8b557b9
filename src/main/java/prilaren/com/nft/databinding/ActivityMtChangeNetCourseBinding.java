/*
 * Binds the views of the activity_mt_change_net_course layout to typed final fields. inflate
 * builds the tree and passes its root to bind. bind looks up thirteen IDs in a fixed order, stops
 * with NullPointerException at the first one missing, and otherwise builds the binding. One field,
 * rlRoot, is not looked up by ID but is the root itself. The binding keeps only references, and
 * every field is non-null once construction succeeds.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTImageScaleView;

public final class ActivityMtChangeNetCourseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final MTImageScaleView image1;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final LinearLayout llSelectorAlreadyKnow;

  @NonNull
  public final RelativeLayout rlBtnAddPolygon;

  @NonNull
  public final RelativeLayout rlBtnBsc;

  @NonNull
  public final RelativeLayout rlBtnMetamask;

  /**
   * bind sets this field to the cast root view rather than finding it by ID, so it refers to the
   * same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlNavBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final MTCustomFontTextView tvAddPolygonMessage;

  @NonNull
  public final MTCustomFontTextView tvBscMessage;

  private ActivityMtChangeNetCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnIcon, @NonNull MTImageScaleView image1,
      @NonNull ImageView topImage, @NonNull LinearLayout llContain,
      @NonNull LinearLayout llSelectorAlreadyKnow, @NonNull RelativeLayout rlBtnAddPolygon,
      @NonNull RelativeLayout rlBtnBsc, @NonNull RelativeLayout rlBtnMetamask,
      @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlNavBottom, @NonNull RelativeLayout rlTop,
      @NonNull MTCustomFontTextView tvAddPolygonMessage, @NonNull MTCustomFontTextView tvBscMessage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnIcon = btnIcon;
    this.image1 = image1;
    this.topImage = topImage;
    this.llContain = llContain;
    this.llSelectorAlreadyKnow = llSelectorAlreadyKnow;
    this.rlBtnAddPolygon = rlBtnAddPolygon;
    this.rlBtnBsc = rlBtnBsc;
    this.rlBtnMetamask = rlBtnMetamask;
    this.rlRoot = rlRoot;
    this.rlNavBottom = rlNavBottom;
    this.rlTop = rlTop;
    this.tvAddPolygonMessage = tvAddPolygonMessage;
    this.tvBscMessage = tvBscMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtChangeNetCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtChangeNetCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned root as the layout's top view, and parent only supplies
    // layout params. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_mt_change_net_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtChangeNetCourseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is assigned before each lookup, so on a break it names the view that failed. For example,
    // with rl_btn_bsc absent, the seven earlier lookups succeed and the error names rl_btn_bsc.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_icon;
      ImageView btnIcon = rootView.findViewById(id);
      if (btnIcon == null) {
        break missingId;
      }

      id = R.id.iv_image1;
      MTImageScaleView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout llContain = rootView.findViewById(id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.ll_selector_already_know;
      LinearLayout llSelectorAlreadyKnow = rootView.findViewById(id);
      if (llSelectorAlreadyKnow == null) {
        break missingId;
      }

      id = R.id.rl_btn_add_polygon;
      RelativeLayout rlBtnAddPolygon = rootView.findViewById(id);
      if (rlBtnAddPolygon == null) {
        break missingId;
      }

      id = R.id.rl_btn_bsc;
      RelativeLayout rlBtnBsc = rootView.findViewById(id);
      if (rlBtnBsc == null) {
        break missingId;
      }

      id = R.id.rl_btn_metamask;
      RelativeLayout rlBtnMetamask = rootView.findViewById(id);
      if (rlBtnMetamask == null) {
        break missingId;
      }

      // This cast sits in the middle of the sequence. A root that is not a RelativeLayout throws
      // ClassCastException here, after nine lookups have passed and before rl_nav_bottom and the
      // later IDs are checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_nav_bottom;
      RelativeLayout rlNavBottom = rootView.findViewById(id);
      if (rlNavBottom == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_add_polygon_message;
      MTCustomFontTextView tvAddPolygonMessage = rootView.findViewById(id);
      if (tvAddPolygonMessage == null) {
        break missingId;
      }

      id = R.id.tv_bsc_message;
      MTCustomFontTextView tvBscMessage = rootView.findViewById(id);
      if (tvBscMessage == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Six of them are RelativeLayout,
      // so swapping two would still compile but would put views in the wrong fields.
      return new ActivityMtChangeNetCourseBinding((RelativeLayout) rootView, btnBack, btnIcon,
          image1, topImage, llContain, llSelectorAlreadyKnow, rlBtnAddPolygon, rlBtnBsc,
          rlBtnMetamask, rlRoot, rlNavBottom, rlTop, tvAddPolygonMessage, tvBscMessage);
    }
    // getResourceName turns the failing id into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
