/*
 * Binds the home banner layout, a RelativeLayout root holding one RecyclerView. inflate inflates
 * detached, attaches only if asked, then runs bind, which resolves the RecyclerView by ID and
 * throws a NullPointerException naming the ID if it is missing.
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

public final class ViewHomeBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bannerList;

  private ViewHomeBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bannerList) {
    this.rootView = rootView;
    this.bannerList = bannerList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView gives the same tree as attaching directly, while
    // the parent still provides layout params.
    View root = inflater.inflate(R.layout.view_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The special banner binding looks up this same rv_banner ID, so both layouts expose their
      // list under one name.
      id = R.id.rv_banner;
      RecyclerView bannerList = rootView.findViewById(id);
      if (bannerList == null) {
        break missingId;
      }

      return new ViewHomeBannerBinding((RelativeLayout) rootView, bannerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
