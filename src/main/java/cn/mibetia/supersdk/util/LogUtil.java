/*
 * Writes Android log lines through four level methods that share the same formatting step. Each
 * level method splits off a trailing Throwable, formats the rest of the arguments into the message
 * and passes both to android.util.Log. Tags come from makeLogTag, and isDebug reads the debuggable
 * flag of the app behind AppHelper's context.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import cn.mibetia.supersdk.core2.AppHelper;

/**
 * SDK logger. Messages with arguments are formatted with String.format; a trailing Throwable
 * argument is logged as the exception.
 */
public class LogUtil {
    private static final String PREFIX = "SuperSDK-";

    public static String makeLogTag(String name) {
        if (name == null) return PREFIX;
        // "a.b.Foo" gives "SuperSDK-Foo". A name with no dot gives lastIndexOf -1 plus 1, which is
        // 0, so the whole name is kept.
        return PREFIX + name.substring(name.lastIndexOf('.') + 1);
    }

    public static boolean isDebug() {
        Context context = AppHelper.getContext();
        // Gives false while AppHelper has no context yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args), throwable(args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args), throwable(args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args), throwable(args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args), throwable(args));
    }

    private static Throwable throwable(Object[] args) {
        if (args == null || args.length == 0) return null;
        Object last = args[args.length - 1];
        return last instanceof Throwable ? (Throwable) last : null;
    }

    private static String format(String msg, Object[] args) {
        if (msg == null) return "null";
        int n = args == null ? 0 : args.length;
        // The Throwable does not count as a format argument. For w(tag, "x: " + path, e), n falls
        // from 1 to 0 and the message is returned as is.
        if (n > 0 && throwable(args) != null) n--;
        // With no arguments the message is never formatted, so a literal "%" in it is safe.
        if (n == 0) return msg;
        try {
            Object[] a = new Object[n];
            System.arraycopy(args, 0, a, 0, n);
            return String.format(msg, a);
        } catch (Exception e) {
            // A format mismatch, such as too few arguments for the placeholders, gives the raw
            // message instead of throwing.
            return msg;
        }
    }
}
