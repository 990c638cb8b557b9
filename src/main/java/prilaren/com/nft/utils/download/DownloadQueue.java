/*
 * Runs download tasks one at a time on its own daemon thread, waiting on DownloadManager for each
 * to finish, and reports counts to the listener on that thread.
 */
package prilaren.com.nft.utils.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Downloads its tasks one after another on a background thread and reports the count. */
public class DownloadQueue {

    public interface Listener {
        void onProgress(int success, int total, float percent);

        void onFinish(int success, int total);
    }

    private final List<DownloadTask> tasks = new ArrayList<>();

    public void addTask(DownloadTask task) {
        tasks.add(task);
    }

    public void start(Listener listener) {
        List<DownloadTask> list = new ArrayList<>(tasks);
        Thread t = new Thread(() -> {
            int success = 0;
            for (int i = 0; i < list.size(); i++) {
                DownloadTask task = list.get(i);
                if (run(task)) {
                    // onStart runs only after that task's download succeeded.
                    if (task.onStart != null) task.onStart.run();
                    success++;
                }
                // percent is the share of tasks handled, from 0 to 1, whatever their outcome:
                // after the second of three tasks it is about 0.667.
                if (listener != null) listener.onProgress(success, list.size(), (i + 1) / (float) list.size());
            }
            if (listener != null) listener.onFinish(success, list.size());
        }, "download-queue");
        t.setDaemon(true);
        t.start();
    }

    private static boolean run(DownloadTask task) {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = {false};
        // The task's path serves as both key and local path; the latch releases on SUCCESS or
        // FAIL, and await makes ok[0] visible here.
        DownloadManager.getInstance().download(task.path, task.url, task.path, (key, current, total, state) -> {
            if (state == DownloadState.ING) return;
            ok[0] = state == DownloadState.SUCCESS;
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // The restored interrupt flag makes every later await in this run fail at once too.
            Thread.currentThread().interrupt();
            return false;
        }
        return ok[0];
    }
}
