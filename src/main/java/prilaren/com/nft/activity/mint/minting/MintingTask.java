/*
 * Drives one NFT mint through a chain of asynchronous steps, each chosen by the integer
 * taskStateCode and run by startTask. A fresh task (initData with local file info) checks the mint
 * switch, uploads the image and metadata, fetches mint info and commits. It then either polls the
 * server for a transaction hash or sends the transaction from the connected wallet and reports the
 * hash; on success both routes poll for the token id and report it. Each step's callback stores
 * its response in a field, sets the next code and calls startTask again, so later steps read what
 * earlier ones stored. Progress reaches the listener as numeric codes through MTCallback.onStep,
 * while the local database row and EventBus subscribers are updated along the way; a task rebuilt
 * from a saved profile resumes at a step derived from that profile.
 */
package prilaren.com.nft.activity.mint.minting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import analytics.EventTracker;
import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;
import app.nft.NftPollingManager;
import app.nft.NftProfileHolder;
import app.chain.DatabaseManager;
import app.chain.FileUploadService;
import app.chain.GasSumManager;
import app.chain.RpcProvider;
import app.chain.WalletConnectManager;

import com.dranonix.mintlib.dao.MTCommitMintRequest;
import com.dranonix.mintlib.dao.MTCommitMintResponse;
import com.dranonix.mintlib.dao.MTFileUploadResponse;
import com.dranonix.mintlib.dao.MTLocalNFTInfo;
import com.dranonix.mintlib.dao.MTMintInfoRequest;
import com.dranonix.mintlib.dao.MTMintInfoResponse;
import com.dranonix.mintlib.dao.MTMintSwitchRequest;
import com.dranonix.mintlib.dao.MTMintSwitchResponse;
import com.dranonix.mintlib.dao.MTNftHashRequest;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTNftStateRequest;
import com.dranonix.mintlib.dao.MTNftTokenRequest;
import com.dranonix.mintlib.dao.MTQueryHashRequest;
import com.dranonix.mintlib.dao.MTQueryHashResponse;
import com.dranonix.mintlib.dao.MTRemintRequest;
import com.dranonix.mintlib.dao.MTRemintResponse;
import com.dranonix.mintlib.dao.MTUploadNftMetaDataRequest;
import com.dranonix.mintlib.dao.db.MTDBNftProfile;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.mintlib.utils.BeanUtil;
import com.dranonix.mintlib.utils.ThreadUtil;

import com.prilaren.utils.FileUtils;
import com.prilaren.utils.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

import prilaren.com.nft.prefs.JournalData;
import prilaren.com.nft.utils.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

// 一个铸造任务
public class MintingTask implements Serializable {

    /**
     * Codes do not follow the flow order (17 and 16 sit between 14 and 20, and 32 comes last) and
     * matter only as switch keys in startTask; initData and initTaskStateCode can set any of them
     * to resume a task midway.
     */
    public static final int TASK_STATE_PREPARE = 0;
    public static final int TASK_STATE_CHECK_SWITCH = 2;
    public static final int TASK_STATE_UPLOAD_MATADATA = 10;

    public static final int TASK_STATE_GET_MINT_INFO = 12;
    public static final int TASK_STATE_COMMIT_MINT = 14;

    public static final int TASK_STATE_QUERY_TOKEN_ID = 20;

    public static final int TASK_STATE_MINT_FAIL = 17;
    public static final int TASK_STATE_SERVER_REQUEST_HASH = 16;

    public static final int TASK_STATE_QUERY_SERVER_HASH = 22;
    public static final int TASK_STATE_MINT_LOCALLY = 18;

    public static final int TASK_STATE_QUERY_LOCAL_HASH = 32;

    public static final int TASK_STATE_REPORT_TOKEN_ID = 24;

    /**
     * Used only when sending the wallet transaction in sendLocalMint.
     */
    private Context context;

    /**
     * Checked only at the top of startTask, so requests already in flight still finish, but their
     * callbacks and any pending retry stop once they call startTask.
     */
    private boolean isCancel = false;

    public long nftId;
    public long createTime;

    public String txHash;
    public String tokenId;

    /**
     * Set by the first initData; the fresh-mint steps (upload, commit) read its name, description
     * and image paths, so they need a task built with that overload.
     */
    private MTLocalNFTInfo localNFTInfo;
    /**
     * Null until the switch request returns; while null, isServerMint falls back to the profile's
     * isServer flag.
     */
    private MTMintSwitchResponse switchResponse;
    private MTNftProfile mtNftProfile;
    private MTFileUploadResponse fileUploadResponse;
    /**
     * Read by commitMint for the contract address, by sendLocalMint for the gas values and by
     * getContractAddress; replaced whenever mint info is fetched.
     */
    private MTMintInfoResponse mintInfoResponse;

