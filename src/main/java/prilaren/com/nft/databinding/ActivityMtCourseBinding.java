/*
 * Binds the views of the course layout to typed fields. Both inflate methods inflate that layout
 * and hand the root to bind, which finds five views by ID in order and constructs the binding only
 * when none is missing. If a view is missing, bind throws a NullPointerException that names the
 * first missing ID.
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
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;
import android.widget.TextView;

public final class ActivityMtCourseBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast is what makes this a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Private, so instances come only from bind, where every view has already been found non-null.
   */
  private ActivityMtCourseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBtnBack,
      @NonNull LinearLayout llContain, @NonNull ViewPager viewPager,
      @NonNull TextView backButton,
      @NonNull LinearLayout contentContainer) {
    this.backButton = backButton;
    this.contentContainer = contentContainer;
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.llContain = llContain;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the new view, while a non-null parent
    // still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.activity_mt_course, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtCourseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing ID in place; for example, if
    // ll_contain is absent, id holds R.id.ll_contain and view_pager and the later views are not
    // searched.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout llContain = (LinearLayout) rootView.findViewById(id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the two LinearLayout arguments must stay in
      // constructor order, because swapping them would still compile.
      return new ActivityMtCourseBinding((RelativeLayout) rootView, ivBtnBack, llContain,
          viewPager, backButton, contentContainer);
    }
    // Turns the failing integer ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
