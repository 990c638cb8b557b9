/*
 * Wraps the backend's endpoints as static methods that post a request object and report back
 * through a ResponseCallback. Nearly all of them go through sendRequest, which appends the path to
 * ApiConfig.baseUrl, decodes the reply with the given TypeReference and turns the two session
 * result codes into event-bus posts. The avatar upload and the cm report call HttpRequestHelper's
 * encrypted upload directly and skip those posts. Some wrappers also write shared state: login
 * stores the session, profile updates write row 0 of the local user table and the in-memory
 * profile, and the contract and key queries fill static maps on RpcProvider and ScanApiClient. The
 * class holds no state of its own, and the profile updates expect the local user row to exist
 * already.
 */
package app.mint.api;

import app.chain.DatabaseManager;
import app.chain.RpcProvider;
import app.chain.ScanApiClient;
import app.chain.UserSession;
import app.nft.AccountDeleteEvent;
import app.nft.UserLogoutEvent;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.dao.MTCMReportRequest;
import com.dranonix.mintlib.dao.MTCollectionInfoRequest;
import com.dranonix.mintlib.dao.MTCollectionInfoResponse;
import com.dranonix.mintlib.dao.MTCollectionPageRequest;
import com.dranonix.mintlib.dao.MTCollectionPageResponse;
import com.dranonix.mintlib.dao.MTCommitMintRequest;
import com.dranonix.mintlib.dao.MTCommitMintResponse;
import com.dranonix.mintlib.dao.MTDeleteNftRequest;
import com.dranonix.mintlib.dao.MTHotAssetPageRequest;
import com.dranonix.mintlib.dao.MTHotAssetResponse;
import com.dranonix.mintlib.dao.MTJournalRequest;
import com.dranonix.mintlib.dao.MTMintDetailInfoResponse;
import com.dranonix.mintlib.dao.MTMintDetailRequest;
import com.dranonix.mintlib.dao.MTMintInfoRequest;
import com.dranonix.mintlib.dao.MTMintInfoResponse;
import com.dranonix.mintlib.dao.MTMintSwitchRequest;
import com.dranonix.mintlib.dao.MTMintSwitchResponse;
import com.dranonix.mintlib.dao.MTNftAllStatePageRequest;
import com.dranonix.mintlib.dao.MTNftAllStatePageResponse;
import com.dranonix.mintlib.dao.MTNftHashRequest;
import com.dranonix.mintlib.dao.MTNftPageRequest;
import com.dranonix.mintlib.dao.MTNftPageResponse;
import com.dranonix.mintlib.dao.MTNftStateRequest;
import com.dranonix.mintlib.dao.MTNftTokenRequest;
import com.dranonix.mintlib.dao.MTQueryApiKeyResponse;
import com.dranonix.mintlib.dao.MTQueryContractResponse;
import com.dranonix.mintlib.dao.MTQueryHashRequest;
import com.dranonix.mintlib.dao.MTQueryHashResponse;
import com.dranonix.mintlib.dao.MTQueryNodeApiKeyResponse;
import com.dranonix.mintlib.dao.MTQueryUniBabyTransferStatusRequest;
import com.dranonix.mintlib.dao.MTQueryUniBabyTransferStatusResponse;
import com.dranonix.mintlib.dao.MTRemintRequest;
import com.dranonix.mintlib.dao.MTRemintResponse;
import com.dranonix.mintlib.dao.MTTakeUniBabyNftRequest;
import com.dranonix.mintlib.dao.MTTakeUniBabyNftResponse;
import com.dranonix.mintlib.dao.MTTouristResponse;
import com.dranonix.mintlib.dao.MTTweetAllStateRequest;
import com.dranonix.mintlib.dao.MTTweetAllStateResponse;
import com.dranonix.mintlib.dao.MTTweetPageRequest;
import com.dranonix.mintlib.dao.MTTweetPageResponse;
import com.dranonix.mintlib.dao.MTTweetReportRequest;
import com.dranonix.mintlib.dao.MTTweetTopRankRequest;
import com.dranonix.mintlib.dao.MTTweetTopRankResponse;
import com.dranonix.mintlib.dao.MTUnibabyNftSpaceDetailResponse;
import com.dranonix.mintlib.dao.MTUpdateNameRequest;
import com.dranonix.mintlib.dao.MTUpdateUserInfoRequest;
import com.dranonix.mintlib.dao.MTUploadImageResult;
import com.dranonix.mintlib.dao.MTUserInfoResponse;
import com.dranonix.mintlib.dao.MTUserLoginRequest;
import com.dranonix.mintlib.dao.db.MTDBUserInfo;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.request.http.MTResponseBase;

