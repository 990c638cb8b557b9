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
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

public final class ActivityMtOpenSeaCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView btnItemsTab;

  @NonNull
  public final TextView btnInfoTab;

  @NonNull
  public final ImageView ivOpenLink;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final TextView tvOwnerCount;

  @NonNull
  public final TextView tvFloorPrice;

  @NonNull
  public final TextView tvTotalVolume;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView infoTabBg;

  @NonNull
  public final ImageView itemsTabBg;

  @NonNull
  public final TextView tvInfoTab;

  @NonNull
  public final TextView tvItemsTab;

  @NonNull
  public final View infoTabIndicator;

  @NonNull
  public final View itemsTabIndicator;

  private ActivityMtOpenSeaCollectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView btnItemsTab, @NonNull TextView btnInfoTab, @NonNull ImageView ivOpenLink, @NonNull ImageView ivShare, @NonNull ImageView ivBanner, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvDescription, @NonNull TextView tvItemCount, @NonNull TextView tvOwnerCount, @NonNull TextView tvFloorPrice, @NonNull TextView tvTotalVolume, @NonNull TextView tvMore, @NonNull ImageView ivEdit, @NonNull ViewPager viewPager, @NonNull ImageView infoTabBg, @NonNull ImageView itemsTabBg, @NonNull TextView tvInfoTab, @NonNull TextView tvItemsTab, @NonNull View infoTabIndicator, @NonNull View itemsTabIndicator) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.btnItemsTab = btnItemsTab;
    this.btnInfoTab = btnInfoTab;
    this.ivOpenLink = ivOpenLink;
    this.ivShare = ivShare;
    this.ivBanner = ivBanner;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
    this.tvItemCount = tvItemCount;
    this.tvOwnerCount = tvOwnerCount;
    this.tvFloorPrice = tvFloorPrice;
    this.tvTotalVolume = tvTotalVolume;
    this.tvMore = tvMore;
    this.ivEdit = ivEdit;
    this.viewPager = viewPager;
    this.infoTabBg = infoTabBg;
    this.itemsTabBg = itemsTabBg;
    this.tvInfoTab = tvInfoTab;
    this.tvItemsTab = tvItemsTab;
    this.infoTabIndicator = infoTabIndicator;
    this.itemsTabIndicator = itemsTabIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtOpenSeaCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtOpenSeaCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_open_sea_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtOpenSeaCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btnItemsTab;
      TextView btnItemsTab = rootView.findViewById(id);
      if (btnItemsTab == null) {
        break missingId;
      }

      id = R.id.btnInfoTab;
      TextView btnInfoTab = rootView.findViewById(id);
      if (btnInfoTab == null) {
        break missingId;
      }

      id = R.id.ivOpenLink;
      ImageView ivOpenLink = rootView.findViewById(id);
      if (ivOpenLink == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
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

      id = R.id.tvItemCount;
      TextView tvItemCount = rootView.findViewById(id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.tvOwnerCount;
      TextView tvOwnerCount = rootView.findViewById(id);
      if (tvOwnerCount == null) {
        break missingId;
      }

      id = R.id.tvFloorPrice;
      TextView tvFloorPrice = rootView.findViewById(id);
      if (tvFloorPrice == null) {
        break missingId;
      }

      id = R.id.tvTotalVolume;
      TextView tvTotalVolume = rootView.findViewById(id);
      if (tvTotalVolume == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.infoTabBg;
      ImageView infoTabBg = rootView.findViewById(id);
      if (infoTabBg == null) {
        break missingId;
      }

      id = R.id.itemsTabBg;
      ImageView itemsTabBg = rootView.findViewById(id);
      if (itemsTabBg == null) {
        break missingId;
      }

      id = R.id.tvInfoTab;
      TextView tvInfoTab = rootView.findViewById(id);
      if (tvInfoTab == null) {
        break missingId;
      }

      id = R.id.tvItemsTab;
      TextView tvItemsTab = rootView.findViewById(id);
      if (tvItemsTab == null) {
        break missingId;
      }

      id = R.id.infoTabIndicator;
      View infoTabIndicator = rootView.findViewById(id);
      if (infoTabIndicator == null) {
        break missingId;
      }

      id = R.id.itemsTabIndicator;
      View itemsTabIndicator = rootView.findViewById(id);
      if (itemsTabIndicator == null) {
        break missingId;
      }

      return new ActivityMtOpenSeaCollectionBinding((LinearLayout) rootView, ivBack, btnItemsTab, btnInfoTab, ivOpenLink, ivShare, ivBanner, ivAvatar, tvName, tvDescription, tvItemCount, tvOwnerCount, tvFloorPrice, tvTotalVolume, tvMore, ivEdit, viewPager, infoTabBg, itemsTabBg, tvInfoTab, tvItemsTab, infoTabIndicator, itemsTabIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
