/*
 * Reports whether the device has usable internet access. On Android M and later it asks
 * ConnectivityManager whether the active network has been validated. On older releases it runs a
 * blocking ping of a fixed public host through Runtime.exec and treats exit status 0 as reachable.
 * The child process's streams are closed and the process destroyed after each attempt, whether or
 * not it succeeds.
 */
package prilaren.com.nft.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetwork needs API 23; if no capabilities come back, the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities!=null) {
                // VALIDATED means the system's own connectivity check succeeded, not merely that a
                // link is up.
                result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } else {
            result = isPingReachable();
        }

        return result;
    }

    public static final boolean isPingReachable() {
        Runtime runtime = Runtime.getRuntime();
        boolean reachable = false;
        Process process = null;
        try {
            // ping -c 3 sends three echo requests, and waitFor blocks the calling thread until
            // ping exits.
            process = runtime.exec("ping -c 3 www.baidu.com");
            int exitValue = process.waitFor();
            Log.i("Avalible", "Process:" + exitValue);
            if (exitValue == 0) {
                reachable = true;
            }

        } catch (Exception e) {
            // Any failure to start or wait for the process counts as unreachable.
            e.printStackTrace();
            reachable = false;
        } finally {
            if (process != null) {
                // All three pipes are closed and the process destroyed even when waitFor was
                // interrupted, so the child's file descriptors do not linger.
                closeQuietly(process.getOutputStream());
                closeQuietly(process.getInputStream());
                closeQuietly(process.getErrorStream());
                process.destroy();
            }
        }
        return reachable;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
