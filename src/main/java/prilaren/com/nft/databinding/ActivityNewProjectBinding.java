/*
 * Binds the new-project screen's layout, a row of three bold text tabs over a paging container
 * plus a FrameLayout with ID adBanner, to typed view references. Inflate builds the tree and
 * passes it to bind, which finds six required children and stores them with the root. Any child
 * absent from the tree makes bind throw a NullPointerException with that child's resource name.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.NoScrollViewPager;

public final class ActivityNewProjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adBannerLayout;

  /**
   * Bound from the pageFragment ID, not an ID matching the field name, so renaming it in the
   * layout means changing the lookup in bind.
   */
  @NonNull
  public final NoScrollViewPager pageViewPager;

  @NonNull
  public final LinearLayout tabMenuLayout;

  @NonNull
  public final AppUIBoldTextView albumTabText;

  @NonNull
  public final AppUIBoldTextView canvasTabText;

  @NonNull
  public final AppUIBoldTextView templatesTabText;

  /**
   * Called only from bind once all six lookups succeeded, so each field is non-null.
   */
  private ActivityNewProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adBannerLayout, @NonNull NoScrollViewPager pageViewPager,
      @NonNull LinearLayout tabMenuLayout, @NonNull AppUIBoldTextView albumTabText,
      @NonNull AppUIBoldTextView canvasTabText, @NonNull AppUIBoldTextView templatesTabText) {
    this.rootView = rootView;
    this.adBannerLayout = adBannerLayout;
    this.pageViewPager = pageViewPager;
    this.tabMenuLayout = tabMenuLayout;
    this.albumTabText = albumTabText;
    this.canvasTabText = canvasTabText;
    this.templatesTabText = templatesTabText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so the root is returned rather than the
    // parent, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_new_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewProjectBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labeled block is exited at the first null lookup; with tvCanvas missing, id holds
    // R.id.tvCanvas and tvTemplates is never looked up.
    missingId: {
      id = R.id.adBanner;
      FrameLayout adBannerLayout = rootView.findViewById(id);
      if (adBannerLayout == null) {
        break missingId;
      }

      id = R.id.pageFragment;
      NoScrollViewPager pageViewPager = rootView.findViewById(id);
      if (pageViewPager == null) {
        break missingId;
      }

      id = R.id.tabMenu;
      LinearLayout tabMenuLayout = rootView.findViewById(id);
      if (tabMenuLayout == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      AppUIBoldTextView albumTabText = rootView.findViewById(id);
      if (albumTabText == null) {
        break missingId;
      }

      id = R.id.tvCanvas;
      AppUIBoldTextView canvasTabText = rootView.findViewById(id);
      if (canvasTabText == null) {
        break missingId;
      }

      id = R.id.tvTemplates;
      AppUIBoldTextView templatesTabText = rootView.findViewById(id);
      if (templatesTabText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ActivityNewProjectBinding((RelativeLayout) rootView, adBannerLayout, pageViewPager,
          tabMenuLayout, albumTabText, canvasTabText, templatesTabText);
    }
    // getResourceName converts the saved ID into its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
