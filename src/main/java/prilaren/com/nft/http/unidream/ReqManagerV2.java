/*
 * Client for the text-art task endpoints. Each call serializes a request object and posts it
 * through PostMan as the form field "data" together with the stored token, then decodes the
 * UDResponseBase reply envelope into a typed value for a ReqCallback. A reply with the
 * INVALID_TOKEN code triggers getToken, which fetches a new token and saves it in ProCardManager
 * for later calls; the failed call itself is not retried. getToken shares one in-flight request
 * among concurrent callers through isGettingToken and tokenCallbackList, both guarded by the
 * ReqManagerV2 class lock.
 */
package prilaren.com.nft.http.unidream;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.crypto.DesDecryptor;
import com.dranonix.mintlib.utils.JsonUtil;
import com.s.Se;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prilaren.com.nft.bean.unidream.procard.ProCardInfo;
import prilaren.com.nft.http.resposeBean.ResponseBean;
import prilaren.com.nft.http.unidream.request.AsyncAIDreamRequest;
import prilaren.com.nft.http.unidream.request.CancelDreamRequest;
import prilaren.com.nft.http.unidream.request.QueryDreamStateRequest;
import prilaren.com.nft.http.unidream.response.AsyncAIDreamResponse;
import prilaren.com.nft.http.unidream.response.QueryDreamStateResponse;
import prilaren.com.nft.config.ProCardManager;

import okhttp3.Call;
import okhttp3.Response;

public class ReqManagerV2 {
    private static final String TAG = "ReqManagerV2";

    /**
     * True while a /token/generate2 request is in flight; it is read and written only inside
     * synchronized (ReqManagerV2.class).
     */
    private static boolean isGettingToken;
    /**
     * Holds the callers that asked for a token while one was already being fetched. Each of them
     * gets the same result, and the list is then cleared.
     */
    private static final List<Callback<String>> tokenCallbackList = new ArrayList<>();

    /**
     * Cancels the task identified by key for the current account id and decodes the reply data as
     * ProCardInfo.
     */
    public static void cancelTask(String key, @NonNull ReqCallback<ProCardInfo> callback) {
        CancelDreamRequest request = new CancelDreamRequest();
        request.uuid = ProCardManager.getInstance().getAccountId();
        request.key = key;
        requestCommonResponse("/textart/cancel", request, new TypeReference<ProCardInfo>() {
        }, callback);
    }

    public static void queryTaskState(QueryDreamStateRequest request, @NonNull ReqCallback<QueryDreamStateResponse> reqCallback) {
        requestCommonResponse("/textart/result", request, new TypeReference<QueryDreamStateResponse>() {
        }, reqCallback);
    }

    /**
     * The reply data is decoded as a generic map and copied field by field; its "procards" entry
     * is turned back into JSON text and read as ProCardInfo.
     */
    public static void asyncRequestDream(AsyncAIDreamRequest request, @NonNull ReqCallback<AsyncAIDreamResponse> callback) {
        requestCommonResponse("/textart/ainfer", request, new TypeReference<HashMap<String, Object>>() {
        }, (response, base) -> {
            // A null map means requestCommonResponse produced no value. base is forwarded, so the
            // caller still sees the server code, or null after a network failure.
            if (response == null) {
                callback.onResponse(null, base);
            } else {
                try {
                    AsyncAIDreamResponse dreamResponse = new AsyncAIDreamResponse();
                    dreamResponse.key = (String) response.get("key");

                    // JSON integers that fit in an int come out of the map as Integer. A missing
                    // key leaves the field at its default, and a value of another type throws and
                    // is caught below.
                    Integer pos = (Integer) response.get("pos");
                    if (pos != null) {
                        dreamResponse.pos = pos;
                    }
                    Integer sec = (Integer) response.get("sec");
                    if (sec != null) {
                        dreamResponse.sec = sec;
                    }
                    String s = JsonUtil.serialize(response.get("procards"));
                    ProCardInfo proCardInfo = JsonUtil.readValue(s, ProCardInfo.class);
                    dreamResponse.procards = proCardInfo;
                    callback.onResponse(dreamResponse, base);
                } catch (Exception e) {
                    Log.e(TAG, "asyncRequestDream: ", e);
                    callback.onResponse(null, base);
                }
            }


        });
    }

