/*
 * Singleton executor that posts each runnable to a handler on the main looper, obtained through
 * HandlerUtils.
 */
package app.task;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

enum MainThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(@NonNull Runnable runnable) {
        HandlerUtils.getHandler(HandlerUtils.getMainLooper()).post(runnable);
    }
}
