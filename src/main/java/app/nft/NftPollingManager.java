package app.nft;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.chain.DatabaseManager;
import app.chain.ScanApiClient;
import app.chain.WalletConnectManager;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.dao.MTDeleteNftRequest;
import com.dranonix.mintlib.dao.MTNftPageRequest;
import com.dranonix.mintlib.dao.MTNftPageResponse;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.db.MTDBNftProfile;
import com.dranonix.mintlib.model.MTERC721Token;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.mintlib.utils.BeanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's NFTs in four buckets (0 minting, 1 minted, 2 failed, 3 UniBaby), keeps them in
 * step with the local database and the mint backend, and runs the PollingTask that follows each
 * mint until it has its hash and token id.
 */
public class NftPollingManager {

    public static final int BUCKET_MINTING = 0;
    public static final int BUCKET_MINTED = 1;
    public static final int BUCKET_FAILED = 2;
    public static final int BUCKET_UNIBABY = 3;
    /** How many of the user's latest transfers a hash or token lookup reads. */
    private static final int TRANSFER_PAGE = 100;

    private static final NftPollingManager INSTANCE = new NftPollingManager();

    private final List<List<MTNftProfile>> buckets = new ArrayList<>();
    private PollingTask pollingTask;
    /** True while a poll has found news the user has not seen yet (the hub's dot). */
    private volatile boolean polling;

    private NftPollingManager() {
        for (int i = 0; i < 4; i++) {
            buckets.add(new ArrayList<>());
        }
    }

    public static NftPollingManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<MTNftProfile> getProfiles(int bucket) {
        return new ArrayList<>(buckets.get(bucket));
    }

    public boolean isPolling() {
        return polling;
    }

    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    static int bucketOf(MTNftProfile profile) {
        if (profile.nftType == 1) {
            return BUCKET_UNIBABY;
        }
        if (profile.state == 4) {
            return BUCKET_FAILED;
        }
        return profile.checkTokenId() ? BUCKET_MINTED : BUCKET_MINTING;
    }

    private synchronized void fill(List<MTNftProfile> profiles) {
        for (List<MTNftProfile> bucket : buckets) {
            bucket.clear();
        }
        for (MTNftProfile profile : profiles) {
            buckets.get(bucketOf(profile)).add(profile);
        }
    }

    /** Rebuilds the buckets from the local database and restarts polling for them. */
    public void reloadBuckets() {
        List<MTDBNftProfile> rows = DatabaseManager.getInstance().findNftProfiles("id > 0");
        List<MTNftProfile> profiles = new ArrayList<>();
        if (rows != null) {
            for (MTDBNftProfile row : rows) {
                MTNftProfile profile = new MTNftProfile();
                BeanUtil.copyProperties(row, profile);
                profiles.add(profile);
            }
        }
        fill(profiles);
        restartPolling(profiles);
    }

    /**
     * Asks the backend for every NFT of the user by state, stores them and restarts polling. The
     * callback gets true when the lists were refreshed.
     */
    public void fetchAllStates(@Nullable ResponseCallback<Boolean> callback) {
        MintApi.getAllStatePage(1000, (response, base) -> {
            boolean ok = response != null && response.nftMap != null;
            if (ok) {
                List<MTNftProfile> profiles = new ArrayList<>();
                for (List<MTNftProfile> list : response.nftMap.values()) {
                    if (list != null) {
                        profiles.addAll(list);
                    }
                }
                DatabaseManager.getInstance().deleteAllNftProfiles();
                for (MTNftProfile profile : profiles) {
                    MTDBNftProfile row = new MTDBNftProfile();
                    BeanUtil.copyProperties(profile, row);
                    DatabaseManager.getInstance().saveNftProfile(row);
                }
                fill(profiles);
                restartPolling(profiles);
            }
            if (callback != null) {
                callback.onResult(ok, base);
            }
        });
    }

    public void fetchNftPage(MTNftPageRequest request, ResponseCallback<MTNftPageResponse> callback) {
        MintApi.getNftPage(request, callback);
    }

    /** A new mint goes first in the minting list and into the polling queue. */
    public void prependProfile(MTNftProfile profile) {
        synchronized (this) {
            buckets.get(bucketOf(profile)).add(0, profile);
        }
        enqueue(profile);
    }

