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

public final class ActivityVipNewyearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFullDigit;

  @NonNull
  public final TextView tvActualPrice;

  @NonNull
  public final FrameLayout viewDefaultStyle;

  @NonNull
  public final FrameLayout viewAltStyle;

  @NonNull
  public final FrameLayout viewAltStyleExtra;

  @NonNull
  public final TextView tvSaleTime;

  private ActivityVipNewyearBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFullDigit, @NonNull TextView tvActualPrice, @NonNull FrameLayout viewDefaultStyle, @NonNull FrameLayout viewAltStyle, @NonNull FrameLayout viewAltStyleExtra, @NonNull TextView tvSaleTime) {
    this.rootView = rootView;
    this.tvFullDigit = tvFullDigit;
    this.tvActualPrice = tvActualPrice;
    this.viewDefaultStyle = viewDefaultStyle;
    this.viewAltStyle = viewAltStyle;
    this.viewAltStyleExtra = viewAltStyleExtra;
    this.tvSaleTime = tvSaleTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipNewyearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNewyearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_newyear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipNewyearBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.viewDefaultStyle;
      FrameLayout viewDefaultStyle = rootView.findViewById(id);
      if (viewDefaultStyle == null) {
        break missingId;
      }

      id = R.id.viewAltStyle;
      FrameLayout viewAltStyle = rootView.findViewById(id);
      if (viewAltStyle == null) {
        break missingId;
      }

      id = R.id.viewAltStyleExtra;
      FrameLayout viewAltStyleExtra = rootView.findViewById(id);
      if (viewAltStyleExtra == null) {
        break missingId;
      }

      id = R.id.tvSaleTime;
      TextView tvSaleTime = rootView.findViewById(id);
      if (tvSaleTime == null) {
        break missingId;
      }

      return new ActivityVipNewyearBinding((LinearLayout) rootView, tvFullDigit, tvActualPrice, viewDefaultStyle, viewAltStyle, viewAltStyleExtra, tvSaleTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
