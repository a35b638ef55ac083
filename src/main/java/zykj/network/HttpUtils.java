/*
 * Fetches a URL's body as text. doGet starts a new thread per call, reads the whole reply with
 * read, and posts exactly one of onFinish or onError to the main looper.
 */
package zykj.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET on a worker thread; the listener is called on the UI thread.
 */
public class HttpUtils {

    private static final int TIMEOUT = 15000;

    public static void doGet(Context context, final String url, final HttpCallbackStringListener listener) {
        // Created on the calling thread but bound to the main looper, so the worker can post to
        // it.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    int code = conn.getResponseCode();
                    // Only 200 counts as success; any other code becomes an IOException that goes
                    // to onError.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    final String response = read(conn.getInputStream());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(response);
                        }
                    });
                } catch (final Exception e) {
                    // Catching Exception routes malformed URLs, connection errors and read
                    // failures alike to onError.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                } finally {
                    // Runs on the worker after the result is posted; the posted Runnable holds
                    // only the text or the exception, not the connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "HttpUtils").start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are gathered whole and decoded once as UTF-8, so a multi-byte character
            // split across two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
