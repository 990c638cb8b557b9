/*
 * Holds typed references to the views of the activity_vip_c layout, so callers can reach them
 * without repeated lookups. A caller gets an instance in one of two ways. The first is inflate,
 * which builds the view tree, optionally attaches it to a parent, and passes the root to bind. The
 * second is calling bind directly on a tree that is already inflated. bind looks up each required
 * view by id in a fixed order and gives them all to the private constructor; if any lookup returns
 * null, it throws a NullPointerException naming the first absent id rather than returning a
 * partial binding. Every field is final and assigned once, so an instance stays tied to the one
 * view tree it was bound from.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.AutoPollRecyclerView;
import prilaren.com.nft.view.MidLineTextView;
import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import android.widget.FrameLayout;

/**
 * Three fields point to the same view as another field, because bind resolves them with the same
 * id: monthlyTab with tabMonthly, tvTermsOfUse with termsText, and tvPrivacyPolicy with
 * privacyText.
 */
public final class ActivityVipCBinding implements ViewBinding {
  /**
   * The root of the bound tree. bind casts the incoming view to RelativeLayout, so a layout whose
   * root is any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoPollRecyclerView arvFeatures;

  @NonNull
  public final RelativeLayout btnRestorePro;

  /**
   * Found under R.id.ivBack. Several fields here are named differently from their ids (hintIcon
   * from ivHint, tipsBgIcon from ivTipsBg, tabContainer from llTabContainer), so check bind before
   * renaming either side.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final ImageView tipsBgIcon;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final LinearLayout unipixelLayout;

  @NonNull
  public final RelativeLayout rlBottomArea;

  @NonNull
  public final RelativeLayout rlTopArea;

  @NonNull
  public final RelativeLayout rlTopBg;

  @NonNull
  public final RecyclerView proTipsList;

  /**
   * Resolved with org.litepal.R.id.scrollView rather than the app's own R. It is found only if
   * that constant equals the id the layout gives its scroll view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final RelativeLayout tabMonthly;

  @NonNull
  public final RelativeLayout tabOneTime;

  @NonNull
  public final RelativeLayout tabYearly;

  @NonNull
  public final RelativeLayout tabYearlySale;

  @NonNull
  public final MTCustomFontTextView contentText;

  @NonNull
  public final MTCustomFontTextView continueText;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView limitTimeText;

  @NonNull
  public final MTCustomBoldFontTextView tabMonthlyPrice;

  @NonNull
  public final MTCustomBoldFontTextView tabOneTimePrice;

  @NonNull
  public final MTCustomFontTextView planHintText;

  @NonNull
  public final AppUIBoldTextView popularText;

  @NonNull
  public final MTCustomFontTextView privacyText;

  @NonNull
  public final TextView savePercentText;

  @NonNull
  public final MTCustomFontTextView termsText;

  @NonNull
  public final TextView yearMonthlyPriceText;

  @NonNull
  public final MTCustomBoldFontTextView tabYearPrice;

  @NonNull
  public final MidLineTextView tabYearPriceOld;

  @NonNull
  public final TextView tabYearPriceSale;

  @NonNull
  public final TextView tabYearPriceSaleOff;

  @NonNull
  public final FrameLayout topArea;

  @NonNull
  public final FrameLayout bottomArea;

  /**
   * Looked up with R.id.tabMonthly, the same id used for tabMonthly. findViewById therefore
   * returns the same view, and both fields hold one object, typed here only as View.
   */
  @NonNull
  public final View monthlyTab;

  /**
   * Bound from R.id.tvTerms, so this is the same view as termsText, exposed through the plain
   * TextView type.
   */
  @NonNull
  public final TextView tvTermsOfUse;

