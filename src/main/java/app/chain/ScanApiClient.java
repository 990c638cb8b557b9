/*
 * Queries a block-explorer HTTP API for a transaction by hash and for ERC-721 transfer history.
 * The host comes from a system property or the chain id, and the API key from a static per-chain
 * pool. Each request builds query parameters and sends a GET through HttpRequestUtil. A network
 * error, a non-2xx status, or a missing or empty body all reduce to a null result on the callback;
 * otherwise the parsed response object is passed through. The client is a lazily created singleton
 * and holds no per-request state.
 */
package app.chain;

import android.text.TextUtils;

import com.dranonix.mintlib.model.MTTransactionHashResponse;
import com.dranonix.mintlib.model.MTUserPolygonERC721TokenResponse;
import com.dranonix.mintlib.utils.HttpRequestUtil;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ScanApiClient {
    private static volatile ScanApiClient instance;

    private ScanApiClient() {
    }

    public static ScanApiClient getInstance() {
        if (instance == null) {
            synchronized (ScanApiClient.class) {
                if (instance == null) {
                    instance = new ScanApiClient();
                }
            }
        }
        return instance;
    }


    /**
     * Uses the proxy module's eth_getTransactionByHash action. The callback may be null, in which
     * case the result is discarded.
     */
    public void getTransactionByHash(long chainId, String txhash, TransactionHashCallback callback) {
        String url = getApiBaseUrl(chainId) + "api";

        Map<String, String> params = new HashMap<>();
        params.put("module", "proxy");
        params.put("action", "eth_getTransactionByHash");
        params.put("txhash", txhash);
        params.put("apikey", pickApiKey(chainId));

        HttpRequestUtil.getInstance().get(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response is closed here without its body being read.
                if (!response.isSuccessful()) {
                    response.close();
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                // Reads the whole body into memory as a string, which also closes the body.
                String string = body.string();
                if (TextUtils.isEmpty(string)) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                Logger.debug("MTScanManager", "onResponse: getTransactionByHash=" + string);
                // The parsed object is passed on as it is; none of its status fields are checked
                // here.
                MTTransactionHashResponse intResponse = JsonUtil.deserialize(string, MTTransactionHashResponse.class);
                if (callback != null) {
                    callback.onResult(intResponse);
                }
            }
        });
    }

    /**
     * @param startblock 起始区块
     * @param endblock   最后区块
     * @param page       页码
     * @param offset     每个页面显示的交易记录个数.
     * @param asc        设置为true时返回的交易按升序创建，设置为false按降序创建
     */
    public void queryErc721Transfers(
            long chainId,
            String contractAddress,
            String userAddress,
            int startblock,
            int endblock,
            int page,
            int offset,
            boolean asc,
            Erc721TransferCallback callback) {
        // Uses the account module's tokennfttx action, filtered by both contract and holder
        // address. page and offset pick a window of results, and sort follows asc.
        String url = getApiBaseUrl(chainId) + "api";

        Map<String, String> params = new HashMap<>();
        params.put("module", "account");
        params.put("action", "tokennfttx");
        params.put("contractaddress", contractAddress);
        params.put("address", userAddress);
        params.put("startblock", String.valueOf(startblock));
        params.put("endblock", String.valueOf(endblock));
        params.put("page", String.valueOf(page));
        params.put("offset", String.valueOf(offset));
        params.put("sort", asc ? "asc" : "desc");
        params.put("apikey", pickApiKey(chainId));

        HttpRequestUtil.getInstance().get(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("MTScanManager", "onFailure: " + e);
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Logger.debug("MTScanManager", "onResponse: " + response.message());
                    response.close();
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                String string = body.string();
                if (TextUtils.isEmpty(string)) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                Logger.debug("MTScanManager", "onResponse: getUserERC721TokenTransfers=" + string);
                MTUserPolygonERC721TokenResponse intResponse = JsonUtil.deserialize(string, MTUserPolygonERC721TokenResponse.class);
                if (callback != null) {
                    callback.onResult(intResponse);
                }
            }
        });
    }

    /**
     * @param offset 每个页面显示的交易记录个数.
     * @param asc    设置为true时返回的交易按升序创建，设置为false按降序创建
     */
    public void queryUserErc721Transfers(long chainId, String contractAddress, String userAddress, int offset, boolean asc, Erc721TransferCallback callback) {
        // Covers the whole history by passing blocks 0 to Integer.MAX_VALUE, but fetches only page
        // 1, so at most offset transfers come back. Getting more needs queryErc721Transfers with
        // later pages.
        queryErc721Transfers(chainId, contractAddress, userAddress, 0, Integer.MAX_VALUE, 1, offset, asc, callback);
    }


    /**
     * Returns a base URL ending in "/", because callers append "api" directly. The scan.api.url
     * system property overrides every chain and so must carry its own trailing slash. Any chain id
     * not listed falls back to the Polygon mainnet host.
     */
    private String getApiBaseUrl(long chainId) {
        if (System.getProperty("scan.api.url") != null) { // the setting: one scanner host for all chains
            return System.getProperty("scan.api.url");
        } else if (chainId == 137L) { // Polygon mainnet
            return "https://api.polygonscan.com/";
        } else if (chainId == 80001L) { // Polygon testnet
            return "https://api-testnet.polygonscan.com/";
        } else if (chainId == 1L) { // Ethereum mainnet
            return "https://api.etherscan.io/";
        } else if (chainId == 4L) { // Rinkeby testnet
            return "https://api-rinkeby.etherscan.io/";
        }
        return "https://api.polygonscan.com/";
    }

    /**
     * Optional per-chain key pools, set from outside this class. A null map, a missing chain entry
     * or an empty list makes pickApiKey fall back to a fixed per-chain default.
     */
    public static Map<Long, List<String>> apiKeysByChain;

    /**
     * Picks uniformly among the configured keys on each request, spreading calls across them. For
     * example, with 3 keys and Math.random() returning 0.7, (int) 2.1 = 2 selects the third key.
     */
    private String pickApiKey(long chainId) {
        if (apiKeysByChain == null || apiKeysByChain.get(chainId) == null || apiKeysByChain.get(chainId).size() == 0) {
            if (chainId == 137L) {
                return "YOUR_POLYGONSCAN_API_KEY";
            } else if (chainId == 80001L) {
                return "YOUR_POLYGONSCAN_API_KEY";
            } else if (chainId == 1L) {
                return "YOUR_ETHERSCAN_API_KEY";
            } else if (chainId == 4L) {
                return "YOUR_ETHERSCAN_API_KEY";
            }
            return "YOUR_POLYGONSCAN_API_KEY";
        }
        // pick a random key among the configured ones
        List<String> strings = apiKeysByChain.get(chainId);
        int i = (int) (Math.random() * strings.size());
        // Caps the index at size - 1 so that get() stays in range.
        i = i < strings.size() ? i : strings.size() - 1;
        return strings.get(i);
    }

    /**
     * Receives the parsed response, or null on any request or HTTP failure.
     */
    public interface TransactionHashCallback {
        void onResult(MTTransactionHashResponse response);
    }

    /**
     * Receives the parsed transfer response, or null on any request or HTTP failure.
     */
    public interface Erc721TransferCallback {
        void onResult(MTUserPolygonERC721TokenResponse response);
    }
}
