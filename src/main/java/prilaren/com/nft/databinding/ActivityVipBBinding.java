/*
 * Holds direct references to the views of the activity_vip_b layout so callers can reach them
 * without repeated lookups. Callers get an instance in one of two ways. inflate builds the layout
 * and hands its root to bind, or bind is called directly on a view tree that already exists. bind
 * resolves each required view by ID in a fixed order and builds the object only when every lookup
 * succeeds; otherwise it throws with the resource name of the first ID it could not find. All
 * fields are final and set once in the private constructor, so an instance stays tied to the tree
 * it was bound to.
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
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.MidLineTextView;
import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

/**
 * Each public field is non-null once an instance exists, because bind never reaches the
 * constructor while any lookup has returned null.
 */
public final class ActivityVipBBinding implements ViewBinding {
    /**
     * The layout's outermost view, exposed only through getRoot; it is filled by casting the view
     * passed to bind to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout btnRestorePro;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final ImageView ivHint;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final LinearLayout llTabContainer;

    @NonNull
    public final LinearLayout llTipsContainer;

    @NonNull
    public final RelativeLayout rlBottomArea;

    @NonNull
    public final RelativeLayout rlTopArea;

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
    public final MTCustomFontTextView tvContent;

    @NonNull
    public final MTCustomFontTextView tvContinue;

    @NonNull
    public final TextView tvGuide;

    @NonNull
    public final TextView tvLimitTime;

    @NonNull
    public final MTCustomBoldFontTextView tvMonthlyPrice;

    @NonNull
    public final MTCustomBoldFontTextView tvOneTimePrice;

    @NonNull
    public final MTCustomFontTextView tvPlanHint;

    @NonNull
    public final AppUIBoldTextView tvPopular;

    @NonNull
    public final MTCustomFontTextView tvPrivacy;

    @NonNull
    public final TextView tvSavePercent;

    @NonNull
    public final MTCustomFontTextView tvTerms;

    @NonNull
    public final TextView tvYearMonthlyPrice;

    @NonNull
    public final MTCustomBoldFontTextView tvYearPrice;

    @NonNull
    public final MidLineTextView tvYearPriceOld;

    @NonNull
    public final TextView tvYearPriceSale;

    @NonNull
    public final TextView tvYearPriceSaleOff;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument. Arguments are matched to parameters by position only. Many neighbours share a
     * type, such as tvMonthlyPrice and tvOneTimePrice, which are both MTCustomBoldFontTextView.
     * Swapping two of them in bind's call would still compile but would wire the wrong views to
     * the fields.
     */
    private ActivityVipBBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnRestorePro,
            @NonNull ImageView ivBack, @NonNull ImageView ivBanner, @NonNull ImageView ivHint,
            @NonNull ImageView ivTitle, @NonNull LinearLayout llTabContainer,
            @NonNull LinearLayout llTipsContainer, @NonNull RelativeLayout rlBottomArea,
            @NonNull RelativeLayout rlTopArea, @NonNull ScrollView scrollView,
            @NonNull LinearLayout tabContent, @NonNull RelativeLayout tabMonthly,
            @NonNull RelativeLayout tabOneTime, @NonNull RelativeLayout tabYearly,
            @NonNull RelativeLayout tabYearlySale, @NonNull MTCustomFontTextView tvContent,
            @NonNull MTCustomFontTextView tvContinue, @NonNull TextView tvGuide,
            @NonNull TextView tvLimitTime, @NonNull MTCustomBoldFontTextView tvMonthlyPrice,
            @NonNull MTCustomBoldFontTextView tvOneTimePrice, @NonNull MTCustomFontTextView tvPlanHint,
            @NonNull AppUIBoldTextView tvPopular, @NonNull MTCustomFontTextView tvPrivacy,
            @NonNull TextView tvSavePercent, @NonNull MTCustomFontTextView tvTerms,
            @NonNull TextView tvYearMonthlyPrice, @NonNull MTCustomBoldFontTextView tvYearPrice,
            @NonNull MidLineTextView tvYearPriceOld, @NonNull TextView tvYearPriceSale,
            @NonNull TextView tvYearPriceSaleOff) {
        this.rootView = rootView;
        this.btnRestorePro = btnRestorePro;
        this.ivBack = ivBack;
        this.ivBanner = ivBanner;
        this.ivHint = ivHint;
        this.ivTitle = ivTitle;
        this.llTabContainer = llTabContainer;
        this.llTipsContainer = llTipsContainer;
        this.rlBottomArea = rlBottomArea;
        this.rlTopArea = rlTopArea;
        this.scrollView = scrollView;
        this.tabContent = tabContent;
        this.tabMonthly = tabMonthly;
        this.tabOneTime = tabOneTime;
        this.tabYearly = tabYearly;
        this.tabYearlySale = tabYearlySale;
        this.tvContent = tvContent;
        this.tvContinue = tvContinue;
        this.tvGuide = tvGuide;
        this.tvLimitTime = tvLimitTime;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.tvOneTimePrice = tvOneTimePrice;
        this.tvPlanHint = tvPlanHint;
        this.tvPopular = tvPopular;
        this.tvPrivacy = tvPrivacy;
        this.tvSavePercent = tvSavePercent;
        this.tvTerms = tvTerms;
        this.tvYearMonthlyPrice = tvYearMonthlyPrice;
        this.tvYearPrice = tvYearPrice;
        this.tvYearPriceOld = tvYearPriceOld;
        this.tvYearPriceSale = tvYearPriceSale;
        this.tvYearPriceSaleOff = tvYearPriceSaleOff;
    }

    /**
     * Returns the same view that bind received, the top of the bound tree, for example to pass to
     * setContentView.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's layout_* attributes have no parent
     * to build LayoutParams from.
     */
    @NonNull
    public static ActivityVipBBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * with no check.
     */
    @NonNull
    public static ActivityVipBBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent build LayoutParams from the root's layout
        // attributes but leaves attaching to the explicit addView below. As a result bind always
        // gets the inflated root itself; inflating with attach set to true would instead return
        // the parent.
        View root = inflater.inflate(R.layout.activity_vip_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a RelativeLayout holding all the listed IDs. If the root has
     * another type, the cast in the return statement throws ClassCastException, and only after
     * every lookup has succeeded.
     */
    @NonNull
    public static ActivityVipBBinding bind(@NonNull View rootView) {
        // Looks up every required view; the first one missing ends the block and is reported by ID.
        int id;
        // A break out of this labelled block skips the return, so the throw below runs only with
        // id still holding the ID that failed. Example: if ivBack and tvTerms are both absent,
        // ivBack is checked first, so the exception names ivBack and tvTerms is never looked up.
        missingId: {
            id = R.id.btnRestorePro;
            // findViewById searches rootView and all its descendants, so each view may sit at any
            // depth under the root.
            RelativeLayout btnRestorePro = rootView.findViewById(id);
            if (btnRestorePro == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivBanner;
            ImageView ivBanner = rootView.findViewById(id);
            if (ivBanner == null) {
                break missingId;
            }

            id = R.id.ivHint;
            ImageView ivHint = rootView.findViewById(id);
            if (ivHint == null) {
                break missingId;
            }

            id = R.id.ivTitle;
            ImageView ivTitle = rootView.findViewById(id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.llTabContainer;
            LinearLayout llTabContainer = rootView.findViewById(id);
            if (llTabContainer == null) {
                break missingId;
            }

            id = R.id.llTipsContainer;
            LinearLayout llTipsContainer = rootView.findViewById(id);
            if (llTipsContainer == null) {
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

            // Unlike the other IDs, this one is read from org.litepal.R, not from the R class
            // imported above.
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
            MTCustomFontTextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvContinue;
            MTCustomFontTextView tvContinue = rootView.findViewById(id);
            if (tvContinue == null) {
                break missingId;
            }

            id = R.id.tvGuide;
            TextView tvGuide = rootView.findViewById(id);
            if (tvGuide == null) {
                break missingId;
            }

            id = R.id.tvLimitTime;
            TextView tvLimitTime = rootView.findViewById(id);
            if (tvLimitTime == null) {
                break missingId;
            }

            id = R.id.tvMonthlyPrice;
            MTCustomBoldFontTextView tvMonthlyPrice = rootView.findViewById(id);
            if (tvMonthlyPrice == null) {
                break missingId;
            }

            id = R.id.tvOneTimePrice;
            MTCustomBoldFontTextView tvOneTimePrice = rootView.findViewById(id);
            if (tvOneTimePrice == null) {
                break missingId;
            }

            id = R.id.tvPlanHint;
            MTCustomFontTextView tvPlanHint = rootView.findViewById(id);
            if (tvPlanHint == null) {
                break missingId;
            }

            id = R.id.tvPopular;
            AppUIBoldTextView tvPopular = rootView.findViewById(id);
            if (tvPopular == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            MTCustomFontTextView tvPrivacy = rootView.findViewById(id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tvSavePercent;
            TextView tvSavePercent = rootView.findViewById(id);
            if (tvSavePercent == null) {
                break missingId;
            }

            id = R.id.tvTerms;
            MTCustomFontTextView tvTerms = rootView.findViewById(id);
            if (tvTerms == null) {
                break missingId;
            }

            id = R.id.tvYearMonthlyPrice;
            TextView tvYearMonthlyPrice = rootView.findViewById(id);
            if (tvYearMonthlyPrice == null) {
                break missingId;
            }

            id = R.id.tvYearPrice;
            MTCustomBoldFontTextView tvYearPrice = rootView.findViewById(id);
            if (tvYearPrice == null) {
                break missingId;
            }

            id = R.id.tvYearPriceOld;
            MidLineTextView tvYearPriceOld = rootView.findViewById(id);
            if (tvYearPriceOld == null) {
                break missingId;
            }

            id = R.id.tvYearPriceSale;
            TextView tvYearPriceSale = rootView.findViewById(id);
            if (tvYearPriceSale == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every required view was found.
            id = R.id.tvYearPriceSaleOff;
            TextView tvYearPriceSaleOff = rootView.findViewById(id);
            if (tvYearPriceSaleOff == null) {
                break missingId;
            }

            // Argument order must follow the constructor's parameter list exactly, since each
            // field takes the value at its position.
            return new ActivityVipBBinding((RelativeLayout) rootView, btnRestorePro, ivBack, ivBanner,
                    ivHint, ivTitle, llTabContainer, llTipsContainer, rlBottomArea, rlTopArea,
                    scrollView, tabContent, tabMonthly, tabOneTime, tabYearly, tabYearlySale,
                    tvContent, tvContinue, tvGuide, tvLimitTime, tvMonthlyPrice, tvOneTimePrice,
                    tvPlanHint, tvPopular, tvPrivacy, tvSavePercent, tvTerms, tvYearMonthlyPrice,
                    tvYearPrice, tvYearPriceOld, tvYearPriceSale, tvYearPriceSaleOff);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, for example one
        // ending in id/tvTerms. It throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as an unchecked NullPointerException, so neither bind nor inflate declares it,
        // and callers that do not catch it will crash.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
