/*
 * Names the download target: targetFile drops any query, keeps the text after the last slash, and
 * falls back to a timestamped name when that is empty.
 */
package cn.mibetia.supersdk.util.download;

import java.io.File;

/**
 * A download of url into the directory dir; the file takes the last path segment of the URL.
 */
public class DownloadTask {
    final String url;
    final File dir;
    final DownloadCallback callback;

    public DownloadTask(String url, File dir, DownloadCallback callback) {
        this.url = url;
        this.dir = dir;
        this.callback = callback;
    }

    File targetFile() {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A URL ending in /b.apk?v=2 gives b.apk, while one whose path ends in a slash leaves an
        // empty name and takes this fallback.
        if (name.length() == 0) name = "download_" + System.currentTimeMillis();
        return new File(dir, name);
    }
}
