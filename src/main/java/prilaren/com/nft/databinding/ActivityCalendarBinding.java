package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View b;

  @NonNull
  public final ViewPager d;

  @NonNull
  public final FrameLayout c;

  private ActivityCalendarBinding(@NonNull LinearLayout rootView, @NonNull View b, @NonNull ViewPager d, @NonNull FrameLayout c) {
    this.rootView = rootView;
    this.b = b;
    this.d = d;
    this.c = c;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      View b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.d;
      ViewPager d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      id = R.id.c;
      FrameLayout c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      return new ActivityCalendarBinding((LinearLayout) rootView, b, d, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
