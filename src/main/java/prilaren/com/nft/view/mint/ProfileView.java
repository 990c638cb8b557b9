/*
 * Profile page with a header showing login state, a shortened name and wallet address, the chain
 * label, and survey and VIP buttons, above a two-page ViewPager holding a MyNftsView and a
 * DraftsPageView. The constructor first wires clicks and sets the initial header flags, then
 * builds the pages, selects the first tab and fills the header, and only then starts the first NFT
 * load and registers on the EventBus. Tab clicks and pager swipes both go through selectFirstTab
 * and selectSecondTab, so the header and the pager stay in sync. Bus events refresh the header,
 * reload one child page, or update the VIP badge. The host forwards pending actions through this
 * view, and release() unregisters this view together with its MyNftsView.
 */
package prilaren.com.nft.view.mint;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;
import app.wallet.ChainLinks;
import app.chain.UserSession;
import app.chain.WalletConnectManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import prilaren.com.nft.activity.mint.MTSettingActivity;
import prilaren.com.nft.activity.mint.MTShopActivity;
import prilaren.com.nft.activity.mint.MTUserMessageDetailActivity;
import prilaren.com.nft.databinding.PageMainProfileBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.dialog.SurveyDialog5;
import prilaren.com.nft.dialog.mint.ConnectMetaMaskDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.SurveyCommitEvent;
import prilaren.com.nft.event.SurveyReadyEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.SurveyFlags;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileView extends RelativeLayout {

    /**
     * Callbacks raised by the drafts page and passed on to the host. onAccountChanged carries the
     * drafts page's loading flag, and onDisconnected fires on its back action.
     */
    public interface ProfileListener {
        void onAccountChanged(boolean loading);

        void onDisconnected();
    }

    private PageMainProfileBinding binding;
    private ProfileListener listener;

    /**
     * Maps pager positions 0 and 1 to their page views. The pager adapter's count is this map's
     * size.
     */
    private SparseArray<View> pages;
    private MyNftsView myNftsView;
    private DraftsPageView assetsView;
    private SurveyDialog5 messageDialog;
    // pager indices of the two tabs
    private final int myNftsPage;
    private final int draftsPage;

    public ProfileView(Context context, ProfileListener listener) {
        super(context);
        myNftsPage = 0;
        draftsPage = 1;
        LayoutInflater.from(context).inflate(R.layout.page_main_profile, this, true);
        binding = PageMainProfileBinding.bind(this);
        this.listener = listener;

        // setupPager must run before setMyNftsLoading, because it creates myNftsView. Without it,
        // the null check would turn the first load into a no-op.
        bindClicks();
        setupPager();
        selectFirstTab();
        refreshAccountState();
        setMyNftsLoading(false);
        EventBus.getDefault().register(this);
    }

    /**
     * Passes true so the spinner shows at once. The call is dropped if a load is already running.
     */
    private void onRefreshClicked(View view) {
        setMyNftsLoading(true);
    }

    private void showConnectDialog() {
        ConnectMetaMaskDialog dialog = new ConnectMetaMaskDialog(getContext());
        dialog.setListener(new ConnectMetaMaskDialog.ConnectListener() {
            @Override
            public void onResult(BaseDialog connectDialog, MTResponseBase response) {
                // SUCCESS is matched by identity, and other responses are matched by result code.
                // Only the not-installed code opens the app market for the wallet package, and
                // other errors leave the dialog open.
                if (response == MTResponseBase.SUCCESS) {
                    connectDialog.dismiss();
                } else if (response.getResultCode() == MTResponseBase.ERROR_NOT_INSTALL_METAMASK.getResultCode()) {
                    AppUtils.openAppMarket(getContext(), ChainLinks.walletPackage);
                }
            }

            @Override
            public void onDismissed() {
            }
        });
        dialog.show();
    }

    /**
     * The flag becomes MyNftsView's setUp argument, so it only controls the spinner, not whether a
     * load happens.
     */
    private void setMyNftsLoading(boolean loading) {
        if (myNftsView != null) {
            myNftsView.loadMyNfts(loading);
        }
    }

    /**
     * Highlights the drafts label, sizes its underline to the measured text width (for example
     * 84.7 pixels becomes 84 after the int cast), and dims the other tab. The refresh button is
     * hidden on this tab.
     */
    private void selectSecondTab() {
        binding.tvDrafts.setTypeface(Typeface.createFromAsset(AppContext.appContext.getAssets(), "font/Jost-Medium.ttf"));
        binding.tvDrafts.setTextColor(Color.parseColor("#FF5D37"));
        ViewGroup.LayoutParams layoutParams = binding.lineDrafts.getLayoutParams();
        layoutParams.width = (int) binding.tvDrafts.getPaint().measureText(binding.tvDrafts.getText().toString());
        binding.lineDrafts.setLayoutParams(layoutParams);
        binding.lineDrafts.setVisibility(VISIBLE);
        binding.myNftsLabel.setTypeface(Typeface.createFromAsset(AppContext.appContext.getAssets(), "font/Jost-Regular.ttf"));
        binding.myNftsLabel.setTextColor(Color.parseColor("#B3B3B3"));
        binding.lineMyNfts.setVisibility(INVISIBLE);
        binding.btnRefresh.setVisibility(INVISIBLE);
        // When this is reached from onPageSelected, the pager is already on page 1, so the guard
        // skips the redundant call.
        if (binding.viewPager.getCurrentItem() != 1) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    private void selectFirstTab() {
        binding.myNftsLabel.setTypeface(Typeface.createFromAsset(AppContext.appContext.getAssets(), "font/Jost-Medium.ttf"));
        binding.myNftsLabel.setTextColor(Color.parseColor("#FF5D37"));
        ViewGroup.LayoutParams layoutParams = binding.lineMyNfts.getLayoutParams();
        layoutParams.width = (int) binding.myNftsLabel.getPaint().measureText(binding.myNftsLabel.getText().toString());
        binding.lineMyNfts.setLayoutParams(layoutParams);
        binding.lineMyNfts.setVisibility(VISIBLE);

        binding.tvDrafts.setTypeface(Typeface.createFromAsset(AppContext.appContext.getAssets(), "font/Jost-Regular.ttf"));
        binding.tvDrafts.setTextColor(Color.parseColor("#B3B3B3"));
        binding.lineDrafts.setVisibility(INVISIBLE);
        // The refresh button is shown only when logged in. When logged out, its visibility is left
        // as it was.
        if (UserSession.getInstance().isLoggedIn()) {
            binding.btnRefresh.setVisibility(VISIBLE);
        }
        if (binding.viewPager.getCurrentItem() != 0) {
            binding.viewPager.setCurrentItem(0);
        }
    }

    private void showDisconnected() {
        binding.userNotLogged.setVisibility(VISIBLE);
        binding.userLogged.setVisibility(INVISIBLE);
        binding.btnRefresh.setVisibility(INVISIBLE);
    }

    private void showMessageDialog() {
        if (messageDialog == null) {
            messageDialog = new SurveyDialog5(getContext());
        }
        messageDialog.show();
    }

    private void showConnected() {
        binding.userNotLogged.setVisibility(INVISIBLE);
        binding.userLogged.setVisibility(VISIBLE);
        binding.btnRefresh.setVisibility(VISIBLE);
    }


    /**
     * The survey button shows only when user research is enabled and the survey has not been
     * filled in yet.
     */
    private void updateSurveyEntry() {
        if (!SurveyFlags.isUserResearchEnabled()) {
            binding.btnSurvey.setVisibility(GONE);
            return;
        }

        if (SurveyFlags.isSurveyFilled()) {
            binding.btnSurvey.setVisibility(GONE);
        } else {
            binding.btnSurvey.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns early when there is no profile, which leaves the previous name, address and avatar
     * on screen.
     */
    private void updateAccountInfo() {
        if (UserSession.getInstance().getProfile() == null) {
            return;
        }

        String userName = UserSession.getInstance().getProfile().name;
        // Names longer than 10 characters are cut. For example, a 14-character name shows as its
        // first 10 characters followed by "....".
        if (userName.length() > 10) {
            userName = userName.substring(0, 10) + "....";
        }
        binding.userNameLabel.setText(userName);

        String account = WalletConnectManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(account)) {
            // A 42-character address becomes its first 6 characters, "....", and its last 6, which
            // is 16 characters. An empty account leaves the old address text as it was.
            if (account.length() > 10) {
                account = account.substring(0, 6) + "...." + account.substring(account.length() - 6);
            }
            binding.walletAddress.setText(account);
        }

        // The avatar is cropped to a circle, and the placeholder shows while the image is loading.
        Glide.with(binding.userPortraits).load(UserSession.getInstance().getProfile().avatar)
                .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .placeholder(R.drawable.porfile_icon_empty_portrait)
                .into(binding.userPortraits);
    }

    private void refreshAccountState() {
        if (!UserSession.getInstance().isLoggedIn()) {
            showDisconnected();
        } else {
            showConnected();
        }
        updateAccountInfo();
    }

    private void updateBadge() {
        if (BillingManager2.hasAnyAccess()) {
            // purchased
            binding.btnVip.setVisibility(INVISIBLE);
        } else {
            binding.btnVip.setVisibility(VISIBLE);
        }
    }

    private void updateChainLabel() {
        String chainName = ChainLinks.getChainName(WalletConnectManager.getInstance().getChainId());
        // The label shows only when logged in and the chain name differs from the literal fallback
        // "Unknown Chain Network". Otherwise the whole chain row is GONE.
        if (!"Unknown Chain Network".equals(chainName) && UserSession.getInstance().isLoggedIn()) {
            binding.walletNetState.setVisibility(VISIBLE);
            binding.walletNetworkName.setText(chainName);
        } else {
            binding.walletNetState.setVisibility(View.GONE);
        }
    }

    private void copyAddress() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the full address, not the shortened text shown in the header.
        ClipData clip = ClipData.newPlainText("Label", WalletConnectManager.getInstance().getAccount());
        clipboard.setPrimaryClip(clip);
        ToastUtils.show("Copy content to clipboard");
    }

    private void openMessages() {
        Intent intent = new Intent(getContext(), MTUserMessageDetailActivity.class);
        getContext().startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(getContext(), MTSettingActivity.class);
        getContext().startActivity(intent);
    }

    private void openShop() {
        // The host context must be an Activity, or this cast throws ClassCastException.
        MTShopActivity.start((Activity) getContext());
    }

    private void bindClicks() {
        binding.btnSetting.setOnClickListener(this::onSettingsClicked);
        binding.btnSurvey.setOnClickListener(this::onHistoryClicked);
        binding.btnMyNfts.setOnClickListener(this::onFirstTabClicked);
        binding.btnDrafts.setOnClickListener(this::onSecondTabClicked);
        binding.btnVip.setOnClickListener(this::onShopClicked);
        binding.btnLogin.setOnClickListener(this::onConnectClicked);
        binding.btnChangeMessage.setOnClickListener(this::onMessagesClicked);
        binding.btnChangeWalletTokenCopy.setOnClickListener(this::onCopyClicked);
        binding.btnRefresh.setOnClickListener(this::onRefreshClicked);
        binding.walletNetState.setOnClickListener(v -> {
        });
        // Sets the initial state of the survey entry, VIP badge and chain label. Bus events
        // refresh them later.
        updateSurveyEntry();
        updateBadge();
        updateChainLabel();
    }

    /**
     * Both pages are built once and reused. destroyItem only detaches a view from the container
     * and keeps it in pages, so an off-screen MyNftsView keeps its state and its bus registration.
     */
    private void setupPager() {
        pages = new SparseArray<>();

        myNftsView = new MyNftsView(getContext());
        pages.put(0, myNftsView);

        // The drafts callbacks reach the host only if a listener was supplied.
        assetsView = new DraftsPageView(
                getContext(),
                new DraftsPageView.DraftsPageCallback() {
                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        if (listener != null) {
                            listener.onAccountChanged(isLoading);
                        }
                    }

                    @Override
                    public void onBack() {
                        if (listener != null) {
                            listener.onDisconnected();
                        }
                    }
                }
        );
        pages.put(1, assetsView);

        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public View instantiateItem(ViewGroup container, int position) {
                View v = pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
                // instantiateItem returns the page view itself, so an identity check is enough
                // here.
                return v == o;
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab header in step with swipes. Positions other than 0 and 1 cannot
                // occur with two pages.
                if (i == 0) {
                    selectFirstTab();
                } else if (i == 1) {
                    selectSecondTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void onSettingsClicked(View view) {
        openSettings();
    }

    private void onHistoryClicked(View view) {
        EventTracker.trackProfileQuestionnaireClick();
        showMessageDialog();
    }

    private void onFirstTabClicked(View view) {
        selectFirstTab();
    }

    private void onSecondTabClicked(View view) {
        selectSecondTab();
    }

    private void onShopClicked(View view) {
        openShop();
    }

    private void onConnectClicked(View view) {
        showConnectDialog();
    }

    private void onMessagesClicked(View view) {
        openMessages();
    }

    private void onCopyClicked(View view) {
        copyAddress();
    }

    /**
     * Reloads the NFT lists without showing the spinner. The call is ignored while a load is in
     * progress.
     */
    public void resetMyNftsLoading() {
        if (myNftsView != null) {
            myNftsView.loadMyNfts(false);
        }
    }

    /**
     * Runs the wallet-connect continuation stored by MyNftsView, if there is one.
     */
    public void runMyNftsPending() {
        if (myNftsView != null) {
            myNftsView.runPendingAction();
        }
    }

    /**
     * Called from the host activity's onDestroy. Until then the view stays registered, also while
     * the host's pager holds it off screen, so no event is missed.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (myNftsView != null) {
            myNftsView.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
        // Types 100001 and 100002 refresh the header and reload the NFT lists, while type 10004
        // refreshes only the header. The later checks run independently, so a single event can
        // also reload drafts (types 1003, 1004, 1006) or update the VIP badge (type 1000).
        if (event != null && (event.getEventType() == 100001
                || event.getEventType() == 100002)) {
            refreshAccountState();
            updateChainLabel();
            setMyNftsLoading(false);
        } else if (event != null && event.getEventType() == 10004) {
            refreshAccountState();
            updateChainLabel();
        }

        if (event != null && (event.getEventType() == 1004
                || event.getEventType() == 1003
                || event.getEventType() == 1006)) {
            if (assetsView != null) {
                assetsView.loadData();
            }
        }

        if (event != null && event.getEventType() == 1000) {
            updateBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSurveyEvent(SurveyCommitEvent event) {
        updateSurveyEntry();
    }

    /**
     * Because the subscription is sticky, registering in the constructor delivers the last posted
     * SurveyReadyEvent at once, even if it was posted before this view existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveSurveyReadyEvent(SurveyReadyEvent event) {
        updateSurveyEntry();
    }
}
