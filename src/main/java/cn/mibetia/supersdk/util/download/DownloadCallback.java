/*
 * Listener held by a DownloadTask; DownloadManager.addTask calls onDownloadStart first, then one
 * of complete or failed.
 */
package cn.mibetia.supersdk.util.download;

/** Progress of a DownloadTask, reported on the main thread. */
public interface DownloadCallback {
    void onDownloadStart(DownloadInfo info);

    void onDownloadComplete(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info, String error);

    void onDownloadCancelled(DownloadInfo info, String error);
}
