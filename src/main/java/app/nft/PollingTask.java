/*
 * Polls the mint status of NFT profiles one at a time until each has a transaction hash and a
 * token id, or, for nftType 1 profiles, until the transfer query reports stateCode 8. Profiles
 * move between pendingQueue, runningList and finishedQueue, all guarded by lock. checkPollTask
 * drives the loop: it files the profile whose step just ended, takes the next pending one and
 * schedules startPoll after a delay. Each query path ends in another checkPollTask call, except
 * the local hash path after cancel. Results go to the profile, the local database and the server,
 * and are announced on EventBus.
 */
package app.nft;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;
import app.chain.DatabaseManager;
import app.chain.WalletConnectManager;

import analytics.EventTracker;

import com.dranonix.mintlib.dao.MTNftHashRequest;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTNftStateRequest;
import com.dranonix.mintlib.dao.MTNftTokenRequest;
import com.dranonix.mintlib.dao.MTQueryHashRequest;
import com.dranonix.mintlib.dao.MTQueryHashResponse;
import com.dranonix.mintlib.dao.MTQueryUniBabyTransferStatusRequest;
import com.dranonix.mintlib.dao.MTQueryUniBabyTransferStatusResponse;
import com.dranonix.mintlib.dao.db.MTDBNftProfile;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.mintlib.utils.BeanUtil;
import com.dranonix.mintlib.utils.ThreadUtil;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * 轮询需要的步骤:
 * 1. queryHash
 * 2. findToken
 * 3. finish
 */
public class PollingTask {
    /**
     * Two days in milliseconds: 1000*60*60*24*2 = 172,800,000, which still fits in an int. Past
     * this age classifyProfile stops polling a non-nftType-1 profile and, if it only had a hash,
     * marks it failed.
     */
    private final int expireMillis = 1000 * 60 * 60 * 24 * 2;
    /**
     * Size cap for runningList; with 1, the while loop in checkPollTask starts at most one query
     * at a time.
     */
    private final int maxConcurrent = 1;
    private final Object lock = new Object();
    /**
     * Set by cancel; checkPollTask then returns at once, so no new step is scheduled, though a
     * startPoll already scheduled still runs.
     */
    private boolean cancelled;
    /**
     * Profiles whose step is scheduled or in flight; classifyProfile removes the one whose step
     * returned, which frees its slot.
     */
    private       List<MTNftProfile>  runningList;
    private       Queue<MTNftProfile> pendingQueue;
    private       String              pollThreadName;
    /**
     * Profiles that need no more polling, kept apart from pendingQueue so they are not picked
     * again.
     */
    private Queue<MTNftProfile> finishedQueue;
    /**
     * Static, so every PollingTask instance shares it and the spacing between queries holds across
     * tasks, not per task.
     */
    private static long   lastPollTime;
    /**
     * The 5 s start value is replaced on the first checkPollTask call, where retryCount 0 gives 10
     * s.
     */
    private        int pollDelay  = 5 * 1000;
    /**
     * Incremented each time startPoll launches a query and not reset by this class, so it counts
     * all queries this task has made and drives adjustPollInterval.
     */
    private        int retryCount = 0;

    public PollingTask() {
        runningList = new ArrayList<>(2);
        pendingQueue = new LinkedBlockingQueue<>();
        finishedQueue = new LinkedBlockingQueue<>();

        initThreadName();
    }


    // 持久化新的txHash
    private void saveTxHash(MTNftProfile nftProfile, String txHash) {
        nftProfile.txHash = txHash;
        nftProfile.state = 2;
        MTDBNftProfile dbNftProfile = DatabaseManager.getInstance().findNftProfileById(nftProfile.nftId);
        // No cached row: the in-memory profile still carries the new hash and state 2, but nothing
        // is stored and no NftProfileHolder event is posted.
        if (dbNftProfile == null) {
            Logger.log("MTPollingTask", "updateHashToLocalDatabase: 本地没缓存到对应的数据信息");
            return;
        }
        dbNftProfile.txHash = txHash;
        dbNftProfile.state = 2;
        DatabaseManager.getInstance().updateNftProfile(dbNftProfile);
        EventBus.getDefault().post(new NftProfileHolder(nftProfile));
    }

