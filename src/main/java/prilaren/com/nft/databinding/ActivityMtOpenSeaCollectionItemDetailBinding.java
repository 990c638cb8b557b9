package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityMtOpenSeaCollectionItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final ImageView ivPriceToken;

  @NonNull
  public final TextView tvLastSalePrice;

  @NonNull
  public final LinearLayout llLastSale;

  @NonNull
  public final LinearLayout llExtraInfo;

  @NonNull
  public final View vExtraInfoDivider;

  @NonNull
  public final TextView tvChain;

  @NonNull
  public final TextView tvContractAddress;

  @NonNull
  public final TextView llContractAddress;

  @NonNull
  public final View vContractDivider;

  @NonNull
  public final TextView tvTokenId;

  @NonNull
  public final TextView llTokenId;

  @NonNull
  public final View vTokenDivider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOpenLink;

  @NonNull
  public final ImageView ivCopyContract;

  @NonNull
  public final ImageView ivCopyToken;

  @NonNull
  public final ImageView ivShare;

  private ActivityMtOpenSeaCollectionItemDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage, @NonNull TextView tvName, @NonNull TextView tvDescription, @NonNull TextView tvMore, @NonNull ImageView ivPriceToken, @NonNull TextView tvLastSalePrice, @NonNull LinearLayout llLastSale, @NonNull LinearLayout llExtraInfo, @NonNull View vExtraInfoDivider, @NonNull TextView tvChain, @NonNull TextView tvContractAddress, @NonNull TextView llContractAddress, @NonNull View vContractDivider, @NonNull TextView tvTokenId, @NonNull TextView llTokenId, @NonNull View vTokenDivider, @NonNull ImageView ivBack, @NonNull ImageView ivOpenLink, @NonNull ImageView ivCopyContract, @NonNull ImageView ivCopyToken, @NonNull ImageView ivShare) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
    this.tvMore = tvMore;
    this.ivPriceToken = ivPriceToken;
    this.tvLastSalePrice = tvLastSalePrice;
    this.llLastSale = llLastSale;
    this.llExtraInfo = llExtraInfo;
    this.vExtraInfoDivider = vExtraInfoDivider;
    this.tvChain = tvChain;
    this.tvContractAddress = tvContractAddress;
    this.llContractAddress = llContractAddress;
    this.vContractDivider = vContractDivider;
    this.tvTokenId = tvTokenId;
    this.llTokenId = llTokenId;
    this.vTokenDivider = vTokenDivider;
    this.ivBack = ivBack;
    this.ivOpenLink = ivOpenLink;
    this.ivCopyContract = ivCopyContract;
    this.ivCopyToken = ivCopyToken;
    this.ivShare = ivShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtOpenSeaCollectionItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtOpenSeaCollectionItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_open_sea_collection_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtOpenSeaCollectionItemDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.ivPriceToken;
      ImageView ivPriceToken = rootView.findViewById(id);
      if (ivPriceToken == null) {
        break missingId;
      }

      id = R.id.tvLastSalePrice;
      TextView tvLastSalePrice = rootView.findViewById(id);
      if (tvLastSalePrice == null) {
        break missingId;
      }

      id = R.id.llLastSale;
      LinearLayout llLastSale = rootView.findViewById(id);
      if (llLastSale == null) {
        break missingId;
      }

      id = R.id.llExtraInfo;
      LinearLayout llExtraInfo = rootView.findViewById(id);
      if (llExtraInfo == null) {
        break missingId;
      }

      id = R.id.vExtraInfoDivider;
      View vExtraInfoDivider = rootView.findViewById(id);
      if (vExtraInfoDivider == null) {
        break missingId;
      }

      id = R.id.tvChain;
      TextView tvChain = rootView.findViewById(id);
      if (tvChain == null) {
        break missingId;
      }

      id = R.id.tvContractAddress;
      TextView tvContractAddress = rootView.findViewById(id);
      if (tvContractAddress == null) {
        break missingId;
      }

      id = R.id.llContractAddress;
      TextView llContractAddress = rootView.findViewById(id);
      if (llContractAddress == null) {
        break missingId;
      }

      id = R.id.vContractDivider;
      View vContractDivider = rootView.findViewById(id);
      if (vContractDivider == null) {
        break missingId;
      }

      id = R.id.tvTokenId;
      TextView tvTokenId = rootView.findViewById(id);
      if (tvTokenId == null) {
        break missingId;
      }

      id = R.id.llTokenId;
      TextView llTokenId = rootView.findViewById(id);
      if (llTokenId == null) {
        break missingId;
      }

      id = R.id.vTokenDivider;
      View vTokenDivider = rootView.findViewById(id);
      if (vTokenDivider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivOpenLink;
      ImageView ivOpenLink = rootView.findViewById(id);
      if (ivOpenLink == null) {
        break missingId;
      }

      id = R.id.ivCopyContract;
      ImageView ivCopyContract = rootView.findViewById(id);
      if (ivCopyContract == null) {
        break missingId;
      }

      id = R.id.ivCopyToken;
      ImageView ivCopyToken = rootView.findViewById(id);
      if (ivCopyToken == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      return new ActivityMtOpenSeaCollectionItemDetailBinding((LinearLayout) rootView, ivImage, tvName, tvDescription, tvMore, ivPriceToken, tvLastSalePrice, llLastSale, llExtraInfo, vExtraInfoDivider, tvChain, tvContractAddress, llContractAddress, vContractDivider, tvTokenId, llTokenId, vTokenDivider, ivBack, ivOpenLink, ivCopyContract, ivCopyToken, ivShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
