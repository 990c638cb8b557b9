/*
 * Linear search in iteration order.
 */
package app.media.composition.util.collection;

import java.util.List;
import java.util.function.Predicate;

public final class ListUtils {
    private ListUtils() {
    }

    /** The first element that matches, or null. */
    public static <T> T find(List<T> list, Predicate<T> predicate) {
        // A null list gives null. A matching element that is itself null also gives null.
        if (list == null) return null;
        for (T t : list) {
            if (predicate.test(t)) return t;
        }
        return null;
    }
}
