/*
 * Runs a Callable and passes its outcome to a TaskCompleter. A normal return becomes the result,
 * and an MlKitException is passed on unchanged. Any other exception is wrapped in an
 * MlKitException with code 13 and the original as its cause.
 */
package app.task;

import app.lib.base.common.tasks.TaskCompleter;
import lib.ml.kit.common.MlKitException;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    public final Callable task;
    public final TaskCompleter completer;

    @Override
    public final void run() {
        Callable callable = this.task;
        TaskCompleter taskCompletionSource = this.completer;
        Object result;
        try {
            result = callable.call();
        } catch (MlKitException e) {
            taskCompletionSource.setException(e);
            // Returning here means setResult is never also called after a failure.
            return;
        } catch (Exception e) {
            taskCompletionSource.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e));
            return;
        }
        taskCompletionSource.setResult(result);
    }

    public CallableRunnable(Callable callable, TaskCompleter completer) {
        this.task = callable;
        this.completer = completer;
    }
}
