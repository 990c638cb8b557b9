/*
 * Binds the view tree of R.layout.activity_mt_mint_nft, whose root is a FrameLayout, and exposes
 * its children as final typed fields, including the custom RoundedImageView and CustomScrollView.
 * The inflate overloads only create the tree; bind does all lookups, walking the ids from etName
 * to tvGasUsd. It stops at the first one it cannot find and otherwise passes every view
 * positionally to the private constructor. Once built, the instance never changes, so a caller
 * keeps it as long as the tree it points into.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.CustomScrollView;
import prilaren.com.nft.view.RoundedImageView;

public final class ActivityMtMintNftBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to FrameLayout, so binding any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etName;

  /**
   * Typed as the custom RoundedImageView, so the layout must declare that class or a subclass
   * under R.id.ivPreview.
   */
  @NonNull
  public final RoundedImageView ivPreview;

  @NonNull
  public final TextView tvNameCount;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final TextView tvDescriptionCount;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivAddImage;

  @NonNull
  public final RelativeLayout rlPolygon;

  @NonNull
  public final RelativeLayout rlEthereum;

  @NonNull
  public final TextView tvMint;

  @NonNull
  public final ImageView ivMintHint;

  @NonNull
  public final TextView tvOriginalWork;

  @NonNull
  public final TextView tvSensitive;

  /**
   * Same rule as ivPreview: the id must map to a CustomScrollView or a subclass.
   */
  @NonNull
  public final CustomScrollView scrollView;

  @NonNull
  public final LinearLayout llChainNetwork;

  @NonNull
  public final TextView tvChainNetwork;

  @NonNull
  public final TextView tvChainDesc;

  @NonNull
  public final TextView tvGasFree;

  @NonNull
  public final LinearLayout llGasFee;

  @NonNull
  public final TextView tvGasAmount;

  @NonNull
  public final TextView tvGasUsd;

  /**
   * Parameters are positional and many share a type, for instance the TextViews tvNameCount,
   * tvMint and tvGasUsd, so a reordered call in bind would still compile and silently bind views
   * to the wrong fields; keep this list and the call in bind in the same order.
   */
  private ActivityMtMintNftBinding(@NonNull FrameLayout rootView, @NonNull EditText etName,
      @NonNull RoundedImageView ivPreview, @NonNull TextView tvNameCount,
      @NonNull EditText etDescription, @NonNull TextView tvDescriptionCount,
      @NonNull ImageView ivBack, @NonNull ImageView ivAddImage, @NonNull RelativeLayout rlPolygon,
      @NonNull RelativeLayout rlEthereum, @NonNull TextView tvMint, @NonNull ImageView ivMintHint,
      @NonNull TextView tvOriginalWork, @NonNull TextView tvSensitive,
      @NonNull CustomScrollView scrollView, @NonNull LinearLayout llChainNetwork,
      @NonNull TextView tvChainNetwork, @NonNull TextView tvChainDesc, @NonNull TextView tvGasFree,
      @NonNull LinearLayout llGasFee, @NonNull TextView tvGasAmount, @NonNull TextView tvGasUsd) {
    this.rootView = rootView;
    this.etName = etName;
    this.ivPreview = ivPreview;
    this.tvNameCount = tvNameCount;
    this.etDescription = etDescription;
    this.tvDescriptionCount = tvDescriptionCount;
    this.ivBack = ivBack;
    this.ivAddImage = ivAddImage;
    this.rlPolygon = rlPolygon;
    this.rlEthereum = rlEthereum;
    this.tvMint = tvMint;
    this.ivMintHint = ivMintHint;
    this.tvOriginalWork = tvOriginalWork;
    this.tvSensitive = tvSensitive;
    this.scrollView = scrollView;
    this.llChainNetwork = llChainNetwork;
    this.tvChainNetwork = tvChainNetwork;
    this.tvChainDesc = tvChainDesc;
    this.tvGasFree = tvGasFree;
    this.llGasFee = llGasFee;
    this.tvGasAmount = tvGasAmount;
    this.tvGasUsd = tvGasUsd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtMintNftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtMintNftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation because inflating with attach true would
    // return parent, not the root bind expects.
    View root = inflater.inflate(R.layout.activity_mt_mint_nft, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when parent is null and attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtMintNftBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step writes id before calling findViewById, so a break leaves id naming
    // the first view that came back null. If etName and ivPreview exist but tvNameCount does not,
    // the break happens at the third check, id is R.id.tvNameCount, and none of the later ids are
    // looked up.
    missingId: {
      id = R.id.etName;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      // findViewById is generic, so the cast to RoundedImageView happens at this assignment; a
      // wrong view class produces a ClassCastException here, not a null.
      RoundedImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tvNameCount;
      TextView tvNameCount = rootView.findViewById(id);
      if (tvNameCount == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionCount;
      TextView tvDescriptionCount = rootView.findViewById(id);
      if (tvDescriptionCount == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivAddImage;
      ImageView ivAddImage = rootView.findViewById(id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.rlPolygon;
      RelativeLayout rlPolygon = rootView.findViewById(id);
      if (rlPolygon == null) {
        break missingId;
      }

      id = R.id.rlEthereum;
      RelativeLayout rlEthereum = rootView.findViewById(id);
      if (rlEthereum == null) {
        break missingId;
      }

      id = R.id.tvMint;
      TextView tvMint = rootView.findViewById(id);
      if (tvMint == null) {
        break missingId;
      }

      id = R.id.ivMintHint;
      ImageView ivMintHint = rootView.findViewById(id);
      if (ivMintHint == null) {
        break missingId;
      }

      id = R.id.tvOriginalWork;
      TextView tvOriginalWork = rootView.findViewById(id);
      if (tvOriginalWork == null) {
        break missingId;
      }

      id = R.id.tvSensitive;
      TextView tvSensitive = rootView.findViewById(id);
      if (tvSensitive == null) {
        break missingId;
      }

      id = R.id.scrollView;
      CustomScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.llChainNetwork;
      LinearLayout llChainNetwork = rootView.findViewById(id);
      if (llChainNetwork == null) {
        break missingId;
      }

      id = R.id.tvChainNetwork;
      TextView tvChainNetwork = rootView.findViewById(id);
      if (tvChainNetwork == null) {
        break missingId;
      }

      id = R.id.tvChainDesc;
      TextView tvChainDesc = rootView.findViewById(id);
      if (tvChainDesc == null) {
        break missingId;
      }

      id = R.id.tvGasFree;
      TextView tvGasFree = rootView.findViewById(id);
      if (tvGasFree == null) {
        break missingId;
      }

      id = R.id.llGasFee;
      LinearLayout llGasFee = rootView.findViewById(id);
      if (llGasFee == null) {
        break missingId;
      }

      id = R.id.tvGasAmount;
      TextView tvGasAmount = rootView.findViewById(id);
      if (tvGasAmount == null) {
        break missingId;
      }

      id = R.id.tvGasUsd;
      TextView tvGasUsd = rootView.findViewById(id);
      if (tvGasUsd == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null as the @NonNull
      // fields promise.
      return new ActivityMtMintNftBinding((FrameLayout) rootView, etName, ivPreview, tvNameCount,
          etDescription, tvDescriptionCount, ivBack, ivAddImage, rlPolygon, rlEthereum, tvMint,
          ivMintHint, tvOriginalWork, tvSensitive, scrollView, llChainNetwork, tvChainNetwork,
          tvChainDesc, tvGasFree, llGasFee, tvGasAmount, tvGasUsd);
    }
    // getResourceName turns the numeric id into a package:id/name string, for example ending in
    // id/tvGasUsd when only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
