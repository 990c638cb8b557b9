/*
 * Binds the activity_splash layout: a LinearLayout root, a RelativeLayout found under R.id.rl_snow
 * and a hint TextView. inflate hands the inflated root to bind, which looks up the two child views
 * and throws a NullPointerException naming the first missing id. The root is exposed both through
 * getRoot and as containerLayout.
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
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout snowLayout;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here, not a child view.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView hintText;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout snowLayout,
      @NonNull LinearLayout containerLayout, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.snowLayout = snowLayout;
    this.containerLayout = containerLayout;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches manually, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field snowLayout comes from an id spelled with an underscore, unlike the camel-case
      // tvHint.
      id = R.id.rl_snow;
      RelativeLayout snowLayout = rootView.findViewById(id);
      if (snowLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, between the two lookups,
      // and never reaches the missing-id message.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tvHint;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      return new ActivitySplashBinding((LinearLayout) rootView, snowLayout, containerLayout,
          hintText);
    }
    // id still holds the failed lookup's id, which getResourceName turns into its package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
