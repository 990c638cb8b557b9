/*
 * Binds the fragment_features layout. inflate builds it under an optional parent, and bind
 * resolves the FeaturesHeaderView, the rvProjects RecyclerView and the vHeaderMask plain View into
 * final fields with the RelativeLayout root. Only the three-argument inflate exists here, so
 * callers pass a parent, possibly null, and an attach flag.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.feature.home.FeaturesHeaderView;

public final class FragmentFeaturesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FeaturesHeaderView headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View maskView;

  private FragmentFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull FeaturesHeaderView headerView, @NonNull RecyclerView recyclerView,
      @NonNull View maskView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the new root, while a non-null parent still
    // sets its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_features, parent, false);
    if (attachToParent) {
      // Reached only when attaching was requested, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturesBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Three lookups in order; the first null breaks to the throw below with that id.
    missingId: {
      id = R.id.headerView;
      FeaturesHeaderView headerView = (FeaturesHeaderView) rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.rvProjects;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vHeaderMask;
      // No cast: the mask is held as a plain View, so a view of any type with id vHeaderMask
      // satisfies it.
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      return new FragmentFeaturesBinding((RelativeLayout) rootView, headerView, recyclerView,
          maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
