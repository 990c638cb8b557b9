package app.context.common.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;

public final class IterateUtil {
    private IterateUtil() {
    }

    /** Visits a snapshot, so the action may add or remove elements. */
    public static <T> void forEach(Collection<T> items, Consumer<T> action) {
        if (items == null) return;
        for (T t : new ArrayList<>(items)) action.accept(t);
    }
}
