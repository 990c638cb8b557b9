/*
 * Binds the views of the activity_mt_cm_report layout into final, non-null fields of one object.
 * The inflate overloads inflate that layout and hand its root to bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves each id in a fixed order, stops at the first id with
 * no view and throws a NullPointerException naming it, and otherwise passes every view to the
 * private constructor. Several fields have similar names, such as tvContent and contentInput,
 * ivBack and backButton, or container and containerLayout. Each one is read from its own id, so
 * each is a separate view.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Child views are public final fields fixed once in the constructor, and the root is reached
 * through getRoot.
 */
public final class ActivityMtCmReportBinding implements ViewBinding {
  /**
   * Holds the view given to bind after a cast to RelativeLayout, so the layout's top view must be
   * a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Read from R.id.container, a different id from the one behind containerLayout; a view carries
   * only one id, so the two fields are never the same view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivBack;

  /**
   * Comes from iv_back_2, separate from ivBack's iv_back.
   */
  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout llIdentity;

  @NonNull
  public final RelativeLayout rlIdentity;

  @NonNull
  public final RelativeLayout rlPage1;

  @NonNull
  public final RelativeLayout rlPage2;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout topBar2;

  @NonNull
  public final MTCustomMediumFontTextView tvCommonUser;

  /**
   * Typed as EditText, so it accepts input even though its name starts like the display-only text
   * fields.
   */
  @NonNull
  public final EditText tvContent;

  /**
   * The only field of the plain custom-font type; the other custom text fields use the medium
   * variant.
   */
  @NonNull
  public final MTCustomFontTextView tvDescriptionCount;

  /**
   * Also an EditText, read from tvEmail, distinct from emailInput read from emailInput.
   */
  @NonNull
  public final EditText tvEmail;

  @NonNull
  public final MTCustomMediumFontTextView tvIdentity;

  @NonNull
  public final MTCustomMediumFontTextView tvNext;

  @NonNull
  public final MTCustomMediumFontTextView tvQuestion;

  @NonNull
  public final MTCustomMediumFontTextView tvSubmit;

  @NonNull
  public final MTCustomMediumFontTextView tvTeamMember;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  @NonNull
  public final MTCustomMediumFontTextView tvType;

  @NonNull
  public final MTCustomMediumFontTextView tvUpload;

  /**
   * The fields from here on come from a second group of ids, looked up after the tv_upload lookup
   * in bind.
   */
  @NonNull
  public final FrameLayout identityLayout;

  @NonNull
  public final TextView identityText;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView uploadButton;

  @NonNull
  public final FrameLayout page2Layout;

  @NonNull
  public final TextView teamMemberText;

  @NonNull
  public final TextView commonUserText;

  /**
   * Declared as plain View, unlike backButton, which is a TextView, so any view class under
   * backButton2 binds.
   */
  @NonNull
  public final View backButton2;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final FrameLayout identityContainer;

  @NonNull
  public final ImageView uploadIcon;

  /**
   * Separate from tvContent; both are EditText, but each has its own id.
   */
  @NonNull
  public final EditText contentInput;

  /**
   * Plain TextView from descriptionCount, distinct from tvDescriptionCount, which is read from
   * tv_description_count.
   */
  @NonNull
  public final TextView descriptionCount;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView titleText;

  /**
   * A TextView, while ivBack and ivBack2 are ImageViews; each is a different view.
   */
  @NonNull
  public final TextView backButton;

