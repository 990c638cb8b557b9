/*
 * Builds the OkHttpClient that PostMan keeps for its form, JSON and upload posts, with the
 * connect, read and write timeouts each set to 45 seconds.
 */
package prilaren.com.nft.http.unidream;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OKHttpClientHelper {

    /**
     * Returns a new client on every call. PostMan calls it once in its constructor, so its single
     * instance reuses one client and its connection pool. asynGet does not use it and builds its
     * own client per request with caller-given timeouts.
     */
    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(45, TimeUnit.SECONDS)//连接超时
                .readTimeout(45, TimeUnit.SECONDS)//Set the read timeout to 45 seconds
                .writeTimeout(45, TimeUnit.SECONDS)//写超时
                .build();
    }

    private static class UnSafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static SSLSocketFactory getSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new UnSafeTrustManager()},new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

}
