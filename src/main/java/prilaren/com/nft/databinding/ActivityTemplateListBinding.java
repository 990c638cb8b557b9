/*
 * Binds the activity_template_list layout: a back button, a tab bar of three tabs (all, abstract,
 * generative), each with a container, a label and an icon view, a loading frame and a ViewPager2.
 * inflate creates the view tree from the layout and hands it to bind. bind fetches all thirteen
 * children by ID in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException with that view's resource name. A successful bind returns a holder whose
 * fields never change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ActivityTemplateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * The three icon views are typed as plain View, so bind accepts any widget class under these
   * IDs.
   */
  @NonNull
  public final View abstractIconView;

  @NonNull
  public final View allIconView;

  @NonNull
  public final ConstraintLayout clTab;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final View generativeIconView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTabAbstract;

  @NonNull
  public final RelativeLayout rlTabAll;

  @NonNull
  public final RelativeLayout rlTabGenerative;

  @NonNull
  public final MTCustomFontTextView tvAbstract;

  @NonNull
  public final MTCustomFontTextView tvAll;

  @NonNull
  public final MTCustomFontTextView tvGenerative;

  @NonNull
  public final ViewPager2 vpTemplate;

  /**
   * Private, so bind is the only way to create an instance. It stores references without checking
   * them, because bind has already rejected any null.
   */
  private ActivityTemplateListBinding(@NonNull RelativeLayout root, @NonNull View abstractIconView,
      @NonNull View allIconView, @NonNull ConstraintLayout clTab, @NonNull FrameLayout flLoading,
      @NonNull View generativeIconView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlTabAbstract, @NonNull RelativeLayout rlTabAll,
      @NonNull RelativeLayout rlTabGenerative, @NonNull MTCustomFontTextView tvAbstract,
      @NonNull MTCustomFontTextView tvAll, @NonNull MTCustomFontTextView tvGenerative,
      @NonNull ViewPager2 vpTemplate) {
    this.root = root;
    this.abstractIconView = abstractIconView;
    this.allIconView = allIconView;
    this.clTab = clTab;
    this.flLoading = flLoading;
    this.generativeIconView = generativeIconView;
    this.ivBack = ivBack;
    this.rlTabAbstract = rlTabAbstract;
    this.rlTabAll = rlTabAll;
    this.rlTabGenerative = rlTabGenerative;
    this.tvAbstract = tvAbstract;
    this.tvAll = tvAll;
    this.tvGenerative = tvGenerative;
    this.vpTemplate = vpTemplate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done by hand below. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateListBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up, so that after a break the error reports exactly
    // that view.
    int id;
    missingId: {
      id = R.id.abstractIconView;
      View abstractIconView = rootView.findViewById(id);
      if (abstractIconView == null) {
        break missingId;
      }

      id = R.id.allIconView;
      View allIconView = rootView.findViewById(id);
      if (allIconView == null) {
        break missingId;
      }

      id = R.id.clTab;
      ConstraintLayout clTab = rootView.findViewById(id);
      if (clTab == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = rootView.findViewById(id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.generativeIconView;
      View generativeIconView = rootView.findViewById(id);
      if (generativeIconView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlTabAbstract;
      RelativeLayout rlTabAbstract = rootView.findViewById(id);
      if (rlTabAbstract == null) {
        break missingId;
      }

      // Example: if the layout lacks rlTabAll, the seven lookups from abstractIconView to
      // rlTabAbstract succeed, id is set to R.id.rlTabAll, findViewById returns null, and the
      // break reports rlTabAll. rlTabGenerative and every view after it are never searched.
      id = R.id.rlTabAll;
      RelativeLayout rlTabAll = rootView.findViewById(id);
      if (rlTabAll == null) {
        break missingId;
      }

      id = R.id.rlTabGenerative;
      RelativeLayout rlTabGenerative = rootView.findViewById(id);
      if (rlTabGenerative == null) {
        break missingId;
      }

      id = R.id.tvAbstract;
      MTCustomFontTextView tvAbstract = rootView.findViewById(id);
      if (tvAbstract == null) {
        break missingId;
      }

      id = R.id.tvAll;
      MTCustomFontTextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvGenerative;
      MTCustomFontTextView tvGenerative = rootView.findViewById(id);
      if (tvGenerative == null) {
        break missingId;
      }

      id = R.id.vpTemplate;
      ViewPager2 vpTemplate = rootView.findViewById(id);
      if (vpTemplate == null) {
        break missingId;
      }

      // The root itself is cast instead of being found by ID. A root that is not a RelativeLayout
      // therefore throws ClassCastException, even though every child lookup has passed.
      return new ActivityTemplateListBinding((RelativeLayout) rootView, abstractIconView,
          allIconView, clTab, flLoading, generativeIconView, ivBack, rlTabAbstract, rlTabAll,
          rlTabGenerative, tvAbstract, tvAll, tvGenerative, vpTemplate);
    }
    // Turns the integer ID into its full resource name, so the exception message reads as the
    // view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
