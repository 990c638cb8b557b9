package app.task;

import android.os.Process;

/** Body of the model task threads: background priority, then the task. */
public final class WorkerThreads {
    private WorkerThreads() {
    }

    public static void runWorker(Runnable task) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
