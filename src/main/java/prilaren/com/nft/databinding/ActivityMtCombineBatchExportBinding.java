/*
 * Binds the views of the combine batch export layout to typed fields, so callers can reach them
 * without looking each one up. A caller can inflate the layout through either inflate method,
 * which both end in bind, or can pass an already inflated root straight to bind. bind searches
 * that root for twenty-one views by ID in a fixed order. Only when every one is found does it call
 * the private constructor, so a finished binding holds no null view. The first ID that is not
 * found stops the search and is reported by its resource name in a NullPointerException.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.mint.character.CharacterBatchNumberSelectView;
import android.widget.TextView;
import android.widget.FrameLayout;

public final class ActivityMtCombineBatchExportBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; its RelativeLayout type comes from the cast
   * applied in bind, not from a check.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field below is a view found under the root by bind, which refuses to build the
   * binding if any lookup returns null, so callers can use these fields without null checks.
   */
  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnPageBack;

  @NonNull
  public final ImageView ivBtnPageNext;

  @NonNull
  public final RelativeLayout rlNavBottom;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnExport;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnRegenerate;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnSelect;

  @NonNull
  public final MTCustomFontTextView tvPageMessage;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CharacterBatchNumberSelectView viewPagerCountSelect;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvRegenerate;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final CharacterBatchNumberSelectView numberSelectView;

  @NonNull
  public final FrameLayout normalBottomLayout;

  /**
   * Private, so bind is the only way to get an instance and every argument has already been found
   * and type-checked; the assignments are independent final fields, so their order has no effect.
   */
  private ActivityMtCombineBatchExportBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnPageBack,
      @NonNull ImageView ivBtnPageNext, @NonNull RelativeLayout rlNavBottom,
      @NonNull RelativeLayout rlNavTop, @NonNull MTCustomMediumFontTextView tvBtnExport,
      @NonNull MTCustomMediumFontTextView tvBtnRegenerate,
      @NonNull MTCustomMediumFontTextView tvBtnSelect, @NonNull MTCustomFontTextView tvPageMessage,
      @NonNull MTCustomMediumFontTextView tvTitle, @NonNull ViewPager viewPager,
      @NonNull CharacterBatchNumberSelectView viewPagerCountSelect,
      @NonNull ImageView ivBack,
      @NonNull TextView tvExport,
      @NonNull ImageView ivPrev,
      @NonNull ImageView ivNext,
      @NonNull TextView tvSelect,
      @NonNull TextView tvRegenerate,
      @NonNull TextView tvPageIndex,
      @NonNull CharacterBatchNumberSelectView numberSelectView,
      @NonNull FrameLayout normalBottomLayout) {
    this.ivBack = ivBack;
    this.tvExport = tvExport;
    this.ivPrev = ivPrev;
    this.ivNext = ivNext;
    this.tvSelect = tvSelect;
    this.tvRegenerate = tvRegenerate;
    this.tvPageIndex = tvPageIndex;
    this.numberSelectView = numberSelectView;
    this.normalBottomLayout = normalBottomLayout;
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnPageBack = ivBtnPageBack;
    this.ivBtnPageNext = ivBtnPageNext;
    this.rlNavBottom = rlNavBottom;
    this.rlNavTop = rlNavTop;
    this.tvBtnExport = tvBtnExport;
    this.tvBtnRegenerate = tvBtnRegenerate;
    this.tvBtnSelect = tvBtnSelect;
    this.tvPageMessage = tvPageMessage;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
    this.viewPagerCountSelect = viewPagerCountSelect;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflater builds no layout parameters for the root from
   * a parent, and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityMtCombineBatchExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtCombineBatchExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it;
    // attachToRoot stays false because attaching here would make inflate return the parent rather
    // than the new view that bind needs.
    View root = inflater.inflate(R.layout.activity_mt_combine_batch_export, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required IDs, but the root itself must be a
   * RelativeLayout, or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityMtCombineBatchExportBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and still names
    // the view that was missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the failing ID; for example, if
    // iv_btn_page_back is absent, id stays at R.id.iv_btn_page_back and the lookups from
    // iv_btn_page_next onward never run.
    missingId: {
      id = R.id.iv_btn_back;
      // findViewById searches rootView and its descendants; a view found under this ID but of
      // another type fails the cast with ClassCastException instead of being reported as missing.
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_page_back;
      ImageView ivBtnPageBack = (ImageView) rootView.findViewById(id);
      if (ivBtnPageBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_page_next;
      ImageView ivBtnPageNext = (ImageView) rootView.findViewById(id);
      if (ivBtnPageNext == null) {
        break missingId;
      }

      id = R.id.rl_nav_bottom;
      RelativeLayout rlNavBottom = (RelativeLayout) rootView.findViewById(id);
      if (rlNavBottom == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = (RelativeLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.tv_btn_export;
      MTCustomMediumFontTextView tvBtnExport = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvBtnExport == null) {
        break missingId;
      }

      id = R.id.tv_btn_regenerate;
      MTCustomMediumFontTextView tvBtnRegenerate = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvBtnRegenerate == null) {
        break missingId;
      }

      id = R.id.tv_btn_select;
      MTCustomMediumFontTextView tvBtnSelect = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvBtnSelect == null) {
        break missingId;
      }

      id = R.id.tv_page_message;
      MTCustomFontTextView tvPageMessage = (MTCustomFontTextView) rootView.findViewById(id);
      if (tvPageMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MTCustomMediumFontTextView tvTitle = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_count_select;
      CharacterBatchNumberSelectView viewPagerCountSelect = (CharacterBatchNumberSelectView) rootView.findViewById(id);
      if (viewPagerCountSelect == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // From here on the lookups use the generic findViewById, which infers the type from the
      // variable, so a view of the wrong type still fails with ClassCastException at the
      // assignment.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvExport;
      TextView tvExport = rootView.findViewById(id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.ivPrev;
      ImageView ivPrev = rootView.findViewById(id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvRegenerate;
      TextView tvRegenerate = rootView.findViewById(id);
      if (tvRegenerate == null) {
        break missingId;
      }

      id = R.id.tvPageIndex;
      TextView tvPageIndex = rootView.findViewById(id);
      if (tvPageIndex == null) {
        break missingId;
      }

      id = R.id.numberSelectView;
      CharacterBatchNumberSelectView numberSelectView = rootView.findViewById(id);
      if (numberSelectView == null) {
        break missingId;
      }

      id = R.id.normalBottomLayout;
      FrameLayout normalBottomLayout = rootView.findViewById(id);
      if (normalBottomLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the arguments must follow the
      // constructor's parameter order, because several neighbouring parameters share a type and a
      // swap would still compile.
      return new ActivityMtCombineBatchExportBinding((RelativeLayout) rootView, ivBtnBack,
          ivBtnPageBack, ivBtnPageNext, rlNavBottom, rlNavTop, tvBtnExport, tvBtnRegenerate,
          tvBtnSelect, tvPageMessage, tvTitle, viewPager, viewPagerCountSelect, ivBack, tvExport, ivPrev, ivNext, tvSelect, tvRegenerate, tvPageIndex, numberSelectView, normalBottomLayout);
    }
    // The local string shares the label's name, but labels live in a separate namespace;
    // getResourceName turns the integer ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
