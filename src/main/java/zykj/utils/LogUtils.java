/*
 * Writes error lines to the Android log under one fixed tag.
 */
package zykj.utils;

import android.util.Log;

/**
 * The game's log helper.
 */
public class LogUtils {

    private static final String TAG = "zykj";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