    /**
     * Writes only the state to the database row; the passed profile is not changed here, so
     * callers set profile.state themselves when they need it.
     */
    private void updateState(MTNftProfile nftProfile, int state) {
        MTDBNftProfile dbNftProfile = DatabaseManager.getInstance().findNftProfileById(nftProfile.nftId);
        if (dbNftProfile == null) {
            Logger.log("MTPollingTask", "updateTokenIdToLocalDatabase: 本地没缓存到对应的数据信息");
            return;
        }
        dbNftProfile.state = state;
        DatabaseManager.getInstance().updateNftProfile(dbNftProfile);
        MTNftProfile nftProfileCopy = new MTNftProfile();
        // The event carries a fresh copy built from the database row, so listeners see the stored
        // fields with the new state rather than the caller's object.
        BeanUtil.copyProperties(dbNftProfile, nftProfileCopy);
        EventBus.getDefault().post(new NftProfileHolder(nftProfileCopy));
    }

    // 保存新的tokenId
    private void saveTokenId(MTNftProfile nftProfile, String tokenId) {
        nftProfile.tokenId = tokenId;
        nftProfile.state = 3;
        MTDBNftProfile dbNftProfile = DatabaseManager.getInstance().findNftProfileById(nftProfile.nftId);
        if (dbNftProfile == null) {
            Logger.log("MTPollingTask", "updateTokenIdToLocalDatabase: 本地没缓存到对应的数据信息");
            return;
        }
        dbNftProfile.tokenId = tokenId;
        dbNftProfile.state = 3;
        // Unlike saveTxHash, this also sets hasChangeState and calls NftPollingManager.setPolling
        // before storing, and only when the row exists.
        dbNftProfile.hasChangeState = 1;
        NftPollingManager.getInstance().setPolling(true);
        DatabaseManager.getInstance().updateNftProfile(dbNftProfile);
        EventBus.getDefault().post(new NftProfileHolder(nftProfile));
    }

    /**
     * Maps retryCount to a delay: 0–3 gives 10 s, 4–10 gives 30 s, 11–20 gives 60 s, 21–30 gives
     * 180 s. Above 30 no branch matches, so pollDelay keeps 180 s. Example: retryCount 12 gives 60
     * s.
     */
    private void adjustPollInterval() {
        if (retryCount <= 3) {
            pollDelay = 10 * 1000;
        } else if (retryCount <= 10) {
            pollDelay = 30 * 1000;
        } else if (retryCount <= 20) {
            pollDelay = 60 * 1000;
        } else if (retryCount <= 30) {
            pollDelay = 180 * 1000;
        }
    }

    /**
     * 根据当前情况 放入到不同的轮训组中
     */
    private void classifyProfile(MTNftProfile profile) {
        // Null comes from resumePoll: nothing to file, the call only restarts scheduling.
        if (profile == null) {
            return;
        }
        runningList.remove(profile);
        // nftType 1 profiles do not expire here: state 7 keeps them polling, any other state ends
        // polling.
        if (profile.nftType == 1) {
            if (profile.state == 7) {
                pendingQueue.add(profile);
            } else {
                finishedQueue.add(profile);
            }
        } else if (System.currentTimeMillis() - profile.createTime <= expireMillis && profile.state != 4) {
            if (TextUtils.isEmpty(profile.tokenId)) {
                pendingQueue.add(profile);
            } else {
                finishedQueue.add(profile);
            }
        } else {
            finishedQueue.add(profile);
            // Expired while it only had a hash (state 2, as set by saveTxHash): the mint is
            // recorded as failed, state 4, on the server, in the database and in memory, and one
            // tracker call is chosen by isServer and chainId.
            if (profile.state == 2) {
                profile.state = 4;
                uploadState(profile, 4);
                updateState(profile, 4);
                // updateState already posted a copy from the database; this also posts the
                // in-memory profile, which still happens when no database row exists.
                EventBus.getDefault().post(new NftProfileHolder(profile));
                if (profile.isServer == 1 && profile.chainId == ChainLinks.defaultChainId) {
                    EventTracker.trackCastPolygonServerCastFail();
                } else {
                    if (profile.chainId == ChainLinks.defaultChainId) {
                        EventTracker.trackCastPolygonCastFail();
                    } else {
                        EventTracker.trackEthereumCastFail();
                    }
                }
            }
        }
    }

    private void resumePoll() {
        checkPollTask(null);
    }

