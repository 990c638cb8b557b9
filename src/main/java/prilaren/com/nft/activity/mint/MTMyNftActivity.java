/*
 * Shows one minted NFT passed in by intent extra: its image, name, description, shortened contract
 * address, token id and chain, with buttons to open the transaction or asset page, copy the
 * address and share a rendered image. On create it reads the profile, wires the views, then checks
 * whether the contract address appears in either of two chain-keyed address maps from RpcProvider,
 * querying MintApi first when the maps are not yet loaded. updateContractStatus then relabels the
 * sell button and ends by offering the free-NFT or survey dialog. Sharing moves from the UI thread
 * to the background and back: it renders an offscreen NftShareView, captures it, saves a PNG, then
 * hands the file to ShareHelper.
 */
package prilaren.com.nft.activity.mint;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import analytics.EventTracker;
import app.share.ShareHelper;
import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.chain.NftInfoPrefs;
import app.chain.RpcProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTQueryContractResponse;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.databinding.ActivityMtMyNftBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.SurveyDialog5;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.dialog.mint.NftFaqDialog;
import prilaren.com.nft.dialog.mint.PubliclyDisplayedDialog;
import prilaren.com.nft.prefs.SurveyFlags;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.NftShareView;

/**
 * 我的NFT详情页
 */
public class MTMyNftActivity extends BaseActivity {

    private ActivityMtMyNftBinding binding;

    /**
     * Required: it is read from the "mtNftProfile" extra and the page finishes at once without it,
     * so every other method dereferences it freely.
     */
    private MTNftProfile profile;
    /**
     * True when opened with "isFromMinting"; it routes back navigation to MTMainActivity and is a
     * condition for the post-mint survey.
     */
    private boolean fromMinting;

    // 是否已经加载图片
    private boolean imageLoaded = false;
    /**
     * Set to true only by updateContractStatus and never cleared; onResume reads it to keep
     * sellTip visible.
     */
    private boolean hasListedContract = false;
    /**
     * The share view currently attached to shareContainer, or null; the share callbacks remove it
     * and clear this field.
     */
    private NftShareView shareView;
    /**
     * Chain id to address lists, copied from RpcProvider; a null first map is what makes onCreate
     * start a query.
     */
    private Map<Long, List<String>> polygonAddresses, ethereumAddresses;

    /**
     * The explorer link, transaction explorer and contract address handlers all open the same
     * transaction URL.
     */
    private void onExplorerLinkClick(View view) {
        openTxInBrowser();
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    private void onTxExplorerClick(View view) {
        openTxInBrowser();
    }

    private void onMoreOptionsClick(View view) {
        showGetFreeDialog();
    }

    private void onContractLinkClick(View view) {
        openTxInBrowser();
    }

    private void onDataReady() {
        // The query can finish after the page is closed, when its views and window are gone.
        if (isDestroyed()) {
            return;
        }
        // Runs on the UI thread because it changes views and may show dialogs; the loading dialog
        // opened in onCreate closes after it.
        updateContractStatus();
        hideLoadingDialog();
    }

    /**
     * Ignores both callback arguments and rereads the two maps from RpcProvider, then posts
     * onDataReady to the UI thread because that step touches views.
     */
    private void onMintQueryResult(MTQueryContractResponse response, MTResponseBase responseBase) {
        polygonAddresses = RpcProvider.backupApiKeys;
        ethereumAddresses = RpcProvider.fallbackApiKeys;
        ThreadUtils.runOnUi(this::onDataReady);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtMyNftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a profile nothing on the page can be drawn, so it closes before initViews
        // dereferences it.
        readIntentExtras();
        if (profile == null) {
            finish();
            return;
        }

        // initViews must run before updateContractStatus, which may override the sell button and
        // sellTip listeners set there.
        initViews();

        polygonAddresses = RpcProvider.backupApiKeys;
        ethereumAddresses = RpcProvider.fallbackApiKeys;
        // Only the first map decides whether a network query is needed; when it is already loaded,
        // status is computed synchronously and no loading dialog appears.
        if (polygonAddresses == null) {
            showLoadingDialog();
            MintApi.queryContract(this::onMintQueryResult);
        } else {
            updateContractStatus();
        }
    }

    // 打开tx的链接
    private void openTxInBrowser() {
        // The URL comes from the profile's chain id and transaction hash, so every caller lands on
        // the same transaction page.
        String txUrl = ChainLinks.buildTxUrl(profile.getChainId(), profile.getTxHash());
        AppUtils.openUrl(this, txUrl);
    }

    private void copyContractAddress() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the full address, not the shortened form shown in contractAddress.
        ClipData mClipData = ClipData.newPlainText("Label", profile.getContractAddress());
        cm.setPrimaryClip(mClipData);

        ToastUtils.show("Copy content to clipboard");
    }