import org.greenrobot.eventbus.EventBus;

public class MintApi {

    /**
     * A direct pass-through, like most wrappers here. The decoded body comes back as data, and the
     * status is SUCCESS unless the body carries one of the two session codes that sendRequest
     * intercepts.
     */
    public static void updateNftHash(MTNftHashRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/nft/updateHash", params, new TypeReference<MTResponseBase>() {
        }, callback);
    }

    public static void updateNftState(MTNftStateRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/nft/updateState", params, new TypeReference<MTResponseBase>() {
        }, callback);
    }

    public static void updateNftTokenId(MTNftTokenRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/nft/updateTokenId", params, new TypeReference<MTResponseBase>() {
        }, callback);
    }

    /**
     * Translates to HttpRequestHelper's callback shape. SUCCESS goes to onResponse; every other
     * status, including the two session codes, goes to onFailure.
     */
    public static void login(MTUserLoginRequest params, HttpRequestHelper.ResponseCallback<MTUserInfoResponse> loginCallback) {
        sendRequest("/user/login", params, new TypeReference<MTUserInfoResponse>() {
        }, new ResponseCallback<MTUserInfoResponse>() {
            @Override
            public void onResult(MTUserInfoResponse data, MTResponseBase error) {
                // This is an identity check. sendRequest hands over the shared SUCCESS constant
                // itself for a normal reply, so that constant is the case that matches here.
                if (error == MTResponseBase.SUCCESS){
                    // The session is saved before loginCallback runs, so code in its onResponse
                    // already sees the stored session.
                    UserSession.getInstance().saveSession(data);
                    if (loginCallback != null){
                        loginCallback.onResponse(data);
                    }
                }else {
                    if (loginCallback != null){
                        loginCallback.onFailure(error);
                    }
                }
            }
        });
    }

    public static void checkLoginState(ResponseCallback<MTResponseBase> callback) {
        // No body is sent. A session-expired reply still raises UserLogoutEvent inside sendRequest
        // before this callback receives USER_NOT_LOGIN.
        sendRequest("/user/loginState", null, new TypeReference<MTResponseBase>() {
        }, callback);
    }

    /**
     * Adapts the MTResponseBase reply to a Boolean result. The server's data is dropped, and the
     * caller only ever receives true with SUCCESS.
     */
    public static void logout( ResponseCallback<Boolean> callback) {
        sendRequest("/user/logout", null, new TypeReference<MTResponseBase>() {
        }, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase data, MTResponseBase error) {
                // The local session is cleared and success reported whatever the server answers
                if (error.getResultCode() == MTResponseBase.SUCCESS.getResultCode()) {
                    // The local logout runs before the callback, so the caller already sees a
                    // cleared session when notified.
                    UserSession.getInstance().logout();
                    if (callback != null)
                        callback.onResult(true, MTResponseBase.SUCCESS);
                } else {
                    UserSession.getInstance().logout();
                    if (callback != null)
                        callback.onResult(true, MTResponseBase.SUCCESS);

                }
            }
        });
    }

    public static void updateAvatar(String path, ResponseCallback<MTUploadImageResult> callback) {
        // Goes to HttpRequestHelper directly instead of through sendRequest. A USER_NOT_LOGIN or
        // ACCOUNT_HAS_DELETE failure here therefore posts no event-bus notice, and no params
        // travel with the file.
        HttpRequestHelper.uploadFileEncrypted(ApiConfig.baseUrl + "/user/updateavatar",
                path, null, new TypeReference<MTUploadImageResult>() {
                },
                new HttpRequestHelper.ResponseCallback<MTUploadImageResult>() {
                    @Override
                    public void onFailure(MTResponseBase error) {
                        if (callback != null)
                            callback.onResult(null, error);
                    }

                    @Override
                    public void onResponse(MTUploadImageResult data) {
                        // A null body leaves both the local row and the profile untouched and is
                        // reported below as ERROR.
                        if (data != null) {
                            MTDBUserInfo userInfo;
                            // Row 0 is used without a null check, so it must exist before an
                            // avatar upload completes. The save writes every column, so the
                            // name and info updates answering at the same time wait on the row.
                            synchronized (MTDBUserInfo.class) {
                                userInfo = DatabaseManager.getInstance().findUserInfo(0L);
                                userInfo.setAvatar(data.fileUrl);
                                userInfo.setAvatarThumb(data.fileUrl);
                                userInfo.save();
                            }
                            // The profile may be absent, so it is updated only when present. The
                            // database row above is written either way.
                            if (UserSession.getInstance().getProfile() != null){
                                UserSession.getInstance().getProfile().avatar = data.fileUrl;
                            }
                        }
                        // Example: a result with fileUrl set gives (data, SUCCESS), while a null
                        // result gives (null, ERROR). The status is derived here rather than taken
                        // from the helper.
                        if (callback != null)
                            callback.onResult(data, data == null ? MTResponseBase.ERROR : MTResponseBase.SUCCESS);
                    }
                }
        );
    }

    public static void updateUserInfo(MTUpdateUserInfoRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/user/updateUserInfo", params, new TypeReference<MTResponseBase>() {
        }, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase data, MTResponseBase error) {
                // Both levels must agree before anything is stored locally. sendRequest reports
                // SUCCESS for any decoded body outside the two session codes, so the body's own
                // code is checked too. Example: a body with a non-success code arrives with status
                // SUCCESS, fails the second test, and nothing is written. A null body with status
                // SUCCESS passes.
                if (error != null && error.getResultCode() == MTResponseBase.SUCCESS.getResultCode()
                        && (data == null || data.getResultCode() == MTResponseBase.SUCCESS.getResultCode())) {
                    MTDBUserInfo userInfo;
                    synchronized (MTDBUserInfo.class) {
                        userInfo = DatabaseManager.getInstance().findUserInfo(0L);
                        // The values come from params, not from the reply, so the local row and
                        // the profile mirror what was sent.
                        userInfo.setEmail(params.email);
                        userInfo.setDiscord(params.discord);
                        userInfo.setTwitter(params.twitter);
                        userInfo.save();
                    }

                    if (UserSession.getInstance().getProfile() != null){
                        UserSession.getInstance().getProfile().email = params.email;
                        UserSession.getInstance().getProfile().discord = params.discord;
                        UserSession.getInstance().getProfile().twitter = params.twitter;
                    }
                }
                // The callback runs on success and failure alike, after any local writes, with
                // sendRequest's data and status unchanged.
                if (callback != null)
                    callback.onResult(data, error);
            }
        });
    }

    public static void updateName(MTUpdateNameRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/user/updatename", params, new TypeReference<MTResponseBase>() {
        }, new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase data, MTResponseBase error) {
                // This is the same two-level check as in updateUserInfo, and only the name column
                // and the profile name follow params.
                if (error != null && error.getResultCode() == MTResponseBase.SUCCESS.getResultCode()
                        && (data == null || data.getResultCode() == MTResponseBase.SUCCESS.getResultCode())) {
                    MTDBUserInfo userInfo;
                    synchronized (MTDBUserInfo.class) {
                        userInfo = DatabaseManager.getInstance().findUserInfo(0L);
                        userInfo.setName(params.name);
                        userInfo.save();
                    }
                    if (UserSession.getInstance().getProfile() != null){
                        UserSession.getInstance().getProfile().name = params.name;
                    }
                }
                if (callback != null)
                    callback.onResult(data, error);
            }
        });
    }

    public static void getMintDetail(MTMintDetailRequest params, ResponseCallback<MTMintDetailInfoResponse> callback) {
        sendRequest("/nft/mintdetailinfov2", params, new TypeReference<MTMintDetailInfoResponse>() {
        }, callback);
    }

    public static void getMintInfo(MTMintInfoRequest params, ResponseCallback<MTMintInfoResponse> callback) {
        sendRequest("/nft/mintinfo", params, new TypeReference<MTMintInfoResponse>() {
        }, callback);
    }

    public static void switchMint(MTMintSwitchRequest params, ResponseCallback<MTMintSwitchResponse> callback) {
        sendRequest("/nft/mintswitch", params, new TypeReference<MTMintSwitchResponse>() {
        }, callback);
    }

    /**
     * Uploads the file at path with params through the encrypted upload, bypassing sendRequest and
     * its event-bus notices.
     */
    public static void reportCm(String path, MTCMReportRequest params, ResponseCallback<MTResponseBase> callback) {
        HttpRequestHelper.uploadFileEncrypted(ApiConfig.baseUrl + "/trans/cmReport", path, params, new TypeReference<MTResponseBase>() {
        }, new HttpRequestHelper.ResponseCallback<MTResponseBase>() {
            @Override
            public void onFailure(MTResponseBase error) {
                // The failure object fills both arguments, so callers may read the status from
                // either.
                if (callback != null) {
                    callback.onResult(error, error);
                }
            }

            @Override
            public void onResponse(MTResponseBase data) {
                // An empty reply counts as success, and the callback gets (SUCCESS, SUCCESS). A
                // non-null body is passed as both data and status, so the caller sees the body's
                // own result code rather than a fixed SUCCESS.
                if (data == null) {
                    data = MTResponseBase.SUCCESS;
                }
                if (callback != null) {
                    callback.onResult(data, data);
                }
            }
        });
    }

    public static void commitJournal(MTJournalRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/journal/commitJournal", params, new TypeReference<MTResponseBase>() {
        }, callback);
    }

    public static void deleteFailedNft(MTDeleteNftRequest params, ResponseCallback<MTResponseBase> callback) {
        sendRequest("/user/deleteFailedNft", params, new TypeReference<MTResponseBase>() {
        }, callback);
    }

    public static void getTouristId(ResponseCallback<MTTouristResponse> callback) {
        // Posts with null params. The tourist response arrives as data.
        sendRequest("/journal/getTouristId", null, new TypeReference<MTTouristResponse>() {
        }, callback);
    }

    public static void commitMint(MTCommitMintRequest params, ResponseCallback<MTCommitMintResponse> callback) {
        sendRequest("/nft/commitmint", params, new TypeReference<MTCommitMintResponse>() {
        }, callback);
    }

    public static void remint(MTRemintRequest params, ResponseCallback<MTRemintResponse> callback) {
        sendRequest("/nft/remint", params, new TypeReference<MTRemintResponse>() {
        }, callback);
    }

    public static void selectAllStateTweets(MTTweetAllStateRequest params, ResponseCallback<MTTweetAllStateResponse> callback) {
        sendRequest("/twitter/selectAllStateTweet", params, new TypeReference<MTTweetAllStateResponse>() {
        }, callback);
    }

    public static void getCollectionInfos(MTCollectionInfoRequest params, ResponseCallback<MTCollectionInfoResponse> callback) {
        sendRequest("/opensea/collectionInfos", params, new TypeReference<MTCollectionInfoResponse>() {
        }, callback);
    }

    public static void getCollectionPage(MTCollectionPageRequest params, ResponseCallback<MTCollectionPageResponse> callback) {
        sendRequest("/opensea/collectionPage", params, new TypeReference<MTCollectionPageResponse>() {
        }, callback);
    }

    public static void queryContract(ResponseCallback<MTQueryContractResponse> callback) {

        sendRequest("/nft/queryContract", null, new TypeReference<MTQueryContractResponse>() {
        }, new ResponseCallback<MTQueryContractResponse>() {
            @Override
            public void onResult(MTQueryContractResponse data, MTResponseBase error) {
                // The static maps are overwritten only when a body arrives. On failure data is
                // null and the previous maps stay in place. The callback is invoked either way,
                // after any cache update.
                if (data != null) {
                    RpcProvider.backupApiKeys = data.forbidChainIdContractMap;
                    RpcProvider.testApiKeys = data.chainIdContractMap;
                    RpcProvider.fallbackApiKeys = data.dangerIdContractMap;
                }

                if (callback != null)
                    callback.onResult(data, error);
            }
        });
    }

    public static void queryHash(MTQueryHashRequest params, ResponseCallback<MTQueryHashResponse> callback) {
        sendRequest("/nft/queryhash", params, new TypeReference<MTQueryHashResponse>() {
        }, callback);
    }

    public static void getHotAssetPage(MTHotAssetPageRequest params, ResponseCallback<MTHotAssetResponse> callback) {
        sendRequest("/opensea/hotAssetPage", params, new TypeReference<MTHotAssetResponse>() {
        }, callback);
    }

    // Only caches the returned keys; the given callback is not invoked
    public static void queryApiKey(ResponseCallback<MTQueryApiKeyResponse> callback) {
        sendRequest("/nft/queryApiKey", null, new TypeReference<MTQueryApiKeyResponse>() {
        }, new ResponseCallback<MTQueryApiKeyResponse>() {
            @Override
            public void onResult(MTQueryApiKeyResponse data, MTResponseBase error) {
                // Replaces ScanApiClient's whole map at once. A null reply leaves the previous map
                // in place.
                if (data != null)
                    ScanApiClient.apiKeysByChain = data.apiKeysMap;
            }
        });
    }

    // Only caches the returned keys; the given callback is not invoked
    public static void queryNodeApiKey(ResponseCallback<MTQueryNodeApiKeyResponse> callback) {
        sendRequest("/nft/queryNodeApiKey", null, new TypeReference<MTQueryNodeApiKeyResponse>() {
        }, new ResponseCallback<MTQueryNodeApiKeyResponse>() {
            @Override
            public void onResult(MTQueryNodeApiKeyResponse data, MTResponseBase error) {
                // Replaces RpcProvider's whole node key map. A null reply keeps the earlier one.
                if (data != null)
                    RpcProvider.apiKeys = data.apiKeysMap;
            }
        });
    }


    public static void selectTopRankTweets(MTTweetTopRankRequest params, ResponseCallback<MTTweetTopRankResponse> callback) {
        sendRequest("/twitter/selectTopRankTweet", params, new TypeReference<MTTweetTopRankResponse>() {
        }, callback);
    }

    public static void selectTweetPage(MTTweetPageRequest params, ResponseCallback<MTTweetPageResponse> callback) {
        sendRequest("/twitter/selectTweetByPage", params, new TypeReference<MTTweetPageResponse>() {
        }, callback);
    }

    public static void getUniBabyNftInfo(ResponseCallback<MTUnibabyNftSpaceDetailResponse> callback) {
        sendRequest("/trans/uniBabyNftInfo", null, new TypeReference<MTUnibabyNftSpaceDetailResponse>() {
        }, callback);
    }

    public static void queryUniBabyTransferStatus(MTQueryUniBabyTransferStatusRequest params, ResponseCallback<MTQueryUniBabyTransferStatusResponse> callback) {
        sendRequest("/trans/queryNftState", params, new TypeReference<MTQueryUniBabyTransferStatusResponse>() {
        }, callback);
    }

    public static void getAllStatePage(int pageSize, ResponseCallback<MTNftAllStatePageResponse> callback) {
        try {

            // Only pageSize is filled in, so every other field of the request keeps its default
            // value.
            MTNftAllStatePageRequest body = new MTNftAllStatePageRequest();
            body.pageSize = pageSize;

            sendRequest("/user/nft_all_state", body, new TypeReference<MTNftAllStatePageResponse>() {
            }, callback);
        } catch (Exception e) {

        }
    }

    public static void getNftPage(MTNftPageRequest params, ResponseCallback<MTNftPageResponse> callback) {
        sendRequest("/user/nft_page", params, new TypeReference<MTNftPageResponse>() {
        }, callback);
    }

    public static void reportTweet(MTTweetReportRequest params, ResponseCallback<Object> callback) {
        // No TypeReference is given, so decoding is left to HttpRequestHelper. The session-code
        // checks in sendRequest apply only if the decoded value is an MTResponseBase, and the
        // callback is typed Object to accept whatever arrives.
        sendRequest("/twitter/tweetReport", params, null, callback);
    }

    // Posts the request; "not logged in" and "account deleted" results are also announced on the event bus
    public static <T> void sendRequest(String url, Object params, TypeReference<T> typeReference, ResponseCallback<T> callback) {
        // The full URL is baseUrl plus path. baseUrl has no trailing slash, which is why every
        // path passed here begins with one.
        HttpRequestHelper.postJson(ApiConfig.baseUrl + url, params, typeReference,
                new HttpRequestHelper.ResponseCallback<T>() {
                    @Override
                    public void onFailure(MTResponseBase error) {
                        // With a null callback nothing happens at all, not even the event posts.
                        if (callback != null) {
                            // The match is by result code, so any error instance carrying that
                            // code matches, not only the shared constant.
                            if (error.getResultCode() == MTResponseBase.USER_NOT_LOGIN.getResultCode()) {
                                EventBus.getDefault().post(new UserLogoutEvent());
                            } else if (error.getResultCode() == MTResponseBase.ACCOUNT_HAS_DELETE.getResultCode()) {
                                EventBus.getDefault().post(new AccountDeleteEvent());
                            }
                            // The callback still runs after any event post, with null data and the
                            // helper's own error object as status.
                            callback.onResult(null, error);
                        }
                    }

                    @Override
                    public void onResponse(T data) {
                        if (callback != null) {
                            // Only replies whose decoded type is an MTResponseBase are checked for
                            // session codes. Other types go straight to SUCCESS.
                            if (data instanceof MTResponseBase) {
                                // Example: a body whose code equals USER_NOT_LOGIN's posts
                                // UserLogoutEvent and reaches the callback as (data,
                                // USER_NOT_LOGIN). The return stops the SUCCESS call below, which
                                // would otherwise fire a second time.
                                if (((MTResponseBase) data).getResultCode() == MTResponseBase.USER_NOT_LOGIN.getResultCode()) {
                                    EventBus.getDefault().post(new UserLogoutEvent());
                                    callback.onResult(data, MTResponseBase.USER_NOT_LOGIN);
                                    return;
                                }
                                if (((MTResponseBase) data).getResultCode() == MTResponseBase.ACCOUNT_HAS_DELETE.getResultCode()) {
                                    EventBus.getDefault().post(new AccountDeleteEvent());
                                    callback.onResult(data, MTResponseBase.ACCOUNT_HAS_DELETE);
                                    return;
                                }
                            }
                            // Any other decoded body, including one with a non-success code, is
                            // reported with status SUCCESS. Callers that care must also inspect
                            // data's own code.
                            callback.onResult(data, MTResponseBase.SUCCESS);
                        }
                    }
                });
    }

    public static void takeUniBabyNft(MTTakeUniBabyNftRequest params, ResponseCallback<MTTakeUniBabyNftResponse> callback) {
        // Pass-through like the other /trans wrappers. The decoded take response arrives as data.
        sendRequest("/trans/takeUniBabyNft", params, new TypeReference<MTTakeUniBabyNftResponse>() {
        }, callback);
    }

}
