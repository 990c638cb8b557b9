/*
 * Copies the bytes behind a content Uri into a file at the given path, creating missing parent
 * folders, and returns true only when the whole stream was copied.
 */
package prilaren.com.nft.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class MathUtils {
    private MathUtils() {
    }

    /** Copies the content behind a Uri to a file. */
    public static boolean copyFromUri(Context context, String dstPath, Uri uri) {
        File out = new File(dstPath);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            // The output file is already opened, and so created or emptied, before this null
            // check.
            if (in == null) return false;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