    private String taskStateName; // 任务名字
    private int taskStateCode; // 任务状态 0:准备 2:查询到开关 10:上传元数据 12:获取铸造信息 14:提交数据 16:服务器查询哈希 17:铸造失败准备重新铸造 18:本地铸造 20:查询tokenId 22:上报哈希 24:上报tokenId 32:本地查询哈希
    /**
     * Takes effect only once switchResponse is set; see isServerMint.
     */
    private boolean forceForbidServerMint = false; // 强制屏蔽服务器铸造

    /**
     * Passed unchanged on both the mint info and commit requests.
     */
    private boolean sensitive;

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    /**
     * Sets up a fresh mint; the code stays at its default TASK_STATE_PREPARE (0) unless
     * initTaskStateCode changes it.
     */
    public void initData(Context context, MTLocalNFTInfo localNFTInfo) {
        this.localNFTInfo = localNFTInfo;
        this.context = context;
    }

    public void initData(Context context, MTNftProfile mtNftProfile) {
        this.context = context;
        this.mtNftProfile = mtNftProfile;

        nftId = mtNftProfile.nftId;
        createTime = mtNftProfile.createTime;
        txHash = mtNftProfile.txHash;
        tokenId = mtNftProfile.tokenId;

        // 根据之前的状态 ,立即设置taskStateCode
        if (mtNftProfile.state == 4) {
            // State 4 is what updateLocalState writes when a local transaction returns no hash, so
            // such a profile restarts through remint. Otherwise a stored txHash skips straight to
            // the token id poll, and with no hash the isServer flag picks server or local hash
            // polling. Example: state 2 with a txHash resumes at TASK_STATE_QUERY_TOKEN_ID (20).
            taskStateCode = TASK_STATE_MINT_FAIL;
        } else {
            if (!TextUtils.isEmpty(txHash)) {
                taskStateCode = TASK_STATE_QUERY_TOKEN_ID;
            } else {
                if (mtNftProfile.isServer == 1) {
                    taskStateCode = TASK_STATE_SERVER_REQUEST_HASH;
                } else {
                    taskStateCode = TASK_STATE_QUERY_LOCAL_HASH;
                }
            }
        }

        // 把一些需要用到的数据赋值给fileUploadResponse
        fileUploadResponse = new MTFileUploadResponse();
        // Resumed tasks skip the upload, yet sendLocalMint reads ipfsUri after a remint, so the
        // profile's stored URLs fill the same fields.
        fileUploadResponse.fileUrl = mtNftProfile.url;
        fileUploadResponse.thumbnailUrl = mtNftProfile.thumbUrl;
        fileUploadResponse.ipfsUri = mtNftProfile.uri;
        // Nor does it fetch mint info, so the token id query reads the stored contract address.
        mintInfoResponse = new MTMintInfoResponse();
        mintInfoResponse.serverContractAddress = mtNftProfile.contractAddress;
        mintInfoResponse.clientContractAddress = mtNftProfile.contractAddress;
    }

    /**
     * Lets a caller resume at any step; startTask does nothing for a code with no matching case.
     */
    public void initTaskStateCode(int taskStateCode) {
        this.taskStateCode = taskStateCode;
    }

    public void setForceForbidServerMint(boolean forceForbidServerMint) {
        this.forceForbidServerMint = forceForbidServerMint;
    }

    public void setTaskStateName(String taskStateName) {
        this.taskStateName = taskStateName;
    }

    public long getNftId() {
        return nftId;
    }

    /**
     * Prefers the profile's chain id, so one of the two initData overloads must have run first.
     */
    private long getChainId() {
        if (this.mtNftProfile != null) {
            return this.mtNftProfile.chainId;
        } else {
            return localNFTInfo.chainId;
        }
    }

    /**
     * Callers compare the result with 1 for a server mint. The live switch response wins, and
     * forceForbidServerMint can only turn it off; without a response, a resumed task uses the
     * profile's isServer flag and a fresh one gets 0. Example: switch says 1 with force set gives
     * 0; no switch and no profile gives 0.
     */
    public int isServerMint() {

        if (switchResponse != null) {
            if (forceForbidServerMint) {
                return 0;
            } else {
                return switchResponse.serverMintEnable;
            }
        } else {
            if (mtNftProfile != null) {
                return mtNftProfile.isServer;
            } else {
                return 0;
            }
        }
    }

