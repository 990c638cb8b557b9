package app.common;

import com.dranonix.mintlib.request.http.HttpClientManager;

import okhttp3.OkHttpClient;

/**
 * The mint backend's HTTP client and the DES key and IV its request and response bodies use. Key
 * and IV are settings (system properties "mint.des.key" / "mint.des.iv"), so the app and the
 * backend it talks to agree on them.
 */
public class HttpClientProvider {

    private HttpClientProvider() {
    }

    public static OkHttpClient getClient() {
        return HttpClientManager.getInstance().getClient();
    }

    public static String getDesKey() {
        return System.getProperty("mint.des.key", "mintkey8");
    }

    public static String getDesIv() {
        return System.getProperty("mint.des.iv", "mint-iv8");
    }
}
