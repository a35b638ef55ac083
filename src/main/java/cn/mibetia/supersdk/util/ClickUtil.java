/*
 * Reports whether a tap comes too soon after the last accepted tap, using one timestamp shared by
 * every caller in the process.
 */
package cn.mibetia.supersdk.util;

import android.os.SystemClock;

/**
 * Debounce: a tap within the interval after the last accepted one is reported as too fast.
 */
public class ClickUtil {
    private static final long INTERVAL_MS = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means no tap has been accepted yet. A rejected tap leaves the timestamp
        // unchanged, so with taps at 5000, 5600 and 6100 ms the second is rejected and the third
        // is accepted, because 6100 - 5000 >= 1000.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) return true;
        lastClickTime = now;
        return false;
    }
}
