/*
 * Binds the views of the activity_giveaway_list layout to typed, final fields so callers reach
 * them without repeated lookups. Control runs from either inflate overload into bind, which
 * resolves every required child id against the given root in a fixed order and only then calls the
 * private constructor. If a lookup returns null, bind stops at that view and throws a
 * NullPointerException carrying the resource name of the missing id, so a binding object is never
 * built with a null field. The root itself must be a RelativeLayout, and getRoot hands it back.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

/**
 * Holds one field per required view; each is assigned once in the constructor and never changes,
 * so a binding stays tied to the view tree it was built from.
 */
public final class ActivityGiveawayListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed RelativeLayout because bind casts the incoming view to that
   * type before passing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the id fl_mask, not flMask, so search the layout for the snake-case name when
   * changing this view.
   */
  @NonNull
  public final FrameLayout flMask;

  @NonNull
  public final ImageView ivBtnBack;

  /**
   * Found under the id iv_btn_date; like fl_mask, the id spelling differs from the field name.
   */
  @NonNull
  public final ImageView ivBtnDate;

  @NonNull
  public final ImageView ivCryptocurrencyTutorial;

  /**
   * Typed LottieAnimationView, so the typed lookup in bind fails with a ClassCastException, not
   * the missing-view exception, if the layout puts another view type under ivLoading.
   */
  @NonNull
  public final LottieAnimationView ivLoading;

  @NonNull
  public final ImageView ivPlaceHolder;

  @NonNull
  public final RelativeLayout rlContainFavorite;

  @NonNull
  public final RelativeLayout rlContainOngoing;

  @NonNull
  public final RelativeLayout rlContainToday;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlNavFavorite;

  @NonNull
  public final RelativeLayout rlNavOngoing;

  @NonNull
  public final RelativeLayout rlNavToday;

  @NonNull
  public final RelativeLayout rlTopNav;

  @NonNull
  public final RelativeLayout rlTopNavFirst;

  @NonNull
  public final RelativeLayout rlTopNavSecond;

  @NonNull
  public final MTCustomMediumFontTextView tvNavCryptocurrency;

  @NonNull
  public final MTCustomMediumFontTextView tvNavExpired;

  @NonNull
  public final MTCustomFontTextView tvNavFavorite;

  @NonNull
  public final MTCustomFontTextView tvNavOngoing;

  @NonNull
  public final MTCustomMediumFontTextView tvNavRank;

  @NonNull
  public final MTCustomBoldFontTextView tvNavToday;

  @NonNull
  public final View viewMask;

  @NonNull
  public final View viewNavLineFavorite;

  @NonNull
  public final View viewNavLineOngoing;

  @NonNull
  public final View viewNavLineToday;

  /**
   * The three ViewPagers are looked up separately and all are required, so a layout without any
   * one of them cannot be bound.
   */
  @NonNull
  public final ViewPager viewPagerFavorite;

  @NonNull
  public final ViewPager viewPagerOngoing;

  @NonNull
  public final ViewPager viewPagerToday;

  /**
   * Private, so bind is the only path that creates a binding; every argument has already passed a
   * null check and is only stored.
   */
  private ActivityGiveawayListBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flMask,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnDate,
      @NonNull ImageView ivCryptocurrencyTutorial, @NonNull LottieAnimationView ivLoading,
      @NonNull ImageView ivPlaceHolder, @NonNull RelativeLayout rlContainFavorite,
      @NonNull RelativeLayout rlContainOngoing, @NonNull RelativeLayout rlContainToday,
      @NonNull RelativeLayout rlLoading, @NonNull RelativeLayout rlNavFavorite,
      @NonNull RelativeLayout rlNavOngoing, @NonNull RelativeLayout rlNavToday,
      @NonNull RelativeLayout rlTopNav, @NonNull RelativeLayout rlTopNavFirst,
      @NonNull RelativeLayout rlTopNavSecond, @NonNull MTCustomMediumFontTextView tvNavCryptocurrency,
      @NonNull MTCustomMediumFontTextView tvNavExpired, @NonNull MTCustomFontTextView tvNavFavorite,
      @NonNull MTCustomFontTextView tvNavOngoing, @NonNull MTCustomMediumFontTextView tvNavRank,
      @NonNull MTCustomBoldFontTextView tvNavToday, @NonNull View viewMask,
      @NonNull View viewNavLineFavorite, @NonNull View viewNavLineOngoing,
      @NonNull View viewNavLineToday, @NonNull ViewPager viewPagerFavorite,
      @NonNull ViewPager viewPagerOngoing, @NonNull ViewPager viewPagerToday) {
    this.rootView = rootView;
    this.flMask = flMask;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnDate = ivBtnDate;
    this.ivCryptocurrencyTutorial = ivCryptocurrencyTutorial;
    this.ivLoading = ivLoading;
    this.ivPlaceHolder = ivPlaceHolder;
    this.rlContainFavorite = rlContainFavorite;
    this.rlContainOngoing = rlContainOngoing;
    this.rlContainToday = rlContainToday;
    this.rlLoading = rlLoading;
    this.rlNavFavorite = rlNavFavorite;
    this.rlNavOngoing = rlNavOngoing;
    this.rlNavToday = rlNavToday;
    this.rlTopNav = rlTopNav;
    this.rlTopNavFirst = rlTopNavFirst;
    this.rlTopNavSecond = rlTopNavSecond;
    this.tvNavCryptocurrency = tvNavCryptocurrency;
    this.tvNavExpired = tvNavExpired;
    this.tvNavFavorite = tvNavFavorite;
    this.tvNavOngoing = tvNavOngoing;
    this.tvNavRank = tvNavRank;
    this.tvNavToday = tvNavToday;
    this.viewMask = viewMask;
    this.viewNavLineFavorite = viewNavLineFavorite;
    this.viewNavLineOngoing = viewNavLineOngoing;
    this.viewNavLineToday = viewNavLineToday;
    this.viewPagerFavorite = viewPagerFavorite;
    this.viewPagerOngoing = viewPagerOngoing;
    this.viewPagerToday = viewPagerToday;
  }

  /**
   * Returns the same RelativeLayout reference that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater cannot build layout params for the root and the
   * root's XML layout attributes are not applied until it is added to a container.
   */
  @NonNull
  public static ActivityGiveawayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view afterward, so bind receives the
   * layout's own root rather than the parent that inflate would return when attaching; passing
   * parent still lets the inflater build matching layout params.
   */
  @NonNull
  public static ActivityGiveawayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_giveaway_list, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes id before searching, so when a lookup fails and break leaves the labeled
   * block, id still holds the constant of the missing view. findViewById searches the whole
   * subtree, so a matching id nested anywhere under rootView counts.
   */
  @NonNull
  public static ActivityGiveawayListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a forward jump: the only normal exit is the return at its end, and
    // every break lands on the error path below it.
    missingId: {
      id = R.id.fl_mask;
      FrameLayout flMask = rootView.findViewById(id);
      if (flMask == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      // Example: if the layout lacks iv_btn_date, the first two lookups succeed, id becomes
      // R.id.iv_btn_date, the lookup returns null, and the break leads to a message ending in
      // id/iv_btn_date.
      id = R.id.iv_btn_date;
      ImageView ivBtnDate = rootView.findViewById(id);
      if (ivBtnDate == null) {
        break missingId;
      }

      id = R.id.ivCryptocurrencyTutorial;
      ImageView ivCryptocurrencyTutorial = rootView.findViewById(id);
      if (ivCryptocurrencyTutorial == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      LottieAnimationView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivPlaceHolder;
      ImageView ivPlaceHolder = rootView.findViewById(id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.rlContainFavorite;
      RelativeLayout rlContainFavorite = rootView.findViewById(id);
      if (rlContainFavorite == null) {
        break missingId;
      }

      id = R.id.rlContainOngoing;
      RelativeLayout rlContainOngoing = rootView.findViewById(id);
      if (rlContainOngoing == null) {
        break missingId;
      }

      id = R.id.rlContainToday;
      RelativeLayout rlContainToday = rootView.findViewById(id);
      if (rlContainToday == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rlNavFavorite;
      RelativeLayout rlNavFavorite = rootView.findViewById(id);
      if (rlNavFavorite == null) {
        break missingId;
      }

      id = R.id.rlNavOngoing;
      RelativeLayout rlNavOngoing = rootView.findViewById(id);
      if (rlNavOngoing == null) {
        break missingId;
      }

      id = R.id.rlNavToday;
      RelativeLayout rlNavToday = rootView.findViewById(id);
      if (rlNavToday == null) {
        break missingId;
      }

      id = R.id.rlTopNav;
      RelativeLayout rlTopNav = rootView.findViewById(id);
      if (rlTopNav == null) {
        break missingId;
      }

      id = R.id.rlTopNavFirst;
      RelativeLayout rlTopNavFirst = rootView.findViewById(id);
      if (rlTopNavFirst == null) {
        break missingId;
      }

      id = R.id.rlTopNavSecond;
      RelativeLayout rlTopNavSecond = rootView.findViewById(id);
      if (rlTopNavSecond == null) {
        break missingId;
      }

      id = R.id.tvNavCryptocurrency;
      MTCustomMediumFontTextView tvNavCryptocurrency = rootView.findViewById(id);
      if (tvNavCryptocurrency == null) {
        break missingId;
      }

      id = R.id.tvNavExpired;
      MTCustomMediumFontTextView tvNavExpired = rootView.findViewById(id);
      if (tvNavExpired == null) {
        break missingId;
      }

      id = R.id.tvNavFavorite;
      MTCustomFontTextView tvNavFavorite = rootView.findViewById(id);
      if (tvNavFavorite == null) {
        break missingId;
      }

      id = R.id.tvNavOngoing;
      MTCustomFontTextView tvNavOngoing = rootView.findViewById(id);
      if (tvNavOngoing == null) {
        break missingId;
      }

      id = R.id.tvNavRank;
      MTCustomMediumFontTextView tvNavRank = rootView.findViewById(id);
      if (tvNavRank == null) {
        break missingId;
      }

      id = R.id.tvNavToday;
      MTCustomBoldFontTextView tvNavToday = rootView.findViewById(id);
      if (tvNavToday == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      id = R.id.viewNavLineFavorite;
      View viewNavLineFavorite = rootView.findViewById(id);
      if (viewNavLineFavorite == null) {
        break missingId;
      }

      id = R.id.viewNavLineOngoing;
      View viewNavLineOngoing = rootView.findViewById(id);
      if (viewNavLineOngoing == null) {
        break missingId;
      }

      id = R.id.viewNavLineToday;
      View viewNavLineToday = rootView.findViewById(id);
      if (viewNavLineToday == null) {
        break missingId;
      }

      id = R.id.viewPagerFavorite;
      ViewPager viewPagerFavorite = rootView.findViewById(id);
      if (viewPagerFavorite == null) {
        break missingId;
      }

      id = R.id.viewPagerOngoing;
      ViewPager viewPagerOngoing = rootView.findViewById(id);
      if (viewPagerOngoing == null) {
        break missingId;
      }

      id = R.id.viewPagerToday;
      ViewPager viewPagerToday = rootView.findViewById(id);
      if (viewPagerToday == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityGiveawayListBinding((RelativeLayout) rootView, flMask, ivBtnBack,
          ivBtnDate, ivCryptocurrencyTutorial, ivLoading, ivPlaceHolder, rlContainFavorite,
          rlContainOngoing, rlContainToday, rlLoading, rlNavFavorite, rlNavOngoing, rlNavToday,
          rlTopNav, rlTopNavFirst, rlTopNavSecond, tvNavCryptocurrency, tvNavExpired, tvNavFavorite,
          tvNavOngoing, tvNavRank, tvNavToday, viewMask, viewNavLineFavorite, viewNavLineOngoing,
          viewNavLineToday, viewPagerFavorite, viewPagerOngoing, viewPagerToday);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, and throws
    // Resources.NotFoundException if these resources don't know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to tolerate a missing view must catch this exception around bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
