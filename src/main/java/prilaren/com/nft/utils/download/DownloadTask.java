package prilaren.com.nft.utils.download;

/** One file of a DownloadQueue. onStart, if set, runs once the file is downloaded. */
public class DownloadTask {
    public final String url;
    public final String path;
    public Runnable onStart;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
