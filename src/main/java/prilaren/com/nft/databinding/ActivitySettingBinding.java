/*
 * Binds the views of the activity_setting layout to typed, final fields so callers can reach the
 * settings screen's widgets without doing their own lookups. Callers start from either inflate
 * overload, which inflates the layout and hands its root to bind, or they call bind directly on a
 * view tree they already hold. bind looks up 42 child views by id in a fixed order. It stops at
 * the first id it cannot find and throws with that id's resource name. Only when every view is
 * found does it build the binding through the private constructor, and all fields are final, so
 * nothing changes after that.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.AppUITextView;

/**
 * Each public field is a direct reference into the inflated tree, so text, visibility or listener
 * changes made through it act on the views on screen; the binding keeps no copies and does no
 * updating of its own.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind gets it only by casting, so a layout whose root is not a
   * RelativeLayout fails with ClassCastException, and only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.ivBack. Field names here differ from the layout ids, so check bind for the id
   * behind each field before renaming either side.
   */
  @NonNull
  public final ImageView backIcon;

  /**
   * Found under R.id.rvProTips; the binding only holds this RecyclerView and sets no adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView proTipsList;

  /**
   * Found under R.id.switchSaveHD and held as a plain ImageView, so any on/off state has to be
   * tracked and drawn by the caller; watermarkSwitch from R.id.switchWatermark is the same.
   */
  @NonNull
  public final ImageView saveHdSwitch;

  @NonNull
  public final ImageView watermarkSwitch;

  @NonNull
  public final RelativeLayout feedbackTab;

  @NonNull
  public final RelativeLayout instagramTab;

  @NonNull
  public final RelativeLayout outputTab;

  @NonNull
  public final RelativeLayout pinterestTab;

  @NonNull
  public final RelativeLayout proInfoTab;

  @NonNull
  public final RelativeLayout rateUsTab;

  @NonNull
  public final RelativeLayout saveHdTab;

  @NonNull
  public final RelativeLayout shareTab;

  @NonNull
  public final RelativeLayout templatesTab;

  @NonNull
  public final RelativeLayout toolboxReorderTab;

  @NonNull
  public final RelativeLayout tutorialsTab;

  @NonNull
  public final RelativeLayout vipTab;

  /**
   * Found under R.id.tabVipEvent. Unlike every other tab field it is a LinearLayout, so code that
   * handles the tabs alike must use a common supertype such as ViewGroup.
   */
  @NonNull
  public final LinearLayout vipEventTab;

  @NonNull
  public final RelativeLayout watermarkTab;

  @NonNull
  public final RelativeLayout youtubeTab;

  /**
   * Found under R.id.tagCountFeedback; feedbackNewTag comes from R.id.tagNewFeedback, so the words
   * in the ids run in the opposite order to the field names.
   */
  @NonNull
  public final TextView feedbackCountTag;

  @NonNull
  public final ImageView feedbackNewTag;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * appVersionText, instagramTipsText and watermarkText are plain TextViews, while the other text
   * fields are AppUITextView or AppUIBoldTextView, so casting these three to the app's text
   * classes would fail.
   */
  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final AppUITextView feedbackText;

  @NonNull
  public final AppUITextView instagramText;

  @NonNull
  public final TextView instagramTipsText;

  @NonNull
  public final AppUIBoldTextView lifetimeVipText;

  @NonNull
  public final AppUIBoldTextView oldPriceText;

  @NonNull
  public final AppUITextView outputText;

  @NonNull
  public final AppUITextView pinterestText;

  @NonNull
  public final AppUITextView proText;

  @NonNull
  public final AppUITextView proInfoText;

  @NonNull
  public final AppUITextView rateText;

  @NonNull
  public final AppUITextView reorderText;

  @NonNull
  public final AppUIBoldTextView salePriceText;

  @NonNull
  public final AppUITextView saveHdText;

  @NonNull
  public final AppUITextView settingsText;

  @NonNull
  public final AppUITextView shareText;

  @NonNull
  public final AppUITextView templatesText;

  @NonNull
  public final AppUITextView tutorialText;

  @NonNull
  public final TextView watermarkText;

  @NonNull
  public final AppUITextView youtubeText;

  /**
   * Private, so instances come only from bind, which has checked that every argument was found.
   * The argument order must match the call in bind exactly, and because many arguments share a
   * type, a swapped pair would still compile.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull RecyclerView proTipsList, @NonNull ImageView saveHdSwitch,
      @NonNull ImageView watermarkSwitch, @NonNull RelativeLayout feedbackTab,
      @NonNull RelativeLayout instagramTab, @NonNull RelativeLayout outputTab,
      @NonNull RelativeLayout pinterestTab, @NonNull RelativeLayout proInfoTab,
      @NonNull RelativeLayout rateUsTab, @NonNull RelativeLayout saveHdTab,
      @NonNull RelativeLayout shareTab, @NonNull RelativeLayout templatesTab,
      @NonNull RelativeLayout toolboxReorderTab, @NonNull RelativeLayout tutorialsTab,
      @NonNull RelativeLayout vipTab, @NonNull LinearLayout vipEventTab,
      @NonNull RelativeLayout watermarkTab, @NonNull RelativeLayout youtubeTab,
      @NonNull TextView feedbackCountTag, @NonNull ImageView feedbackNewTag,
      @NonNull RelativeLayout topBar, @NonNull TextView appVersionText,
      @NonNull AppUITextView feedbackText, @NonNull AppUITextView instagramText,
      @NonNull TextView instagramTipsText, @NonNull AppUIBoldTextView lifetimeVipText,
      @NonNull AppUIBoldTextView oldPriceText, @NonNull AppUITextView outputText,
      @NonNull AppUITextView pinterestText, @NonNull AppUITextView proText,
      @NonNull AppUITextView proInfoText, @NonNull AppUITextView rateText,
      @NonNull AppUITextView reorderText, @NonNull AppUIBoldTextView salePriceText,
      @NonNull AppUITextView saveHdText, @NonNull AppUITextView settingsText,
      @NonNull AppUITextView shareText, @NonNull AppUITextView templatesText,
      @NonNull AppUITextView tutorialText, @NonNull TextView watermarkText,
      @NonNull AppUITextView youtubeText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.proTipsList = proTipsList;
    this.saveHdSwitch = saveHdSwitch;
    this.watermarkSwitch = watermarkSwitch;
    this.feedbackTab = feedbackTab;
    this.instagramTab = instagramTab;
    this.outputTab = outputTab;
    this.pinterestTab = pinterestTab;
    this.proInfoTab = proInfoTab;
    this.rateUsTab = rateUsTab;
    this.saveHdTab = saveHdTab;
    this.shareTab = shareTab;
    this.templatesTab = templatesTab;
    this.toolboxReorderTab = toolboxReorderTab;
    this.tutorialsTab = tutorialsTab;
    this.vipTab = vipTab;
    this.vipEventTab = vipEventTab;
    this.watermarkTab = watermarkTab;
    this.youtubeTab = youtubeTab;
    this.feedbackCountTag = feedbackCountTag;
    this.feedbackNewTag = feedbackNewTag;
    this.topBar = topBar;
    this.appVersionText = appVersionText;
    this.feedbackText = feedbackText;
    this.instagramText = instagramText;
    this.instagramTipsText = instagramTipsText;
    this.lifetimeVipText = lifetimeVipText;
    this.oldPriceText = oldPriceText;
    this.outputText = outputText;
    this.pinterestText = pinterestText;
    this.proText = proText;
    this.proInfoText = proInfoText;
    this.rateText = rateText;
    this.reorderText = reorderText;
    this.salePriceText = salePriceText;
    this.saveHdText = saveHdText;
    this.settingsText = settingsText;
    this.shareText = shareText;
    this.templatesText = templatesText;
    this.tutorialText = tutorialText;
    this.watermarkText = watermarkText;
    this.youtubeText = youtubeText;
  }

  /**
   * Returns the view passed to the constructor. The override narrows ViewBinding's View return
   * type, so callers get a RelativeLayout without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent LayoutParams to
   * resolve against; use the three-argument overload when a container is at hand.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call throws NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than parent. parent is still passed, so the root gets LayoutParams that fit that
    // container.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root as the view that bind searches. The view is added before bind
      // runs, so a bind failure leaves it already attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate. Every lookup is a findViewById on rootView,
   * so an id found anywhere in the subtree, the root included, satisfies that lookup, and the view
   * findViewById reports is the one taken.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is set before each findViewById, after a
    // break it names exactly the view that was not found.
    int id;
    // Labeled block used as a forward jump. Any failed lookup breaks out to the error path below,
    // while the success path returns from inside the block, so the code after the block runs only
    // on failure.
    missingId: {
      // Lookups run in this order and stop at the first absent id; with both R.id.ivBack and
      // R.id.tvYoutube missing, only ivBack is reported.
      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView proTipsList = rootView.findViewById(id);
      if (proTipsList == null) {
        break missingId;
      }

      id = R.id.switchSaveHD;
      ImageView saveHdSwitch = rootView.findViewById(id);
      if (saveHdSwitch == null) {
        break missingId;
      }

      id = R.id.switchWatermark;
      ImageView watermarkSwitch = rootView.findViewById(id);
      if (watermarkSwitch == null) {
        break missingId;
      }

      id = R.id.tabFeedback;
      RelativeLayout feedbackTab = rootView.findViewById(id);
      if (feedbackTab == null) {
        break missingId;
      }

      id = R.id.tabInstagram;
      RelativeLayout instagramTab = rootView.findViewById(id);
      if (instagramTab == null) {
        break missingId;
      }

      id = R.id.tabOutput;
      RelativeLayout outputTab = rootView.findViewById(id);
      if (outputTab == null) {
        break missingId;
      }

      id = R.id.tabPinterest;
      RelativeLayout pinterestTab = rootView.findViewById(id);
      if (pinterestTab == null) {
        break missingId;
      }

      id = R.id.tabProInfo;
      RelativeLayout proInfoTab = rootView.findViewById(id);
      if (proInfoTab == null) {
        break missingId;
      }

      id = R.id.tabRateUs;
      RelativeLayout rateUsTab = rootView.findViewById(id);
      if (rateUsTab == null) {
        break missingId;
      }

      id = R.id.tabSaveHD;
      RelativeLayout saveHdTab = rootView.findViewById(id);
      if (saveHdTab == null) {
        break missingId;
      }

      id = R.id.tabShare;
      RelativeLayout shareTab = rootView.findViewById(id);
      if (shareTab == null) {
        break missingId;
      }

      id = R.id.tabTemplates;
      RelativeLayout templatesTab = rootView.findViewById(id);
      if (templatesTab == null) {
        break missingId;
      }

      id = R.id.tabToolboxReorder;
      RelativeLayout toolboxReorderTab = rootView.findViewById(id);
      if (toolboxReorderTab == null) {
        break missingId;
      }

      id = R.id.tabTutorials;
      RelativeLayout tutorialsTab = rootView.findViewById(id);
      if (tutorialsTab == null) {
        break missingId;
      }

      id = R.id.tabVip;
      RelativeLayout vipTab = rootView.findViewById(id);
      if (vipTab == null) {
        break missingId;
      }

      id = R.id.tabVipEvent;
      LinearLayout vipEventTab = rootView.findViewById(id);
      if (vipEventTab == null) {
        break missingId;
      }

      id = R.id.tabWatermark;
      RelativeLayout watermarkTab = rootView.findViewById(id);
      if (watermarkTab == null) {
        break missingId;
      }

      id = R.id.tabYoutube;
      RelativeLayout youtubeTab = rootView.findViewById(id);
      if (youtubeTab == null) {
        break missingId;
      }

      id = R.id.tagCountFeedback;
      TextView feedbackCountTag = rootView.findViewById(id);
      if (feedbackCountTag == null) {
        break missingId;
      }

      id = R.id.tagNewFeedback;
      ImageView feedbackNewTag = rootView.findViewById(id);
      if (feedbackNewTag == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView appVersionText = rootView.findViewById(id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      AppUITextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tvInstagram;
      AppUITextView instagramText = rootView.findViewById(id);
      if (instagramText == null) {
        break missingId;
      }

      id = R.id.tvInstagramTips;
      TextView instagramTipsText = rootView.findViewById(id);
      if (instagramTipsText == null) {
        break missingId;
      }

      id = R.id.tvLifetimeVip;
      AppUIBoldTextView lifetimeVipText = rootView.findViewById(id);
      if (lifetimeVipText == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.tvOutput;
      AppUITextView outputText = rootView.findViewById(id);
      if (outputText == null) {
        break missingId;
      }

      id = R.id.tvPinterest;
      AppUITextView pinterestText = rootView.findViewById(id);
      if (pinterestText == null) {
        break missingId;
      }

      id = R.id.tvPro;
      AppUITextView proText = rootView.findViewById(id);
      if (proText == null) {
        break missingId;
      }

      id = R.id.tvProInfo;
      AppUITextView proInfoText = rootView.findViewById(id);
      if (proInfoText == null) {
        break missingId;
      }

      id = R.id.tvRate;
      AppUITextView rateText = rootView.findViewById(id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.tvReorder;
      AppUITextView reorderText = rootView.findViewById(id);
      if (reorderText == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView salePriceText = rootView.findViewById(id);
      if (salePriceText == null) {
        break missingId;
      }

      id = R.id.tvSaveHD;
      AppUITextView saveHdText = rootView.findViewById(id);
      if (saveHdText == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppUITextView settingsText = rootView.findViewById(id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.tvShare;
      AppUITextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.tvTemplates;
      AppUITextView templatesText = rootView.findViewById(id);
      if (templatesText == null) {
        break missingId;
      }

      id = R.id.tvTutorial;
      AppUITextView tutorialText = rootView.findViewById(id);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.tvWatermark;
      TextView watermarkText = rootView.findViewById(id);
      if (watermarkText == null) {
        break missingId;
      }

      id = R.id.tvYoutube;
      AppUITextView youtubeText = rootView.findViewById(id);
      if (youtubeText == null) {
        break missingId;
      }

      // The root cast happens only here, so a missing child view is reported before a wrong root
      // type would be.
      return new ActivitySettingBinding((RelativeLayout) rootView, backIcon, proTipsList,
          saveHdSwitch, watermarkSwitch, feedbackTab, instagramTab, outputTab, pinterestTab,
          proInfoTab, rateUsTab, saveHdTab, shareTab, templatesTab, toolboxReorderTab, tutorialsTab,
          vipTab, vipEventTab, watermarkTab, youtubeTab, feedbackCountTag, feedbackNewTag, topBar,
          appVersionText, feedbackText, instagramText, instagramTipsText, lifetimeVipText,
          oldPriceText, outputText, pinterestText, proText, proInfoText, rateText, reorderText,
          salePriceText, saveHdText, settingsText, shareText, templatesText, tutorialText,
          watermarkText, youtubeText);
    }
    // getResourceName gives the full form, such as package:id/ivBack, so the message names the
    // layout id rather than the field. It throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to handle bind
    // failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
