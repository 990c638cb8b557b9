/*
 * Binds the views of the activity_mt_set_nft_on_opensea layout to typed final fields. The inflate
 * overloads build the layout and hand its root to bind. bind looks up each required id in order
 * and either constructs the binding with every view present or throws a NullPointerException
 * naming the first missing id. The root must be a RelativeLayout because bind casts it.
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

import prilaren.com.nft.view.mint.MTImageScaleView;

public final class ActivityMtSetNftOnOpenseaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  /**
   * Both image fields use the app's MTImageScaleView, so the layout must create that class under
   * these ids or the casts in bind throw ClassCastException.
   */
  @NonNull
  public final MTImageScaleView ivImage1;

  @NonNull
  public final MTImageScaleView ivImage2;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final RelativeLayout rlTop;

  private ActivityMtSetNftOnOpenseaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull MTImageScaleView ivImage1,
      @NonNull MTImageScaleView ivImage2, @NonNull ImageView ivTop, @NonNull LinearLayout llContain,
      @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivTop = ivTop;
    this.llContain = llContain;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtSetNftOnOpenseaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtSetNftOnOpenseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root, not parent, goes to bind; addView
    // then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mt_set_nft_on_opensea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtSetNftOnOpenseaBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the id that failed, because each lookup sets it first.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_image1;
      MTImageScaleView ivImage1 = (MTImageScaleView) rootView.findViewById(id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.iv_image2;
      MTImageScaleView ivImage2 = (MTImageScaleView) rootView.findViewById(id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = (ImageView) rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout llContain = (LinearLayout) rootView.findViewById(id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = (RelativeLayout) rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      // Reached only when all lookups found their views, so the binding has no null fields.
      return new ActivityMtSetNftOnOpenseaBinding((RelativeLayout) rootView, ivBtnBack, ivImage1,
          ivImage2, ivTop, llContain, rlTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
