package app.lib.base.common.tasks;

/** The result of work that finishes later: a value or an exception. */
public class PendingTask<T> {
    private volatile boolean complete;
    private volatile T result;
    private volatile Exception exception;

    synchronized void complete(T result, Exception exception) {
        if (complete) throw new IllegalStateException("Task is already complete");
        this.result = result;
        this.exception = exception;
        this.complete = true;
    }

    public T getResult() { return result; }
}
