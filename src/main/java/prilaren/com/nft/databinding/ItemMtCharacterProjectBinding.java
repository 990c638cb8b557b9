/*
 * Binds the item_mt_character_project layout: a RelativeLayout root with four image views, an
 * add-message row, a batch-message panel and three text views. inflate produces the view tree and
 * forwards its root to bind. bind resolves the nine children by id in declaration order and builds
 * the holder only when all of them exist, so callers never see a partially bound instance. The
 * first missing child ends the lookups and surfaces as a NullPointerException carrying its
 * resource name.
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

public final class ItemMtCharacterProjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBatchImage;

  @NonNull
  public final ImageView ivBtnSetting;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final LinearLayout llAddMessage;

  @NonNull
  public final RelativeLayout rlBatchMessage;

  @NonNull
  public final MTCustomMediumFontTextView tvAddMessage;

  @NonNull
  public final MTCustomMediumFontTextView tvBatchExportingTip;

  @NonNull
  public final MTCustomFontTextView tvBatchTip;

  /**
   * Private, so each instance comes from bind with all nine child references already found.
   */
  private ItemMtCharacterProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBatchImage, @NonNull ImageView ivBtnSetting, @NonNull ImageView ivImage,
      @NonNull ImageView ivVipIcon, @NonNull LinearLayout llAddMessage,
      @NonNull RelativeLayout rlBatchMessage, @NonNull MTCustomMediumFontTextView tvAddMessage,
      @NonNull MTCustomMediumFontTextView tvBatchExportingTip,
      @NonNull MTCustomFontTextView tvBatchTip) {
    this.rootView = rootView;
    this.ivBatchImage = ivBatchImage;
    this.ivBtnSetting = ivBtnSetting;
    this.ivImage = ivImage;
    this.ivVipIcon = ivVipIcon;
    this.llAddMessage = llAddMessage;
    this.rlBatchMessage = rlBatchMessage;
    this.tvAddMessage = tvAddMessage;
    this.tvBatchExportingTip = tvBatchExportingTip;
    this.tvBatchTip = tvBatchTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMtCharacterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root rather than
    // parent, while parent still supplies layout params. Attaching is done by hand so bind always
    // gets that root. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mt_character_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMtCharacterProjectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.iv_batch_image;
      ImageView ivBatchImage = rootView.findViewById(id);
      if (ivBatchImage == null) {
        break missingId;
      }

      id = R.id.iv_btn_setting;
      ImageView ivBtnSetting = rootView.findViewById(id);
      if (ivBtnSetting == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = rootView.findViewById(id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.ll_add_message;
      LinearLayout llAddMessage = rootView.findViewById(id);
      if (llAddMessage == null) {
        break missingId;
      }

      id = R.id.rl_batch_message;
      RelativeLayout rlBatchMessage = rootView.findViewById(id);
      if (rlBatchMessage == null) {
        break missingId;
      }

      id = R.id.tv_add_message;
      MTCustomMediumFontTextView tvAddMessage = rootView.findViewById(id);
      if (tvAddMessage == null) {
        break missingId;
      }

      id = R.id.tv_batch_exporting_tip;
      MTCustomMediumFontTextView tvBatchExportingTip = rootView.findViewById(id);
      if (tvBatchExportingTip == null) {
        break missingId;
      }

      id = R.id.tv_batch_tip;
      MTCustomFontTextView tvBatchTip = rootView.findViewById(id);
      if (tvBatchTip == null) {
        break missingId;
      }

      // The root view must be a RelativeLayout for this cast to succeed; a wrong type fails with
      // ClassCastException, not the missing-view error.
      return new ItemMtCharacterProjectBinding((RelativeLayout) rootView, ivBatchImage, ivBtnSetting,
          ivImage, ivVipIcon, llAddMessage, rlBatchMessage, tvAddMessage, tvBatchExportingTip,
          tvBatchTip);
    }
    // Only a break reaches here, so id is the first failed lookup. If rl_batch_message and
    // tv_batch_tip are both absent, the five earlier views are found and the check for
    // rl_batch_message breaks. That id is reported, and tv_batch_tip is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
