/*
 * Small string helpers: null-tolerant checks and conversions, random text, joining, URL encoding
 * and clipboard copy. Random characters come from one SecureRandom shared by the whole process,
 * and the clipboard write always runs on the main thread.
 */
package cn.mibetia.supersdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

public class StringUtil {
    /**
     * The 62 letters and digits that random strings are drawn from.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isAnyEmpty(String... values) {
        // A null array counts as empty. A zero-length array has no empty entry, so it gives false.
        if (values == null) return true;
        for (String v : values) {
            if (isEmpty(v)) return true;
        }
        return false;
    }

    public static boolean equalsAny(String s, String... candidates) {
        if (candidates == null) return false;
        for (String c : candidates) {
            // A null s matches a null candidate. Otherwise this is an exact, case-sensitive match.
            if (s == null ? c == null : s.equals(c)) return true;
        }
        return false;
    }

    public static String toSafeString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    /** Drops all whitespace, e.g. the line break at the end of a stored id. */
    public static String normalize(String s) {
        // \s covers spaces, tabs and line breaks anywhere in the string, not only at the ends.
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static char randomChar() {
        // Each of the 62 characters is equally likely.
        return CHARS.charAt(RANDOM.nextInt(CHARS.length()));
    }

    /**
     * A negative len makes the StringBuilder constructor throw. A len of 0 gives "".
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) sb.append(randomChar());
        return sb.toString();
    }

    public static String join(String sep, List<String> items) {
        StringBuilder sb = new StringBuilder();
        // A null list gives "". Null items are appended as "null".
        for (int i = 0; items != null && i < items.size(); i++) {
            if (i > 0) sb.append(sep);
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /** URL-encodes as UTF-8; null gives "". */
    public static String encode(String s) {
        if (s == null) return "";
        try {
            // Spaces become "+" and other reserved characters become %XX bytes of UTF-8, so "a b"
            // gives "a+b".
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the input comes back unchanged.
            return s;
        }
    }

    /** Puts the text on the clipboard (done on the main thread). */
    public static void copyToClipboard(final Context context, final String label, final String text) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(label, text));
            }
        };
        // On the main thread the copy runs at once. Otherwise it is posted, so the method returns
        // before the clipboard changes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
