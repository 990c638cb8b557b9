package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class RvItemCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View g;

  @NonNull
  public final View f;

  @NonNull
  public final View b;

  @NonNull
  public final View h;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView d;

  private RvItemCalendarBinding(@NonNull LinearLayout rootView, @NonNull View g, @NonNull View f, @NonNull View b, @NonNull View h, @NonNull TextView c, @NonNull TextView e, @NonNull TextView d) {
    this.rootView = rootView;
    this.g = g;
    this.f = f;
    this.b = b;
    this.h = h;
    this.c = c;
    this.e = e;
    this.d = d;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.g;
      View g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      id = R.id.f;
      View f = rootView.findViewById(id);
      if (f == null) {
        break missingId;
      }

      id = R.id.b;
      View b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.h;
      View h = rootView.findViewById(id);
      if (h == null) {
        break missingId;
      }

      id = R.id.c;
      TextView c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.e;
      TextView e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.d;
      TextView d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      return new RvItemCalendarBinding((LinearLayout) rootView, g, f, b, h, c, e, d);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
