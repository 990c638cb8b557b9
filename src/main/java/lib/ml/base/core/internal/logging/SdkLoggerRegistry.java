/*
 * Hands out one shared SdkLogger per component name, made on first request and never removed.
 */
package lib.ml.base.core.internal.logging;

import java.util.HashMap;
import java.util.Map;

/** One logger per component name. */
public final class SdkLoggerRegistry {
    private static final Map<String, SdkLogger> loggers = new HashMap<>();

    private SdkLoggerRegistry() {
    }

    /**
     * Synchronized, so concurrent first calls for a name still get one instance.
     */
    public static synchronized SdkLogger get(String component) {
        SdkLogger l = loggers.get(component);
        if (l == null) {
            // Tag "MlKit" with prefix "name: ", e.g. component "Scan" logs "Scan: message".
            l = new SdkLogger("MlKit", component + ": ");
            loggers.put(component, l);
        }
        return l;
    }
}
