/*
 * Progress record for one download. DownloadManager creates it on its worker thread, and fetch
 * sets the total from the response and the count after each written chunk. The same object is then
 * handed to the callbacks.
 */
package cn.mibetia.supersdk.util.download;

import java.io.File;

/** What a download fetched: its URL, the file it is written to, and the bytes so far. */
public class DownloadInfo {
    private final String url;
    private final File file;
    private long downloadedBytes;
    private long totalBytes = -1;

    public DownloadInfo(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * Package-private, so only download code in this package moves the count.
     */
    void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    /** -1 when the server did not say. */
    public long getTotalBytes() {
        return totalBytes;
    }

    void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