    private MTCallback callback;

    /**
     * Receives numeric progress codes; the values this class emits are 9, 11, 15, 30, 1003, 1004
     * and 1005.
     */
    public interface MTCallback {
        void onStep(int code);
    }

    public void setCallback(MTCallback callback) {
        this.callback = callback;
    }

    /**
     * Single entry point for every step: each callback sets taskStateCode and re-enters here, and
     * retries re-enter with the code unchanged so the same step runs again.
     */
    public void startTask() {
        if (isCancel) {
            return;
        }
        switch (taskStateCode) {
            case TASK_STATE_PREPARE:
                requestMintSwitch();
                break;
            case TASK_STATE_CHECK_SWITCH:
                advanceToUpload();
                break;

            case TASK_STATE_UPLOAD_MATADATA:
                uploadMetaData();
                break;

            case TASK_STATE_GET_MINT_INFO:
                fetchMintInfo();
                break;
            case TASK_STATE_COMMIT_MINT:
                commitMint();
                break;
            case TASK_STATE_MINT_FAIL:
                remint(); // 重试铸造流程
                break;
            case TASK_STATE_SERVER_REQUEST_HASH:
                queryServerHash(); // 如果是服务器的情况 就尝试服务器查询
                break;

            case TASK_STATE_QUERY_LOCAL_HASH:
                queryLocalHash(); // 本地铸造, 就轮询查询直到获取到txHash为止
                break;
            case TASK_STATE_MINT_LOCALLY:
                sendLocalMint(); // 本地铸造
                break;

            case TASK_STATE_QUERY_TOKEN_ID:
                queryTokenId(); // 查询tokenId
                break;

            case TASK_STATE_QUERY_SERVER_HASH:
                verifyTxHash(); // 上报交易哈希
                break;

            case TASK_STATE_REPORT_TOKEN_ID:
                reportTokenId(tokenId);
                break;
        }
    }

    /**
     * Gates the whole flow: a null response or mintEnable of 0 returns without any callback,
     * leaving the code at TASK_STATE_PREPARE so a later startTask asks again.
     */
    private void requestMintSwitch() {

        // 请求开关
        MTMintSwitchRequest switchRequest = new MTMintSwitchRequest();
        switchRequest.chainId = getChainId();
        MintApi.switchMint(switchRequest, new ResponseCallback<MTMintSwitchResponse>() {
            @Override
            public void onResult(MTMintSwitchResponse data, MTResponseBase body) {
                switchResponse = data;
                if (data == null
                        || data.mintEnable == 0) {
                    return;
                }

                // The bridge URL is set before any later step uses the WalletConnect manager for
                // the account or the transaction.
                WalletConnectManager.getInstance().setBridgeUrl(switchResponse.wcBridgeUrl);

                // Both outcomes reach the upload; the non-server route passes through
                // TASK_STATE_CHECK_SWITCH, which also reports step 9.
                if (data.serverMintEnable == 1) {
                    taskStateCode = TASK_STATE_UPLOAD_MATADATA;
                    startTask();
                } else {
                    taskStateCode = TASK_STATE_CHECK_SWITCH;
                    startTask();
                }
            }
        });
    }

    /**
     * startTask runs first, so the upload request is already issued when the listener receives
     * step 9.
     */
    private void advanceToUpload() {
        taskStateCode = TASK_STATE_UPLOAD_MATADATA;
        startTask();

        if (callback != null) {
            callback.onStep(9);
        }
    }

    /**
     * Case-insensitive: "a.GIF" and "a.gif" give 2, while "a.png" or any other extension gives 1;
     * the value goes into the commit request and then the saved profile.
     */
    private int getMediaType(String path) {
        String fileType = FileUtils.getExtension(path);
        String lowerCase = fileType.toLowerCase();
        if (lowerCase.equals("gif")) {
            return 2;
        } else {
            return 1;
        }
    }


