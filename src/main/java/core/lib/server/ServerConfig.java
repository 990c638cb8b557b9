package core.lib.server;

import android.os.Build;
import android.util.Log;

import com.prilaren.utils.AppContext;

/**
 * Where the resource server is, the request User-Agent, and the report of failed requests.
 * The resource base URL defaults to the code's resource host; the system property
 * "nft.res.baseUrl" or {@link #setResBaseUrl} points it elsewhere (e.g. a local server).
 * The boolean arguments (release host) are kept for the callers; there is one host.
 */
public class ServerConfig {
    public static final String DEFAULT_RES_BASE_URL = "http://cdn.example/app_android/";
    private static final ServerConfig INSTANCE = new ServerConfig();

    private volatile String resBaseUrl = System.getProperty("nft.res.baseUrl", DEFAULT_RES_BASE_URL);
    private volatile Runnable downloadErrorCallback;
    private volatile boolean errorReported;

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /** The monitor that request helpers report to: this same config. */
    public static ServerConfig getRequestMonitor() {
        return INSTANCE;
    }

    public void setResBaseUrl(String url) {
        resBaseUrl = url.endsWith("/") ? url : url + "/";
    }

    public String getResBaseUrl(boolean release) {
        return resBaseUrl;
    }

    /** The full URL of a resource path on the resource server. */
    public String getResUrl(boolean release, String path) {
        if (path == null) return null;
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return resBaseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    public String getResourceUrl(boolean release, String path) { return getResUrl(release, path); }

    /** A resource path as the URL to fetch it from. */
    public String decodeParam(boolean release, String path) { return getResUrl(release, path); }

    /** A resource path as the URL to request (its callers fetch the result). */
    public String encodeParam(boolean release, String path) { return getResUrl(release, path); }

    public String getUserAgent() {
        String pkg = AppContext.context != null ? AppContext.context.getPackageName() : "app";
        return pkg + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Shown to the user once per run, when the first request fails. */
    public void setDownloadErrorCallback(Runnable callback) {
        downloadErrorCallback = callback;
    }

    public void reportRequestError(Throwable e, int code, String url) {
        Log.w("ServerConfig", "request failed (" + code + "): " + url, e);
        Runnable cb = downloadErrorCallback;
        if (cb != null && !errorReported) {
            errorReported = true;
            cb.run();
        }
    }

    public void onRequestError(Throwable e, int code, String url) { reportRequestError(e, code, url); }
}
