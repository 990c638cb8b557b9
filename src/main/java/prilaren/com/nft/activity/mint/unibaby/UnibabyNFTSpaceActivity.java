/*
 * Shows a screen where a signed-in user buys one of a limited number of NFTs through an in-app
 * purchase and then claims it from the mint server, while decorative animations run. A
 * network-available callback, or a mint click that passes its network and login checks, calls
 * loadSpaceDetail, which stores the server's result code, sold-out flag and remaining count in
 * fields that refreshMintState and handleMintAction read on the UI thread. An event-bus purchase
 * message, or a local purchase the server has not yet recorded, leads to takeFreeNft, whose
 * success response is saved locally, consumes the purchase and plays a claim animation before a
 * dialog returns to the main screen. Work that depends on measured sizes is posted to run after
 * layout, and onDestroy cancels the timers and animator set that work starts.
 */
package prilaren.com.nft.activity.mint.unibaby;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;
import app.chain.DatabaseManager;
import app.chain.UserSession;
import app.nft.NftPollingManager;
import analytics.EventTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTTakeUniBabyNftRequest;
import com.dranonix.mintlib.dao.MTTakeUniBabyNftResponse;
import com.dranonix.mintlib.dao.MTUnibabyNftSpaceDetailResponse;
import com.dranonix.mintlib.dao.db.MTDBNftProfile;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.tutorial.MTOwnershipActivity;
import prilaren.com.nft.adapter.unibaby.UnibabyNftEggAdapter;
import prilaren.com.nft.adapter.unibaby.UnibabyNftInfoAdapter;
import prilaren.com.nft.bean.unibaby.UnibabyNftInfo;
import prilaren.com.nft.databinding.ActivityUnibabyNftspaceBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.dialog.UnibabyShowDialog;
import prilaren.com.nft.dialog.mint.MetaMaskConnectDialog;
import prilaren.com.nft.dialog.UnibabySoldOutDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AppLinkUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.StringChecks;
import prilaren.com.nft.utils.timer.TickTimer;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnibabyNFTSpaceActivity extends AppCompatActivity {
    private ActivityUnibabyNftspaceBinding binding;
    // Whether sold out
    private boolean soldOut = false;
    // 是否有未处理的购买
    private boolean hasPendingPurchase = false;
    // 剩余数量
    private int remainingCount = 0;
    // 最近一次请求结果
    private int lastResultCode = 0;

    /**
     * Repeating timer that advances the egg pager every 2500 ms; created in loadEggs and cancelled
     * in onDestroy.
     */
    private TickTimer eggTimer;
    // 网络是否可用
    private boolean networkAvailable;
    /**
     * Profile from the last successful claim, read by loadNftImage and passed with rarity to the
     * reveal dialog when the claim animation ends.
     */
    private MTNftProfile nftProfile;
    private int rarity;

    /**
     * Setup order: initHeader posts captureSizes, adjustLayout posts loadEggs, and initListeners
     * registers the connectivity callback whose onAvailable triggers the first loadSpaceDetail;
     * the EventBus registration here is matched by unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUnibabyNftspaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);

        initHeader();
        adjustLayout();
        initNftList();
        initListeners();
    }

    /**
     * Stops both repeating timers and the infinite animator set so they no longer touch the views
     * once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (eggTimer != null) {
            eggTimer.cancel();
            eggTimer = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    /**
     * Fills a static two-column grid with seven character cards.
     */
    private void initNftList() {
        List<UnibabyNftInfo> infos = new ArrayList<>();
        infos.add(new UnibabyNftInfo(R.drawable.nft_card1, "Crazy Nature Lover"));
        infos.add(new UnibabyNftInfo(R.drawable.nft_card2, "Introverted Geologist"));
        infos.add(new UnibabyNftInfo(R.drawable.nft_card3, "Romantic Artistic Girl"));
        infos.add(new UnibabyNftInfo(R.drawable.nft_card4, "Flying Samurai"));
        infos.add(new UnibabyNftInfo(R.drawable.nft_card5, "Silent Weather Wizard"));
        infos.add(new UnibabyNftInfo(R.drawable.nft_card6, "Mysterious Ninja"));
        infos.add(new UnibabyNftInfo(R.drawable.nft_card7, "Superpowers"));
        UnibabyNftInfoAdapter adapter = new UnibabyNftInfoAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.nftInfoList.setLayoutManager(layoutManager);
        adapter.setInfos(infos);
        binding.nftInfoList.setAdapter(adapter);
        // Returning true consumes every touch, so the grid cannot be scrolled or tapped and only
        // displays the cards.
        binding.nftInfoList.setOnTouchListener((v, event) -> true);
    }

    /**
     * Sets placeholder header values before any server data arrives and schedules size capture
     * once the views are laid out.
     */
    private void initHeader() {
        EventTracker.trackCandyMachineEnter();

        binding.mintLabel.setSelected(true);
        binding.priceLabel.setSelected(true);
        binding.priceText.setSelected(true);

        // 默认数据
        binding.remainingCountText.setText(getString(R.string.unibaby_remaining_count, 0, 2));
        String price = BillingManager2.getUniBabyPrice();
        // Drops only the first two characters, so "US$4.99" becomes "$4.99".
        if (price.startsWith("US$")) {
            price = price.substring(2);
        }
        binding.priceText.setText(price);

        Glide.with(this).load(R.drawable.nft_banner).into(binding.bannerImage);
        String source = getString(R.string.GET_FREE_NFT);
        String freeText = "FREE";
        // Colors only the first occurrence of "FREE" in the localized title.
        int start = source.indexOf(freeText);
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF5D37"));
        builder.setSpan(span, start, start + freeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.freeTitleText.setText(builder);

        String ownerShipText = binding.ownershipText.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(ownerShipText);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.ownershipText.setText(spannableString);
        // Posting defers captureSizes until after the first layout pass, when the buttons have
        // real widths and heights instead of zero.
        binding.getRoot().post(() -> {
            captureSizes();
        });

    }

    /**
     * Scales the egg pager from a 375-wide design; for a 1080 px screen scale is 2.88, width
     * becomes 518, heightScale is 1526 / 530 ≈ 2.879, topMargin 250 and height 521.
     */
    private void adjustLayout() {
        // 按375宽的设计稿缩放蛋的ViewPager
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.eggPager.getLayoutParams();
        float scale = DensityUtils.getScreenWidth() / 375.0f;
        layoutParams.width = (int) (180 * scale);
        // Truncating 530 * scale to an int first keeps the vertical values matched to a
        // whole-pixel design height.
        float heightScale = (int) (530 * scale) / 530.0f;
        layoutParams.topMargin = (int) (87 * heightScale);
        layoutParams.height = (int) (181 * heightScale);
        binding.eggPager.setLayoutParams(layoutParams);
        // The pager is filled only after it has been laid out with the new size.
        binding.eggPager.post(() -> {
            loadEggs();
        });
    }

    /**
     * Wires click handlers and the claim-animation listener, then registers for network changes,
     * which starts the first server refresh.
     */
    private void initListeners() {

        // mint 按钮点击
        binding.mintButton.setOnClickListener(this::onMintClick);
        // 关闭
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.twitterButton.setOnClickListener(this::onTwitterClick);
        binding.discordButton.setOnClickListener(this::onDiscordClick);
        // ownership
        binding.ownershipText.setOnClickListener(this::onOwnershipClick);

        // 动画结束
        binding.mintAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Fires when the claim animation played by loadNftImage finishes; the guard avoids
            // showing a dialog on a closing activity.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                binding.animationLayout.setVisibility(View.INVISIBLE);
                UnibabyShowDialog dialog = new UnibabyShowDialog(UnibabyNFTSpaceActivity.this, nftProfile, rarity);
                dialog.show();
                // Once the reveal dialog reports back, the user is sent to the main screen and
                // this activity is closed.
                dialog.setListener(() -> {
                    returnToMain();
                });
            }

            private void returnToMain() {
                Intent intent = new Intent(UnibabyNFTSpaceActivity.this, MTMainActivity.class);
                // The extra JUMP_FROM = 1 tells the main activity where the user came from.
                intent.putExtra("JUMP_FROM", 1);
                UnibabyNFTSpaceActivity.this.startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        registerConnectivityCallback();
    }

    /**
     * Records the click, then runs the same network, login and server checks as the event-bus
     * retry path.
     */
    private void onMintClick(View v) {
        EventTracker.trackCandyMachinePurchaseClick();
        onMintRequested();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onTwitterClick(View v) {
        EventTracker.trackCandyMachineTwitterClick();
        String tUrl = "https://twitter.com/ExampleProject/status/1000000000000000000";
        // Hands the package name and link to AppLinkUtils so the link can target that app.
        AppLinkUtils.openLink(this, "com.twitter.android", tUrl);
    }

    private void onDiscordClick(View v) {
        EventTracker.trackCandyMachineDcClick();
        String uri = "https://discord.gg/exampleinvite";
        AppLinkUtils.openLink(this, "com.discord", uri);
    }

    private void onOwnershipClick(View v) {
        startActivity(new Intent(this, MTOwnershipActivity.class));
    }

    // 出现前的初始大小
    private float bubbleStartY;
    /**
     * Y position of twitterBubble before animation; the base of the bubble bounce.
     */
    private float redLocationStartY;
    /**
     * Holds twitterButton's height, used as the starting halo height and as the base for the
     * animation distances.
     */
    private float newWidth;
    /**
     * Holds discordButton's height, the starting height of discordHalo.
     */
    private float newHeight;
    /**
     * Holds discordButton's width, the starting width of discordHalo.
     */
    private float nftReBornStartY;

    /**
     * Records the measured button sizes and bubble positions as animation starting points, sizes
     * the halos to match, then starts the animations; it must run after layout, which is why
     * initHeader posts it.
     */
    private void captureSizes() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // bubbleStartY, despite its name, holds the button width used as the halo's starting
        // width.
        bubbleStartY = binding.twitterButton.getWidth();
        newWidth = binding.twitterButton.getHeight();

        redLocationStartY = binding.twitterBubble.getY();


        nftReBornStartY = binding.discordButton.getWidth();
        newHeight = binding.discordButton.getHeight();

        // Keeping the discord bubble's own Y lets the bounce preserve the vertical gap between the
        // two bubbles.
        secondaryStartY = binding.discordBubble.getY();

        resetImageSizes();

        // 动画也在此开始
        startAnimations();
    }

    /**
     * Starts an auto-advancing carousel of seven eggs on the pager.
     */
    private void loadEggs() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int[] eggs = {
                R.drawable.nft_egg1, R.drawable.nft_egg2,
                R.drawable.nft_egg3, R.drawable.nft_egg4,
                R.drawable.nft_egg5, R.drawable.nft_egg6, R.drawable.nft_egg7
        };
        binding.eggPager.setOffscreenPageLimit(2);
        UnibabyNftEggAdapter adapter = new UnibabyNftEggAdapter();
        binding.eggPager.setAdapter(adapter);
        adapter.setEggIds(eggs);

        // Starting at 497, which is 7 * 71, puts the pager deep in the middle of its item range so
        // it can advance a long way before wrapping.
        binding.eggPager.setCurrentItem(497, false);

        (eggTimer = new TickTimer(Long.MAX_VALUE, 2500) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // At item 999 the pager jumps back instead of running past that item.
                if (binding.eggPager.getCurrentItem() == 999) {
                    // With seven eggs this is (500 - 3) + 6 = 503, and 503 leaves the same
                    // remainder mod 7 as 1000, the item that would have come next.
                    int skipIndex = (500 - 500 % eggs.length) + 1000 % eggs.length;
                    binding.eggPager.setCurrentItem(skipIndex, false);
                } else {
                    binding.eggPager.setCurrentItem(binding.eggPager.getCurrentItem() + 1, false);
                }
            }

            // Long.MAX_VALUE as the total time means this is reached only in practice if the timer
            // is stopped some other way; it clears the field so it is not reused.
            @Override
            public void onFinish() {
                if (eggTimer != null) {
                    eggTimer.cancel();
                    eggTimer = null;
                }
            }
        }).start();
    }

    /**
     * Handles the claim response on the UI thread: on success it persists and animates the NFT, on
     * stock or limit errors it shows the sold-out dialog, and otherwise a generic server error.
     */
    private void handleMintResult(MTResponseBase base, MTTakeUniBabyNftResponse response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The loading view shown by takeFreeNft is hidden for every outcome, including a success
        // with no response body.
        binding.loadingView.setVisibility(View.INVISIBLE);

        int code = base.getResultCode();

        if (code == MTResponseBase.SUCCESS.getResultCode()) {
            if (response != null) {
                nftProfile = response.nftProfile;
                rarity = response.rarity;

                // Copies the server profile into a database record so the new NFT is stored
                // locally.
                MTDBNftProfile profile = new MTDBNftProfile();
                // The NFT id doubles as the record's uid, so saving the same NFT again uses the
                // same id.
                profile.uid = nftProfile.nftId;
                profile.nftId = nftProfile.nftId;
                profile.name = nftProfile.name;
                profile.descriptionStr = nftProfile.descriptionStr;
                profile.url = nftProfile.url;
                // Type and state are fixed at 1 for every NFT claimed here.
                profile.nftType = 1;
                profile.thumbUrl = nftProfile.thumbUrl;
                profile.mediaType = nftProfile.mediaType;
                profile.isServer = nftProfile.isServer;
                profile.chainId = nftProfile.chainId;
                profile.state = 1;
                profile.createTime = nftProfile.createTime;
                // Update time is the local clock at save time, while create time comes from the
                // server.
                profile.updateTime = System.currentTimeMillis();
                profile.txHash = nftProfile.txHash;
                profile.contractAddress = nftProfile.contractAddress;
                profile.tokenId = nftProfile.tokenId;
                profile.uri = nftProfile.uri;
                profile.walletAddress = nftProfile.walletAddress;
                profile.transferAddress = nftProfile.transferAddress;
                DatabaseManager.getInstance().saveNftProfile(profile);

                // Queues the profile with the polling manager so its on-chain status keeps being
                // checked after this screen closes.
                NftPollingManager.getInstance().addPendingProfile(nftProfile);

                // 发放成功，消费订单
                BillingManager2.consumePurchases(Collections.singletonList("com.dranonix.nft.unibabypurchase"));
                // 播放领取动画
                loadNftImage();
            }
        } else if (code == MTResponseBase.NO_MORE_NFT.getResultCode()
                || code == MTResponseBase.SERVER_ERROR.getResultCode()
                || code == MTResponseBase.SERVER_LIMIT_TO_MINT.getResultCode()) {
            // Running out of stock, a server error and hitting the server's mint limit all show
            // the same sold-out dialog.
            new UnibabySoldOutDialog(this).show();
        } else {
            ToastUtils.showText(getString(R.string.server_error));
        }
    }

    /**
     * Decides, from the loadSpaceDetail result that just finished, whether to start the in-app
     * purchase or explain why not.
     */
    private void handleMintAction() {
        if (soldOut) {
            ToastUtils.showTextRes(R.string.unibaby_sold_out);
            return;
        }
        // The purchase flow starts only when the latest detail request succeeded and the item is
        // not sold out.
        if (lastResultCode == MTResponseBase.SUCCESS.getResultCode()) {
            BillingManager2.purchaseInApp(this, "com.dranonix.nft.unibabypurchase");
        } else if (lastResultCode == MTResponseBase.ERROR_CALLBACK.getResultCode()) {
            // Shown when the last request failed in the ERROR_CALLBACK case.
            ToastUtils.showText(getString(R.string.network_error));
        } else {
            ToastUtils.showText(getString(R.string.server_error));
        }
    }

    /**
     * Network callbacks may arrive off the main thread, so the result is moved to the UI thread
     * before views are touched.
     */
    private void onMintResponse(MTTakeUniBabyNftResponse response, MTResponseBase base) {
        runOnUiThread(() -> {
            handleMintResult(base, response);
        });
    }

    /**
     * Lets a caller run code on the UI thread after loadSpaceDetail has updated state.
     */
    interface LoadCallback {
        void onComplete();
    }

    /**
     * Fetches the sold-out state and recorded purchases, reconciles them with the local purchase,
     * then refreshes the UI on the UI thread and runs the callback there. When the user is not
     * logged in it returns at once and the callback never runs.
     */
    private void loadSpaceDetail(LoadCallback callback) {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }

        binding.loadingView.setVisibility(View.VISIBLE);

        MintApi.getUniBabyNftInfo(new ResponseCallback<MTUnibabyNftSpaceDetailResponse>() {
            @Override
            public void onResult(MTUnibabyNftSpaceDetailResponse response, MTResponseBase base) {
                // The fields set below are written in the network callback and read later in the
                // runOnUiThread block.
                lastResultCode = base.getResultCode();
                if (lastResultCode == MTResponseBase.SUCCESS.getResultCode()) {
                    // Purchase time of the local in-app purchase; treated as absent when not above
                    // zero.
                    long goodsTime = BillingManager2.getPurchaseTime("com.dranonix.nft.unibabypurchase");
                    if (response != null) {
                        // A missing list is treated as no recorded purchases.
                        List<Long> purchaseTimes = response.uniBabyPurchaseTimes != null
                                ? response.uniBabyPurchaseTimes : new ArrayList<>();
                        soldOut = response.nftSoldOut;
                        // A purchase is pending when the device holds one whose time the server
                        // has not recorded, meaning it was paid but not yet claimed.
                        hasPendingPurchase = goodsTime > 0 && !purchaseTimes.contains(goodsTime);
                        // Two purchases are allowed in total; for example one recorded time leaves
                        // 1, and two leave 0, which marks the item sold out.
                        remainingCount = 2 - purchaseTimes.size();
                        if (remainingCount <= 0) {
                            soldOut = true;
                        }
                        // A local purchase the server already recorded needs no claim, so it is
                        // consumed to allow buying again.
                        if (goodsTime > 0 && !hasPendingPurchase) {
                            // 不用发放，消费
                            BillingManager2.consumePurchases(Collections.singletonList("com.dranonix.nft.unibabypurchase"));
                        }
                    }
                } else if (lastResultCode == MTResponseBase.ERROR_CALLBACK.getResultCode()) {
                    // A failed call also marks the network unavailable, so later mint clicks stop
                    // at the network check until onAvailable fires again.
                    networkAvailable = false;
                }

                runOnUiThread(() -> {
                    // The activity may have closed while the request was in flight.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    refreshMintState();
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    // 有未发放的订单
                    if (hasPendingPurchase) {
                        // Claims a paid but unclaimed purchase automatically on every refresh, not
                        // only after a mint click.
                        takeFreeNft();
                    }

                    if (callback != null) {
                        callback.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Gate for starting a mint: needs network, then a login; only then does it refresh server
     * state and hand off to handleMintAction.
     */
    private void onMintRequested() {
        // networkAvailable starts false, so a click before the first onAvailable shows a network
        // error.
        if (!networkAvailable) {
            ToastUtils.showText(getString(R.string.network_error));
            return;
        }

        // Without a login the wallet-connect dialog is shown instead, and the mint is not
        // continued automatically here.
        if (!UserSession.getInstance().isLoggedIn()) {
            showMetaMaskDialog();
            return;
        }

        // 请求是否可以购买

        loadSpaceDetail(() -> {
            // 处理要购买还是弹sold out
            handleMintAction();
        });

    }

    /**
     * Asks the server to issue the NFT for the current local purchase, identified by its purchase
     * time; the response flows through onMintResponse to handleMintResult.
     */
    private void takeFreeNft() {
        long goodsTime = BillingManager2.getPurchaseTime("com.dranonix.nft.unibabypurchase");
        // No local purchase means nothing to claim and no loading view.
        if (goodsTime <= 0) {
            return;
        }
        binding.loadingView.setVisibility(View.VISIBLE);
        MintApi.takeUniBabyNft(new MTTakeUniBabyNftRequest(goodsTime), this::onMintResponse);
    }

    /**
     * Resets both halos to their button's measured size and full opacity, the start of each
     * grow-and-fade cycle.
     */
    private void resetImageSizes() {
        ViewGroup.LayoutParams layoutParams = binding.twitterHalo.getLayoutParams();
        layoutParams.width = (int) bubbleStartY;
        layoutParams.height = (int) newWidth;
        binding.twitterHalo.setLayoutParams(layoutParams);
        binding.twitterHalo.setAlpha(1.0f);

        layoutParams = binding.discordHalo.getLayoutParams();
        layoutParams.width = (int) nftReBornStartY;
        layoutParams.height = (int) newHeight;
        binding.discordHalo.setLayoutParams(layoutParams);
        binding.discordHalo.setAlpha(1.0f);
    }

    /**
     * Plays the claim animation and swaps in the picture for the claimed token once Glide has
     * loaded it.
     */
    private void loadNftImage() {
        if (nftProfile == null) {
            return;
        }
        binding.animationLayout.setVisibility(View.VISIBLE);
        binding.mintAnimationView.playAnimation();
        Glide.with(this).asBitmap().load(getOwnNftDrawable(nftProfile.getTokenId()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Replaces the animation's "image_5" asset with the loaded bitmap, so the
                        // animation shows the claimed NFT.
                        binding.mintAnimationView.updateBitmap("image_5", resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable errorDrawable) {

                    }
                });
    }

    /**
     * Applies the last server result to the UI; result codes other than success and server error
     * leave it unchanged.
     */
    private void refreshMintState() {
        if (lastResultCode == MTResponseBase.SUCCESS.getResultCode()) {
            binding.mintLabel.setSelected(true);
            binding.priceLabel.setSelected(true);
            binding.priceText.setSelected(true);

            if (soldOut) {
                binding.mintButton.setVisibility(View.GONE);
                binding.soldOutLayout.setVisibility(View.VISIBLE);

                // Shows how many of the two are taken; with remainingCount 0 the arguments are 2
                // and 2.
                binding.soldOutCountText.setText(getString(R.string.unibaby_remaining_count, 2 - remainingCount, 2));
            } else {
                binding.mintButton.setEnabled(true);
                binding.mintButton.setVisibility(View.VISIBLE);
                binding.soldOutLayout.setVisibility(View.GONE);

                binding.remainingCountText.setText(getString(R.string.unibaby_remaining_count, 2 - remainingCount, 2));

                // Same price formatting as initHeader, re-read in case the billing price became
                // available after startup.
                String price = BillingManager2.getUniBabyPrice();
                if (price.startsWith("US$")) {
                    price = price.substring(2);
                }
                binding.priceText.setText(price);
            }
        } else if (lastResultCode == MTResponseBase.SERVER_ERROR.getResultCode()) {
            // A server error disables the mint button and clears the selected styling of the
            // labels.
            binding.mintButton.setEnabled(false);
            binding.mintLabel.setSelected(false);
            binding.priceLabel.setSelected(false);
            binding.priceText.setSelected(false);
        }
    }

    /**
     * Shows the wallet-connect dialog for a user who is not logged in.
     */
    private void showMetaMaskDialog() {
        MetaMaskConnectDialog dialog = new MetaMaskConnectDialog(this);
        dialog.setListener(new MetaMaskConnectDialog.ResultListener() {
            @Override
            public void onResult(BaseDialog dialog, MTResponseBase base) {
                // Success is checked by identity with the SUCCESS constant, while the
                // not-installed case compares result codes.
                if (base == MTResponseBase.SUCCESS) {
                    dialog.dismiss();
                } else if (base.getResultCode() == MTResponseBase.ERROR_NOT_INSTALL_METAMASK.getResultCode()) {
                    // When the wallet app is missing, its store page is opened; other failures and
                    // cancel do nothing.
                    AppUtils.openStorePage(UnibabyNFTSpaceActivity.this, ChainLinks.walletPackage);
                }
            }

            @Override
            public void onCancelled() {

            }
        });
        dialog.show();
    }

    /**
     * An empty request builder matches networks in general, so onAvailable and onLost follow the
     * device's connectivity.
     */
    private void registerConnectivityCallback() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder().build();
        manager.registerNetworkCallback(request, new ConnectivityCallback());
    }

    /**
     * Moves connectivity events to the UI thread before changing state or views.
     */
    class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            runOnUiThread(this::onNetworkAvailable);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            runOnUiThread(this::onNetworkLost);
        }

        private void onNetworkAvailable() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            networkAvailable = true;
            // Each time a network becomes available the server state is reloaded, with no
            // follow-up action.
            loadSpaceDetail(null);
        }

        private void onNetworkLost() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Only the flag changes; the UI stays as it was until the next refresh.
            networkAvailable = false;

        }
    }

    /**
     * Receives app-wide events on the main thread; event 100001 retries the mint flow and event
     * 1006 is handled as a completed purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 100001) {
            onMintRequested();

        } else if (event.getEventType() == 1006) {
            // 刷新状态
            // 购买成功啦！！！
            EventTracker.trackCandyMachinePurchaseSuccess();

            // Claims the new purchase from the server, then adjusts the local count without
            // waiting for another refresh.
            takeFreeNft();

            // Local decrement keeps the counter in step with the purchase; reaching zero flips the
            // screen to sold out.
            remainingCount -= 1;
            if (remainingCount <= 0) {
                soldOut = true;
            }

            refreshMintState();
        }
    }

    /**
     * Grows both halos and fades them out over 1500 ms, repeating forever.
     */
    private ValueAnimator scaleAnimator;
    /**
     * Moves the bubbles up and back down in 750 ms each way, so one round trip lasts as long as
     * one halo cycle.
     */
    private ValueAnimator offsetAnimator;
    /**
     * Plays both animators together; kept so onDestroy can cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Discord bubble's starting Y, captured in captureSizes.
     */
    private float secondaryStartY;

    /**
     * Starts the halo pulse, bubble bounce and a timer that switches which button's halo and
     * bubble are visible; uses values from captureSizes, so it must run after it.
     */
    private void startAnimations() {
        // 生成ValueAnimator对象
        int float2Value = (int) (newWidth * 0.4f);
        // The halo grows by 40 percent of the button height; a height of 100 gives a range of 0 to
        // 40.
        scaleAnimator = ValueAnimator.ofInt(0, float2Value);
        // One-element array so the inner listener can keep the previous animated value between
        // updates.
        int[] lastValue = new int[]{0};
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams floatParams = binding.twitterHalo.getLayoutParams();
                // Adds only the change since the last frame, so the halo grows from its reset size
                // and not from zero.
                floatParams.width += value - lastValue[0];
                floatParams.height += value - lastValue[0];
                binding.twitterHalo.setLayoutParams(floatParams);
                // Opacity falls in line with growth; with a range of 40, a value of 20 gives alpha
                // 0.5 and 40 gives 0.
                float f = 1 - (float) value / float2Value;
                binding.twitterHalo.setAlpha(f);

                ViewGroup.LayoutParams flower1Params = binding.discordHalo.getLayoutParams();
                flower1Params.width += value - lastValue[0];
                flower1Params.height += value - lastValue[0];
                binding.discordHalo.setLayoutParams(flower1Params);
                binding.discordHalo.setAlpha(f);

                lastValue[0] = value;
            }
        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat restarts the value at 0, so the tracked value and halo sizes are
                // reset to match.
                lastValue[0] = 0;
                resetImageSizes();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        scaleAnimator.setDuration(1500);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        int valueNum = (int) (newWidth * 0.3f);
        // Fixed gap between the two bubbles, added to every frame so the discord bubble follows
        // the twitter one.
        int offsetNum = (int) (secondaryStartY - redLocationStartY);

        // The bubble rises by 30 percent of the button height above its laid-out Y.
        offsetAnimator = ValueAnimator.ofInt((int) redLocationStartY, (int) redLocationStartY - valueNum);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                binding.twitterBubble.setY(value);
                binding.discordBubble.setY(value + offsetNum);
            }
        });
        offsetAnimator.setDuration(750);
        // REVERSE makes each repeat run back down instead of jumping to the start.
        offsetAnimator.setRepeatMode(ValueAnimator.REVERSE);
        offsetAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, offsetAnimator);
        animatorSet.start();

        // Every 3000 ms swaps which button's halo and bubble are visible.
        blinkTimer = new TickTimer(Long.MAX_VALUE, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // 执行闪烁
                if (blinkState) {
                    binding.discordHalo.setVisibility(View.VISIBLE);
                    binding.discordBubble.setVisibility(View.VISIBLE);
                    binding.twitterHalo.setVisibility(View.INVISIBLE);
                    binding.twitterBubble.setVisibility(View.INVISIBLE);
                } else {
                    binding.discordHalo.setVisibility(View.INVISIBLE);
                    binding.discordBubble.setVisibility(View.INVISIBLE);
                    binding.twitterHalo.setVisibility(View.VISIBLE);
                    binding.twitterBubble.setVisibility(View.VISIBLE);
                }
                // blinkState starts false, so the first tick shows the twitter pair and hides the
                // discord pair.
                blinkState = !blinkState;

            }

            @Override
            public void onFinish() {

            }
        };
        blinkTimer.start();
        // Before the first tick, the discord pair is made visible.
        binding.discordHalo.setVisibility(View.VISIBLE);
        binding.discordBubble.setVisibility(View.VISIBLE);
    }

    private TickTimer blinkTimer;
    private boolean blinkState = false;

    /**
     * Maps a claimed token id to its local artwork; empty, non-numeric or unlisted ids return 0.
     */
    private int getOwnNftDrawable(String tokenId) {
        if (StringChecks.isEmpty(tokenId)) {
            return 0;
        }

        int tk = 0;
        try {
            tk = Integer.parseInt(tokenId);
        } catch (Exception ignore) {
            return 0;
        }

        // Only the seven token ids listed here have artwork.
        switch (tk) {
            case 2:
                return R.drawable.ownnfts_nft4;
            case 31:
                return R.drawable.ownnfts_nft2;
            case 23:
                return R.drawable.ownnfts_nft1;
            case 59:
                return R.drawable.ownnfts_nft5;
            case 97:
                return R.drawable.ownnfts_nft6;
            case 71:
                return R.drawable.ownnfts_nft3;
            case 199:
                return R.drawable.ownnfts_nft7;
        }

        return 0;
    }

}
