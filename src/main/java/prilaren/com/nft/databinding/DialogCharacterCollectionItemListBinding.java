/*
 * Binds the character-collection dialog layout to typed references for its child views. inflate
 * builds the view tree from the layout resource and passes it to bind. bind looks up seven
 * required children by ID and returns an immutable holder rooted at a FrameLayout, or throws at
 * the first child it cannot find.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class DialogCharacterCollectionItemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout rlContain;

  @NonNull
  public final MTCustomFontTextView tvPage;

  @NonNull
  public final View viewBg;

  @NonNull
  public final ViewPager vpProject;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogCharacterCollectionItemListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivCancel, @NonNull ImageView ivNext,
      @NonNull LinearLayout rlContain, @NonNull MTCustomFontTextView tvPage, @NonNull View viewBg,
      @NonNull ViewPager vpProject) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCancel = ivCancel;
    this.ivNext = ivNext;
    this.rlContain = rlContain;
    this.tvPage = tvPage;
    this.viewBg = viewBg;
    this.vpProject = vpProject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCharacterCollectionItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to build layout params from, so the root
    // element's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCharacterCollectionItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done by hand afterwards, so the method keeps the
    // inflated root rather than the parent. A parent passed without attaching still supplies
    // layout params. Passing attachToParent true with a null parent throws a NullPointerException
    // in addView.
    View root = inflater.inflate(R.layout.dialog_character_collection_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCharacterCollectionItemListBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this labeled block leaves it holding
    // the first ID not found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      LinearLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tvPage;
      MTCustomFontTextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.vpProject;
      ViewPager vpProject = rootView.findViewById(id);
      if (vpProject == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new DialogCharacterCollectionItemListBinding((FrameLayout) rootView, ivBack, ivCancel,
          ivNext, rlContain, tvPage, viewBg, vpProject);
    }
    // For example, if ivBack exists but ivCancel does not, id is R.id.ivCancel and the message
    // ends with its resource name in package:id/ivCancel form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