    // 上传元数据
    private void uploadMetaData() {
        // A failed upload reports 1003 and leaves the code at TASK_STATE_UPLOAD_MATADATA, so
        // calling startTask again retries the upload; success reports 11 and moves on.
        MTUploadNftMetaDataRequest uploadNftMetaDataRequest = new MTUploadNftMetaDataRequest();

        uploadNftMetaDataRequest.name = localNFTInfo.name;
        uploadNftMetaDataRequest.descriptionStr = localNFTInfo.descriptionStr;

        FileUploadService.getInstance().uploadNftImage(localNFTInfo.imagePath, localNFTInfo.thumbPath, uploadNftMetaDataRequest, new ResponseCallback<MTFileUploadResponse>() {
            @Override
            public void onResult(MTFileUploadResponse data, MTResponseBase body) {
                // Stored even when null; commitMint and sendLocalMint later read its URLs.
                fileUploadResponse = data;
                if (data == null) {
                    if (callback != null) {
                        callback.onStep(1003);
                    }
                } else {
                    if (callback != null) {
                        callback.onStep(11);
                    }
                    taskStateCode = TASK_STATE_GET_MINT_INFO;
                    startTask();
                }
            }
        });
    }

    // 获取铸造信息
    private void fetchMintInfo() {
        // A null response reports 1003 and keeps the code at TASK_STATE_GET_MINT_INFO for a retry;
        // a result moves on to the commit.
        MTMintInfoRequest mintInfoRequest = new MTMintInfoRequest();
        mintInfoRequest.chainId = getChainId();
        mintInfoRequest.sensitive = isSensitive();
        MintApi.getMintInfo(mintInfoRequest, new ResponseCallback<MTMintInfoResponse>() {
            @Override
            public void onResult(MTMintInfoResponse data, MTResponseBase body) {
                mintInfoResponse = data;
                if (mintInfoResponse == null) {
                    if (callback != null) {
                        callback.onStep(1003);
                    }
                    return;
                }

                taskStateCode = TASK_STATE_COMMIT_MINT;
                startTask();
            }
        });
    }

    // 提交铸造
    private void commitMint() {
        // Captured once so the isServer flag sent and the contract address chosen below agree
        // within this request.
        final int isServer = isServerMint();
        // 上传NFT信息
        final MTCommitMintRequest commitRequest = new MTCommitMintRequest();
        commitRequest.name = localNFTInfo.name;
        commitRequest.descriptionStr = localNFTInfo.descriptionStr;
        commitRequest.chainId = getChainId();
        commitRequest.isServer = isServer;

        commitRequest.mediaType = getMediaType(localNFTInfo.imagePath);

        // 获取上传的宽高
        BitmapFactory.Options options = BitmapUtils.decodeImageBounds(localNFTInfo.imagePath);
        commitRequest.mediaWidth = options.outWidth;
        commitRequest.mediaHeight = options.outHeight;

        // Needs fileUploadResponse and mintInfoResponse stored by the upload and mint info steps.
        commitRequest.url = fileUploadResponse.fileUrl;
        commitRequest.thumbUrl = fileUploadResponse.thumbnailUrl;
        commitRequest.metaUri = fileUploadResponse.ipfsUri;
        commitRequest.contractAddress = isServer == 1 ? mintInfoResponse.serverContractAddress : mintInfoResponse.clientContractAddress;
        // The connected wallet account is sent as both the minting wallet and the transfer
        // address.
        commitRequest.walletAddress = WalletConnectManager.getInstance().getAccount();
        commitRequest.transferAddress = WalletConnectManager.getInstance().getAccount();

        commitRequest.device = android.os.Build.MODEL;
        commitRequest.osVersion = "" + android.os.Build.VERSION.SDK_INT;

        commitRequest.osLanguage = Locale.getDefault().toLanguageTag();

        commitRequest.appVersion = "24";

        commitRequest.sensitive = isSensitive();

        MintApi.commitMint(commitRequest, new ResponseCallback<MTCommitMintResponse>() {
            @Override
            public void onResult(MTCommitMintResponse data, MTResponseBase body) {
                // A null response reports 1003 and keeps the code at TASK_STATE_COMMIT_MINT for a
                // retry.
                if (data == null) {
                    if (callback != null) {
                        callback.onStep(1003);
                    }
                } else {
                    // analytics event tracker
                    // 区分链 和 是否是服务器
                    if (commitRequest.chainId == ChainLinks.defaultChainId) {
                        if (commitRequest.isServer == 1) {
                            EventTracker.trackCastPolygonServerCastSubmit();
                        } else {
                            EventTracker.trackCastPolygonSubmitCast();
                        }
                    } else {
                        EventTracker.trackEthereumCastSubmit();
                    }

                    // 提交数据成功
                    nftId = data.nftId;
                    createTime = data.createTime;

                    // nftId and createTime from the response are set just before this, since
                    // saveMintedProfile writes them into the new database row that every later
                    // lookup by nftId finds.
                    saveMintedProfile(commitRequest);
                    // 数量加1
                    JournalData.getInstance().setMintNftCount(JournalData.getInstance().getMintNftCount() + 1);

                    if (callback != null) {
                        callback.onStep(15);
                    }

                    // 服务器
                    if (isServerMint() == 1) {
                        // Server route: the hash poll starts first, then the estimated fee is
                        // added to the running gas sum.
                        taskStateCode = TASK_STATE_SERVER_REQUEST_HASH;
                        startTask();

                        MTMintInfoResponse response = mintInfoResponse;
                        if (response != null) {
                            //计算gas费
                            String gasPriceHex = response.gasPrice.substring(2);
                            BigInteger gasPriceDec = new BigInteger(gasPriceHex, 16);
                            BigDecimal gasPriceDecimal = new BigDecimal(gasPriceDec);

                            String gasLimitHex = response.gasLimit.substring(2);
                            BigInteger gasLimitDec = new BigInteger(gasLimitHex, 16);
                            BigDecimal gasLimitDecimal = new BigDecimal(gasLimitDec);

                            // Fee = gasPrice × 10^-9 × 10^-9 × gasLimit × usdPrice; the two
                            // factors together scale by 10^-18, taking wei to whole coin units.
                            // Example: gasPrice 1000000000 and gasLimit 200000 give 0.0002, and a
                            // usdPrice of "2" gives 0.0004 added to the sum.
                            double srcDecimal = gasPriceDecimal
                                    .multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                                    .multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                                    .multiply(gasLimitDecimal)
                                    .multiply(new BigDecimal(response.usdPrice))
                                    .stripTrailingZeros()
                                    .doubleValue();

                            GasSumManager.getInstance().addGasSum(srcDecimal);
                        }
                    } else {
                        // The local route moves to the main thread before sending the wallet
                        // transaction in sendLocalMint.
                        ThreadUtil.runOnMainThread(() -> {
                            taskStateCode = TASK_STATE_MINT_LOCALLY;
                            startTask();
                        });
                    }
                }
            }
        });
    }

