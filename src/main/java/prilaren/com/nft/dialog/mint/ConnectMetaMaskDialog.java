/*
 * Bottom sheet that connects a wallet through WalletConnectManager and then logs the user in
 * through MintApi, reporting the outcome to a ConnectListener. A click on the wallet button runs
 * startConnect, which connects or disconnects and registers a ConnectedCallback. When that
 * callback fires, startLoginOrSignup either reuses the current session after checking the wallet
 * address, or calls MintApi.login. connectState records how far this has got, and
 * onWindowFocusChanged reads it when focus comes back to the dialog. The sheet slides in on show,
 * and can be dragged down, tapped outside or closed with back, all through
 * animateDismissWithOffset.
 */
package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import analytics.EventTracker;
import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.core.api.ResultCallback;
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

import prilaren.com.nft.activity.mint.MTLocalHtmlActivity;
import prilaren.com.nft.databinding.DialogConnectedMetamaskBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public class ConnectMetaMaskDialog extends BaseDialog implements View.OnClickListener{
    /**
     * 0: idle, 点击前的状态
     * 1: 已经点击连接，loading spinner状态，但是wallet connect 还没有onSessionApprove回调
     * 2: wallet connect已经onSessionApproved()回调，等待登录/注册的结果回调
     */
    private int connectState = 0;
    /**
     * When true, an address mismatch is reported to the listener as
     * ERROR_WALLET_ADDRESS_NOT_MATCH. When false, a DifferentWalletDialog is shown instead.
     */
    private boolean inlineMismatchHandling;

    /**
     * onResult receives SUCCESS or the login error. onDismissed fires after the slide-out
     * animation ends or is cancelled.
     */
    public interface ConnectListener {
        void onResult(BaseDialog dialog, MTResponseBase errCode);
        void onDismissed();
    }

    /**
     * Seeded from isConnected when the dialog is built and set true after connect(). It decides
     * whether the next click disconnects or connects.
     */
    private boolean sessionActive = false;
    private DialogConnectedMetamaskBinding binding;
    private ConnectListener listener;
    /**
     * Start time of the last press on the drag handle, used to spot a quick tap.
     */
    private long lastTouchTime = 0;
    private float touchStartY;
    private float touchStartX;
    private float startY;
    /**
     * Measured in animateIn; the drag maths and the slide-out target both depend on it.
     */
    private int contentHeight;
    /**
     * Selects which analytics events are sent: 1, 2 and 3 each have their own events, and any
     * other value sends none.
     */
    private int loginSource;

    /**
     * The view is inflated here rather than in onCreate, so binding is usable before show.
     */
    public ConnectMetaMaskDialog(Context context) {
        super(context, R.style.CommonDialog);
        binding = DialogConnectedMetamaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initCallbacks();
        sessionActive = WalletConnectManager.getInstance().isConnected();
    }


    private void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }


    /**
     * Logs out, posts event 100002, then after 2000 ms on the main thread calls
     * startLoginOrSignup(false). Passing false skips the already-logged-in branch, so a fresh
     * MintApi.login is made with the current wallet account.
     */
    private void requestSign() {
        binding.loadingView.setVisibility(View.VISIBLE);
        MintApi.logout(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean obj, MTResponseBase errCode) {
                EventBus.getDefault().post(new BaseEvent(100002));
                ThreadUtils.runOnMainThreadDelayed(() -> retryLogin(), 2000L);
            }

            private void retryLogin() {
                startLoginOrSignup(false);
            }
        });

    }

    /**
     * Only the secondary button acts, by starting requestSign; the primary button does nothing
     * beyond what DifferentWalletDialog does itself.
     */
    private void showRetryDialog() {
        DifferentWalletDialog.DifferentWalletListener listener = new DifferentWalletDialog.DifferentWalletListener() {
            @Override
            public void onSecondary() {
                requestSign();
            }

            @Override
            public void onPrimary() {

            }
        };
        DifferentWalletDialog differentWalletDialog = new DifferentWalletDialog(getContext());
        differentWalletDialog.show();
        differentWalletDialog.setListener(listener);
    }

    /**
     * If the wallet app is missing, the store opens and a hint is shown, and connectState is left
     * unchanged.
     */
    private void startConnect() {
        if (!WalletConnectManager.getInstance().isWalletInstalled()) {
            AppUtils.openAppStore(getContext(), ChainLinks.walletPackage);
            binding.tvFailToConnectMessage.setVisibility(View.VISIBLE);
            binding.tvFailToConnectMessage.setText(R.string.Please_click_after_installation);
            return;
        }
        connectState = 1;

        // 点击后，第一时间区分下case：
        // 首次连接，已存在session进入断开重连
        // 首次允许点击后，就不能再点击了
        if (binding.loadingView.getVisibility() == View.VISIBLE && !WalletConnectManager.getInstance().isConnected()){
            Logger.info("MTConnectMetaMaskDialog", "startConnect: 还在连接中,请稍后再点击");
            return;
        }

        //如果已经连接上了，先断开，再尝试链接
        if (sessionActive) {
            WalletConnectManager.getInstance().disconnect();
        } else {
            WalletConnectManager.getInstance().connect();
            sessionActive = true;
        }
        // Replaces any callback from an earlier click. Approval that arrives after the dialog is
        // gone is ignored; otherwise the state moves to 2 and login starts.
        WalletConnectManager.getInstance().setConnectListener(new WalletConnectManager.ConnectedCallback() {
            @Override
            public void onConnected() {
                Logger.info("MTConnectMetaMaskDialog", "onSessionApproved: 对方已经授权了, 准备开始注册/登录了");
                if(!isShowing()){
                    return;
                }
                connectState = 2;
                startLoginOrSignup(true);
            }
        });

        showLoading();
        // On failure the spinner is hidden and the message shown, on the main thread. Success
        // needs no handling here because the ConnectedCallback drives the next step.
        WalletConnectManager.getInstance().connectWallet(getContext(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean obj, MTResponseBase err) {
                if (!obj) {
                    ThreadUtils.runOnMainThread(() -> hideLoadingShowTip());
                }
            }

            private void hideLoadingShowTip() {
                binding.loadingView.setVisibility(View.GONE);
                binding.tvFailToConnectMessage.setVisibility(View.VISIBLE);
            }
        });

        // Sends the logout event that matches loginSource, as described at the field.
        if(loginSource == 1){
            EventTracker.trackCastPolygonServerCastPopupWalletLogout();
        }else if(loginSource == 2){
            EventTracker.trackCastPolygonCastPopupWalletLogout();
        }else if(loginSource == 3){
            EventTracker.trackEthereumCastPopupWalletLogout();
        }

    }

    /**
     * isLoggedIn is true only when called from onConnected. Together with UserSession it picks the
     * shortcut that skips the server login. The success event is recorded before either path has
     * finished.
     */
    private void startLoginOrSignup(boolean isLoggedIn) {
        if(loginSource == 1){
            EventTracker.trackCastPolygonServerCastPopupWalletLoginSuccess();
        }else if(loginSource == 2){
            EventTracker.trackCastPolygonCastPopupWalletLoginSuccess();
        }else if(loginSource == 3){
            EventTracker.trackEthereumCastPopupWalletLoginSuccess();
        }
        if (isLoggedIn && UserSession.getInstance().isLoggedIn()) {
            Logger.info("MTConnectMetaMaskDialog", "startLoginOrSignup: 已登录就不再登录了");
            // Compares the stored user's address with the wallet's current account, ignoring
            // letter case, so addresses that differ only in case count as the same user.
            MTDBUserInfo previousUser = DatabaseManager.getInstance().findUserInfo(0L);
            if(previousUser != null){
                String address = WalletConnectManager.getInstance().getAccount();
                if(!previousUser.walletAddress.equalsIgnoreCase(address)){
                    if (inlineMismatchHandling) {
                        if (listener != null) { listener.onResult(this, MTResponseBase.ERROR_WALLET_ADDRESS_NOT_MATCH); }
                    } else {
                        ThreadUtils.runOnMainThread(() -> {
                            reopenRetryDialog();
                        });
                    }
                    return;
                }else{
                    //用户没变，就保存更新下chainId
                    previousUser.chainId = WalletConnectManager.getInstance().getChainId();
                    previousUser.walletAddress = WalletConnectManager.getInstance().getAccount();
                    previousUser.save();
                }
            }
            // Also reached when no stored user exists; the address check is then skipped and
            // SUCCESS is reported.
            EventBus.getDefault().post(new BaseEvent(10004));
            if (listener != null) {
                listener.onResult(this, MTResponseBase.SUCCESS);
            }
            return;
        }

        // Server login path: the spinner is shown on the main thread, and the wallet account and
        // device model are sent.
        ThreadUtils.runOnMainThread(() -> showLoading());

        String walletAddress = WalletConnectManager.getInstance().getAccount();
        MintApi.login(new MTUserLoginRequest(walletAddress, Build.MODEL),
                new HttpRequestHelper.ResponseCallback<MTUserInfoResponse>() {
                    @Override
                    public void onFailure(MTResponseBase error) {
                        ThreadUtils.runOnMainThread(() -> showTipHideLoading());
                        if (listener != null) {
                            listener.onResult(ConnectMetaMaskDialog.this, error);
                        }
                    }

                    @Override
                    public void onResponse(MTUserInfoResponse result) {
                        if (listener != null) {
                            listener.onResult(ConnectMetaMaskDialog.this, MTResponseBase.SUCCESS);
                        }
                        EventBus.getDefault().post(new BaseEvent(100001));
                    }

                    // Guarded by isShowing, since the callback may arrive after the dialog has
                    // closed.
                    private void showTipHideLoading() {
                        if (isShowing()) {
                            binding.tvFailToConnectMessage.setVisibility(View.VISIBLE);
                            binding.loadingView.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Both documents are bundled HTML under assets, shown by MTLocalHtmlActivity with the given
     * title.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(getContext(), MTLocalHtmlActivity.class);
        intent.putExtra("htmlPath", "file:////android_asset/html/privacy_policy.html");
        intent.putExtra("title", "Privacy Policy");

        getContext().startActivity(intent);
    }

    private void openTermsOfUse() {
        Intent intent = new Intent(getContext(), MTLocalHtmlActivity.class);
        intent.putExtra("htmlPath", "file:////android_asset/html/terms_of_us.html");
        intent.putExtra("title", "Terms Of Use");
        getContext().startActivity(intent);
    }

    protected void initViews() {
        binding.rlBtnMetamask.setOnClickListener(this);

        // The underline flag is ORed in so the paint's other flags stay set.
        binding.tvPrivacyPolicy.getPaint().setFlags(binding.tvPrivacyPolicy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.tvTermsOfUse.getPaint().setFlags(binding.tvTermsOfUse.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTermsOfUse.setOnClickListener(this);

        binding.viewBackground.setOnClickListener(this);
        // onClick has no branch for rlContain, so taps on the sheet do nothing while it stays
        // clickable.
        binding.rlContain.setOnClickListener(this);

        binding.loadingView.setVisibility(View.GONE);

        setupDragListener();
    }

    private void initCallbacks() {
    }

    /**
     * On press, the sheet's Y, the raw touch point and the time are recorded; returning true keeps
     * the following events coming. A move upward is clamped to 0. With contentHeight 600, dragging
     * down 150 moves the sheet 150 and sets the backdrop alpha to 0.75. On release, a press
     * shorter than 300 ms whose raw x is within 50 dp of half the sheet's width dismisses the
     * sheet. Otherwise a drag under a third of the height snaps back: for a height of 600, 199
     * returns and 200 dismisses.
     */
    private void setupDragListener() {
        binding.lineTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        startY = binding.rlContain.getY();
                        touchStartY = event.getRawY();
                        touchStartX = event.getRawX();

                        lastTouchTime = System.currentTimeMillis();

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float downY = event.getRawY() - touchStartY;
                        if (downY < 0) {
                            downY = 0;
                        }
                        binding.viewBackground.setAlpha(1 - (Math.abs(downY) / (float) (contentHeight)));
                        binding.rlContain.setY(startY + downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        downY = event.getRawY() - touchStartY;
                        if (downY < 0) {
                            downY = 0;
                        }

                        if (System.currentTimeMillis() - lastTouchTime < 300
                                && Math.abs(touchStartX - binding.rlContain.getWidth() / 2f) < DensityUtils.dpToPx(50)) {
                            animateDismissWithOffset(downY);
                        } else if (Math.abs(downY) < contentHeight / 3f) {
                            binding.rlContain.animate().setDuration(300).y(startY);
                            binding.viewBackground.animate().alpha(1).setDuration(300);

                        } else {
                            animateDismissWithOffset(downY);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs from a post in show, after layout, so the height is real. The sheet slides up from one
     * full height below to 0 while the backdrop fades in, both over 300 ms.
     */
    private void animateIn() {
        contentHeight = binding.rlContain.getHeight();
        ObjectAnimator oa = ObjectAnimator.ofFloat(binding.rlContain, View.TRANSLATION_Y, contentHeight, 0);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.rlContain.setVisibility(View.VISIBLE);
                binding.viewBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.setDuration(300);
        oa.start();

        ObjectAnimator bkOa = ObjectAnimator.ofFloat(binding.viewBackground, View.ALPHA, 0f, 1f);
        bkOa.setDuration(300);
        bkOa.start();
    }

    /**
     * Slides translationY from offsetY to contentHeight in 150 ms, then dismisses and calls
     * onDismissed, whether the animation ends or is cancelled. The backdrop starts from the alpha
     * matching the offset: an offset of 200 with a height of 600 starts at about 0.67 and fades to
     * 0.
     */
    public void animateDismissWithOffset(float offsetY) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(binding.rlContain, View.TRANSLATION_Y, offsetY, contentHeight);
        oa.setDuration(150);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
                if (listener != null) {
                    listener.onDismissed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
                if (listener != null) {
                    listener.onDismissed();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        oa.start();
        float bgStart = (1 - offsetY / (float) (contentHeight));
        ObjectAnimator bkOa = ObjectAnimator.ofFloat(binding.viewBackground, View.ALPHA, bgStart, 0f);
        bkOa.setDuration(150);
        bkOa.start();
    }

    private void reopenRetryDialog() {
        showRetryDialog();
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void setInlineMismatchHandling(boolean inlineMismatchHandling) {
        this.inlineMismatchHandling = inlineMismatchHandling;
    }

    public void setLoginSource(int loginSource){
        this.loginSource = loginSource;
    }

    /**
     * Back slides the sheet out from its rest position rather than cancelling.
     */
    @Override
    public void onBackPressed() {
        animateDismissWithOffset(0);
    }

    /**
     * Before each attempt, the wallet button resets the message to the generic failure text and
     * hides it with INVISIBLE, which keeps its space so the layout does not jump.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.rlBtnMetamask) {
            binding.tvFailToConnectMessage.setText(R.string.Fail_to_connect_to_your_wallet);
            binding.tvFailToConnectMessage.setVisibility(View.INVISIBLE);
            startConnect();
        } else if (v == binding.viewBackground) {
            animateDismissWithOffset(0);
        } else if (v == binding.tvPrivacyPolicy) {
            openPrivacyPolicy();
        } else if (v == binding.tvTermsOfUse) {
            openTermsOfUse();
        }
    }

    /**
     * When the dialog regains focus while still at state 1, approval never came, so it shows the
     * failure and returns to idle. State 2 keeps the spinner while login runs, and state 0 changes
     * nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Logger.info("MTConnectMetaMaskDialog", "onWindowFocusChanged: 聚焦窗口啦");
            if (connectState == 2) {
                //正在登录注册，请耐心等待
            } else if (connectState == 1) {
                //setConnectListener 回调未到达，本次连接失败
                binding.loadingView.setVisibility(View.GONE);
                binding.tvFailToConnectMessage.setVisibility(View.VISIBLE);
                connectState = 0;
            }
        }
    }

    /**
     * Both views are hidden before super.show so nothing flashes at its final place; animateIn is
     * posted so it runs after layout has measured rlContain.
     */
    @Override
    public void show() {
        binding.rlContain.setVisibility(View.INVISIBLE);
        binding.viewBackground.setVisibility(View.INVISIBLE);
        binding.rlContain.post(() -> animateIn());
        super.show();
    }
}
