/*
 * Wraps a ThreadFactory so that each created thread runs its task through WorkerThreads.runWorker
 * rather than calling it directly.
 */
package app.task;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper implements ThreadFactory {
    public final ThreadFactory delegate;

    @Override
    public final Thread newThread(Runnable runnable) {
        return this.delegate.newThread(() -> WorkerThreads.runWorker(runnable));
    }

    public ThreadFactoryWrapper(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }
}
