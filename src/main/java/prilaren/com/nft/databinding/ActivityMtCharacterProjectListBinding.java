/*
 * Binds the activity_mt_character_project_list layout, a ViewPager with three parallel tab groups,
 * each made of a frame, an image, a linear layout, a text view and a plain view. inflate builds
 * the tree and passes its root to bind. bind resolves eighteen IDs in a fixed order and throws
 * NullPointerException at the first one missing. Otherwise it passes all of them and the cast root
 * to the private constructor. Every field is final and non-null once a binding exists. No other
 * state is held.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ActivityMtCharacterProjectListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and collectionView and createView are typed as plain View, so any view class under
   * these IDs is accepted. Callers cannot use subclass methods without casting.
   */
  @NonNull
  public final View batchView;

  @NonNull
  public final View collectionView;

  @NonNull
  public final View createView;

  @NonNull
  public final FrameLayout flBatch;

  @NonNull
  public final FrameLayout flCollection;

  @NonNull
  public final FrameLayout flCreate;

  @NonNull
  public final ImageView ivBatch;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final LinearLayout llCollection;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final MTCustomFontTextView tvBatch;

  @NonNull
  public final MTCustomFontTextView tvCollection;

  @NonNull
  public final MTCustomFontTextView tvCreate;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMtCharacterProjectListBinding(@NonNull RelativeLayout rootView,
      @NonNull View batchView, @NonNull View collectionView, @NonNull View createView,
      @NonNull FrameLayout flBatch, @NonNull FrameLayout flCollection,
      @NonNull FrameLayout flCreate, @NonNull ImageView ivBatch, @NonNull ImageView btnBack,
      @NonNull ImageView ivCollection, @NonNull ImageView ivCreate,
      @NonNull LinearLayout llBatch, @NonNull LinearLayout llCollection,
      @NonNull LinearLayout llCreate, @NonNull RelativeLayout rlNavTop,
      @NonNull MTCustomFontTextView tvBatch, @NonNull MTCustomFontTextView tvCollection,
      @NonNull MTCustomFontTextView tvCreate, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.batchView = batchView;
    this.collectionView = collectionView;
    this.createView = createView;
    this.flBatch = flBatch;
    this.flCollection = flCollection;
    this.flCreate = flCreate;
    this.ivBatch = ivBatch;
    this.btnBack = btnBack;
    this.ivCollection = ivCollection;
    this.ivCreate = ivCreate;
    this.llBatch = llBatch;
    this.llCollection = llCollection;
    this.llCreate = llCreate;
    this.rlNavTop = rlNavTop;
    this.tvBatch = tvBatch;
    this.tvCollection = tvCollection;
    this.tvCreate = tvCreate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtCharacterProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtCharacterProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned root as the layout's top view, and parent only
    // supplies layout params. When attachToParent is true, parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mt_character_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtCharacterProjectListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before every lookup, so a break leaves it naming the failing view. The lookup
    // order is not the field order: iv_btn_back is checked eighth, after ivBatch. So if both
    // iv_btn_back and ivCreate are absent, the error names iv_btn_back.
    missingId: {
      id = R.id.batchView;
      View batchView = rootView.findViewById(id);
      if (batchView == null) {
        break missingId;
      }

      id = R.id.collectionView;
      View collectionView = rootView.findViewById(id);
      if (collectionView == null) {
        break missingId;
      }

      id = R.id.createView;
      View createView = rootView.findViewById(id);
      if (createView == null) {
        break missingId;
      }

      id = R.id.flBatch;
      FrameLayout flBatch = rootView.findViewById(id);
      if (flBatch == null) {
        break missingId;
      }

      id = R.id.flCollection;
      FrameLayout flCollection = rootView.findViewById(id);
      if (flCollection == null) {
        break missingId;
      }

      id = R.id.flCreate;
      FrameLayout flCreate = rootView.findViewById(id);
      if (flCreate == null) {
        break missingId;
      }

      id = R.id.ivBatch;
      ImageView ivBatch = rootView.findViewById(id);
      if (ivBatch == null) {
        break missingId;
      }

      // The field is named btnBack but its ID is iv_btn_back, unlike the other image fields, whose
      // names match their IDs.
      id = R.id.iv_btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivCollection;
      ImageView ivCollection = rootView.findViewById(id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.ivCreate;
      ImageView ivCreate = rootView.findViewById(id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.llBatch;
      LinearLayout llBatch = rootView.findViewById(id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.llCollection;
      LinearLayout llCollection = rootView.findViewById(id);
      if (llCollection == null) {
        break missingId;
      }

      id = R.id.llCreate;
      LinearLayout llCreate = rootView.findViewById(id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.tvBatch;
      MTCustomFontTextView tvBatch = rootView.findViewById(id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tvCollection;
      MTCustomFontTextView tvCollection = rootView.findViewById(id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tvCreate;
      MTCustomFontTextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Many share a type (three View,
      // three FrameLayout, four ImageView, three LinearLayout, three MTCustomFontTextView), so
      // swapping two still compiles but puts views in the wrong fields. A root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      return new ActivityMtCharacterProjectListBinding((RelativeLayout) rootView, batchView,
          collectionView, createView, flBatch, flCollection, flCreate, ivBatch, btnBack,
          ivCollection, ivCreate, llBatch, llCollection, llCreate, rlNavTop, tvBatch, tvCollection,
          tvCreate, viewPager);
    }
    // getResourceName converts the failing id into its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here and not returned, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
