package app.chain;

import com.dranonix.mintlib.request.http.HttpClientManager;
import com.dranonix.mintlib.request.http.MTResponseBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.mint.api.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chain's RPC node and the per-chain key and contract maps the backend hands out: apiKeys
 * (node keys, from queryNodeApiKey), and from queryContract testApiKeys (contracts by chain),
 * backupApiKeys (forbidden contracts) and fallbackApiKeys (flagged contracts). The node's address
 * is the setting "rpc.url".
 */
public class RpcProvider {
    public static Map<Long, List<String>> apiKeys;
    public static Map<Long, List<String>> backupApiKeys;
    public static Map<Long, List<String>> testApiKeys;
    public static Map<Long, List<String>> fallbackApiKeys;

    private static final RpcProvider INSTANCE = new RpcProvider();

    public static RpcProvider getInstance() {
        return INSTANCE;
    }

    private RpcProvider() {
    }

    /** The node URL of a chain: the setting's base, the chain id, and one of its node keys. */
    static String nodeUrl(long chainId) {
        String url = System.getProperty("rpc.url", "https://rpc.example/") + chainId;
        List<String> keys = apiKeys == null ? null : apiKeys.get(chainId);
        if (keys != null && !keys.isEmpty()) {
            url += "/" + keys.get((int) (Math.random() * keys.size()));
        }
        return url;
    }

    /** Asks the node for the connected wallet's pending transaction count (hex string). */
    public void requestNonce(long chainId, ResponseCallback<String> callback) {
        try {
            JSONObject body = new JSONObject().put("jsonrpc", "2.0").put("id", 1)
                    .put("method", "eth_getTransactionCount")
                    .put("params", new JSONArray().put(WalletConnectManager.getInstance().getAccount()).put("pending"));
            Request request = new Request.Builder().url(nodeUrl(chainId))
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
            HttpClientManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onResult(null, MTResponseBase.ERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = null;
                    try {
                        result = new JSONObject(response.body().string()).optString("result", null);
                    } catch (Exception ignored) {
                    }
                    callback.onResult(result, result == null ? MTResponseBase.ERROR : MTResponseBase.SUCCESS);
                }
            });
        } catch (Exception e) {
            callback.onResult(null, MTResponseBase.ERROR);
        }
    }
}
