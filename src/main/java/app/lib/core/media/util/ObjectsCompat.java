/*
 * Null-tolerant equality and hashing, passed straight to Objects and Arrays.
 */
package app.lib.core.media.util;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectsCompat {
    private ObjectsCompat() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * A null array hashes to 0.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
