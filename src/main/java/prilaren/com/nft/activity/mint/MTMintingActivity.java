/*
 * Drives the minting screen for one NFT, which arrives through the intent either as local NFT info
 * or as an existing profile. readIntentExtras builds a MintingTask. checkLoginResult picks the
 * first state from the login result passed in. Most later integer state codes, whether from the
 * task callback, wallet checks or button handlers, go through dispatchState to one of three
 * stacked step layers: wallet, prepare and mint. Wallet reconnects run through connectWallet and
 * checkWalletAndStart, which check account and chain before restarting the task, and background
 * callbacks hand their view updates to ThreadUtils.runOnMain.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import analytics.EventTracker;
import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.core.api.ResultCallback;
import app.nft.UserLogoutEvent;
import app.chain.DatabaseManager;
import app.chain.UserSession;
import app.chain.WalletConnectManager;

import com.bumptech.glide.Glide;
import com.dranonix.mintlib.dao.MTLocalNFTInfo;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTUserInfoResponse;
import com.dranonix.mintlib.dao.MTUserLoginRequest;
import com.dranonix.mintlib.dao.db.MTDBUserInfo;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.utils.BeanUtil;
import com.dranonix.nft.R;

import java.util.Locale;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.mint.minting.MintingTask;
import prilaren.com.nft.activity.mint.tutorial.MTChangeNetCourseActivity;
import prilaren.com.nft.databinding.ActivityMtMintingBinding;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.dialog.mint.SingleButtonDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.ClickableImageSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its fields are filled once in readIntentExtras during onCreate and read by every handler
 * afterwards. The back key and close button are locked from prepare state 11 or a mint retry
 * onward.
 */
public class MTMintingActivity extends BaseActivity {

    /**
     * Inflated in onCreate before any other setup, so every view helper below needs onCreate to
     * have run.
     */
    ActivityMtMintingBinding binding;

    /**
     * From the nftinfo extra; when non-null it supplies the chain id, image and name shown, and
     * isProfileOnly is false.
     */
    private MTLocalNFTInfo localNftInfo;
    /**
     * From the mtNftProfile extra; if present it is what MintingTask is initialised with, even
     * when localNftInfo is also given.
     */
    private MTNftProfile nftProfile;
    /**
     * True exactly when localNftInfo is null; then checkLoginResult shows the profile's state
     * instead of starting the task.
     */
    private boolean isProfileOnly;
    /**
     * Created in readIntentExtras on every launch that reaches setup; its state callback is wired
     * in checkLoginResult.
     */
    private MintingTask mintTask;
    /**
     * From the hasShowGasFreeHint extra; when true, reaching prepare state 11 records Polygon free
     * use in StatusData.
     */
    private boolean showGasFreeHint;
    /**
     * 登录结果
     */
    private MTResponseBase loginResponse;

    /**
     * Changed only through setBackPressBlocked; while true, onBackPressed ignores the back key.
     */
    private boolean backPressBlocked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMtMintingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must precede the null check, since it fills localNftInfo, nftProfile and mintTask from
        // the intent.
        readIntentExtras();

        // make sure OK
        if (localNftInfo == null && nftProfile == null) {
            // Neither extra was supplied, so there is nothing to show or mint; view setup and
            // EventBus registration are skipped.
            finish();
            return;
        }

        // setupViews ends in checkLoginResult, which may already start the task before the
        // EventBus registration below.
        setupViews();
        setupEvents();

