package app.core.render.util.debug;

import android.util.Log;

import java.util.function.BooleanSupplier;

/** Logs a failed internal check; rendering goes on. */
public final class DebugAssert {
    private DebugAssert() {
    }

    public static void check(BooleanSupplier condition) {
        if (!condition.getAsBoolean()) {
            Log.e("DebugAssert", "check failed", new IllegalStateException());
        }
    }
}
