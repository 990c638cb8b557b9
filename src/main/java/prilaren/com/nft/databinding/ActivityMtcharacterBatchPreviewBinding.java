/*
 * Binds the batch preview layout, a paging screen with top and bottom navigation layouts, to typed
 * view references. Inflating always goes through bind, which finds seven required children by ID
 * and stores them with the root in final fields. Field names differ from the layout IDs, so
 * pageBackButton comes from iv_btn_page_back and viewPager from view_pager. A child missing from
 * the tree aborts bind with an exception naming its ID.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ActivityMtcharacterBatchPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView pageBackButton;

  @NonNull
  public final ImageView pageNextButton;

  @NonNull
  public final RelativeLayout navBottomLayout;

  @NonNull
  public final RelativeLayout navTopLayout;

  @NonNull
  public final MTCustomFontTextView pageMessageText;

  /**
   * The ViewPager is looked up last, so in a tree missing both it and an earlier view, the error
   * names the earlier one.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this, after all seven lookups succeeded.
   */
  private ActivityMtcharacterBatchPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView pageBackButton,
      @NonNull ImageView pageNextButton, @NonNull RelativeLayout navBottomLayout,
      @NonNull RelativeLayout navTopLayout, @NonNull MTCustomFontTextView pageMessageText,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.pageBackButton = pageBackButton;
    this.pageNextButton = pageNextButton;
    this.navBottomLayout = navBottomLayout;
    this.navTopLayout = navTopLayout;
    this.pageMessageText = pageMessageText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtcharacterBatchPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtcharacterBatchPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root; the false
    // flag leaves attaching to the branch below.
    View root = inflater.inflate(R.layout.activity_mtcharacter_batch_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtcharacterBatchPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // One int is reused across lookups, and whichever lookup fails first leaves its ID for the
    // error after the block; a missing rl_nav_top is reported by name while navBottomLayout,
    // already found, is dropped.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_page_back;
      ImageView pageBackButton = rootView.findViewById(id);
      if (pageBackButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_page_next;
      ImageView pageNextButton = rootView.findViewById(id);
      if (pageNextButton == null) {
        break missingId;
      }

      id = R.id.rl_nav_bottom;
      RelativeLayout navBottomLayout = rootView.findViewById(id);
      if (navBottomLayout == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTopLayout = rootView.findViewById(id);
      if (navTopLayout == null) {
        break missingId;
      }

      id = R.id.tv_page_message;
      MTCustomFontTextView pageMessageText = rootView.findViewById(id);
      if (pageMessageText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here, so bind only accepts trees whose root is that
      // type.
      return new ActivityMtcharacterBatchPreviewBinding((RelativeLayout) rootView, backButton,
          pageBackButton, pageNextButton, navBottomLayout, navTopLayout, pageMessageText,
          viewPager);
    }
    // getResourceName maps the ID back to its package-qualified name, which the exception message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
