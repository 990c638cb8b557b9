/*
 * Sends asynchronous HTTP GET requests through one OkHttpClient with 120-second timeouts, which is
 * separate from the client in HttpClientManager. Query parameters are URL-encoded and appended to
 * the URL, and the response goes to the caller's OkHttp callback.
 */
package com.dranonix.mintlib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.prilaren.utils.Logger;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRequestUtil {
    /**
     * Holder idiom: the instance, and with it the client, is created on the first getInstance
     * call, and class initialization ensures this happens only once.
     */
    private static class InstanceHolder {
        public static HttpRequestUtil instance = new HttpRequestUtil();
    }

    private final OkHttpClient client;

    public static HttpRequestUtil getInstance() {
        return InstanceHolder.instance;
    }

    public void get(String url, Map<String, String> param, Callback callback) {
        if (!url.contains("?")) {
            url += "?";
        }
        StringBuilder builder = new StringBuilder(url);
        if (param != null) {
            for (String key : param.keySet()) {
                try {
                    builder.append("&");
                    builder.append(key);
                    builder.append("=");
                    builder.append(URLEncoder.encode(param.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("TAG", "getUserERC721TokenTransfers: " + builder);
        Request request = new Request.Builder().url(builder.toString()).addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.127 Safari/537.36").build();
        // enqueue returns at once; the callback later runs on an OkHttp worker thread, not on the
        // Android main thread.
        client.newCall(request).enqueue(callback);
    }

    private HttpRequestUtil() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        client = builder.connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }
}
