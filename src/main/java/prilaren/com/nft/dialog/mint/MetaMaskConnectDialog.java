/*
 * Connects a wallet and then logs in to the backend, reporting the outcome through ResultListener.
 * A tap on the wallet button runs startConnect. That method opens the store if no wallet app is
 * installed; otherwise it connects, or disconnects an earlier connection, and registers a callback
 * that calls startLoginOrSignup with force set once the wallet approves. connectState, the loading
 * view and window-focus changes together decide when a pending connection is dropped as the user
 * returns. If the wallet address differs from the stored user, the result is either an error
 * result or a dialog that can log out and log in again.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;
import app.chain.DatabaseManager;
import app.chain.UserSession;
import app.chain.WalletConnectManager;

import com.dranonix.mintlib.dao.MTUserInfoResponse;
import com.dranonix.mintlib.dao.MTUserLoginRequest;
import com.dranonix.mintlib.dao.db.MTDBUserInfo;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import prilaren.com.nft.databinding.DialogUnibabyMetaMaskBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public class MetaMaskConnectDialog extends BaseDialog implements View.OnClickListener {
    public interface ResultListener{
        void onResult(BaseDialog dialog, MTResponseBase error);
        void onCancelled();
    }
    private ResultListener listener;
    /**
     * Seeded in the constructor from the manager's connection state. When true, the next tap
     * disconnects instead of connecting, and nothing here resets it to false.
     */
    private boolean connectStarted = false;
    private boolean requireWalletMatch;
    // 0: idle, 1: waiting for the wallet, 2: session approved
    private int connectState = 0;

    private DialogUnibabyMetaMaskBinding binding;

    public MetaMaskConnectDialog(Context context) {
        super(context, R.style.CommonDialog);
        binding = DialogUnibabyMetaMaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
        connectStarted = WalletConnectManager.getInstance().isConnected();
    }

    private void bindListeners() {
        binding.metaMaskButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.loadingView.setVisibility(View.GONE);
    }

    private void onWalletMismatch() {
        showMismatchDialog();
    }

    private void showLoading(){
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The logout result is not inspected: an event is posted either way, and after 2000 ms on the
     * UI thread the login is retried with force false, which always takes the server-login branch.
     */
    private void registerAccount() {
        binding.loadingView.setVisibility(View.VISIBLE);
        MintApi.logout(new ResponseCallback<Boolean>() {
            @Override
            public void onResult(Boolean success, MTResponseBase error) {
                EventBus.getDefault().post(new BaseEvent(100002));
                ThreadUtils.runOnUiThreadDelayed(()->{
                    retryLogin();
                }, 2000);
            }
            private void retryLogin(){
                startLoginOrSignup(false);
            }
        });
    }

    private  void showMismatchDialog(){
        DifferentWalletDialog differentWalletDialog=new DifferentWalletDialog(getContext());
        differentWalletDialog.show();
        differentWalletDialog.setListener(new DifferentWalletDialog.DifferentWalletListener() {
            @Override
            public void onPrimary() {

            }
            @Override
            public void onSecondary() {
                // Only the secondary choice acts here; it logs out and logs in again with the
                // currently connected address.
                registerAccount();
            }
        });
    }

    private void startConnect() {
        // Without the wallet app, the store page opens and the method returns before connectState
        // or the spinner change.
        if (!WalletConnectManager.getInstance().isWalletInstalled()) {
            AppUtils.openAppStore(getContext(), ChainLinks.walletPackage);
            return;
        }
        // State 1 means the app is waiting on the wallet. onWindowFocusChanged uses it to hide the
        // spinner and fall back to idle when focus returns without approval.
        connectState = 1;
        // A visible spinner while still disconnected means an earlier attempt is in flight, so a
        // repeated tap is dropped.
        if(binding.loadingView.getVisibility() == View.VISIBLE
                && !WalletConnectManager.getInstance().isConnected()){
            Logger.d("MTConnectMetaMaskDialog", "startConnect: 还在连接中,请稍后再点击");
            return;
        }
        if(connectStarted){
            WalletConnectManager.getInstance().disconnect();
        }else {
            WalletConnectManager.getInstance().connect();
            connectStarted = true;
        }
        WalletConnectManager walletConnectManager = WalletConnectManager.getInstance();
        // The callback is replaced on every tap that gets this far. It ignores an approval that
        // arrives after the dialog has closed; otherwise it sets state 2 and logs in with force
        // true.
        walletConnectManager.setConnectListener(new WalletConnectManager.ConnectedCallback() {
                    @Override
                    public void onConnected() {
                        Logger.d("MTConnectMetaMaskDialog", "onSessionApproved: 对方已经授权了, 准备开始注册/登录了");
                        if(!isShowing()){
                            return;
                        }
                        connectState = 2;
                        startLoginOrSignup(true);
                    }
                });
        binding.loadingView.setVisibility(View.VISIBLE);

        walletConnectManager.connectWallet(getContext(), new ResponseCallback<Boolean>() {
            @Override
            public void onResult(Boolean signIn, MTResponseBase error) {
                // Only a false result hides the spinner, and the view change is posted to the UI
                // thread.
                if (!signIn) {
                    ThreadUtils.runOnUiThread(()->{
                        hideLoading();
                    });
                }
            }
            private void hideLoading(){
                binding.loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void startLoginOrSignup(boolean force) {
        // With force false, or with no session, it does a server login using the wallet account
        // and the device model. Only a forced call with an existing session takes the local check
        // below. Example: force true and logged in goes to the local check; force false always
        // goes to the server login.
        if(!force || !UserSession.getInstance().isLoggedIn()){
            ThreadUtils.runOnUiThread(()-> showLoading());
            String address = WalletConnectManager.getInstance().getAccount();
            MintApi.login(new MTUserLoginRequest(address, Build.MODEL), new HttpRequestHelper.ResponseCallback<MTUserInfoResponse>() {
                @Override
                public void onResponse(MTUserInfoResponse response) {
                    // Success goes to the listener before the event is posted, and the spinner is
                    // left visible on this path.
                    if (listener != null) {
                        listener.onResult(MetaMaskConnectDialog.this, MTResponseBase.SUCCESS);
                    }
                    EventBus.getDefault().post(new BaseEvent(100001));
                }
                @Override
                public void onFailure(MTResponseBase error) {
                    // The spinner is hidden only while the dialog is showing, and the error is
                    // passed to the listener unchanged.
                    ThreadUtils.runOnUiThread(()-> hideLoading());
                    if (listener != null) {
                        listener.onResult(MetaMaskConnectDialog.this, error);
                    }
                }
                private void hideLoading(){
                    if(isShowing()){
                        binding.loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            //已经登陆了,不用重复登陆
            Logger.d("MTConnectMetaMaskDialog", "startLoginOrSignup: 已登录就不再登录了");
            // If no user is stored, the address check and save are skipped, and the event and
            // success are still reported.
            MTDBUserInfo user = DatabaseManager.getInstance().findUserInfo(0);
            if(user != null){
                // Addresses compare case-insensitively, so mixed-case and lower-case forms of one
                // address match. A mismatch returns without posting the event or reporting
                // success.
                if(!user.walletAddress.equalsIgnoreCase(WalletConnectManager.getInstance().getAccount())){
                    if(requireWalletMatch){
                        if(listener != null){
                            listener.onResult(this, MTResponseBase.ERROR_WALLET_ADDRESS_NOT_MATCH);
                        }
                    }else {
                        ThreadUtils.runOnUiThread(()-> onWalletMismatch());
                    }
                    return;
                }
                // On a match, the stored record takes the wallet's current chain id and account
                // and is saved before success is reported.
                user.chainId = WalletConnectManager.getInstance().getChainId();
                user.walletAddress = WalletConnectManager.getInstance().getAccount();
                user.save();
            }
            EventBus.getDefault().post(new BaseEvent(10004));
            if (listener != null) {
                listener.onResult(MetaMaskConnectDialog.this, MTResponseBase.SUCCESS);
            }
        }

    }

    @Override
    public void hide() {
        dismiss();
        if(listener != null){
            listener.onCancelled();
        }
    }
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        hide();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.metaMaskButton) {
            startConnect();
        } else if (v == binding.closeButton) {
            hide();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            Logger.d("MTConnectMetaMaskDialog", "onWindowFocusChanged: 聚焦窗口啦");
            // Focus returning while still in state 1 is treated as the user leaving the wallet
            // without approving: the spinner goes and the state returns to idle. In state 2, focus
            // changes leave the login spinner alone.
            if (connectState != 2) {
                if (connectState == 1) {
                    binding.loadingView.setVisibility(View.GONE);
                    connectState = 0;
                }
            }
        }
    }
}