    /**
     * Runs on the scheduled timer and picks the next step from the profile's fields: hash query,
     * then token query, or for nftType 1 a transfer query. Each started query stamps lastPollTime
     * and increments retryCount right away, so the next delay counts from the query start, not its
     * reply. Profiles needing no query go straight back to checkPollTask to be filed.
     */
    private void startPoll(@NonNull MTNftProfile nftProfile) {
        Logger.log("MTPollingTask", "startPoll: 开始轮询的nftId=" + nftProfile.nftId + "  " + pollThreadName);
        if (nftProfile.state == 4) {
            Logger.log("MTPollingTask", "startPoll: 当前状态为Failed,不查了");
            checkPollTask(nftProfile);
            return;
        }
        //uniBaby
        if (nftProfile.nftType == 1) {
            if (nftProfile.state == 8) {
                Logger.log("MTPollingTask", "startPoll: Unibaby转移成功了，不用再查了");
                checkPollTask(nftProfile);
            } else {
                stepUniBabyTransfer(nftProfile);
                lastPollTime = System.currentTimeMillis();
                retryCount++;
            }
        } else {
            // hash为空 轮询该数据的hash
            if (TextUtils.isEmpty(nftProfile.txHash)) {
                Logger.log("MTPollingTask", "startPoll: 开始轮询的nftId=" + nftProfile.nftId + " 查txHash" + ", isServer=" + nftProfile.isServer);
                // isServer 1 asks the mint server for the hash; otherwise NftPollingManager looks
                // it up.
                if (nftProfile.isServer == 1) {
                    stepQueryTxHash(nftProfile);
                } else {
                    stepLocalTxHash(nftProfile);
                }
                lastPollTime = System.currentTimeMillis();
                retryCount++;
                return;
            }
            //hash有  tokenId为空 轮询tokenId的值
            if (!nftProfile.checkTokenId()) {
                Logger.log("MTPollingTask", "startPoll: 开始轮询的nftId=" + nftProfile.nftId + " 查tokenId");
                stepCheckTokenId(nftProfile);
                lastPollTime = System.currentTimeMillis();
                retryCount++;
                return;
            }
            //有tokenId,直接成功
            Logger.log("MTPollingTask", "startPoll: 已经有tokenId了,无需轮询了,直接下一个吧");
            checkPollTask(nftProfile);
        }
    }

    private void stepCheckTokenId(final MTNftProfile nftProfile) {
        Logger.log("MTPollingTask", "stepCheckTokenId: 开始查tokenId, nftId=" + nftProfile.nftId + ", hash=" + nftProfile.txHash);
        String contractAddress = nftProfile.contractAddress;
        String account = WalletConnectManager.getInstance().getAccount();
        NftPollingManager.findTokenId(nftProfile.chainId, nftProfile.txHash, contractAddress, account, new ResponseCallback<String>() {
            @Override
            public void onResult(String tokenId, MTResponseBase baseResponse) {
                Logger.log("MTPollingTask", "onCallback:nftId=" + nftProfile.nftId + " tokenId查询=" + tokenId);
                // No token yet: within two days classifyProfile puts the profile back into
                // pendingQueue, so it is retried after pollDelay.
                if (TextUtils.isEmpty(tokenId)) {
                    checkPollTask(nftProfile);
                } else {
                    nftProfile.tokenId = tokenId;
                    nftProfile.state = 3;
                    uploadTokenId(nftProfile, tokenId);
                    saveTokenId(nftProfile, tokenId);
                    // With tokenId now set, classifyProfile moves the profile to finishedQueue
                    // whatever its age; filing happens before the tracker calls.
                    checkPollTask(nftProfile);
                    // event tracker
                    if (nftProfile.chainId == ChainLinks.defaultChainId && nftProfile.isServer == 1) {
                        EventTracker.trackCastPolygonServerCastSuccess();
                    } else {
                        if (nftProfile.chainId == ChainLinks.defaultChainId) {
                            EventTracker.trackCastPolygonCastSuccess();
                        } else {
                            EventTracker.trackEthereumCastSuccess();
                        }
                    }
                }
            }
        });
    }

