package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.CustomScrollView;

public final class ActivityMtShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownEntry;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView monthlyPlan;

  @NonNull
  public final TextView monthlyPlanCheck;

  @NonNull
  public final TextView yearlyPlan;

  @NonNull
  public final TextView yearlyPlanCheck;

  @NonNull
  public final TextView lifetimePlan;

  @NonNull
  public final TextView lifetimePlanCheck;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final TextView btnFloatingPurchase;

  @NonNull
  public final TextView btnSeePlans;

  @NonNull
  public final CustomScrollView scrollView;

  @NonNull
  public final FrameLayout floatingPurchaseBar;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final TextView tvMonthlyPrice;

  @NonNull
  public final TextView tvYearlyPrice;

  @NonNull
  public final TextView tvOneTimePrice;

  @NonNull
  public final TextView tvYearlyPerMonth;

  @NonNull
  public final TextView tvYearlyTotal;

  private ActivityMtShopBinding(@NonNull LinearLayout rootView, @NonNull TextView countdownEntry, @NonNull ImageView ivGift, @NonNull TextView monthlyPlan, @NonNull TextView monthlyPlanCheck, @NonNull TextView yearlyPlan, @NonNull TextView yearlyPlanCheck, @NonNull TextView lifetimePlan, @NonNull TextView lifetimePlanCheck, @NonNull TextView tvCountdown, @NonNull TextView btnPurchase, @NonNull TextView btnFloatingPurchase, @NonNull TextView btnSeePlans, @NonNull CustomScrollView scrollView, @NonNull FrameLayout floatingPurchaseBar, @NonNull TextView btnBack, @NonNull FrameLayout headerLayout, @NonNull TextView tvMonthlyPrice, @NonNull TextView tvYearlyPrice, @NonNull TextView tvOneTimePrice, @NonNull TextView tvYearlyPerMonth, @NonNull TextView tvYearlyTotal) {
    this.rootView = rootView;
    this.countdownEntry = countdownEntry;
    this.ivGift = ivGift;
    this.monthlyPlan = monthlyPlan;
    this.monthlyPlanCheck = monthlyPlanCheck;
    this.yearlyPlan = yearlyPlan;
    this.yearlyPlanCheck = yearlyPlanCheck;
    this.lifetimePlan = lifetimePlan;
    this.lifetimePlanCheck = lifetimePlanCheck;
    this.tvCountdown = tvCountdown;
    this.btnPurchase = btnPurchase;
    this.btnFloatingPurchase = btnFloatingPurchase;
    this.btnSeePlans = btnSeePlans;
    this.scrollView = scrollView;
    this.floatingPurchaseBar = floatingPurchaseBar;
    this.btnBack = btnBack;
    this.headerLayout = headerLayout;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvOneTimePrice = tvOneTimePrice;
    this.tvYearlyPerMonth = tvYearlyPerMonth;
    this.tvYearlyTotal = tvYearlyTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.countdownEntry;
      TextView countdownEntry = rootView.findViewById(id);
      if (countdownEntry == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.monthlyPlan;
      TextView monthlyPlan = rootView.findViewById(id);
      if (monthlyPlan == null) {
        break missingId;
      }

      id = R.id.monthlyPlanCheck;
      TextView monthlyPlanCheck = rootView.findViewById(id);
      if (monthlyPlanCheck == null) {
        break missingId;
      }

      id = R.id.yearlyPlan;
      TextView yearlyPlan = rootView.findViewById(id);
      if (yearlyPlan == null) {
        break missingId;
      }

      id = R.id.yearlyPlanCheck;
      TextView yearlyPlanCheck = rootView.findViewById(id);
      if (yearlyPlanCheck == null) {
        break missingId;
      }

      id = R.id.lifetimePlan;
      TextView lifetimePlan = rootView.findViewById(id);
      if (lifetimePlan == null) {
        break missingId;
      }

      id = R.id.lifetimePlanCheck;
      TextView lifetimePlanCheck = rootView.findViewById(id);
      if (lifetimePlanCheck == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      TextView btnPurchase = rootView.findViewById(id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btnFloatingPurchase;
      TextView btnFloatingPurchase = rootView.findViewById(id);
      if (btnFloatingPurchase == null) {
        break missingId;
      }

      id = R.id.btnSeePlans;
      TextView btnSeePlans = rootView.findViewById(id);
      if (btnSeePlans == null) {
        break missingId;
      }

      id = R.id.scrollView;
      CustomScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.floatingPurchaseBar;
      FrameLayout floatingPurchaseBar = rootView.findViewById(id);
      if (floatingPurchaseBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.tvMonthlyPrice;
      TextView tvMonthlyPrice = rootView.findViewById(id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tvYearlyPrice;
      TextView tvYearlyPrice = rootView.findViewById(id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = R.id.tvOneTimePrice;
      TextView tvOneTimePrice = rootView.findViewById(id);
      if (tvOneTimePrice == null) {
        break missingId;
      }

      id = R.id.tvYearlyPerMonth;
      TextView tvYearlyPerMonth = rootView.findViewById(id);
      if (tvYearlyPerMonth == null) {
        break missingId;
      }

      id = R.id.tvYearlyTotal;
      TextView tvYearlyTotal = rootView.findViewById(id);
      if (tvYearlyTotal == null) {
        break missingId;
      }

      return new ActivityMtShopBinding((LinearLayout) rootView, countdownEntry, ivGift, monthlyPlan, monthlyPlanCheck, yearlyPlan, yearlyPlanCheck, lifetimePlan, lifetimePlanCheck, tvCountdown, btnPurchase, btnFloatingPurchase, btnSeePlans, scrollView, floatingPurchaseBar, btnBack, headerLayout, tvMonthlyPrice, tvYearlyPrice, tvOneTimePrice, tvYearlyPerMonth, tvYearlyTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
