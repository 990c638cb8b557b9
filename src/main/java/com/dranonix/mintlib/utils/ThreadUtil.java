/*
 * Runs tasks in one of two places. The first is a shared pool of five background threads, where a
 * task can be delayed and can run under a temporary thread name. The second is the Android main
 * thread, reached through one lazily created Handler.
 */
package com.dranonix.mintlib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    public static void executeNamed(String name, Runnable task) {
        scheduleNamed(name, task, 0);
    }

    /**
     * The worker thread carries the given name only while the task runs and gets its previous name
     * back afterwards, even when the task throws, so pooled threads do not keep a stale name. A
     * null name keeps the current name, and a null task does nothing.
     */
    public static void scheduleNamed(String name, Runnable task, long delayMilli) {
        scheduler.schedule(() -> {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(name == null ? oldName : name);
            if (task != null) {
                try {
                    task.run();
                } catch (Throwable throwable) {
                    Thread.currentThread().setName(oldName);
                    throw throwable;
                }
            }
            Thread.currentThread().setName(oldName);
        }, delayMilli, TimeUnit.MILLISECONDS);
    }

    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once, synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            postToMainThread(task, 0);
        }
    }

    public static void postToMainThread(Runnable task, long delayMilli) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(task, delayMilli);
    }

    /**
     * Shared by every scheduleNamed call: at most five tasks run in parallel, and the rest wait
     * for a free thread.
     */
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);

    private static Handler mainHandler;
}