    private void stepQueryTxHash(final MTNftProfile nftProfile) {
        MTQueryHashRequest request = new MTQueryHashRequest();
        request.nftId = nftProfile.nftId;
        MintApi.queryHash(request, new ResponseCallback<MTQueryHashResponse>() {
            @Override
            public void onResult(MTQueryHashResponse response, MTResponseBase baseRes) {
                // A null response leaves txHash empty, so the next startPoll for this profile
                // repeats the server query.
                if (response == null) {
                    checkPollTask(nftProfile);
                    return;
                }
                nftProfile.txHash = response.txHash;
                saveTxHash(nftProfile, nftProfile.txHash);
                // Goes straight to the token query in the same round, with no new delay or
                // retryCount increment; that step's callback is what calls checkPollTask.
                stepCheckTokenId(nftProfile);
            }
        });
    }

    /**
     * 本地进行hash的查询
     */
    private void stepLocalTxHash(final MTNftProfile nftProfile) {
        NftPollingManager.findMintTxHash(nftProfile, new ResponseCallback<String>() {
            @Override
            public void onResult(String t, MTResponseBase baseResponse) {
                Logger.log("MTPollingTask", "onCallback: 本地查询哈希" + nftProfile.nftId + ", hash=" + t);
                // Empty hash: the profile is re-filed and the lookup repeats on a later round.
                if (TextUtils.isEmpty(t)) {
                    checkPollTask(nftProfile);
                } else {
                    nftProfile.txHash = t;
                    // Unlike the server path, a hash found this way is uploaded to the server as
                    // well as saved.
                    uploadTxHash(nftProfile, t);
                    saveTxHash(nftProfile, t);
                    // After cancel the hash is still stored, but no token query starts and
                    // checkPollTask is not called.
                    if (cancelled) {
                        return;
                    }
                    stepCheckTokenId(nftProfile);
                }
            }
        });
    }

    private void stepUniBabyTransfer(final MTNftProfile nftProfile) {
        //查询baby 转移状态
        MTQueryUniBabyTransferStatusRequest request = new MTQueryUniBabyTransferStatusRequest();
        request.nftId = nftProfile.nftId;
        MintApi.queryUniBabyTransferStatus(request, new ResponseCallback<MTQueryUniBabyTransferStatusResponse>() {
            @Override
            public void onResult(MTQueryUniBabyTransferStatusResponse response, MTResponseBase baseRes) {
                if (response == null) {
                    checkPollTask(nftProfile);
                } else {
                    // stateCode 8 is the transfer-done state that startPoll checks; any other code
                    // leaves state unchanged, so a profile in state 7 returns to pendingQueue and
                    // any other state ends its polling.
                    if (response.stateCode == 8) {
                        nftProfile.state = 8;
                        updateState(nftProfile, response.stateCode);
                    }
                    checkPollTask(nftProfile);
                }
            }
        });
    }

