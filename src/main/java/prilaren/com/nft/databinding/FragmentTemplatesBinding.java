/*
 * Gives typed access to the views of the fragment_templates layout: a back and a done image, a nav
 * bar, a title, a scroll view, six section containers and six RecyclerViews. inflate builds the
 * view tree, attaches it to the parent only if asked, and passes the root to bind. bind finds each
 * required child by id in a fixed order. If every child is found it hands them all to the private
 * constructor; at the first child not found it throws with that id's resource name. Once built,
 * the fields never change, and getRoot returns the root RelativeLayout.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.DrawableTextView;

public final class FragmentTemplatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout llBannerOs;

  @NonNull
  public final LinearLayout llGraffiti;

  @NonNull
  public final LinearLayout llMemes;

  @NonNull
  public final LinearLayout llPixel;

  @NonNull
  public final LinearLayout llPoster;

  @NonNull
  public final LinearLayout llUniDreamers;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final RecyclerView rvBanner;

  @NonNull
  public final RecyclerView rvGraffiti;

  @NonNull
  public final RecyclerView rvMemes;

  @NonNull
  public final RecyclerView rvPixel;

  @NonNull
  public final RecyclerView rvPoster;

  @NonNull
  public final RecyclerView rvUniDreams;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The same object as root, because bind casts the one rootView for both. It is the whole
   * inflated tree, not a child found by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final DrawableTextView tvTitle;

  private FragmentTemplatesBinding(@NonNull RelativeLayout root, @NonNull ImageView ivBack,
      @NonNull ImageView ivDone, @NonNull LinearLayout llBannerOs, @NonNull LinearLayout llGraffiti,
      @NonNull LinearLayout llMemes, @NonNull LinearLayout llPixel, @NonNull LinearLayout llPoster,
      @NonNull LinearLayout llUniDreamers, @NonNull RelativeLayout navBar,
      @NonNull RecyclerView rvBanner, @NonNull RecyclerView rvGraffiti,
      @NonNull RecyclerView rvMemes, @NonNull RecyclerView rvPixel, @NonNull RecyclerView rvPoster,
      @NonNull RecyclerView rvUniDreams, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout rootLayout, @NonNull DrawableTextView tvTitle) {
    this.root = root;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.llBannerOs = llBannerOs;
    this.llGraffiti = llGraffiti;
    this.llMemes = llMemes;
    this.llPixel = llPixel;
    this.llPoster = llPoster;
    this.llUniDreamers = llUniDreamers;
    this.navBar = navBar;
    this.rvBanner = rvBanner;
    this.rvGraffiti = rvGraffiti;
    this.rvMemes = rvMemes;
    this.rvPixel = rvPixel;
    this.rvPoster = rvPoster;
    this.rvUniDreams = rvUniDreams;
    this.scrollView = scrollView;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * The layout is inflated with attachToParent forced to false, so parent only supplies the layout
   * params and the root stays detached. When attachToParent is true the root is then added with
   * addView, so that case needs a non-null parent.
   */
  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is searched for beneath rootView with findViewById, in the order the fields are
   * declared. The first null result ends the search, so a layout that lacks both ivDone and
   * rvMemes reports only ivDone.
   */
  @NonNull
  public static FragmentTemplatesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below with id still
    // holding the failing value. Only a full pass reaches the return.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.llBannerOs;
      LinearLayout llBannerOs = rootView.findViewById(id);
      if (llBannerOs == null) {
        break missingId;
      }

      id = R.id.llGraffiti;
      LinearLayout llGraffiti = rootView.findViewById(id);
      if (llGraffiti == null) {
        break missingId;
      }

      id = R.id.llMemes;
      LinearLayout llMemes = rootView.findViewById(id);
      if (llMemes == null) {
        break missingId;
      }

      id = R.id.llPixel;
      LinearLayout llPixel = rootView.findViewById(id);
      if (llPixel == null) {
        break missingId;
      }

      id = R.id.llPoster;
      LinearLayout llPoster = rootView.findViewById(id);
      if (llPoster == null) {
        break missingId;
      }

      id = R.id.llUniDreamers;
      LinearLayout llUniDreamers = rootView.findViewById(id);
      if (llUniDreamers == null) {
        break missingId;
      }

      id = R.id.navBar;
      RelativeLayout navBar = rootView.findViewById(id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.rvBanner;
      RecyclerView rvBanner = rootView.findViewById(id);
      if (rvBanner == null) {
        break missingId;
      }

      id = R.id.rvGraffiti;
      RecyclerView rvGraffiti = rootView.findViewById(id);
      if (rvGraffiti == null) {
        break missingId;
      }

      id = R.id.rvMemes;
      RecyclerView rvMemes = rootView.findViewById(id);
      if (rvMemes == null) {
        break missingId;
      }

      id = R.id.rvPixel;
      RecyclerView rvPixel = rootView.findViewById(id);
      if (rvPixel == null) {
        break missingId;
      }

      id = R.id.rvPoster;
      RecyclerView rvPoster = rootView.findViewById(id);
      if (rvPoster == null) {
        break missingId;
      }

      id = R.id.rvUniDreams;
      RecyclerView rvUniDreams = rootView.findViewById(id);
      if (rvUniDreams == null) {
        break missingId;
      }

      // Unlike the other lookups, this id is read from org.litepal.R, so the layout's scroll view
      // must carry that same id value for the lookup to find it.
      id = org.litepal.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // No lookup is done here, because rootLayout is rootView itself. The cast throws
      // ClassCastException if the layout's root element is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      DrawableTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentTemplatesBinding((RelativeLayout) rootView, ivBack, ivDone, llBannerOs,
          llGraffiti, llMemes, llPixel, llPoster, llUniDreamers, navBar, rvBanner, rvGraffiti,
          rvMemes, rvPixel, rvPoster, rvUniDreams, scrollView, rootLayout, tvTitle);
    }
    // getResourceName turns the failing int id back into its full resource name, one ending in
    // id/tvTitle for example, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