    private void showGetFreeDialog() {
        // Opened from the getFree button with action and source type 0, and the popup is logged as
        // an analytics event.
        GetFreeNftDialog freeNftDialog = new GetFreeNftDialog(this, true, 0);
        freeNftDialog.setActionType(0);
        freeNftDialog.setSourceType(0);
        freeNftDialog.show();

        EventTracker.trackNftDetailAirdropPopup();
    }

    private void shareTokenInfo() {
        // Builds the asset URL from chain, token id and contract address, puts it on the
        // clipboard, then opens it.
        String assetsUrl = ChainLinks.buildAssetUrl(profile.getChainId(), profile.getTokenId(), profile.contractAddress);

        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(assetsUrl);

        AppUtils.openUrl(this, assetsUrl);
    }


    private void showShareDialog() {
        // Sharing needs the NFT image, so it is refused until Glide reports the main image ready.
        if (!imageLoaded) {
            ToastUtils.show("Please share it after the image is loaded.");
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // The share view renders its own copy of the NFT and is added to shareContainer so it gets
        // laid out; its callback decides whether capture goes ahead.
        NftShareView newShareView = new NftShareView(this, profile, new NftShareView.ShareImageCallback() {
            @Override
            public void onLoadSuccess() {
                // Capture is posted to the UI thread because it reads view content.
                ThreadUtils.runOnUi(() -> captureShareImage(loadingDialog));
            }

            @Override
            public void onLoadFailed() {
                // The page may be gone by then; otherwise the half-built view is detached so the
                // next share starts fresh.
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.show("create image error");
                loadingDialog.dismiss();

                if (shareView != null) {
                    binding.shareContainer.removeView(shareView);
                    shareView = null;
                }
            }
        });
        // Stored before it is added so captureShareImage and dismissAndShare can find and remove
        // it.
        shareView = newShareView;
        binding.shareContainer.addView(newShareView);
    }


    private void captureShareImage(LoadingDialog loadingDialog) {
        if (isDestroyed()) {
            return;
        }

        // The view may already have been removed by a failed load.
        if (shareView == null) {
            return;
        }

        // The bitmap is taken on the UI thread; only the file write moves to the background.
        Bitmap bitmap = shareView.getShareImage();

        // 保存图片
        ThreadUtils.runInBackground(() -> saveShareImage(bitmap, loadingDialog));
    }

    private void saveShareImage(Bitmap bitmap, LoadingDialog dialog) {
        // Always writes the same file in the app's external "share" folder, replacing any earlier
        // share image.
        String path = getExternalFilesDir("share") + "/share.png";
        boolean result = FileUtils.saveBitmap(bitmap, path);
        // Back to the UI thread to touch the dialog and views; result is false when saveBitmap
        // failed.
        ThreadUtils.runOnUi(() -> dismissAndShare(dialog, result, path));
    }

    private void dismissAndShare(LoadingDialog dialog, boolean result, String path) {
        if (isDestroyed()) {
            return;
        }

        // The dialog and the offscreen view are removed whether or not the save worked; only a
        // saved file reaches ShareHelper.
        dialog.dismiss();

        binding.shareContainer.removeView(shareView);
        shareView = null;

        if (result) {
            ShareHelper shareHelper = new ShareHelper(this);
            shareHelper.shareImageFile(path);
        }
    }


    private void navigateBackToMain() {
        // After minting, back starts MTMainActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes
        // activities above an existing instance in the task, this one included; otherwise the page
        // just closes.
        if (fromMinting) {
            Intent intent = new Intent(this, MTMainActivity.class);
            intent.putExtra("isFromMinting", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void showPromoIfNeeded() {
        // At most one dialog per call: the free-NFT dialog takes priority and returns early.
        if (GetFreeNftDialog.shouldShowDialog()) {
            GetFreeNftDialog freeNftDialog = new GetFreeNftDialog(this, false, 0);
            freeNftDialog.setSourceType(GetFreeNftDialog.getFreeGasType());
            freeNftDialog.show();
            return;
        }

        int count = StatusData.getInstance().getSurveyShowCount();
        // The survey shows only when enabled, never shown before (count 0) and reached from
        // minting; the count is set to 1 first so it appears once.
        if (SurveyFlags.isUserResearchEnabled()) {
            if (count == 0 && fromMinting) {
                StatusData.getInstance().setSurveyShowCount(1);
                SurveyDialog5 surveyDialog = new SurveyDialog5(this);
                surveyDialog.show();
            }
        }
    }


    // Marks the contract as listed when its address appears in either chain's address map
    private void updateContractStatus() {
        // A contract counts as listed when any list in either map holds the exact address string;
        // List.contains uses equals, so case must match. Null maps, null lists and empty addresses
        // are skipped.
        if (polygonAddresses != null && !TextUtils.isEmpty(profile.contractAddress)) {
            for (long chainId : polygonAddresses.keySet()) {
                List<String> addresses = polygonAddresses.get(chainId);
                if (addresses != null && addresses.contains(profile.contractAddress)) {
                    hasListedContract = true;
                }
            }
        }

        if (ethereumAddresses != null && !TextUtils.isEmpty(profile.contractAddress)) {
            for (long chainId : ethereumAddresses.keySet()) {
                List<String> addresses = ethereumAddresses.get(chainId);
                if (addresses != null && addresses.contains(profile.contractAddress)) {
                    hasListedContract = true;
                }
            }
        }

        // When listed, the transaction link hides and the sell button becomes a scan link,
        // labelled PolygonScan unless the chain is mainnet. Its listener replaces
        // onSellOnOpenSeaClick, it is made clickable even if initViews disabled it, and sellTip
        // now opens the FAQ instead of the course.
        if (hasListedContract) {
            binding.explorerLink.setVisibility(View.INVISIBLE);
            binding.sellOnOpenSea.setText("View on PolygonScan");
            if (profile.getChainId() == ChainLinks.mainnetChainId) {
                binding.sellOnOpenSea.setText("View on Etherscan");
            }
            binding.sellOnOpenSea.setOnClickListener(this::onPolygonScanClick);

            binding.sellTip.setVisibility(View.VISIBLE);
            binding.sellOnOpenSea.setClickable(true);
            binding.sellTip.setOnClickListener(this::onTipClick);
        }

        // Reached on both the synchronous and the queried path, so promos appear only after status
        // is known.
        showPromoIfNeeded();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The profile must have been put as a Serializable under "mtNftProfile"; a missing boolean
        // extra means not from minting.
        profile = (MTNftProfile) intent.getSerializableExtra("mtNftProfile");
        fromMinting = intent.getBooleanExtra("isFromMinting", false);
    }

    private void initViews() {
        // 事件监听
        binding.back.setOnClickListener(this::onBackClick);
        binding.copyAddress.setOnClickListener(this::onCopyAddressClick);
        binding.sellOnOpenSea.setOnClickListener(this::onSellOnOpenSeaClick);
        binding.explorerLink.setOnClickListener(this::onExplorerLinkClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
        binding.txExplorer.setOnClickListener(this::onTxExplorerClick);
        binding.getFree.setOnClickListener(this::onMoreOptionsClick);

        // The spinner stops only in onResourceReady, which also sets imageLoaded to allow sharing.
        binding.imageLoading.startLoading();
        Glide.with(binding.nftImage).load(profile.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageLoaded = true;
                        binding.imageLoading.stopLoading();
                        binding.imageLoading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide continue its normal failure handling for the
                        // target.
                        return false;
                    }
                })
                .placeholder(R.drawable.details_image_empty)
                .into(binding.nftImage);

        binding.nftName.setText(profile.getName());
        binding.description.setText(profile.getDescriptionStr());

        String contractAddress = profile.getContractAddress();
        // Long addresses keep their first and last 6 characters around four dots, so a
        // 42-character address shows as 16 characters; 10 or fewer are shown whole.
        if (contractAddress.length() > 10) {
            contractAddress = contractAddress.substring(0, 6) + "...." + contractAddress.substring(contractAddress.length() - 6);
        }
        binding.contractAddress.setText(contractAddress);
        binding.contractAddress.setOnClickListener(this::onContractLinkClick);
        // OR keeps the paint's existing flags while adding the underline.
        binding.contractAddress.getPaint().setFlags(binding.contractAddress.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        binding.tokenId.setText(profile.tokenId);

        // Only the default and mainnet chain ids get names and icons; any other chain keeps the
        // layout's defaults.
        if (profile.getChainId() == ChainLinks.defaultChainId) {
            binding.chainName.setText("Polygon");
            binding.scanName.setText("Polygonscan");
            Glide.with(binding.chainIcon).load(R.drawable.details_icon_polygonscan)
                    .into(binding.chainIcon);
            Glide.with(binding.chainTabIcon).load(R.drawable.details_tab_icon_polygonscan)
                    .into(binding.chainTabIcon);
        } else if (profile.getChainId() == ChainLinks.mainnetChainId) {
            binding.chainName.setText("Etherscan");
            binding.scanName.setText("Etherscan");
            Glide.with(binding.chainIcon).load(R.drawable.export_icon_ethereum)
                    .into(binding.chainIcon);
            Glide.with(binding.chainTabIcon).load(R.drawable.details_tab_icon_etherscan)
                    .into(binding.chainTabIcon);
        }

        // The sell label shrinks through these sizes to fit; unit 2 is TypedValue.COMPLEX_UNIT_SP,
        // so they are sp values.
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(binding.sellOnOpenSea, new int[]{20, 18, 16, 14, 12, 10, 8, 6}, 2);

        // Sell is disabled and greyed unless the state allows it: type 0 needs state 3 or 5, type
        // 1 needs state 8. onResume reads the resulting clickable flag to decide sellTip.
        if (profile.nftType == 0 && (profile.getState() != 3 &&
                profile.getState() != 5)) {
            binding.sellOnOpenSea.setClickable(false);
            binding.sellOnOpenSea.setBackgroundResource(R.drawable.shade_bg_f4f4f6_8dp);
        }
        if (profile.nftType == 1 && profile.getState() != 8) {
            binding.sellOnOpenSea.setClickable(false);
            binding.sellOnOpenSea.setBackgroundResource(R.drawable.shade_bg_f4f4f6_8dp);
        }

        binding.burningLoading.setVisibility(View.INVISIBLE);
        binding.burningTip.setVisibility(View.GONE);
        // Type 1 in state 7 shows the spinning loader and tip and hides the explorer link.
        if (profile.nftType == 1 && profile.getState() == 7) {
            binding.burningLoading.setVisibility(View.VISIBLE);
            binding.burningTip.setVisibility(View.VISIBLE);
            binding.burningLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.mt_nft_loading));
            binding.explorerLink.setVisibility(View.INVISIBLE);
        }

        // By default the tip opens a course; updateContractStatus replaces this when the contract
        // is listed.
        binding.sellTip.setOnClickListener(this::onWhitepaperClick);
    }

    private void onPolygonScanClick(View view) {
        openTxInBrowser();
    }

    private void onTipClick(View view) {
        NftFaqDialog nftFaqDialog = new NftFaqDialog(this);
        nftFaqDialog.show();
    }

    private void onWhitepaperClick(View view) {
        TutorialCourseNavigator.startCourse(this, TutorialCourseNavigator.setOnOpenSeaIndex);
    }

    private void onBackClick(View view) {
        navigateBackToMain();
    }

    private void onCopyAddressClick(View view) {
        copyContractAddress();
    }

    private void onSellOnOpenSeaClick(View view) {
        // The first tap shows PubliclyDisplayedDialog, whose listener calls shareTokenInfo, and
        // records the flag at once; later taps open the asset page directly.
        boolean result = NftInfoPrefs.getInstance().getBoolean("onClickSellOnOpenSea");
        if (result) {
            shareTokenInfo();
        } else {
            PubliclyDisplayedDialog dialog = new PubliclyDisplayedDialog(this);
            dialog.setListener(this::shareTokenInfo);
            dialog.show();

            NftInfoPrefs.getInstance().putBoolean("onClickSellOnOpenSea", true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the post-mint case is intercepted; other back presses keep the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromMinting) {
            navigateBackToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // sellTip shows once sell has been tapped and the button is enabled, and always when the
        // contract is listed.
        boolean result = NftInfoPrefs.getInstance().getBoolean("onClickSellOnOpenSea");
        if (result && binding.sellOnOpenSea.isClickable()) {
            binding.sellTip.setVisibility(View.VISIBLE);
        } else {
            binding.sellTip.setVisibility(View.INVISIBLE);
        }

        if (hasListedContract) {
            binding.sellTip.setVisibility(View.VISIBLE);
        }
    }

}
