/*
 * Wraps another Executor so that a RuntimeException thrown while submitting work is handled before
 * it spreads. The policy decides whether the fallback action runs or the TaskCompleter fails with
 * that exception.
 */
package app.task;

import app.lib.base.common.tasks.FallbackAction;
import app.lib.base.common.tasks.FallbackPolicy;
import app.lib.base.common.tasks.TaskCompleter;

import java.util.concurrent.Executor;

public final class FallbackExecutor implements Executor {
    public final Executor delegate;
    public final FallbackPolicy fallbackPolicy;
    public final FallbackAction fallbackAction;
    public final TaskCompleter completer;

    @Override
    public final void execute(Runnable runnable) {
        Executor executor = this.delegate;
        FallbackPolicy fallbackPolicy = this.fallbackPolicy;
        FallbackAction fallbackAction = this.fallbackAction;
        TaskCompleter taskCompletionSource = this.completer;
        try {
            executor.execute(runnable);
        } catch (RuntimeException runtimeException) {
            // The policy is asked only when the delegate throws; a successful submission never
            // reaches it.
            if (fallbackPolicy.shouldFallback()) {
                fallbackAction.fallback();
            } else {
                taskCompletionSource.setException(runtimeException);
            }
            // The exception is rethrown in both branches, so the caller of execute still sees the
            // rejection after the fallback runs or the completer fails.
            throw runtimeException;
        }
    }

    public FallbackExecutor(Executor executor, FallbackPolicy policy, FallbackAction action, TaskCompleter completer) {
        this.delegate = executor;
        this.fallbackPolicy = policy;
        this.fallbackAction = action;
        this.completer = completer;
    }
}