    // 查询服务器哈希
    private void queryServerHash() {
        // Polls the server for the hash of the transaction it sent; each empty answer schedules
        // another startTask 20 seconds later, which reruns this step because the code is
        // unchanged, until a hash arrives or the task is cancelled.
        MTQueryHashRequest queryHashRequest = new MTQueryHashRequest();
        queryHashRequest.nftId = nftId;

        MintApi.queryHash(queryHashRequest, new ResponseCallback<MTQueryHashResponse>() {
            @Override
            public void onResult(MTQueryHashResponse data, MTResponseBase body) {
                if (data == null) {
                    Logger.log("MTMintingTask", "onCallback: 没查到服务器哈希" + ", 20s后再查询");
                    // 服务器依然没查到对应的哈希, 20s后再次轮询查询
                    ThreadUtil.scheduleNamed("stepQueryHashRequest", new Runnable() {
                        @Override
                        public void run() {
                            startTask();
                        }
                    }, 20 * 1000l);
                } else {
                    // 保存哈希到本地
                    txHash = data.txHash;
                    // Writes the hash and state 2 to the database before moving to the token id
                    // poll, which reads txHash.
                    saveTxHashLocally(txHash);
                    taskStateCode = TASK_STATE_QUERY_TOKEN_ID;
                    startTask();
                }
            }
        });
    }

