package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.SimplyAutoPollRecyclerView;

public final class ActivityVipCountdownSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPurchaseDetail;

  @NonNull
  public final TextView tvSalePrice;

  @NonNull
  public final TextView tvYearlyPrice;

  @NonNull
  public final SimplyAutoPollRecyclerView arvFeatures;

  @NonNull
  public final RecyclerView rvProTips;

  @NonNull
  public final TextView tvHourTens;

  @NonNull
  public final TextView tvHourUnits;

  @NonNull
  public final TextView tvMinuteTens;

  @NonNull
  public final TextView tvMinuteUnits;

  @NonNull
  public final TextView tvSecondTens;

  @NonNull
  public final TextView tvSecondUnits;

  private ActivityVipCountdownSaleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPurchaseDetail, @NonNull TextView tvSalePrice, @NonNull TextView tvYearlyPrice, @NonNull SimplyAutoPollRecyclerView arvFeatures, @NonNull RecyclerView rvProTips, @NonNull TextView tvHourTens, @NonNull TextView tvHourUnits, @NonNull TextView tvMinuteTens, @NonNull TextView tvMinuteUnits, @NonNull TextView tvSecondTens, @NonNull TextView tvSecondUnits) {
    this.rootView = rootView;
    this.tvPurchaseDetail = tvPurchaseDetail;
    this.tvSalePrice = tvSalePrice;
    this.tvYearlyPrice = tvYearlyPrice;
    this.arvFeatures = arvFeatures;
    this.rvProTips = rvProTips;
    this.tvHourTens = tvHourTens;
    this.tvHourUnits = tvHourUnits;
    this.tvMinuteTens = tvMinuteTens;
    this.tvMinuteUnits = tvMinuteUnits;
    this.tvSecondTens = tvSecondTens;
    this.tvSecondUnits = tvSecondUnits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCountdownSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCountdownSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_countdown_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCountdownSaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPurchaseDetail;
      TextView tvPurchaseDetail = rootView.findViewById(id);
      if (tvPurchaseDetail == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      TextView tvSalePrice = rootView.findViewById(id);
      if (tvSalePrice == null) {
        break missingId;
      }

      id = R.id.tvYearlyPrice;
      TextView tvYearlyPrice = rootView.findViewById(id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.arvFeatures;
      SimplyAutoPollRecyclerView arvFeatures = rootView.findViewById(id);
      if (arvFeatures == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView rvProTips = rootView.findViewById(id);
      if (rvProTips == null) {
        break missingId;
      }

      id = R.id.tvHourTens;
      TextView tvHourTens = rootView.findViewById(id);
      if (tvHourTens == null) {
        break missingId;
      }

      id = R.id.tvHourUnits;
      TextView tvHourUnits = rootView.findViewById(id);
      if (tvHourUnits == null) {
        break missingId;
      }

      id = R.id.tvMinuteTens;
      TextView tvMinuteTens = rootView.findViewById(id);
      if (tvMinuteTens == null) {
        break missingId;
      }

      id = R.id.tvMinuteUnits;
      TextView tvMinuteUnits = rootView.findViewById(id);
      if (tvMinuteUnits == null) {
        break missingId;
      }

      id = R.id.tvSecondTens;
      TextView tvSecondTens = rootView.findViewById(id);
      if (tvSecondTens == null) {
        break missingId;
      }

      id = R.id.tvSecondUnits;
      TextView tvSecondUnits = rootView.findViewById(id);
      if (tvSecondUnits == null) {
        break missingId;
      }

      return new ActivityVipCountdownSaleBinding((LinearLayout) rootView, tvPurchaseDetail, tvSalePrice, tvYearlyPrice, arvFeatures, rvProTips, tvHourTens, tvHourUnits, tvMinuteTens, tvMinuteUnits, tvSecondTens, tvSecondUnits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
