/*
 * Binds the activity_mt_media_select layout to typed fields: two image buttons, a back button, an
 * album RecyclerView, a top bar and a ViewPager. inflate builds the tree and passes its root to
 * bind. bind looks each view up by id and fails on the first one it cannot find. Because the
 * constructor is private and bind checks every lookup, every field of a returned instance refers
 * to a live view in that tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

public final class ActivityMtMediaSelectBinding implements ViewBinding {
  /**
   * Set from bind's argument after a cast, so the layout root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView doneButton;

  @NonNull
  public final ImageView doneVipButton;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final RelativeLayout navTop;

  @NonNull
  public final ViewPager mediaPager;

  private ActivityMtMediaSelectBinding(@NonNull RelativeLayout root,
      @NonNull ImageView backButton, @NonNull ImageView doneButton,
      @NonNull ImageView doneVipButton, @NonNull RecyclerView albumList,
      @NonNull RelativeLayout navTop, @NonNull ViewPager mediaPager) {
    this.root = root;
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.doneVipButton = doneVipButton;
    this.albumList = albumList;
    this.navTop = navTop;
    this.mediaPager = mediaPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMtMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, and parent, when given, only supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_mt_media_select, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtMediaSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break carries control past the return with id set to the lookup that came back null. For
    // example, a missing R.id.recycler_view_album is reported even though the three image views
    // before it were found.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_done;
      ImageView doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_done_vip;
      ImageView doneVipButton = rootView.findViewById(id);
      if (doneVipButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_album;
      RecyclerView albumList = rootView.findViewById(id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTop = rootView.findViewById(id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.view_pager_media;
      ViewPager mediaPager = rootView.findViewById(id);
      if (mediaPager == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new ActivityMtMediaSelectBinding((RelativeLayout) rootView, backButton, doneButton,
          doneVipButton, albumList, navTop, mediaPager);
    }
    // The name comes out as package:type/entry; an id unknown to the resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
