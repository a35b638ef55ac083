/*
 * Runs HTTP GET downloads into files on a pool of two threads and posts results to the main
 * looper. The static download reports through the nested DownloadCallback, while addTask reports
 * start and then complete or failed through the listener a DownloadTask holds. Both paths call
 * fetch, which writes the body and decides whether it is complete, and a DownloadInfo made per job
 * carries URL, file and byte counts from fetch to the callbacks. Inside this class
 * DownloadCallback names the nested interface, not the package's interface that DownloadTask uses.
 */
package cn.mibetia.supersdk.util.download;

import android.os.Handler;
import android.os.Looper;

import cn.mibetia.supersdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP downloads to files on a background thread; callbacks arrive on the main thread.
 */
public class DownloadManager {
    private static final String TAG = LogUtil.makeLogTag("DownloadManager");
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * At most two downloads run at once; further jobs wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /** complete: the whole body was written to file; downloadedBytes: bytes written. */
    public interface DownloadCallback {
        void onResult(boolean complete, File file, long downloadedBytes);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Downloads url into dest (replacing it) and reports the outcome once. */
    public static void download(final String url, final File dest, final DownloadCallback callback) {
        // The static method still runs on INSTANCE's pool, so both entry points share the same two
        // threads.
        INSTANCE.executor.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadInfo info = new DownloadInfo(url, dest);
                boolean complete;
                try {
                    complete = fetch(info);
                } catch (IOException e) {
                    LogUtil.w(TAG, "download: " + url, e);
                    complete = false;
                }
                final boolean ok = complete;
                if (callback != null) {
                    // A main-looper Handler moves the result off the worker thread; with a null
                    // callback nothing is posted, but the file is still written.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(ok, dest, info.getDownloadedBytes());
                        }
                    });
                }
            }
        });
    }

    public void addTask(final DownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadInfo info = new DownloadInfo(task.url, task.targetFile());
                // Start is posted before the request begins, and all posts come from this worker
                // to one looper, so start always reaches the listener ahead of complete or failed.
                post(task, info, 0, null);
                try {
                    if (fetch(info)) {
                        post(task, info, 1, null);
                    } else {
                        post(task, info, 2, "incomplete download");
                    }
                } catch (IOException e) {
                    LogUtil.w(TAG, "addTask: " + task.url, e);
                    post(task, info, 2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * what is 0 for start, 1 for complete and anything else for failed, with error passed only to
     * failed.
     */
    private static void post(final DownloadTask task, final DownloadInfo info, final int what, final String error) {
        if (task.callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) task.callback.onDownloadStart(info);
                else if (what == 1) task.callback.onDownloadComplete(info);
                else task.callback.onDownloadFailed(info, error);
            }
        });
    }

    /** GETs info's URL into info's file; true when the whole body arrived. */
    private static boolean fetch(DownloadInfo info) throws IOException {
        File file = info.getFile();
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the directory is still missing, the
        // FileOutputStream below throws and the job fails.
        if (parent != null && !parent.exists()) parent.mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            // Any status outside 200..299 becomes an IOException, which both callers report as a
            // failure.
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            // getContentLengthLong gives -1 when the server sent no length, a case the final check
            // accepts.
            info.setTotalBytes(conn.getContentLengthLong());
            InputStream in = conn.getInputStream();
            // FileOutputStream truncates an existing file, so every attempt starts from zero
            // bytes.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long total = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                    info.setDownloadedBytes(total);
                }
            } finally {
                out.close();
                in.close();
            }
            // Complete when no length was announced, or when the count matches it. For example, a
            // total of 1000 with 1000 written gives true, and 600 written gives false.
            return info.getTotalBytes() < 0 || info.getDownloadedBytes() == info.getTotalBytes();
        } finally {
            conn.disconnect();
        }
    }
}
