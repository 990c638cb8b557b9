package prilaren.com.nft.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import java.io.File;

import share.lib.system.Share;
import share.lib.system.ShareFileUtils;

/** Shares a saved file through the system share sheet, on the main thread. */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * saveToAlbum copies the image into the photo album instead of sharing it. targetPackage and
     * text are optional; onDone (may be null) runs afterwards. The first flag is not used here.
     */
    public void shareImage(String path, boolean fromProject, boolean saveToAlbum, String targetPackage, String text, Runnable onDone) {
        ThreadUtils.runOnUi(() -> {
            if (saveToAlbum) {
                boolean ok = BitmapUtils.copyToAlbum(activity, path, null);
                ToastUtils.show(ok ? "Saved to album" : "Save failed");
            } else {
                shareFile(path, "image/*", targetPackage, text);
            }
            if (onDone != null) onDone.run();
        });
    }

    public void shareText(String path, boolean fromProject, String mimeType, String targetPackage, String text, Runnable onDone) {
        ThreadUtils.runOnUi(() -> {
            shareFile(path, mimeType, targetPackage, text);
            if (onDone != null) onDone.run();
        });
    }

    private void shareFile(String path, String mimeType, String targetPackage, String text) {
        if (path == null || activity.isFinishing()) return;
        File file = new File(path);
        try {
            new Share.Builder(activity)
                    .setContentType(mimeType)
                    .setShareFileUri(ShareFileUtils.getFileUri(activity, mimeType, file))
                    .setTargetPackage(targetPackage)
                    .setText(text)
                    .build()
                    .share();
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("No app can share this file.");
        }
    }
}
