package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** One shared Handler per Looper. */
public final class HandlerUtils {
    private static final Map<Looper, Handler> handlers = new HashMap<>();

    private HandlerUtils() {
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    public static synchronized Handler getHandler(Looper looper) {
        Handler h = handlers.get(looper);
        if (h == null) {
            h = new Handler(looper);
            handlers.put(looper, h);
        }
        return h;
    }
}
