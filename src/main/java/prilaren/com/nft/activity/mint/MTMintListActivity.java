/*
 * Shows a paged list of NFT profiles for the mint state passed in the launching intent, fetching
 * pages through NftPollingManager with a time cursor kept in a single reused request object.
 * Pull-to-refresh clears the list and resets the cursor, and load-more continues from the previous
 * page's minimum time. Each page callback compares the cursor it was sent with against the current
 * one to drop stale results, then posts list and spinner updates to the UI thread. Tapping an item
 * opens a detail or minting screen chosen by type and state, or a connect dialog whose result is
 * deferred until the next onResume. Profile events from EventBus update single rows in the
 * adapter.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.chain.WalletConnectManager;
import app.nft.NftProfileHolder;
import app.nft.NftPollingManager;

import com.dranonix.mintlib.dao.MTNftPageRequest;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.request.http.MTResponseBase;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.adapter.mint.MTMintListAdapt;
import prilaren.com.nft.databinding.ActivityMtMintListBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.dialog.mint.ConnectMetaMaskDialog;
import prilaren.com.nft.dialog.mint.DeleteFailNftDialog;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MTMintListActivity extends AppCompatActivity {
    private ActivityMtMintListBinding binding;
    /**
     * Read from the intent extra "mintState" with a default of 0, and copied into the request; 0
     * is titled Minting, 1 Minted, 2 Mint Failed and 3 NFT Space.
     */
    private int mintState;
    private MTMintListAdapt adapter;
    private final int pageSize = 10;
    /**
     * Reused for every page; its prePageMinTime is the paging cursor, where -1 asks for the first
     * page.
     */
    private MTNftPageRequest request;
    private boolean hasMore;  //没有加载完
    private boolean loading;  //正在加载中
    private final List<MTNftProfile> profiles = new ArrayList<>();
    private long lastPageMinTime;
    /**
     * Set by the connect dialog's result and run from onResume; the action clears this field
     * itself when it runs.
     */
    private Runnable pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtMintListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initRequest();
        initViews();
        initList();
        // Set before the first load so that refresh() ignores pull-to-refresh until the first
        // page's callback clears it.
        loading = true;
        loadPage(true);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the field into a local because the action sets pendingAction to null while it
        // runs.
        Runnable action = pendingAction;
        if (action != null) {
            action.run();
        }
    }

    private void initRequest() {
        mintState = getIntent().getIntExtra("mintState", 0);
        request = new MTNftPageRequest();
        request.pageSize = pageSize;
        request.mintState = mintState;
        request.prePageMinTime = -1L;
    }

    private void initList() {
        adapter = new MTMintListAdapt(this);
        adapter.setListener(new MTMintListAdapt.ItemListener() {
            @Override
            public void onItemClick(MTNftProfile profile) {
                openProfile(profile);
            }

            @Override
            public void onDeleteClick(MTNftProfile profile) {
                showDeleteDialog(profile);
            }
        });

        binding.itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.itemList.setAdapter(adapter);

        binding.swipeLayout.setOnLoadMoreListener(this::loadMore);
        binding.swipeLayout.setOnRefreshListener(this::refresh);
    }

    private void initViews() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.refreshButton.setOnClickListener(this::onRefreshClick);

        if (mintState == 1) {
            binding.title.setText("Minted");
        } else if (mintState == 0) {
            binding.title.setText("Minting");
        } else if (mintState == 2) {
            binding.title.setText("Mint Failed");
        } else if (mintState == 3) {
            binding.title.setText("NFT Space");
        }
    }

    private void loadPage(boolean isRefresh) {
        // sentPageMinTime records the cursor this request was sent with, so the callback can tell
        // whether a newer load has started since.
        lastPageMinTime = request.prePageMinTime;
        final long sentPageMinTime = request.prePageMinTime;

        NftPollingManager.getInstance().fetchNftPage(request, (response, base) -> {
            if (isRefresh) {
                // Cleared before the destroyed check, so a refresh response clears the flag even
                // when it is discarded.
                loading = false;
            }
            if (isDestroyed()) {
                return;
            }
            // a newer request has started since this one was sent
            if (sentPageMinTime != request.prePageMinTime) {
                // For example, a load-more sent with cursor 500 that returns after a refresh has
                // reset the cursor to -1 sees 500 != -1 and is dropped, so old items are not
                // appended to the new list.
                return;
            }
            if (response != null &&
                    response.nftProfiles != null &&
                    response.nftProfiles.size() != 0) {

                // A short page, for example 7 items when pageSize is 10, marks the end of the
                // data.
                if (response.nftProfiles.size() < pageSize) {
                    hasMore = false;
                }
                // Moves the cursor to this page's minimum time, so the next loadMore asks for the
                // items that come after it.
                request.prePageMinTime = response.curPageMinTime;
                profiles.addAll(response.nftProfiles);
                ThreadUtils.runOnUiThread(this::showProfiles);
            } else {
                // A null or empty response still pushes the current list to the adapter and shows
                // a toast.
                hasMore = false;
                ThreadUtils.runOnUiThread(this::onNoMoreNft);
            }
            // Stops whichever indicator started this load: the refresh spinner for a refresh, the
            // load-more footer otherwise.
            if (isRefresh) {
                ThreadUtils.runOnUiThread(this::stopRefreshing);
            } else {
                ThreadUtils.runOnUiThread(this::stopLoadingMore);
            }
        });
    }

    private void loadMore() {
        loadPage(false);
    }

    private void refresh() {
        if (loading) {
            return;
        }
        // Resets the cursor and clears the list before the request; loading stays true until the
        // response arrives, which blocks overlapping refreshes.
        request.prePageMinTime = -1L;
        profiles.clear();
        loading = true;
        loadPage(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefreshClick(View view) {
        binding.swipeLayout.setRefreshing(true);
    }

    private void onNoMoreNft() {
        adapter.setProfiles(profiles);
        ToastUtils.show("no more nft");
    }

    private void showProfiles() {
        adapter.setProfiles(profiles);
    }

    private void stopRefreshing() {
        if (isDestroyed()) {
            return;
        }
        binding.swipeLayout.setRefreshing(false);
    }

    private void stopLoadingMore() {
        if (isDestroyed()) {
            return;
        }
        binding.swipeLayout.setLoadingMore(false);
    }

    private void openProfile(MTNftProfile profile) {
        // Items with nftType 1, or with state 3 or 5, open MTMyNftActivity; getState() of 1 or 2
        // opens MTMintingActivity; any other item first needs a wallet connection through the
        // dialog.
        if (profile.nftType == 1) {
            Intent intent = new Intent(this, MTMyNftActivity.class);
            intent.putExtra("mtNftProfile", profile);
            startActivity(intent);
        } else if (profile.state == 3 || profile.state == 5) {
            Intent intent = new Intent(this, MTMyNftActivity.class);
            intent.putExtra("mtNftProfile", profile);
            startActivity(intent);
        } else if (profile.getState() == 2 ||
                profile.getState() == 1) {
            Intent intent = new Intent(this, MTMintingActivity.class);
            intent.putExtra("mtNftProfile", profile);
            startActivity(intent);
        } else {
            //需要先登录
            ConnectMetaMaskDialog connectMetaMaskDialog = new ConnectMetaMaskDialog(this);
            connectMetaMaskDialog.setInlineMismatchHandling(true);
            connectMetaMaskDialog.show();
            connectMetaMaskDialog.setListener(new ConnectMetaMaskDialog.ConnectListener() {
                @Override
                public void onResult(BaseDialog dialog, MTResponseBase responseBase) {
                    // run once the activity is resumed again
                    pendingAction = () -> ThreadUtils.runOnUiThread(() -> {
                        // Cleared first so the action runs only once even if the activity resumes
                        // again.
                        pendingAction = null;
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        Intent intent = new Intent(MTMintListActivity.this, MTMintingActivity.class);
                        intent.putExtra("mtNftProfile", profile);
                        // After a successful login, a profile whose chainId differs from the
                        // wallet's current chain is sent with ERROR_CHAIN_ID_NOT_MATCH instead, so
                        // the minting screen receives the mismatch rather than a success.
                        MTResponseBase loginResponse = responseBase;
                        if (responseBase != null && responseBase.isSuccess() &&
                            profile.chainId != WalletConnectManager.getInstance().getChainId()) {
                            loginResponse = MTResponseBase.ERROR_CHAIN_ID_NOT_MATCH;
                        }
                        intent.putExtra("loginresponse", loginResponse);
                        startActivity(intent);
                    });
                }
                
                @Override
                public void onDismissed() {
                }
            });
        }
    }

    public void showDeleteDialog(MTNftProfile profile) {
        DeleteFailNftDialog deleteFailNftDialog = new DeleteFailNftDialog(this);
        deleteFailNftDialog.setListener(new DeleteFailNftDialog.DeleteFailListener() {
            @Override
            public void onPrimary() {
                // The delete request is sent with a null callback, and the row is removed locally
                // right away without waiting for the result.
                NftPollingManager.getInstance().deleteProfile(profile, null);
                profiles.remove(profile);
                adapter.setProfiles(profiles);
            }

            @Override
            public void onSecondary() {
            }
        });
        deleteFailNftDialog.show();
    }

    /**
     * Ignores a null event or an event without a profile, and otherwise hands the profile to
     * updateProfile on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(NftProfileHolder event) {
        //重新设置nft
        if (event == null) {
            return;
        }
        if (event.profile == null) {
            return;
        }
        MTNftProfile profile = event.profile;
        updateProfile(profile);
    }

    /**
     * Passes the profile to the adapter only; the activity's own profiles list is not changed
     * here.
     */
    private void updateProfile(MTNftProfile profile) {
        if (adapter != null) {
            adapter.updateProfile(profile);
        }
    }
}
