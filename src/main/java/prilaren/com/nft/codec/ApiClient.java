/*
 * Wraps the shared OkHttp client for asynchronous GET and form-POST calls whose results arrive
 * through ResultCallback. GET replies are parsed straight from the body. POST parameters are
 * serialized to JSON, optionally DES-encrypted with a key, and sent as one form field. Their
 * replies are unwrapped from a ResponseBean envelope whose data is decrypted with the same key
 * before parseBody turns it into T. Transport and HTTP errors are reported to ServerConfig, and
 * local exceptions reach onFailure wrapped in a ResponseBean under the ERROR result code.
 */
package prilaren.com.nft.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.IOException;
import java.util.Map;

import core.lib.server.ServerConfig;

import prilaren.com.nft.http.resposeBean.ResponseBase;
import prilaren.com.nft.http.resposeBean.ResponseBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
    /**
     * Receives either the parsed result or a ResponseBean describing the failure; a server-side
     * rejection passes the server's own envelope through unchanged.
     */
    public interface ResultCallback<T> {
        void onResponse(T t);

        void onFailure(ResponseBean body);
    }

    /**
     * Builds a ResponseBean with the ERROR code and the exception message, which may be null; with
     * a null callback there is no one to tell, so nothing happens.
     */
    private static void notifyFailure(Exception e, @Nullable ResultCallback<?> callback) {
        if (callback == null) {
            return;
        }
        callback.onFailure(new ResponseBean(ResponseBase.ERROR.getResultCode(), e.getMessage()));
    }

    /**
     * Unwraps a POST reply. The body is read as a ResponseBean envelope. Only when its result code
     * equals SUCCESS is the data field decrypted (if key is non-null) and parsed into T; otherwise
     * the envelope itself goes to onFailure.
     */
    private static <T> void handleResponse(@NonNull Response response, @Nullable String key, TypeReference<T> typeReference, @Nullable ResultCallback<T> callback) {
        // With no callback the body is never read, so the response is closed here to release its
        // connection.
        if (callback == null) {
            response.close();
            return;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            notifyFailure(new NullPointerException("Response body is Null"), callback);
            return;
        }

        // Any JSON, decryption or parse exception lands in the catch and is reported as an ERROR
        // failure instead of escaping onto OkHttp's callback thread.
        try {
            String jsonString = responseBody.string();
            ResponseBean responseBean = JsonUtil.readValue(jsonString, ResponseBean.class);
            if (responseBean.getResultCode() == ResponseBase.SUCCESS.getResultCode()) {
                if (key != null) {
                    // The data is replaced in place so parseBody sees plaintext; DesCipher.decrypt
                    // returns an empty string rather than throwing when decryption fails.
                    String decryptData = DesCipher.decrypt(responseBean.getData(), key);
                    responseBean.setData(decryptData);
                }

                T t = parseBody(responseBean.getData(), typeReference);
                callback.onResponse(t);
            } else {
                callback.onFailure(responseBean);
            }
        } catch (Exception e) {
            notifyFailure(e, callback);
        }
    }

    /**
     * Cancels every queued and running call made through the shared client held by
     * HttpClientHolder.
     */
    public static void cancelAll() {
        HttpClientHolder.getInstance().cancelAll();
    }

    public static <T> void getAsync(String url, TypeReference<T> typeReference, @NonNull ResultCallback<T> callback) {
        getAsyncWithHeaders(url, null, typeReference, callback);
    }

    /**
     * Adds the caller's headers, skipping null values, plus the User-Agent from ServerConfig, then
     * delivers the body through parseBody with no envelope unwrapping or decryption.
     */
    public static <T> void getAsyncWithHeaders(String url, @Nullable Map<String, String> headers, TypeReference<T> typeReference, @NonNull ResultCallback<T> callback) {
        try {
            OkHttpClient client = HttpClientHolder.getInstance().getClient();

            final Request.Builder builder = new Request.Builder()
                    .url(url);

            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    if (value == null) {
                        continue;
                    }
                    builder.addHeader(key, value);
                }
            }
            // addHeader appends rather than replaces, so a User-Agent supplied in headers is sent
            // alongside the ServerConfig one, not overridden.
            final Request request = builder
                    .get()
                    .addHeader("User-Agent", ServerConfig.getInstance().getUserAgent())
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // -1 stands for "no HTTP status", distinguishing transport failures from the
                    // status codes reported for non-2xx replies.
                    ServerConfig.getInstance().reportRequestError(e, -1, url);
                    notifyFailure(e, callback);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // isSuccessful covers codes 200 to 299; anything else is reported and closed
                    // here without reading the body.
                    if (!response.isSuccessful()) {
                        ServerConfig.getInstance().reportRequestError(null, response.code(), url);
                        notifyFailure(new Exception("请求不成功" + response.code()), callback);
                        response.close();
                        return;
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        notifyFailure(new NullPointerException("Response body is Null"), callback);
                        return;
                    }

                    try {
                        // body.string() reads the whole reply into memory and closes the body
                        // before parsing starts.
                        T t =  parseBody(body.string(), typeReference);
                        callback.onResponse(t);
                    } catch (Exception e) {
                        notifyFailure(e, callback);
                    }

                }
            });
        } catch (Exception e) {
            // Errors thrown while building the request, such as an invalid URL rejected by
            // Request.Builder, reach the callback on the caller's own thread, not an OkHttp
            // thread.
            notifyFailure(e, callback);
        }
    }

    /**
     * A String TypeReference makes parseBody return the body text unchanged.
     */
    public static void getString(String url, @NonNull ResultCallback<String> callback) {
        getAsync(url, new TypeReference<String>(){}, callback);
    }

    public static <T> void postAsync(String url, Object param, TypeReference<T> typeReference, @Nullable ResultCallback<T> callback) {
        postAsyncWithKey(url, param, null, typeReference, callback);
    }

    public static <T> void postAsyncWithKey(String url, Object param, @Nullable String key, TypeReference<T> typeReference, @Nullable ResultCallback<T> callback) {
         postEncrypted(null, url, param, key, typeReference, callback);
    }

    /**
     * A non-null token is sent as an X-Auth-Token header; with a null token the request carries
     * only the User-Agent header.
     */
    public static <T> void postEncrypted(@Nullable String token, String url, Object param, @Nullable String key, TypeReference<T> typeReference, @Nullable ResultCallback<T> callback) {
        try {
            OkHttpClient client = HttpClientHolder.getInstance().getClient();

            String encryptData = JsonUtil.writeValueAsString(param);
            // The same key is later used by handleResponse to decrypt the reply data; with a null
            // key both directions stay plain JSON.
            if (key != null) {
                encryptData = DesCipher.encrypt(encryptData, key);
            }

            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("data", encryptData)
                    .build();

            final Request request;
            if (token == null) {
                request = new Request.Builder()
                        .url(url)
                        .addHeader("User-Agent", ServerConfig.getInstance().getUserAgent())
                        .post(requestBody)
                        .build();
            } else {
                request = new Request.Builder()
                        .url(url)
                        .addHeader("X-Auth-Token", token)
                        .addHeader("User-Agent", ServerConfig.getInstance().getUserAgent())
                        .post(requestBody)
                        .build();
            }

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    ServerConfig.getInstance().reportRequestError(e, -1, url);
                    notifyFailure(e, callback);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // Non-2xx replies are reported but still handed to handleResponse, which tries
                    // to read them as an envelope; a body that does not parse ends in an ERROR
                    // failure.
                    if (!response.isSuccessful()) {
                        ServerConfig.getInstance().reportRequestError(null, response.code(), url);
                    }
                    handleResponse(response, key, typeReference, callback);
                }
            });
        } catch (Exception e) {
            // Like the GET path, synchronous errors here are delivered on the caller's thread
            // before any request is sent.
            notifyFailure(e, callback);
        }
    }

    /**
     * Chooses the conversion by exact Type identity: String returns the body as is, and two
     * further types are built by passing the body string to their constructors. Anything else is
     * deserialized by JsonUtil. Because == is used, a generic target such as List<String> is never
     * matched and always goes through JsonUtil.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseBody(String body, TypeReference<T> typeReference) throws Exception {
        if (typeReference.getType() == String.class) {
            return (T) body;
        }
        if (typeReference.getType() == k.b.c_2.class) {
            return (T)new k.b.c_2(body);
        }
        if (typeReference.getType() == k.b.a.class) {
            return (T)new k.b.a(body);
        }

        return JsonUtil.readValue(body, typeReference);
    }

}
