package share.lib.system;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareFileUtils {
    private ShareFileUtils() {
    }

    /** A content Uri for a file to share, from the app's FileProvider ("<package>.fileprovider"). */
    public static Uri getFileUri(Context context, String mimeType, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
