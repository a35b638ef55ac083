/*
 * Fixed locations on external storage, built once when the class loads: the root SDK directory,
 * plus paths for the update package, downloads, pay plugins and ping logs. Every other constant is
 * built from SDK_DIR, so changing SDK_DIR moves them all.
 */
package cn.mibetia.supersdk.config.constant;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's folders and files on external storage (each caller checks the storage permission
 * first). Directory paths end with a separator.
 */
public final class FilePaths {
    /**
     * Read once at class load, so the path stays fixed for the process, for example <storage
     * root>/ewansupersdk/.
     */
    public static final String SDK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ewansupersdk" + File.separator;
    /**
     * A file, not a directory: <root>/ewansupersdk/update/update.apk, with no trailing separator.
     */
    public static final String UPDATE_PATH = SDK_DIR + "update" + File.separator + "update.apk";
    public static final String DOWNLOAD_DIR = SDK_DIR + "download" + File.separator;
    public static final String PAY_PLUGIN_DIR = SDK_DIR + "payplugin" + File.separator;
    public static final String PING_LOG_DIR = SDK_DIR + "pinglog" + File.separator;

    /**
     * The private constructor allows no instances; the class holds constants only.
     */
    private FilePaths() {
    }
}
