/*
 * Binds a RelativeLayout root containing one plain View under the border ID. Only bind is offered,
 * so the caller inflates the layout itself and passes its root in. bind throws a
 * NullPointerException naming the ID if the border view is absent.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ViewCombineSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View borderView;

  private ViewCombineSelectBinding(@NonNull RelativeLayout rootView, @NonNull View borderView) {
    this.rootView = rootView;
    this.borderView = borderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCombineSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_border;
      View borderView = rootView.findViewById(id);
      if (borderView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ViewCombineSelectBinding((RelativeLayout) rootView, borderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
