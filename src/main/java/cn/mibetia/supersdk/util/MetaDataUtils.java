/*
 * Reads values from the application's manifest meta-data and converts them to the type asked for.
 * Every getter goes through one lookup that gives null on any failure, so each getter returns its
 * default, or null for strings, when the key is missing.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data. Numbers may arrive as Integer, Long, Float or a
 * numeric string; booleans as Boolean or "true"/"false".
 */
public class MetaDataUtils {

    private static Object get(Context context, String key) {
        try {
            // The package info is queried again on every call. Nothing is cached.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(Context context, String key) {
        Object value = get(context, key);
        // Values that are not strings become text, so Integer 3 gives "3" and Boolean true gives
        // "true". A missing key gives null, not "".
        return value == null ? null : String.valueOf(value);
    }

    public static long getLong(Context context, String key, long def) {
        Object value = get(context, key);
        // Fractional numbers are cut toward zero, so Float 2.7 gives 2.
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            // " 42 " gives 42 after trimming. "abc" or "4.5" fails to parse and gives def.
            return value == null ? def : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getInt(Context context, String key, int def) {
        // Values outside the int range keep only their low 32 bits, so 4294967297 gives 1.
        return (int) getLong(context, key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        Object value = get(context, key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value == null) return def;
        String s = String.valueOf(value).trim();
        // The comparison ignores case, so "TRUE" counts. Any other text, or a number, gives def.
        if ("true".equalsIgnoreCase(s)) return true;
        if ("false".equalsIgnoreCase(s)) return false;
        return def;
    }
}
