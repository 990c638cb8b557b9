/*
 * Sends POST requests through the shared OkHttp client from HttpClientManager as multipart forms.
 * Each form's "data" part carries the JSON-serialized body, optionally DES-encrypted with
 * DesCrypto, and upload methods add file parts. Every request carries the same version, OS and
 * User-Agent headers, plus an auth token taken from the static authToken, or from the caller in
 * postRequest. Calls are enqueued asynchronously: transport and HTTP-status failures go to the
 * request monitor and notifyFailure, while received bodies go through handleResponse, which reads
 * the MTResponseBase envelope, decrypts its data and converts it with parseResponseData before
 * calling the caller's ResponseCallback.
 */
package com.dranonix.mintlib.request.http;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import app.common.HttpClientProvider;
import core.lib.server.ServerConfig;
import app.wallet.ChainLinks;
import json.core.JsonArray;
import json.core.JsonObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequestHelper {
    /**
     * Shared by every request and read when each request is built, so it must be set through
     * setAuthToken before postJson, postWithToken or the upload methods are used.
     */
    private static String authToken;

    /**
     * A null callback makes failures silent; every exception type maps to the same ERROR_CALLBACK
     * constant, so callers cannot tell a network error from a parse error, and TAG only appears in
     * the log.
     */
    private static <T> void notifyFailure(Exception exception, @Nullable ResponseCallback<T> responseCallback, String TAG) {
        if (responseCallback == null)
            return;

        Logger.log("callbackResponse", "callbackFailure: " + (TAG == null ? "" : TAG) + " ex=" + exception);
        responseCallback.onFailure(MTResponseBase.ERROR_CALLBACK);
        if (exception instanceof SSLHandshakeException) {
            // SSL 握手失败不做额外处理
        }
    }

    /**
     * Runs on OkHttp's callback thread once an HTTP response arrives; it reads the whole body,
     * parses the MTResponseBase envelope and then calls exactly one of onResponse or onFailure,
     * except that an exception thrown inside onResponse is also caught below and reported through
     * onFailure.
     */
    private static <T> void handleResponse(String TAG, @NonNull Response response, @Nullable String key, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        if (responseCallback == null) {
            // With nobody to deliver to, the response is closed here because its body will never
            // be read, and an unclosed OkHttp response holds its connection.
            response.close();
            return;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            notifyFailure(new NullPointerException("Response body is Null"), responseCallback, TAG);
            return;
        }

        try {
            // ResponseBody.string() reads the full body and closes it, so the response needs no
            // separate close on this path.
            String jsonString = responseBody.string();
            Logger.log("TAG", "callbackResponse:1 " + jsonString);
            MTResponseBase mtResponseBase = JsonUtil.readValue(jsonString, MTResponseBase.class);
            Logger.log("TAG", "callbackResponse:2 " + mtResponseBase.getResultCode());
            // Only resultCode 0, the code of SUCCESS, counts as success; any other code, including
            // the local 1000xx ones, takes the failure branch.
            if (mtResponseBase.getResultCode() == MTResponseBase.SUCCESS.getResultCode()) {
                if (mtResponseBase.getData() == null) {//后台只返回code时，仍按成功处理
                    Logger.log("TAG", "callbackResponse:3 " + TAG + "\n" + jsonString);
                    responseCallback.onResponse(null);
                    return;
                }
                // When a key is given, data is decrypted; if decrypt returns null or empty, for
                // example because the server sent plain JSON that is not valid Base64 ciphertext,
                // the original string is restored and parsed as it is.
                if (key != null) {
                    String oldData = mtResponseBase.getData();
                    mtResponseBase.setData(DesCrypto.decrypt(mtResponseBase.getData(), key));
                    if (TextUtils.isEmpty(mtResponseBase.getData())) {
                        mtResponseBase.setData(oldData);
                    }
                }
                Logger.log("TAG", "callbackResponse:8 " + TAG + "\n" + mtResponseBase.getData());
                responseCallback.onResponse(parseResponseData(mtResponseBase.getData(), typeReference));
            } else {
                Logger.log("TAG", "callbackResponse:9 " + TAG + "\n" + jsonString);
                responseCallback.onFailure(mtResponseBase);
            }
        } catch (Exception e) {
            notifyFailure(e, responseCallback, TAG);
        }

    }

    /**
     * Sent as the GX-App-Edition header; any failure to read the package info sends "0".
     */
    private static String getAppVersionCode() {
        try {
            PackageInfo pi = ChainLinks.appContext.getPackageManager().getPackageInfo(ChainLinks.appContext.getPackageName(), 0);
            int versionCode = pi.versionCode;
            return String.valueOf(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }


    /**
     * json + 密钥加密
     */
    public static <T> void postJson(String urlString, Object body, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        // Uses the DES key from HttpClientProvider and the stored authToken, so both the body and
        // the response data go through DesCrypto.
        postWithToken(urlString, body, HttpClientProvider.getDesKey(), typeReference, responseCallback);
    }

    /**
     * json + 密钥加密 + token
     * @param body  body代表要提交的参数对象，可为null
     * @param key  使用des加密使用的密钥，可为null（null代表不加密）
     * @param typeReference  请求结果typeReference，用于将返回的data转为对象
     * @param responseCallback  请求响应回调
     */
    public static <T> void postWithToken(String urlString, Object body, @Nullable String key, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        // Passes the static authToken as the token; if it is still null, postRequest sends no
        // token header.
        postRequest(authToken, urlString, body, key, typeReference, responseCallback);
    }

    /**
     * json + 密钥加密 + token
     * @param token token
     * @param body  body代表要提交的参数对象，可为null
     * @param key  使用des加密使用的密钥，可为null（null代表不加密）
     * @param typeReference  请求结果typeReference，用于将返回的data转为对象
     * @param responseCallback  请求响应回调
     */
    public static <T> void postRequest(@Nullable String token, String fullUrlString, Object body, @Nullable String key, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        // Serializes the body, encrypts it when key is non-null, wraps it as the "data" form part
        // and enqueues the POST; this method returns at once and the result arrives later through
        // responseCallback on OkHttp's thread.
        try {
            Logger.log("TAG", "callbackResponse: 开始请求=" + fullUrlString);
            OkHttpClient httpClient = HttpClientManager.getInstance().getClient();
            // Starting from "" means the "data" part is always sent, empty when body is null,
            // whereas uploadFile omits the part in that case.
            String bodyStr = "";
            if (body != null) {
                bodyStr = JsonUtil.writeValueAsString(body);
                if (key != null) {
                    bodyStr = DesCrypto.encrypt(bodyStr, key);
                }
            }
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("data", bodyStr)
                    .build();
            Request request;
            // OkHttp's addHeader rejects a null value, so a null token needs this separate builder
            // without the GX-Auth-Token header.
            if (token == null) {
                request = new Request.Builder()
                        .url(fullUrlString)
                        .addHeader("GX-App-Edition", getAppVersionCode())
                        .addHeader("GX-OS", "2")
                        .addHeader("User-Agent", ServerConfig.getRequestMonitor().getUserAgent())
                        .post(multipartBody)
                        .build();
            } else {
                request = new Request.Builder()
                        .url(fullUrlString)
                        .addHeader("GX-Auth-Token", token)
                        .addHeader("GX-App-Edition", getAppVersionCode())
                        .addHeader("GX-OS", "2")
                        .addHeader("User-Agent", ServerConfig.getRequestMonitor().getUserAgent())
                        .post(multipartBody)
                        .build();
            }

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // -1 stands in the monitor's code argument when no HTTP status exists because
                    // the request failed at the transport level.
                    ServerConfig.getRequestMonitor().onRequestError(e, -1, fullUrlString);
                    notifyFailure(e, responseCallback, fullUrlString);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // For non-2xx statuses the body is not parsed; the response is closed here
                    // because handleResponse, which would otherwise consume it, is skipped.
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        ServerConfig.getRequestMonitor().onRequestError(null, code, fullUrlString);
                        notifyFailure(new Exception("请求不成功" + code), responseCallback, fullUrlString);
                        response.close();
                        return;
                    }

                    handleResponse(fullUrlString, response, key, typeReference, responseCallback);
                }
            });
        } catch (Exception e) {
            // Failures before the request is queued, such as a malformed URL or a serialization
            // error, are reported through the same ERROR_CALLBACK path.
            notifyFailure(e, responseCallback, fullUrlString);
        }
    }




    /**
     * JSON动态类型转换
     */
    public static <T> T parseResponseData(String stringValue, TypeReference<T> valueTypeRef) throws IOException {
        // Chooses the conversion by comparing the reference's Type with ==: TypeReference<String>
        // returns the data unchanged, JsonObject and JsonArray are built directly from the text,
        // and any other type goes to Jackson.
        if (valueTypeRef.getType() == String.class) {
            return (T) stringValue;
        }

        if (valueTypeRef.getType() == JsonObject.class) {
            return (T) new JsonObject(stringValue);
        }

        if (valueTypeRef.getType() == JsonArray.class) {
            return (T) new JsonArray(stringValue);
        }

        // Jackson errors surface as IOException, which handleResponse catches and reports as
        // ERROR_CALLBACK.
        return JsonUtil.readValue(stringValue, valueTypeRef);
    }

    /**
     * Replaces the token for all later requests; requests already built keep the token they were
     * built with.
     */
    public static void setAuthToken(String authToken) {
        HttpRequestHelper.authToken = authToken;
    }

    public static <T> void uploadFileEncrypted(String urlString, String filePath, Object body, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        // Same as uploadFile with the DES key from HttpClientProvider, so both the "data" part and
        // the response data are encrypted.
        uploadFile(urlString, filePath, body, HttpClientProvider.getDesKey(), typeReference, responseCallback);
    }

    /**
     * 上传文件 表单提交
     * @param urlString 上传的url
     * @param filePath  上传的文件本地路径
     * @param body  body代表要提交的参数对象
     * @param key  使用des加密使用的密钥，可为null（null代表不加密）
     * @param typeReference  请求结果typeReference，用于json转对象
     * @param responseCallback  请求响应回调
     */
    public static <T> void uploadFile(String urlString, String filePath, Object body, @Nullable String key, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        // Builds a form with an optional "file" part and an optional "data" part; an empty
        // filePath means no file part, a missing file ends as ERROR_CALLBACK, and sending neither
        // part reports ERROR without any request.
        try {
            OkHttpClient httpClient = HttpClientManager.getInstance().getClient();
            // null, unlike postRequest's "", so a null body leaves out the "data" part entirely.
            String bodyStr = null;
            if (body != null) {
                bodyStr = JsonUtil.writeValueAsString(body);
                if (key != null) {
                    bodyStr = DesCrypto.encrypt(bodyStr, key);
                }
            }
            File file = null;
            RequestBody requestBody = null;
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
                if (!file.exists()) {
                    // This IOException is caught by the outer catch and reported through
                    // notifyFailure as ERROR_CALLBACK.
                    throw new IOException("File is not exists!");
                }
                // Every uploaded file gets this text/x-markdown media type, whatever its real
                // content.
                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
                requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
            }

            // When neither a file nor a body is present, ERROR is reported directly and nothing is
            // sent.
            if (file == null && bodyStr == null) {
                if (responseCallback != null) {
                    responseCallback.onFailure(MTResponseBase.ERROR);
                }
                return;
            }

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if (file != null) {
                builder.addFormDataPart("file", file.getName(), requestBody);
            }

            if (bodyStr != null) {
                builder.addFormDataPart("data", bodyStr);
            }

            MultipartBody multipartBody = builder.build();
            // authToken must be non-null here, because addHeader rejects null; with a null token
            // the outer catch reports ERROR_CALLBACK.
            Request request = new Request.Builder()
                    .url(urlString)
                    .addHeader("GX-Auth-Token", authToken)
                    .addHeader("GX-App-Edition", getAppVersionCode())
                    .addHeader("GX-OS", "2")
                    .addHeader("User-Agent", ServerConfig.getRequestMonitor().getUserAgent())
                    .post(multipartBody)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    ServerConfig.getRequestMonitor().onRequestError(e, -1, urlString);
                    notifyFailure(e, responseCallback, urlString);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // Unlike postRequest, a non-2xx response is only reported to the monitor and
                    // then still parsed by handleResponse, so an error body that is not an
                    // envelope ends as ERROR_CALLBACK.
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        ServerConfig.getRequestMonitor().onRequestError(null, code, urlString);
                    }

                    handleResponse(urlString, response, key, typeReference, responseCallback);
                }
            });
        } catch (Exception e) {
            notifyFailure(e, responseCallback, urlString);
        }
    }

    /**
     * Sends a main file as "file" and a second file as "fileThumb", plus "data" when a body is
     * given; both files must exist, and as in uploadFile a non-null authToken is required.
     */
    public static <T> void uploadFileWithThumbnail(String urlString, String filePath, String thumbmailPath, Object body, @Nullable String key, TypeReference<T> typeReference, @Nullable ResponseCallback<T> responseCallback) {
        try {
            OkHttpClient httpClient = HttpClientManager.getInstance().getClient();
            String bodyStr = null;
            if (body != null) {
                bodyStr = JsonUtil.writeValueAsString(body);
                if (key != null) {
                    bodyStr = DesCrypto.encrypt(bodyStr, key);
                }
            }
            File file = new File(filePath);
            File thumbnailFile = new File(thumbmailPath);
            // A missing file or thumbnail reports ERROR_CALLBACK at once without sending anything;
            // a null path throws earlier in the File constructor and reaches the outer catch
            // instead.
            if (!file.exists() || !thumbnailFile.exists()) {
                if (responseCallback != null) {
                    responseCallback.onFailure(MTResponseBase.ERROR_CALLBACK);
                }
                return;
            }
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
            RequestBody thumbnailBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, thumbnailFile);
            MultipartBody.Builder builder;
            if (bodyStr == null) {
                builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), requestBody)
                        .addFormDataPart("fileThumb", thumbnailFile.getName(), thumbnailBody);
            } else {
                builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), requestBody)
                        .addFormDataPart("fileThumb", thumbnailFile.getName(), thumbnailBody)
                        .addFormDataPart("data", bodyStr);
            }

            MultipartBody multipartBody = builder.build();
            Request request = new Request.Builder()
                    .url(urlString)
                    .addHeader("GX-Auth-Token", authToken)
                    .addHeader("GX-App-Edition", getAppVersionCode())
                    .addHeader("GX-OS", "2")
                    .addHeader("User-Agent", ServerConfig.getRequestMonitor().getUserAgent())
                    .post(multipartBody)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    ServerConfig.getRequestMonitor().onRequestError(e, -1, urlString);
                    notifyFailure(e, responseCallback, urlString);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // As in uploadFile, a non-2xx status is only logged to the monitor before the
                    // body goes to handleResponse.
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        ServerConfig.getRequestMonitor().onRequestError(null, code, urlString);
                    }

                    handleResponse(urlString, response, key, typeReference, responseCallback);
                }
            });
        } catch (Exception e) {
            notifyFailure(e, responseCallback, urlString);
        }
    }



    /**
     * onResponse may receive null when a successful envelope had no data; onFailure receives
     * either the server's envelope or one of the shared constants such as ERROR_CALLBACK or ERROR.
     */
    public interface ResponseCallback<T> {
        void onResponse(T data);

        void onFailure(MTResponseBase responseBase);
    }
}
