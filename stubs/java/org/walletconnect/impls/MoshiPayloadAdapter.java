/** Stand-in for WalletConnect v1's payload adapter: JSON-RPC messages as maps, through Moshi. */
package org.walletconnect.impls;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

public class MoshiPayloadAdapter {
    private final JsonAdapter<Map<String, Object>> adapter;

    /**
     * Ignores its client argument and, unlike the library's adapter, writes unencrypted JSON.
     */
    public MoshiPayloadAdapter(OkHttpClient client) {
        adapter = new Moshi.Builder().build().adapter(Types.newParameterizedType(Map.class, String.class, Object.class));
    }

    public String write(Map<String, Object> message) {
        return adapter.toJson(message);
    }

    public Map<String, Object> read(String json) throws IOException {
        return adapter.fromJson(json);
    }
}
