/*
 * Reads values from an org.json object through its opt methods after a null guard.
 */
package cn.mibetia.supersdk.util;

import org.json.JSONObject;

/**
 * Null-safe JSON reads: a missing key or a JSON null gives "" or 0 and never throws; numbers
 * sent as strings are accepted.
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null. optString turns a number into
        // text, so 5 gives "5".
        if (json == null || key == null || json.isNull(key)) return "";
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        if (json == null || key == null || json.isNull(key)) return def;
        // optInt parses numeric strings, so "12" gives 12. A non-numeric string such as "abc"
        // gives def.
        return json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) return 0L;
        // As with getInt, "9" gives 9. Non-numeric text gives 0.
        return json.optLong(key, 0L);
    }
}
