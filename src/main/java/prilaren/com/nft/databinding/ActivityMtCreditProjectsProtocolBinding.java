/*
 * Binds the views of the credit projects protocol layout to typed fields. Either inflate method
 * inflates that layout and passes the root to bind, and bind can also take a root that already
 * exists. bind searches for twenty views by ID in a fixed order and constructs the binding only
 * when all are present, so a constructed instance never holds a null view. The first ID not found
 * ends the search, and its resource name is reported in a NullPointerException.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.TextView;

public final class ActivityMtCreditProjectsProtocolBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; its RelativeLayout type is guaranteed only by the
   * cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All public fields below are set from lookups that bind has checked for null, so callers can
   * use them directly.
   */
  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final LinearLayout llEthContainer;

  @NonNull
  public final LinearLayout llPolygonContainer;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final MTCustomMediumFontTextView tvMessage;

  @NonNull
  public final MTCustomFontTextView tvTechnical1;

  @NonNull
  public final MTCustomFontTextView tvTechnical2;

  @NonNull
  public final MTCustomFontTextView tvTechnical3;

  @NonNull
  public final MTCustomFontTextView tvTechnical4;

  @NonNull
  public final MTCustomFontTextView tvTechnical5;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView technicalText1;

  @NonNull
  public final TextView technicalText2;

  @NonNull
  public final TextView technicalText3;

  @NonNull
  public final TextView technicalText4;

  @NonNull
  public final TextView technicalText5;

  @NonNull
  public final LinearLayout ethContainer;

  @NonNull
  public final LinearLayout polygonContainer;

  /**
   * Only bind constructs instances, and only with views it has found; the order of the assignments
   * makes no difference because each field is independent.
   */
  private ActivityMtCreditProjectsProtocolBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivTop, @NonNull LinearLayout llContain,
      @NonNull LinearLayout llEthContainer, @NonNull LinearLayout llPolygonContainer,
      @NonNull RelativeLayout rlTop, @NonNull MTCustomMediumFontTextView tvMessage,
      @NonNull MTCustomFontTextView tvTechnical1, @NonNull MTCustomFontTextView tvTechnical2,
      @NonNull MTCustomFontTextView tvTechnical3, @NonNull MTCustomFontTextView tvTechnical4,
      @NonNull MTCustomFontTextView tvTechnical5,
      @NonNull TextView backButton,
      @NonNull TextView technicalText1,
      @NonNull TextView technicalText2,
      @NonNull TextView technicalText3,
      @NonNull TextView technicalText4,
      @NonNull TextView technicalText5,
      @NonNull LinearLayout ethContainer,
      @NonNull LinearLayout polygonContainer) {
    this.backButton = backButton;
    this.technicalText1 = technicalText1;
    this.technicalText2 = technicalText2;
    this.technicalText3 = technicalText3;
    this.technicalText4 = technicalText4;
    this.technicalText5 = technicalText5;
    this.ethContainer = ethContainer;
    this.polygonContainer = polygonContainer;
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.ivTop = ivTop;
    this.llContain = llContain;
    this.llEthContainer = llEthContainer;
    this.llPolygonContainer = llPolygonContainer;
    this.rlTop = rlTop;
    this.tvMessage = tvMessage;
    this.tvTechnical1 = tvTechnical1;
    this.tvTechnical2 = tvTechnical2;
    this.tvTechnical3 = tvTechnical3;
    this.tvTechnical4 = tvTechnical4;
    this.tvTechnical5 = tvTechnical5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtCreditProjectsProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root view is returned loose and without parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtCreditProjectsProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated view rather than the parent; when
    // attaching is requested, it is done separately below.
    View root = inflater.inflate(R.layout.activity_mt_credit_projects_protocol, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtCreditProjectsProtocolBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means that a break leaves id naming the absent view; for
    // example, if tv_technical3 is missing, the message names it and tv_technical4 and the later
    // lookups are skipped.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = (ImageView) rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout llContain = (LinearLayout) rootView.findViewById(id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.ll_eth_container;
      LinearLayout llEthContainer = (LinearLayout) rootView.findViewById(id);
      if (llEthContainer == null) {
        break missingId;
      }

      id = R.id.ll_polygon_container;
      LinearLayout llPolygonContainer = (LinearLayout) rootView.findViewById(id);
      if (llPolygonContainer == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = (RelativeLayout) rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MTCustomMediumFontTextView tvMessage = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_technical1;
      // The five numbered views are separate required IDs, each checked on its own; any one of
      // them missing stops bind.
      MTCustomFontTextView tvTechnical1 = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvTechnical1 == null) {
        break missingId;
      }

      id = R.id.tv_technical2;
      MTCustomFontTextView tvTechnical2 = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvTechnical2 == null) {
        break missingId;
      }

      id = R.id.tv_technical3;
      MTCustomFontTextView tvTechnical3 = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvTechnical3 == null) {
        break missingId;
      }

      id = R.id.tv_technical4;
      MTCustomFontTextView tvTechnical4 = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvTechnical4 == null) {
        break missingId;
      }

      id = R.id.tv_technical5;
      MTCustomFontTextView tvTechnical5 = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvTechnical5 == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.technicalText1;
      // Also required separately from the tv_technical views above; the generic findViewById
      // infers TextView here, so a view of another type fails with ClassCastException rather than
      // counting as missing.
      TextView technicalText1 = rootView.findViewById(id);
      if (technicalText1 == null) {
        break missingId;
      }

      id = R.id.technicalText2;
      TextView technicalText2 = rootView.findViewById(id);
      if (technicalText2 == null) {
        break missingId;
      }

      id = R.id.technicalText3;
      TextView technicalText3 = rootView.findViewById(id);
      if (technicalText3 == null) {
        break missingId;
      }

      id = R.id.technicalText4;
      TextView technicalText4 = rootView.findViewById(id);
      if (technicalText4 == null) {
        break missingId;
      }

      id = R.id.technicalText5;
      TextView technicalText5 = rootView.findViewById(id);
      if (technicalText5 == null) {
        break missingId;
      }

      id = R.id.ethContainer;
      LinearLayout ethContainer = rootView.findViewById(id);
      if (ethContainer == null) {
        break missingId;
      }

      id = R.id.polygonContainer;
      LinearLayout polygonContainer = rootView.findViewById(id);
      if (polygonContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; many arguments share a type, such as the
      // numbered text views and the LinearLayouts, so a misplaced one would compile but bind the
      // wrong view.
      return new ActivityMtCreditProjectsProtocolBinding((RelativeLayout) rootView, ivBtnBack,
          ivTop, llContain, llEthContainer, llPolygonContainer, rlTop, tvMessage, tvTechnical1,
          tvTechnical2, tvTechnical3, tvTechnical4, tvTechnical5, backButton, technicalText1, technicalText2, technicalText3, technicalText4, technicalText5, ethContainer, polygonContainer);
    }
    // getResourceName turns the integer ID held in id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
