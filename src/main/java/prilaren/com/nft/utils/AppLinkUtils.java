package prilaren.com.nft.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Opens a link in a given app (Twitter, Discord, Play Store) when it is installed, else in the browser. */
public class AppLinkUtils {
    private AppLinkUtils() {
    }

    /** Whether the app with this package is installed; the url is what the caller would open in it. */
    public static boolean isAppInstalled(Context context, String packageName, String url) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the url in the app when installed, otherwise in whatever handles it. */
    public static void openLink(Context context, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isAppInstalled(context, packageName, url)) {
            intent.setPackage(packageName);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static void openAppOrUrl(Context context, String packageName, String url) {
        openLink(context, packageName, url);
    }
}
