/*
 * Reports whether the active network, looked up through App's application context, exists and is
 * connected; no active network yields false.
 */
package prilaren.com.nft.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import prilaren.com.nft.App;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
