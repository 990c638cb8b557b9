/*
 * Binds the home header layout to typed fields. inflate builds the view tree and passes it to
 * bind. bind finds the icon and start text by id and throws at once if either is missing, so
 * callers read those views from final fields and never look them up again.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class LayoutHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView startText;

  private LayoutHomeHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView startText) {
    this.rootView = rootView;
    this.icon = icon;
    this.startText = startText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root, not the parent,
    // while parent still supplies the layout params; the attach is then done by hand. If the flag
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeHeaderBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the first view not found. For
    // example, if tvStart is absent, the exception message carries the full resource name of
    // tvStart.
    int id;
    missingId: {
      id = R.id.iv;
      // findViewById searches the root and its descendants. A null result passes the cast, but a
      // view of another type under this id throws ClassCastException.
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView startText = (TextView) rootView.findViewById(id);
      if (startText == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other root type fails this cast even when
      // both children were found.
      return new LayoutHomeHeaderBinding((RelativeLayout) rootView, icon, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
