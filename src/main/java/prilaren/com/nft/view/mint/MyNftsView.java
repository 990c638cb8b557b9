/*
 * Page that shows the user's NFT profiles in four horizontal lists, filled from
 * NftPollingManager's groups 0 to 3, where group N feeds the adapter built with index N.
 * loadMyNfts asks the manager to fetch every state, and onLoadFinished then redraws all lists on
 * the UI thread through updateNftLists. Single profiles pushed as NftProfileHolder events are
 * merged through applyProfileUpdate without a fetch, and a BaseEvent of type 100003 redraws from
 * the manager's current lists. Tapping an item opens a detail or minting screen, or a
 * wallet-connect dialog whose outcome is parked in pendingAction until the host calls
 * runPendingAction. The view registers on the EventBus when built and stays registered until
 * release() is called.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.EventTracker;
import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.nft.NftPollingManager;
import app.nft.NftProfileHolder;

import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.mint.MTMintListActivity;
import prilaren.com.nft.activity.mint.MTMintingActivity;
import prilaren.com.nft.activity.mint.MTMyNftActivity;
import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.adapter.mint.MTMyNFTAdapter;
import prilaren.com.nft.databinding.PageMyNftsBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.dialog.mint.ConnectMetaMaskDialog;
import prilaren.com.nft.dialog.mint.DeleteFailNftDialog;
import prilaren.com.nft.dialog.mint.SingleButtonDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.AppLinkUtils;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNftsView extends RelativeLayout {

    private PageMyNftsBinding binding;
    private MTMyNFTAdapter mintingAdapter;
    private MTMyNFTAdapter mintedAdapter;
    private MTMyNFTAdapter failedAdapter;
    private MTMyNFTAdapter uniBabyAdapter;
    /**
     * Holds the continuation built from the wallet-connect dialog's result. A newer result
     * replaces an older one that has not run yet, and the Runnable clears this field itself, so it
     * runs at most once.
     */
    private Runnable pendingAction;
    /**
     * Guards loadMyNfts against overlapping fetches. It is set before the fetch starts and cleared
     * only in onLoadFinished or on the logged-out path, so further calls are ignored until the
     * callback arrives.
     */
    private boolean loading = false;

    public MyNftsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.page_my_nfts, this, true);
        binding = PageMyNftsBinding.bind(this);
        initViews();
        // Registration comes last so that events reach a view whose binding and adapters already
        // exist, and it must be paired with release() or the bus keeps this view alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Called when the host screen is destroyed. Until then the view stays registered, also while a
     * pager holds it off screen, so no event is missed.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    private void updateNftLists() {
        // Each group is copied into a new list so the adapters never hold the manager's own list
        // objects. Indices 0 to 3 line up with the adapter indices used in initViews.
        List<MTNftProfile> minting = new ArrayList<>(NftPollingManager.getInstance().getProfiles(0));
        List<MTNftProfile> minted = new ArrayList<>(NftPollingManager.getInstance().getProfiles(1));
        List<MTNftProfile> fail = new ArrayList<>(NftPollingManager.getInstance().getProfiles(2));
        List<MTNftProfile> uniBaby = new ArrayList<>(NftPollingManager.getInstance().getProfiles(3));

        if (mintingAdapter != null) {
            mintingAdapter.setProfiles(minting);
        }
        if (mintedAdapter != null) {
            mintedAdapter.setProfiles(minted);
        }
        if (failedAdapter != null) {
            failedAdapter.setProfiles(fail);
        }
        if (uniBabyAdapter != null) {
            uniBabyAdapter.setProfiles(uniBaby);
        }

        // The empty placeholder wins when logged out or when all four groups are empty. For
        // example, sizes 0, 2, 0, 0 show the swipe layout with only the minted section, and the
        // other three sections are GONE.
        if (!UserSession.getInstance().isLoggedIn() || minting.size() + minted.size() + fail.size() + uniBaby.size() == 0) {
            binding.swipeLayout.setVisibility(View.INVISIBLE);
            binding.emptyNft.setVisibility(View.VISIBLE);
        } else {
            binding.swipeLayout.setVisibility(View.VISIBLE);
            binding.emptyNft.setVisibility(View.INVISIBLE);
            if (minting.size() == 0) {
                binding.minting.setVisibility(GONE);
            } else {
                binding.minting.setVisibility(VISIBLE);
            }
            if (minted.size() == 0) {
                binding.minted.setVisibility(GONE);
            } else {
                binding.minted.setVisibility(VISIBLE);
            }
            if (fail.size() == 0) {
                binding.mintFailed.setVisibility(GONE);
            } else {
                binding.mintFailed.setVisibility(VISIBLE);
            }
            if (uniBaby.size() == 0) {
                binding.uniBaby.setVisibility(GONE);
            } else {
                binding.uniBaby.setVisibility(VISIBLE);
            }
        }
        // Stops the spinner on every path, whether it was started by a pull-to-refresh or by
        // loadMyNfts(true).
        binding.swipeLayout.setRefreshing(false);
    }

    /**
     * Offers the profile to each adapter in turn (minting, minted, failed, uniBaby) and stops at
     * the first updateProfile that returns true. Only when none of them already holds it is the
     * profile added, based on its state.
     */
    private void applyProfileUpdate(MTNftProfile profile) {
        boolean updated = false;
        if (mintingAdapter != null) {
            updated = mintingAdapter.updateProfile(profile);
        }
        if (mintedAdapter != null && !updated) {
            updated = mintedAdapter.updateProfile(profile);
        }
        if (failedAdapter != null && !updated) {
            updated = failedAdapter.updateProfile(profile);
        }
        if (uniBabyAdapter != null && !updated) {
            updated = uniBabyAdapter.updateProfile(profile);
        }
        // The list area is revealed for every incoming profile, whether it updated an entry, gets
        // added below, or matches none of the state groups.
        binding.swipeLayout.setVisibility(View.VISIBLE);
        binding.emptyNft.setVisibility(View.INVISIBLE);
        if (updated) {
            return;
        }

        // States 3 and 5 go to the minted list, 1 and 2 to minting, and 4 and 6 to failed. The
        // uniBaby list never receives additions here, and any other state is not added anywhere.
        // After an add, the matching section is made visible because it may have been GONE while
        // empty.
        if (profile.getState() == 3 || profile.getState() == 5) {
            if (mintedAdapter != null) {
                mintedAdapter.addProfile(profile);
                if (mintedAdapter.getProfiles() != null && mintedAdapter.getProfiles().size() > 0) {
                    binding.minted.setVisibility(View.VISIBLE);
                }
            }
        } else if (profile.getState() == 2 || profile.getState() == 1) {
            if (mintingAdapter != null) {
                mintingAdapter.addProfile(profile);
                if (mintingAdapter.getProfiles() != null && mintingAdapter.getProfiles().size() > 0) {
                    binding.minting.setVisibility(View.VISIBLE);
                }
            }
        } else if (profile.getState() == 4 || profile.getState() == 6) {
            if (failedAdapter != null) {
                failedAdapter.addProfile(profile);
                if (failedAdapter.getProfiles() != null && failedAdapter.getProfiles().size() > 0) {
                    binding.mintFailed.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Passes the group index as the "mintState" extra. The buttons pass 0 to 3, matching the
     * lists, and adapters forward their own value through onMoreClick.
     */
    private void openMintList(int type) {
        Intent intent = new Intent(getContext(), MTMintListActivity.class);
        intent.putExtra("mintState", type);
        getContext().startActivity(intent);
    }

    /**
     * Asks for both storage permissions together, and the media picker opens only once both are
     * granted. On blocked or denied the handler only logs and then defers to the library's default
     * handling.
     */
    private void requestStoragePermission() {
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        Permissions.check(getContext(), permissions, null, null, new PermissionHandler() {

            @Override
            public void onGranted() {
                Intent intent = new Intent(getContext(), MtMediaSelectActivity.class);
                getContext().startActivity(intent);
            }

            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                Logger.log("TAG", "onBlocked: ");
                return super.onBlocked(context, blockedList);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                Logger.log("TAG", "onDenied: ");
                super.onDenied(context, deniedPermissions);
            }
        });
    }

    /**
     * Each section is wired the same way: an adapter built with its group index, its own listener
     * from getMTNFTAdapterCallBack, a horizontal layout manager, and a "more" button that opens
     * the full list for that index.
     */
    private void initViews() {
        mintingAdapter = new MTMyNFTAdapter(getContext(), 0);
        mintingAdapter.setListener(getMTNFTAdapterCallBack());
        binding.mintingList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.mintingList.setAdapter(mintingAdapter);
        binding.btnMintingMore.setOnClickListener(this::onFirstListClicked);

        mintedAdapter = new MTMyNFTAdapter(getContext(), 1);
        mintedAdapter.setListener(getMTNFTAdapterCallBack());
        binding.mintedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.mintedList.setAdapter(mintedAdapter);
        binding.btnMintedMore.setOnClickListener(this::onSecondListClicked);

        failedAdapter = new MTMyNFTAdapter(getContext(), 2);
        failedAdapter.setListener(getMTNFTAdapterCallBack());
        binding.mintFailedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.mintFailedList.setAdapter(failedAdapter);
        binding.btnMintFailedMore.setOnClickListener(this::onThirdListClicked);

        uniBabyAdapter = new MTMyNFTAdapter(getContext(), 3);
        uniBabyAdapter.setListener(getMTNFTAdapterCallBack());
        binding.uniBabyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.uniBabyList.setAdapter(uniBabyAdapter);
        binding.btnUniBabyMore.setOnClickListener(this::onFourthListClicked);

        binding.btnMint.setOnClickListener(this::onPermissionClicked);
        binding.swipeLayout.setOnRefreshListener(this::onRefreshed);
        binding.more.setOnClickListener(this::onTwitterClicked);

        // Bolds the words "Airdrop" and "Raffle" inside the message. Both words must appear in the
        // resource text, because indexOf returns -1 when a word is absent and setSpan rejects a
        // negative start. For example, "Airdrop" at index 12 gets a bold span over 12 to 19.
        String targetString = getContext().getString(R.string.UniDreamer_Message);
        SpannableStringBuilder ss = new SpannableStringBuilder(targetString);
        int index = targetString.indexOf("Airdrop");
        ss.setSpan(new StyleSpan(Typeface.BOLD),
                index, index + "Airdrop".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        int raffleIndex = targetString.indexOf("Raffle");
        ss.setSpan(new StyleSpan(Typeface.BOLD),
                raffleIndex, raffleIndex + "Raffle".length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.moreMessage.setText(ss);
    }

    /**
     * Builds a new listener on each call, so every adapter gets its own instance, but all
     * instances behave the same way.
     */
    private MTMyNFTAdapter.NftListener getMTNFTAdapterCallBack() {
        MTMyNFTAdapter.NftListener listener = new MTMyNFTAdapter.NftListener() {
            @Override
            public void onItemClick(MTNftProfile mtNftProfile) {
                // Polling is switched off on every tap, before any branch decides where to go.
                NftPollingManager.getInstance().setPolling(false);
                // nftType 1 always opens the detail screen, whatever its state, and resets the
                // change state of that nftId to 0 first.
                if (mtNftProfile.nftType == 1) {
                    Intent intent = new Intent(getContext(), MTMyNftActivity.class);
                    intent.putExtra("mtNftProfile", mtNftProfile);
                    NftPollingManager.getInstance().setChangeState(mtNftProfile.nftId, 0);
                    getContext().startActivity(intent);
                    return;
                }
                // States 3 and 5 open the detail screen and also reset the change state. States 1
                // and 2 open the minting screen without touching it.
                if (mtNftProfile.getState() == 3 || mtNftProfile.getState() == 5) {
                    Intent intent = new Intent(getContext(), MTMyNftActivity.class);
                    intent.putExtra("mtNftProfile", mtNftProfile);
                    NftPollingManager.getInstance().setChangeState(mtNftProfile.nftId, 0);
                    getContext().startActivity(intent);
                } else if (mtNftProfile.getState() == 2 || mtNftProfile.getState() == 1) {
                    Intent intent = new Intent(getContext(), MTMintingActivity.class);
                    intent.putExtra("mtNftProfile", mtNftProfile);
                    getContext().startActivity(intent);
                } else {
                    // Any other state, such as 4 or 6, needs a wallet connection first. The dialog
                    // is shown with inline mismatch handling turned on.
                    ConnectMetaMaskDialog dialog = new ConnectMetaMaskDialog(getContext());
                    dialog.setInlineMismatchHandling(true);
                    dialog.show();
                    dialog.setListener(new ConnectMetaMaskDialog.ConnectListener() {
                        @Override
                        public void onResult(BaseDialog baseDialog, MTResponseBase response) {
                            // The result is not acted on here. It is stored and runs only when the
                            // host calls runPendingAction, through ProfileView.runMyNftsPending.
                            // The continuation captures both the dialog and the response.
                            pendingAction = new Runnable() {
                                @Override
                                public void run() {
                                    pendingAction = null;
                                    baseDialog.dismiss();
                                    // The connected account must equal the profile's wallet
                                    // address exactly, including letter case. Otherwise a
                                    // one-button mismatch dialog is shown and no screen opens.
                                    if (!WalletConnectManager.getInstance().getAccount().equals(mtNftProfile.walletAddress)) {
                                        SingleButtonDialog d = new SingleButtonDialog(getContext(), getContext().getString(R.string.Account_does_not_match));
                                        d.show();
                                        d.setListener(new SingleButtonDialog.SingleButtonListener() {
                                            @Override
                                            public void onConfirm(SingleButtonDialog dialog) {

                                            }
                                        });
                                        return;
                                    }

                                    Intent intent = new Intent(getContext(), MTMintingActivity.class);
                                    intent.putExtra("mtNftProfile", mtNftProfile);
                                    MTResponseBase loginResponse = response;
                                    // A successful login on the wrong chain is turned into
                                    // ERROR_CHAIN_ID_NOT_MATCH. For example, a profile on chain 1
                                    // with a wallet on chain 137 passes that error to the minting
                                    // screen. A null or failed response is passed on unchanged.
                                    if (loginResponse != null && loginResponse.isSuccess() && mtNftProfile.chainId != WalletConnectManager.getInstance().getChainId()) {
                                        loginResponse = MTResponseBase.ERROR_CHAIN_ID_NOT_MATCH;
                                    }
                                    intent.putExtra("loginresponse", loginResponse);
                                    getContext().startActivity(intent);
                                }
                            };
                        }

                        @Override
                        public void onDismissed() {
                        }
                    });
                }
            }

            @Override
            public void onDeleteClick(MTNftProfile profile) {
                showRemoveDialog(profile);
            }

            @Override
            public void onMoreClick(int mintState) {
                openMintList(mintState);
            }
        };
        return listener;
    }

    private void onFirstListClicked(View view) {
        openMintList(0);
    }

    private void onSecondListClicked(View view) {
        openMintList(1);
    }

    private void onThirdListClicked(View view) {
        openMintList(2);
    }

    private void onFourthListClicked(View view) {
        openMintList(3);
    }

    private void onPermissionClicked(View view) {
        requestStoragePermission();
    }

    private void onRefreshed() {
        loadMyNfts(false);
    }

    private void onTwitterClicked(View view) {
        EventTracker.trackProfileSocialBulkClick();
        AppLinkUtils.openAppOrUrl(getContext(), "com.twitter.android", "https://twitter.com/example_account");
    }

    /**
     * Both parameters are ignored: success or failure, the guard is cleared and the lists are
     * redrawn from whatever the manager now holds. The redraw is posted to the UI thread because
     * it touches views.
     */
    private void onLoadFinished(Boolean complete, MTResponseBase base) {
        loading = false;
        ThreadUtils.runOnUiThread(this::updateNftLists);
    }

    /**
     * Does nothing when no wallet-connect result is waiting.
     */
    public void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
        // Redraws from the manager's current lists without starting a fetch.
        if (event != null && event.getEventType() == 100003) {
            updateNftLists();
        }
    }

    /**
     * Only the secondary button deletes. The manager's delete runs with a null callback, and the
     * lists are redrawn right away from the manager's lists.
     */
    public void showRemoveDialog(MTNftProfile profile) {
        DeleteFailNftDialog dialog = new DeleteFailNftDialog(getContext());
        dialog.setListener(new DeleteFailNftDialog.DeleteFailListener() {
            @Override
            public void onSecondary() {
                NftPollingManager.getInstance().deleteProfile(profile, null);
                updateNftLists();
            }

            @Override
            public void onPrimary() {

            }
        });
        dialog.show();
    }

    /**
     * setUp only decides whether the spinner is shown up front. The swipe refresh passes false
     * because its own gesture already shows the spinner. When logged out, no fetch happens and the
     * redraw falls into the empty-state branch.
     */
    public void loadMyNfts(boolean setUp) {
        if (loading) {
            return;
        }
        loading = true;
        if (setUp) {
            binding.swipeLayout.setRefreshing(true);
        }
        if (UserSession.getInstance().isLoggedIn()) {
            NftPollingManager.getInstance().fetchAllStates(this::onLoadFinished);
        } else {
            loading = false;
            ThreadUtils.runOnUiThread(this::updateNftLists);
        }
    }

    /**
     * Profiles arriving one at a time are merged through applyProfileUpdate. A null holder or a
     * null profile is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(NftProfileHolder holder) {
        if (holder == null || holder.profile == null) {
            return;
        }
        applyProfileUpdate(holder.profile);
    }
}
