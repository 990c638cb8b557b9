/*
 * Runs HTTP downloads through one OkHttp client on a pool of three threads, writing each one to a
 * .download file beside the target and renaming it when done. The running map, keyed by local
 * path, holds everyone waiting on that path. notify reads the map for progress and removes the
 * entry on the final SUCCESS or FAIL, so a later request for the same path starts a new download.
 */
package prilaren.com.nft.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import core.lib.server.ServerConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a local file over HTTP. The file appears at its path only once complete.
 * Callbacks come on the download thread: ING with the bytes so far, then SUCCESS or FAIL.
 * A second request for a file that is already downloading joins the running download.
 */
public class DownloadManager {

    public interface DownloadCallback {
        /** key: the key given to download(); current/total: bytes (total -1 when unknown). */
        void onDownloadUpdate(String key, long current, long total, DownloadState state);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * At most three downloads run at once; the rest wait in the pool's queue, already registered
     * in running.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    /** Local path -> the (key, callback) pairs waiting for it. */
    private final Map<String, List<Object[]>> running = new HashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String key, String url, String localPath, DownloadCallback callback) {
        synchronized (running) {
            List<Object[]> waiting = running.get(localPath);
            // A joiner is matched by local path only; its url is ignored, and it hears only the
            // updates sent after it joined.
            if (waiting != null) {
                waiting.add(new Object[]{key, callback});
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(new Object[]{key, callback});
            running.put(localPath, waiting);
        }
        pool.execute(() -> fetch(url, localPath));
    }

    private void fetch(String url, String localPath) {
        File out = new File(localPath);
        File tmp = new File(localPath + ".download");
        long current = 0;
        long total = -1;
        try {
            if (url == null || url.isEmpty()) throw new IOException("no url");
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            Request request = new Request.Builder().url(url)
                    .header("User-Agent", ServerConfig.getInstance().getUserAgent()).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // On an HTTP error status or a missing body, the error is reported with no
                // exception and the status code, and waiters get FAIL with 0 and -1.
                if (!response.isSuccessful() || body == null) {
                    ServerConfig.getInstance().reportRequestError(null, response.code(), url);
                    finish(localPath, 0, -1, DownloadState.FAIL);
                    return;
                }
                total = body.contentLength();
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                        current += n;
                        // Progress is sent once at least 64 KiB have arrived since the last
                        // report, not on every read.
                        if (current - lastReport >= 65536) {
                            lastReport = current;
                            notify(localPath, current, total, DownloadState.ING, false);
                        }
                    }
                }
            }
            if (out.exists()) out.delete();
            // Any old file at the path is removed first; the complete download appears at the path
            // only through this rename.
            if (!tmp.renameTo(out)) throw new IOException("cannot move " + tmp);
            // When the server sent no length, total becomes the byte count, so a 500,000-byte body
            // reports 500,000 of 500,000.
            finish(localPath, current, total < 0 ? current : total, DownloadState.SUCCESS);
        } catch (Exception e) {
            // Any failure, including a failed rename, deletes the partial .download file; waiters
            // get FAIL with the bytes read so far and the last known total.
            tmp.delete();
            ServerConfig.getInstance().reportRequestError(e, -1, url);
            finish(localPath, current, total, DownloadState.FAIL);
        }
    }

    private void finish(String localPath, long current, long total, DownloadState state) {
        notify(localPath, current, total, state, true);
    }

    private void notify(String localPath, long current, long total, DownloadState state, boolean last) {
        List<Object[]> waiting;
        synchronized (running) {
            // The final call removes the entry, so a later download() starts afresh; progress
            // calls copy the list, so callbacks run outside the lock.
            waiting = last ? running.remove(localPath) : new ArrayList<>(running.get(localPath));
        }
        if (waiting == null) return;
        for (Object[] w : waiting) {
            DownloadCallback cb = (DownloadCallback) w[1];
            if (cb == null) continue;
            // A callback that throws is logged and skipped, so the others still get the update.
            try {
                cb.onDownloadUpdate((String) w[0], current, total, state);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
