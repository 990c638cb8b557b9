/**
 * Stand-in for WalletConnect v1's bridge transport, over the local bridge's plain HTTP form:
 * POST {bridge}/{topic} publishes a message, GET {bridge}/{topic} takes the messages waiting.
 */
package org.walletconnect.impls;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpTransport {
    private final OkHttpClient client;
    private final String bridge;

    OkHttpTransport(OkHttpClient client, String bridge) {
        this.client = client;
        this.bridge = bridge.endsWith("/") ? bridge.substring(0, bridge.length() - 1) : bridge;
    }

    /**
     * The library's transport keeps one WebSocket open and gets messages pushed; here each publish
     * is a separate POST and messages come only through take.
     */
    void publish(String topic, String message) throws IOException {
        Request request = new Request.Builder().url(bridge + "/" + topic)
                .post(RequestBody.create(MediaType.parse("application/json"), message)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("bridge answered " + response.code());
            }
        }
    }

    /** The messages waiting for this topic, as a JSON array. */
    String take(String topic) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(bridge + "/" + topic).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("bridge answered " + response.code());
            }
            return response.body().string();
        }
    }

    public static class Builder {
        private final OkHttpClient client;

        /**
         * The second client is unused.
         */
        public Builder(OkHttpClient client, OkHttpClient shared) {
            this.client = client;
        }

        OkHttpTransport build(String bridge) {
            return new OkHttpTransport(client, bridge);
        }
    }
}
