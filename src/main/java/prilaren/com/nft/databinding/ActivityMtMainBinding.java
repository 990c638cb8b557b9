/*
 * Binds the activity_mt_main layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind finds the bottom navigation bar, the create, home and profile button areas, a
 * message tip view and a ViewPager by id. The constructor is private, so instances come only from
 * bind, and bind returns only when all eight lookups are non-null. Nothing is held beyond these
 * references, which are fixed at construction.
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

public final class ActivityMtMainBinding implements ViewBinding {
  /**
   * The bound tree's root, reachable only through getRoot; bind fills it by casting its argument,
   * so a root that is not a RelativeLayout fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView createButton;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final RelativeLayout navBottom;

  @NonNull
  public final RelativeLayout createButtonLayout;

  @NonNull
  public final LinearLayout homeButtonLayout;

  @NonNull
  public final RelativeLayout profileButtonLayout;

  /**
   * Typed as plain View, so callers get only the View API without a cast.
   */
  @NonNull
  public final View newMessageTip;

  @NonNull
  public final ViewPager mainPager;

  private ActivityMtMainBinding(@NonNull RelativeLayout root, @NonNull ImageView createButton,
      @NonNull ImageView profileIcon, @NonNull RelativeLayout navBottom,
      @NonNull RelativeLayout createButtonLayout, @NonNull LinearLayout homeButtonLayout,
      @NonNull RelativeLayout profileButtonLayout, @NonNull View newMessageTip,
      @NonNull ViewPager mainPager) {
    this.root = root;
    this.createButton = createButton;
    this.profileIcon = profileIcon;
    this.navBottom = navBottom;
    this.createButtonLayout = createButtonLayout;
    this.homeButtonLayout = homeButtonLayout;
    this.profileButtonLayout = profileButtonLayout;
    this.newMessageTip = newMessageTip;
    this.mainPager = mainPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMtMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and takes no LayoutParams from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here; a non-null parent is still used to build the
    // root's LayoutParams, and attaching happens below, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_mt_main, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that failed.
    // For example, if R.id.ll_nav_bottom is absent, the two earlier lookups have passed and the
    // throw reports ll_nav_bottom.
    missingId: {
      id = R.id.iv_btn_create;
      ImageView createButton = rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.iv_selector_mt_main_profile_icon;
      ImageView profileIcon = rootView.findViewById(id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.ll_nav_bottom;
      RelativeLayout navBottom = rootView.findViewById(id);
      if (navBottom == null) {
        break missingId;
      }

      id = R.id.rl_btn_create;
      RelativeLayout createButtonLayout = rootView.findViewById(id);
      if (createButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_btn_home;
      LinearLayout homeButtonLayout = rootView.findViewById(id);
      if (homeButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_btn_profile;
      RelativeLayout profileButtonLayout = rootView.findViewById(id);
      if (profileButtonLayout == null) {
        break missingId;
      }

      id = R.id.view_new_nft_message_tip;
      View newMessageTip = rootView.findViewById(id);
      if (newMessageTip == null) {
        break missingId;
      }

      id = R.id.view_pager_main;
      ViewPager mainPager = rootView.findViewById(id);
      if (mainPager == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; lookup order matters only for which
      // missing id gets reported.
      return new ActivityMtMainBinding((RelativeLayout) rootView, createButton, profileIcon,
          navBottom, createButtonLayout, homeButtonLayout, profileButtonLayout, newMessageTip,
          mainPager);
    }
    // getResourceName returns the package:type/entry form, and it throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
