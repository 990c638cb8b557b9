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

    /** Opens the url as openLink does and tells whether the app with this package is installed. */
    public static boolean isAppInstalled(Context context, String packageName, String url) {
        openLink(context, packageName, url);
        return isInstalled(context, packageName);
    }

    private static boolean isInstalled(Context context, String packageName) {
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
        if (isInstalled(context, packageName)) {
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
