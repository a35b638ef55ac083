/*
 * Reads text from assets, files or streams and writes text to files. Read helpers return null on
 * any failure and the writer logs failures instead of throwing. The public read method does the
 * actual decoding, and the asset and file readers open and close the stream around it.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Asset and file text I/O.
 */
public class FileUtils {
    /**
     * Gives the tag "SuperSDK-FileUtils".
     */
    private static final String TAG = LogUtil.makeLogTag("FileUtils");

    /** The asset's UTF-8 text, trimmed; null when the asset is missing. */
    public static String readAssetFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                // Trimming removes leading and trailing whitespace, such as a final newline in the
                // asset.
                return read(in, "UTF-8").toString().trim();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, whether opening, decoding or closing, gives null, so a caller cannot
            // tell a missing asset from a broken one.
            return null;
        }
    }

    /** The file's text; null when the file is missing or unreadable. */
    public static StringBuilder readFile(String path, String charset) {
        File file = new File(path);
        // A directory or a path that does not exist gives null before any stream is opened.
        if (!file.isFile()) return null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                // Unlike the asset reader, this does not trim. An unknown charset name throws
                // inside the try and so also gives null.
                return read(in, charset);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static StringBuilder read(InputStream in, String charset) throws IOException {
        // The reader is never closed here. The caller owns the stream and must close it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) sb.append(buf, 0, n);
        return sb;
    }

    public static void writeFile(String path, String content) {
        // Replaces any existing content.
        writeFile(path, content, false);
    }

    /** Writes UTF-8 text, creating the parent directories. */
    public static void writeFile(String path, String content, boolean append) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // The result of mkdirs is not checked. If the directories cannot be made, opening the
            // stream throws and the failure is logged below.
            if (parent != null && !parent.exists()) parent.mkdirs();
            Writer w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            try {
                // Null content writes nothing, which leaves an empty file when overwriting and the
                // file unchanged when appending.
                w.write(content == null ? "" : content);
            } finally {
                w.close();
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller gets no sign that the write failed.
            LogUtil.w(TAG, "writeFile: " + path, e);
        }
    }
}
