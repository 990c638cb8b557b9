/*
 * Lazily creates one process-wide holder and, on the first getClient call, one OkHttp client
 * shared by every ApiClient request.
 */
package prilaren.com.nft.codec;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private OkHttpClient client;

    public static HttpClientHolder instance;

    private HttpClientHolder() {}

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Before any getClient call there is no client and nothing to cancel.
     */
    public void cancelAll() {
        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }

    public OkHttpClient getClient() {
        if (client == null) {
            client = HttpClientFactory.createClient();
        }
        return client;
    }

}