    /**
     * 上传hash到服务器
     */
    private void uploadTxHash(MTNftProfile nftProfile, String hash) {
        // The reply is ignored; saveTxHash stores the hash locally regardless of the upload's
        // result.
        MTNftHashRequest request = new MTNftHashRequest();
        request.nftId = nftProfile.nftId;
        request.txHash = hash;
        MintApi.updateNftHash(request, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase response, MTResponseBase baseRes) {
            }
        });
    }

    private void uploadState(MTNftProfile nftProfile, int state) {
        // Reports the state to the server; the reply is ignored.
        MTNftStateRequest request = new MTNftStateRequest();
        request.nftId = nftProfile.nftId;
        request.state = state;
        MintApi.updateNftState(request, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase response, MTResponseBase responseBase) {
            }
        });
    }

    /**
     * 上传tokenId到服务器
     */
    private void uploadTokenId(MTNftProfile nftProfile, String tokenId) {
        MTNftTokenRequest request = new MTNftTokenRequest();
        request.nftId = nftProfile.nftId;
        request.tokenId = tokenId;
        MintApi.updateNftTokenId(request, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase response, MTResponseBase baseRes) {
                if (!(baseRes.getResultCode() == MTResponseBase.SUCCESS.getResultCode())) {
                    //TODO 上传失败的情况暂未处理
                }
            }
        });
    }

    /**
     * Adds under lock but starts nothing: the profile is taken the next time checkPollTask runs,
     * such as from a pending empty-queue timer. Duplicates are not filtered.
     */
    public void enqueue(MTNftProfile nftProfile) {
        synchronized (lock) {
            pendingQueue.add(nftProfile);
        }
    }

    /**
     * Appends in the list's order under the same lock checkPollTask uses.
     */
    public void enqueueAll(List<MTNftProfile> list) {
        synchronized (lock) {
            pendingQueue.addAll(list);
        }
    }

    /**
     * Called with the profile whose step just ended, or null. Under lock it files that profile,
     * updates pollDelay and fills free running slots. An empty pendingQueue schedules resumePoll
     * after pollDelay, which keeps the loop alive while idle.
     */
    public void checkPollTask(@Nullable MTNftProfile nftProfile) {
        if (cancelled) {
            return;
        }
        synchronized (lock) {
            classifyProfile(nftProfile);
            adjustPollInterval();
            Logger.log("MTPollingTask", "checkPollTask:  polled队列还有" + pendingQueue.size() + Thread.currentThread() + pollThreadName + " cancel=" + cancelled);
            while (runningList.size() < maxConcurrent) {
                final MTNftProfile next = pendingQueue.poll();
                if (next == null) {
                    ThreadUtil.scheduleNamed("轮询队列为空,稍后再执行", () -> resumePoll(), pollDelay);
                    break;
                }
                runningList.add(next);
                long delay = 0;
                // First query since lastPollTime was last zero: stamping now makes span 0, so this
                // query waits a full pollDelay.
                if (lastPollTime <= 0) {
                    lastPollTime = System.currentTimeMillis();
                }
                // Waits whatever remains of pollDelay since the last query start of any instance.
                // Example: pollDelay 30 s and a query started 12 s ago gives delay 18 s; 40 s ago
                // gives 0.
                long span = System.currentTimeMillis() - lastPollTime;
                if (span <= pollDelay) {
                    delay = pollDelay - span;
                }
                Logger.log("MTPollingTask", "checkPollTask: 延时" + delay);
                // startPoll runs on the scheduled thread outside lock; next stays in runningList
                // until its step calls checkPollTask.
                ThreadUtil.scheduleNamed("轮询队列", new Runnable() {
                    @Override
                    public void run() {
                        startPoll(next);
                    }
                }, delay);
            }
        }
    }

    /**
     * Keeps the first name: once set, later calls do nothing. The name only appears in log lines.
     */
    public void initThreadName() {
        if (pollThreadName == null) {
            pollThreadName = "轮询队列线程" + System.currentTimeMillis();
        }
    }

    /**
     * One-way: nothing in this class clears cancelled, so a cancelled task stays stopped.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Matches by identity or equal nftId, so a different object for a profile already in flight
     * counts as running. Called with lock held.
     */
    private boolean isRunning(MTNftProfile profile) {
        for (MTNftProfile running : runningList) {
            if (running == profile || Objects.equals(running.nftId, profile.nftId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 队列数据重组
     */
    public void reorganize(List<MTNftProfile> list) {
        // Sorts the caller's list in place, newest createTime first, and that becomes the
        // pendingQueue order; for example createTimes 100, 300, 200 become 300, 200, 100.
        Collections.sort(list, new Comparator<MTNftProfile>() {
            @Override
            public int compare(MTNftProfile o1, MTNftProfile o2) {
                if (o1.createTime < o2.createTime) {
                    return 1;
                } else if (o1.createTime > o2.createTime) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // 重新生成持久化队列
        synchronized (lock) {
            // Rebuilds the pending and finished groups. A profile still in runningList keeps its
            // slot and is re-queued by classifyProfile when its query returns. The two-day limit is
            // not applied here; it applies when a profile passes through classifyProfile.
            pendingQueue.clear();
            finishedQueue.clear();
            for (MTNftProfile profile : list) {
                if (isRunning(profile)) {
                    continue;
                }
                if (profile.nftType == 1) {
                    if (profile.state == 7) {
                        pendingQueue.add(profile);
                    } else {
                        finishedQueue.add(profile);
                    }
                } else {
                    // Uses checkTokenId rather than tokenId emptiness and ignores state; startPoll
                    // later sends state 4 profiles back to checkPollTask, which files them in
                    // finishedQueue.
                    if (!profile.checkTokenId()) {
                        pendingQueue.add(profile);
                    } else {
                        finishedQueue.add(profile);
                    }
                }
            }
        }
    }
}
