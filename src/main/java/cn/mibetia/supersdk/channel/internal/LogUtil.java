/*
 * Thin wrappers over android.util.Log that drop every message while the static debugger flag is
 * false. The flag starts true, and setDebugger changes it for every caller in the process.
 */
package cn.mibetia.supersdk.channel.internal;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "LogUtil";
    private static boolean debugger = true;

    public static void d(String tag, String msg) {
        if (debugger) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugger) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debugger) {
            Log.i(tag, msg);
        }
    }

    public static void setDebugger(boolean debug) {
        debugger = debug;
    }

    public static void w(String tag, String msg) {
        if (debugger) {
            Log.w(tag, msg);
        }
    }
}
