/*
 * Holds typed references to the views of the activity_vip_christmas layout, whose root is a
 * ScrollView. inflate builds the view tree, optionally attaches it to a parent, and hands the root
 * to bind; bind can also be called directly on an existing tree. bind resolves each required view
 * by id in a fixed order. It constructs the binding only when all of them are present, and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.AutoPollRecyclerView;
import android.widget.FrameLayout;

public final class ActivityVipChristmasBinding implements ViewBinding {
  @NonNull
  public final AutoPollRecyclerView arvFeatures;

  /**
   * Found under R.id.tabBanner. Field names here rename or reorder their ids (backIcon from
   * ivBack, titleBgIcon from iv_title_bg, titleText1 from tv_title_1), so check bind before
   * renaming either side.
   */
  @NonNull
  public final LinearLayout bannerTab;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final AppUIBoldTextView oldPriceText;

  @NonNull
  public final RecyclerView proTipsList;

  @NonNull
  public final AppUIBoldTextView saleOnlyText;

  @NonNull
  public final AppUIBoldTextView salePriceText;

  @NonNull
  public final ImageView titleBgIcon;

  @NonNull
  public final AppUIBoldTextView titleText1;

  @NonNull
  public final AppUIBoldTextView titleText2;

  @NonNull
  public final AppUITextView titleTimeText;

  @NonNull
  public final AppUIBoldTextView unlockText;

  /**
   * Declared after the public fields, but it is the layout root. bind casts the incoming view to
   * ScrollView, so the layout's root element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvFullDigit;

  @NonNull
  public final TextView tvActualPrice;

  /**
   * viewDefaultStyle, viewAltStyle and viewAltStyleExtra are all required. A layout that drops any
   * of them makes bind throw rather than leaving that field null.
   */
  @NonNull
  public final FrameLayout viewDefaultStyle;

  @NonNull
  public final FrameLayout viewAltStyle;

  @NonNull
  public final FrameLayout viewAltStyleExtra;

  @NonNull
  public final TextView tvSaleTime;

  /**
   * Called only from bind, once every lookup has returned a view, so no argument is null on
   * arrival.
   */
  private ActivityVipChristmasBinding(@NonNull ScrollView rootView,
      @NonNull AutoPollRecyclerView arvFeatures, @NonNull LinearLayout bannerTab,
      @NonNull ImageView backIcon, @NonNull TextView guideText,
      @NonNull AppUIBoldTextView oldPriceText, @NonNull RecyclerView proTipsList,
      @NonNull AppUIBoldTextView saleOnlyText, @NonNull AppUIBoldTextView salePriceText,
      @NonNull ImageView titleBgIcon, @NonNull AppUIBoldTextView titleText1,
      @NonNull AppUIBoldTextView titleText2, @NonNull AppUITextView titleTimeText,
      @NonNull AppUIBoldTextView unlockText,
      @NonNull TextView tvFullDigit,
      @NonNull TextView tvActualPrice,
      @NonNull FrameLayout viewDefaultStyle,
      @NonNull FrameLayout viewAltStyle,
      @NonNull FrameLayout viewAltStyleExtra,
      @NonNull TextView tvSaleTime) {
    this.tvFullDigit = tvFullDigit;
    this.tvActualPrice = tvActualPrice;
    this.viewDefaultStyle = viewDefaultStyle;
    this.viewAltStyle = viewAltStyle;
    this.viewAltStyleExtra = viewAltStyleExtra;
    this.tvSaleTime = tvSaleTime;
    this.rootView = rootView;
    this.arvFeatures = arvFeatures;
    this.bannerTab = bannerTab;
    this.backIcon = backIcon;
    this.guideText = guideText;
    this.oldPriceText = oldPriceText;
    this.proTipsList = proTipsList;
    this.saleOnlyText = saleOnlyText;
    this.salePriceText = salePriceText;
    this.titleBgIcon = titleBgIcon;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleTimeText = titleTimeText;
    this.unlockText = unlockText;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipChristmasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipChristmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters and inflate returns the
    // root itself. The attach happens in the explicit addView that follows.
    View root = inflater.inflate(R.layout.activity_vip_christmas, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipChristmasBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that the id of the failed lookup survives the break.
    int id;
    // Left with id set to the first view that could not be found
    missingId: {
      // Order matters only for reporting: the first null in this sequence is the id named in the
      // exception, and later views are not checked.
      id = R.id.arvFeatures;
      AutoPollRecyclerView arvFeatures = rootView.findViewById(id);
      if (arvFeatures == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // Ids in this layout mix camelCase and snake_case (ivBack and iv_title_bg), so each constant
      // must match the layout's spelling exactly.
      id = R.id.iv_title_bg;
      ImageView titleBgIcon = rootView.findViewById(id);
      if (titleBgIcon == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView proTipsList = rootView.findViewById(id);
      if (proTipsList == null) {
        break missingId;
      }

      id = R.id.tabBanner;
      LinearLayout bannerTab = rootView.findViewById(id);
      if (bannerTab == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.tvSaleOnly;
      AppUIBoldTextView saleOnlyText = rootView.findViewById(id);
      if (saleOnlyText == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView salePriceText = rootView.findViewById(id);
      if (salePriceText == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      AppUIBoldTextView titleText1 = rootView.findViewById(id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      AppUIBoldTextView titleText2 = rootView.findViewById(id);
      if (titleText2 == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      AppUITextView titleTimeText = rootView.findViewById(id);
      if (titleTimeText == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      AppUIBoldTextView unlockText = rootView.findViewById(id);
      if (unlockText == null) {
        break missingId;
      }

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

      // Reached only after every lookup succeeded. The cast needs the layout's root element to be
      // a ScrollView.
      return new ActivityVipChristmasBinding((ScrollView) rootView, arvFeatures, bannerTab,
          backIcon, guideText, oldPriceText, proTipsList, saleOnlyText, salePriceText, titleBgIcon,
          titleText1, titleText2, titleTimeText, unlockText, tvFullDigit, tvActualPrice, viewDefaultStyle, viewAltStyle, viewAltStyleExtra, tvSaleTime);
    }
    // getResourceName gives the id's package:type/entry form, so the exception names the missing
    // view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, which would contradict the @NonNull
    // annotation on each field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
