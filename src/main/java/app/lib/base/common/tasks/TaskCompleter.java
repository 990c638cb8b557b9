package app.lib.base.common.tasks;

/** Completes its task once, with a result or an exception. */
public class TaskCompleter<T> {
    private final PendingTask<T> task = new PendingTask<>();

    public PendingTask<T> getTask() { return task; }

    public void setResult(T result) { task.complete(result, null); }

    public void setException(Exception e) { task.complete(null, e); }
}