        // register event
        EventBus.getDefault().register(this);
    }

    // route a state code to its status layer
    private void dispatchState(int state) {
        // Codes are grouped by layer: 0, 2, 12 and 1000 to 1002 go to the wallet step; 9, 10, 11,
        // 14 and 1003 go to the prepare step; 15, 16, 18, 20, 24, 30, 1004 and 1005 go to the mint
        // step. For example 30 calls showStatusLayer(3, 30), which marks wallet and prepare as
        // done and lets showTaskState draw the success layout.
        switch (state) {
            case 0:
            case 2:
            case 12:
                showStatusLayer(1, state);
                break;
            case 9:
            case 10:
            case 11:
            case 14:
                showStatusLayer(2, state);
                break;
            case 15:
            case 16:
            case 18:
            case 20:
            case 24:
            case 30:
                showStatusLayer(3, state);
                break;
            case 1000:
            case 1001:
            case 1002:
                showStatusLayer(1, state);
                break;
            case 1003:
                showStatusLayer(2, state);
                break;
            case 1004:
            case 1005:
                showStatusLayer(3, state);
                break;
            // Any other code leaves the screen as it is.
            default:
                break;
        }
    }

    private void setupViews() {
        // Resolved once here and reused for the chain name, the label image and the switch hint.
        long chainId = getChainId();
        // A profile shows its remote thumbnail, a local NFT its image path; both load
        // center-cropped through Glide.
        if (isProfileOnly) {
            Glide.with(this).load(nftProfile.thumbUrl).centerCrop().into(binding.ivNftImage);
            binding.tvNftName.setText(nftProfile.name);
            binding.tvChainName.setText(ChainLinks.getChainName(chainId));
        } else {
            Glide.with(this).load(localNftInfo.imagePath).centerCrop().into(binding.ivNftImage);
            binding.tvNftName.setText(localNftInfo.name);
            binding.tvChainName.setText(ChainLinks.getChainName(chainId));
        }

        // Chain ids 137 and 80001 get the polygon label drawable; any other id falls back to the
        // ethereum one.
        if (chainId == 137L || chainId == 80001L) {
            binding.ivChainLabel.setImageResource(R.drawable.minting_lab_polygon);
        } else {
            binding.ivChainLabel.setImageResource(R.drawable.minting_lab_ethereum);
        }

        // The switch hint is the formatted string plus one trailing space. The chain name inside
        // it is tinted, and the space is covered by a tappable tutorial icon. The color span
        // starts at indexOf, so the formatted text has to contain the chain name.
        String chainName = ChainLinks.getChainName(chainId);
        // #ff5d37
        String switchHint = String.format(Locale.US, getString(R.string.Please_switch_your_wallet_network), chainName) + " ";
        // Worked example: for chain name ABC and the text "Use ABC " of length 8, ABC starts at 4,
        // the color covers 4 to 7 and the icon covers 7 to 8.
        int index = switchHint.indexOf(chainName);
        int length = chainName.length();
        SpannableString switchSpannable = new SpannableString(switchHint);
        switchSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableImageSpan switchIcon = new ClickableImageSpan(this, R.drawable.minting_icon_tutorial);
        switchIcon.setOnSpanClickListener(() -> {
            openNetworkHelp();
        });
        switchSpannable.setSpan(switchIcon, switchHint.length() - 1, switchHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvSwitchNetworkHint.setText(switchSpannable);
        ClickableImageSpan.enableClickHandling(binding.tvSwitchNetworkHint);


        // Same pattern as the switch hint but without a color span: the appended space carries the
        // icon that opens the help screen.
        String reconnectHint = getString(R.string.Please_reconnect_the_wallet) + " ";
        SpannableString reconnectSpannable = new SpannableString(reconnectHint);
        ClickableImageSpan reconnectIcon = new ClickableImageSpan(this, R.drawable.minting_icon_tutorial);
        reconnectIcon.setOnSpanClickListener(() -> {
            openWalletHelp();
        });
        reconnectSpannable.setSpan(reconnectIcon, reconnectHint.length() - 1, reconnectHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvReconnectHint.setText(reconnectSpannable);
        ClickableImageSpan.enableClickHandling(binding.tvReconnectHint);

        // The close-disabled overlay, back-home and done buttons start hidden; later states reveal
        // them.
        binding.viewCloseDisabled.setVisibility(View.GONE);
        binding.btnBackHome.setVisibility(View.GONE);
        binding.btnDone.setVisibility(View.GONE);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnBackHome.setOnClickListener(this::cancelAndGoHome);
        binding.btnDone.setOnClickListener(this::goToMain);

        // test connect
        checkLoginResult();
    }

    private void setupEvents() {
    }

    /**
     * Prefers the local NFT's chain id and falls back to the profile's, so one of the two must be
     * non-null, which onCreate checks.
     */
    private long getChainId() {
        if (localNftInfo != null) {
            return localNftInfo.chainId;
        } else {
            return nftProfile.getChainId();
        }
    }

    /**
     * Both help icons open the same change-network tutorial, without the hasMetaMaskBtn extra and
     * without waiting for a result.
     */
    private void openNetworkHelp() {
        Intent intent = new Intent(this, MTChangeNetCourseActivity.class);
        startActivity(intent);
    }

    private void openWalletHelp() {
        Intent intent = new Intent(this, MTChangeNetCourseActivity.class);
        startActivity(intent);
    }

    /**
     * Requests cancellation of the task, then closes the screen.
     */
    private void onCloseClick(View view) {
        if (mintTask != null) {
            mintTask.requestCancel();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set once prepare state 11 or a mint retry is shown; the close button is hidden at the
        // same time.
        if (backPressBlocked) {
            return;
        }
        super.onBackPressed();
    }

    // cancel check login or minting task, and go home
    private void cancelAndGoHome(View view) {

        // avoid duplicate click
        if (ClickGuard.isDuplicateClick(view)) {
            // A second rapid tap is dropped, so the task is not cancelled and home is not started
            // twice.
            return;
        }

        mintTask.requestCancel();
        Intent intent = new Intent(this, MTMainActivity.class);
        intent.putExtra("isFromMinting", true);
        // With CLEAR_TOP, if MTMainActivity is already in the task, this screen and any others
        // above it are closed; this method does not call finish itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // simply go home
    private void goToMain(View view) {
        // Used by the done button on success; unlike cancelAndGoHome it has no duplicate-click
        // guard and cancels nothing.
        Intent intent = new Intent(this, MTMainActivity.class);
        intent.putExtra("isFromMinting", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Runs after the wallet reports a connection. A logged-in user goes straight to the account
     * and chain checks and a task restart; anyone else is first logged in with the wallet account
     * and device model. Each failing check stops here and shows a dialog or a wallet state instead
     * of starting the task.
     */
    private void checkWalletAndStart() {

        // if user is logged in, check address same or not.
        if (UserSession.getInstance().isLoggedIn()) {
            // send logged event
            EventBus.getDefault().post(new BaseEvent(10004));

            // check wallet address is same, if not, return
            MTDBUserInfo existUserInfo = DatabaseManager.getInstance().findUserInfo(0L);
            // Only a stored user record is compared, and the address match ignores case; a
            // mismatch shows a dialog whose confirm closes the screen.
            if (existUserInfo != null && !existUserInfo.walletAddress.equalsIgnoreCase(WalletConnectManager.getInstance().getAccount())) {
                // notice user to use same wallet
                ThreadUtils.runOnMain(() -> {
                    showAccountMismatch();
                });
                return;
            }

            // The NFT's chain must equal the wallet's current chain; otherwise the switch-network
            // layout is shown and the task stays idle.
            if (getChainId() != WalletConnectManager.getInstance().getChainId()) {
                ThreadUtils.runOnMain(() -> {
                    showChainMismatch();
                });
                return;
            } else {
                // Only for a local NFT, one tracking event records the successful network switch:
                // server mint when isServerMint returns 1, otherwise by whether the NFT uses
                // ChainLinks.defaultChainId.
                if (!isProfileOnly) {
                    if (mintTask.isServerMint() == 1) {
                        EventTracker.trackCastPolygonServerCastNetworkErrorSwitchSuccess();
                    } else {
                        if (localNftInfo.chainId == ChainLinks.defaultChainId) {
                            EventTracker.trackCastPolygonNetworkErrorSwitchSuccess();
                        } else {
                            EventTracker.trackEthereumCastNetworkErrorSwitchSuccess();
                        }
                    }
                }
            }

            // keep the stored wallet address and chainId in sync
            if (existUserInfo != null) {
                // Reached only after both checks pass, so the stored record is rewritten with the
                // wallet's current chain and account.
                existUserInfo.chainId = WalletConnectManager.getInstance().getChainId();
                existUserInfo.walletAddress = WalletConnectManager.getInstance().getAccount();
                existUserInfo.save();
            }


            if (mintTask != null) {
                mintTask.initTaskStateCode(0);
                mintTask.startTask();
            }

            // Logged-in users never reach the login request below.
            return;
        }


        // login submit
        String wallet = WalletConnectManager.getInstance().getAccount();
        // Login sends the connected wallet account and the device model string.
        String deviceModel = Build.MODEL;
        MTUserLoginRequest request = new MTUserLoginRequest(wallet, deviceModel);
        MintApi.login(request, new HttpRequestHelper.ResponseCallback<MTUserInfoResponse>() {
            @Override
            public void onResponse(MTUserInfoResponse response) {
                // On success an event is posted first, then the chain is checked as in the
                // logged-in path; the account check is not repeated here.
                EventBus.getDefault().post(new BaseEvent(100001));

                if (getChainId() != WalletConnectManager.getInstance().getChainId()) {
                    ThreadUtils.runOnMain(() -> {
                        retryChainMismatch();
                    });
                    return;
                }


                if (mintTask != null) {
                    mintTask.initTaskStateCode(0);
                    mintTask.startTask();
                }
            }

            @Override
            public void onFailure(MTResponseBase errorResponse) {
                ThreadUtils.runOnMain(() -> {
                    // A failed login falls back to the reconnect layout (1001), but only while the
                    // activity is still valid.
                    applyStateIfActive(1001);
                });
            }
        });
    }

    /**
     * Reads the login result handed over by the previous screen and picks the first state. Result
     * codes are checked in a fixed order: wallet not installed (1000), chain mismatch (1002),
     * connection not approved (1001); only when none match does the NFT path run.
     */
    private void checkLoginResult() {
        // Attached before startTask can be called below, so the task's state changes reach
        // onTaskStateChanged.
        mintTask.setCallback(this::onTaskStateChanged);
        if (loginResponse == null) {
            // No loginresponse extra counts as success, which also makes the onResume check skip
            // later.
            loginResponse = MTResponseBase.SUCCESS;
        }

        if (loginResponse.getResultCode() == MTResponseBase.ERROR_NOT_INSTALL_METAMASK.getResultCode()) {
            // didn't install wallet
            dispatchState(1000);
        } else if (loginResponse.getResultCode() == MTResponseBase.ERROR_CHAIN_ID_NOT_MATCH.getResultCode()) {
            dispatchState(1002);
        } else if (loginResponse.getResultCode() == MTResponseBase.ERROR_METAMASK_NOT_APPROVED_CONNECT.getResultCode()) {
            dispatchState(1001);
        } else if (isProfileOnly) {
            // A profile with state 4 opens directly on the mint failure layout (1005); any other
            // state shows mint progress (15). The task is not started on this path.
            if (nftProfile.state == 4) {
                dispatchState(1005);
            } else {
                dispatchState(15);
            }
        } else {
            // start mint
            dispatchState(10);
            // Only a local NFT starts the task here, after the prepare progress layout (10) is
            // shown.
            mintTask.startTask();
        }

    }

    /**
     * Toggles the connection: an open one is disconnected, otherwise a connect is begun. The
     * listener and the connectWallet call that follow run in both cases.
     */
    private void connectWallet() {
        if (WalletConnectManager.getInstance().isConnected()) {
            WalletConnectManager.getInstance().disconnect();
        } else {
            WalletConnectManager.getInstance().connect();
        }

        WalletConnectManager manager = WalletConnectManager.getInstance();
        // When the wallet reports a connection, checkWalletAndStart checks account and chain and
        // restarts the task.
        manager.setConnectListener(new WalletConnectManager.ConnectedCallback() {
            @Override
            public void onConnected() {
                checkWalletAndStart();
            }
        });

        manager.connectWallet(this, new ResultCallback<Boolean>() {
            private void handleResult(Boolean result) {
                // Both outcomes show the reconnect layout; a true result sets the error label once
                // more.
                if (!result) {
                    showWalletState(1001);
                } else {
                    showWalletState(1001);
                    showStatusLabel(6);
                }
            }

            @Override
            public void onResult(Boolean result, MTResponseBase errorInfo) {
                // The result goes through ThreadUtils.runOnMain before any view is touched.
                ThreadUtils.runOnMain(() -> {
                    handleResult(result);
                });
            }
        });
    }

    /**
     * Confirming dismisses the dialog and closes the screen; this method does not cancel the task.
     */
    private void showAccountMismatch() {
        SingleButtonDialog dialog = new SingleButtonDialog(this, getString(R.string.Account_does_not_match));
        dialog.show();
        dialog.setListener(new SingleButtonDialog.SingleButtonListener() {
            @Override
            public void onConfirm(SingleButtonDialog dialog) {
                dialog.dismiss();

                // close activity
                finish();
            }
        });
    }

    /**
     * Does nothing once the activity is no longer valid; otherwise shows the switch-network layout
     * (1002). retryChainMismatch below does the same for the login path.
     */
    private void showChainMismatch() {
        if (isActivityInvalid()) {
            return;
        }
        dispatchState(1002);
    }

    private void retryChainMismatch() {
        if (isActivityInvalid()) {
            return;
        }
        dispatchState(1002);
    }

    /**
     * Shows the reconnect layout and sets the task state code to 2, a code dispatchState would
     * route to the wallet pending layout.
     */
    private void retryConnect() {
        showWalletState(1001);
        mintTask.initTaskStateCode(2);
    }

    /**
     * Shows the mint step's resume layout (1004).
     */
    private void showConnecting() {
        showTaskState(1004);
    }

    /**
     * Index 1 shows only the wallet step. Indexes 2 and 3 mark the wallet step as ready, and index
     * 3 also marks preparation as done, so each later step shows the earlier ones as completed.
     * The state then goes to the renderer of the last visible step.
     */
    private void showStatusLayer(int index, int state) {
        if (index == 1) {
            binding.layoutStepWallet.setVisibility(View.VISIBLE);
            binding.layoutStepPrepare.setVisibility(View.GONE);
            binding.layoutStepMint.setVisibility(View.GONE);
            showWalletState(state);
        }

        if (index == 2) {
            binding.layoutStepWallet.setVisibility(View.VISIBLE);
            binding.layoutWalletReady.setVisibility(View.VISIBLE);
            binding.layoutSwitchNetwork.setVisibility(View.GONE);
            binding.layoutInstallWallet.setVisibility(View.GONE);
            binding.layoutWalletPending.setVisibility(View.GONE);
            binding.layoutReconnectWallet.setVisibility(View.GONE);

            binding.layoutStepPrepare.setVisibility(View.VISIBLE);
            binding.layoutStepMint.setVisibility(View.GONE);
            showMintingState(state);
        }

        if (index == 3) {
            binding.layoutStepWallet.setVisibility(View.VISIBLE);
            binding.layoutWalletReady.setVisibility(View.VISIBLE);
            binding.layoutSwitchNetwork.setVisibility(View.GONE);
            binding.layoutInstallWallet.setVisibility(View.GONE);
            binding.layoutWalletPending.setVisibility(View.GONE);
            binding.layoutReconnectWallet.setVisibility(View.GONE);

            binding.layoutStepPrepare.setVisibility(View.VISIBLE);
            binding.layoutPrepareProgress.setVisibility(View.GONE);
            binding.layoutPrepareDone.setVisibility(View.VISIBLE);
            binding.layoutPrepareFailed.setVisibility(View.GONE);

            binding.layoutStepMint.setVisibility(View.VISIBLE);
            showTaskState(state);
        }
    }

    /**
     * Exactly one of the five wallet sub-layouts becomes visible: 1000 install, 1001 reconnect,
     * 1002 switch network, and any other code pending. Each error case sets the error label (6)
     * and attaches the click handler for its layout; pending sets label 2.
     */
    private void showWalletState(int state) {
        if (state == 1000) {
            binding.layoutWalletReady.setVisibility(View.GONE);
            binding.layoutSwitchNetwork.setVisibility(View.GONE);
            binding.layoutInstallWallet.setVisibility(View.VISIBLE);
            binding.layoutWalletPending.setVisibility(View.GONE);
            binding.layoutReconnectWallet.setVisibility(View.GONE);
            binding.layoutInstallWallet.setOnClickListener(this::openDownloadPage);
            showStatusLabel(6);

        } else if (state == 1001) {
            binding.layoutWalletReady.setVisibility(View.GONE);
            binding.layoutSwitchNetwork.setVisibility(View.GONE);
            binding.layoutInstallWallet.setVisibility(View.GONE);
            binding.layoutWalletPending.setVisibility(View.GONE);
            binding.layoutReconnectWallet.setVisibility(View.VISIBLE);
            showStatusLabel(6);
            binding.btnReconnect.setOnClickListener(this::retryWalletSetup);

            // Returns false, so the long press is not consumed.
            binding.btnReconnect.setOnLongClickListener(v -> onLongClick(v));

        } else if (state == 1002) {
            binding.layoutWalletReady.setVisibility(View.GONE);
            binding.layoutSwitchNetwork.setVisibility(View.VISIBLE);
            binding.layoutInstallWallet.setVisibility(View.GONE);
            binding.layoutWalletPending.setVisibility(View.GONE);
            binding.layoutReconnectWallet.setVisibility(View.GONE);
            // Tapping the hint text opens the tutorial for a result, while the button opens the
            // wallet app.
            binding.tvSwitchNetworkHint.setOnClickListener(this::openChangeNetTutorial);
            binding.btnOpenWallet.setOnClickListener(this::openWalletApp);
            showStatusLabel(6);
        } else {
            binding.layoutWalletReady.setVisibility(View.GONE);
            binding.layoutSwitchNetwork.setVisibility(View.GONE);
            binding.layoutInstallWallet.setVisibility(View.GONE);
            binding.layoutWalletPending.setVisibility(View.VISIBLE);
            binding.layoutReconnectWallet.setVisibility(View.GONE);
            showStatusLabel(2);
        }
    }

    private boolean onLongClick(View v) {
        return false;
    }

    /**
     * Opens the tutorial with the hasMetaMaskBtn extra and request code 1000, which
     * onActivityResult handles.
     */
    private void openChangeNetTutorial(View v) {
        if (ClickGuard.isDuplicateClick(v)) {
            return;
        }

        Intent intent = new Intent(this, MTChangeNetCourseActivity.class);
        intent.putExtra("hasMetaMaskBtn", true);
        startActivityForResult(intent, 1000);
    }

    private void openWalletApp(View v) {
        if (ClickGuard.isDuplicateClick(v)) {
            return;
        }

        // Once StatusData says the switch-network step is known, the wallet app is opened
        // directly. Otherwise the tutorial is shown first and the screen moves to the reconnect
        // layout (1001) with task state 2.
        if (StatusData.getInstance().isSwitchNetworkKnown()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(ChainLinks.walletPackage);
            // A wc: URI limited to the wallet package; if startActivity throws, the catch shows
            // the install layout with task state 1000.
            intent.setData(Uri.parse("wc:"));
            try {
                startActivity(intent);

                // Half a second after launching the wallet, the screen switches to the reconnect
                // layout with task state 2.
                ThreadUtils.runOnMainDelayed(() -> {
                    retryConnect();
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
                showWalletState(1000);
                mintTask.initTaskStateCode(1000);
            }
        } else {
            Intent intent = new Intent(this, MTChangeNetCourseActivity.class);
            intent.putExtra("hasMetaMaskBtn", true);
            startActivityForResult(intent, 1000);

            showWalletState(1001);
            mintTask.initTaskStateCode(2);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 1000 comes from the tutorial. The result code is ignored and only the chain is
        // checked: a mismatch returns to the reconnect layout (1001), a match starts the task.
        // super is not called for this request.
        if (requestCode == 1000) {
            // back from tutorial
            // check chainId
            if (getChainId() != WalletConnectManager.getInstance().getChainId()) {
                // return wallet setup
                dispatchState(1001);
                return;
            } else {
                // start mint
                if (mintTask != null) {
                    mintTask.startTask();
                }
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the store page for the wallet package; repeated taps are dropped.
     */
    private void openDownloadPage(View view) {
        if (ClickGuard.isDuplicateClick(view)) {
            return;
        }
        AppUtils.openAppStore(this, ChainLinks.walletPackage);
    }

    /**
     * Starts the connection flow, then shows the pending layout, since 2 falls to
     * showWalletState's default branch, with the pending label.
     */
    private void retryWalletSetup(View view) {
        connectWallet();
        showWalletState(2);
        showStatusLabel(2);
    }

    /**
     * The explorer link is built from chain, token id and contract address and shown through a
     * chooser, so the user picks the browser.
     */
    private void openContractInBrowser(View v) {
        String url = ChainLinks.buildAssetUrl(getChainId(), mintTask.tokenId, mintTask.getContractAddress());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(Intent.createChooser(intent, getString(R.string.Choose_Browser)));
    }

    /**
     * Same pattern for the transaction hash.
     */
    private void openTxInBrowser(View v) {
        String url = ChainLinks.buildTxUrl(getChainId(), mintTask.txHash);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(Intent.createChooser(intent, getString(R.string.Choose_Browser)));
    }

    /**
     * The stored profile for the task's NFT id is copied into a fresh MTNftProfile before it goes
     * into the intent; this screen then finishes.
     */
    private void openMyNft(View v) {
        MTNftProfile nftProfile = new MTNftProfile();
        BeanUtil.copyProperties(DatabaseManager.getInstance().findNftProfileById(mintTask.getNftId()), nftProfile);
        Intent intent = new Intent(this, MTMyNftActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mtNftProfile", nftProfile);
        intent.putExtra("isFromMinting", true);
        startActivity(intent);
        finish();
    }

    /**
     * Both branches are the same: mint progress (15), restart the task, pending label, then back
     * and close are locked.
     */
    private void retryMintTask(View view) {
        if (isProfileOnly) {
            // NFTProfile
            showTaskState(15);
            mintTask.startTask();
            showStatusLabel(2);
        } else {
            showTaskState(15);
            mintTask.startTask();
            showStatusLabel(2);
        }
        setBackPressBlocked(true);
    }

    /**
     * Restarts the task under the progress layout. After 500 ms, showConnecting puts the resume
     * layout (1004) back, replacing whatever task state was drawn in between.
     */
    private void resumeMinting(View view) {
        showTaskState(15);
        mintTask.startTask();
        showStatusLabel(2);

        ThreadUtils.runOnMainDelayed(() -> {
            this.showConnecting();
        }, 500);
    }

    private void readIntentExtras() {
        // nftinfo and mtNftProfile are the two possible subjects; sensitive and hasShowGasFreeHint
        // are flags defaulting to false; loginresponse is read last and may be null.
        localNftInfo = (MTLocalNFTInfo) getIntent().getSerializableExtra("nftinfo");
        nftProfile = (MTNftProfile) getIntent().getSerializableExtra("mtNftProfile");

        // isSensitive
        boolean isSensitive = getIntent().getBooleanExtra("sensitive", false);
        showGasFreeHint = getIntent().getBooleanExtra("hasShowGasFreeHint", false);

        isProfileOnly = localNftInfo == null;
        mintTask = new MintingTask();
        // The profile takes priority for initData. Only the local-NFT path can forbid server mint,
        // when BillingManager2 reports trial only.
        if (nftProfile != null) {
            mintTask.initData(this, nftProfile);
        } else {
            mintTask.initData(this, localNftInfo);
            if (BillingManager2.isTrialOnly()) {
                mintTask.setForceForbidServerMint(true);
            }
        }
        mintTask.setSensitive(isSensitive);
        // One tracking event per launch records whether the contract call is marked sensitive.
        if (isSensitive) {
            EventTracker.trackCastCallDangerContract();
        } else {
            EventTracker.trackCastCallNormalContract();
        }

        // set login response
        loginResponse = (MTResponseBase) getIntent().getSerializableExtra("loginresponse");
    }

    /**
     * Task callbacks go through ThreadUtils.runOnMain and then applyStateIfActive, so views are
     * changed only from that runnable.
     */
    private void onTaskStateChanged(int type) {
        ThreadUtils.runOnMain(() -> {
            applyStateIfActive(type);
        });
    }

    private void applyStateIfActive(int type) {
        // State updates are dropped once the screen is closing.
        if (isActivityInvalid()) {
            return;
        }
        dispatchState(type);
    }

    /**
     * Draws the mint step: 1005 failure with retry, 1004 resume, 15 progress with the back-home
     * button, 30 success, and any other code progress with the pending label.
     */
    private void showTaskState(int state) {
        if (state == 1005) {
            binding.layoutMintProgress.setVisibility(View.GONE);
            binding.layoutMintFailed.setVisibility(View.VISIBLE);
            binding.layoutMintSuccess.setVisibility(View.GONE);
            binding.layoutMintResume.setVisibility(View.GONE);
            showStatusLabel(4);

            binding.btnRetryMint.setOnClickListener(this::retryMintTask);

        } else if (state == 1004) {
            binding.layoutMintProgress.setVisibility(View.GONE);
            binding.layoutMintFailed.setVisibility(View.GONE);
            binding.layoutMintSuccess.setVisibility(View.GONE);
            binding.layoutMintResume.setVisibility(View.VISIBLE);
            binding.btnResumeMint.setOnClickListener(this::resumeMinting);
            showStatusLabel(4);
        } else if (state == 15) {
            binding.layoutMintProgress.setVisibility(View.VISIBLE);
            binding.layoutMintFailed.setVisibility(View.GONE);
            binding.layoutMintSuccess.setVisibility(View.GONE);
            binding.layoutMintResume.setVisibility(View.GONE);
            binding.btnBackHome.setVisibility(View.VISIBLE);
            showStatusLabel(2);
        } else if (state == 30) {
            showStatusLabel(3);
            binding.layoutMintProgress.setVisibility(View.GONE);
            binding.layoutMintFailed.setVisibility(View.GONE);
            binding.layoutMintSuccess.setVisibility(View.VISIBLE);
            binding.layoutMintResume.setVisibility(View.GONE);

            // Success fills contract address, token id and transaction hash from the task, swaps
            // back-home for done, and wires the links.
            binding.tvContractAddress.setText(mintTask.getContractAddress());
            binding.tvTokenId.setText(mintTask.tokenId);
            binding.tvTxHash.setText(mintTask.txHash);

            binding.btnBackHome.setVisibility(View.GONE);
            binding.btnDone.setVisibility(View.VISIBLE);

            setupButtons();
        } else {
            binding.layoutMintProgress.setVisibility(View.VISIBLE);
            binding.layoutMintFailed.setVisibility(View.GONE);
            binding.layoutMintSuccess.setVisibility(View.GONE);
            binding.layoutMintResume.setVisibility(View.GONE);
            showStatusLabel(2);
        }
    }

    private void setupButtons() {
        binding.tvContractAddress.setOnClickListener(v -> {
            openContractInBrowser(v);
        });
        binding.tvTxHash.setOnClickListener(v -> {
            openTxInBrowser(v);
        });
        binding.btnViewMyNft.setOnClickListener(v -> {
            openMyNft(v);
        });

        // The free NFT dialog appears only when GetFreeNftDialog.shouldShowDialog allows it, and
        // its appearance is tracked.
        if (GetFreeNftDialog.shouldShowDialog()) {
            GetFreeNftDialog n = new GetFreeNftDialog(this, false, 0);
            n.setSourceType(GetFreeNftDialog.getFreeGasType());
            n.setActionType(1);
            n.show();
            EventTracker.trackMintSocialPopupAppear();
        }
    }

    /**
     * Draws the prepare step: 1003 failure with a retry button, 11 progress with back locked, and
     * any other code progress with the loading animation started.
     */
    private void showMintingState(int state) {
        if (state == 1003) {
            binding.layoutPrepareProgress.setVisibility(View.GONE);
            binding.layoutPrepareDone.setVisibility(View.GONE);
            binding.layoutPrepareFailed.setVisibility(View.VISIBLE);
            binding.btnRetryPrepare.setOnClickListener(this::restartTask);
            showStatusLabel(4);

        } else if (state == 11) {
            binding.layoutPrepareProgress.setVisibility(View.VISIBLE);
            binding.layoutPrepareDone.setVisibility(View.GONE);
            binding.layoutPrepareFailed.setVisibility(View.GONE);

            setBackPressBlocked(true);
            showStatusLabel(2);

            // The gas-free flag is stored in StatusData only when the launching screen set
            // hasShowGasFreeHint.
            if (showGasFreeHint) {
                StatusData.getInstance().setHasUsedPolygonFree(true);
            }

        } else {
            binding.layoutPrepareProgress.setVisibility(View.VISIBLE);
            binding.layoutPrepareDone.setVisibility(View.GONE);
            binding.layoutPrepareFailed.setVisibility(View.GONE);

            showStatusLabel(2);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.mt_nft_loading);
            binding.ivPrepareLoading.startAnimation(animation);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the close button's space, while viewCloseDisabled is shown
     * in its place.
     */
    private void setBackPressBlocked(boolean backPressBlocked) {
        if (backPressBlocked) {
            this.backPressBlocked = true;
            binding.btnClose.setVisibility(View.INVISIBLE);
            binding.viewCloseDisabled.setVisibility(View.VISIBLE);
        } else {
            this.backPressBlocked = false;
            binding.btnClose.setVisibility(View.VISIBLE);
            binding.viewCloseDisabled.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Retry after a failed preparation: shows prepare progress (10 falls to the default branch),
     * restarts the task and sets the pending label.
     */
    private void restartTask(View view) {
        showMintingState(10);
        mintTask.startTask();
        showStatusLabel(2);
    }

    /**
     * Label types: 6 error, 3 success, 4 failure, anything else pending.
     */
    private void showStatusLabel(int type) {
        if (type == 6) {
            binding.tvStatus.setBackgroundResource(R.drawable.minting_lab_error);
            binding.tvStatus.setText(getString(R.string.Error));
        } else if (type == 3) {
            binding.tvStatus.setBackgroundResource(R.drawable.minting_lab_state);
            binding.tvStatus.setText(getString(R.string.Successfully));
        } else if (type == 4) {
            binding.tvStatus.setBackgroundResource(R.drawable.minting_lab_failed);
            binding.tvStatus.setText(getString(R.string.Failure));
        } else {
            binding.tvStatus.setBackgroundResource(R.drawable.minting_lab_pending);
            binding.tvStatus.setText(getString(R.string.Pending));
        }
    }

    /**
     * Delivered on the main thread. The task is cancelled at once, while the screen closes only
     * after the user confirms the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenerUserNotLogin(UserLogoutEvent event) {
        SingleButtonDialog dialog = new SingleButtonDialog(this, getString(R.string.Account_logout_hint));
        dialog.show();
        dialog.setListener(new SingleButtonDialog.SingleButtonListener() {
            @Override
            public void onConfirm(SingleButtonDialog dialog) {
                dialog.dismiss();
                // close activity
                finish();
            }
        });

        if (mintTask != null) {
            mintTask.requestCancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the intent's login result said the wallet was not installed and it now is does
        // the screen move to reconnect (1001) with task state 2; this repeats on every resume
        // while both hold.
        if (loginResponse != null && loginResponse.getResultCode() == MTResponseBase.ERROR_NOT_INSTALL_METAMASK.getResultCode()) {
            if (WalletConnectManager.getInstance().isWalletInstalled()) {
                showWalletState(1001);
                mintTask.initTaskStateCode(2);
            }
        }
    }

}