    /** A claimed UniBaby NFT waits in the polling queue until its transfer is done. */
    public void addPendingProfile(MTNftProfile profile) {
        synchronized (this) {
            buckets.get(bucketOf(profile)).add(profile);
        }
        enqueue(profile);
    }

    /** Removes a failed NFT here, in the local database and on the backend. */
    public void deleteProfile(MTNftProfile profile, @Nullable ResponseCallback<MTResponseBase> callback) {
        synchronized (this) {
            for (List<MTNftProfile> bucket : buckets) {
                bucket.remove(profile);
            }
        }
        MTDBNftProfile row = DatabaseManager.getInstance().findNftProfileById(profile.nftId);
        if (row != null) {
            row.delete();
        }
        MTDeleteNftRequest request = new MTDeleteNftRequest();
        request.nftId = profile.nftId;
        MintApi.deleteFailedNft(request, (response, base) -> {
            if (callback != null) {
                callback.onResult(response, base);
            }
        });
    }

    /** 1 while the NFT's new state has not been seen by the user, else 0. */
    public int getChangeState(long nftId) {
        MTDBNftProfile row = DatabaseManager.getInstance().findNftProfileById(nftId);
        return row == null ? 0 : row.hasChangeState;
    }

    public void setChangeState(long nftId, int changeState) {
        MTDBNftProfile row = DatabaseManager.getInstance().findNftProfileById(nftId);
        if (row != null) {
            row.hasChangeState = changeState;
            DatabaseManager.getInstance().updateNftProfile(row);
        }
    }

    public synchronized void stopPolling() {
        if (pollingTask != null) {
            pollingTask.cancel();
            pollingTask = null;
        }
        for (List<MTNftProfile> bucket : buckets) {
            bucket.clear();
        }
    }

    private synchronized void restartPolling(List<MTNftProfile> profiles) {
        if (pollingTask != null) {
            pollingTask.cancel();
        }
        pollingTask = new PollingTask();
        pollingTask.reorganize(new ArrayList<>(profiles));
        pollingTask.checkPollTask(null);
    }

    private synchronized void enqueue(MTNftProfile profile) {
        if (pollingTask == null) {
            pollingTask = new PollingTask();
            pollingTask.enqueue(profile);
            pollingTask.checkPollTask(null);
        } else {
            pollingTask.enqueue(profile);
        }
    }

    /**
     * Finds the hash of a mint sent from the user's own wallet: the newest transfer of the
     * contract that came from the zero address to the wallet since the mint was created.
     */
    public static void findMintTxHash(MTNftProfile profile, ResponseCallback<String> callback) {
        String account = TextUtils.isEmpty(profile.walletAddress) ? WalletConnectManager.getInstance().getAccount() : profile.walletAddress;
        ScanApiClient.getInstance().queryUserErc721Transfers(profile.chainId, profile.contractAddress, account, TRANSFER_PAGE, false, response -> {
            String hash = null;
            if (response != null && response.result != null) {
                for (MTERC721Token token : response.result) {
                    long time = parseLong(token.timeStamp) * 1000L;
                    if (isZeroAddress(token.from) && token.to != null && token.to.equalsIgnoreCase(account)
                            && time >= profile.createTime) {
                        hash = token.hash;
                        break;
                    }
                }
            }
            callback.onResult(hash, hash == null ? null : MTResponseBase.SUCCESS);
        });
    }

    /** Reads the token id that the transaction with this hash gave the account. */
    public static void findTokenId(long chainId, String txHash, String contractAddress, String account, ResponseCallback<String> callback) {
        ScanApiClient.getInstance().queryUserErc721Transfers(chainId, contractAddress, account, TRANSFER_PAGE, false, response -> {
            String tokenId = null;
            if (response != null && response.result != null && txHash != null) {
                for (MTERC721Token token : response.result) {
                    if (txHash.equalsIgnoreCase(token.hash)) {
                        tokenId = token.tokenID;
                        break;
                    }
                }
            }
            callback.onResult(tokenId, tokenId == null ? null : MTResponseBase.SUCCESS);
        });
    }

    private static boolean isZeroAddress(String address) {
        return address != null && address.replace("0x", "").replace("0", "").isEmpty();
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
