package prilaren.com.nft.utils.download;

/** State of a downloadable item or of a download in progress. */
public enum DownloadState {
    ING, SUCCESS, FAIL
}