  private ActivityMtCmReportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView ivBack, @NonNull ImageView ivBack2,
      @NonNull ImageView ivEmail, @NonNull ImageView ivExpand, @NonNull ImageView ivUpload,
      @NonNull ImageView ivUser, @NonNull LinearLayout llIdentity,
      @NonNull RelativeLayout rlIdentity, @NonNull RelativeLayout rlPage1,
      @NonNull RelativeLayout rlPage2, @NonNull RelativeLayout topBar,
      @NonNull RelativeLayout topBar2, @NonNull MTCustomMediumFontTextView tvCommonUser,
      @NonNull EditText tvContent, @NonNull MTCustomFontTextView tvDescriptionCount,
      @NonNull EditText tvEmail, @NonNull MTCustomMediumFontTextView tvIdentity,
      @NonNull MTCustomMediumFontTextView tvNext, @NonNull MTCustomMediumFontTextView tvQuestion,
      @NonNull MTCustomMediumFontTextView tvSubmit, @NonNull MTCustomMediumFontTextView tvTeamMember,
      @NonNull MTCustomMediumFontTextView tvTitle, @NonNull MTCustomMediumFontTextView tvType,
      @NonNull MTCustomMediumFontTextView tvUpload,
      @NonNull FrameLayout identityLayout,
      @NonNull TextView identityText,
      @NonNull ImageView userIcon,
      @NonNull TextView uploadButton,
      @NonNull FrameLayout page2Layout,
      @NonNull TextView teamMemberText,
      @NonNull TextView commonUserText,
      @NonNull View backButton2,
      @NonNull TextView questionText,
      @NonNull TextView typeText,
      @NonNull FrameLayout identityContainer,
      @NonNull ImageView uploadIcon,
      @NonNull EditText contentInput,
      @NonNull TextView descriptionCount,
      @NonNull ImageView emailIcon,
      @NonNull EditText emailInput,
      @NonNull TextView submitButton,
      @NonNull TextView nextButton,
      @NonNull LinearLayout containerLayout,
      @NonNull TextView titleText,
      @NonNull TextView backButton) {
    this.identityLayout = identityLayout;
    this.identityText = identityText;
    this.userIcon = userIcon;
    this.uploadButton = uploadButton;
    this.page2Layout = page2Layout;
    this.teamMemberText = teamMemberText;
    this.commonUserText = commonUserText;
    this.backButton2 = backButton2;
    this.questionText = questionText;
    this.typeText = typeText;
    this.identityContainer = identityContainer;
    this.uploadIcon = uploadIcon;
    this.contentInput = contentInput;
    this.descriptionCount = descriptionCount;
    this.emailIcon = emailIcon;
    this.emailInput = emailInput;
    this.submitButton = submitButton;
    this.nextButton = nextButton;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.backButton = backButton;
    this.rootView = rootView;
    this.container = container;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivEmail = ivEmail;
    this.ivExpand = ivExpand;
    this.ivUpload = ivUpload;
    this.ivUser = ivUser;
    this.llIdentity = llIdentity;
    this.rlIdentity = rlIdentity;
    this.rlPage1 = rlPage1;
    this.rlPage2 = rlPage2;
    this.topBar = topBar;
    this.topBar2 = topBar2;
    this.tvCommonUser = tvCommonUser;
    this.tvContent = tvContent;
    this.tvDescriptionCount = tvDescriptionCount;
    this.tvEmail = tvEmail;
    this.tvIdentity = tvIdentity;
    this.tvNext = tvNext;
    this.tvQuestion = tvQuestion;
    this.tvSubmit = tvSubmit;
    this.tvTeamMember = tvTeamMember;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvUpload = tvUpload;
  }

  /**
   * Returns the same RelativeLayout stored at construction on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from the inflater and stays unattached until a
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityMtCmReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent set to true requires a non-null parent, because addView is then
   * called on it.
   */
  @NonNull
  public static ActivityMtCmReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root's LayoutParams for parent without
    // adding it; attaching happens in the explicit step below.
    View root = inflater.inflate(R.layout.activity_mt_cm_report, parent, false);
    if (attachToParent) {
      // The root joins parent before bind runs, so a missing-view exception from bind leaves it
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, and the ids are tried in the order
   * written, so only the first missing one is reported. If iv_email and backButton are both
   * absent, the message names iv_email. A view that exists but has a different class than its
   * local fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static ActivityMtCmReportBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Each break jumps past the return at the end of this block, so the lines after the block run
    // only after a null lookup.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // iv_back_2 is checked right after iv_back, so when both are missing, iv_back is the one
      // reported.
      id = R.id.iv_back_2;
      ImageView ivBack2 = rootView.findViewById(id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = rootView.findViewById(id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = rootView.findViewById(id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ll_identity;
      LinearLayout llIdentity = rootView.findViewById(id);
      if (llIdentity == null) {
        break missingId;
      }

      id = R.id.rl_identity;
      RelativeLayout rlIdentity = rootView.findViewById(id);
      if (rlIdentity == null) {
        break missingId;
      }

      id = R.id.rl_page_1;
      RelativeLayout rlPage1 = rootView.findViewById(id);
      if (rlPage1 == null) {
        break missingId;
      }

      id = R.id.rl_page_2;
      RelativeLayout rlPage2 = rootView.findViewById(id);
      if (rlPage2 == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_bar_2;
      RelativeLayout topBar2 = rootView.findViewById(id);
      if (topBar2 == null) {
        break missingId;
      }

      id = R.id.tvCommonUser;
      MTCustomMediumFontTextView tvCommonUser = rootView.findViewById(id);
      if (tvCommonUser == null) {
        break missingId;
      }

      id = R.id.tvContent;
      EditText tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Snake_case and camelCase ids are both used; each name is its own R.id constant, so
      // tv_description_count and descriptionCount resolve different views.
      id = R.id.tv_description_count;
      MTCustomFontTextView tvDescriptionCount = rootView.findViewById(id);
      if (tvDescriptionCount == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      EditText tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvIdentity;
      MTCustomMediumFontTextView tvIdentity = rootView.findViewById(id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tv_next;
      MTCustomMediumFontTextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      MTCustomMediumFontTextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      MTCustomMediumFontTextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTeamMember;
      MTCustomMediumFontTextView tvTeamMember = rootView.findViewById(id);
      if (tvTeamMember == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomMediumFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      MTCustomMediumFontTextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      MTCustomMediumFontTextView tvUpload = rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      // Lookups for the second group of ids start here, so all earlier ids are confirmed before
      // any of these is tried.
      id = R.id.identityLayout;
      FrameLayout identityLayout = rootView.findViewById(id);
      if (identityLayout == null) {
        break missingId;
      }

      id = R.id.identityText;
      TextView identityText = rootView.findViewById(id);
      if (identityText == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageView userIcon = rootView.findViewById(id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      TextView uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.page2Layout;
      FrameLayout page2Layout = rootView.findViewById(id);
      if (page2Layout == null) {
        break missingId;
      }

      id = R.id.teamMemberText;
      TextView teamMemberText = rootView.findViewById(id);
      if (teamMemberText == null) {
        break missingId;
      }

      id = R.id.commonUserText;
      TextView commonUserText = rootView.findViewById(id);
      if (commonUserText == null) {
        break missingId;
      }

      // Bound as View, so this check fails only if the id is missing, never because of the view's
      // class.
      id = R.id.backButton2;
      View backButton2 = rootView.findViewById(id);
      if (backButton2 == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.identityContainer;
      FrameLayout identityContainer = rootView.findViewById(id);
      if (identityContainer == null) {
        break missingId;
      }

      id = R.id.uploadIcon;
      ImageView uploadIcon = rootView.findViewById(id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.contentInput;
      EditText contentInput = rootView.findViewById(id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.descriptionCount;
      TextView descriptionCount = rootView.findViewById(id);
      if (descriptionCount == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = rootView.findViewById(id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This is the last lookup, so if only this id is missing, every earlier view has already
      // been found before the method throws.
      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast here only after every child id has been resolved, so a root of the wrong
      // class still has all its children checked first.
      return new ActivityMtCmReportBinding((RelativeLayout) rootView, container, ivBack, ivBack2,
          ivEmail, ivExpand, ivUpload, ivUser, llIdentity, rlIdentity, rlPage1, rlPage2, topBar,
          topBar2, tvCommonUser, tvContent, tvDescriptionCount, tvEmail, tvIdentity, tvNext,
          tvQuestion, tvSubmit, tvTeamMember, tvTitle, tvType, tvUpload, identityLayout, identityText, userIcon, uploadButton, page2Layout, teamMemberText, commonUserText, backButton2, questionText, typeText, identityContainer, uploadIcon, contentInput, descriptionCount, emailIcon, emailInput, submitButton, nextButton, containerLayout, titleText, backButton);
    }
    // id keeps the constant from the lookup that failed, and getResourceName turns it into the
    // package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding is ever returned with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
