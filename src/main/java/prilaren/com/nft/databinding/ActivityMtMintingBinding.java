package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityMtMintingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNftImage;

  @NonNull
  public final TextView tvNftName;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final ImageView ivChainLabel;

  @NonNull
  public final TextView tvSwitchNetworkHint;

  @NonNull
  public final TextView tvReconnectHint;

  @NonNull
  public final FrameLayout viewCloseDisabled;

  @NonNull
  public final TextView btnBackHome;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final FrameLayout layoutStepWallet;

  @NonNull
  public final FrameLayout layoutStepPrepare;

  @NonNull
  public final FrameLayout layoutStepMint;

  @NonNull
  public final FrameLayout layoutWalletReady;

  @NonNull
  public final FrameLayout layoutSwitchNetwork;

  @NonNull
  public final FrameLayout layoutInstallWallet;

  @NonNull
  public final FrameLayout layoutWalletPending;

  @NonNull
  public final FrameLayout layoutReconnectWallet;

  @NonNull
  public final FrameLayout layoutPrepareProgress;

  @NonNull
  public final FrameLayout layoutPrepareDone;

  @NonNull
  public final FrameLayout layoutPrepareFailed;

  @NonNull
  public final TextView btnReconnect;

  @NonNull
  public final TextView btnOpenWallet;

  @NonNull
  public final FrameLayout layoutMintProgress;

  @NonNull
  public final FrameLayout layoutMintFailed;

  @NonNull
  public final FrameLayout layoutMintSuccess;

  @NonNull
  public final FrameLayout layoutMintResume;

  @NonNull
  public final TextView btnRetryMint;

  @NonNull
  public final TextView btnResumeMint;

  @NonNull
  public final TextView tvContractAddress;

  @NonNull
  public final TextView tvTokenId;

  @NonNull
  public final TextView tvTxHash;

  @NonNull
  public final TextView btnViewMyNft;

  @NonNull
  public final TextView btnRetryPrepare;

  @NonNull
  public final ImageView ivPrepareLoading;

  @NonNull
  public final TextView tvStatus;

  private ActivityMtMintingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNftImage, @NonNull TextView tvNftName, @NonNull TextView tvChainName, @NonNull ImageView ivChainLabel, @NonNull TextView tvSwitchNetworkHint, @NonNull TextView tvReconnectHint, @NonNull FrameLayout viewCloseDisabled, @NonNull TextView btnBackHome, @NonNull TextView btnDone, @NonNull TextView btnClose, @NonNull FrameLayout layoutStepWallet, @NonNull FrameLayout layoutStepPrepare, @NonNull FrameLayout layoutStepMint, @NonNull FrameLayout layoutWalletReady, @NonNull FrameLayout layoutSwitchNetwork, @NonNull FrameLayout layoutInstallWallet, @NonNull FrameLayout layoutWalletPending, @NonNull FrameLayout layoutReconnectWallet, @NonNull FrameLayout layoutPrepareProgress, @NonNull FrameLayout layoutPrepareDone, @NonNull FrameLayout layoutPrepareFailed, @NonNull TextView btnReconnect, @NonNull TextView btnOpenWallet, @NonNull FrameLayout layoutMintProgress, @NonNull FrameLayout layoutMintFailed, @NonNull FrameLayout layoutMintSuccess, @NonNull FrameLayout layoutMintResume, @NonNull TextView btnRetryMint, @NonNull TextView btnResumeMint, @NonNull TextView tvContractAddress, @NonNull TextView tvTokenId, @NonNull TextView tvTxHash, @NonNull TextView btnViewMyNft, @NonNull TextView btnRetryPrepare, @NonNull ImageView ivPrepareLoading, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivNftImage = ivNftImage;
    this.tvNftName = tvNftName;
    this.tvChainName = tvChainName;
    this.ivChainLabel = ivChainLabel;
    this.tvSwitchNetworkHint = tvSwitchNetworkHint;
    this.tvReconnectHint = tvReconnectHint;
    this.viewCloseDisabled = viewCloseDisabled;
    this.btnBackHome = btnBackHome;
    this.btnDone = btnDone;
    this.btnClose = btnClose;
    this.layoutStepWallet = layoutStepWallet;
    this.layoutStepPrepare = layoutStepPrepare;
    this.layoutStepMint = layoutStepMint;
    this.layoutWalletReady = layoutWalletReady;
    this.layoutSwitchNetwork = layoutSwitchNetwork;
    this.layoutInstallWallet = layoutInstallWallet;
    this.layoutWalletPending = layoutWalletPending;
    this.layoutReconnectWallet = layoutReconnectWallet;
    this.layoutPrepareProgress = layoutPrepareProgress;
    this.layoutPrepareDone = layoutPrepareDone;
    this.layoutPrepareFailed = layoutPrepareFailed;
    this.btnReconnect = btnReconnect;
    this.btnOpenWallet = btnOpenWallet;
    this.layoutMintProgress = layoutMintProgress;
    this.layoutMintFailed = layoutMintFailed;
    this.layoutMintSuccess = layoutMintSuccess;
    this.layoutMintResume = layoutMintResume;
    this.btnRetryMint = btnRetryMint;
    this.btnResumeMint = btnResumeMint;
    this.tvContractAddress = tvContractAddress;
    this.tvTokenId = tvTokenId;
    this.tvTxHash = tvTxHash;
    this.btnViewMyNft = btnViewMyNft;
    this.btnRetryPrepare = btnRetryPrepare;
    this.ivPrepareLoading = ivPrepareLoading;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtMintingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtMintingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_minting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtMintingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivNftImage;
      ImageView ivNftImage = rootView.findViewById(id);
      if (ivNftImage == null) {
        break missingId;
      }

      id = R.id.tvNftName;
      TextView tvNftName = rootView.findViewById(id);
      if (tvNftName == null) {
        break missingId;
      }

      id = R.id.tvChainName;
      TextView tvChainName = rootView.findViewById(id);
      if (tvChainName == null) {
        break missingId;
      }

      id = R.id.ivChainLabel;
      ImageView ivChainLabel = rootView.findViewById(id);
      if (ivChainLabel == null) {
        break missingId;
      }

      id = R.id.tvSwitchNetworkHint;
      TextView tvSwitchNetworkHint = rootView.findViewById(id);
      if (tvSwitchNetworkHint == null) {
        break missingId;
      }

      id = R.id.tvReconnectHint;
      TextView tvReconnectHint = rootView.findViewById(id);
      if (tvReconnectHint == null) {
        break missingId;
      }

      id = R.id.viewCloseDisabled;
      FrameLayout viewCloseDisabled = rootView.findViewById(id);
      if (viewCloseDisabled == null) {
        break missingId;
      }

      id = R.id.btnBackHome;
      TextView btnBackHome = rootView.findViewById(id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layoutStepWallet;
      FrameLayout layoutStepWallet = rootView.findViewById(id);
      if (layoutStepWallet == null) {
        break missingId;
      }

      id = R.id.layoutStepPrepare;
      FrameLayout layoutStepPrepare = rootView.findViewById(id);
      if (layoutStepPrepare == null) {
        break missingId;
      }

      id = R.id.layoutStepMint;
      FrameLayout layoutStepMint = rootView.findViewById(id);
      if (layoutStepMint == null) {
        break missingId;
      }

      id = R.id.layoutWalletReady;
      FrameLayout layoutWalletReady = rootView.findViewById(id);
      if (layoutWalletReady == null) {
        break missingId;
      }

      id = R.id.layoutSwitchNetwork;
      FrameLayout layoutSwitchNetwork = rootView.findViewById(id);
      if (layoutSwitchNetwork == null) {
        break missingId;
      }

      id = R.id.layoutInstallWallet;
      FrameLayout layoutInstallWallet = rootView.findViewById(id);
      if (layoutInstallWallet == null) {
        break missingId;
      }

      id = R.id.layoutWalletPending;
      FrameLayout layoutWalletPending = rootView.findViewById(id);
      if (layoutWalletPending == null) {
        break missingId;
      }

      id = R.id.layoutReconnectWallet;
      FrameLayout layoutReconnectWallet = rootView.findViewById(id);
      if (layoutReconnectWallet == null) {
        break missingId;
      }

      id = R.id.layoutPrepareProgress;
      FrameLayout layoutPrepareProgress = rootView.findViewById(id);
      if (layoutPrepareProgress == null) {
        break missingId;
      }

      id = R.id.layoutPrepareDone;
      FrameLayout layoutPrepareDone = rootView.findViewById(id);
      if (layoutPrepareDone == null) {
        break missingId;
      }

      id = R.id.layoutPrepareFailed;
      FrameLayout layoutPrepareFailed = rootView.findViewById(id);
      if (layoutPrepareFailed == null) {
        break missingId;
      }

      id = R.id.btnReconnect;
      TextView btnReconnect = rootView.findViewById(id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.btnOpenWallet;
      TextView btnOpenWallet = rootView.findViewById(id);
      if (btnOpenWallet == null) {
        break missingId;
      }

      id = R.id.layoutMintProgress;
      FrameLayout layoutMintProgress = rootView.findViewById(id);
      if (layoutMintProgress == null) {
        break missingId;
      }

      id = R.id.layoutMintFailed;
      FrameLayout layoutMintFailed = rootView.findViewById(id);
      if (layoutMintFailed == null) {
        break missingId;
      }

      id = R.id.layoutMintSuccess;
      FrameLayout layoutMintSuccess = rootView.findViewById(id);
      if (layoutMintSuccess == null) {
        break missingId;
      }

      id = R.id.layoutMintResume;
      FrameLayout layoutMintResume = rootView.findViewById(id);
      if (layoutMintResume == null) {
        break missingId;
      }

      id = R.id.btnRetryMint;
      TextView btnRetryMint = rootView.findViewById(id);
      if (btnRetryMint == null) {
        break missingId;
      }

      id = R.id.btnResumeMint;
      TextView btnResumeMint = rootView.findViewById(id);
      if (btnResumeMint == null) {
        break missingId;
      }

      id = R.id.tvContractAddress;
      TextView tvContractAddress = rootView.findViewById(id);
      if (tvContractAddress == null) {
        break missingId;
      }

      id = R.id.tvTokenId;
      TextView tvTokenId = rootView.findViewById(id);
      if (tvTokenId == null) {
        break missingId;
      }

      id = R.id.tvTxHash;
      TextView tvTxHash = rootView.findViewById(id);
      if (tvTxHash == null) {
        break missingId;
      }

      id = R.id.btnViewMyNft;
      TextView btnViewMyNft = rootView.findViewById(id);
      if (btnViewMyNft == null) {
        break missingId;
      }

      id = R.id.btnRetryPrepare;
      TextView btnRetryPrepare = rootView.findViewById(id);
      if (btnRetryPrepare == null) {
        break missingId;
      }

      id = R.id.ivPrepareLoading;
      ImageView ivPrepareLoading = rootView.findViewById(id);
      if (ivPrepareLoading == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityMtMintingBinding((LinearLayout) rootView, ivNftImage, tvNftName, tvChainName, ivChainLabel, tvSwitchNetworkHint, tvReconnectHint, viewCloseDisabled, btnBackHome, btnDone, btnClose, layoutStepWallet, layoutStepPrepare, layoutStepMint, layoutWalletReady, layoutSwitchNetwork, layoutInstallWallet, layoutWalletPending, layoutReconnectWallet, layoutPrepareProgress, layoutPrepareDone, layoutPrepareFailed, btnReconnect, btnOpenWallet, layoutMintProgress, layoutMintFailed, layoutMintSuccess, layoutMintResume, btnRetryMint, btnResumeMint, tvContractAddress, tvTokenId, tvTxHash, btnViewMyNft, btnRetryPrepare, ivPrepareLoading, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