    /**
     * Shared POST path for the task endpoints. The callback gets (null, null) when the network
     * fails and (decoded T, envelope) on result code 100. It gets (null, envelope or null)
     * otherwise. For INVALID_TOKEN it is called only after the token refresh finishes.
     */
    public static <T> void requestCommonResponse(String shortUrl, Object param, TypeReference<T> valueType, @NonNull ReqCallback<T> callback) {
        // The param's JSON is passed through Se.e to form the field value, and the stored token
        // through Se.et to form the X-Auth-Token header.
        String body = Se.e(JsonUtil.serialize(param));
        String jwt = Se.et(ProCardManager.getInstance().getToken());
        PostMan.getInstance().asycFormDataPost(System.getProperty("unidream.api.url", "https://api.example"), shortUrl, "data", body, jwt, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + shortUrl, e);
                // A transport failure leaves no envelope, so base is null as well as data.
                callback.onResponse(null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UDResponseBase responseBase = null;
                boolean notified = false;
                // A non-2xx status or a missing body skips parsing and ends in callback(null,
                // null) below, and so does a body that cannot be read or is not JSON.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseStr = response.body().string();
                        responseBase = JsonUtil.readValue(responseStr, UDResponseBase.class);
                    } catch (IOException | RuntimeException e) {
                        Log.e(TAG, "onResponse: " + shortUrl, e);
                    }
                    // responseBase stays null when the body was unreadable or not JSON; that case
                    // falls through to the final callback.
                    if (responseBase != null) {
                        if (responseBase.isSuccessful()) {
                            // getData holds whatever the untyped JSON read produced (map, list,
                            // string or number). Serializing it back to text lets it be read as
                            // the caller's valueType.
                            String realData = JsonUtil.serialize(responseBase.getData());
                            T t = JsonUtil.readValue(realData, valueType);
                            callback.onResponse(t, responseBase);
                            notified = true;
                        } else if (responseBase.resultCode == UDResponseBase.INVALID_TOKEN.resultCode) {
                            UDResponseBase finalResponseBase = responseBase;
                            ReqManagerV2.getToken(new Callback<String>() {
                                @Override
                                public void onCallback(String data, ResponseBean base) {
                                    if (!TextUtils.isEmpty(data)) {
                                        ProCardManager.getInstance().saveToken(data);
                                    }
                                    callback.onResponse(null, finalResponseBase);
                                }
                            });
                            // Set before the refresh completes so that the fallback call below
                            // does not report a second time.
                            notified = true;
                        }
                    }

                } else {
                    response.close();
                }
                // Covers a non-2xx status, a missing or unparsable body, and any result code other
                // than success or INVALID_TOKEN.
                if (!notified)
                    callback.onResponse(null, responseBase);
            }
        });
    }

    /**
     * Fetches a new token from /token/generate2 and delivers it, or null on any failure, to
     * tokenCallback and to every caller queued meanwhile. The ResponseBean argument is null in all
     * outcomes.
     */
    public static void getToken(@NonNull Callback<String> tokenCallback) {
        synchronized (ReqManagerV2.class) {
            // Only the first caller starts the request, and later callers wait in the list until
            // it finishes. The flag is set under the lock so that two threads cannot both start a
            // request.
            if (isGettingToken) {
                tokenCallbackList.add(tokenCallback);
                return;
            } else {
                isGettingToken = true;
            }
        }

        TokenGenerateRequest request = new TokenGenerateRequest();
        long mTime = ProCardManager.getInstance().getServerTime();
        long curTime = ProCardManager.getInstance().getCurTime();
        // Estimates the current server time as the stored server time plus the time elapsed
        // locally since curTime. For example, server time 1,000,000, curTime 900,000 and a current
        // time of 905,000 give 1,005,000.
        mTime = mTime + System.currentTimeMillis() - curTime;
        request.setAuthKey(mTime);
        String body = Se.e(JsonUtil.serialize(request));
        // The token request itself carries an empty X-Auth-Token value.
        PostMan.getInstance().asycFormDataPost(System.getProperty("unidream.api.url", "https://api.example"), "/token/generate2", "data", body, "", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: ", e);
                // The requesting caller is notified before the lock is taken and queued callers
                // inside it. A caller arriving meanwhile either joins this batch or, once the flag
                // is cleared, starts a new request.
                tokenCallback.onCallback(null, null);
                synchronized (ReqManagerV2.class) {
                    isGettingToken = false;
                    for (Callback<String> callback : tokenCallbackList) {
                        callback.onCallback(null, null);
                    }
                    tokenCallbackList.clear();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays true only when every step succeeds: a 2xx status, a body, result code 100,
                // and a decrypted Token with a non-empty token string.
                boolean success = true;
                if (response.isSuccessful() && response.body() != null) {
                    UDResponseBase responseBase = null;
                    Token token = null;
                    // A body that cannot be read, is not JSON or whose payload does not decrypt to
                    // Token JSON is a failure like the others below, not an exception that would
                    // leave isGettingToken set and the queued callers waiting.
                    try {
                        String responseStr = response.body().string();
                        responseBase = JsonUtil.readValue(responseStr, UDResponseBase.class);
                        if (responseBase != null && responseBase.isSuccessful()) {
                            String data = (String) responseBase.getData();
                            String decrypt = DesDecryptor.decrypt(data);
                            token = JsonUtil.readValue(decrypt, Token.class);
                        }
                    } catch (IOException | RuntimeException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                    if (responseBase != null && responseBase.isSuccessful()) {
                        if (token != null && !TextUtils.isEmpty(token.token)) {
                            // The success path notifies and clears the queue itself; success stays
                            // true, so the block below is skipped.
                            tokenCallback.onCallback(token.token, null);
                            synchronized (ReqManagerV2.class) {
                                isGettingToken = false;
                                for (Callback<String> callback : tokenCallbackList) {
                                    callback.onCallback(token.token, null);
                                }
                                tokenCallbackList.clear();
                            }
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                    response.close();
                }

                // Every failure branch ends here, so the flag is reset and the queued callers
                // receive null.
                if (!success) {
                    tokenCallback.onCallback(null, null);
                    synchronized (ReqManagerV2.class) {
                        isGettingToken = false;
                        for (Callback<String> callback : tokenCallbackList) {
                            callback.onCallback(null, null);
                        }
                        tokenCallbackList.clear();
                    }
                }
            }
        });
    }

    /**
     * Listener for the task endpoints. t is null whenever no typed value was produced, and base is
     * the parsed server envelope, or null when none was read.
     */
    public interface ReqCallback<T> {
        void onResponse(T t, UDResponseBase base);
    }
}
