/*
 * Reads a system property through reflection and gives the default on any failure or empty value.
 */
package cn.mibetia.supersdk.util;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties (hidden API) by reflection.
 */
public class SystemPropertiesCompat {

    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            String value = (String) m.invoke(null, key, def);
            return value == null || value.length() == 0 ? def : value;
        } catch (Throwable e) {
            return def;
        }
    }
}
