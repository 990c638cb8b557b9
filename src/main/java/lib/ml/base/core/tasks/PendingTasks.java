/*
 * Builds tasks that have already failed.
 */
package lib.ml.base.core.tasks;

import app.lib.base.common.tasks.PendingTask;
import app.lib.base.common.tasks.TaskCompleter;

/** Tasks that are already finished. */
public final class PendingTasks {
    private PendingTasks() {
    }

    public static <T> PendingTask<T> forException(Exception e) {
        TaskCompleter<T> completer = new TaskCompleter<>();
        // The exception is set on the completer before its task is returned, so the caller only
        // receives the failed task.
        completer.setException(e);
        return completer.getTask();
    }
}