  /**
   * Bound from R.id.tvPrivacy, so this is the same view as privacyText, exposed through the plain
   * TextView type.
   */
  @NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each argument is
   * non-null on arrival. The assignment order below does not matter because each field is an
   * independent final reference.
   */
  private ActivityVipCBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoPollRecyclerView arvFeatures, @NonNull RelativeLayout btnRestorePro,
      @NonNull ImageView backIcon, @NonNull ImageView hintIcon, @NonNull ImageView tipsBgIcon,
      @NonNull LinearLayout tabContainer, @NonNull LinearLayout unipixelLayout,
      @NonNull RelativeLayout rlBottomArea, @NonNull RelativeLayout rlTopArea,
      @NonNull RelativeLayout rlTopBg, @NonNull RecyclerView proTipsList,
      @NonNull ScrollView scrollView, @NonNull LinearLayout tabContent,
      @NonNull RelativeLayout tabMonthly, @NonNull RelativeLayout tabOneTime,
      @NonNull RelativeLayout tabYearly, @NonNull RelativeLayout tabYearlySale,
      @NonNull MTCustomFontTextView contentText, @NonNull MTCustomFontTextView continueText,
      @NonNull TextView guideText, @NonNull TextView limitTimeText,
      @NonNull MTCustomBoldFontTextView tabMonthlyPrice,
      @NonNull MTCustomBoldFontTextView tabOneTimePrice,
      @NonNull MTCustomFontTextView planHintText, @NonNull AppUIBoldTextView popularText,
      @NonNull MTCustomFontTextView privacyText, @NonNull TextView savePercentText,
      @NonNull MTCustomFontTextView termsText, @NonNull TextView yearMonthlyPriceText,
      @NonNull MTCustomBoldFontTextView tabYearPrice, @NonNull MidLineTextView tabYearPriceOld,
      @NonNull TextView tabYearPriceSale, @NonNull TextView tabYearPriceSaleOff,
      @NonNull FrameLayout topArea,
      @NonNull FrameLayout bottomArea,
      @NonNull View monthlyTab,
      @NonNull TextView tvTermsOfUse,
      @NonNull TextView tvPrivacyPolicy) {
    this.topArea = topArea;
    this.bottomArea = bottomArea;
    this.monthlyTab = monthlyTab;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.rootView = rootView;
    this.arvFeatures = arvFeatures;
    this.btnRestorePro = btnRestorePro;
    this.backIcon = backIcon;
    this.hintIcon = hintIcon;
    this.tipsBgIcon = tipsBgIcon;
    this.tabContainer = tabContainer;
    this.unipixelLayout = unipixelLayout;
    this.rlBottomArea = rlBottomArea;
    this.rlTopArea = rlTopArea;
    this.rlTopBg = rlTopBg;
    this.proTipsList = proTipsList;
    this.scrollView = scrollView;
    this.tabContent = tabContent;
    this.tabMonthly = tabMonthly;
    this.tabOneTime = tabOneTime;
    this.tabYearly = tabYearly;
    this.tabYearlySale = tabYearlySale;
    this.contentText = contentText;
    this.continueText = continueText;
    this.guideText = guideText;
    this.limitTimeText = limitTimeText;
    this.tabMonthlyPrice = tabMonthlyPrice;
    this.tabOneTimePrice = tabOneTimePrice;
    this.planHintText = planHintText;
    this.popularText = popularText;
    this.privacyText = privacyText;
    this.savePercentText = savePercentText;
    this.termsText = termsText;
    this.yearMonthlyPriceText = yearMonthlyPriceText;
    this.tabYearPrice = tabYearPrice;
    this.tabYearPriceOld = tabYearPriceOld;
    this.tabYearPriceSale = tabYearPriceSale;
    this.tabYearPriceSaleOff = tabYearPriceSaleOff;
  }

  /**
   * Satisfies ViewBinding with the narrower RelativeLayout type, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a standalone root. With no parent, the inflated root gets no parent-derived layout
   * parameters and is not attached anywhere.
   */
  @NonNull
  public static ActivityVipCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching is wanted. The parent is used only to build
    // the root's layout parameters, inflate returns the root rather than the parent, and the
    // actual attach is the explicit addView below.
    View root = inflater.inflate(R.layout.activity_vip_c, parent, false);
    // The parent must be non-null when attachToParent is true, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates all lookups to bind, so inflating a layout that lacks a required id ends in the
    // exception thrown there.
    return bind(root);
  }

  /**
   * Works on any inflated tree, not only one from inflate. findViewById searches the whole subtree
   * under rootView, so a view with the matching id at any depth satisfies each check.
   */
  @NonNull
  public static ActivityVipCBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value is still readable after a
    // break.
    int id;
    // Left with id set to the first view that could not be found
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if both ivHint
      // and tvGuide were absent, only ivHint would be reported, and nothing after it would be
      // checked.
      id = R.id.arvFeatures;
      AutoPollRecyclerView arvFeatures = rootView.findViewById(id);
      if (arvFeatures == null) {
        break missingId;
      }

      id = R.id.btnRestorePro;
      RelativeLayout btnRestorePro = rootView.findViewById(id);
      if (btnRestorePro == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivHint;
      ImageView hintIcon = rootView.findViewById(id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.ivTipsBg;
      ImageView tipsBgIcon = rootView.findViewById(id);
      if (tipsBgIcon == null) {
        break missingId;
      }

      id = R.id.llTabContainer;
      LinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.ll_unipixel;
      LinearLayout unipixelLayout = rootView.findViewById(id);
      if (unipixelLayout == null) {
        break missingId;
      }

      id = R.id.rlBottomArea;
      RelativeLayout rlBottomArea = rootView.findViewById(id);
      if (rlBottomArea == null) {
        break missingId;
      }

      id = R.id.rlTopArea;
      RelativeLayout rlTopArea = rootView.findViewById(id);
      if (rlTopArea == null) {
        break missingId;
      }

      id = R.id.rl_top_bg;
      RelativeLayout rlTopBg = rootView.findViewById(id);
      if (rlTopBg == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView proTipsList = rootView.findViewById(id);
      if (proTipsList == null) {
        break missingId;
      }

      // The only lookup that takes its id from a library resource class instead of
      // com.dranonix.nft.R.
      id = org.litepal.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabContent;
      LinearLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tabMonthly;
      RelativeLayout tabMonthly = rootView.findViewById(id);
      if (tabMonthly == null) {
        break missingId;
      }

      id = R.id.tabOneTime;
      RelativeLayout tabOneTime = rootView.findViewById(id);
      if (tabOneTime == null) {
        break missingId;
      }

      id = R.id.tabYearly;
      RelativeLayout tabYearly = rootView.findViewById(id);
      if (tabYearly == null) {
        break missingId;
      }

      id = R.id.tabYearlySale;
      RelativeLayout tabYearlySale = rootView.findViewById(id);
      if (tabYearlySale == null) {
        break missingId;
      }

      id = R.id.tvContent;
      MTCustomFontTextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      MTCustomFontTextView continueText = rootView.findViewById(id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.tvLimitTime;
      TextView limitTimeText = rootView.findViewById(id);
      if (limitTimeText == null) {
        break missingId;
      }

      id = R.id.tvMonthlyPrice;
      MTCustomBoldFontTextView tabMonthlyPrice = rootView.findViewById(id);
      if (tabMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.tvOneTimePrice;
      MTCustomBoldFontTextView tabOneTimePrice = rootView.findViewById(id);
      if (tabOneTimePrice == null) {
        break missingId;
      }

      id = R.id.tvPlanHint;
      MTCustomFontTextView planHintText = rootView.findViewById(id);
      if (planHintText == null) {
        break missingId;
      }

      id = R.id.tvPopular;
      AppUIBoldTextView popularText = rootView.findViewById(id);
      if (popularText == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      MTCustomFontTextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.tvSavePercent;
      TextView savePercentText = rootView.findViewById(id);
      if (savePercentText == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      MTCustomFontTextView termsText = rootView.findViewById(id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.tvYearMonthlyPrice;
      TextView yearMonthlyPriceText = rootView.findViewById(id);
      if (yearMonthlyPriceText == null) {
        break missingId;
      }

      id = R.id.tvYearPrice;
      MTCustomBoldFontTextView tabYearPrice = rootView.findViewById(id);
      if (tabYearPrice == null) {
        break missingId;
      }

      id = R.id.tvYearPriceOld;
      MidLineTextView tabYearPriceOld = rootView.findViewById(id);
      if (tabYearPriceOld == null) {
        break missingId;
      }

      id = R.id.tvYearPriceSale;
      TextView tabYearPriceSale = rootView.findViewById(id);
      if (tabYearPriceSale == null) {
        break missingId;
      }

      id = R.id.tvYearPriceSaleOff;
      TextView tabYearPriceSaleOff = rootView.findViewById(id);
      if (tabYearPriceSaleOff == null) {
        break missingId;
      }

      id = R.id.topArea;
      FrameLayout topArea = rootView.findViewById(id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.bottomArea;
      FrameLayout bottomArea = rootView.findViewById(id);
      if (bottomArea == null) {
        break missingId;
      }

      // A second lookup with the tabMonthly id. The tree has not changed since that id was found
      // above, so this returns the same view again.
      id = R.id.tabMonthly;
      View monthlyTab = rootView.findViewById(id);
      if (monthlyTab == null) {
        break missingId;
      }

      // Repeats the tvTerms lookup made earlier for termsText and returns that same view.
      id = R.id.tvTerms;
      TextView tvTermsOfUse = rootView.findViewById(id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      // Repeats the tvPrivacy lookup made earlier for privacyText and returns that same view.
      id = R.id.tvPrivacy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast requires the layout's root
      // element to be a RelativeLayout.
      return new ActivityVipCBinding((RelativeLayout) rootView, arvFeatures, btnRestorePro,
          backIcon, hintIcon, tipsBgIcon, tabContainer, unipixelLayout, rlBottomArea, rlTopArea,
          rlTopBg, proTipsList, scrollView, tabContent, tabMonthly, tabOneTime, tabYearly,
          tabYearlySale, contentText, continueText, guideText, limitTimeText, tabMonthlyPrice,
          tabOneTimePrice, planHintText, popularText, privacyText, savePercentText, termsText,
          yearMonthlyPriceText, tabYearPrice, tabYearPriceOld, tabYearPriceSale,
          tabYearPriceSaleOff, topArea, bottomArea, monthlyTab, tvTermsOfUse, tvPrivacyPolicy);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so the message
    // identifies the view by name instead of by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of constructing a binding with null fields, which would break the @NonNull
    // annotation on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
