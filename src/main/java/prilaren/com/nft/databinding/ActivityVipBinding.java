/*
 * Holds direct references to the views of the activity_vip layout, obtained through inflate or
 * bind. inflate builds the layout, optionally adds it to a parent and passes the root to bind.
 * bind looks up each required view by ID and constructs the object only when all are present;
 * otherwise it throws with the resource name of the first one missing. Several lookups use
 * snake_case IDs that differ from their field names, such as iv_banner_bg for ivBannerBg and
 * top_area for topArea. Renaming an ID in the layout therefore means changing the matching lookup
 * here.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.SimplyAutoPollRecyclerView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

/**
 * Fields are final and non-null after construction. The three trailing icon fields are plain View,
 * so callers get only View methods on them without a cast.
 */
public final class ActivityVipBinding implements ViewBinding {
    /**
     * The bound root, returned by getRoot and filled by the RelativeLayout cast in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout btnRestorePro;

    @NonNull
    public final FrameLayout flGiftContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBannerBg;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final RelativeLayout rlGetItNow;

    @NonNull
    public final SimplyAutoPollRecyclerView rvBanner;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final RelativeLayout tabContent;

    @NonNull
    public final RelativeLayout tabMonthly;

    @NonNull
    public final RelativeLayout tabOneTime;

    @NonNull
    public final RelativeLayout tabYearly;

    @NonNull
    public final RelativeLayout topArea;

    @NonNull
    public final MTCustomFontTextView tvContent;

    @NonNull
    public final MTCustomFontTextView tvContinue;

    @NonNull
    public final MTCustomFontTextView tvCountDown;

    @NonNull
    public final TextView tvGuide;

    @NonNull
    public final MTCustomFontTextView tvMonthly;

    @NonNull
    public final MTCustomFontTextView tvOneTime;

    @NonNull
    public final MTCustomFontTextView tvPlanHint;

    @NonNull
    public final MTCustomFontTextView tvPrivacy;

    @NonNull
    public final MTCustomFontTextView tvTerms;

    @NonNull
    public final MTCustomFontTextView tvYearly;

    @NonNull
    public final MTCustomFontTextView tvYearlyDetail;

    @NonNull
    public final View viewMonthlyIcon;

    @NonNull
    public final View viewOneTimeIcon;

    @NonNull
    public final View viewYearlyIcon;

    /**
     * Reached only from bind after all null checks. Fourteen adjacent parameters, from tvContent
     * through tvYearlyDetail, share types, either MTCustomFontTextView or TextView. A swapped
     * argument in bind would therefore compile and silently point a field at the wrong view.
     */
    private ActivityVipBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnRestorePro,
            @NonNull FrameLayout flGiftContainer, @NonNull ImageView ivBack,
            @NonNull ImageView ivBannerBg, @NonNull ImageView ivGift,
            @NonNull RelativeLayout rlGetItNow, @NonNull SimplyAutoPollRecyclerView rvBanner,
            @NonNull ScrollView scrollView, @NonNull RelativeLayout tabContent,
            @NonNull RelativeLayout tabMonthly, @NonNull RelativeLayout tabOneTime,
            @NonNull RelativeLayout tabYearly, @NonNull RelativeLayout topArea,
            @NonNull MTCustomFontTextView tvContent, @NonNull MTCustomFontTextView tvContinue,
            @NonNull MTCustomFontTextView tvCountDown, @NonNull TextView tvGuide,
            @NonNull MTCustomFontTextView tvMonthly, @NonNull MTCustomFontTextView tvOneTime,
            @NonNull MTCustomFontTextView tvPlanHint, @NonNull MTCustomFontTextView tvPrivacy,
            @NonNull MTCustomFontTextView tvTerms, @NonNull MTCustomFontTextView tvYearly,
            @NonNull MTCustomFontTextView tvYearlyDetail, @NonNull View viewMonthlyIcon,
            @NonNull View viewOneTimeIcon, @NonNull View viewYearlyIcon) {
        this.rootView = rootView;
        this.btnRestorePro = btnRestorePro;
        this.flGiftContainer = flGiftContainer;
        this.ivBack = ivBack;
        this.ivBannerBg = ivBannerBg;
        this.ivGift = ivGift;
        this.rlGetItNow = rlGetItNow;
        this.rvBanner = rvBanner;
        this.scrollView = scrollView;
        this.tabContent = tabContent;
        this.tabMonthly = tabMonthly;
        this.tabOneTime = tabOneTime;
        this.tabYearly = tabYearly;
        this.topArea = topArea;
        this.tvContent = tvContent;
        this.tvContinue = tvContinue;
        this.tvCountDown = tvCountDown;
        this.tvGuide = tvGuide;
        this.tvMonthly = tvMonthly;
        this.tvOneTime = tvOneTime;
        this.tvPlanHint = tvPlanHint;
        this.tvPrivacy = tvPrivacy;
        this.tvTerms = tvTerms;
        this.tvYearly = tvYearly;
        this.tvYearlyDetail = tvYearlyDetail;
        this.viewMonthlyIcon = viewMonthlyIcon;
        this.viewOneTimeIcon = viewOneTimeIcon;
        this.viewYearlyIcon = viewYearlyIcon;
    }

    /**
     * Gives back the root passed to bind, the tree a screen would show.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attachment, so the root has no parent-derived LayoutParams.
     */
    @NonNull
    public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView is called on
     * null.
     */
    @NonNull
    public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and attaching by hand keeps the returned view the
        // layout root, which is what bind expects. The parent still supplies LayoutParams when it
        // is present.
        View root = inflater.inflate(R.layout.activity_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view tree whose root is not a RelativeLayout passes every lookup but fails the cast in the
     * return statement with ClassCastException.
     */
    @NonNull
    public static ActivityVipBinding bind(@NonNull View rootView) {
        // Looks up every required view; the first one missing ends the block and is reported by ID.
        int id;
        // A break jumps past the return to the throw, with id holding the ID that failed. If
        // flGiftContainer and rvBanner are both missing, the message names flGiftContainer, since
        // it is looked up first.
        missingId: {
            id = R.id.btnRestorePro;
            RelativeLayout btnRestorePro = rootView.findViewById(id);
            if (btnRestorePro == null) {
                break missingId;
            }

            id = R.id.flGiftContainer;
            FrameLayout flGiftContainer = rootView.findViewById(id);
            if (flGiftContainer == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            // The ID entry is iv_banner_bg while the field is ivBannerBg; the two are linked only
            // here.
            id = R.id.iv_banner_bg;
            ImageView ivBannerBg = rootView.findViewById(id);
            if (ivBannerBg == null) {
                break missingId;
            }

            id = R.id.iv_gift;
            ImageView ivGift = rootView.findViewById(id);
            if (ivGift == null) {
                break missingId;
            }

            id = R.id.rl_get_it_now;
            RelativeLayout rlGetItNow = rootView.findViewById(id);
            if (rlGetItNow == null) {
                break missingId;
            }

            id = R.id.rv_banner;
            // findViewById's return type is inferred from this declaration, so a view of another
            // class under rv_banner fails with ClassCastException, not with the missing-view
            // exception.
            SimplyAutoPollRecyclerView rvBanner = rootView.findViewById(id);
            if (rvBanner == null) {
                break missingId;
            }

            // This ID comes from org.litepal.R, not from the R class imported above.
            id = org.litepal.R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tabContent;
            RelativeLayout tabContent = rootView.findViewById(id);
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

            id = R.id.top_area;
            RelativeLayout topArea = rootView.findViewById(id);
            if (topArea == null) {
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

            id = R.id.tvCountDown;
            MTCustomFontTextView tvCountDown = rootView.findViewById(id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.tvGuide;
            TextView tvGuide = rootView.findViewById(id);
            if (tvGuide == null) {
                break missingId;
            }

            id = R.id.tv_monthly;
            MTCustomFontTextView tvMonthly = rootView.findViewById(id);
            if (tvMonthly == null) {
                break missingId;
            }

            id = R.id.tv_one_time;
            MTCustomFontTextView tvOneTime = rootView.findViewById(id);
            if (tvOneTime == null) {
                break missingId;
            }

            id = R.id.tvPlanHint;
            MTCustomFontTextView tvPlanHint = rootView.findViewById(id);
            if (tvPlanHint == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            MTCustomFontTextView tvPrivacy = rootView.findViewById(id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tvTerms;
            MTCustomFontTextView tvTerms = rootView.findViewById(id);
            if (tvTerms == null) {
                break missingId;
            }

            id = R.id.tv_yearly;
            MTCustomFontTextView tvYearly = rootView.findViewById(id);
            if (tvYearly == null) {
                break missingId;
            }

            id = R.id.tv_yearly_detail;
            MTCustomFontTextView tvYearlyDetail = rootView.findViewById(id);
            if (tvYearlyDetail == null) {
                break missingId;
            }

            id = R.id.viewMonthlyIcon;
            // Typed as plain View, so any view class under this ID satisfies the lookup.
            View viewMonthlyIcon = rootView.findViewById(id);
            if (viewMonthlyIcon == null) {
                break missingId;
            }

            id = R.id.viewOneTimeIcon;
            View viewOneTimeIcon = rootView.findViewById(id);
            if (viewOneTimeIcon == null) {
                break missingId;
            }

            id = R.id.viewYearlyIcon;
            View viewYearlyIcon = rootView.findViewById(id);
            if (viewYearlyIcon == null) {
                break missingId;
            }

            // All 28 lookups succeeded at this point; argument positions must line up with the
            // constructor's parameters.
            return new ActivityVipBinding((RelativeLayout) rootView, btnRestorePro, flGiftContainer,
                    ivBack, ivBannerBg, ivGift, rlGetItNow, rvBanner, scrollView, tabContent,
                    tabMonthly, tabOneTime, tabYearly, topArea, tvContent, tvContinue, tvCountDown,
                    tvGuide, tvMonthly, tvOneTime, tvPlanHint, tvPrivacy, tvTerms, tvYearly,
                    tvYearlyDetail, viewMonthlyIcon, viewOneTimeIcon, viewYearlyIcon);
        }
        // getResourceName yields the package:type/entry name for the failed ID and throws
        // Resources.NotFoundException if the ID has none.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so inflate and bind pass it straight to their callers without declaring it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
