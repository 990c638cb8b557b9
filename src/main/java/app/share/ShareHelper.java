/*
 * Builds ACTION_SEND intents, wraps them in a chooser titled chooserTitle and starts them from the
 * held Activity. The constructor prepares default share text from the app label and a store link,
 * and every share path adds it as EXTRA_TEXT only when it is non-empty. The path- and bitmap-based
 * methods turn a File into a URI (a FileProvider content URI on API 24 and later, a file URI
 * before that), store it in fileUri and hand it to shareImage or shareZip.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.prilaren.utils.FileUtils;

import java.io.File;

/**
 * 分享辅助类
 */

public class ShareHelper {
    final Activity activity;
    String shareText;
    /**
     * Set by shareBitmap, shareImageFile and shareZipFile, so a later share() call attaches the
     * last file stored here as EXTRA_STREAM.
     */
    Uri fileUri;
    String mimeType = "text/plain";
    String chooserTitle = "Share";

    public ShareHelper(Activity activity) {
        this.activity = activity;
        try {
            PackageManager manager = activity.getPackageManager();
            String packageName = activity.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            String appName = info.applicationInfo.loadLabel(activity.getPackageManager()).toString();
            // Positional arguments give the label, a newline and a store link built from the
            // package name.
            shareText = String.format("%1$s \nhttps://play.google.com/store/apps/details?id=%2$s", appName, info.packageName);

            // Two exact label matches replace that text with a different link format.
            if (appName.equals("修图君抠图P图大师")) {
                shareText = String.format("%1$s \nhttps://appgallery1.huawei.com/#/app/YOUR_APP_ID", appName);
            } else if (appName.equals("P图大师APP")) {
                shareText = String.format("%1$s: https://android.myapp.com/myapp/detail.htm?apkName=%2$s", appName, info.packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure shareText stays null, so no share method adds EXTRA_TEXT.
            e.printStackTrace();
        }
    }

    public void share() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(mimeType);
        if (fileUri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }
        if (shareText != null && !"".equals(shareText)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser makes the system show a target picker with chooserTitle as its heading.
        Intent shareIntent = Intent.createChooser(sendIntent, chooserTitle);
        activity.startActivity(shareIntent);
    }

    public void shareBitmap(Bitmap bitmap) {
        // Every call writes the same share.png, overwriting the previous bitmap before the URI is
        // built.
        String shareFilePath = activity.getExternalFilesDir("share") + "/share.png";
        FileUtils.saveBitmap(bitmap, shareFilePath);

        File shareFile = new File(shareFilePath);
        fileUri = null;
        if (fileUri == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus .fileprovider; FileProvider.getUriForFile
                // throws IllegalArgumentException when no matching provider path covers the file.
                fileUri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", shareFile);
            } else {
                fileUri = Uri.fromFile(shareFile);
            }
        }
        shareImage(fileUri);
    }

    public void shareImage(Uri uri) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // The URI goes in as EXTRA_STREAM as given, with no null check, unlike share().
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (shareText != null && !"".equals(shareText))
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(sendIntent, chooserTitle);
        activity.startActivity(shareIntent);
    }

    /**
     * Resolves fileUri from imagePath on every call.
     */
    public void shareImageFile(String imagePath) {
        File shareFile = new File(imagePath);
        fileUri = null;
        if (fileUri == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", shareFile);
            } else {
                fileUri = Uri.fromFile(shareFile);
            }
        }
        shareImage(fileUri);
    }

    public void shareZip(Uri uri) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/zip");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (shareText != null && !"".equals(shareText))
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(sendIntent, chooserTitle);
        activity.startActivity(shareIntent);
    }

    /**
     * Resolves fileUri from pathname on every call.
     */
    public void shareZipFile(String pathname) {
        File shareFile = new File(pathname);
        fileUri = null;
        if (fileUri == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", shareFile);
            } else {
                fileUri = Uri.fromFile(shareFile);
            }
        }
        shareZip(fileUri);
    }
}
