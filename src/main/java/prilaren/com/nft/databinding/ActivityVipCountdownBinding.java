/*
 * Binds the VIP countdown layout. Under a LinearLayout root it holds two price text views, two
 * frame containers, a viewDays text view and four CountdownTextView fields. inflate builds the
 * view tree and then relies on bind, which performs nine ID lookups in order and returns a fully
 * populated instance or throws on the first gap. The fields are final and assigned once, so the
 * holder keeps pointing at the same views for its lifetime.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import prilaren.com.nft.view.CountdownTextView;

public final class ActivityVipCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFullDigit;

  @NonNull
  public final TextView tvActualPrice;

  @NonNull
  public final FrameLayout viewBackground;

  @NonNull
  public final FrameLayout viewAltStyle;

  @NonNull
  public final TextView viewDays;

  /**
   * A project view type; findViewById infers it from the assignment in bind, so a view with this
   * ID of any other class throws ClassCastException there rather than being treated as missing.
   */
  @NonNull
  public final CountdownTextView tvDays;

  @NonNull
  public final CountdownTextView tvHours;

  @NonNull
  public final CountdownTextView tvMinutes;

  @NonNull
  public final CountdownTextView tvSeconds;

  private ActivityVipCountdownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFullDigit,
      @NonNull TextView tvActualPrice, @NonNull FrameLayout viewBackground,
      @NonNull FrameLayout viewAltStyle, @NonNull TextView viewDays, @NonNull CountdownTextView tvDays,
      @NonNull CountdownTextView tvHours, @NonNull CountdownTextView tvMinutes, @NonNull CountdownTextView tvSeconds) {
    this.rootView = rootView;
    this.tvFullDigit = tvFullDigit;
    this.tvActualPrice = tvActualPrice;
    this.viewBackground = viewBackground;
    this.viewAltStyle = viewAltStyle;
    this.viewDays = viewDays;
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps the returned value equal to
    // the layout's own root view, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_vip_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCountdownBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters only for error reporting: tvFullDigit is checked first and tvSeconds
    // last, so a layout lacking both reports tvFullDigit.
    missingId: {
      id = R.id.tvFullDigit;
      TextView tvFullDigit = rootView.findViewById(id);
      if (tvFullDigit == null) {
        break missingId;
      }

      id = R.id.tvActualPrice;
      TextView tvActualPrice = rootView.findViewById(id);
      if (tvActualPrice == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      FrameLayout viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.viewAltStyle;
      FrameLayout viewAltStyle = rootView.findViewById(id);
      if (viewAltStyle == null) {
        break missingId;
      }

      id = R.id.viewDays;
      TextView viewDays = rootView.findViewById(id);
      if (viewDays == null) {
        break missingId;
      }

      id = R.id.tvDays;
      CountdownTextView tvDays = rootView.findViewById(id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvHours;
      CountdownTextView tvHours = rootView.findViewById(id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvMinutes;
      CountdownTextView tvMinutes = rootView.findViewById(id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      CountdownTextView tvSeconds = rootView.findViewById(id);
      if (tvSeconds == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new ActivityVipCountdownBinding((LinearLayout) rootView, tvFullDigit, tvActualPrice,
          viewBackground, viewAltStyle, viewDays, tvDays, tvHours, tvMinutes, tvSeconds);
    }
    // getResourceName yields the full package:type/entry form of the ID, which reads better in a
    // crash log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
