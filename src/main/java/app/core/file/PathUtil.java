/*
 * Null-tolerant path checks: content URIs count as existing without any lookup, other paths are
 * checked on the file system.
 */
package app.core.file;

import java.io.File;

public final class PathUtil {
    private PathUtil() {
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean fileExists(String path) {
        return path != null && (isContentUri(path) || new File(path).exists());
    }
}
