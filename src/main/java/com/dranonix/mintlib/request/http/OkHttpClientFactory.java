/*
 * Builds a new OkHttpClient whose connect, read and write timeouts are each 45 seconds; each call
 * returns a separate client.
 */
package com.dranonix.mintlib.request.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory {
    public static OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS);
        return builder.build();
    }
}
