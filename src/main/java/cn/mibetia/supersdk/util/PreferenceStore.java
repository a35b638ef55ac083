/*
 * Holds the SDK's key-value storage in one private SharedPreferences file behind a process-wide
 * instance. Strings and ints are stored directly. getObject and putObject wrap values in Java
 * serialization and Base64, so only Serializable values round-trip. Writes use apply, which
 * updates memory at once and saves to disk later.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's SharedPreferences. Objects are stored as Base64 of their Java serialization; an empty
 * or undecodable value reads as absent.
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "super_sdk_prefs";
    /**
     * Volatile lets the first check in getInstance read this field without locking.
     */
    private static volatile PreferenceStore instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PreferenceStore(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One store per application context (a new application gets a new one). */
    public static PreferenceStore getInstance(Context context) {
        // The application context is used when there is one, so the store does not hold an
        // activity.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        PreferenceStore store = instance;
        // Identity comparison replaces the store when a different application context is passed.
        // Callers holding the old store keep using it.
        if (store == null || store.appContext != app) {
            synchronized (PreferenceStore.class) {
                // The check is repeated under the lock so two threads racing here create only one
                // store.
                if (instance == null || instance.appContext != app) instance = new PreferenceStore(app);
                store = instance;
            }
        }
        return store;
    }

    /** Returns the stored value, else the first default if given, else null. */
    public String getString(String key, String... def) {
        // A stored empty string counts as present and is returned rather than the default.
        String value = prefs.getString(key, null);
        if (value != null) return value;
        // getString(k) on a missing key gives null, and getString(k, "x") gives "x". Defaults
        // after the first are ignored.
        return def != null && def.length > 0 ? def[0] : null;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public Object getObject(String key) {
        String value = prefs.getString(key, null);
        // Empty or missing values give null without trying to decode them.
        if (TextUtils.isEmpty(value)) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a class that no longer matches the stored bytes, or any other read
            // failure gives null.
            return null;
        }
    }

    public void putObject(String key, Object value) {
        // Storing null deletes the key, so getObject later gives null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the stream's buffer. Without it, toByteArray could miss the end of
            // the data.
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A value that cannot be serialized is only logged, and the old value stays stored.
            LogUtil.w("PreferenceStore", "putObject: " + key, e);
        }
    }
}
