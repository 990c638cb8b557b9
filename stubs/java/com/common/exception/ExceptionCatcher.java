// Stand-in for the crash catcher of the maker's common library (not served). An uncaught exception
// goes to the handler, then, after the delay, on to the thread's previous default handler.
package com.common.exception;

public final class ExceptionCatcher {
    private static long delay;
    private static volatile ExceptionHandler handler;
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    private ExceptionCatcher() {
    }

    public static void setDelay(long millis) {
        delay = millis;
    }

    public static synchronized void setHandler(ExceptionHandler h) {
        handler = h;
        if (!installed) {
            installed = true;
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                ExceptionHandler current = handler;
                if (current != null) {
                    current.onException(throwable);
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ignored) {
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
    }
}