    /**
     * Reports the state to the server and ignores the answer, so a failure here does not stop the
     * local flow.
     */
    private void updateNftState(int state) {
        MTNftStateRequest nftStateRequest = new MTNftStateRequest();
        nftStateRequest.nftId = nftId;
        nftStateRequest.state = state;

        MintApi.updateNftState(nftStateRequest, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase data, MTResponseBase body) {
            }
        });
    }

    /**
     * Last step: no further code is set, so success reports 30 and ends the task, while a failed
     * or missing response reports 1005 and leaves the code at TASK_STATE_REPORT_TOKEN_ID for a
     * retry.
     */
    private void reportTokenId(String tokenId) {
        MTNftTokenRequest nftTokenRequest = new MTNftTokenRequest();
        nftTokenRequest.nftId = nftId;
        nftTokenRequest.tokenId = tokenId;

        MintApi.updateNftTokenId(nftTokenRequest, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase data, MTResponseBase body) {
                if (body != null && body.getResultCode() == MTResponseBase.SUCCESS.getResultCode()) {
                    if (callback != null) {
                        callback.onStep(30);
                    }
                } else if (callback != null) {
                    callback.onStep(1005);
                }
            }
        });
    }

    // 保存哈希到内存 本地数据库
    private void saveTxHashLocally(String txHash) {
        MTDBNftProfile mtDBNftProfile = DatabaseManager.getInstance().findNftProfileById(nftId);
        if (mtDBNftProfile == null) {
            Logger.log("MTMintingTask", "updateHashToLocalDatabase: 本地没缓存到对应的数据信息");
            return;
        }

        // 更新数据

        mtDBNftProfile.txHash = txHash;
        // State 2 marks a known hash; saveMintedProfile writes 1 and saveTokenIdLocally writes 3.
        mtDBNftProfile.state = 2;
        DatabaseManager.getInstance().updateNftProfile(mtDBNftProfile);

        // 检查是否是本地铸造
        if (isServerMint() == 0) {
            // 更新内存中的数据
            MTNftProfile newProfile = new MTNftProfile();
            // Only local mints are prepended here; server mints were already prepended to the
            // polling list in saveMintedProfile.
            BeanUtil.copyProperties(mtDBNftProfile, newProfile);
            NftPollingManager.getInstance().prependProfile(newProfile);
        }
    }

    /**
     * Called only with the local transaction outcome: 2 when a hash came back, 4 when none did.
     */
    private void updateLocalState(int state) {
        MTDBNftProfile mtDBNftProfile = DatabaseManager.getInstance().findNftProfileById(nftId);
        if (mtDBNftProfile == null) {
            Logger.log("MTMintingTask", "updateTokenIdToLocalDatabase: 本地没缓存到对应的数据信息");
            return;
        }

        // 在失败与非失败状态之间切换时, 标记状态发生了变化
        if (mtDBNftProfile.state != 4 && state == 4) {
            // hasChangeState is raised only when the state crosses into or out of 4; for example 1
            // to 4 or 4 to 2 sets it, while 1 to 2 leaves it as it was.
            mtDBNftProfile.hasChangeState = 1;
        } else if (mtDBNftProfile.state == 4 && state != 4) {
            mtDBNftProfile.hasChangeState = 1;
        }
        // 轮询继续处理轮询
        NftPollingManager.getInstance().setPolling(true);

        // 更新数据
        mtDBNftProfile.state = state;
        DatabaseManager.getInstance().updateNftProfile(mtDBNftProfile);

        // 更新内存中的数据
        MTNftProfile newProfile = new MTNftProfile();
        BeanUtil.copyProperties(mtDBNftProfile, newProfile);
        // Subscribers receive a new MTNftProfile filled from the saved row rather than the
        // database object itself.
        EventBus.getDefault().post(new NftProfileHolder(newProfile));
    }

    // 保存tokenId到本地
    private void saveTokenIdLocally(String tokenId) {
        MTDBNftProfile mtDBNftProfile = DatabaseManager.getInstance().findNftProfileById(nftId);
        if (mtDBNftProfile == null) {
            Logger.log("MTMintingTask", "updateTokenIdToLocalDatabase: 本地没缓存到对应的数据信息");
            return;
        }
        // 更新数据

        mtDBNftProfile.tokenId = tokenId;
        // State 3 marks a found token id, the last state this class writes.
        mtDBNftProfile.state = 3;
        DatabaseManager.getInstance().updateNftProfile(mtDBNftProfile);

        // 更新内存中的数据
        MTNftProfile newProfile = new MTNftProfile();
        BeanUtil.copyProperties(mtDBNftProfile, newProfile);
        EventBus.getDefault().post(new NftProfileHolder(newProfile));
    }

    /**
     * Creates the first database row for this NFT with state 1, right after a successful commit;
     * the later save methods all find this row by nftId and do nothing if it is absent.
     */
    private void saveMintedProfile(MTCommitMintRequest commitRequest) {
        MTDBNftProfile data = new MTDBNftProfile();
        data.nftId = nftId;
        data.name = commitRequest.name;
        data.descriptionStr = commitRequest.descriptionStr;
        data.url = commitRequest.url;
        data.nftType = 0;
        data.thumbUrl = commitRequest.thumbUrl;
        data.mediaType = commitRequest.mediaType;
        data.isServer = commitRequest.isServer;
        data.chainId = commitRequest.chainId;
        data.state = 1;
        data.createTime = createTime;
        data.contractAddress = commitRequest.contractAddress;
        // Same value as commitRequest.metaUri; both come from the upload response.
        data.uri = fileUploadResponse.ipfsUri;
        data.walletAddress = commitRequest.walletAddress;
        data.transferAddress = commitRequest.transferAddress;

        DatabaseManager.getInstance().saveNftProfile(data);

        MTNftProfile newProfile = new MTNftProfile();
        BeanUtil.copyProperties(data, newProfile);
        EventBus.getDefault().post(new NftProfileHolder(newProfile));
        // 放到最前面
        if (isServerMint() == 1) {
            // Server mints go to the front of the polling list now; local mints are added only
            // once their hash is saved.
            NftPollingManager.getInstance().prependProfile(newProfile);
        }
    }

    // 上报交易哈希
    private void verifyTxHash() {
        // Reports a locally obtained hash (from sendLocalMint or queryLocalHash) to the server;
        // only after success is it saved locally and the token id poll started.
        MTNftHashRequest txHashRequest = new MTNftHashRequest();
        txHashRequest.nftId = nftId;
        txHashRequest.txHash = txHash;

        MintApi.updateNftHash(txHashRequest, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase data, MTResponseBase body) {
                if (body != null && body.isSuccess()) {
                    saveTxHashLocally(txHash);

                    taskStateCode = TASK_STATE_QUERY_TOKEN_ID;
                    startTask();
                } else if (callback != null) {
                    // On failure the code stays TASK_STATE_QUERY_SERVER_HASH, so the next
                    // startTask reports the same hash again.
                    callback.onStep(1005);
                }
            }
        });
    }

    // 重新铸造 TASK_STATE_MINT_FAIL
    private void remint() {
        // Failure keeps TASK_STATE_MINT_FAIL and reports 1005, so the next startTask asks for a
        // remint again.
        MTRemintRequest remintRequest = new MTRemintRequest();
        remintRequest.nftId = nftId;
        MintApi.remint(remintRequest, new ResponseCallback<MTRemintResponse>() {
            @Override
            public void onResult(MTRemintResponse data, MTResponseBase body) {
                // 重新铸造请求失败
                if (data == null || data.stateCode != 0) {
                    taskStateCode = TASK_STATE_MINT_FAIL;
                    if (callback != null) {
                        callback.onStep(1005);
                    }
                } else {
                    // The route is taken from the remint response's isServer, not from
                    // isServerMint.
                    if (data.isServer == 1) {
                        // 服务器直接获取哈希
                        taskStateCode = TASK_STATE_SERVER_REQUEST_HASH;
                        startTask();
                    } else {
                        // Local remints fetch fresh mint info because sendLocalMint needs gasPrice
                        // and gasLimit, which the profile-based initData leaves unset in
                        // mintInfoResponse.
                        MTMintInfoRequest mintInfoRequest = new MTMintInfoRequest();
                        mintInfoRequest.chainId = getChainId();
                        mintInfoRequest.sensitive = isSensitive();
                        MintApi.getMintInfo(mintInfoRequest, new ResponseCallback<MTMintInfoResponse>() {
                            @Override
                            public void onResult(MTMintInfoResponse data, MTResponseBase body) {
                                mintInfoResponse = data;
                                if (mintInfoResponse == null) {
                                    if (callback != null) {
                                        callback.onStep(1005);
                                    }
                                    return;
                                }

                                taskStateCode = TASK_STATE_MINT_LOCALLY; // 本地铸造
                                startTask();
                            }
                        });
                    }
                }
            }
        });
    }

    // 本地铸造, 获取哈希
    private void sendLocalMint() {
        // Fetches the account nonce first; the wallet transaction is then built from the upload's
        // ipfs URI, the client contract address, the gas values and that nonce.
        RpcProvider.getInstance().requestNonce(getChainId(), new ResponseCallback<String>() {
            @Override
            public void onResult(String data, MTResponseBase body) {
                // A null, empty or "0" nonce all become "0x0"; any other string, such as "0x5",
                // passes through unchanged.
                if (data == null || data.isEmpty() || data.equals("0")) {
                    // 有时候返回的结果是空的, 暂时用0x0替代
                    data = "0x0";
                }

                String nonce = data;

                // 本地哈希铸造
                WalletConnectManager.getInstance().sendMintTransaction(context, fileUploadResponse.ipfsUri, mintInfoResponse.clientContractAddress,
                        mintInfoResponse.gasPrice,
                        mintInfoResponse.gasLimit, nonce
                        , new ResponseCallback<String>() {
                            @Override
                            public void onResult(String data, MTResponseBase body) {
                                Logger.log("MTMintingTask", "onCallback: 本地铸造结果" + data);
                                // An empty result marks the NFT failed (state 4) on the server and
                                // in the database, which makes a later resume start at remint; a
                                // hash marks state 2 and moves on to report it.
                                if (TextUtils.isEmpty(data)) {
                                    updateNftState(4);
                                    updateLocalState(4);
                                    if (callback != null) {
                                        callback.onStep(1004);
                                    }
                                } else {
                                    txHash = data;
                                    updateNftState(2);
                                    updateLocalState(2);
                                    if (callback != null) {
                                        callback.onStep(15);
                                    }

                                    // This code runs verifyTxHash, which sends txHash to the
                                    // server.
                                    taskStateCode = TASK_STATE_QUERY_SERVER_HASH; // 上报交易哈希
                                    startTask();
                                    if (getChainId() == ChainLinks.defaultChainId) {
                                        EventTracker.trackCastPolygonCastGasFeeSuccess();
                                    } else {
                                        EventTracker.trackEthereumCastGasFeeSuccess();
                                    }
                                }
                            }
                        });

                if (callback != null) {
                    callback.onStep(1004);
                }

                // 区分不同的链
                if (getChainId() == ChainLinks.defaultChainId) {
                    EventTracker.trackCastPolygonCastGasFee();
                } else {
                    EventTracker.trackEthereumCastGasFee();
                }
            }
        });
    }

    /**
     * Only sets the flag; see isCancel.
     */
    public void requestCancel() {
        this.isCancel = true;
    }

    // 本地查询哈希
    private void queryLocalHash() {
        // Needs mtNftProfile, so it works only on a task built from a saved profile; an empty
        // result re-enters startTask on the main thread after 15 seconds and searches again.
        NftPollingManager.findMintTxHash(mtNftProfile, new ResponseCallback<String>() {
            @Override
            public void onResult(String data, MTResponseBase body) {
                Logger.log("MTMintingTask", "onCallback: 本地查询哈希" + mtNftProfile.nftId + ", hash=" + data);
                if (TextUtils.isEmpty(data)) {
                    ThreadUtil.postToMainThread(() -> startTask(), 15 * 1000l);
                } else {
                    // 有哈希, 上传铸造数据到服务器
                    txHash = data;

                    // A found hash goes to verifyTxHash to be reported, the same path a fresh
                    // local mint takes.
                    taskStateCode = TASK_STATE_QUERY_SERVER_HASH;
                    startTask();
                }
            }
        });
    }

    // query token id, 一直轮询
    private void queryTokenId() {
        // txHash must already be set by an earlier step, and the owner passed is the currently
        // connected account.
        String contractAddress = getContractAddress();

        String owner = WalletConnectManager.getInstance().getAccount();
        NftPollingManager.findTokenId(getChainId(), txHash, contractAddress, owner, new ResponseCallback<String>() {
            @Override
            public void onResult(String data, MTResponseBase body) {
                tokenId = data;

                // An empty result retries every 20 seconds with the code unchanged.
                if (TextUtils.isEmpty(tokenId)) {
                    Logger.log("MTMintingTask", "onCallback: 没查询到tokenId" + ",20s后再查询");

                    // 没有查到tokenId, 需要继续轮询
                    // 等待20S
                    ThreadUtil.scheduleNamed("stepCheckTokenId", new Runnable() {
                        @Override
                        public void run() {
                            startTask();
                        }
                    }, 20 * 1000l);

                } else {
                    // The report request starts before the token id is saved locally with state 3;
                    // both use the tokenId field just set.
                    taskStateCode = TASK_STATE_REPORT_TOKEN_ID; // 上报tokenId
                    startTask();
                    saveTokenIdLocally(tokenId);

                    // analytics event tracker
                    // 区分链 和 是否是服务器
                    if (getChainId() == ChainLinks.defaultChainId) {
                        if (isServerMint() == 1) {
                            EventTracker.trackCastPolygonServerCastSuccess();
                        } else {
                            EventTracker.trackCastPolygonCastSuccess();
                        }
                    } else {
                        EventTracker.trackEthereumCastSuccess();
                    }

                }
            }
        });
    }


    /**
     * Picks the contract by the current isServerMint result; mintInfoResponse must be set, either
     * by a fetch or by the profile-based initData.
     */
    public String getContractAddress() {
        if (isServerMint() == 1) {
            return mintInfoResponse.serverContractAddress;
        } else {
            return mintInfoResponse.clientContractAddress;
        }
    }
}
