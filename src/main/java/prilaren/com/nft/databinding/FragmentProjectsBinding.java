/*
 * Binds the fragment_projects layout. inflate creates it, and bind resolves seven children into
 * final fields with the RelativeLayout root: a projects RecyclerView, two LinearLayout tabs, three
 * TextViews and a header mask View. A binding exists only when every lookup succeeded; the first
 * missing id stops bind with a NullPointerException naming it. FragmentFeaturesBinding also looks
 * up the rvProjects and vHeaderMask ids, each binding searching only its own tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class FragmentProjectsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView projectsRecycler;

  @NonNull
  public final LinearLayout albumTab;

  @NonNull
  public final LinearLayout noProjectTab;

  @NonNull
  public final TextView cameraTextView;

  @NonNull
  public final TextView goTextView;

  @NonNull
  public final TextView photosTextView;

  /**
   * Held as a plain View, so bind accepts any view type under vHeaderMask.
   */
  @NonNull
  public final View maskView;

  private FragmentProjectsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView projectsRecycler, @NonNull LinearLayout albumTab,
      @NonNull LinearLayout noProjectTab, @NonNull TextView cameraTextView,
      @NonNull TextView goTextView, @NonNull TextView photosTextView, @NonNull View maskView) {
    this.rootView = rootView;
    this.projectsRecycler = projectsRecycler;
    this.albumTab = albumTab;
    this.noProjectTab = noProjectTab;
    this.cameraTextView = cameraTextView;
    this.goTextView = goTextView;
    this.photosTextView = photosTextView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as what bind receives. Attaching, when requested, happens
    // through addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.fragment_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run top to bottom; a null from any of them breaks out with id left at that lookup's
    // id.
    missingId: {
      id = R.id.rvProjects;
      RecyclerView projectsRecycler = (RecyclerView) rootView.findViewById(id);
      if (projectsRecycler == null) {
        break missingId;
      }

      id = R.id.tabAlbum;
      LinearLayout albumTab = (LinearLayout) rootView.findViewById(id);
      if (albumTab == null) {
        break missingId;
      }

      id = R.id.tabNoProject;
      LinearLayout noProjectTab = (LinearLayout) rootView.findViewById(id);
      if (noProjectTab == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      TextView cameraTextView = (TextView) rootView.findViewById(id);
      if (cameraTextView == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView goTextView = (TextView) rootView.findViewById(id);
      if (goTextView == null) {
        break missingId;
      }

      id = R.id.tvPhotos;
      TextView photosTextView = (TextView) rootView.findViewById(id);
      if (photosTextView == null) {
        break missingId;
      }

      id = R.id.vHeaderMask;
      // findViewById checks rootView itself as well as its descendants, so a root carrying this id
      // would also satisfy the check.
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast to succeed.
      return new FragmentProjectsBinding((RelativeLayout) rootView, projectsRecycler, albumTab,
          noProjectTab, cameraTextView, goTextView, photosTextView, maskView);
    }
    // Example: if tabNoProject is absent but rvProjects and tabAlbum are present, the third lookup
    // breaks out and the message names tabNoProject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
