/*
 * Binds the views of the activity_splash_guide layout to typed fields. inflate builds the view
 * tree from the layout resource and hands it to bind, which looks up each required child by ID and
 * throws a NullPointerException naming the first one it cannot find. A successful bind yields an
 * immutable holder whose getRoot returns the RelativeLayout at the top of the tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.NoScrollViewPager;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ActivitySplashGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llIcon;

  /**
   * Holds the same object as root, because bind casts the root view itself into this field instead
   * of looking up a child.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final MTCustomFontTextView tvNext;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivitySplashGuideBinding(@NonNull RelativeLayout root, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llIcon, @NonNull RelativeLayout contentLayout,
      @NonNull MTCustomFontTextView tvNext, @NonNull MTCustomMediumFontTextView tvTitle,
      @NonNull NoScrollViewPager viewPager) {
    this.root = root;
    this.llBottom = llBottom;
    this.llIcon = llIcon;
    this.contentLayout = contentLayout;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent to build layout parameters, and attaching
    // is done separately below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_splash_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashGuideBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up, so after a break it names the first missing view in the error.
    int id;
    missingId: {
      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_icon;
      LinearLayout llIcon = rootView.findViewById(id);
      if (llIcon == null) {
        break missingId;
      }

      // The root becomes contentLayout without any lookup. A root that is not a RelativeLayout
      // throws ClassCastException here, before tvNext, tvTitle and viewPager are searched.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.tvNext;
      MTCustomFontTextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomMediumFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySplashGuideBinding((RelativeLayout) rootView, llBottom, llIcon,
          contentLayout, tvNext, tvTitle, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
